package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.view.View

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.emoticon.holder.socials.SocialTwoHolder
import net.telrevan.aimee.utils.custom.MyFrameAnimation

/**
 * Shows imgGif only while the frame animation runs and hides it again when the animation
 * ends.
 */
internal class HotSocialTwoFrameAnimationListener(private val holder: Ref.ObjectRef<SocialTwoHolder>) : MyFrameAnimation.OnFrameAnimationListener {

    override fun onStart() {
        holder.element.imgGif.setVisibility(View.VISIBLE)
    }

    override fun onEnd() {
        holder.element.imgGif.setVisibility(View.GONE)
    }
}
