/*
 * Custom RelativeLayout holding references for a row of five circular head images with their
 * labels, plus two tip images, a divider and a container for the fifth head. It also keeps a
 * current count starting at 1, an optional change listener, a from value starting at 1 and a
 * loaded flag.
 */
package net.telrevan.aimee.emoticon.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import net.telrevan.aimee.set.util.CircleImageView4Search

/**
 * 简述:选择搜索人物个数的小人头行
 */
class HomeCGHeadCountChooseView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * These lateinit view references throw UninitializedPropertyAccessException if read before
     * they are assigned.
     */
    lateinit var v_line: View
    lateinit var img_head1: CircleImageView4Search
    lateinit var tv1: TextView
    lateinit var img_head2: CircleImageView4Search
    lateinit var tv2: TextView
    lateinit var img_head3: CircleImageView4Search
    lateinit var tv3: TextView
    lateinit var img_head4: CircleImageView4Search
    lateinit var tv4: TextView
    lateinit var img_head5: CircleImageView4Search
    lateinit var tv5: TextView
    lateinit var rlt_head5: RelativeLayout
    lateinit var imgtip: ImageView
    lateinit var imgtip1: ImageView

    var curPeopleCount = 1

    var listerner: OnSearchPeopleCountChangeListerner? = null

    var from = 1

    var loaded = false


}
