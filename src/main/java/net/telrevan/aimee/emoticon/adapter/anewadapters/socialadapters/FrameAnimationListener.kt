package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View

import net.telrevan.aimee.emoticon.holder.socials.SocialHolder
import net.telrevan.aimee.utils.custom.MyFrameAnimation

/**
 * Shows the holder's like animation view (imgGif) while the frame animation runs and hides it when it ends.
 */
internal class FrameAnimationListener(private val holder: SocialHolder) : MyFrameAnimation.OnFrameAnimationListener {

    override fun onStart() {
        holder.imgGif.visibility = View.VISIBLE
    }

    override fun onEnd() {
        holder.imgGif.visibility = View.GONE
    }
}
