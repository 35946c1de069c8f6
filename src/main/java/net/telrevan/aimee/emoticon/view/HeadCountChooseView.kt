/*
 * A horizontal row of up to five selectable head avatars that reports which ones are checked as a
 * comma-separated string. initWithPeopleCount stores the caller's values and calls initViews,
 * which inflates and wires the row. Each head tap flips that head's checked state and calls
 * updateSelectPeopleCount and refreshHeadIcons. It then notifies the listener and calls hideTip,
 * in that order. The global flags Util.headChanged and Util.refreshHeadSelection, the
 * application-wide currectPeopleCount, and a SharedPreferences flag for the animated tip decide
 * when the row is rebuilt, restored or shown the tip. toggleHead1 and refreshHeadIcons use
 * lateinit views, so they need initViews to have run first.
 */
package net.telrevan.aimee.emoticon.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import net.telrevan.aimee.R
import net.telrevan.aimee.aaheadmanage.HMUtil
import net.telrevan.aimee.aaheadmanage.HeadManageAct
import net.telrevan.aimee.camera.activity.CameraActivity
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.changebody.operators.HeadManagerUtil
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.listenerinterface.OnPeopleCountChangeListerner
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity
import net.telrevan.aimee.set.util.CircleImageView4Search
import net.telrevan.aimee.utils.Util
import net.telrevan.config.SharedPreferencesManager

class HeadCountChooseView : RelativeLayout {
    /**
     * Gets selectPeopleCount after every toggle. When null, the selection is still kept here and
     * in currectPeopleCount.
     */
    var listerner: OnPeopleCountChangeListerner? = null
    /**
     * Holds the currently inflated row, so a later reload can remove it before adding a new one.
     */
    private var rootView: View? = null
    lateinit var hs_view: HorizontalScrollView
    lateinit var ll_head_all: LinearLayout
    lateinit var rlt_head5: RelativeLayout
    lateinit var v_line: View
    lateinit var iv_add_avatar: ImageView
    lateinit var iv_jump_head: ImageView
    lateinit var img_head1: CircleImageView4Search
    lateinit var img_head2: CircleImageView4Search
    lateinit var img_head3: CircleImageView4Search
    lateinit var img_head4: CircleImageView4Search
    lateinit var img_head5: CircleImageView4Search
    lateinit var imgtip1: ImageView
    /**
     * Stops initViews from inflating more than once, unless Util.headChanged clears it.
     */
    var loaded = false
    /**
     * initWithPeopleCount can set any string here, but the first toggle replaces it with one built
     * by updateSelectPeopleCount. That string always starts with "0".
     */
    var selectPeopleCount: String = "0"

    var from = 1

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {}

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {}

    // Builds the comma separated list of checked head positions, starting with "0".
    fun updateSelectPeopleCount() {
        // The reset is what makes the result match the current checked states. Without it, each
        // call would add to the previous list.
        selectPeopleCount = "0"
        if (img_head1.isChecked) {
            selectPeopleCount += ",1"
        } else {
            selectPeopleCount += ""
        }
        if (img_head2.isChecked) {
            selectPeopleCount += ",2"
        } else {
            selectPeopleCount += ""
        }
        if (img_head3.isChecked) {
            selectPeopleCount += ",3"
        } else {
            selectPeopleCount += ""
        }
        if (img_head4.isChecked) {
            selectPeopleCount += ",4"
        } else {
            selectPeopleCount += ""
        }
        if (img_head5.isChecked) {
            selectPeopleCount += ",5"
        } else {
            selectPeopleCount += ""
        }
        // Also stored globally so that refreshHeadIcons can restore it when
        // Util.refreshHeadSelection is set. For example, heads 1 and 3 checked gives "0,1,3", and
        // none checked gives "0".
        CrashApplicationLike.getInstance().currectPeopleCount = selectPeopleCount
    }


