/*
 * Shows a three-column emoticon grid inside NotifyDialogActivity and fills it from JSON, from the
 * favorites list, or not at all, depending on the type passed to newInstance. onCreate reads the
 * arguments; onCreateView then inflates the layout, casts the host activity, builds the views and
 * loads the data, in that order, because the loaders use the adapter and progress bar that
 * initViews creates. Tapping an emoticon logs two events and opens an SSEmoticonShareDialog. A
 * one-second lock stops a quick second tap from opening another dialog.
 */
package net.telrevan.aimee.notifys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Util

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.advs.GoogleAdUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendListerner
import net.telrevan.aimee.emoticon.dialog.SSEmoticonShareDialog
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager

class NotifyDialogFragment : Fragment() {
    lateinit var packageBean: UIEmoticonPackageWithEmoticon
    var page: Int = 0
    var rootView: View? = null
    var gridLayoutManager: GridLayoutManager? = null

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: NotifyQuickRecyclerViewAdapter

    lateinit var noNetLayout: LinearLayout

    var emotionType: Int = 0
    lateinit var progressBar: ProgressBar
    lateinit var notifyActivity: NotifyDialogActivity

    var themeId = 0
    var dataJson: String? = null


    companion object {
        val TYPE_JSON = 1
        val TYPE_FAVORITE = 2
        val TYPE_EMPTY = 3

        /**
         * Stores the values under the keys onCreate reads back; emotion_type should be TYPE_JSON,
         * TYPE_FAVORITE or TYPE_EMPTY, because loadData ignores any other value.
         */
        fun newInstance(themeId: Int, page: Int, emotion_type: Int, dataJson: String?): NotifyDialogFragment {
            var args = Bundle()
            args.putInt("ARG_PAGE", page)
            args.putInt("THEME_ID", themeId)
            args.putInt("emotion_type", emotion_type)
            args.putString("dataJson", dataJson)
            var fragment = NotifyDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was created without arguments, so newInstance is the
        // expected way to build it.
        themeId = arguments!!.getInt("THEME_ID")
        page = arguments!!.getInt("ARG_PAGE")
        emotionType = arguments!!.getInt("emotion_type")
        dataJson = arguments!!.getString("dataJson")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.notify_quick_fragment, null)
        // Throws ClassCastException under any other host activity; it has to run before initViews,
        // which gives notifyActivity to the layout manager and the adapter.
        this.notifyActivity = (this@NotifyDialogFragment.activity as NotifyDialogActivity)
        initViews()
        loadData()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun initViews() {
        // The no-network view starts hidden and is only shown by a failed favorites load; its
        // retry button hides it again and reruns loadData.
        noNetLayout = rootView!!.findViewById<View>(R.id.llt_nonet) as LinearLayout

        noNetLayout.visibility = View.GONE
        // Retry loading from the no-network view
        noNetLayout.findViewById<View>(R.id.empty_button).setOnClickListener {
            noNetLayout.visibility = View.GONE
            loadData()
        }

        recyclerView = rootView!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        progressBar = rootView!!.findViewById<View>(R.id.progressBarWeb) as ProgressBar
        gridLayoutManager = GridLayoutManager(notifyActivity, 3)

        adapter = NotifyQuickRecyclerViewAdapter(notifyActivity, object : SSRecommendListerner {
            override fun onItemClick(uiEmoticonBean: UIEmoticonBean, view: View) {
                onEmoticonClick(uiEmoticonBean)
            }

            override fun onItemLongClick(uiEmoticonBean: UIEmoticonBean) {

            }
        })
        recyclerView!!.layoutManager = gridLayoutManager!!
        recyclerView!!.adapter = adapter

    }

    // Blocks repeated taps until restoreClickableState resets it
    var clickLocked = false
    private var shareDialog: SSEmoticonShareDialog? = null
    /**
     * Sets the lock and schedules its reset in the same call, so further taps are ignored for 1000
     * ms whether or not the dialog opens.
     */
    fun onEmoticonClick(uiEmoticonBean: UIEmoticonBean) {
        if (clickLocked) return
        clickLocked = true
        restoreClickableState()
        EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.resourceCode)
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.resourceCode)

        // Dismiss existing dialog if any
        shareDialog?.let { dlg ->
            if (dlg.dialog.isShowing) {
                dlg.dismiss()
                shareDialog = null
            }
        }

        // Create and show the new dialog
        shareDialog = SSEmoticonShareDialog(notifyActivity!!, uiEmoticonBean, "notify")
        shareDialog!!.setCustomListener(object : SSEmoticonShareDialog.CustomDialogClickListener {
                override fun onCancel() {
                    // no-op
                }

                override fun onShareSuccess(platform: SharePlatforms) {
                    // A successful share sets the shared GoogleAdUtil flag with
                    // setShouldShow(true).
                    GoogleAdUtil.getInstance().setShouldShow(true)
                }

                override fun onDismiss() {
                    // Clearing the reference on dismiss means the next tap does not try to dismiss
                    // a dialog that is already closed.
                    shareDialog = null
                }
            }).show()
    }

    private fun restoreClickableState() {
        // The reset is posted through recyclerView, so it runs on the main thread one second after
        // the tap.
        recyclerView!!.postDelayed(Runnable { this.clickLocked = false }, 1000)
    }

    fun loadData() {
        // With the default emotionType of 0 or any unknown value nothing loads, and the grid stays
        // empty.
        if (emotionType == TYPE_JSON) {
            loadFromJson()
        } else if (emotionType == TYPE_EMPTY) {
            loadNothing()
        } else if (emotionType == TYPE_FAVORITE) {
            loadFavorites()
        }
    }

    fun loadFavorites() {
        SSDataProvider.getFavoriteEmoticons(notifyActivity!!, false, object : SSDataProvider.OnGetFavoriteListerner {
            // On failure the progress bar is hidden and the no-network layout is shown.
            override fun onFail(types: ServerErrorTypes?) {
                progressBar.visibility = View.GONE
                noNetLayout.visibility = View.VISIBLE
            }

            override fun onSuccess(list: ArrayList<UIEmoticonBean>) {
                // replaceItems is followed by notifyDataSetChanged so the whole grid redraws with
                // the new list.
                adapter.replaceItems(list)
                adapter.notifyDataSetChanged()
                progressBar!!.visibility = View.GONE
            }
        })
    }

    fun loadFromJson() {
        // Parses the JSON string passed to newInstance and shows its uiEmoticonBeans; this runs
        // synchronously, so the progress bar is hidden at once.
        this.packageBean = Util.parseObject(dataJson, UIEmoticonPackageWithEmoticon::class.java)
        adapter.replaceItems(packageBean.uiEmoticonBeans)
        adapter.notifyDataSetChanged()
        progressBar!!.visibility = View.GONE
    }

    /**
     * For TYPE_EMPTY the adapter gets no items and the progress bar is left unchanged.
     */
    fun loadNothing() {

    }
}
