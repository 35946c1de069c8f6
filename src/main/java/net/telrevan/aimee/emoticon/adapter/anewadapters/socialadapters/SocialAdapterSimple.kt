/*
 * Shows a plain list of social posts, one preview image per row, loaded through Glide with rounded
 * corners while a copy is also fetched into the shared image cache. onBindViewHolder shows the
 * progress bar before each load and hides it from Glide's callbacks. Taps on the image send the
 * bound item to the listener, and the companion helper sends the item at a referenced holder's
 * current position instead.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.cache.view.ImageDownloader
import net.telrevan.aimee.emoticon.holder.socials.SocialHolderSimple
import net.telrevan.aimee.emoticon.util.GlideRoundTransform
import net.telrevan.aimee.utils.HttpsUtil
import kotlin.jvm.internal.Ref

class SocialAdapterSimple(
    mContext: Context,
    list: ArrayList<SocialItem>,
    listener: Social4SearchClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context = mContext
    /**
     * Callers can read the list, but only this class can assign a new one.
     */
    var list: ArrayList<SocialItem> = list
        private set
    private val clickListener = listener

    interface Social4SearchClickListener {
        fun onItemClick(item: SocialItem, view: View)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val socialHolder = holder as SocialHolderSimple

        val item = list[position]

        // Only the last row shows tvWhite. The else branch is needed because a recycled holder may
        // still have it visible from a last-row bind.
        if (position == list.size - 1) {
            socialHolder.tvWhite.visibility = View.VISIBLE
        } else {
            socialHolder.tvWhite.visibility = View.GONE
        }

        // The image is centre-cropped, falls back to public_bg on error and gets rounded corners
        // of radius 8 through GlideRoundTransform.
        val options = RequestOptions()
            .centerCrop().error(R.drawable.public_bg)
            .transform(GlideRoundTransform(8))
        // The https form is written back into the item, and it is the URL that both the cache
        // check and the Glide load below use.
        item.previewImg = HttpsUtil.toHttps(item.previewImg)

        // When the cache has no bitmap for this URL, a download into it starts with a no-op
        // callback. Glide still loads the image on its own either way.
        val imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context)
        if (imageCacher.getBitmap(item.previewImg) == null) {
            val downloader =
                ImageDownloader(item.previewImg, { _, _ -> }, imageCacher)
            downloader.startDownload()

        }
        // The progress bar is shown on every bind because a recycled holder may have it hidden
        // from an earlier load.
        socialHolder.progressBar.visibility = View.VISIBLE
        Glide.with(context).load(item.previewImg).apply(options).error(R.drawable.public_bg).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide still set the drawable on the view. The progress bar
                // is hidden both on success and when loading fails.
                socialHolder.progressBar.visibility = View.GONE
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                socialHolder.progressBar.visibility = View.GONE
                return false
            }
        }).into(socialHolder.imgContent)

        // The tap sends the item captured at bind time, not the one at the holder's current
        // position.
        socialHolder.imgContent
            .setOnClickListener { clickListener.onItemClick(item, it) }

    }

    /**
     * There is a single view type, so every row uses the simple item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(R.layout.li_socail_item_simple, parent, false)
        return SocialHolderSimple(view)
    }

    companion object {
        /** The bind's imgContent tap, for the holder in the ref: the item at its current position goes to clickListener. */
        @JvmStatic
        fun onItemClick3(adapter: SocialAdapterSimple, holderRef: Ref.ObjectRef<*>, v: View?) =
            adapter.clickListener.onItemClick(adapter.list[(holderRef.element as RecyclerView.ViewHolder).adapterPosition], v!!)
    }
}
