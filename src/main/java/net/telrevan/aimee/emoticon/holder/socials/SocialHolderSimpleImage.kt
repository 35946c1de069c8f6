package net.telrevan.aimee.emoticon.holder.socials

import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import net.telrevan.aimee.R
import net.telrevan.aimee.cache.view.CachedImageView

/**
 * img_content must be a CachedImageView in the layout, or the typed lookup throws.
 */
class SocialHolderSimpleImage(v: View) : RecyclerView.ViewHolder(v) {
    val rltP: RelativeLayout  = v.findViewById(R.id.rlt_p)
    val imgContent: CachedImageView = v.findViewById(R.id.img_content)

}
