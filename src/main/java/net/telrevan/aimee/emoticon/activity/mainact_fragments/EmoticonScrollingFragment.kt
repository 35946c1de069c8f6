/*
 * Builds the home screen that pages through emoticon categories, and adds a search overlay and a
 * subscription banner. The category list comes from SSDataProvider.getEmoticonCates. Three local
 * entries are put in front of it, and each entry is mapped to a child fragment by its id. The tab
 * RecyclerView and the ViewPager stay in step through currentIndex: tab clicks move the pager, and
 * page changes move the tab highlight. The search overlay opens in stages (reveal the bar, expand
 * the history list, fade in the background) and closes in the reverse order, and each stage starts
 * the next from an animation callback.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.raltanor.utils.Util
import kotlin.math.min
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean
import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity
import net.telrevan.aimee.emoticon.activity.HomeHistoryAdapter
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.adapter.FragmentAdapter
import net.telrevan.aimee.emoticon.fragment.DailyNewListFragment
import net.telrevan.aimee.emoticon.fragment.RandomCaricatureListFragment
import net.telrevan.aimee.emoticon.fragment.anewfragment.SSReconmmendFragment
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes

/**
 * Implements the editor-action listener so that the search field's IME actions reach
 * onEditorAction.
 */
class EmoticonScrollingFragment : BaseMainFragment(), TextView.OnEditorActionListener {

    lateinit var activity: MainHomeActivity

    private lateinit var appBarLayout: AppBarLayout

    /**
     * Debounce flag for tab clicks: it is set on a click and cleared one second later by
     * restoreClickableState.
     */
    var clicked: Boolean = false

    lateinit var cltpp: CoordinatorLayout

    /**
     * Index of the page shown now, kept equal to the index in themeBeans and fragmentList; before
     * the pager has an adapter it is the page the pager will open on.
     */
    private var currentIndex: Int = 0

    private var fragmentAdapter: FragmentAdapter? = null

    var homeHistoryAdapter: HomeHistoryAdapter? = null

    private lateinit var homesearchBack: ImageView

    private lateinit var homesearchBg: View

    private lateinit var homesearchEt: EditText

    private lateinit var homesearchLltBottom: LinearLayout

    private lateinit var homesearchLltParent: LinearLayout

    private lateinit var homesearchLv: RecyclerView

    private lateinit var homesearchRltParent: RelativeLayout

    private lateinit var imgBbclose: ImageView

    /**
     * When it is 1 at initView, the fragment jumps to the daily-new page once and then resets it
     * to 0.
     */
    var jumptype: Int = 0

    private lateinit var lltBb: LinearLayout

    lateinit var lltBbparent: RelativeLayout

    /**
     * Used only as a marker: initViewPager registers a page listener only while this is null.
     */
    internal var myOnPageChangeListener: EmoticonScrollingFragment.MyOnPageChangeListener? = null

    private var onlyWifi: Boolean = false

    private var tabItemAdapter: TabItemAdapter? = null

    private lateinit var tabLayout: RecyclerView

    private lateinit var toolbar: Toolbar

    private lateinit var viewPager: ViewPager

    /**
     * Holds one fragment per entry in themeBeans, at the same index; it is rebuilt on every
     * successful category load.
     */
    private var fragmentList: ArrayList<Fragment> = ArrayList<Fragment>()

    private var themeBeans: ArrayList<SSEmoticonThemeBean> = ArrayList<SSEmoticonThemeBean>()

    /**
     * Only action_tocreate does anything, and it opens the subscription window; returning true
     * reports every menu item as handled.
     */
    private val onMenuItemClick = Toolbar.OnMenuItemClickListener { item ->
        if (item!!.getItemId() == R.id.action_tocreate) {
            this.activity.showSubscriptionWindow()
        }
        true
    }

    /**
     * While the search overlay is visible, a back press closes it and returns false; otherwise it
     * returns true.
     */
    override fun canBack(): Boolean {
        if (this.homesearchRltParent.getVisibility() == View.VISIBLE) {
            closeSearchBar(false)
            return false
        }
        return true
    }

    /**
     * Collapses the overlay, hides the keyboard only when asked, and clears the query so the next
     * open starts empty.
     */
    fun closeSearchBar(`bool`: Boolean) {
        showSearchLayout(false)
        if (`bool`) {
            hideKeyBoard()
        }
        this.homesearchEt.setText("")
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_emoticon_scrolling
    }

