/*
 * A view holder with a protected constructor that passes null as its item view.
 */
package net.telrevan.aimee.aaheadmanage.holders

import androidx.recyclerview.widget.RecyclerView

class AllViewHolder protected constructor() : RecyclerView.ViewHolder(null)
