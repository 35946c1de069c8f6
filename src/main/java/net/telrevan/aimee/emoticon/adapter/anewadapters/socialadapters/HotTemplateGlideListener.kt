/*
 * Glide request listener for a HotTemplateHolder image that hides the holder's progress bar once a
 * drawable is ready, and otherwise leaves each outcome to Glide's usual handling.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.emoticon.holder.socials.HotTemplateHolder

internal class HotTemplateGlideListener(private val holder: Ref.ObjectRef<HotTemplateHolder>) : RequestListener<Drawable> {

    public override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        holder.element.progressBar.setVisibility(View.GONE)
        // Returning false leaves the event unconsumed, so Glide still passes the drawable on to
        // the target.
        return false
    }

    public override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // False here likewise lets Glide go on with its normal failure handling for the target.
        return false
    }
}
