/*
 * Holds a row whose only looked-up view is the button with id btn_openpermisson, found once when
 * the holder is built.
 */
package net.telrevan.aimee.aaheadmanage.holders

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import net.telrevan.aimee.R

class NoPermissionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     val button: Button = itemView.findViewById(R.id.btn_openpermisson)
}
