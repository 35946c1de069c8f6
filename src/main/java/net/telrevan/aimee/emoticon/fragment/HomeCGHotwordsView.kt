/*
 * Inflates a hot-words layout once, sets up a single-row horizontal RecyclerView with a
 * HotwordsAdapter, and fetches keywords through SSDataProvider. attachActivity must be called
 * first, because both the adapter and the request need the Activity; later calls only replace the
 * stored activity. Adapter selections go straight to listerner, and fetched lists reach the
 * adapter on the UI thread.
 */
package net.telrevan.aimee.emoticon.fragment

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.raltanor.networks.ServerErrorTypes

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.HotwordsAdapter
import net.telrevan.aimee.emoticon.listenerinterface.OnHotWordsChangeListerner

class HomeCGHotwordsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    private lateinit var thisView: View

    private lateinit var hotwords_view: RecyclerView

    var listerner: OnHotWordsChangeListerner? = null

    private lateinit var hotAdapter: HotwordsAdapter

    var activity: Activity? = null

    var loaded = false


    private fun initView() {
        // The loaded flag makes inflation and the first fetch happen once, so a second
        // attachActivity call adds no duplicate child view.
        if (loaded){
            return
        }
        loaded = true
        // 创建View，并添加
        thisView = LayoutInflater.from(context).inflate(R.layout.homecg_hotwordsview, null)
        addView(thisView)
        // 查找hotwords_view
        hotwords_view = thisView.findViewById<View>(R.id.hotwords_view) as RecyclerView
        // 设置LayoutManager
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(
                1,
                StaggeredGridLayoutManager.HORIZONTAL)
        hotwords_view.layoutManager = staggeredGridLayoutManager
        // activity!! throws a NullPointerException if initView runs before an Activity is set.
        hotAdapter = HotwordsAdapter(
                activity!!,
                ArrayList(),
                object : HotwordsAdapter.HotwordsAdapterListerner {
                    override fun onHotwordSelected(text: String, index: Int) {
                        listerner?.onHotWordsChanged(text, index)
                    }
                })
        hotwords_view.adapter = hotAdapter

        // 加载热词
        loadHotkeys(false)
    }

    /**
     * 加载热词
     */
    private fun loadHotkeys(refresh: Boolean) {
        SSDataProvider.requestHotKeywords(activity!!, refresh, (object : SSDataProvider.OnGetHotKeywordListerner{
            override fun onSuccess(list: List<String>) {
                // An empty list or a failure leaves both the adapter and hotwords_view's
                // visibility unchanged.
                if (list.size > 0) {
                    // post runs the update on the view's UI thread, whichever thread delivers the
                    // callback.
                    hotwords_view.post {
                        hotwords_view.visibility = View.VISIBLE// 显示hotwords_view
                        hotAdapter.setHotwords(list)
                        hotAdapter.notifyDataSetChanged()
                    }
                }
            }
            override fun onFail(error: ServerErrorTypes?) {
            }
        }))
    }


    fun attachActivity(activity1: Activity) {
        this.activity = activity1
        initView()
    }

    companion object {
        /**
         * Shows hotwords_view and hands hotkeys to the adapter, as loadHotkeys' posted block does.
         */
        @JvmStatic
        fun onHotkeysLoaded(view: HomeCGHotwordsView, hotkeys: List<String>) {
            // Requires attachActivity to have run, or the lateinit fields throw; unlike the posted
            // block, it also applies an empty list and runs on the caller's thread.
            view.hotwords_view.visibility = View.VISIBLE
            view.hotAdapter.setHotwords(hotkeys)
            view.hotAdapter.notifyDataSetChanged()
        }
    }
}
