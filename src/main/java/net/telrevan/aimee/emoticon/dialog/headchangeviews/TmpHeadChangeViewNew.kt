/*
 * Shows one row of the change-head dialog: a circle image of the head at this row's index, plus a
 * horizontal list of heads inside rl_head that can be expanded. bindData fills the row and always
 * leaves it collapsed. Taps on the toggle or the head area send the row index to the listener, and
 * picking a head from the list updates the circle and the highlight before notifying the listener.
 * Whether the row is open is set from outside through collapseHead and updateHeadState.
 */
package net.telrevan.aimee.emoticon.dialog.headchangeviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.renders.local.HeadInfoBean
import kotlin.jvm.JvmOverloads
import net.telrevan.aimee.R
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.set.util.CircleImageViewNew

class TmpHeadChangeViewNew @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0

) : RelativeLayout(context, attrs, defStyle){

       lateinit var ll_head: LinearLayout
      lateinit var headlistview: RecyclerView
      lateinit var layoutManager: LinearLayoutManager
      /**
       * Must be assigned before bindData and must have more entries than the row position, because
       * bindData reads the entry at that index.
       */
      var headList: ArrayList<HeadInfoBean> = ArrayList()
      lateinit var adater4Cartoon: HeadChooseAdater4CartoonNew
     var listerner: HeadChangedListerner? = null
     lateinit var headimg: CircleImageViewNew
     lateinit var rl_head: RelativeLayout
     lateinit var imgdraw: ImageView
    /**
     * Holds the row position passed to bindData, and this value is what the tap handlers report.
     */
    var mHeadCountUsed = 0
    var mClickPosition = -1

    var first3HeadUID: ArrayList<String> = ArrayList<String>()
    var listShowed: Boolean = false
    init {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.tempheadchangeview_new,
                this)
        ll_head = findViewById(R.id.ll_head)
        headimg = findViewById(R.id.headimg)
        rl_head = findViewById(R.id.rl_head)
        headlistview = findViewById(R.id.headlistview)
        layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        headlistview.layoutManager = layoutManager


        imgdraw = findViewById(R.id.imgdraw)


        imgdraw.setOnClickListener({
            // A listener must be set before the user can tap, because of the non-null assertion.
            listerner!!.onClickPosition(mHeadCountUsed)
        })

        ll_head.setOnClickListener { listerner!!.onClickPosition(mHeadCountUsed)
        }

    }

    fun bindData(headinfos: ArrayList<HeadInfoBean>,  position: Int,expanded:Boolean) {
       mHeadCountUsed = position
        // The picker list shows headinfos, while the initial highlight and the circle image come
        // from headList.
        adater4Cartoon = HeadChooseAdater4CartoonNew(context, headinfos, object :HeadChooseAdater4CartoonNew.HeadChooseAdater4CartoonNewListener{
            override fun onHeadClicked(headInfoBean: HeadInfoBean?) {

                headimg.setImageBitmap(HeadManager.getInstance().GetHeadIcon(headInfoBean!!.headUID))

                // The highlight follows the UID of the head just picked.
                adater4Cartoon.selectedHeadUID = headInfoBean.headUID

                adater4Cartoon.notifyDataSetChanged()
                listerner?.onHeadSelected(headInfoBean)

            }

        })
        headlistview.adapter = adater4Cartoon
        adater4Cartoon.selectedHeadUID = headList.get( mHeadCountUsed).headUID
        // Every bind starts collapsed; the owning adapter reopens the row through updateHeadState
        // after binding.
        rl_head.visibility = View.GONE
        headimg.setImageBitmap(HeadManager.getInstance().GetHeadIcon(headList.get(  mHeadCountUsed).headUID))

    }



    interface HeadChangedListerner {

        fun onHeadSelected(headInfoBean: HeadInfoBean)

        fun onClickPosition(position:Int);
    }


    fun collapseHead(){
        rl_head.visibility = View.GONE
        imgdraw.setImageResource(R.drawable.sharepop_icon_collapse_right)

    }


    /**
     * Only the row whose position equals activeposition can open, and only when show is true;
     * every other row is closed. Example: activeposition 2 with show true makes row 2 visible with
     * the collapse_left icon, while rows 0 and 1 are hidden with collapse_right.
     */
    fun updateHeadState(activeposition:Int,position:Int,show:Boolean){
        if (activeposition == position){
            if (show) {
                rl_head.visibility = View.VISIBLE
                imgdraw.setImageResource(R.drawable.sharepop_icon_collapse_left)

            } else {
                rl_head.visibility = View.GONE
                imgdraw.setImageResource(R.drawable.sharepop_icon_collapse_right)

            }

        }else{
            rl_head.visibility = View.GONE
            imgdraw.setImageResource(R.drawable.sharepop_icon_collapse_right)

        }

    }


}
