/*
 * Draws a list footer with a spinner and a text line that shows loading, load error or end of
 * data. setLoadingState switches what is shown and records the state. Click listeners are wrapped
 * so that a tap reaches the caller only while the state is loadError.
 */
package net.telrevan.aimee.emoticon.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import net.telrevan.aimee.R
import net.telrevan.aimee.emoticon.util.LoadingState

class FooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Starts as loading, which matches what initView displays.
     */
    private var loadingState = LoadingState.loading

    lateinit var progress_bar: CircularProgressIndicator
    private var loadingText: String

    private var loadErrorText: String
    lateinit var load_content: TextView
    private var loadEndText: String
    /**
     * Kotlin runs initializers in declaration order, so the three strings must be assigned before
     * initView, which writes loadingText into the label.
     */
    init {
        loadingText = context.getString(R.string.loading_load)
        loadErrorText = context.getString(R.string.loading_packs_error)
        loadEndText = context.getString(R.string.loadingpacks_inothercats_over)
        initView()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout to the footer, and the two
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.normal_footer_view, this)
        progress_bar =  findViewById<CircularProgressIndicator>(R.id.progress_bar)
        load_content = findViewById<TextView>(R.id.load_content)
        visibility=  VISIBLE
        progress_bar.visibility =  VISIBLE
        load_content.text = loadingText
    }

    /**
     * hidLoading hides only the whole footer and leaves the spinner and text as they were. That is
     * why every visible branch sets both of them again.
     */
    fun setLoadingState(state: LoadingState) {
        loadingState = state
        when (state) {
            LoadingState.hidLoading -> visibility =  GONE
            LoadingState.loading -> {
                visibility =  VISIBLE
                progress_bar.visibility =  VISIBLE
                load_content.text = loadingText
            }
            LoadingState.loadError -> {
                visibility =  VISIBLE
                progress_bar.visibility =  GONE
                load_content.text = loadErrorText
            }
            LoadingState.loadEnd -> {
                visibility =  VISIBLE
                progress_bar.visibility =  GONE
                load_content.text = loadEndText
            }
        }
    }

    fun getLoadingState(): LoadingState {
        return loadingState
    }

    /**
     * Keeps the footer and the caller's listener so each click can check the footer's current
     * state at the moment it happens.
     */
    private class FooterClickListener internal constructor(
        footerView: FooterView,
        listener: OnClickListener?
    ) : OnClickListener {
        private val footerView: FooterView
        private val listener: OnClickListener?
        override fun onClick(v: View) {
            performRetryClick(footerView, listener, v)
        }

        companion object {
            fun performRetryClick(
                footerView: FooterView,
                listener: OnClickListener?,
                v: View
            ) {
                // 仅在加载出错时转发点击
                if (footerView.loadingState == LoadingState.loadError && listener != null) {
                    listener.onClick(v)
                }
            }
        }

        init {
            this.footerView = footerView
            this.listener = listener
        }
    }

    /**
     * The wrapper is always installed, even for a null listener. Android then marks the view
     * clickable, but such taps are never forwarded.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(
            FooterClickListener(
                this,
                listener
            )
        )
    }
}
