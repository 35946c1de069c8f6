/*
 * Declares view fields and selection state for five head image slots and related controls, but
 * builds none of them. Its three constructors only pass their arguments to RelativeLayout and
 * inflate no layout. Every lateinit view field therefore stays unassigned until it is set from
 * outside, and reading one earlier throws UninitializedPropertyAccessException.
 */
package net.telrevan.aimee.emoticon.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import net.telrevan.aimee.emoticon.listenerinterface.OnPeopleCountChangeListerner
import net.telrevan.aimee.set.util.CircleImageView4Search

class HeadCountChooseViewTrans : RelativeLayout {
    lateinit var img_head1: CircleImageView4Search
    lateinit var img_head2: CircleImageView4Search
    lateinit var img_head3: CircleImageView4Search
    lateinit var img_head4: CircleImageView4Search
    lateinit var img_head5: CircleImageView4Search
    lateinit var iv_jump_head: ImageView
    lateinit var iv_add_avatar: ImageView
    lateinit var rlt_head5: RelativeLayout
    /**
     * Kept as a String rather than a number, starting at "0".
     */
    var selectPeopleCount: String = "0"
    var listerner: OnPeopleCountChangeListerner? = null
    var loaded: Boolean = false

    lateinit var imgtip1: ImageView
    lateinit var hs_view: HorizontalScrollView
    lateinit var ll_head_all: LinearLayout
    lateinit var v_line: View

    var from = 1

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }
}
