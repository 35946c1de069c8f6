/*
 * Provides a LinearLayout that shows an empty state made of an image, two lines of text and a
 * button. The init block inflates the layout and looks up every child, so all lateinit fields are
 * set before any other member runs.
 */
package net.telrevan.aimee.acreategifs.views.emptyviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.telrevan.aimee.R

class KEmptyView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * These are three distinct integer codes, 1 to 3, held on each instance rather than as
     * constants.
     */
    val type_nologin = 1
    val type_nonet = 2
    val type_noresult = 3

    private lateinit var rootView: View
    private lateinit var emptyImageView: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView

    init {
        val inflater = LayoutInflater.from(context)
        // Because the parent is null, layout params from the XML root are dropped, and addView
        // then supplies LinearLayout defaults.
        rootView = inflater.inflate(R.layout.k_emoticon_empty_view, null)
        addView(rootView)
        emptyImageView = rootView.findViewById(R.id.empty_imageView)
        emptyContent1 = rootView.findViewById(R.id.empty_content1)
        emptyContent2 = rootView.findViewById(R.id.empty_content2)
        emptyButton = rootView.findViewById(R.id.empty_button)
        // Button clicks are routed to this view's onClick.
        emptyButton.setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        TODO("not implemented")
    }

}
