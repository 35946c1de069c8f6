/*
 * Posted to the main handler to set the holder's image view to the referenced bitmap when run.
 */
package net.telrevan.renderutils

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref

class SetBitmapAltRunnable(var holder: SSRenderUtilSaveJpg.SSRenderHolder?,var newCropBitmap: Ref.ObjectRef<Bitmap?>):Runnable{
    override fun run() {
        holder?.ssgifView?.setImageBitmap(newCropBitmap.element)

    }

}
