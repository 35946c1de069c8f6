/*
 * Wraps a header row's view and looks up none of its child views.
 */
package net.telrevan.aimee.aaheadmanage.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
