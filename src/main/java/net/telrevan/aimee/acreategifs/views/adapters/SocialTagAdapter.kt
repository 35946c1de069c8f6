/*
 * Lists text tags, each with a delete button that removes that tag. The adapter works directly on
 * the list it is given, so removals also show in the caller's list.
 */
package net.telrevan.aimee.acreategifs.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.telrevan.aimee.R

class SocialTagAdapter(private val tags: ArrayList<String>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){


    /**
     * Looks up the label and delete button once per inflated row, so binding does not search the
     * view tree again.
     */
    class TagHolder(v: View) : RecyclerView.ViewHolder(v){
        lateinit var label: TextView
        lateinit var deleteButton: ImageView

        init {
            label = v.findViewById(R.id.tv_label) as TextView
            deleteButton = v.findViewById(R.id.img_delete) as ImageView
        }

    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var tagHolder = holder as TagHolder
        tagHolder.label.text = tags[position]
        tagHolder.deleteButton.setOnClickListener{
            // Removes the tag from the shared list, then rebinds every row so each remaining row
            // gets a click handler for its new position.
            tags.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var v: View? = LayoutInflater.from(parent.context).inflate(R.layout.socialtagli,parent,false)
        return TagHolder(v!!)
    }
}
