package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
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
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Util
import net.telrevan.aimee.R
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageRedDotNumResult
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity
import net.telrevan.aimee.emoticon.activity.HomeHistoryAdapter
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.activity.message.MessageListActivity
import net.telrevan.aimee.emoticon.activity.ui.home.MyTabLayout
import net.telrevan.aimee.emoticon.fragment.DailyNewListFragment
import net.telrevan.aimee.emoticon.fragment.RandomCaricatureListFragment
import net.telrevan.aimee.emoticon.fragment.anewfragment.SSReconmmendFragment
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes

class EmoticonScrollingFragmentNew : BaseMainFragment(), TextView.OnEditorActionListener {
    private var fragmentAdapter: FragmentAdapter? = null
    lateinit var headinfos: ArrayList<HeadInfoBean>

    private var themeBeans = ArrayList<SSEmoticonThemeBean>()
    lateinit var activity: MainHomeActivity
    lateinit var cltpp: CoordinatorLayout
    private lateinit var appBarLayout: AppBarLayout
    private var fragmentList = ArrayList<Fragment>()
    private var tabItemAdapter: TabItemAdapter? = null
    internal var myOnPageChangeListener: EmoticonScrollingFragmentNew.MyOnPageChangeListener? = null
    private var currentIndex: Int = 0
    private lateinit var llt_bbparent: RelativeLayout
    private lateinit var img_bbclose: ImageView
    private lateinit var llt_bb: LinearLayout

    lateinit var homesearch_rlt_parent: RelativeLayout
    lateinit var homesearch_bg: View
    private lateinit var homesearch_llt_parent: LinearLayout
    private lateinit var homesearch_back: ImageView
    private lateinit var homesearch_et: EditText
    private lateinit var homesearch_llt_bottom: LinearLayout
    private lateinit var homesearch_lv: RecyclerView
    var homeHistoryAdapter: HomeHistoryAdapter? = null
    private lateinit var iv_vip: ImageView
    private lateinit var rl_message: RelativeLayout
    private lateinit var tv_message: TextView
    private lateinit var iv_message: ImageView
    private lateinit var toolbar: Toolbar

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: MyTabLayout

    private fun findWeight() {

        val rootView = thisView
        viewPager = rootView.findViewById(R.id.viewPager)
        tabLayout = rootView.findViewById(R.id.tabLayout)
        toolbar = rootView.findViewById(R.id.toolbar)
        //自定义标题栏
        activity.setSupportActionBar(toolbar)
        toolbar.setOnMenuItemClickListener(onMenuItemClick)
        toolbar.setNavigationOnClickListener {
            // Posted, so the search bar opens after the current click has finished dispatching.
            toolbar.post {
                openSearchBar()
            }
        }
        toolbar.setOnClickListener {
            toolbar.post {
                openSearchBar()
            }
        }
        iv_vip = rootView.findViewById<ImageView>(R.id.iv_vip)
        rl_message = rootView.findViewById<RelativeLayout>(R.id.rl_message)
        tv_message = rootView.findViewById<TextView>(R.id.tv_message)
        iv_message = rootView.findViewById<ImageView>(R.id.iv_message)
        cltpp = rootView.findViewById(R.id.cltpp)
        // The top padding equals the saved status bar height, so content starts below the status
        // bar.
        cltpp.setPadding(0, ScreenConstants.getSavedStatusBarHeight(), 0, 0)
        appBarLayout = rootView.findViewById<AppBarLayout>(R.id.appBarLayout)
        llt_bbparent = rootView.findViewById(R.id.llt_bbparent)
        img_bbclose = rootView.findViewById(R.id.img_bbclose)
        llt_bb = rootView.findViewById(R.id.llt_bb)
        homesearch_rlt_parent = rootView.findViewById(R.id.homesearch_rlt_parent)
        // The search overlay gets the same status bar offset as the main layout.
        homesearch_rlt_parent.setPadding(0, ScreenConstants.getSavedStatusBarHeight(), 0, 0)
        homesearch_bg = rootView.findViewById<View>(R.id.homesearch_bg)
        homesearch_llt_parent = rootView.findViewById<LinearLayout>(R.id.homesearch_llt_parent)
        homesearch_back = rootView.findViewById<ImageView>(R.id.homesearch_back)
        homesearch_et = rootView.findViewById<EditText>(R.id.homesearch_et)
        homesearch_llt_bottom = rootView.findViewById<LinearLayout>(R.id.homesearch_llt_bottom)
        homesearch_lv = rootView.findViewById<RecyclerView>(R.id.homesearch_lv)
    }

