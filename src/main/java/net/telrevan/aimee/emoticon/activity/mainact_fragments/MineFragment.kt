/*
 * Shows a user profile screen in one of two modes chosen by userId: 0 renders the signed-in user's
 * own page from UserInfoManager, with four tabbed lists, a changeable background image and a
 * settings entry, while a positive id fetches that user's public info and shows one list with
 * follow, subscription, blacklist and report controls. initView binds every view, wires the click
 * handlers, then calls initViewPager and freshLoginStatus, and freshLoginStatus runs again on
 * login and VIP changes to refill the header. Server calls go through RequestManage and report to
 * listeners that toggle the follow, subscription and blacklist views and flags, which later taps
 * read to pick the next request. A new background runs from the gallery picker through the crop
 * activity in onActivityResult to updateRequest, which uploads it and saves its path.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID
import kotlin.math.abs
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.HeadSynActivity
import net.telrevan.aimee.aa_avator_sync.HeadSynUtil
import net.telrevan.aimee.aa_complaints.ComplaintsAct
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import net.telrevan.aimee.anewrequests.serverbeans.blacklist.ExistsUserBlackListResult
import net.telrevan.aimee.anewrequests.serverbeans.subscription.ExistsUserResult
import net.telrevan.aimee.cache.view.CachedImageCircleView
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.crash.PermissionInterceptor
import net.telrevan.aimee.emoticon.activity.FollowActivity
import net.telrevan.aimee.emoticon.activity.ui.home.MyTabLayout
import net.telrevan.aimee.emoticon.fragment.FavoriteListFragment
import net.telrevan.aimee.emoticon.fragment.FavoriteListFragmentC
import net.telrevan.aimee.emoticon.fragment.socials.SocialFragment4Liked
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.set.activity.DetailUserActivity
import net.telrevan.aimee.set.activity.SetActivityNew
import net.telrevan.aimee.set.activity.UpdateUserSignActivity
import net.telrevan.aimee.set.entity.local.RelationshipsBean
import net.telrevan.aimee.set.entity.local.RelationshipsBeanResult
import net.telrevan.aimee.set.entity.local.SimpleUserInfoBean
import net.telrevan.aimee.set.entity.local.UserInfoBean
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.common.utils.BaseBeanUtil
import net.telrevan.aimee.utils.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.ImageCutUtils
import net.telrevan.aimee.utils.Print
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.config.UrlConfigs

/**
 * View.OnClickListener serves only btn_nologin and img_userhead, which initView registers with
 * this; every other view gets its own lambda listener.
 */
class MineFragment : BaseMainFragment, View.OnClickListener {

    /**
     * Created in initViewPager; its getItem and getCount read fragmentList directly, so the
     * adapter and the list must stay in step.
     */
    private lateinit var fragmentAdapter: MinePagerAdapter
    /**
     * Filled by initViewPager with four entries on the own page and one on another user's page;
     * initViewPager only appends, so it must run once per instance or pages would repeat.
     */
    private var fragmentList = ArrayList<Fragment>()
    lateinit var mActivity: FragmentActivity
    /**
     * shareId and headSrc are set by downLoadAvatar from the fetched public avatar and passed to
     * HeadSynActivity when img_avatar_add is tapped; until the avatar arrives they keep their
     * initial values.
     */
    private var shareId = ""
    private var headSrc = ""
    var isavatar = false
    /**
     * Set from the getExistsUser, getAddUser and getRemoveUser results; it decides whether a tap
     * on iv_subscription sends the remove or the add request.
     */
    var isSubscription = false
    /**
     * Picks which popup menu img_menu inflates, so the menu offers adding or removing the block
     * according to the last known server state.
     */
    var isExistsUserBlackList = false

    /**
     * The no-argument constructor leaves userId at 0, which selects the own-profile mode; the
     * other one takes the id of the user to show.
     */
    constructor() {}
    constructor(userid: Int) {
        this.userId = userid
    }

    /**
     * Request codes matched in onActivityResult: 100 for the gallery pick started by permission,
     * 200 for the crop started by pictureCropping.
     */
    val OPEN_ALBUM_CODE = 100
    val PICTURE_CROPPING_CODE = 200

    override fun getLayoutID(): Int {
        return R.layout.fragment_mine_new
    }

    /**
     * mActivity is lateinit, so this must run before initView and before any handler, all of which
     * use it.
     */
    override fun initActivity() {
        this.mActivity = activity as FragmentActivity
    }

    override fun initData() {
    }