    private fun initViews() {
        // The global flag is consumed here: clearing both it and loaded makes one head change
        // cause exactly one rebuild.
        if (Util.headChanged) {
            this.loaded = false
            Util.headChanged = false
        }

        if (this.loaded)
            return

        this.loaded = true
        val inflater = LayoutInflater.from(this.context)
        // A reload replaces the row bound before instead of stacking a second one on it.
        if (rootView != null) removeView(rootView)
        // With a null parent, the inflated root's own layout attributes are not applied. addView
        // then gives it default layout params.
        rootView = inflater.inflate(R.layout.head_count_choose_view, null)
        addView(rootView)
        hs_view = rootView!!.findViewById<HorizontalScrollView>(R.id.hs_view)
        // Makes a rebuilt row start at its first head instead of keeping an old scroll offset.
        hs_view.scrollTo(0, 0)

        ll_head_all = rootView!!.findViewById<LinearLayout>(R.id.ll_head_all)
        rlt_head5 = rootView!!.findViewById<RelativeLayout>(R.id.rlt_head5)
        v_line = rootView!!.findViewById<View>(R.id.v_line)
        iv_add_avatar = rootView!!.findViewById<ImageView>(R.id.iv_add_avatar)
        iv_jump_head = rootView!!.findViewById<ImageView>(R.id.iv_jump_head)

        img_head1 = rootView!!.findViewById<CircleImageView4Search>(R.id.img_head1)
        // The row is disabled at the start of the click and enabled again by hideTip at the end.
        // The string is rebuilt before refreshHeadIcons and before the listener call, so both see
        // the new selection.
        img_head1.setOnClickListener({
            ll_head_all.setEnabled(false);
            img_head1.isChecked = !img_head1.isChecked
            updateSelectPeopleCount()
            refreshHeadIcons()
            listerner?.onPeopleCountChanged(selectPeopleCount)
            hideTip()
        })

        img_head2 = rootView!!.findViewById<CircleImageView4Search>(R.id.img_head2)
        img_head2.setOnClickListener({
            ll_head_all.setEnabled(false);
            img_head2.isChecked = !img_head2.isChecked
            updateSelectPeopleCount()
            refreshHeadIcons()
            listerner?.onPeopleCountChanged(selectPeopleCount)
            hideTip()
        })

        img_head3 = rootView!!.findViewById<CircleImageView4Search>(R.id.img_head3)
        img_head3.setOnClickListener({
            ll_head_all.setEnabled(false);
            img_head3.isChecked = !img_head3.isChecked
            updateSelectPeopleCount()
            refreshHeadIcons()
            listerner?.onPeopleCountChanged(selectPeopleCount)
            hideTip()
        })

        img_head4 = rootView!!.findViewById<CircleImageView4Search>(R.id.img_head4)
        img_head4.setOnClickListener({
            ll_head_all.setEnabled(false);
            img_head4.isChecked = !img_head4.isChecked
            updateSelectPeopleCount()
            refreshHeadIcons()
            listerner?.onPeopleCountChanged(selectPeopleCount)
            hideTip()
        })

        img_head5 = rootView!!.findViewById<CircleImageView4Search>(R.id.img_head5)
        img_head5.setOnClickListener({
            ll_head_all.setEnabled(false);
            img_head5.isChecked = !img_head5.isChecked
            updateSelectPeopleCount()
            refreshHeadIcons()
            listerner?.onPeopleCountChanged(selectPeopleCount)
            hideTip()
        })

        // Hidden by refreshHeadIcons once more than four heads exist. Besides opening the camera,
        // it sets flags on CameraActivity, HMUtil and NewDressingActivity.
        iv_add_avatar.setOnClickListener({
            val intent = Intent(context, CameraActivity::class.java)
            context.startActivity(intent)
            CameraActivity.isActive = false;
            HMUtil.dressingLaunched = true
            NewDressingActivity.notifyHeadChanged = true
        })

        iv_jump_head.setOnClickListener({
            val intent = Intent(context, HeadManageAct::class.java)
            context.startActivity(intent)
        })

        imgtip1 = rootView!!.findViewById<ImageView>(R.id.imgtip1)
        // Tapping the tip acts like tapping head 1, except that ll_head_all is not disabled first.
        imgtip1.setOnClickListener({
            toggleHead1()
        })

        // Runs last because it needs imgtip1, which is bound just above.
        checkHeadCountTip()
    }

    /**
     * Can be called from outside to toggle the first head, following the same steps as its click
     * handler. It needs initViews to have bound the views.
     */
    fun toggleHead1() {
        img_head1.isChecked = !img_head1.isChecked
        updateSelectPeopleCount()
        refreshHeadIcons()
        listerner?.onPeopleCountChanged(selectPeopleCount)
        hideTip()
    }