    private val onMenuItemClick = (Toolbar.OnMenuItemClickListener { item ->
        val id = item.getItemId()
        if (id == R.id.action_tocreate) {
            activity.showSubscriptionWindow()
        }
        // Every menu item is reported as handled. Only action_tocreate does anything.
        true
    })

    var jumptype =0

    //region 初始化信息
    private fun initViews() {
        StatusBarUtil.setStatusBar(activity)
        setHasOptionsMenu(true)
        this.headinfos = HeadManager.getInstance().headInfos
        // All heads start unchecked, so the first tab reports clientVersion "6" until a head is
        // checked.
        for (i in headinfos.indices) {
            headinfos[i].isChecked = false
        }
        findWeight()
        initSearch()
        img_bbclose.setOnClickListener {
            llt_bbparent.visibility = View.GONE
        }
        llt_bb.setOnClickListener {
            activity.showSubscriptionWindow()
        }
        iv_vip.setOnClickListener {
            activity.showSubscriptionWindow()
        }
        iv_message.setOnClickListener {
            if (UserInfoManager.isLogin()) {
                startActivity(Intent(activity, MessageListActivity::class.java))
            } else {
                SSLoginActUtil.startSignIn(
                    activity,
                    object : NewLoginCallback {
                        override fun callback() {
                            //登录成功调用
                            reloadDataWhenLoginOrVipChanged()
                        }
                    })
            }
        }

        // jumptype is consumed once, so a later call to initViews does not jump to the daily-new
        // page again.
        if (jumptype == 1) {
            toDailyNew()
            jumptype = 0
        }
    }
    //endregion


