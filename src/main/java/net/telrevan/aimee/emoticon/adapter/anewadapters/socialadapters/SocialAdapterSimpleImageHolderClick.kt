/*
 * Sends each click to SocialAdapterSimpleImage.onImageClick with the adapter, the holder box (not
 * its element) and the view.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View
import kotlin.jvm.internal.Ref

class SocialAdapterSimpleImageHolderClick(val adapter: SocialAdapterSimpleImage, val holderRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        SocialAdapterSimpleImage.onImageClick(adapter, holderRef, v)
    }
}
