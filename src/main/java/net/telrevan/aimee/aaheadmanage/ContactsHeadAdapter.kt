/*
 * Drives a RecyclerView that shows a fixed header, then contact groups, each as a title row
 * followed by one row per contact. resolvePosition maps a position to a group and item, and both
 * getItemViewType and onBindViewHolder call it. The count, type and bind code must therefore agree
 * on one layout: header at 0, sub header at 1, then groups from 2. When contactsBeanWithTitles is
 * null the list is just the header and a no-permission row. Row taps go to the listener with the
 * ContactsBean the row was bound to.
 */
package net.telrevan.aimee.aaheadmanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.telrevan.aimee.R
import net.telrevan.aimee.aaheadmanage.holders.FirstCViewHolder
import net.telrevan.aimee.aaheadmanage.holders.HeaderViewHolder
import net.telrevan.aimee.aaheadmanage.holders.HeadinfoViewHolder
import net.telrevan.aimee.aaheadmanage.holders.NoPermissionHolder
import net.telrevan.aimee.changebody.operators.HeadManagerContacts

class ContactsHeadAdapter(mContext: Context, headerView: View) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context = mContext
    private var headerView = headerView
    internal var listener: ContactsHeadAdapterListerner? = null

    private var contactsBeanWithTitles: List<ContactsBeanWithTitle>? = null

    companion object {
        private val TYPE_HEADER = 0
        private val TYPE_SUB_HEADER = 1
        private val TYPE_FIRST_CHAR = 2
        private val TYPE_HEAD_INFO = 3
        private val TYPE_NO_PERMISSION = 4
    }

    /**
     * Counts the header and sub header, plus one title row and the bean rows for each group; for
     * groups of 2 and 1 beans that is 2 + 2 + 3 = 7.
     */
    override fun getItemCount(): Int {
        if (contactsBeanWithTitles != null) {
            val temp = contactsBeanWithTitles!!
            var count = 2
            for (item in 0..temp.size - 1) {
                count += 1
                count += temp[item].getBeans().size
            }
            return count
        } else
            return 2
    }

    /**
     * Position 0 is the header whether or not there is data, and with null data every later
     * position is the no-permission row. Otherwise an item index of -1 from resolvePosition marks
     * a group title.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0)
            return TYPE_HEADER
        else if ((contactsBeanWithTitles == null)) {
            return TYPE_NO_PERMISSION
        } else if (position == 1)
            return TYPE_SUB_HEADER
        else if (resolvePosition(position).getItemIndex() >= 0)
            return TYPE_HEAD_INFO
        else
            return TYPE_FIRST_CHAR
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == TYPE_HEAD_INFO) {
            val groupE = resolvePosition(position)
            val headInfoHolder = holder as HeadinfoViewHolder
            val temp = contactsBeanWithTitles!!
            val contact: ContactsBean = temp[groupE.getGroupIndex()].getBeans()[groupE.getItemIndex()]
            headInfoHolder.nameText.setText(contact.name)
            // The divider is shown only when more than one group is listed.
            if (temp.size > 1) {
                headInfoHolder.v_line.setVisibility(View.VISIBLE)
            } else {
                headInfoHolder.v_line.setVisibility(View.GONE)
            }
            // A row counts as having a head if either source is set, and the same test picks edit
            // or create when the name is tapped.
            if (contact.headInfo != null || contact.contact != null) {
                headInfoHolder.noHeadIcon.setVisibility(View.GONE)
                headInfoHolder.addIcon.setImageResource(R.drawable.ic_avatarm_icon_myalist_add_normal)
                headInfoHolder.addIcon.setEnabled(true)
                headInfoHolder.shareIcon.setImageResource(R.drawable.ic_avatarm_icon_myalist_share_normal)
                headInfoHolder.shareIcon.setEnabled(true)
                headInfoHolder.menuIcon.setVisibility(View.VISIBLE)
                //head icon
                if (contact.headInfo != null) {
                    // headInfo wins over contact: its bitmap comes from HeadManagerContacts by
                    // headUID, and otherwise the contact's iconUrl is loaded.
                    headInfoHolder.headIcon.setImageBitmap(HeadManagerContacts.getInstance().GetHeadIcon(contact.headInfo!!.headUID))
                } else {
                    headInfoHolder.headIcon.setUrl(contact.contact!!.iconUrl)
                }
            } else {
                headInfoHolder.noHeadIcon.setVisibility(View.VISIBLE)
                headInfoHolder.addIcon.setImageResource(R.drawable.ic_avatarm_icon_myalist_add_disable)
                headInfoHolder.addIcon.setEnabled(false)
                headInfoHolder.shareIcon.setImageResource(R.drawable.ic_avatarm_icon_myalist_share_disable)
                headInfoHolder.shareIcon.setEnabled(false)
                headInfoHolder.menuIcon.setVisibility(View.GONE)
            }

            // Listeners are set again on every bind, so a recycled holder reports the ContactsBean
            // of its current row, not an earlier one.
            headInfoHolder.addIcon.setOnClickListener { it ->
                listener?.onClickAdd(contact)
            }
            headInfoHolder.shareIcon.setOnClickListener {
                listener?.onClickShare(contact)
            }
            headInfoHolder.noHeadIcon.setOnClickListener {
                listener?.onClickCreateHead(contact)
            }
            headInfoHolder.headIcon.setOnClickListener {
                listener?.onClickEditHead(contact)
            }
            headInfoHolder.nameText.setOnClickListener {
                if (contact.headInfo != null || contact.contact != null) {
                    listener?.onClickEditHead(contact)
                } else {
                    listener?.onClickCreateHead(contact)
                }
            }
        } else if (type == TYPE_SUB_HEADER) {
        } else if (type == TYPE_FIRST_CHAR) {
            // For a title row resolvePosition returns the group with item -1, and the title is
            // read from that group.
            val groupE = resolvePosition(position)
            val firstCHolder = holder as FirstCViewHolder
            firstCHolder.textView.setText(contactsBeanWithTitles!![groupE.getGroupIndex()].getTitle())
        } else if (type == TYPE_NO_PERMISSION) {
            val noPermissionHolder = holder as NoPermissionHolder
            noPermissionHolder.button.setOnClickListener {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_HEAD_INFO) {
            val contactsHeadHolder = layoutInflater.inflate(R.layout.contactshead_li_headinfo, parent, false)
            return HeadinfoViewHolder(contactsHeadHolder)
        } else if (viewType == TYPE_FIRST_CHAR) {
            val firstCHolder = layoutInflater.inflate(R.layout.contactshead_li_firstc, parent, false)
            return FirstCViewHolder(firstCHolder)
        } else if (viewType == TYPE_NO_PERMISSION) {
            val noPermissionHolder = layoutInflater.inflate(R.layout.contactshead_li_nopermission, parent, false)
            return NoPermissionHolder(noPermissionHolder)
        } else if (viewType == TYPE_SUB_HEADER) {
            // The sub header row at position 1 is an empty placeholder View.
            return HeaderViewHolder(View(parent.context))
        } else {
            // TYPE_HEADER falls to this branch and reuses the single headerView passed to the
            // constructor.
            return HeaderViewHolder(headerView)
        }
    }

    /**
     * Walks the groups in display order, counting each title and then each bean, until the running
     * count equals position - 2. Trace for groups of 2 and 1 beans at position 4: the target is 2,
     * title 0 gives 0, and the beans give 1 and 2, so the result is group 0, item 1. The inner
     * break leaves the outer loop running, but sum only grows past the target, so the match is
     * kept. A title match stops the walk at once with item -1.
     */
    private fun resolvePosition(position: Int): ContactsHeadAdapter.GroupE {
        val result = GroupE()
        val temp = contactsBeanWithTitles!!
        var sum = -1
        for (i in 0..temp.size - 1) {
            sum += 1
            if (sum == (position - 2)) {
                result.setGroupIndex(i)
                result.setItemIndex(-1)
                break
            }
            if (temp[i].getBeans() != null) {
                for (j in 0..temp[i].getBeans().size - 1) {
                    sum += 1
                    if (sum == (position - 2)) {
                        result.setGroupIndex(i)
                        result.setItemIndex(j)
                        break
                    }
                }
            }
        }
        return result
    }

    /**
     * Same effect as assigning the internal listener field; null stops tap callbacks, since each
     * call goes through listener?.
     */
    fun setListener(listener: ContactsHeadAdapterListerner?) {
        this.listener = listener
    }

    /**
     * Result of resolvePosition: itemIndex -1 means the position is a group title, and both stay
     * -1 when no position matched.
     */
    class GroupE {
        private var groupIndex = -1
        private var itemIndex = -1

        fun getGroupIndex(): Int {
            return groupIndex
        }

        fun getItemIndex(): Int {
            return itemIndex
        }

        fun setGroupIndex(groupIndex: Int) {
            this.groupIndex = groupIndex
        }

        fun setItemIndex(itemIndex: Int) {
            this.itemIndex = itemIndex
        }
    }
}
