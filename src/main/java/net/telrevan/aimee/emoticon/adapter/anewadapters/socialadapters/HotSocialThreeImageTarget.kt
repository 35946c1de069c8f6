/*
 * A Glide ImageViewTarget for a SocialThreeHolder that shows its loading view after the b callback
 * and, on delivery, hides the loading view and sets the drawable on contentImage.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.request.target.ImageViewTarget

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.emoticon.holder.socials.SocialThreeHolder

internal class HotSocialThreeImageTarget(private val holder: Ref.ObjectRef<SocialThreeHolder>, view: ImageView) : ImageViewTarget<Drawable>(view) {

    public override fun b(resource: Drawable?) {
        super.b(resource)
        holder.element.loadingView.setVisibility(View.VISIBLE)
    }

    /**
     * The holder comes from the Ref at delivery time, so the SocialThreeHolder held there then
     * receives the image.
     */
    override fun setResource(drawable: Drawable?) {
        holder.element.loadingView.setVisibility(View.GONE)
        holder.element.contentImage.setImageDrawable(drawable)

    }
}
