/*
 * Shows social items as cards in a RecyclerView. Each card gets a rounded preview image, a
 * circular author avatar and the author's nickname. Binding also starts a background download of
 * the preview into ImageCacher when it is not cached yet. A progress bar stays up while Glide
 * loads the preview. Card taps go to the caller's listener, while avatar and name taps open the
 * author's user space. The companion holds static versions of these click handlers that take the
 * adapter as an argument.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.cache.view.ImageDownloader
import net.telrevan.aimee.emoticon.holder.socials.HotTemplateHolder
import net.telrevan.aimee.emoticon.util.GlideRoundTransform
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.utils.HttpsUtil
import kotlin.jvm.internal.Ref

/**
 * Every row is a HotTemplateHolder, and there is only one view type, so binding never branches on
 * type.
 */
class HotTemplateAdapter(
    private val context: Context,
    private var list: ArrayList<SocialItem>,
    private val listener: Social4SearchClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns HotTemplateHolder.
        holder as HotTemplateHolder
        val item = list[position]
        // Reset first because holders are recycled: a holder that last showed the final row would
        // otherwise keep its spacer. With 5 items, only position 4 shows tvWhite.
        holder.tvWhite.visibility = View.GONE
        if (position == list.size - 1)
            holder.tvWhite.visibility = View.VISIBLE

        // Centre crop runs before the 8-unit rounded corners; public_bg shows on error.
        val options = RequestOptions()
            .centerCrop()
            .error(R.drawable.public_bg)
            .transform(GlideRoundTransform(8))

        // Writes the https form back into the item, so the cache lookup, the downloader and Glide
        // all use the same URL.
        item.previewImg = HttpsUtil.toHttps(item.previewImg)
        val cacher =
            ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context)
        // Warm the image cache when the preview isn't cached yet
        if (cacher.getBitmap(item.previewImg) == null) {
            // The callback ignores its arguments; the download only fills the cacher, and the
            // Glide request below loads on its own.
            val downloader = ImageDownloader(
                item.previewImg,
                { _, _ -> },
                cacher
            )
            downloader.startDownload()
        }
        // Made visible before the request; both listener callbacks hide it, so it shows only while
        // the request is pending.
        holder.progressBar.visibility = View.VISIBLE
        Glide.with(context)
            .load(item.previewImg)
            .apply(options)
            .error(R.drawable.public_bg)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false lets Glide still put the drawable into imgContent.
                    holder.progressBar.visibility = View.GONE
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false leaves failure handling to Glide, which shows the error image.
                    holder.progressBar.visibility = View.GONE
                    return false
                }
            })
            .into(holder.imgContent)

        // The !! means every item must carry an author.
        val author = item.author!!
        holder.tvName.text = author.nickName

        val options2 = RequestOptions.bitmapTransform(CircleCrop())
        // Converted in place like the preview URL, then drawn with CircleCrop, falling back to
        // me_unlogin.
        author.avatarUrl = HttpsUtil.toHttps(author.avatarUrl)
        Glide.with(context)
            .load(author.avatarUrl)
            .apply(options2)
            .error(R.drawable.me_unlogin)
            .into(holder.imgHead)

        // The item and position are captured at bind time and passed unchanged to the listener.
        holder.rl_item.setOnClickListener({ v ->
            listener.onItemClick(item, v!!, position)
        })

        // The avatar and the name open the same author's user space.
        holder.imgHead.setOnClickListener({ _ ->
            JumpUtil.openUserSpace(context, item.author!!.userId)
        })

        holder.tvName.setOnClickListener({ _ ->
            JumpUtil.openUserSpace(context, item.author!!.userId)
        })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.hot_template_item, parent, false)
        return HotTemplateHolder(view)
    }

    /**
     * Implemented by the caller to receive card taps.
     */
    interface Social4SearchClickListener {
        fun onItemClick(item: SocialItem, view: View, position: Int)
    }

    companion object {
        /** Opens the author's profile for the item at the holder's current adapter position. */
        @JvmStatic
        fun onAvatarClick(adapter: HotTemplateAdapter, holderRef: Ref.ObjectRef<*>, v: View?) =
            JumpUtil.openUserSpace(adapter.context, adapter.list[(holderRef.element as RecyclerView.ViewHolder).adapterPosition].author!!.userId)

        /** The name's tap opens the same profile as the avatar's, as the bound tvName does. */
        @JvmStatic
        fun onAuthorClick(adapter: HotTemplateAdapter, holderRef: Ref.ObjectRef<*>, v: View?) =
            onAvatarClick(adapter, holderRef, v)

        /** Passes the item now at the given position, the view and that position to the listener. */
        @JvmStatic
        fun onItemClick(adapter: HotTemplateAdapter, holderRef: Ref.ObjectRef<*>, position: Int, v: View?) =
            adapter.listener.onItemClick(adapter.list[position], v!!, position)
    }
}