    fun reloadDataWhenLoginOrVipChanged() {
        resetBannerInfo()
        // Only attached pages are refreshed. The others build fresh state when they are created.
        for (fragment in fragmentList) {
            if (fragment.isAdded) {
                fragment.requireArguments().getInt("THEME_ID")
                if (fragment is SSReconmmendFragment) {
                    (fragment as SSReconmmendFragment).refreshAdapter()
                } else if (fragment is RandomCaricatureListFragment) {
                    (fragment as RandomCaricatureListFragment).refreshAdapter()
                } else if (fragment is DailyNewListFragment) {
                    fragment.refreshAdapter()
                }
            }
        }
    }
    //region 初始化数据
    private fun initThemeData() {

        val tabNames = ArrayList<String>()
        var themeBean = SSEmoticonThemeBean()
        themeBean.setName("comicgif")
        themeBean.setId(-14)
        // fragmentList order must match tabNames order: page 0 is the RandomCaricature list
        // ("all"), page 1 is daily new ("new"), and page 2 is EmoticonsFragment ("recommend").
        // toDailyNew relies on index 1.
        fragmentList.add(
            RandomCaricatureListFragment.newInstance(
                themeBean,
                0
            )
        )

        themeBean = SSEmoticonThemeBean()
        themeBean.setName("daily new")
        themeBean.setId(-6)
        fragmentList.add(
            DailyNewListFragment.newInstance(
                themeBean,
                1
            )
        )
        fragmentList.add(EmoticonsFragment())
        tabNames.add(getString(R.string.material_tab_all))
        tabNames.add(getString(R.string.material_tab_new))
        tabNames.add(getString(R.string.material_tab_recommend))
        for (tabName in tabNames) {
            tabLayout.addTab(tabLayout.newTab().setText(tabName))
        }

        fragmentAdapter = FragmentAdapter(childFragmentManager, tabNames)
        viewPager.adapter = fragmentAdapter
        // A limit of 2 on either side keeps all three pages alive whichever page is current.
        viewPager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(viewPager)
        // Custom tab views are set after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter's page titles. Index 0 is passed, so the first tab starts in the
        // selected style.
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)!!.setCustomView(fragmentAdapter!!.getTabView(i, 0))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // clientVersion is "0" only when the first tab is selected and at least one head is
            // checked. Every other tab, or the first tab with no checked head, sets "6".
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelectState(tab, true)
                if (tab.position == 0) {
                    CrashApplicationLike.getInstance().clientVersion = "6"
                    val size: Int = HeadManager.getInstance().headInfos.size
                    for (i in 0 until size) {
                        if (HeadManager.getInstance().headInfos.get(i).isChecked) {
                            CrashApplicationLike.getInstance().clientVersion = "0"
                        }
                    }
                } else {
                    CrashApplicationLike.getInstance().clientVersion = "6"
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabSelectState(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            fun setTabSelectState(tab: TabLayout.Tab, selected: Boolean) {
                // customView may be null, and setTabImage would then fail. The exception is caught
                // so tab switching continues.
                try {
                    val tabView = tab.customView
                    val position = tab.position
                    fragmentAdapter!!.setTabImage(position, selected, false, tabView!!)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        })

    }
    fun toDailyNew(){
        // Index 1 is the daily-new page in fragmentList.
        currentIndex=1
        viewPager.setCurrentItem(currentIndex, true)
    }


    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            val itemBean = themeBeans.get(position)
            tabItemAdapter!!.setCurrentId(currentIndex, position)
            currentIndex = position
            viewPager.setCurrentItem(currentIndex, true)
            try {
                val fragment = fragmentList.get(position)
                // Pages not yet attached have no arguments or views to load into, so they are
                // skipped.
                if (!fragment.isAdded) {
                    return
                }
                val themeId = fragment.requireArguments().getInt("THEME_ID")
                if (fragment is SSReconmmendFragment) {
                    (fragment as SSReconmmendFragment).loadDataIfEmpty(true)
                } else if (fragment is DailyNewListFragment) {
                    (fragment as DailyNewListFragment).reloadIfEmpty()

                } else if (fragment is RandomCaricatureListFragment) {
                    (fragment as RandomCaricatureListFragment).reloadIfEmpty()
                }
                FBEvent.logEvent(FBEventTypes.Home_CategoryName, themeId.toString())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    //endregion

    //region 搜索
    internal fun initSearch() {
        homesearch_lv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        homeHistoryAdapter = HomeHistoryAdapter(activity)
        homeHistoryAdapter!!.setOnItemClickListener { text ->
            closeSearchBar(true)
            gotoSearch(text)
        }
        homesearch_lv.adapter = homeHistoryAdapter
        homesearch_et.setOnEditorActionListener(this)
        homesearch_back.setOnClickListener {
            closeSearchBar(false)
        }
        homesearch_bg.setOnClickListener {
            closeSearchBar(false)
        }
    }

    /**
     * Only the IME search action is handled. It is always consumed, even when empty, but the bar
     * closes only when a search actually starts.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val search = homesearch_et.text.toString()
            if (gotoSearch(search)) {
                closeSearchBar(true)
            }
            return true
        }
        return false
    }

    internal fun gotoSearch(search: String): Boolean {
        // An empty query starts nothing and returns false, so the caller keeps the search bar
        // open.
        if (TextUtils.isEmpty(search)) {
            return false
        }
        val intent = Intent(activity, EmoticonSearchActivity::class.java)
        intent.putExtra("content", search)
        startActivity(intent)
        return true
    }

    /**
     * The keyboard is hidden here only when leaving for a search; on a plain close with the reveal
     * animation, it is hidden when the reveal finishes.
     */
    internal fun closeSearchBar(gotoSearch: Boolean) {
        showSearchLayout(false)
        if (gotoSearch) {
            hideKeyBoard()
        }
        // The field is cleared on every close, so a reopened bar starts empty.
        homesearch_et.setText("")
    }
    internal fun resetBannerInfo() {
        // Subscribers never see the banner again. It is not shown back here if the subscription
        // ends.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            llt_bbparent.visibility = View.GONE
        }
        // The index is checked against the list size because resetBannerInfo can run before the
        // pages are built.
        if (currentIndex<fragmentList.size) {
            val fragment = fragmentList.get(currentIndex)
            if (fragment.isAdded) {

                // GIF playback on the current page stops before the pages refresh.
                if (fragment is RandomCaricatureListFragment) {
                    (fragment as RandomCaricatureListFragment).stopGifs()
                }

            }
        }

    }

    override fun canBack(): Boolean {

        // While the search overlay is open, back closes it and is consumed instead of leaving the
        // screen.
        if (homesearch_rlt_parent.visibility == View.VISIBLE) {
            closeSearchBar(false)
            return false
        }
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The overlay is closed when this tab is hidden, so it is not still open when the tab
        // returns.
        if (hidden) {
            showSearchLayout(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // The unread-message badge is refreshed each time the fragment resumes.
        getExistsUserBacklist()
    }

    private fun getExistsUserBacklist() {
        // Logged-out users get no request, so the badge keeps its last state.
        if (UserInfoManager.isLogin()) {
          RequestManage.Inst(activity).getMessageRedDotNum(UserInfoManager.instance().userToken,object :
              BaseReqListener<MessageRedDotNumResult>(){
              override fun onSuccess(result: MessageRedDotNumResult?) {
                  // Success and failure both dismiss the loading dialog.
                  UIUtil.getInstance().dismissDialog()
                  // A positive count shows the badge with that number. Zero or less hides it.
                  if (result!!.response > 0) {
                      rl_message.setVisibility(View.VISIBLE)
                      tv_message.setText(result.response.toString() + "")
                  } else {
                      rl_message.setVisibility(View.GONE)
                  }
              }
              override fun onFail(types: ServerErrorTypes?) {
                  UIUtil.getInstance().dismissDialog()
              }
          })
        }
    }

    // Resets the clicked flag one second later
    private fun restoreClickableState() {
        tabLayout.postDelayed({
            clicked = false
        }, 1000)
    }

   inner class FragmentAdapter(fm: FragmentManager, var titles: List<String>) :
        FragmentStatePagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return titles.get(position)
        }

        /**
         * The page count comes from fragmentList, so titles must hold at least as many entries for
         * getPageTitle.
         */
        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList.get(position)
        }

        fun getTabView(position: Int, currentIndex: Int): View {
            val v = LayoutInflater.from(activity).inflate(R.layout.mine_tablayout_item, null)

            setTabImage(position, currentIndex == position, false, v)
            return v
        }

        @SuppressLint("NewApi")
        fun setTabImage(position: Int, isSelected: Boolean, isImportant: Boolean, v: View) {

            val tv_name = v.findViewById<TextView>(R.id.tab_name)
            val tv_line = v.findViewById<TextView>(R.id.tab_line)
            // Positions beyond the title list leave the tab view unchanged instead of throwing.
            if (titles.size > position) {
                tv_name.setText(titles.get(position))
                if (isSelected) {
                    tv_name.setTextAppearance(R.style.TabLayoutTextSelected)
                    tv_line.setVisibility(View.VISIBLE)
                } else {
                    tv_name.setTextAppearance(R.style.TabLayoutTextUnSelected)
                    tv_line.setVisibility(View.GONE)
                }
            }
        }
    }

