/*
 * Exposes three views of the activity to the render utility: the GIF view, a failure image and a
 * progress indicator. Each getter calls findViewById on every access, so nothing is cached, and an
 * id absent from the current layout yields null.
 */
package net.telrevan.aimee.emoticon.activity

import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.telrevan.aimee.R
import net.telrevan.renderutils.SSRenderUtil

class EmotionShareRedLineHolder(private val activity: EmotionShareActivity) : SSRenderUtil.SSRenderHolder {

    override val ssgifView: SimpleDraweeView? get() {
        return activity
            .findViewById<SimpleDraweeView>(R.id.emoticon_theme_content_item_palygif)
    }

    override val failView: View? get() {
        return activity.findViewById<ImageView>(R.id
            .emoticon_theme_content_item_palygif_fail)
    }

    override val progressView: View? get() {
        return activity.findViewById<CircularProgressIndicator>(R.id
            .emoticon_theme_content_item_progressbar)
    }
}
