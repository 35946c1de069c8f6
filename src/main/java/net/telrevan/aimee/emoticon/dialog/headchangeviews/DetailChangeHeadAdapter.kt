/*
 * Shows a fixed number of rows, each a TmpHeadChangeViewNew bound to the shared head lists and to
 * its own row index. Row callbacks write mClickPosition and mSelected and then rebind every row,
 * so the open state of all rows is always worked out again in onBindViewHolder. mClickPosition is
 * -1 before any tap, -2 right after a head is picked, and otherwise the index of the row whose
 * toggle was last tapped.
 */
package net.telrevan.aimee.emoticon.dialog.headchangeviews

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.renders.local.HeadInfoBean
import net.telrevan.aimee.R

class DetailChangeHeadAdapter(mContext: Context, itemCount: Int, expanded: Boolean, headinfos: ArrayList<HeadInfoBean>, listener: DetailChangeHeadListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mContext: Context = mContext
    /**
     * The row count is fixed at construction and does not follow the size of either head list.
     */
    private val mItemCount: Int = itemCount
    private var mExpanded: Boolean = expanded
    private var mHeadInfoBeans: ArrayList<HeadInfoBean> = headinfos
    val mListener: DetailChangeHeadListener = listener
    /**
     * Must be assigned before the first bind, because each row reads its current head from this
     * list at its own row index.
     */
    lateinit var mheadInfoBeanList: ArrayList<HeadInfoBean>
    /**
     * Whether the row at mClickPosition has its picker open.
     */
    var mSelected = false

    var mClickPosition = -1
    private var mLastPosition = -1

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return mItemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        val headHolder = holder as DetailChangeHeadHolder
        // Set before bindData, because bindData reads headList at the row position.
        headHolder.headChangeView.headList = mheadInfoBeanList
        headHolder.headChangeView.bindData(mHeadInfoBeans, position, mExpanded)
        headHolder.headChangeView.listerner = object : TmpHeadChangeViewNew.HeadChangedListerner {

            override fun onHeadSelected(headInfoBean: HeadInfoBean) {

                mClickPosition = -2
                // Rebinds every row so the -2 branch below closes all of them.
                notifyDataSetChanged()
                mListener.onHeadChanged(headInfoBean, position)

            }

            override fun onClickPosition(clickPosition: Int) {

                // Example: tapping row 1 twice sets mSelected false then true, so row 1 opens, and
                // the second tap flips it back to false, so it closes. Tapping row 2 while row 1
                // is open resets mSelected to false and then flips it to true, so row 2 opens and
                // row 1 closes.
                if (mClickPosition != clickPosition) {
                    mSelected = false
                }
                mSelected = !mSelected
                mClickPosition = clickPosition

                notifyDataSetChanged()
            }

        }
        // -2: a head was just picked, collapse every row
        if (mClickPosition == -2) {
            headHolder.headChangeView.collapseHead()
        }
        // A real row index: each row compares it with its own position to decide whether it is
        // open.
        if (mClickPosition != -1 && mClickPosition != -2) {
            headHolder.headChangeView.updateHeadState(mClickPosition, position, this.mSelected)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_detail_changehead, parent, false)
        return DetailChangeHeadHolder(v)
    }

    public interface DetailChangeHeadListener {
        fun onHeadChanged(headInfoBean: HeadInfoBean, position: Int)
    }

    class DetailChangeHeadHolder(v: View) : RecyclerView.ViewHolder(v) {
        var headChangeView: TmpHeadChangeViewNew = v.findViewById(R.id.headchangeview)

    }

}
