/*
 * Shows a single-column list of heads that can be dragged into a new order, with a button that
 * switches the adapter on and off. bindHeadList must run before toggleList, onMove or onTouchUp,
 * because those use the lateinit adapter. onMove reorders headList in place during a drag. When
 * the touch ends, onTouchUp compares the first mHeadCountUsed UIDs with the first3HeadUID
 * snapshot, and only a difference triggers a refresh and a listener call.
 */
package net.telrevan.aimee.emoticon.dialog.headchangeviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.renders.local.HeadInfoBean
import java.util.Collections
import kotlin.jvm.JvmOverloads
import net.telrevan.aimee.R
import net.telrevan.aimee.aaheadmanage.views.drags.OnItemTouchListener
import net.telrevan.aimee.aaheadmanage.views.drags.SkyItemTouchHelper

class TmpHeadChangeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0

) : RelativeLayout(context, attrs, defStyle), OnItemTouchListener {


    lateinit var headlistview: RecyclerView
    lateinit var layoutManager: GridLayoutManager
    var headList: List<HeadInfoBean> = ArrayList()
    var listerner: HeadChangedListerner? = null
    lateinit var adater4Cartoon: HeadChooseAdater4Cartoon
    lateinit var imgdraw: ImageView
    var mHeadCountUsed = 0 //有几个在使用的

    /**
     * Holds the UIDs of the first mHeadCountUsed heads, or fewer if the list is shorter. It is
     * taken at bind and again after each reported change.
     */
    var first3HeadUID: ArrayList<String> = ArrayList<String>()

    var listShowed: Boolean = false

    init {
        initViews()

        // Starts true to match adapter.enabled = true in bindHeadList, so the first toggle hides
        // the list.
        listShowed = true
    }

    /**
     * Only positions covered by the snapshot are compared. Example: snapshot [a, b] and list [b,
     * a, c] gives true at index 0, while a list reordered only after index 1 gives false.
     */
    private fun isFirst3Changed(): Boolean {
        var i = 0
        for (info in headList) {
            if (i >= first3HeadUID.size) {
                break
            }
            if (!info.headUID.equals(first3HeadUID.get(i))) {
                return true
            }
            i++
        }

        return false
    }

    fun onHeadListChanged() {
        // RecyclerView rejects adapter notifications while it is computing layout, so the refresh
        // and the listener call are put off until layout is done.
        if (headlistview.isComputingLayout()) {
            // list busy: check again in 100 ms
            headlistview.postDelayed({ onHeadListChanged() }, 100)
        } else {
            //强制刷新
            adater4Cartoon.notifyDataSetChanged()
            listerner?.onHeadListChanged(headList)
        }
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.tempheadchangeview,
                this)


        headlistview = findViewById(R.id.headlistview)

        layoutManager = GridLayoutManager(context, 1)
        headlistview.layoutManager = layoutManager

        // Registers this view as the OnItemTouchListener for drag gestures on headlistview.
        val mCallback = SkyItemTouchHelper(this)
        val mItemTouchHelper = ItemTouchHelper(mCallback)
        mItemTouchHelper.attachToRecyclerView(headlistview)

        imgdraw = findViewById(R.id.imgdraw)


        imgdraw.setOnClickListener({
            toggleList()
        })

    }

    fun bindHeadList(headList: List<HeadInfoBean>, headUsedCount: Int) {

        this.headList = headList
        mHeadCountUsed = headUsedCount

        // A new adapter is built on every bind. The snapshot is refreshed after headList and
        // mHeadCountUsed are assigned, because it reads both.
        adater4Cartoon = HeadChooseAdater4Cartoon(context, headList, mHeadCountUsed)
        adater4Cartoon.enabled = true
        headlistview.adapter = adater4Cartoon

        refreshFirst3HeadUID()
    }


    fun toggleList() {


        listShowed = !listShowed
        // The adapter's enabled flag always follows listShowed, and the icon shows collapse while
        // the list is shown.
        adater4Cartoon.enabled = listShowed
        adater4Cartoon.notifyDataSetChanged()

        if (listShowed) {

            imgdraw.setImageResource(R.drawable.sharepop_icon_collapse_normal)

        } else {

            imgdraw.setImageResource(R.drawable.sharepop_icon_dropdown_normal)

        }

    }


    interface HeadChangedListerner {


        /**
         * 前3个位置上，换了head
         * @param headList
         */
        fun onHeadListChanged(headList: List<HeadInfoBean>)

    }


    /**
     * Moves the dragged item one step at a time, so the items in between shift by one. Example:
     * [a, b, c, d] with src 1 and target 3 swaps (1,2) and then (2,3), giving [a, c, d, b].
     * headList must support set at runtime for Collections.swap.
     */
    override fun onMove(srcPosition: Int, targetPosition: Int): Boolean {

        if (srcPosition < targetPosition) {
            var i = srcPosition
            while (i < targetPosition) {
                Collections.swap(headList, i, i + 1)
                i++
            }
        } else {
            var i = srcPosition
            while (i >= targetPosition + 1) {
                Collections.swap(headList, i, i - 1)
                i--
            }
        }
        adater4Cartoon.notifyItemMoved(srcPosition, targetPosition)
        return true
    }

    override fun onTouchUp() {

        // Drags that leave the leading entries in the same order raise no listener call.
        if (isFirst3Changed()) {
            onHeadListChanged()
            refreshFirst3HeadUID()
        }

    }

    /**
     * If mHeadCountUsed is 0, the snapshot stays empty and isFirst3Changed always returns false.
     */
    private fun refreshFirst3HeadUID() {
        first3HeadUID.clear()
        var i = 0
        for (headInfo in headList) {
            if (i >= mHeadCountUsed) {
                break
            }
            first3HeadUID.add(headInfo.headUID)
            i++
        }
    }
}