    override fun initView() {

        // Starts with a transparent status bar; the AppBar offset listener below swaps between
        // this and a normal status bar as the header collapses.
        StatusBarUtil.setTransparent(mActivity)
        cltpp = thisView.findViewById(R.id.cltpp)
        viewPager = thisView.findViewById(R.id.viewPager)
        appBarLayout = thisView.findViewById(R.id.appBarLayout)
        collapseToolbarLayout = thisView.findViewById(R.id.collapseToolbarLayout)
        img_bg = thisView.findViewById(R.id.img_bg)
        titleViewTemp = thisView.findViewById(R.id.titleViewTemp)
        titleViewTemp.setRightIconShare(R.drawable.me_btn_share_white)
        titleView = thisView.findViewById(R.id.titleView)
        titleView.setRightIconShare(R.drawable.me_btn_share_black)
        titleViewTemp.setRightViewShareVisiable(true)
        titleView.setRightViewShareVisiable(true)
        iv_menu = thisView.findViewById(R.id.iv_menu)
        img_userhead = thisView.findViewById(R.id.img_userhead)
        tv_username = thisView.findViewById(R.id.tv_username)
        tv_likenumbers = thisView.findViewById(R.id.tv_likenumbers)
        tv_like_name = thisView.findViewById(R.id.tv_like_name)
        tabLayout = thisView.findViewById(R.id.tabLayout)
        btn_nologin = thisView.findViewById(R.id.btn_nologin)
        tv_vip = thisView.findViewById(R.id.tv_vip)
        rl_my_profile = thisView.findViewById(R.id.rl_my_profile)
        ll_my_userinfo = thisView.findViewById(R.id.ll_my_userinfo)
        tv_userid = thisView.findViewById(R.id.tv_userid)
        tv_user_signature = thisView.findViewById(R.id.tv_user_signature)
        tv_postnumbers = thisView.findViewById(R.id.tv_postnumbers)
        tv_post_name = thisView.findViewById(R.id.tv_post_name)
        ll_following = thisView.findViewById(R.id.ll_following)
        tv_following = thisView.findViewById(R.id.tv_following)
        tv_following_name = thisView.findViewById(R.id.tv_following_name)
        ll_follower = thisView.findViewById(R.id.ll_follower)
        tv_follower = thisView.findViewById(R.id.tv_follower)
        tv_follower_name = thisView.findViewById(R.id.tv_follower_name)
        rl_follow = thisView.findViewById(R.id.rl_follow)
        iv_subscription = thisView.findViewById(R.id.iv_subscription)
        ll_my_follow = thisView.findViewById(R.id.ll_my_follow)
        ll_my_following = thisView.findViewById(R.id.ll_my_following)
        tv_follow_back = thisView.findViewById(R.id.tv_follow_back)
        img_menu = thisView.findViewById(R.id.img_menu)
        rl_column_type = thisView.findViewById(R.id.rl_column_type)
        iv_column_type = thisView.findViewById(R.id.iv_column_type)
        cd_avatar = thisView.findViewById(R.id.cd_avatar)
        img_avatar_head = thisView.findViewById(R.id.img_avatar_head)
        img_avatar_add = thisView.findViewById(R.id.img_avatar_add)
        tv_avatar_name = thisView.findViewById(R.id.tv_avatar_name)
        rlt_bottom = thisView.findViewById(R.id.rlt_bottom)
        ll_empty_bottom = thisView.findViewById(R.id.ll_empty_bottom)
        rl_loading_img = thisView.findViewById<RelativeLayout>(R.id.rl_loading_img)
        // Tapping the background changes it only on the own page (userId <= 0): a signed-in user
        // goes to the permission and gallery flow that ends in updateRequest, anyone else is sent
        // to sign in.
        img_bg.setOnClickListener {
            if (userId <= 0) {
                if (UserInfoManager.isLogin()) {
                    permission()
                } else {
                    gotoLogin()
                }
            }
        }

        // Another user's page: hides the own-profile controls and the settings and share icons on
        // both toolbars, shows the menu, follow area and column switcher, and starts the avatar,
        // subscription, relationship and blacklist requests whose callbacks fill in the rest.
        if (userId > 0) {
            needShowBack = true
            tabLayout.visibility = View.GONE
            btn_nologin.visibility = View.GONE
            ll_my_userinfo.visibility = View.VISIBLE
            rl_my_profile.visibility = View.GONE
            ll_my_follow.visibility = View.VISIBLE
            titleViewTemp.setRightViewVisiable(false)
            titleViewTemp.setRightViewShareVisiable(false)
            titleView.setRightViewVisiable(false)
            titleView.setRightViewShareVisiable(false)
            img_menu.visibility = View.VISIBLE
            iv_menu.visibility = View.GONE
            rl_column_type.visibility = View.VISIBLE
            downLoadAvatar()
            titleView.setOnClickListener {
                fragmentMyContent.scrollToTop()
                scrollToTop(true)
            }
            // The menu resource is chosen at the moment of the tap from isExistsUserBlackList.
            // Adding to the blacklist needs a login first; removing is sent directly. Both share
            // items open the same share URL with userid set to this page's user.
            img_menu.setOnClickListener {
                val popup = PopupMenu(mActivity, it)
                popup.getMenuInflater().inflate(if (isExistsUserBlackList) R.menu.mine_item_esc_blacklist else R.menu.mine_item_blacklist, popup.getMenu())
                popup.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.mine_add_blacklist -> {
                            if (UserInfoManager.isLogin())
                                getAddUserBacklist()
                            else
                                SSLoginActUtil.startSignIn(mActivity, MineFragmentLoginBacklistListener(this@MineFragment))
                        }
                        R.id.mine_add_esc_blacklist -> {
                            getRemoveUserBacklist()
                        }
                        R.id.sio_action_tousu -> {
                            val tousu = Intent(mActivity, ComplaintsAct::class.java)
                            tousu.putExtra("id", userId)
                            tousu.putExtra("fromPage", "2")
                            startActivity(tousu)
                        }
                        R.id.mine_add_share -> {
                            JumpUtil.openUrl(mActivity, UrlConfigs.USER_SHARE_URL + "userid=" + userId)
                        }
                        R.id.mine_esc_share -> {
                            JumpUtil.openUrl(mActivity, UrlConfigs.USER_SHARE_URL + "userid=" + userId)
                        }
                    }
                    // Returning false reports the item as not consumed to PopupMenu; every branch
                    // above has already done its work.
                    false
                }
                popup.setGravity(Gravity.RIGHT)
                popup.show()
            }
            iv_subscription.setOnClickListener {
                if (isSubscription)
                    getRemoveUser()
                else
                    getAddUser()
            }
            // All three requests send nothing unless someone is signed in, so a signed-out visitor
            // keeps the view states set above.
            getExistsUser()
            getRelationships()
            getExistsUserBacklist()
        }

        // needShowBack is only set true in the block above, so the own page has no navigation icon
        // on either toolbar.
        if (!needShowBack) {
            titleViewTemp.setNavigationIcon(null)
            titleView.setNavigationIcon(null)
        }

        initViewPager()
        // Two toolbars are swapped as the header scrolls: titleViewTemp while expanded and
        // titleView once the collapse reaches 60% of totalScrollRange. Past that point titleView
        // fades in, the status bar becomes opaque and cltpp gets top padding of the status bar
        // height so the toolbar sits below it; under it the transparent look returns.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {

            override fun onOffsetChanged(p0: AppBarLayout?, p1: Int) {
                Print.logInfo("sqc", "onOffsetChanged", "p0 is " + p0!!.totalScrollRange)
                Print.logInfo("sqc", "onOffsetChanged", "p1 is " + p1)
                if (abs(p1) >= p0!!.totalScrollRange * 0.6f) {
                    titleView.visibility = View.VISIBLE
                    titleViewTemp.visibility = View.GONE
                    // On another user's page the title waits for userInfo from freshLoginStatus
                    // and stays empty until it arrives.
                    if (userId == 0) {
                        titleView.setTitle(getString(R.string.myprofile_title))
                    } else {
                        if (userInfo == null) {
                            titleView.setTitle("")
                        } else {
                            titleView.setTitle(userInfo!!.nickName)
                        }
                    }

                    // Alpha rises from 0 at the 60% threshold to 1 at full collapse. Example:
                    // totalScrollRange 500 and offset -400 give 1 - (500 - 400) / (500 * 0.4) = 1
                    // - 100 / 200 = 0.5; offset -500 gives 1.
                    titleView.alpha = 1 - (1.0f * (p0!!.totalScrollRange - abs(p1))) / (p0!!.totalScrollRange * (1 - 0.6f))
                    StatusBarUtil.setStatusBar(mActivity)
                    cltpp.setPadding(0, ScreenConstants.getSavedStatusBarHeight(), 0, 0)
                } else {
                    titleView.visibility = View.GONE
                    titleViewTemp.visibility = View.VISIBLE
                    titleView.setTitle("")
                    StatusBarUtil.setTransparent(mActivity)
                    cltpp.setPadding(0, 0, 0, 0)
                }
            }
        })

        // Both toolbars get the same actions: back finishes the hosting activity, the right icon
        // opens settings, and share opens the share URL for the signed-in user's id or asks for a
        // login first. Only the login listener class differs between the collapsed and the
        // expanded toolbar.
        titleView.listener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                mActivity.finish()
            }

            override fun setRightViewListener() {
                val setAct = Intent(mActivity, SetActivityNew::class.java)
                startActivity(setAct)
            }

            override fun setRightViewShareListener() {
                if (UserInfoManager.isLogin()) {
                    JumpUtil.openUrl(mActivity, UrlConfigs.USER_SHARE_URL + "userid=" + UserInfoManager.instance().userInfo.UserID)
                } else {
                    SSLoginActUtil.startSignIn(mActivity, MineFragmentCollapsedShareLoginListener(this@MineFragment))
                }
            }
        }
        titleViewTemp.listener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                mActivity.finish()
            }

            override fun setRightViewListener() {
                val setAct = Intent(mActivity, SetActivityNew::class.java)
                startActivity(setAct)
            }

            override fun setRightViewShareListener() {
                if (UserInfoManager.isLogin()) {
                    JumpUtil.openUrl(mActivity, UrlConfigs.USER_SHARE_URL + "userid=" + UserInfoManager.instance().userInfo.UserID)
                } else {
                    SSLoginActUtil.startSignIn(mActivity, MineFragmentExpandedShareLoginListener(this@MineFragment))
                }
            }
        }
        // Fills the header from the current login state or starts loading the other user; it reads
        // the views bound above, so it must run after them.
        freshLoginStatus()

        btn_nologin.setOnClickListener(this)
        img_userhead.setOnClickListener(this)
        // Opens the avatar editor with the icon path and share id captured by downLoadAvatar.
        img_avatar_add.setOnClickListener {
            val intent = Intent(mActivity, HeadSynActivity::class.java).putExtra("iconPath", headSrc).putExtra("id", shareId)
            startActivity(intent)
        }
        rl_my_profile.setOnClickListener {
            val updateUserInfoAct = Intent(mActivity, UpdateUserSignActivity::class.java)
            // Passes the signature text currently shown, run through BaseBeanUtil.decodeText, so
            // the editor opens with it.
            updateUserInfoAct.putExtra("USER_SIGN", BaseBeanUtil.decodeText(tv_user_signature.text.toString()))
            startActivity(updateUserInfoAct)
        }
        // Sends the follow request when signed in; otherwise starts sign-in with
        // MineFragmentLoginRelationshipListener. ll_my_following below unfollows without a login
        // check.
        ll_my_follow.setOnClickListener {
            if (UserInfoManager.isLogin()) {
                getFollow()
            } else {
                SSLoginActUtil.startSignIn(mActivity, MineFragmentLoginRelationshipListener(this@MineFragment))
            }
        }

        ll_my_following.setOnClickListener {
            getCancelFollow()
        }
        // Opens FollowActivity for the own id when userId <= 0, or for this page's user; the
        // following and follower handlers differ only in the follow extra, 0 or 1.
        ll_following.setOnClickListener {
            if (userId <= 0) {
                startActivity(Intent(mActivity, FollowActivity::class.java).putExtra("name", tv_username.text.toString())
                        .putExtra("follow", "0").putExtra("userId", UserInfoManager.instance().userInfo.UserID))
            } else {
                startActivity(Intent(mActivity, FollowActivity::class.java).putExtra("name", tv_username.text.toString()).putExtra("follow", "0").putExtra("userId", userId))
            }
        }
        ll_follower.setOnClickListener {
            if (userId <= 0) {
                startActivity(Intent(mActivity, FollowActivity::class.java).putExtra("name", tv_username.text.toString())
                        .putExtra("follow", "1").putExtra("userId", UserInfoManager.instance().userInfo.UserID))
            } else {
                startActivity(Intent(mActivity, FollowActivity::class.java).putExtra("name", tv_username.text.toString()).putExtra("follow", "1").putExtra("userId", userId))
            }
        }
        // The column count is stored per mode, COLUMN_TYPE_OTHER for other users and
        // COLUMN_TYPE_MINE for the own page, defaulting to 2. It is a local var captured by the
        // click listener below, which keeps updating it.
        var rlt_bottomType = if (userId > 0) SharedPreferencesManager.getInstance().getInt("COLUMN_TYPE_OTHER", 2)
        else SharedPreferencesManager.getInstance().getInt("COLUMN_TYPE_MINE", 2)
        if (rlt_bottomType == 1) {
            iv_column_type.setImageResource(R.drawable.composition_style_column_1)
        } else if (rlt_bottomType == 2) {
            iv_column_type.setImageResource(R.drawable.composition_style_column_2)
        } else if (rlt_bottomType == 3) {
            iv_column_type.setImageResource(R.drawable.composition_style_column_3)
        }

        // Each tap cycles 1 -> 2 -> 3 -> 1 (a stored 3 becomes 1 with the one-column icon), then
        // saves the value and applies it to the lists: only the posts list on another user's page,
        // the posts and likes lists on the own page. A stored value outside 1..3 is left as it is.
        rl_column_type.setOnClickListener {
            if (rlt_bottomType == 1) {
                rlt_bottomType = 2
                iv_column_type.setImageResource(R.drawable.composition_style_column_2)
            } else if (rlt_bottomType == 2) {
                rlt_bottomType = 3
                iv_column_type.setImageResource(R.drawable.composition_style_column_3)
            } else if (rlt_bottomType == 3) {
                rlt_bottomType = 1
                iv_column_type.setImageResource(R.drawable.composition_style_column_1)
            }
            if (userId > 0) {
                SharedPreferencesManager.getInstance().putInt("COLUMN_TYPE_OTHER", rlt_bottomType)
                fragmentMyContent.setColumnCount(rlt_bottomType)
            } else {
                SharedPreferencesManager.getInstance().putInt("COLUMN_TYPE_MINE", rlt_bottomType)
                fragmentMyContent.setColumnCount(rlt_bottomType)
                fragmentMyLiked.setColumnCount(rlt_bottomType)
            }
        }
    }

    /**
     * Shared by the background tap, btn_nologin and the own avatar tap when nobody is signed in.
     */
    private fun gotoLogin() {
        SSLoginActUtil.startSignIn(mActivity, MineFragmentGotoLoginListener())
    }

    /**
     * Moves the AppBarLayout through its behavior's offset: 0 shows the header fully expanded,
     * minus its height pushes it fully up. Does nothing when the layout params carry another
     * behavior type.
     */
    fun scrollToTop(isTop: Boolean) {
        var params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        if (params.behavior is AppBarLayout.Behavior) {
            var behavior = params.behavior as AppBarLayout.Behavior?
            if (isTop) behavior!!.setTopAndBottomOffset(0)
            else behavior!!.setTopAndBottomOffset(0 - appBarLayout.height)
        }
    }

    /**
     * Own page (userId 0): posts and likes lists for the signed-in user's id plus two favourites
     * lists, in the tab order that onTabSelected and sMineToPosition rely on. Another user's page
     * gets only a posts list for userId.
     */
    private fun initViewPager() {
        val titles = ArrayList<String>()
        if (userId == 0) {
            fragmentMyContent = SocialFragment4Liked(0, UserInfoManager.instance().userIntId)
            fragmentMyLiked = SocialFragment4Liked(1, UserInfoManager.instance().userIntId)
            fragmentFav = FavoriteListFragment.newInstance(0)
            fragmentFavC = FavoriteListFragmentC.newInstance(1)
            fragmentList.add(fragmentMyContent)
            fragmentList.add(fragmentMyLiked)
            fragmentList.add(fragmentFav)
            fragmentList.add(fragmentFavC)
            titles.add(getString(R.string.myprofile_tab_myposts))
            titles.add(getString(R.string.myprofile_tab_mylikes))
            titles.add(getString(R.string.myprofile_tab_favoritestickers))
            titles.add(getString(R.string.myprofile_tab_favoritecaricatures))
        } else {
            fragmentMyContent = SocialFragment4Liked(2, userId)
            fragmentList.add(fragmentMyContent)
            titles.add("他的动态")
        }
        for (title in titles) {
            val tab = tabLayout.newTab()
            tabLayout.addTab(tab.setText(title))
        }
        // getPageTitle returns null, so tab text comes from the custom views set below, which read
        // titles.
        fragmentAdapter = MinePagerAdapter(childFragmentManager, titles)
        viewPager.adapter = fragmentAdapter
        // A limit of 3 keeps all four own-page fragments alive from whichever tab is selected.
        viewPager.offscreenPageLimit = 3
        tabLayout.setupWithViewPager(viewPager)

        // Custom views are set after setupWithViewPager, on the tabs it produced; selectPosition 0
        // draws tab 0 as selected at start.
        for (index in 0 until tabLayout.getTabCount()) {
            tabLayout.getTabAt(index)!!.setCustomView(fragmentAdapter.getTabView(index, 0))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabSelectState(tab, false)
            }

            // Only the first two tabs hold lists that take a column count, so the switcher shows
            // for positions 0 and 1 and hides for 2 and 3. tabPosition is also read by
            // sMineToPosition.
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelectState(tab, true)
                tabPosition = tab.getPosition()
                if (tabPosition == 0 || tabPosition == 1) {
                    rl_column_type.visibility = View.VISIBLE
                } else if (tabPosition == 2 || tabPosition == 3) {
                    rl_column_type.visibility = View.GONE
                }
            }

            // Restyles the tab's custom view; any exception, such as a tab with no custom view, is
            // printed and ignored.
            internal fun setTabSelectState(tab: TabLayout.Tab, isSelect: Boolean) {
                try {
                    val view = tab.customView
                    val position = tab.getPosition()
                    fragmentAdapter.setTabImage(position, isSelect, false, view!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    var tabPosition = 0
    /**
     * Declared inner so getItem and getCount read the fragment's fragmentList; titles only feed
     * the custom tab views.
     */
    inner class MinePagerAdapter(fm: FragmentManager, titles: List<String>) : FragmentStatePagerAdapter(fm) {
        var titles = titles

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        /**
         * Inflates a fresh tab view on each call; it is drawn selected only when position equals
         * selectPosition.
         */
        fun getTabView(position: Int, selectPosition: Int): View {
            val v = LayoutInflater.from(context).inflate(R.layout.mine_tablayout_item, null)
            val isSelect = selectPosition == position
            setTabImage(position, isSelect, false, v)
            return v
        }

        @SuppressLint("NewApi")
        fun setTabImage(position: Int, isSelected: Boolean, isSign: Boolean, v: View) {
            val textView = v.findViewById<TextView>(R.id.tab_name)
            val tab_line = v.findViewById<TextView>(R.id.tab_line)
            // Positions past the end of titles are left unstyled instead of throwing.
            if (titles.size > position) {
                textView.text = titles[position]
                if (isSelected) {
                    textView.setTextAppearance(R.style.TabLayoutTextSelected)
                    tab_line.visibility = View.VISIBLE
                } else {
                    textView.setTextAppearance(R.style.TabLayoutTextUnSelected)
                    tab_line.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Every result, a cancelled one included, turns isAdEnabled back on after permission turned it
     * off for the picker. A picked image goes to the crop step; the crop result is read from the
     * returned URI or, when data has none, from ImageCutUtils.lastImageUri, the output URI that
     * pictureCropping set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        CrashApplicationLike.getInstance().isAdEnabled = true
        if (requestCode == OPEN_ALBUM_CODE && resultCode == RESULT_OK) {
            val imageUri = data!!.data
            if (imageUri != null) {
                pictureCropping(imageUri)
            }
        } else if (requestCode == PICTURE_CROPPING_CODE && resultCode == RESULT_OK) {
            val imageUri = data?.data ?: ImageCutUtils.lastImageUri
            if (imageUri != null) {
                // A null bitmap from getBitmap ends the flow without an upload.
                val bm = getBitmap(imageUri)
                if (bm != null)
                    updateRequest(bm)
            }
        }
    }

    /**
     * Returns null when the URI cannot be found or read; the stack trace is printed.
     */
    private fun getBitmap(imageUri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), imageUri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * 裁剪 输出
     */
    private fun pictureCropping(uri: Uri) {
        // Writes the crop into a new URI from ImageCutUtils.createPictureUri, kept in lastImageUri
        // so onActivityResult can still find it when the crop result carries no data. Any failure
        // to start the crop is printed and the flow stops there.
        try {
            ImageCutUtils.lastImageUri = ImageCutUtils.createPictureUri(mActivity)
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(uri, "image/*")
            // 开启裁剪
            intent.putExtra("crop", "true")
            // 设置宽高比例
            intent.putExtra("aspectX", ScreenConstants.getScreenWidth())
            // The aspect ratio is screen width to 180dp in pixels, for example 1080 : 540 on a
            // 1080-pixel-wide screen with density 3.
            intent.putExtra("aspectY", resources.getDimension(R.dimen.dp_180).toInt())
            // return-data false asks the crop activity to write to the output URI instead of
            // returning the bitmap inside the intent.
            intent.putExtra("return-data", false)
            intent.putExtra("output", ImageCutUtils.lastImageUri)
            mActivity.startActivityFromFragment(this, intent, PICTURE_CROPPING_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Requests the user's counts again each time the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshUserZan()
        }
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        freshLoginStatus()
    }

    override fun onVipChanged() {
        super.onVipChanged()
        freshLoginStatus()
    }

    /**
     * Another user's profile, fetched by freshLoginStatus; it stays null until then, and the
     * collapsed toolbar uses its nickName as the title.
     */
    var userInfo: SimpleUserInfoBean? = null
    /**
     * Own page: sets the VIP badge from GoogleSubscriptionUtil, then shows either the signed-in
     * user's data or the signed-out layout. Other user's page: the first call sees userInfo null,
     * shows a loading dialog and requests the user; success stores the bean and calls this method
     * again, which now takes the rendering branch, while failure closes the activity.
     */
    fun freshLoginStatus() {
        if (userId == 0) {
            if (GoogleSubscriptionUtil.isSubscribed()) {
                tv_vip.visibility = View.VISIBLE
            } else {
                tv_vip.visibility = View.GONE
            }
            if (UserInfoManager.isLogin()) {
                val user = UserInfoManager.instance().userInfo
                // The toHttps results are written back into the user object from UserInfoManager,
                // so later reads of that object see the converted URLs.
                user.profileBgImg = HttpsUtil.toHttps(user.profileBgImg)
                Glide.with(mActivity).load(user.profileBgImg).placeholder(R.drawable.me_bg_photo_normal).into(img_bg)
                user.UserIcon = HttpsUtil.toHttps(user.UserIcon)
                Glide.with(mActivity).load(user.UserIcon).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.me_unlogin).into(img_userhead)
                btn_nologin.visibility = View.GONE
                rl_my_profile.visibility = View.VISIBLE
                ll_my_userinfo.visibility = View.VISIBLE
                tv_username.text = user.NickName
                tv_userid.setText("ID: " + user.UserID)
                tv_avatar_name.setText(user.NickName)
                tv_user_signature.setText(if (user.UserSign == null) "" else BaseBeanUtil.decodeText(user.UserSign))
                // The signature is shown only when it is non-empty and is not the text
                // "null".
                if (!user.UserSign.isNullOrEmpty() && user.UserSign != "null")
                    tv_user_signature.visibility = View.VISIBLE
                else
                    tv_user_signature.visibility = View.GONE
                rl_column_type.visibility = View.VISIBLE
                tv_username.visibility = View.VISIBLE
                tv_likenumbers.visibility = View.VISIBLE
                tv_like_name.visibility = View.VISIBLE
                tv_likenumbers.setText("" + user.compositionLikedCount)
                tv_like_name.setText(if (user.compositionLikedCount == 1) getString(R.string.userpage_likes_title_singular) else getString(R.string.userpage_likes_title_plural))
                tv_postnumbers.setText("" + user.compositionCount)
                tv_post_name.setText(if (user.compositionCount == 1) getString(R.string.userpage_posts_title_singular) else getString(R.string.userpage_posts_title_plural))
                tv_following.text = "" + user.followingCount
                // Like the other counters, only a count of exactly 1 gets the singular label.
                tv_following_name.text = if (user.followingCount != 1) getString(R.string.userpage_following_title_plural) else getString(R.string.userpage_following_title_singular)
                tv_follower.text = "" + user.followerCount
                tv_follower_name.text = if (user.followerCount == 1) getString(R.string.userpage_follower_title_singular) else getString(R.string.userpage_follower_title_plural)
            } else {
                tv_username.visibility = View.GONE
                btn_nologin.visibility = View.VISIBLE
                rl_my_profile.visibility = View.GONE
                ll_my_userinfo.visibility = View.GONE
                rl_column_type.visibility = View.GONE
                img_bg.setImageResource(R.drawable.me_bg_photo_normal)
                img_userhead.setImageResource(R.drawable.me_unlogin)
            }
        } else {
            if (userInfo == null) {
                UIUtil.getInstance().showLoading(mActivity, null)
                RequestManage.Inst(mActivity).getUserInfoById(userId, object : BaseReqListener<SimpleUserInfoBean>() {
                    override fun onFail(types: ServerErrorTypes?) {
                        mActivity.finish()
                        UIUtil.getInstance().dismissDialog()
                    }

                    override fun onSuccess(bean: SimpleUserInfoBean?) {
                        userInfo = bean
                        UIUtil.getInstance().dismissDialog()
                        freshLoginStatus()
                    }
                })
                // The relationship request is sent alongside the user request, not after it.
                getRelationships()
            } else {
                // Same rendering as the own page but from SimpleUserInfoBean fields; the VIP badge
                // and the own-profile controls are not touched here.
                userInfo!!.profileBgImg = HttpsUtil.toHttps(userInfo!!.profileBgImg)
                Glide.with(mActivity).load(userInfo!!.profileBgImg).placeholder(R.drawable.me_bg_photo_normal).into(img_bg)
                userInfo!!.avatarUrl = HttpsUtil.toHttps(userInfo!!.avatarUrl)
                Glide.with(mActivity).load(userInfo!!.avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.me_unlogin).into(img_userhead)
                tv_username.text = userInfo?.nickName
                tv_userid.setText("ID: " + userInfo!!.userId)
                tv_avatar_name.setText(userInfo?.nickName)
                tv_user_signature.setText(if (userInfo!!.userSign == null) "" else BaseBeanUtil.decodeText(userInfo!!.userSign))
                if (!userInfo!!.userSign.isNullOrEmpty() && userInfo!!.userSign != "null")
                    tv_user_signature.visibility = View.VISIBLE
                else
                    tv_user_signature.visibility = View.GONE
                tv_likenumbers.setText("" + userInfo!!.compositionLikedCount)
                tv_like_name.setText(if (userInfo!!.compositionLikedCount == 1) getString(R.string.userpage_likes_title_singular) else getString(R.string.userpage_likes_title_plural))
                tv_postnumbers.setText("" + userInfo!!.compositionCount)
                tv_post_name.setText(if (userInfo!!.compositionCount == 1) getString(R.string.userpage_posts_title_singular) else getString(R.string.userpage_posts_title_plural))
                tv_following.text = "" + userInfo!!.followingCount
                tv_following_name.text = if (userInfo!!.followingCount != 1) getString(R.string.userpage_following_title_plural) else getString(R.string.userpage_following_title_singular)
                tv_follower.text = "" + userInfo!!.followerCount
                tv_follower_name.text = if (userInfo!!.followerCount == 1) getString(R.string.userpage_follower_title_singular) else getString(R.string.userpage_follower_title_plural)
            }
        }
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_nologin -> {
                gotoLogin()
            }
            R.id.img_userhead -> {
                // The avatar opens the detail screen only on the own page; on another user's page
                // the tap does nothing.
                if (userId > 0) return

                if (UserInfoManager.isLogin()) {
                    startActivity(Intent(mActivity, DetailUserActivity::class.java))
                } else {
                    gotoLogin()
                }
            }
        }
    }

    /**
     * The CAMERA permission is requested first. The gallery picker opens whether it is granted or
     * denied.
     */
    private fun permission() {
        // isAdEnabled is set false just before the picker starts; onActivityResult sets it back to
        // true.
        if (XXPermissions.isGranted(mActivity, Manifest.permission.CAMERA)) {
            CrashApplicationLike.getInstance().isAdEnabled = false
            val openAlbumIntent = Intent(Intent.ACTION_PICK, null)
            openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            mActivity.startActivityFromFragment(this, openAlbumIntent, OPEN_ALBUM_CODE)
        } else {
            XXPermissions.with(mActivity)
                .permission(Manifest.permission.CAMERA)
                .interceptor(PermissionInterceptor()).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    CrashApplicationLike.getInstance().isAdEnabled = false
                    val openAlbumIntent = Intent(Intent.ACTION_PICK, null)
                    openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    mActivity.startActivityFromFragment(this@MineFragment, openAlbumIntent, OPEN_ALBUM_CODE)
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    CrashApplicationLike.getInstance().isAdEnabled = false
                    val openAlbumIntent = Intent(Intent.ACTION_PICK, null)
                    openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    mActivity.startActivityFromFragment(this@MineFragment, openAlbumIntent, OPEN_ALBUM_CODE)
                }
            })
        }
    }

    /**
     * Resolves the id to refresh: the signed-in user's id on the own page, returning early when
     * signed out, otherwise this page's userId. An id of 0 sends nothing. The result goes to
     * MineFragmentRefreshUserZanListener.
     */
    private fun refreshUserZan() {
        val userID = if (userId == 0) {
            if (!UserInfoManager.isLogin()) return
            UserInfoManager.instance().userIntId
        } else {
            userId
        }
        if (userID == 0) return
        RequestManage.Inst(mActivity).getUserInfoById(userID, MineFragmentRefreshUserZanListener(this))
    }

    /**
     * Shows the loading overlay and, with a network, saves the bitmap as a WebP file named
     * tempheada under Util.rootDirPath, then uploads it under temporary/ with a random UUID name,
     * so each upload gets a new key. Without a network the overlay is hidden and a toast is shown.
     */
    fun updateRequest(bitmap: Bitmap) {
        rl_loading_img.visibility = View.VISIBLE
        if (GetPhoneInfo.isNetworkAvailable()) {
            val filepath = Util.saveBitmapAsWebpFile(bitmap, Util.rootDirPath, "tempheada")
            HeadSynUtil.uploadFile(mActivity, "temporary/" + UUID.randomUUID().toString() + ".webp", filepath, object : HeadSynUtil.UpLoadListener {
                // The new background is shown as soon as the upload succeeds, before the save
                // request answers; only profileBgImg is set on the UserInfoBean sent to
                // saveUserInfoMineBg.
                override fun onSuccess(awsPath: String) {
                    img_bg.setImageBitmap(bitmap)
                    rl_loading_img.visibility = View.GONE
                    val user = UserInfoBean()
                    user.profileBgImg = awsPath
                    RequestManage.Inst(mActivity).saveUserInfoMineBg(user, MineFragmentUpdateLoginListener(this@MineFragment))
                }

                // An upload error only hides the overlay; the old background stays.
                override fun onError(which: Int) {
                    rl_loading_img.visibility = View.GONE
                }

                override fun onUploadPercent(percent: Float) {

                }

                override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {

                }
            })
        } else {
            rl_loading_img.visibility = View.GONE
            UIUtil.showNoNetworkToast()
        }
    }

    /**
     * 获取公共头像
     */
    fun getMyPublicHead(listener: RequestManage.MyPublicAvatarListener) {
        // Requests the public avatar for this page's userId as a string; initView calls
        // downLoadAvatar, and through it this method, only on another user's page.
        RequestManage.Inst(mActivity).requestMyPublicAvatarUser(userId.toString(), listener)
    }

    /*获取公共头像*/
    fun downLoadAvatar() {
        // A null avatar changes nothing; a found one shows cd_avatar, loads its icon over HTTPS
        // and keeps iconPath and shareId for the img_avatar_add handler.
        getMyPublicHead(object : RequestManage.MyPublicAvatarListener {
            override fun onFail(types: ServerErrorTypes?) {
            }

            override fun onGetAvatar(avatar: MyPublicAvatar?) {
                if (avatar != null) {
                    cd_avatar.visibility = View.VISIBLE
                    isavatar = true
                    avatar.iconPath = HttpsUtil.toHttps(avatar!!.iconPath)
                    img_avatar_head.loadImage(avatar.iconPath, R.drawable.me_unlogin, null)
                    headSrc = avatar.iconPath
                    shareId = avatar.shareId.toString()
                }
            }
        })
    }

    // 获取关注状态
    fun getRelationships() {
        // Requires a signed-in user, and only the first entry of response is read. Relationship 0
        // shows the follow button and hides following and the subscription icon; 4 shows the
        // follow button with the follow_button_follow_following label; any other value shows
        // following and the subscription icon, then asks getExistsUser for its state.
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(mActivity).getRelationships(userId.toString(), UserInfoManager.instance().userToken, object : BaseReqListener<RelationshipsBeanResult>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                }

                override fun onSuccess(result: RelationshipsBeanResult?) {
                    UIUtil.getInstance().dismissDialog()
                    if (result!!.response.get(0).relationship == 0) {
                        ll_my_follow.visibility = View.VISIBLE
                        ll_my_following.visibility = View.GONE
                        iv_subscription.visibility = View.GONE
                    } else if (result!!.response.get(0).relationship == 4) {
                        ll_my_follow.visibility = View.VISIBLE
                        iv_subscription.visibility = View.GONE
                        tv_follow_back.setText(getString(R.string.follow_button_follow_following))
                    } else {
                        ll_my_follow.visibility = View.GONE
                        ll_my_following.visibility = View.VISIBLE
                        iv_subscription.visibility = View.VISIBLE
                        getExistsUser()
                    }

                }
            })
        }
    }

    // 关注
    private fun getFollow() {
        // Called only when signed in. Success swaps the follow button for following, shows a
        // toast, broadcasts loginchanged, refreshes the counts and shows the subscription icon in
        // its default image.
        RequestManage.Inst(mActivity).getFollow(mActivity, userId, UserInfoManager.instance().userToken, object : BaseReqListener<RelationshipsBean>() {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissDialog()
            }

            override fun onSuccess(bean: RelationshipsBean?) {
                UIUtil.getInstance().dismissDialog()
                ll_my_follow.visibility = View.GONE
                ll_my_following.visibility = View.VISIBLE
                SystemBlackToast(mActivity, getString(R.string.follow_success))
                mActivity.sendBroadcast(Intent("loginchanged"))
                refreshUserZan()
                iv_subscription.visibility = View.VISIBLE
                iv_subscription.setImageResource(R.drawable.post_subscription_default)
            }
        })
    }

    // 取消关注
    private fun getCancelFollow() {
        // Success restores the follow button, labelled from the returned relationship (0 or 4;
        // other values keep the current label), hides the subscription icon and sends the
        // unsubscribe request through getRemoveUser, so unfollowing also ends a subscription.
        RequestManage.Inst(mActivity).GetCancelFollow(userId, UserInfoManager.instance().userToken, object : BaseReqListener<RelationshipsBean>() {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissDialog()
            }

            override fun onSuccess(bean: RelationshipsBean?) {
                UIUtil.getInstance().dismissDialog()
                ll_my_follow.visibility = View.VISIBLE
                ll_my_following.visibility = View.GONE
                if (bean!!.relationship == 0) {
                    tv_follow_back.setText(getString(R.string.follow_button_follow_follow))
                } else if (bean!!.relationship == 4) {
                    tv_follow_back.setText(getString(R.string.follow_button_follow_following))
                }
                refreshUserZan()
                iv_subscription.visibility = View.GONE
                getRemoveUser()
            }
        })
    }

    // 判断是否已经订阅
    private fun getExistsUser() {
        // Response 0 marks not subscribed and 1 subscribed, each with its icon; other responses
        // leave isSubscription and the icon as they were. Sends nothing when signed out.
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(mActivity).getExistsUser(userId.toString(), UserInfoManager.instance().userToken, object : BaseReqListener<ExistsUserResult>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                }

                override fun onSuccess(result: ExistsUserResult?) {
                    UIUtil.getInstance().dismissDialog()
                    if (result!!.getResponse() == 0) {
                        isSubscription = false
                        iv_subscription.setImageResource(R.drawable.post_subscription_default)
                    } else if (result!!.getResponse() == 1) {
                        isSubscription = true
                        iv_subscription.setImageResource(R.drawable.post_subscription_success)
                    }
                }
            })
        }
    }

    // 添加订阅
    private fun getAddUser() {
        // Sends nothing when signed out, so the tap has no effect; the flag and icon change only
        // on success.
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(mActivity).getAddUser(userId.toString(), UserInfoManager.instance().userToken, object : BaseReqListener<ExistsUserResult>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                }

                override fun onSuccess(result: ExistsUserResult?) {
                    UIUtil.getInstance().dismissDialog()
                    SystemBlackToast(mActivity, getString(R.string.post_subscription_success))
                    isSubscription = true
                    iv_subscription.setImageResource(R.drawable.post_subscription_success)
                }
            })
        }
    }

    // 删除订阅
    private fun getRemoveUser() {
        // Mirrors getAddUser in the other direction; getCancelFollow's success handler also calls
        // it.
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(mActivity).getRemoveUser(userId.toString(), UserInfoManager.instance().userToken, object : BaseReqListener<ExistsUserResult>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                }

                override fun onSuccess(result: ExistsUserResult?) {
                    UIUtil.getInstance().dismissDialog()
                    SystemBlackToast(mActivity, getString(R.string.post_subscription_not))
                    isSubscription = false
                    iv_subscription.setImageResource(R.drawable.post_subscription_default)
                }
            })
        }
    }

    // 判断是否在黑名单
    fun getExistsUserBacklist() {
        // Responses 1 and 3 set isExistsUserBlackList and hide the post list and follow area
        // behind the empty view; 2 hides them too but clears the flag, so the menu offers adding;
        // 0 shows them again. Other responses change nothing.
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(mActivity).getExistsUserBacklist(userId.toString(), UserInfoManager.instance().userToken, object : BaseReqListener<ExistsUserBlackListResult>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                }

                override fun onSuccess(result: ExistsUserBlackListResult?) {
                    UIUtil.getInstance().dismissDialog()
                    if (result!!.getResponse() == 1 || result!!.getResponse() == 3) {
                        isExistsUserBlackList = true
                        rlt_bottom.visibility = View.GONE
                        ll_empty_bottom.visibility = View.VISIBLE
                        rl_follow.visibility = View.GONE
                    } else if (result!!.getResponse() == 2) {
                        isExistsUserBlackList = false
                        rlt_bottom.visibility = View.GONE
                        ll_empty_bottom.visibility = View.VISIBLE
                        rl_follow.visibility = View.GONE
                    } else if (result!!.getResponse() == 0) {
                        rlt_bottom.visibility = View.VISIBLE
                        ll_empty_bottom.visibility = View.GONE
                        rl_follow.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    // 添加黑名单
    private fun getAddUserBacklist() {
        // No login check here; the menu handler checks it first. Success sets the flag, hides the
        // avatar card, list and follow area, and broadcasts HotChanged and RemixChanged.
        RequestManage.Inst(mActivity).getAddUserBacklist(userId, UserInfoManager.instance().userToken, object : BaseReqListener<ExistsUserBlackListResult>() {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissDialog()
            }

            override fun onSuccess(result: ExistsUserBlackListResult?) {
                UIUtil.getInstance().dismissDialog()
                isExistsUserBlackList = true
                SystemBlackToast(mActivity, getString(R.string.blacklist_pull_success))
                cd_avatar.visibility = View.GONE
                rlt_bottom.visibility = View.GONE
                ll_empty_bottom.visibility = View.VISIBLE
                rl_follow.visibility = View.GONE
                mActivity.sendBroadcast(Intent("HotChanged"))
                mActivity.sendBroadcast(Intent("RemixChanged"))
            }
        })
    }

    // 删除黑名单
    private fun getRemoveUserBacklist() {
        // Reached from the menu without a login check. Rather than restoring the views itself,
        // success re-runs the blacklist and relationship queries, whose handlers reset the bottom
        // area and follow buttons, then broadcasts the same two intents as getAddUserBacklist.
        RequestManage.Inst(mActivity).getRemoveUserBacklist(userId, UserInfoManager.instance().userToken, object : BaseReqListener<ExistsUserBlackListResult>() {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissDialog()
            }

            override fun onSuccess(result: ExistsUserBlackListResult?) {
                UIUtil.getInstance().dismissDialog()
                getExistsUserBacklist()
                getRelationships()
                isExistsUserBlackList = false
                SystemBlackToast(mActivity, getString(R.string.blacklist_out_success))
                mActivity.sendBroadcast(Intent("HotChanged"))
                mActivity.sendBroadcast(Intent("RemixChanged"))
            }
        })
    }


    /**
     * Requests the counts again each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        refreshUserZan()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Scrolls the selected tab's list to the top and expands the header. Positions 1 to 3 exist
     * only on the own page, where initViewPager creates those fragments; another user's page has a
     * single tab, so tabPosition stays 0 there.
     */
    public fun sMineToPosition() {
        when (tabPosition) {
            0 -> {
                fragmentMyContent.scrollToTop()
                scrollToTop(true)
            }
            1 -> {
                fragmentMyLiked.scrollToTop()
                scrollToTop(true)
            }
            2 -> {
                fragmentFav.scrollToTop()
                scrollToTop(true)
            }
            3 -> {
                fragmentFavC.scrollToTop()
                scrollToTop(true)
            }
        }
    }

    /**
     * Set only by initView for another user's page; while false, both toolbars lose their
     * navigation icon.
     */
    var needShowBack = false
    /**
     * 0 selects the own page; a positive value is the user shown, set only by the second
     * constructor. Most branches test == 0 or > 0, while the background, avatar and follow-list
     * handlers treat any value <= 0 as the own page.
     */
    private var userId: Int = 0
    lateinit var cltpp: CoordinatorLayout
    lateinit var appBarLayout: AppBarLayout
    lateinit var collapseToolbarLayout: CollapsingToolbarLayout
    lateinit var titleView: CustomToolbar
    lateinit var iv_menu: ImageView
    lateinit var tv_username: TextView
    lateinit var tv_likenumbers: TextView
    lateinit var tv_like_name: TextView
    lateinit var tabLayout: MyTabLayout
    lateinit var viewPager: ViewPager
    lateinit var img_userhead: ImageView
    lateinit var btn_nologin: TextView
    lateinit var img_bg: ImageView
    /**
     * fragmentMyContent exists in both modes; fragmentMyLiked, fragmentFav and fragmentFavC are
     * created only on the own page, so code that touches them must stay on own-page paths.
     */
    lateinit var fragmentMyContent: SocialFragment4Liked
    lateinit var fragmentMyLiked: SocialFragment4Liked
    lateinit var fragmentFav: FavoriteListFragment
    lateinit var fragmentFavC: FavoriteListFragmentC
    lateinit var tv_vip: TextView
    lateinit var rl_my_profile: LinearLayout
    lateinit var ll_my_userinfo: LinearLayout
    lateinit var tv_userid: TextView
    lateinit var tv_user_signature: TextView
    lateinit var tv_postnumbers: TextView
    lateinit var tv_post_name: TextView
    lateinit var ll_following: LinearLayout
    lateinit var tv_following: TextView
    lateinit var tv_following_name: TextView
    lateinit var ll_follower: LinearLayout
    lateinit var tv_follower: TextView
    lateinit var tv_follower_name: TextView
    lateinit var rl_follow: RelativeLayout
    lateinit var iv_subscription: ImageView
    lateinit var ll_my_follow: LinearLayout
    lateinit var ll_my_following: LinearLayout
    lateinit var tv_follow_back: TextView
    lateinit var img_menu: ImageView
    lateinit var rl_column_type: RelativeLayout
    lateinit var iv_column_type: ImageView
    lateinit var cd_avatar: CardView
    lateinit var img_avatar_head: CachedImageCircleView
    lateinit var img_avatar_add: ImageView
    lateinit var tv_avatar_name: TextView
    lateinit var rlt_bottom: RelativeLayout
    lateinit var ll_empty_bottom: LinearLayout
    /**
     * titleViewTemp is the toolbar over the expanded header and titleView the one shown once
     * collapsed; the offset listener in initView switches between them.
     */
    lateinit var titleViewTemp: CustomToolbar
    lateinit var rl_loading_img: RelativeLayout
}