    internal fun openSearchBar() {
        homeHistoryAdapter!!.freshDatas()
        showSearchLayout(true)
        openKeyBoard()
    }

    /**
     * Opening and closing run in opposite orders. Opening reveals the bar first and grows the
     * history list once the reveal ends. Closing collapses the list first, then hides the bar
     * through showSearchBar(false).
     */
    internal fun showSearchLayout(show: Boolean) {
        if (show) {
            showSearchBar(show)
        } else {
            showHistoryList(show)
        }
    }

    private var clicked = false

    internal fun showHistoryList(open: Boolean) {
        if (open) {
            val anim = ValueAnimator.ofInt(
                0,
                Math.min(4, homeHistoryAdapter!!.beans.size) * Util.dip2px(
                    activity,
                    46f
                )
            )
            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.duration = 300
            anim.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                homesearch_llt_bottom.getLayoutParams().height = value
                homesearch_llt_bottom.requestLayout()
            }
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                    if (!open) {
                        showSearchBar(false)
                    }
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })
            anim.start()

        } else {
            // On close the list collapses at once with no animation, before the bar itself is
            // hidden.
            homesearch_llt_bottom.getLayoutParams().height = 0
            homesearch_llt_bottom.requestLayout()
            showSearchBar(false)

        }


        val alphaAnimation = AlphaAnimation(if (open) 0f else 1f, if (open) 1f else 0f)
        alphaAnimation.duration = 300
        homesearch_bg.startAnimation(alphaAnimation)
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // On close the background stays in layout until the fade ends, then becomes GONE. On
            // open it is made visible right after the fade starts.
            override fun onAnimationEnd(animation: Animation) {
                if (!open) {
                    homesearch_bg.setVisibility(View.GONE)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        if (open) {
            homesearch_bg.setVisibility(View.VISIBLE)
        }
    }

    internal fun showSearchBar(open: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showSearchBarWithAnim(open)
        } else {
            // Below API 21 there is no circular reveal, so visibility switches at once and the
            // history list opens immediately.
            if (open) {
                homesearch_rlt_parent.setVisibility(View.VISIBLE)
                showHistoryList(true)
            } else {
                homesearch_rlt_parent.setVisibility(View.INVISIBLE)
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    internal fun showSearchBarWithAnim(open: Boolean) {
        val w = ScreenConstants.getScreenWidth()
        val h = toolbar.getHeight()
        // The reveal radius runs between 0 and the screen width less 90dp. A 1080 px screen at
        // density 3 gives 1080 - 270 = 810 px.
        val endValue = (w - Util.dip2px(activity, 90f))
        val margin = Util.dip2px(activity, 10f)
        val x = margin
        // The reveal is centred 10dp from the left edge and 5dp above the toolbar's vertical
        // middle.
        val y = h / 2 - Util.dip2px(activity, 5f)
        val f: Animator
        if (open) {
            f = ViewAnimationUtils.createCircularReveal(
                homesearch_llt_parent,
                x,
                y,
                0f,
                endValue.toFloat()
            )
        } else {
            f = ViewAnimationUtils.createCircularReveal(
                homesearch_llt_parent,
                x,
                y,
                endValue.toFloat(),
                0f
            )
        }
        f.duration = 300
        f.interpolator = DecelerateInterpolator()
        f.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!open) {
                    super.onAnimationEnd(animation)
                    homesearch_rlt_parent.setVisibility(View.INVISIBLE)
                    hideKeyBoard()
                } else {
                    showHistoryList(true)
                }
            }
        })
        // The container must be visible before the reveal starts, or nothing is drawn. On close it
        // is made invisible only in onAnimationEnd, so the shrinking circle stays visible.
        if (open) {

            homesearch_rlt_parent.setVisibility(View.VISIBLE)
        }
        f.start()
    }

    internal fun openKeyBoard() {
        // Focus is requested first, because showSoftInput acts on the focused view.
        homesearch_et.requestFocus()
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(homesearch_et, 0)

    }

    internal fun hideKeyBoard() {
        val imm =
            homesearch_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(homesearch_et.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    //endregion

    override fun getLayoutID(): Int {
        return R.layout.fragment_emoticon_scrolling
    }

    override fun initActivity() {
        activity = getActivity() as MainHomeActivity
    }

    override fun initData() {
        initThemeData()
    }

    override fun initView() {
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }


}