    private fun checkHeadCountTip() {
        // The flag defaults to false, so the tip shows on every load until hideTip runs once. Any
        // toggle does that.
        val isHeadSelectTipClicked =
            SharedPreferencesManager.getInstance().getBoolean("HEADCOUNT_TIP_CLICKED4Search3", false)
        if (!isHeadSelectTipClicked) {
            showTip()
        } else {
            hideTip()
        }
    }

    private fun showTip() {
        imgtip1.visibility = View.VISIBLE
        // The cast requires the tip image's drawable to be an AnimationDrawable. Any other
        // drawable would throw ClassCastException.
        val tipDrawable = imgtip1.drawable as AnimationDrawable
        tipDrawable.start()
    }

    private fun hideTip() {
        imgtip1.visibility = View.GONE
        val tipDrawable = imgtip1.drawable as AnimationDrawable
        tipDrawable.stop()
        // Once this is true, checkHeadCountTip hides the tip on every later load.
        SharedPreferencesManager.getInstance().putBoolean("HEADCOUNT_TIP_CLICKED4Search3", true)
        // Re-enables the row that the head click handlers disable.
        ll_head_all.setEnabled(true);
    }

    fun refreshHeadIcons() {
        // Five or more heads: the fifth slot and divider show and the add button is hidden. Icons
        // come from getShownHeadInfos(5), indices 0 to 4. With four or fewer heads,
        // getShownHeadInfos(4) is read at indices 0 to 3. That list must then hold at least four
        // entries, or get throws IndexOutOfBoundsException.
        if (HeadManager.getInstance().headInfos.size > 4) {
            rlt_head5.visibility = View.VISIBLE
            v_line.visibility = View.VISIBLE
            iv_add_avatar.visibility = View.GONE

            img_head1.setImageBitmap(HeadManager.getInstance().GetHeadIcon(HeadManagerUtil.getShownHeadInfos(5).get(0).headUID))
            img_head2.setImageBitmap(HeadManager.getInstance().GetHeadIcon(HeadManagerUtil.getShownHeadInfos(5).get(1).headUID))
            img_head3.setImageBitmap(HeadManager.getInstance().GetHeadIcon(HeadManagerUtil.getShownHeadInfos(5).get(2).headUID))
            img_head4.setImageBitmap(HeadManager.getInstance().GetHeadIcon(HeadManagerUtil.getShownHeadInfos(5).get(3).headUID))
            img_head5.setImageBitmap(HeadManager.getInstance().GetHeadIcon(HeadManagerUtil.getShownHeadInfos(5).get(4).headUID))
        } else {
            rlt_head5.visibility = View.GONE
            v_line.visibility = View.GONE
            iv_add_avatar.visibility = View.VISIBLE

            img_head1.setImageBitmap(HeadManager.getInstance().GetHeadIcon(HeadManagerUtil.getShownHeadInfos(4).get(0).headUID))
            img_head2.setImageBitmap(HeadManager.getInstance().GetHeadIcon(HeadManagerUtil.getShownHeadInfos(4).get(1).headUID))
            img_head3.setImageBitmap(HeadManager.getInstance().GetHeadIcon(HeadManagerUtil.getShownHeadInfos(4).get(2).headUID))
            img_head4.setImageBitmap(HeadManager.getInstance().GetHeadIcon(HeadManagerUtil.getShownHeadInfos(4).get(3).headUID))
        }

        // Restore the checked heads once from the globally stored selection.
        if (Util.refreshHeadSelection) {
            val peopleCount = CrashApplicationLike.getInstance().currectPeopleCount

            val ss = peopleCount.split(",").toTypedArray()
            for (str in ss) {
                if (str == "1") {
                    img_head1.isChecked = true
                }
                if (str == "2") {
                    img_head2.isChecked = true
                }
                if (str == "3") {
                    img_head3.isChecked = true
                }
                if (str == "4") {
                    img_head4.isChecked = true
                }
                if (str == "5") {
                    img_head5.isChecked = true
                }
            }
            Util.refreshHeadSelection = false
        }
    }

    /**
     * Entry point for callers. The values are stored before initViews runs. If the view is already
     * loaded, only these fields change and the row is not rebuilt. The given string does not set
     * the heads' checked states.
     */
    fun initWithPeopleCount(peopleCount: String, from: Int) {
        this.selectPeopleCount = peopleCount
        this.from = from
        initViews()
    }
}
