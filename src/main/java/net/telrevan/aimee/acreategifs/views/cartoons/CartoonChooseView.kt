/*
 * A RelativeLayout composite that lets the user browse cartoons in a horizontal list, preview one
 * in a large render slot, and pass the chosen cartoon to a listener. Keyword chips set contentMode
 * and call loadSearch, loadFav or loadNew, which fetch through SSDataProvider, post the result
 * into cartoonAdapter, then call showEmptyView or showEmptyViewSearch to render the first item or
 * fill in the empty page. The loading and searching flags are shared by all loaders, which skip a
 * new request while either is set. cartoonAdd holds the current pick, which the add button and the
 * preview forward through viewListerner, via onItemResolved first when the cartoon is locked. A
 * head-count change reloads whichever mode is current.
 */
package net.telrevan.aimee.acreategifs.views.cartoons

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.raltanor.networks.ServerErrorTypes

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.acreategifs.TakeBackGroundActivity
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.changebody.operators.HeadManagerUtil
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.HotwordsNewAdapter
import net.telrevan.aimee.emoticon.view.HeadCountChooseViewAllSearch
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.renderutils.SSRenderUtil

import org.jcodec.common.StringUtils

class CartoonChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with no parent and then added as this layout's only child; every view field below
     * is looked up inside it.
     */
    var thisView: View
    var ll_empty_search: LinearLayout
    var lv_keywords4cartoon: RecyclerView
    var lv_cartoons: RecyclerView
    var emoticon_empty_view: View
    var empty_imageView: ImageView
    var empty_content1: TextView
    var empty_content2: TextView
    var empty_button: TextView
    var progress_bar: CircularProgressIndicator
    var tv_add_cartoon: TextView
    /**
     * The large preview slot. It shows the render of cartoonAdd after an item is tapped, or of
     * list[0] after showEmptyView or showEmptyViewSearch runs on a non-empty list.
     */
    var cartoon_theme_content_item_palygif: SimpleDraweeView
    var cartoon_theme_content_item_progressbar: CircularProgressIndicator
    var cartoon_theme_content_item_palygif_fail: ImageView
    /**
     * Visible only when the previewed cartoon has needPayView, the user is not subscribed, and
     * DailyUtil does not report its caricatureCode as unlocked; the same three-step check is
     * repeated wherever this icon is updated.
     */
    var cartoon_theme_content_item_palygif_lock: ImageView

    /**
     * When null, all events are dropped. onError receives null when switching to default,
     * favorites or new mode, and receives the keyword on a keyword search.
     */
    var viewListerner: CartoonChooseViewListerner? = null

    var headCountChooseView_cartoon: HeadCountChooseViewAllSearch
    var hotAdapter: HotwordsNewAdapter? = null
    private val cartoonAdapter: CartoonChooseAdapter = CartoonChooseAdapter(context)
    /**
     * Starts as "6" and is then replaced by whatever onHeadChanged receives. It is passed to
     * requestNewCartoons and requestSearchCartoons, and showEmptyViewSearch checks whether its
     * length is over 3.
     */
    var genders = "6"
    /**
     * Keyword of the most recent loadSearch call, or null for the default search; reloadContent
     * and onMoreClick repeat it.
     */
    var lastContent: String? = null
    /**
     * loading is set by every loader; searching is set only by loadSearch and the retry in
     * showEmptyViewSearch. Each callback clears the flags before it posts its UI work.
     */
    private var loading = false
    private var searching = false
    /**
     * -1 until a keyword chip is tapped. 0 is the default search, 1 favorites, 2 the new list, and
     * any higher value is the chip position of a keyword search.
     */
    private var contentMode = -1
    /**
     * Written only by keyword chips at position 3 or higher, not by searchKeyword; onHeadChanged
     * and showEmptyViewSearch test it for "3", "4" or "多人".
     */
    var searchWord = ""
    /**
     * Null until an item is tapped, and cleared on every head change; the add button and preview
     * then fall back to the adapter's first item.
     */
    var cartoonAdd: UICartoonBean? = null

    init {
        thisView =
            LayoutInflater.from(context).inflate(R.layout.cartoonchooseview, null)

        addView(thisView)
        // Enabled on construction; showEmptyViewSearch sets it back to true when it clears the
        // head selection after an empty search.
        Util.cartoonAllSearchEnabled = true
        ll_empty_search = thisView.findViewById(R.id.ll_empty_search)
        lv_keywords4cartoon = thisView.findViewById(R.id.lv_keywords4cartoon)
        lv_cartoons = thisView.findViewById(R.id.lv_cartoons)
        emoticon_empty_view = thisView.findViewById(R.id.emoticon_empty_view)
        empty_imageView = thisView.findViewById(R.id.empty_imageView)
        empty_content1 = thisView.findViewById(R.id.empty_content1)
        empty_content2 = thisView.findViewById(R.id.empty_content2)
        empty_button = thisView.findViewById(R.id.empty_button)
        progress_bar = thisView.findViewById(R.id.progress_bar)
        tv_add_cartoon = thisView.findViewById(R.id.tv_add_cartoon)
        cartoon_theme_content_item_palygif = thisView.findViewById(R.id.cartoon_theme_content_item_palygif)
        cartoon_theme_content_item_progressbar = thisView.findViewById(R.id.cartoon_theme_content_item_progressbar)
        cartoon_theme_content_item_palygif_fail = thisView.findViewById(R.id.cartoon_theme_content_item_palygif_fail)
        cartoon_theme_content_item_palygif_lock = thisView.findViewById(R.id.cartoon_theme_content_item_palygif_lock)
        headCountChooseView_cartoon = thisView.findViewById(R.id.headCountChooseView_cartoon)
        // The adapter is set up before the listener is attached. reloadHeadCount and
        // showEmptyViewSearch call setupAdapter again to rebuild the head choices.
        headCountChooseView_cartoon.setupAdapter()
        headCountChooseView_cartoon.setListerner(object : HeadCountChooseViewAllSearch.HeadChangedListerner {
            override fun onHeadChanged(gender: String) {
                // The list is about to be reloaded for the new heads, so the old pick is dropped
                // and the buttons fall back to the first item of the new list.
                cartoonAdd = null

                // clientVersion is first chosen by whether gender is empty, then overridden by the
                // last keyword. Example: an empty gender with searchWord "x4" sets "6" and then
                // "4".
                if (StringUtils.isEmpty(gender)) {
                    CrashApplicationLike.getInstance().clientVersion = "6"
                } else {
                    CrashApplicationLike.getInstance().clientVersion = "1"
                }
                if (searchWord.contains("3")) {
                    CrashApplicationLike.getInstance().clientVersion = "3"
                } else if (searchWord.contains("4") || searchWord.contains("多人")) {
                    CrashApplicationLike.getInstance().clientVersion = "4"
                }
                genders = gender

                // Captured before the when, because modes 0 and 2 clear lastContent and the
                // default branch needs the keyword that was active before the change.
                val localLastContent = lastContent
                when (contentMode) {
                    0 -> {
                        // also sets lastContent to null and passes that same null on, so this runs
                        // the default search.
                        loadSearch(null.also { lastContent = it })
                        viewListerner?.onError(null)
                    }

                    1 -> {
                        loadFav()
                        viewListerner?.onError(null)
                    }

                    2 -> {
                        lastContent = null
                        loadNew()
                        viewListerner?.onError(null)
                    }

                    else -> {
                        // Covers -1 and keyword modes (3 and up): the last keyword is searched
                        // again with the new genders.
                        loadSearch(localLastContent)
                    }
                }
            }

        })

        // Tapping a row only makes it the preview and the current pick; the listener is told only
        // when the add button or the preview is clicked.
        cartoonAdapter.setListener(object : CartoonChooseAdapterListerner {
            override fun onItemSelected(emoticon: UICartoonBean) {

                cartoonAdd = emoticon
                if (emoticon.needPayView) {
                    if (!GoogleSubscriptionUtil.isSubscribed()) {
                        if (!DailyUtil.isUnlocked(emoticon.caricatureCode)) {
                            cartoon_theme_content_item_palygif_lock.visibility = View.VISIBLE
                        } else {
                            cartoon_theme_content_item_palygif_lock.visibility = View.GONE
                        }
                    } else {
                        cartoon_theme_content_item_palygif_lock.visibility = View.GONE
                    }
                } else {
                    cartoon_theme_content_item_palygif_lock.visibility = View.GONE
                }

                // Renders the tapped cartoon into the shared preview slot. The holder supplies the
                // gif, progress and failure views, so a later render for list[0] in showEmptyView
                // writes into the same views.
                SSRenderUtil.renderHeadFlag(context,
                    object : SSRenderUtil.SSRenderHolder {
                        override val ssgifView: SimpleDraweeView? get() = cartoon_theme_content_item_palygif

                        override val progressView: View? get() = cartoon_theme_content_item_progressbar

                        override val failView: View? get() = cartoon_theme_content_item_palygif_fail
                    }, emoticon.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderFail() {
                        }

                        override fun onRenderSuc(path: String) {
                            cartoon_theme_content_item_palygif.visibility = View.VISIBLE
                            // The rendered path is stored on the bean itself, and the adapter is
                            // refreshed so its rows rebind with it.
                            emoticon.mRenderSmallPath = path
                            cartoonAdapter.notifyDataSetChanged();
                        }
                    }, false
                )
            }

            // The adapter's "more" entry. In new-list mode it reloads the new list; in every other
            // mode it repeats the last search, which is the default search when lastContent is
            // null.
            override fun onMoreClick() {
                when (contentMode) {
                    2 -> {
                        lastContent = null
                        loadNew()
                        viewListerner?.onError(null)
                    }

                    else -> {
                        loadSearch(lastContent);
                    }
                }
            }
        })

        // The cartoons list scrolls horizontally.
        lv_cartoons.setLayoutManager(LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        })
        // Adds a 20-pixel gap to the left of every item except the first.
        lv_cartoons.addItemDecoration(SpaceItemDecoration(20))
        lv_cartoons.adapter = cartoonAdapter


        // The empty page's button runs reloadOnRetry, which either retries the load or, when the
        // user is not logged in, calls the listener's onViewReady.
        empty_button.setOnClickListener { reloadOnRetry() }

        // Adds the current pick, or the first list item when nothing has been tapped. The !!
        // asserts that the adapter list is non-null, and an empty list makes the click do nothing.
        tv_add_cartoon.setOnClickListener {
            if (cartoonAdd == null) {
                val list = cartoonAdapter.list!!
                if (list.isEmpty()) return@setOnClickListener
                cartoonAdd = list[0]
            }
            val cartoon = cartoonAdd!!

            // A locked cartoon goes to onItemResolved, whose callback forwards the resolved
            // cartoon through onItemTapped; every other case calls onItemTapped directly.
            if (cartoon.needPayView) {
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    var unlocked = DailyUtil.isUnlocked(cartoon.caricatureCode)
                    if (!unlocked) {
                        viewListerner?.onItemResolved(cartoon) {
                            dispatchCartoonSelected(it)
                        }
                        return@setOnClickListener
                    }
                }

                viewListerner?.onItemTapped(cartoon)
            } else {
                viewListerner?.onItemTapped(cartoon)
            }

        }

        // Clicking the preview behaves exactly like the add button, so any change to one flow must
        // be made to both.
        cartoon_theme_content_item_palygif.setOnClickListener {
            if (cartoonAdd == null) {
                val list = cartoonAdapter.list!!
                if (list.isEmpty()) return@setOnClickListener
                cartoonAdd = list[0]
            }
            val cartoon = cartoonAdd!!
            if (cartoon.needPayView) {
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    var unlocked = DailyUtil.isUnlocked(cartoon.caricatureCode)
                    if (!unlocked) {
                        viewListerner?.onItemResolved(cartoon) {
                            dispatchCartoonSelected(it)
                        }
                        return@setOnClickListener
                    }
                }

                viewListerner?.onItemTapped(cartoon)
            } else {
                viewListerner?.onItemTapped(cartoon)
            }

        }

        // The empty page stays hidden until the first load result arrives. initHotkeys then
        // fetches the keyword chips, but does not itself load any cartoons.
        emoticon_empty_view.visibility = View.GONE
        initHotkeys()

    }

    /**
     * Only left offsets are set, so items in the horizontal list are spaced by the gap between
     * them. With spacing 20 and three items, positions 1 and 2 get left = 20 and position 0 keeps
     * the zero offset from super.
     */
    class SpaceItemDecoration(private val spacing: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            //不是第一个的格子都设一个左边的间距
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = spacing
            }
        }
    }

    /**
     * Chip positions 0, 1 and 2 map to fixed modes, and every later position is treated as a
     * keyword search. isFirstLaunch is set to true only for the favorites chip and to false for
     * all the others.
     */
    private fun initHotkeys() {
        val listener = object : HotwordsNewAdapter.HotwordsNewAdapterListerner {
            override fun onHotwordClick(
                keyword: String,
                position: Int,
            ) {
                when (position) {
                    0 -> {
                        CrashApplicationLike.getInstance().isFirstLaunch = false
                        contentMode = 0
                        loadSearch(null.also { lastContent = it })
                        viewListerner?.onError(null)
                    }

                    1 -> {
                        CrashApplicationLike.getInstance().isFirstLaunch = true
                        contentMode = 1
                        loadFav()
                        viewListerner?.onError(null)
                    }

                    2 -> {
                        CrashApplicationLike.getInstance().isFirstLaunch = false
                        contentMode = 2

                        lastContent = null
                        loadNew()
                        viewListerner?.onError(null)
                    }

                    else -> {
                        CrashApplicationLike.getInstance().isFirstLaunch = false
                        // contentMode takes the chip position, so any value of 3 or more means
                        // keyword mode to onHeadChanged, onMoreClick and reloadContent.
                        contentMode = position
                        searchWord = keyword
                        loadSearch(keyword)
                        viewListerner?.onError(keyword)
                    }
                }
            }
        }
        // Starts with an empty list; the chips appear only once loadHotkeys succeeds and calls
        // setStrings.
        hotAdapter = HotwordsNewAdapter(context, ArrayList(), true, listener)

        // A staggered grid with one span and horizontal orientation lays the chips out as a single
        // scrolling row.
        lv_keywords4cartoon.setLayoutManager(
            StaggeredGridLayoutManager(
                1,
                StaggeredGridLayoutManager.HORIZONTAL
            )
        )
        lv_keywords4cartoon.setAdapter(hotAdapter)
        loadHotkeys(false)
    }

    /**
     * The keyboard is hidden even when the call is then dropped because a load is running. Only
     * loading is set here, and neither callback turns the bottom "more" entry on.
     */
    private fun loadFav() {
        TakeBackGroundActivity.hideKeyboard()
        if (loading || searching) return
        loading = true
        progress_bar.visibility = View.VISIBLE

        SSDataProvider.getFavoriteCartoons(context, false, object : SSDataProvider.OnGetFavoriteCListerner {
            override fun onFail(err: ServerErrorTypes?) {
                loading = false
                // Flags are cleared at once, but view changes are posted to lv_cartoons so they
                // run on the UI thread.
                lv_cartoons.post {
                    ll_empty_search.visibility = View.GONE
                    progress_bar.visibility = View.GONE
                    cartoonAdapter.list = ArrayList()
                    cartoonAdapter.setShowBottomMore(false)
                    cartoonAdapter.notifyDataSetChanged()
                    showEmptyView()
                }
            }

            override fun onSuccess(emoticons: ArrayList<UICartoonBean>) {
                loading = false;
                lv_cartoons.post {
                    ll_empty_search.visibility = View.GONE
                    progress_bar.visibility = View.GONE
                    cartoonAdapter.list = emoticons;
                    cartoonAdapter.setShowBottomMore(false)
                    // Selecting position 0 matches showEmptyView, which renders list[0] into the
                    // preview.
                    cartoonAdapter.setSelectedPosition(0);
                    cartoonAdapter.notifyDataSetChanged()
                    showEmptyView()
                }
            }

        })
    }

    /**
     * Errors and an empty keyword list are ignored, so the chip row keeps whatever visibility and
     * contents it already had.
     */
    private fun loadHotkeys(refresh: Boolean) {
        SSDataProvider.requestHotKeywordsNew(
            context,
            refresh,
            object : SSDataProvider.OnGetHotKeywordListerner {
                override fun onFail(err: ServerErrorTypes?) {
                }

                override fun onSuccess(keywords: List<String>) {
                    if (keywords.size > 0) {
                        lv_keywords4cartoon.post {
                            lv_keywords4cartoon.visibility = View.VISIBLE
                            hotAdapter?.setStrings(keywords)
                            hotAdapter?.notifyDataSetChanged()
                        }
                    }
                }

            },
        )
    }

    /**
     * Fetches the new list for the current genders. Both flags are cleared in the callbacks even
     * though only loading is set here.
     */
    private fun loadNew() {
        TakeBackGroundActivity.hideKeyboard()
        if (loading || searching) return
        loading = true
        progress_bar.visibility = View.VISIBLE

        SSDataProvider.requestNewCartoons(
            context,
            genders,
            object : SSDataProvider.OnGetSearchedCartoonListerner {
                override fun onFail(err: ServerErrorTypes?) {
                    loading = false
                    searching = false

                    lv_cartoons.post {
                        ll_empty_search.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        cartoonAdapter.list = ArrayList()
                        cartoonAdapter.setShowBottomMore(false)
                        cartoonAdapter.notifyDataSetChanged()
                        // Scrolls back to the start so the first item, which also fills the
                        // preview, is in view.
                        lv_cartoons.scrollToPosition(0)
                        showEmptyView()
                    }
                }

                override fun onSuccess(emoticons: List<UICartoonBean>) {
                    loading = false;
                    searching = false

                    lv_cartoons.post {
                        ll_empty_search.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        // The adapter's existing list is cleared and refilled in place rather than
                        // replaced.
                        cartoonAdapter.list.clear()
                        cartoonAdapter.list.addAll(emoticons)
                        cartoonAdapter.setShowBottomMore(false)
                        cartoonAdapter.setSelectedPosition(0);
                        cartoonAdapter.notifyDataSetChanged()
                        lv_cartoons.scrollToPosition(0)
                        // Search results go through showEmptyViewSearch. New-list results use
                        // showEmptyView, so an empty result shows the empty page.
                        showEmptyView()
                    }
                }

            },
        )
    }

    /**
     * lastContent is updated before the busy check, so a call that is dropped still changes what
     * reloadContent and onMoreClick repeat later.
     */
    private fun loadSearch(selectedKeyword: String?) {
        TakeBackGroundActivity.hideKeyboard()
        lastContent = selectedKeyword
        if (loading || searching) return

        loading = true
        searching = true
        progress_bar.visibility = View.VISIBLE

        SSDataProvider.requestSearchCartoons(
            context,
            selectedKeyword,
            genders,
            200,
            object : SSDataProvider.OnGetSearchedCartoonListerner {
                override fun onFail(err: ServerErrorTypes?) {
                    loading = false
                    searching = false

                    lv_cartoons.post {
                        ll_empty_search.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        cartoonAdapter.list = ArrayList()
                        // A failed search keeps the bottom "more" entry, but it goes to
                        // showEmptyView, not showEmptyViewSearch, so no fallback search runs.
                        cartoonAdapter.setShowBottomMore(true)
                        cartoonAdapter.notifyDataSetChanged()
                        lv_cartoons.scrollToPosition(0)
                        showEmptyView()
                    }
                }

                override fun onSuccess(emoticons: List<UICartoonBean>) {
                    loading = false;
                    searching = false
                    lv_cartoons.post {
                        ll_empty_search.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        cartoonAdapter.list.clear()
                        cartoonAdapter.list.addAll(emoticons)
                        cartoonAdapter.setShowBottomMore(true)
                        cartoonAdapter.setSelectedPosition(0);
                        cartoonAdapter.notifyDataSetChanged()
                        lv_cartoons.scrollToPosition(0)
                        // Only a successful search uses showEmptyViewSearch, which falls back to
                        // another request when the result is empty.
                        showEmptyViewSearch()
                    }

                }

            })
    }

    /**
     * Applies the lock rule to the given cartoon, whether or not it is the one in the preview,
     * then rebinds the adapter rows.
     */
    fun refreshCartoonItem(cartoon: UICartoonBean) {
        if (cartoon.needPayView) {
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                var unlocked = DailyUtil.isUnlocked(cartoon.caricatureCode)
                if (!unlocked) {
                    cartoon_theme_content_item_palygif_lock.visibility = View.VISIBLE
                } else {
                    cartoon_theme_content_item_palygif_lock.visibility = View.GONE
                }
            } else {
                cartoon_theme_content_item_palygif_lock.visibility = View.GONE
            }
        } else {
            cartoon_theme_content_item_palygif_lock.visibility = View.GONE
        }

        cartoonAdapter.notifyDataSetChanged()
    }

    /** After an ad or a subscription unlocked [cartoon]: it is added like a tap, then its lock is redrawn. */
    fun onCartoonUnlocked(cartoon: UICartoonBean) {
        // The listener receives the cartoon before its lock icon is redrawn.
        dispatchCartoonSelected(cartoon)
        refreshCartoonItem(cartoon)
    }

    /**
     * Replaces the list directly, with no busy check and no post, so it must be called on the UI
     * thread. The bottom "more" entry is shown.
     */
    fun setAdapter4Social(list: ArrayList<UICartoonBean>) {
        cartoonAdapter.list = list;
        cartoonAdapter.setShowBottomMore(true);
        cartoonAdapter.setSelectedPosition(0)
        cartoonAdapter.notifyDataSetChanged()
        showEmptyView()
    }

    /**
     * Clears the chip highlight with -1 and then searches. contentMode and searchWord are left
     * unchanged, so later reloads follow the previous mode's rules.
     */
    fun searchKeyword(word: String?) {
        hotAdapter!!.selectedPosition = -1
        hotAdapter!!.notifyDataSetChanged()
        loadSearch(word)
    }

    /**
     * Rebuilds the head choices; any resulting onHeadChanged call reloads the current mode.
     */
    fun reloadHeadCount() {
        headCountChooseView_cartoon.setupAdapter()
    }

    fun loadDefaultSearch() {
        loadSearch(null)
    }

    /**
     * Same steps as tapping the favorites chip, except that contentMode is not changed.
     */
    fun reloadFavorites() {
        loadFav()
        viewListerner?.onError(null)
    }

    /**
     * showEmptyView sets the button text to the retry string only when offline. Example: online
     * with a login button while logged out calls onViewReady; online and logged in does nothing;
     * offline, or any case where the text matches the retry string, hides the empty page and calls
     * reloadContent.
     */
    private fun reloadOnRetry() {
        try {
            // 有网络且按钮不是“重试”时，未登录则交给监听处理
            if (GetPhoneInfo.isNetworkAvailable() && empty_button.text.toString() != resources.getString(
                    R.string.error_html_retry
                )
            ) {
                if (!UserInfoManager.isLogin()) {
                    viewListerner?.onViewReady()
                }
                return
            }
            emoticon_empty_view.visibility = View.GONE
            reloadContent()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The single path both lock-resolution callbacks and onCartoonUnlocked use to report a chosen
     * cartoon.
     */
    private fun dispatchCartoonSelected(it: UICartoonBean) {
        viewListerner?.onItemTapped(it)
    }

    /**
     * With a non-empty list it updates the lock icon for list[0], starts its render, and hides the
     * empty page at once. tv_add_cartoon becomes visible only after the render succeeds. With an
     * empty list it hides the preview and add button and fills in the empty page.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun showEmptyView() {
        val list = cartoonAdapter.list
        // Each list branch touches only index 0.
        if (list != null && list.size > 0) {

            if (list[0].needPayView) {
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    var unlocked = DailyUtil.isUnlocked(list[0].caricatureCode)
                    if (!unlocked) {
                        cartoon_theme_content_item_palygif_lock.visibility = View.VISIBLE
                    } else {
                        cartoon_theme_content_item_palygif_lock.visibility = View.GONE
                    }
                } else {
                    cartoon_theme_content_item_palygif_lock.visibility = View.GONE
                }
            } else {
                cartoon_theme_content_item_palygif_lock.visibility = View.GONE
            }

            SSRenderUtil.renderHeadFlag(context,
                object : SSRenderUtil.SSRenderHolder {
                    override val ssgifView: SimpleDraweeView? get() = cartoon_theme_content_item_palygif

                    override val progressView: View? get() = cartoon_theme_content_item_progressbar

                    override val failView: View? get() = cartoon_theme_content_item_palygif_fail
                },
                list[0].toSSRenderBean(),
                object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderFail() {
                    }

                    override fun onRenderSuc(path: String) {
                        //根据path显示具体的渲染图
                        list[0].mRenderSmallPath = path
                        cartoon_theme_content_item_palygif.visibility = View.VISIBLE
                        tv_add_cartoon.visibility = View.VISIBLE
                        cartoonAdapter.notifyDataSetChanged();
                    }
                },
                false
            )


            // Hidden before the render finishes, so the progress view supplied in the holder
            // covers the wait.
            emoticon_empty_view.visibility = View.GONE
        } else {
            emoticon_empty_view.visibility = View.VISIBLE
            tv_add_cartoon.visibility = View.GONE
            cartoon_theme_content_item_palygif_lock.visibility = View.GONE
            cartoon_theme_content_item_palygif.visibility = View.GONE
            cartoon_theme_content_item_palygif_fail.visibility = View.GONE
            cartoon_theme_content_item_progressbar.visibility = View.GONE

            empty_imageView.visibility = View.VISIBLE
            empty_content1.visibility = View.VISIBLE
            empty_content2.visibility = View.VISIBLE
            empty_button.visibility = View.VISIBLE

            // Offline takes priority over the mode, and it is the only case that sets the retry
            // text that reloadOnRetry compares against.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                empty_imageView.setImageResource(R.drawable.k_not_wifi)
                empty_content1.text = resources.getString(R.string.error_html_tips)
                empty_content2.visibility = View.GONE
                empty_button.text = resources.getString(R.string.error_html_retry)
            } else {
                // Only favorites mode distinguishes logged-out users, whose button leads through
                // reloadOnRetry to onViewReady. Logged-in users and all other modes get no button.
                if (contentMode == 1) {
                    if (!UserInfoManager.isLogin()) {
                        empty_imageView.setImageResource(R.drawable.k_collection)
                        empty_content1.text =
                            resources.getString(R.string.emoticons_fav_loginnotice)
                        empty_content2.visibility = View.GONE
                        empty_button.text =
                            resources.getString(R.string.emoticons_categories_subcategory_purchased_emptylogin_btn)
                    } else {
                        empty_imageView.setImageResource(R.drawable.k_not_collected)
                        empty_content1.text = resources.getString(R.string.emoticons_fav_nofavyet)
                        empty_content2.text = resources.getString(R.string.emoticons_fav_addfavnotice)
                        empty_button.visibility = View.GONE
                    }
                } else {
                    empty_imageView.setImageResource(R.drawable.blankpage_def_login_disable)
                    empty_content1.text = context.getString(R.string.loading_packs_error)
                    empty_content2.visibility = View.GONE
                    empty_button.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Handles a successful search. A non-empty result is shown exactly as in showEmptyView. An
     * empty result in new-list mode falls back to loadNew; in any other mode it shows a no-results
     * message and searches lastContent once more with a gender string built from the heads.
     */
    private fun showEmptyViewSearch() {
        val list = cartoonAdapter.list

        if (list != null && list.size > 0) {


            if (list[0].needPayView) {
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    var unlocked = DailyUtil.isUnlocked(list[0].caricatureCode)
                    if (!unlocked) {
                        cartoon_theme_content_item_palygif_lock.visibility = View.VISIBLE
                    } else {
                        cartoon_theme_content_item_palygif_lock.visibility = View.GONE
                    }
                } else {
                    cartoon_theme_content_item_palygif_lock.visibility = View.GONE
                }
            } else {
                cartoon_theme_content_item_palygif_lock.visibility = View.GONE
            }

            SSRenderUtil.renderHeadFlag(context,
                object : SSRenderUtil.SSRenderHolder {
                    override val ssgifView: SimpleDraweeView? get() = cartoon_theme_content_item_palygif

                    override val progressView: View? get() = cartoon_theme_content_item_progressbar

                    override val failView: View? get() = cartoon_theme_content_item_palygif_fail
                },
                list[0].toSSRenderBean(),
                object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderFail() {
                    }

                    override fun onRenderSuc(path: String) {
                        //根据path显示具体的渲染图
                        list[0].mRenderSmallPath = path
                        cartoon_theme_content_item_palygif.visibility = View.VISIBLE
                        tv_add_cartoon.visibility = View.VISIBLE
                        cartoonAdapter.notifyDataSetChanged();
                    }
                },
                false
            )

            emoticon_empty_view.visibility = View.GONE
        } else if (contentMode == 2) {
            // The flags were cleared before this post ran, so loadNew is not dropped by its busy
            // check.
            CrashApplicationLike.getInstance().clientVersion = "6"
            lastContent = null
            loadNew()
            viewListerner?.onError(null)
        } else {
            ll_empty_search.visibility = View.GONE
            TakeBackGroundActivity.hideKeyboard()
            // 无结果时按所选头像的性别重新搜索
            var searchGenders = ""
            if (searchWord.contains("3")) {
                val size = HeadManagerUtil.getSelectedHeads().size
                for (i in 0 until size) {
                    searchGenders += HeadManagerUtil.getSelectedHeads()[i].genderStringFM()
                }

                // When genders is longer than 3 characters, the built string is discarded and the
                // head selection is reset to search all. Example: genders "6" has length 1, so the
                // built string is kept.
                if (genders.length > 3) {
                    CrashApplicationLike.getInstance().clientVersion = "6"
                    val size1: Int = HeadManager.getInstance().getHeadInfos().size
                    for (i in 0 until size1) {
                        HeadManager.getInstance().getHeadInfos()[i].isSelectedSearch = false
                    }
                    Util.cartoonAllSearchEnabled = true
                    headCountChooseView_cartoon.setupAdapter()
                    searchGenders = ""
                }
            } else if (searchWord.contains("4") || searchWord.contains("多人")) {
                val size = HeadManagerUtil.getMultiHeads().size
                for (i in 0 until size) {
                    searchGenders += HeadManagerUtil.getMultiHeads()[i].genderStringFM()
                }

            } else {
                // Without a "3", "4" or "多人" keyword, the retry uses an empty gender string after
                // the head selection is cleared.
                CrashApplicationLike.getInstance().clientVersion = "6"
                val size: Int = HeadManager.getInstance().getHeadInfos().size
                for (i in 0 until size) {
                    HeadManager.getInstance().getHeadInfos()[i].isSelectedSearch = false
                }
                Util.cartoonAllSearchEnabled = true
                headCountChooseView_cartoon.setupAdapter()
            }
            // Built with the no-results text before the retry request is sent.
            SystemBlackToast(context, resources.getString(R.string.search_noresults))
            // This retry sets loading and searching like any search, and its callbacks clear both.
            // Its result, empty or not, goes through showEmptyView with the bottom "more" entry
            // hidden.
            loading = true
            searching = true
            // The retry uses lastContent and searchGenders, not genders. It skips the busy check
            // because the search that led here has already cleared both flags.
            SSDataProvider.requestSearchCartoons(
                context,
                lastContent,
                searchGenders,
                200,
                object : SSDataProvider.OnGetSearchedCartoonListerner {
                    override fun onSuccess(emoticons: List<UICartoonBean>) {
                        loading = false;
                        searching = false
                        lv_cartoons.post {
                            // ll_empty_search was already hidden before the request, so only the
                            // progress bar is cleared here.
                            progress_bar.visibility = View.GONE
                            cartoonAdapter.list.clear()
                            cartoonAdapter.list.addAll(emoticons)
                            cartoonAdapter.setShowBottomMore(false)
                            cartoonAdapter.setSelectedPosition(0);
                            cartoonAdapter.notifyDataSetChanged()
                            lv_cartoons.scrollToPosition(0)
                            // Going through showEmptyView keeps an empty retry from triggering
                            // another fallback search.
                            showEmptyView()
                        }
                    }

                    override fun onFail(err: ServerErrorTypes?) {
                        loading = false
                        searching = false

                        lv_cartoons.post {
                            progress_bar.visibility = View.GONE
                            cartoonAdapter.list = ArrayList()
                            cartoonAdapter.setShowBottomMore(false)
                            cartoonAdapter.notifyDataSetChanged()
                            lv_cartoons.scrollToPosition(0)
                            showEmptyView()
                        }
                    }
                },
            )
        }
    }

    /**
     * Reloads the current mode. Mode 2 reloads the new list, and every other mode, including -1
     * and 1, repeats loadSearch with lastContent.
     */
    fun reloadContent() {
        when (contentMode) {
            2 -> {
                lastContent = null
                loadNew()
                viewListerner?.onError(null)
            }

            else -> {
                loadSearch(lastContent)
            }
        }
    }

}
