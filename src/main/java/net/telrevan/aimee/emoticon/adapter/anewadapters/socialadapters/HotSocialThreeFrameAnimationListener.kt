package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.emoticon.holder.socials.SocialThreeHolder
import net.telrevan.aimee.utils.custom.MyFrameAnimation

/**
 * Shows imgGif only while the frame animation runs and hides it again when the animation
 * ends.
 */
internal class HotSocialThreeFrameAnimationListener(private val holder: Ref.ObjectRef<SocialThreeHolder>) : MyFrameAnimation.OnFrameAnimationListener {

    override fun onStart() {
        holder.element.imgGif.setVisibility(View.VISIBLE)
    }

    override fun onEnd() {
        holder.element.imgGif.setVisibility(View.GONE)
    }
}
