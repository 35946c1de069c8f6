package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.Manifest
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
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.utils.Util

import net.telrevan.aimee.R
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.meaasge.MessageRedDotNumResult
import net.telrevan.aimee.camera.activity.CustomCameraActivity
import net.telrevan.aimee.crash.PermissionInterceptor
import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity
import net.telrevan.aimee.emoticon.activity.HomeHistoryAdapter
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.activity.message.MessageListActivity
import net.telrevan.aimee.emoticon.activity.ui.home.MyTabLayoutNew
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.loading.UIUtil

/**
 * 新版的社区
 */

class NewSocialFragment() : BaseMainFragment(), TextView.OnEditorActionListener {


    lateinit var viewPager: ViewPager
    lateinit var tabLayout: MyTabLayoutNew
    lateinit var appBarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var fab: FloatingActionButton
    lateinit var cltpp: CoordinatorLayout
    private val fragmentList = ArrayList<Fragment>()
    lateinit var activity: MainHomeActivity
    private lateinit var iv_vip: ImageView
    private lateinit var rl_message: RelativeLayout
    private lateinit var tv_message: TextView
    private lateinit var iv_message: ImageView
    lateinit var fragmentHotSocial: HotSocialFragment
    lateinit var fragmentNewSocial: NewestSocialFragment
    lateinit var fragmentFollowSocial: FollowSocialFragment

    private lateinit var fragmentAdapter: MinePagerAdapter

    //搜索layout
    private lateinit var homesearch_llt_parent: LinearLayout
    private lateinit var homesearch_rlt_parent: RelativeLayout
    private lateinit var homesearch_back: ImageView
    private lateinit var homesearch_llt_bottom: LinearLayout
    private lateinit var homesearch_et: EditText
    private lateinit var homesearch_bg: View
    private lateinit var homesearch_lv: RecyclerView
    var tabPosition = 0;

    /**
     * 绑定布局
     */
    override fun getLayoutID(): Int {
        return R.layout.fragment_social_new
    }


    override fun initActivity() {
        // The host must be a MainHomeActivity; any other host makes this cast throw.
        activity = getActivity() as MainHomeActivity
    }

    private fun onToolbarPermissionClick(view: View?) {
        permissonOpen(1)
    }

    private fun onCameraClick(view: View?) {
        startActivity(Intent(activity, CustomCameraActivity::class.java))
    }

    private fun onSearchBackClick(view: View?) {
        closeSearchBar(false)
    }

    private fun onSearchBackgroundClick(view: View?) {
        closeSearchBar(false)
    }

    private fun onMessagePermissionClick(view: View?) {
        permissonOpen(2)
    }

    fun onSubscriptionClick(view: View?) {
        activity.showSubscriptionWindow()
    }


