/*
 * Sets an SSRenderUtilNew holder's image view to the referenced bitmap when run.
 */
package net.telrevan.renderutils

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref

class ShowBitmapRunnable (var holder: SSRenderUtilNew.SSRenderHolder?, var ref: Ref.ObjectRef<Bitmap?>):Runnable{
    override fun run() {
   holder?.ssgifView?.setImageBitmap(ref.element)
    }
}
