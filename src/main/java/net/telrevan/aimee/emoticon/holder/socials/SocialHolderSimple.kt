/*
 * Caches the three views of a minimal row (content image, progress bar, text), found by id once so
 * binding skips repeated lookups.
 */
package net.telrevan.aimee.emoticon.holder.socials

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.telrevan.aimee.R

class SocialHolderSimple(v: View) : RecyclerView.ViewHolder(v) {
    val imgContent: ImageView = v.findViewById(R.id.img_content)
    val progressBar: ProgressBar = v.findViewById(R.id.progressBar)
    val tvWhite: TextView = v.findViewById(R.id.tv_white)
}