    private val onMenuItemClick = object : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            // Handle menu item selection
            if (item!!.itemId == R.id.action_tocreate) {
                activity.showSubscriptionWindow()
                return true
            }
            return true
        }
    }

    override fun initData() {
    }

    override fun initView() {
        StatusBarUtil.setStatusBar(activity)

        setHasOptionsMenu(true)
        viewPager = thisView.findViewById(R.id.viewPager)
        appBarLayout = thisView.findViewById(R.id.appBarLayout)
        tabLayout = thisView.findViewById(R.id.tabLayout)
        cltpp = thisView.findViewById(R.id.cltpp)
        // Top padding equal to the status bar height keeps the content below the status bar. The
        // search overlay at 182 gets the same padding.
        cltpp.setPadding(0, ScreenConstants.getSavedStatusBarHeight(), 0, 0)
        toolbar = thisView.findViewById(R.id.toolbar)
        activity.setSupportActionBar(toolbar)

        toolbar.setOnMenuItemClickListener(onMenuItemClick)

        // Both the navigation icon and a tap on the toolbar itself open the search.
        toolbar.setNavigationOnClickListener(fun(p0: View?) {
            onToolbarPermissionClick(p0)
        });

        toolbar.setOnClickListener(fun(p0: View?) {
            onToolbarPermissionClick(p0)
        });


        iv_vip = thisView.findViewById(R.id.iv_vip)
        rl_message = thisView.findViewById(R.id.rl_message)
        tv_message = thisView.findViewById(R.id.tv_message)
        iv_message = thisView.findViewById(R.id.iv_message)
        //搜索逻辑
        homesearch_rlt_parent = thisView.findViewById(R.id.homesearch_rlt_parent)
        homesearch_rlt_parent.setPadding(0, ScreenConstants.getSavedStatusBarHeight(), 0, 0)
        homesearch_bg = thisView.findViewById(R.id.homesearch_bg)
        homesearch_llt_parent = thisView.findViewById(R.id.homesearch_llt_parent)
        homesearch_back = thisView.findViewById(R.id.homesearch_back)
        homesearch_et = thisView.findViewById(R.id.homesearch_et)
        homesearch_llt_bottom = thisView.findViewById(R.id.homesearch_llt_bottom)
        homesearch_lv = thisView.findViewById(R.id.homesearch_lv)
        initViewPager()
        initSearch()
        fab = thisView.findViewById(R.id.fab)

        fab.setOnClickListener(fun(v: View?) {
            onCameraClick(v)
        })

        if (false) {
            iv_vip.setOnClickListener(fun(v: View?) {
                onSubscriptionClick(v)
            })
        } else {
            iv_vip.visibility = View.GONE
        }

        iv_message.setOnClickListener(fun(v: View?) {
            onMessagePermissionClick(v)
        })

    }

    private fun initViewPager() {

        val titlesList = ArrayList<String>()
        fragmentHotSocial = HotSocialFragment()
        fragmentNewSocial = NewestSocialFragment()
        fragmentFollowSocial = FollowSocialFragment()
        fragmentList.add(fragmentHotSocial)
        fragmentList.add(fragmentNewSocial)
        fragmentList.add(fragmentFollowSocial)
        titlesList.add(getString(R.string.mojiworld_switch_hot))
        titlesList.add(getString(R.string.mojiworld_switch_newest))
        titlesList.add(getString(R.string.mojiworld_switch_following))
        for (title in titlesList) {
            tabLayout.addTab(tabLayout.newTab().setText(title), activity)
        }
        // childFragmentManager is used because the pages are nested inside this fragment.
        fragmentAdapter = MinePagerAdapter(this.childFragmentManager, titlesList)
        viewPager.adapter = fragmentAdapter
        // With three pages, a limit of 2 keeps every page alive whichever page is showing.
        viewPager.offscreenPageLimit = 2

        tabLayout.setupWithViewPager(viewPager)
        //绑定tab布局
        val tabCount = tabLayout.tabCount
        // Custom tab views must be set after setupWithViewPager, because that call rebuilds every
        // tab from the adapter's page titles and drops the tabs added above. Passing selection 0
        // draws the first tab as selected.
        for (i in 0 until tabCount) {
            val tab: TabLayout.Tab = tabLayout.getTabAt(i)!!
            tab.setCustomView(
                fragmentAdapter.getTabView(
                    i,
                    0
                )
            )
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelectState(tab, true)
                // tabPosition follows the selected tab and is read by sSocialToPosition.
                tabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabSelectState(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            private fun setTabSelectState(tab: TabLayout.Tab, isSelected: Boolean) {
                // A tab with no custom view makes view!! throw. The exception is caught and
                // printed, so selection still proceeds.
                try {
                    val view = tab.customView
                    val position = tab.position
                    fragmentAdapter.setTabImage(position, isSelected, view!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    inner class MinePagerAdapter(fm: FragmentManager, titles: List<String>) :
        FragmentStatePagerAdapter(fm) {

        var titles: List<String>

        init {
            this.titles = titles
        }

        override fun getItem(position: Int): Fragment {
            // The same instances from fragmentList are returned each time. titles must be at least
            // as long as fragmentList, because getPageTitle indexes it by the same position.
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        @SuppressLint("InflateParams")
        fun getTabView(position: Int, selection: Int): View {
            val context = this@NewSocialFragment.context
            val view = LayoutInflater.from(context).inflate(R.layout.mine_tablayout_item, null)
            setTabImage(position, selection == position, view)
            return view
        }

        @SuppressLint("NewApi")
        fun setTabImage(position: Int, ifSelect: Boolean, view: View) {
            val txt_title: TextView = view.findViewById(R.id.tab_name)
            val tab_line: TextView = view.findViewById(R.id.tab_line)
            // Positions with no title leave the view untouched.
            if (titles.size > position) {
                txt_title.text = titles[position]
                if (ifSelect) {
                    txt_title.setTextAppearance(R.style.TabLayoutTextSelected)
                    tab_line.visibility = View.VISIBLE
                } else {
                    txt_title.setTextAppearance(R.style.TabLayoutTextUnSelected)
                    tab_line.visibility = View.GONE
                }
            }
        }

    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hiding this fragment collapses any open search layout.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            showSearchLayout(false)
        }
    }

    /**
     * 1 opens the search bar and 2 opens the message list. Both require READ_MEDIA_IMAGES and
     * READ_MEDIA_VIDEO. When those are missing, only the request is made and the callbacks take no
     * action, so the user has to tap again once access is granted.
     */
    fun permissonOpen(intType: Int) {
        if (XXPermissions.isGranted(
                activity, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        ) {
            when (intType) {
                1 -> {
                    // Posted so the reveal runs after the click returns. The reveal reads
                    // toolbar.height for its centre.
                    toolbar.post {
                        openSearchBar()
                    }
                }

                2 -> {
                    if (UserInfoManager.isLogin()) {
                        startActivity(Intent(activity, MessageListActivity::class.java))
                    } else {
                        // After a successful login the message list opens. A failed login leaves
                        // the screen as it is.
                        SSLoginActUtil.startSignIn(activity, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                startActivity(
                                    Intent(
                                        activity,
                                        MessageListActivity::class.java
                                    )
                                )
                            }

                            override fun onFail(code: Int) {
                            }
                        })
                    }
                }
            }
        } else {

            XXPermissions.with(activity).permission(
                Manifest.permission.READ_MEDIA_IMAGES
            )
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .interceptor(
                    PermissionInterceptor()
                )
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {

                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {

                    }
                })
        }
    }

    /**
     * 获取数据
     */
    private fun getExistsUserBacklist() {
        // Logged-out users get no request, so the badge keeps whatever state it already had.
        if (!UserInfoManager.isLogin()) {
            return
        }
        RequestManage.Inst(activity).getMessageRedDotNum(UserInfoManager.instance().userToken,
            object : BaseReqListener<MessageRedDotNumResult>() {

                override fun onSuccess(result: MessageRedDotNumResult?) {
                    UIUtil.getInstance().dismissDialog()
                    // response is the unread count. Any value above zero shows the badge with that
                    // number; zero or less hides it.
                    if (result!!.response > 0) {
                        rl_message.visibility = View.VISIBLE
                        tv_message.text = result.response.toString()
                    } else {
                        rl_message.visibility = View.GONE
                    }
                }

                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                }
            })
    }

    /**
     * While the search layout is open, back closes it and returns false, so the press goes no
     * further.
     */
    override fun canBack(): Boolean {
        //需要关闭搜索
        if (homesearch_rlt_parent.visibility == View.VISIBLE) {
            closeSearchBar(false)
            return false
        }
        return true
    }

    internal fun closeSearchBar(hideKeyBoard: Boolean) {
        showSearchLayout(false)
        if (hideKeyBoard)
            hideKeyBoard()
        // The text is cleared after the close starts, so reopening always begins empty.
        homesearch_et.setText("")
    }

    override fun onResume() {
        super.onResume()
        // The badge count is fetched again on every resume, so it updates after returning from the
        // message list.
        getExistsUserBacklist()
    }

    override fun onVipChanged() {
        super.onVipChanged()
    }


    //*****************回调*****************
    fun onSearchSubmit(text: String) {
        // History taps close the bar and hide the keyboard before opening the search screen.
        closeSearchBar(true)
        gotoSearch(text)
    }

    //*****************search*****************
    internal fun initSearch() {
        homesearch_lv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        homeHistoryAdapter = HomeHistoryAdapter(activity)
        homeHistoryAdapter!!.setOnItemClickListener { text ->
            onSearchSubmit(text)
        }
        homesearch_lv.adapter = homeHistoryAdapter
        homesearch_et.setOnEditorActionListener(this)
        homesearch_back.setOnClickListener(fun(v: View?) {
            onSearchBackClick(v)
        })
        homesearch_bg.setOnClickListener(fun(v: View?) {
            onSearchBackgroundClick(v)
        })
    }

    /**
     * The search key closes the bar only when a search actually starts. Empty text keeps the bar
     * open, but the action is still consumed.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (gotoSearch(homesearch_et.text.toString())) {
                closeSearchBar(true)
            }
            return true
        }
        return false
    }

    /**
     * Returns false and opens nothing for empty text. Otherwise the text goes to the search screen
     * under the "content" extra.
     */
    internal fun gotoSearch(key: String): Boolean {
        if (TextUtils.isEmpty(key)) {
            return false
        }
        val intent = Intent(this.activity, EmoticonSearchActivity::class.java)
        intent.putExtra("content", key)
        startActivity(intent)
        return true
    }

    //*****************共有操作*****************
    internal fun hideKeyBoard() {
        //关闭软键盘
        val imm: InputMethodManager =
            homesearch_et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(homesearch_et.windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    internal fun openKeyBoard() {
        // Focus is requested first because the soft keyboard is shown only for the focused view.
        homesearch_et.requestFocus()
        //弹出键盘
        val imm: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(homesearch_et, 0);
    }

    internal fun openSearchBar() {
        // The history is refreshed before the layout is shown, so the list height is computed from
        // the current entry count.
        homeHistoryAdapter!!.freshDatas()
        showSearchLayout(true)
        openKeyBoard()
    }

    /**
     * Opening and closing run in opposite orders. Opening reveals the bar first, and the history
     * list expands when the reveal ends. Closing collapses the list to zero height at once, then
     * hides the bar.
     */
    internal fun showSearchLayout(show: Boolean) {
        if (show) {
            showSearchBar(show)
        } else {
            showHistoryList(show)
        }
    }

    internal fun showSearchBar(show: Boolean) {
        // Circular reveal needs API 21. Below that the bar is shown or hidden with no animation,
        // and the list opens straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showSearchBarWithAnim(show)
        } else {
            homesearch_rlt_parent.visibility = if (show) View.VISIBLE else View.INVISIBLE
            if (show) {
                showHistoryList(true)
            }
        }
    }

    internal fun showSearchBarWithAnim(show: Boolean) {
        // The reveal circle is centred 10dp from the left and 5dp above the toolbar's vertical
        // middle. Its radius is the screen width minus 90dp, so on a 1080px screen at 3x density
        // it is 1080 - 270 = 810px.
        val cx = Util.dip2px(activity, 10f)
        val cy = toolbar.height / 2 - Util.dip2px(activity, 5f)
        val minDis = ScreenConstants.getScreenWidth() - Util.dip2px(activity, 90f)
        var animator: Animator
        if (show) {
            animator =
                ViewAnimationUtils.createCircularReveal(
                    homesearch_llt_parent,
                    cx,
                    cy,
                    0f,
                    minDis.toFloat()
                )
        } else {
            animator =
                ViewAnimationUtils.createCircularReveal(
                    homesearch_llt_parent,
                    cx,
                    cy,
                    minDis.toFloat(),
                    0f
                )
        }
        animator.duration = 300
        animator.interpolator = DecelerateInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // A finished hide also dismisses the keyboard, even when closeSearchBar was called
                // with false.
                if (!show) {
                    super.onAnimationEnd(animation)
                    homesearch_rlt_parent.visibility = View.INVISIBLE
                    hideKeyBoard()
                } else {
                    showHistoryList(true)
                }
            }
        })
        // The parent must be visible before the reveal starts or nothing is drawn. When hiding, it
        // stays visible until onAnimationEnd makes it INVISIBLE.
        if (show) {
            homesearch_rlt_parent.visibility = View.VISIBLE
        }
        animator.start()
    }

    internal fun showHistoryList(show: Boolean) {
        if (show) {
            // The list grows to at most four rows of 46dp each. With 7 history entries it gets 4 *
            // 46 = 184dp; with 2 entries it gets 92dp; with none it stays at 0.
            val max =
                Math.min(4, homeHistoryAdapter!!.getBeans().size) * Util.dip2px(activity, 46f)
            var start = 0
            var end = max
            if (!show) {
                start = max
                end = 0
            }
            val animator = ValueAnimator.ofInt(start, end)
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 300
            animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                homesearch_llt_bottom.getLayoutParams().height = value
                homesearch_llt_bottom.requestLayout()
            })
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                    if (!show) {
                        showSearchBar(false)
                    }
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationStart(animator: Animator) {

                }

            })
            animator.start()
        } else {
            homesearch_llt_bottom.getLayoutParams().height = 0
            homesearch_llt_bottom.requestLayout()
            showSearchBar(false)
        }
        var startAlpha = 1f
        var endAlpha = 0f
        if (show) {
            startAlpha = 0f
            endAlpha = 1f
        }
        val alphaAnimation = AlphaAnimation(startAlpha, endAlpha)
        alphaAnimation.duration = 300
        homesearch_bg.startAnimation(alphaAnimation)
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation) {

            }

            // The dim background is made INVISIBLE only after its fade-out ends. The fade-in below
            // makes it visible first.
            override fun onAnimationEnd(p0: Animation) {
                if (!show) {
                    homesearch_bg.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationStart(p0: Animation) {

            }

        })
        if (show) {
            homesearch_bg.visibility = View.VISIBLE
        }
    }

    var homeHistoryAdapter: HomeHistoryAdapter? = null

    /**
     * Only the Hot page (0) and the Newest page (1) respond. The Following page (2) does nothing.
     */
    fun sSocialToPosition() {
        when (tabPosition) {
            0 -> {
                (fragmentAdapter.instantiateItem(viewPager, 0) as HotSocialFragment).sHotToPosition()
            }

            1 -> {
                (fragmentAdapter.instantiateItem(viewPager, 1) as NewestSocialFragment).sNewToPosition()
            }

            else -> {
            }
        }
    }

}