    /**
     * Blank text returns false and starts nothing; callers use the result to decide whether to
     * close the search bar.
     */
    internal fun gotoSearch(content: String): Boolean {
        if (TextUtils.isEmpty(content)) {
            return false
        }
        val intent = Intent(activity, EmoticonSearchActivity::class.java)
        intent.putExtra("content", content)
        startActivity(intent)
        return true
    }

    internal fun hideKeyBoard() {
        (this.homesearchEt.getContext().getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(this.homesearchEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun initActivity() {
        this.activity = getActivity() as MainHomeActivity
    }

    override fun initData() {
        initThemeData()
    }

    /**
     * A tap on a history row closes the overlay with the keyboard hidden and searches that row's
     * text; the back icon and the dimmed background only close.
     */
    internal fun initSearch() {
        this.homesearchLv.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        this.homeHistoryAdapter = HomeHistoryAdapter(activity)
        this.homeHistoryAdapter!!.setOnItemClickListener { text ->
            closeSearchBar(true)
            gotoSearch(text)
        }
        this.homesearchLv.setAdapter(this.homeHistoryAdapter)
        this.homesearchEt.setOnEditorActionListener(this)
        this.homesearchBack.setOnClickListener { closeSearchBar(false) }
        this.homesearchBg.setOnClickListener { closeSearchBar(false) }
    }

    override fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.getWindow()
            window.getDecorView().setSystemUiVisibility(1280)
            window.setStatusBarColor(Color.LTGRAY)
        }
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        // Binds every lateinit view, so it must run before initSearch and the tab adapter setup
        // below touch them.
        findWeight()
        initSearch()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.appBarLayout.setBackgroundResource(R.color.colorPrimary)
        } else {
            this.appBarLayout.setBackgroundResource(R.drawable.navigation_bar)
        }
        this.tabItemAdapter = TabItemAdapter(activity)
        this.tabLayout.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
        this.tabLayout.setAdapter(this.tabItemAdapter)
        // Jumps without a page animation; a second tab click within one second is ignored.
        this.tabItemAdapter!!.setOnItemClickListener(object : TabItemAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(position: Int) {
                if (clicked) return
                clicked = true
                viewPager.setCurrentItem(position, false)
                restoreClickableState()
            }
        })
        this.imgBbclose.setOnClickListener { lltBbparent.setVisibility(View.GONE) }
        this.lltBb.setOnClickListener { activity.showSubscriptionWindow() }
        // The jump is consumed here so that later initView calls do not repeat it.
        if (this.jumptype == 1) {
            toDailyNew()
            this.jumptype = 0
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears first so that items already in the menu are not kept next to menu_main.
        menu.clear()
        inflater.inflate(R.menu.menu_main, menu)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A search action with blank text is still consumed (true) but leaves the overlay open; other
     * actions return false for default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (gotoSearch(this.homesearchEt.getText().toString())) {
                closeSearchBar(true)
            }
            return true
        }
        return false
    }

    /**
     * Closing the overlay when the fragment is hidden keeps it from showing again when the
     * fragment comes back.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            showSearchLayout(false)
        }
    }

    internal fun openKeyBoard() {
        this.homesearchEt.requestFocus()
        (activity?.getSystemService("input_method") as InputMethodManager).showSoftInput(this.homesearchEt, 0)
    }

    /**
     * History is refreshed before the overlay opens, because the list height in showHistoryList is
     * taken from beans.size.
     */
    fun openSearchBar() {
        this.homeHistoryAdapter!!.freshDatas()
        showSearchLayout(true)
        openKeyBoard()
    }

    /**
     * Fragments not yet added are skipped, since they have no view whose adapter could be
     * refreshed.
     */
    fun reloadDataWhenLoginOrVipChanged() {
        resetBannerInfo()
        for (item in this.fragmentList) {
            if (item != null && item.isAdded()) {
                val id = item.arguments!!.getInt("THEME_ID")
                if (item is SSReconmmendFragment) {
                    (item as SSReconmmendFragment).refreshAdapter()
                } else if (item is RandomCaricatureListFragment) {
                    (item as RandomCaricatureListFragment).refreshAdapter()
                } else if (item is DailyNewListFragment) {
                    (item as DailyNewListFragment).refreshAdapter()
                }
            }
        }
    }

    /**
     * The banner is only ever hidden here, never shown again; the current page's GIFs are stopped
     * when it is a RandomCaricatureListFragment.
     */
    internal fun resetBannerInfo() {
        if (GoogleSubscriptionUtil.isSubscribed()) {
            this.lltBbparent.setVisibility(View.GONE)
        }
        // Guards against an index that has no fragment yet, for example before categories load or
        // when currentIndex was preset by toDailyNew.
        if (this.currentIndex < this.fragmentList.size) {
            val item = this.fragmentList.get(this.currentIndex)
            if (item.isAdded() && item is RandomCaricatureListFragment) {
                (item as RandomCaricatureListFragment).stopGifs()
            }
        }
    }

    /**
     * Opening animates the bottom list height from 0 over 300 ms; closing sets the height to 0 at
     * once and starts the search-bar hide. Both paths then fade the dimmed background.
     */
    internal fun showHistoryList(`bool`: Boolean) {
        if (`bool`) {
            val from2: Int
            val to2: Int
            // Shows at most four rows of 46dp each: 7 history items give 4 × 46 = 184dp, 2 give
            // 92dp, and an empty history gives 0.
            val rltBgHeight2 = min(4, this.homeHistoryAdapter!!.beans.size) * Util.dip2px(activity, 46f)
            if (`bool`) {
                to2 = rltBgHeight2
                from2 = 0
            } else {
                to2 = 0
                from2 = rltBgHeight2
            }
            val anim = ValueAnimator.ofInt(from2, to2)
            anim.setInterpolator(AccelerateDecelerateInterpolator())
            anim.setDuration(300)
            anim.addUpdateListener { animation ->
                homesearchLltBottom.getLayoutParams().height = animation.getAnimatedValue() as Int
                homesearchLltBottom.requestLayout()
            }
            anim.addListener(object : Animator.AnimatorListener {

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!`bool`) {
                        showSearchBar(false)
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            anim.start()
        } else {
            this.homesearchLltBottom.getLayoutParams().height = 0
            this.homesearchLltBottom.requestLayout()
            showSearchBar(false)
        }
        // Fades 0→1 when opening and 1→0 when closing, over the same 300 ms as the list.
        val alpha = if (`bool`) 0.0f else 1.0f
        val toAlpha = if (`bool`) 1.0f else 0.0f
        val animationBg = AlphaAnimation(alpha,
                toAlpha)
        animationBg.setDuration(300)
        this.homesearchBg.startAnimation(animationBg)
        animationBg.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationEnd(animation: Animation) {
                if (!`bool`) {
                    homesearchBg.setVisibility(View.INVISIBLE)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        // Made visible right after the fade starts when opening; when closing, the view becomes
        // INVISIBLE only in onAnimationEnd, so the fade stays visible.
        if (`bool`) {
            this.homesearchBg.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Before Lollipop there is no circular reveal, so visibility is toggled directly and the
     * history list is expanded at once.
     */
    internal fun showSearchBar(`bool`: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showSearchBarWithAnim(`bool`)
            return
        }
        this.homesearchRltParent.setVisibility(if (`bool`) View.VISIBLE else View.INVISIBLE)
        if (`bool`) {
            showHistoryList(true)
        }
    }

    /**
     * Grows or shrinks homesearchLltParent with a circular reveal. Opening expands the history
     * list when the reveal ends; closing hides the overlay and the keyboard when it ends.
     */
    internal fun showSearchBarWithAnim(`bool`: Boolean) {
        // The radius is the screen width minus 90dp: on a 1080px screen at density 3, 1080 − 270 =
        // 810px.
        val finalRadius = ScreenConstants.getScreenWidth() - Util.dip2px(activity, 90f)

        val cx = Util.dip2px(activity, 10f)
        // The center is 10dp in from the left and 5dp above the toolbar's middle; a 168px toolbar
        // at density 3 gives cy = 84 − 15 = 69px.
        val cy = this.toolbar.getHeight() / 2 - Util.dip2px(activity, 5f)
        val anim = if (`bool`) ViewAnimationUtils.createCircularReveal(this.homesearchLltParent, cx, cy, 0.0f, finalRadius.toFloat()) else ViewAnimationUtils.createCircularReveal(this.homesearchLltParent, cx, cy, finalRadius.toFloat(), 0.0f)

        anim.duration = 300
        anim.interpolator = DecelerateInterpolator()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                if (!`bool`) {
                    super.onAnimationEnd(animator)
                    this@EmoticonScrollingFragment.homesearchRltParent.visibility = View.INVISIBLE
                    this@EmoticonScrollingFragment.hideKeyBoard()
                } else {
                    this@EmoticonScrollingFragment.showHistoryList(true)
                }
            }
        })
        // The parent must be visible before the reveal starts, or the growing circle would not be
        // drawn.
        if (`bool`) {
            this.homesearchRltParent.setVisibility(View.VISIBLE)
        }
        anim.start()
    }

    /**
     * Opening starts from the bar and closing starts from the list, so each stage's end callback
     * can start the next.
     */
    internal fun showSearchLayout(`bool`: Boolean) {
        if (`bool`) {
            showSearchBar(`bool`)
            return
        }
        showHistoryList(`bool`)
    }

    fun toDailyNew() {
        // currentIndex is set only while the pager has no adapter yet, so initViewPager and setList
        // later open on index 1. Otherwise onPageSelected moves it from the old index.
        if (this.viewPager.getAdapter() == null) {
            this.currentIndex = 1
        }
        this.viewPager.setCurrentItem(1, true)
    }

    /**
     * Both the toolbar click and the navigation click open search. The status-bar height is set as
     * top padding on the content and on the overlay so that neither draws under the status bar.
     */
    private fun findWeight() {
        viewPager = thisView.findViewById(R.id.viewPager)

        tabLayout = thisView.findViewById(R.id.tabLayout)

        toolbar = thisView.findViewById(R.id.toolbar)

        (activity as AppCompatActivity).setSupportActionBar(this.toolbar)
        toolbar.setOnMenuItemClickListener(onMenuItemClick)

        toolbar.setNavigationOnClickListener { openSearchBar() }

        toolbar.setOnClickListener { openSearchBar() }

        cltpp = thisView.findViewById(R.id.cltpp)

        cltpp.setPadding(0, ScreenConstants.getSavedStatusBarHeight(), 0, 0)

        appBarLayout = thisView.findViewById(R.id.appBarLayout)

        lltBbparent = thisView.findViewById(R.id.llt_bbparent)

        imgBbclose = thisView.findViewById(R.id.img_bbclose)

        lltBb = thisView.findViewById(R.id.llt_bb)

        homesearchRltParent = thisView.findViewById(R.id.homesearch_rlt_parent)

        homesearchRltParent.setPadding(0, ScreenConstants.getSavedStatusBarHeight(), 0, 0)

        homesearchBg = thisView.findViewById(R.id.homesearch_bg)

        homesearchLltParent = thisView.findViewById(R.id.homesearch_llt_parent)

        homesearchBack = thisView.findViewById(R.id.homesearch_back)

        homesearchEt = thisView.findViewById(R.id.homesearch_et)

        homesearchLltBottom = thisView.findViewById(R.id.homesearch_llt_bottom)

        homesearchLv = thisView.findViewById(R.id.homesearch_lv)
    }

    /**
     * An empty server list adds no local entries and builds no pager, so the screen keeps no pages
     * until a later load succeeds.
     */
    private fun initThemeData() {
        SSDataProvider.getEmoticonCates(activity, object : SSDataProvider.EmoticonCatesGetListerner {

            override fun onSuccess(themeBeans: ArrayList<SSEmoticonThemeBean>) {
                // Each entry goes in at index 0, so the final order is comicgif (−14), daily new
                // (−6), recommend (−3), then the server categories. That is why toDailyNew uses
                // index 1.
                if (themeBeans.isNotEmpty()) {
                    val recommend = SSEmoticonThemeBean()
                    recommend.setName(this@EmoticonScrollingFragment.resources.getString(R.string.em_recommend))
                    recommend.setId(-3)
                    themeBeans.add(0, recommend)

                    val dailyNew = SSEmoticonThemeBean()
                    dailyNew.setName("daily new")
                    dailyNew.setId(-6)
                    themeBeans.add(0, dailyNew)

                    val vipComic = SSEmoticonThemeBean()
                    vipComic.setName("comicgif")
                    vipComic.setId(-14)
                    themeBeans.add(0, vipComic)
                }
                this@EmoticonScrollingFragment.themeBeans = themeBeans
                if (this@EmoticonScrollingFragment.themeBeans.size > 0) {
                    this@EmoticonScrollingFragment.fragmentList = ArrayList()
                    // The tabs are given currentIndex so that a page preset by toDailyNew is
                    // highlighted from the start.
                    tabItemAdapter!!.setList(this@EmoticonScrollingFragment.themeBeans, this@EmoticonScrollingFragment.currentIndex)
                    val size = this@EmoticonScrollingFragment.themeBeans.size
                    // The id picks the fragment type: −14 gives RandomCaricatureListFragment, −6
                    // gives DailyNewListFragment, and every other id, −3 included, gives
                    // SSReconmmendFragment with its page index and theme id.
                    for (i in 0..size - 1) {
                        themeBeans.get(i).page = i
                        val bean = themeBeans.get(i)
                        if (bean.getId() == -14) {
                            fragmentList.add(RandomCaricatureListFragment.newInstance(bean, i))
                        } else if (bean.getId() == -6) {
                            fragmentList.add(DailyNewListFragment.newInstance(bean, i))
                        } else {
                            val fragment = SSReconmmendFragment()
                            fragment.putArguments(i, themeBeans.get(i).getId())
                            fragmentList.add(fragment)
                        }
                    }
                    this@EmoticonScrollingFragment.initViewPager()
                }
            }
        })
    }

    /**
     * Runs after each successful load; it installs a new adapter over the rebuilt lists and opens
     * on currentIndex without animation.
     */
    private fun initViewPager() {
        this.fragmentAdapter = FragmentAdapter(activity, getChildFragmentManager(), this.fragmentList, this.themeBeans)
        this.viewPager.setAdapter(this.fragmentAdapter)
        this.viewPager.setCurrentItem(this.currentIndex, false)
        // Once the field is set, later calls add no further listener.
        if (this.myOnPageChangeListener == null) {
            this.myOnPageChangeListener = MyOnPageChangeListener()
            this.viewPager.addOnPageChangeListener(MyOnPageChangeListener())
        }
    }

    /**
     * The reset is posted on tabLayout, so it runs on the main thread one second later.
     */
    private fun restoreClickableState() {
        tabLayout.postDelayed(
            { clicked = false }, 1000L
        )
    }

    /**
     * Keeps the tab strip, currentIndex and data loading in step with the page the user lands on.
     */
    inner class MyOnPageChangeListener: ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            val themeBean = themeBeans[position] as SSEmoticonThemeBean?
            var tabPosition = if (position > currentIndex) {
                position + 1
            }else
            {
                position-1
            }
            // Clamps to the range 0 to size − 1: with 4 themes, a target of 4 becomes 3 and −1
            // becomes 0.
            if (tabPosition == themeBeans.size) {
                tabPosition--
            } else if (tabPosition < 0) {
                tabPosition = 0
            }

            // The adapter gets the old and the new index before currentIndex is overwritten, so it
            // can move the highlight from one tab to the other.
            tabItemAdapter!!.setCurrentId(currentIndex, position)
            currentIndex = position
            viewPager.setCurrentItem(currentIndex, true)
            tabLayout.layoutManager!!.scrollToPosition(tabPosition)

            // Loads the page's data only if it is empty and logs its THEME_ID. Any exception here,
            // such as missing arguments, is printed and does not stop the page change.
            try {
                val fragment = fragmentList[currentIndex]
                if (fragment.isAdded) {
                    val themeId = fragment.arguments!!.getInt("THEME_ID")
                    if (fragment is SSReconmmendFragment) {
                        fragment.loadDataIfEmpty(true)
                    } else if (fragment is DailyNewListFragment) {
                        fragment.reloadIfEmpty()
                    } else if (fragment is RandomCaricatureListFragment) {
                        fragment.reloadIfEmpty()
                    }
                    FBEvent.logEvent(FBEventTypes.Home_CategoryName, themeId.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}


        override fun onPageScrollStateChanged(state: Int) {}
    }


}
