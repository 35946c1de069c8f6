/*
 * Shows a list of social post images with Glide, using public_bg as the placeholder, and forwards
 * a tap on a row to the listener. The companion helper forwards a tap for a holder reached through
 * a Ref, looking up the item by the holder's position at the moment it is called.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import net.telrevan.aimee.R
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.emoticon.holder.socials.SocialHolderSimpleImage
import net.telrevan.aimee.utils.HttpsUtil
import kotlin.jvm.internal.Ref

class SocialAdapterSimpleImage : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list starts empty. Both lateinit fields must be assigned before a bind reads them.
     * Reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private var list: ArrayList<SocialItem> = ArrayList()
    private lateinit var clickListener: Social4SearchClickListener

    interface Social4SearchClickListener {
        fun onItemClick(item: SocialItem, view: View)
    }

    /**
     * The row count equals the list size, with no ad or footer rows.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val socialHolder = holder as SocialHolderSimpleImage

        val item = list[position]
        // The https URL is written back into the item before the load, so the item keeps the
        // rewritten form.
        item.previewImg = HttpsUtil.toHttps(item.previewImg)

        // public_bg stays visible until Glide delivers the image into imgContent.
        Glide.with(context)
            .load(item.previewImg)
            .placeholder(R.drawable.public_bg)
            .into(socialHolder.imgContent)

        // A tap on the row container forwards the item captured at bind time together with the
        // tapped view.
        socialHolder.rltP
            .setOnClickListener { clickListener.onItemClick(item, it) }

    }

    /**
     * There is a single view type, so every row uses the simple image layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(R.layout.li_socail_item_simpleimage, parent, false)
        return SocialHolderSimpleImage(view)
    }

    companion object {
        /** The bind's rltP tap, for the holder in the ref: the item at its current position goes to clickListener. */
        @JvmStatic
        fun onImageClick(adapter: SocialAdapterSimpleImage, holderRef: Ref.ObjectRef<*>, v: View?) =
            adapter.clickListener.onItemClick(adapter.list[(holderRef.element as RecyclerView.ViewHolder).adapterPosition], v!!)
    }
}
