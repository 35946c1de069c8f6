/*
 * A FrameLayout that shows a swipe-to-refresh grid of emoticons, filled either with favorite
 * emoticons or with emoticon packages from SSDataProvider.getEmoticons4UserPayed. Every
 * constructor inflates the layout and wires the child views and adapter at once. newInstance must
 * then set the tab, mode and listener before loadData, because favoriteMode picks which source is
 * loaded. Both load paths hide the progress bar and call updateEmptyState, which picks a network,
 * login or no-favorites message when the adapter's list is empty. Emoticon taps go out through the
 * shared SetViewListener, and the empty-state button starts a reload, a sign-in or a store switch.
 */
package net.telrevan.aimee.acreategifs.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager

/**
 * Acts as its own refresh listener for the SwipeRefreshLayout and its own click listener for the
 * empty-state button.
 */
class KCollectListView : FrameLayout, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Written only by setGifCreate.
     */
    internal var gifCreate = false
    private var recyclerView: RecyclerView? = null
    private lateinit var adapter: SSKRecommendAdapter4Keyboard
    private var swipeLayout: SwipeRefreshLayout? = null
    private var rootView: View? = null
    protected lateinit var mContext: Context
    /**
     * Tab code given to newInstance or setCurrentSelectSubTab; -2 turns on favorite mode in
     * newInstance, and -5 makes the empty button open the store page for a logged-in user.
     */
    private var currentSelectSubTab = 0
    private var gridLayoutManager: GridLayoutManager? = null

    private var emptyView: View? = null//空
    private var emptyImageView: ImageView? = null
    private var emptyContent1: TextView? = null
    private var emptyContent2: TextView? = null
    private var emptyButton: TextView? = null
    private var progressBar: ProgressBar? = null

    private var allEmoticonView: AllEmoticonView? = null
    /**
     * True only when newInstance received tab -2; loadData reads it to choose between
     * loadFavorites and loadEmoticons.
     */
    private var favoriteMode = false

    /**
     * 父容器
     */
    internal var flt_parent: FrameLayout? = null
    internal var llt_empty_parent: LinearLayout? = null

    /**
     * Inflation happens here, so child views exist right after construction; no data is loaded
     * until loadData is called.
     */
    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflateLayout()
    }

    /**
     * The swipe gesture already shows the spinner, so refresh is false here to avoid setting it
     * again, while cached data is still allowed.
     */
    override fun onRefresh() {
        Print.i(TAG, TAG, "onRefresh")
        loadData(false, true)
    }


    protected fun initViews() {
        emptyView = rootView!!.findViewById(R.id.emoticon_empty_view)
        emptyView!!.visibility = View.GONE
        progressBar = rootView!!.findViewById<View>(R.id.progress_bar) as ProgressBar
        emptyImageView = rootView!!.findViewById<View>(R.id.empty_imageView) as ImageView
        emptyContent1 = rootView!!.findViewById<View>(R.id.empty_content1) as TextView
        emptyContent2 = rootView!!.findViewById<View>(R.id.empty_content2) as TextView
        emptyButton = rootView!!.findViewById<View>(R.id.empty_button) as TextView
        emptyButton!!.setOnClickListener(this)

        recyclerView = rootView!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        swipeLayout = rootView!!.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout
        swipeLayout!!.setOnRefreshListener(this)
        // The spinner scales as it appears and moves from -20 px to 100 px below the top.
        swipeLayout!!.setProgressViewOffset(true, -20, 100)
        swipeLayout!!.setColorSchemeResources(R.color.swiperefresh_color1)

        // The column count comes from LocalEmotionUtil; the lookup below makes every view type
        // except 2 fill a whole row.
        val spanCount = LocalEmotionUtil.getSpanCount(true)

        gridLayoutManager = GridLayoutManager(recyclerView!!.context, spanCount)
        // The lookup reads adapter only when the grid lays out items, which happens after adapter
        // is assigned further down in this method.
        gridLayoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                val viewType = adapter!!.getItemViewType(i)
                // view type 2 takes a single cell, every other type fills the whole row
                return when (viewType) {
                    // Example: with spanCount 4, four type-2 items share one row, while a type-0
                    // or type-1 item takes a row alone.
                    0 -> spanCount
                    1 -> spanCount
                    2 -> 1
                    else -> spanCount
                }
            }
        })
        recyclerView!!.setLayoutManager(gridLayoutManager)

        // Needs mContext, which inflateLayout sets before calling initViews.
        adapter = SSKRecommendAdapter4Keyboard(mContext!!)
        adapter!!.setListener(object : SSKRecommendListerner4Keyboard {
            override fun onEmoticonClick(emoticon: UIEmoticonBean) {
                EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, emoticon.resourceCode)
                FBEvent.logEvent(
                    FBEventTypes.Keyboad_EmoticonName,
                    emoticon.resourceCode
                )
                // Items flagged needShowPay go to onPaidEmoticonSelected instead of
                // onEmoticonSelected; with no listener set, the tap is only logged.
                if (emoticon.needShowPay) {
                    if (listener != null) {
                        listener!!.onPaidEmoticonSelected(emoticon)
                    }
                } else {
                    if (listener != null) {
                        listener!!.onEmoticonSelected(emoticon)
                    }

                }
            }
        })
        recyclerView!!.setAdapter(adapter)
        flt_parent = rootView!!.findViewById(R.id.flt_parent)
        llt_empty_parent = rootView!!.findViewById(R.id.llt_empty_parent)

    }

    /**
     * refresh only decides whether the spinner is shown before the request; needCache is passed
     * through to the data provider.
     */
    fun loadData(refresh: Boolean, needCache: Boolean) {
        if (favoriteMode) {
            loadFavorites(refresh, needCache)
        } else {
            loadEmoticons(refresh, needCache)
        }
    }

    /**
     * The spinner is turned on here only for a manual reload; both callbacks turn it off again.
     */
    fun loadEmoticons(refresh: Boolean, needCache: Boolean) {
        if (refresh)
            swipeLayout!!.setRefreshing(true)
        SSDataProvider.getEmoticons4UserPayed(mContext, needCache, object : SSDataProvider.UIEmoticons4NorCateListener {
            override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                // On failure the adapter keeps its previous items, so the empty view appears only
                // if its list was already empty.
                swipeLayout!!.setRefreshing(false)
                progressBar!!.visibility = View.GONE
                updateEmptyState()
            }

            override fun onSuccess(list: ArrayList<UIEmoticonPackageWithEmoticon>) {
                swipeLayout!!.setRefreshing(false)
                // updateEmptyState below decides from adapter.list, not from the size of this
                // list.
                adapter!!.setEmoticonPackages(list)
                adapter.notifyDataSetChanged()
                // The progress bar is hidden on both success and failure.
                progressBar!!.visibility = View.GONE
                updateEmptyState()
            }
        })

    }

    /**
     * Same flow as loadEmoticons, but the result is a flat list given to setList.
     */
    fun loadFavorites(refresh: Boolean, needCache: Boolean) {
        if (refresh)
            swipeLayout!!.setRefreshing(true)
        SSDataProvider.getFavoriteEmoticons(mContext, needCache, object : SSDataProvider.OnGetFavoriteListerner {
            override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                swipeLayout!!.setRefreshing(false)
                progressBar!!.visibility = View.GONE
                updateEmptyState()
            }

            // Empty favorites leave adapter.list empty, which makes updateEmptyState show one of
            // its messages.
            override fun onSuccess(mlist: ArrayList<UIEmoticonBean>) {
                swipeLayout!!.setRefreshing(false)
                adapter!!.setList(mlist)
                adapter.notifyDataSetChanged()
                progressBar!!.visibility = View.GONE
                updateEmptyState()
            }
        })
    }

    /**
     * Configures an already built view and loads nothing; call loadData afterwards.
     */
    fun newInstance(
        allEmoticonView: AllEmoticonView,
        selectTab: Int,
        setViewListener: SetViewListener
    ) {
        Print.i(TAG, TAG, "newInstance")
        currentSelectSubTab = selectTab
        // listener lives in the companion object, so this call replaces it for every instance of
        // this view.
        listener = setViewListener
        this.allEmoticonView = allEmoticonView
        favoriteMode = selectTab == -2

    }

    /**
     * Redraws the current items without fetching again.
     */
    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    fun inflateLayout() {
        Print.i(TAG, TAG, "onCreateView")
        // Passing this as the parent attaches the inflated layout directly to this FrameLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.k_collect_list_fragment, this)
        mContext = getContext()
        initViews()
    }

    companion object {
        private val TAG = KCollectListView::class.java.simpleName
        /**
         * Shared by all instances; the most recent newInstance call decides which listener gets
         * emoticon selections.
         */
        private var listener: SetViewListener? = null
        private val actionGetNew = "getnew"
        private val actionGetMore = "getmore"
    }


    /**
     * Checks run in order: network first, then login, then no favorites. Offline and logged in,
     * for example, shows the network image and the retry label.
     */
    private fun updateEmptyState() {
        var list=adapter.list
        if (list != null && list!!.size > 0) {
            emptyView!!.visibility = View.GONE
        } else {
            emptyView!!.visibility = View.VISIBLE
            // Every part is made visible first, because an earlier call may have hidden
            // emptyContent2 or the button.
            emptyImageView!!.visibility = View.VISIBLE
            emptyContent1!!.visibility = View.VISIBLE
            emptyContent2!!.visibility = View.VISIBLE
            emptyButton!!.visibility = View.VISIBLE
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyImageView!!.setImageResource(R.drawable.k_not_wifi)
                emptyContent1!!.text =
                    resources.getString(R.string.error_html_tips)
                emptyContent2!!.visibility = View.GONE
                emptyButton!!.text = resources.getString(R.string.error_html_retry)
            } else {
                if (!UserInfoManager.isLogin()) {
                    emptyImageView!!.setImageResource(R.drawable.k_collection)
                    emptyContent1!!.text = resources.getString(R.string.emoticons_fav_loginnotice)
                    emptyContent2!!.visibility = View.GONE
                    emptyButton!!.text =
                        resources.getString(R.string.emoticons_categories_subcategory_purchased_emptylogin_btn)
                } else {
                    emptyImageView!!.setImageResource(R.drawable.k_not_collected)
                    emptyContent1!!.text = resources.getString(R.string.emoticons_fav_nofavyet)
                    emptyContent2!!.text = resources.getString(R.string.emoticons_fav_addfavnotice)
                    // A logged-in user with nothing to show gets no button.
                    emptyButton!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The button's action depends on its current label and on the network and login state.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.empty_button) {
            try {
                if (GetPhoneInfo.isNetworkAvailable()) {
                    // The retry label falls through to the reload below; offline clicks also reach
                    // the reload.
                    if (emptyButton!!.text.toString() == resources.getString(R.string.error_html_retry)) {
                    } else {
                        if (!UserInfoManager.isLogin()) {
                            FBEvent.logEvent(FBEventTypes.Keyboad_Login)
                            SSLoginActUtil.startSignIn(
                                mContext!!,
                                object : SSLoginUtil.SSLoginListerner {
                                    override fun onSuccess() {
                                        // After sign-in, data is reloaded without forcing the
                                        // spinner.
                                        loadData(false, true)
                                    }

                                    override fun onFail(loginType: Int) {

                                    }
                                })
                        } else {
                            if (currentSelectSubTab == -5) {
                                EventManager.instance.logEvent(EventTypes.Emoticon_Btn_BuySee)
                                allEmoticonView!!.switchPage(allEmoticonView!!.storePage)
                            }
                        }
                        // Sign-in and store clicks stop here, so they never trigger the reload
                        // below.
                        return
                    }
                }
                // The empty view is hidden before reloading; updateEmptyState shows it again if
                // the new list is still empty.
                emptyView!!.visibility = View.GONE
                loadData(true, true)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    /**
     * Changes only the tab code used by onClick; favoriteMode stays as newInstance set it.
     */
    fun setCurrentSelectSubTab(k: Int) {
            this.currentSelectSubTab = k
    }

    fun setGifCreate(z: Boolean) {
        this.gifCreate = z
        if (z) {
            // Color 0 is fully transparent, so the parent's background shows through. Passing
            // false does not restore the old backgrounds or text color.
            flt_parent?.setBackgroundColor(0)
            llt_empty_parent?.setBackgroundColor(0)
            emptyContent1?.setTextColor(Color.parseColor("#333333"))
        }
    }


}
