/*
 * Shows a horizontally scrolling list of heads and passes a picked head to one registered
 * listener. Each constructor calls initView, which inflates the same head_count_choose_view_all
 * layout used by HeadCountChooseViewAll and sets a horizontal LinearLayoutManager on its
 * RecyclerView. A later setupAdapter call builds a HeadChooseAdater4CartoonAllSearch from
 * HeadManager's head infos, but only when Util.cartoonAllSearchEnabled is true. Heads arriving
 * through the adapter's lambda go to notifyListener, which ignores null heads and a missing
 * listener.
 */
package net.telrevan.aimee.emoticon.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.telrevan.aimee.R
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.emoticon.dialog.headchangeviews.HeadChooseAdater4CartoonAllSearch
import net.telrevan.aimee.utils.Util

class HeadCountChooseViewAllSearch : RelativeLayout {
    lateinit var headlistview: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adater4Cartoon: HeadChooseAdater4CartoonAllSearch

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.head_count_choose_view_all, this)
        headlistview = findViewById(R.id.headlistview)
        layoutManager = LinearLayoutManager(getContext())
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        headlistview.setLayoutManager(layoutManager)
    }

    /**
     * Each call builds a new adapter from the head infos current at that moment and replaces the
     * one set before.
     */
    fun setupAdapter() {
        // Only builds the head list when the shared flag is set
        if (Util.cartoonAllSearchEnabled) {
            adater4Cartoon = HeadChooseAdater4CartoonAllSearch(getContext(), HeadManager.getInstance().getHeadInfos()) { head ->
                notifyListener(head)
            }
            headlistview.setAdapter(adater4Cartoon)
        }
    }

    /**
     * Holds at most one listener: setListerner replaces it, and passing null clears it, after
     * which notifyListener does nothing.
     */
    private var listerner: HeadChangedListerner? = null

    interface HeadChangedListerner {
        fun onHeadChanged(head: String)
    }

    fun notifyListener(head: String?) {
        if (head != null) {
            if (listerner != null) {
                listerner!!.onHeadChanged(head)
            }
        }
    }

    fun getListerner(): HeadChangedListerner? {
        return listerner
    }

    fun setListerner(listerner: HeadChangedListerner?) {
        this.listerner = listerner
    }
}
