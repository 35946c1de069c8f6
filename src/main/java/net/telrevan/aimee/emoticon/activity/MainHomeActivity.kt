/*
 * Runs the app's main screen: a bottom navigation bar that switches four fragments inside one
 * container, plus entry routing, subscription prompting, WhatsApp sticker export and a double-back
 * exit. onCreate builds the fragments or takes over the ones the fragment manager restored, wires
 * the nav listeners, and then applies the intent's jumpType; onNewIntent repeats that routing for
 * later intents. Each tab switch runs one transaction that hides every added fragment, adds the
 * target if it is not yet added, and shows it, so fragments keep their state instead of being
 * replaced. The four lateinit fragment fields must be assigned before any nav callback or
 * hideAllFragment runs.
 */
package net.telrevan.aimee.emoticon.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem

import androidx.fragment.app.FragmentTransaction

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print

import net.telrevan.aaaddtowhatsapp.Util4WA
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.HeadSynActivity
import net.telrevan.aimee.aa_avator_sync.UrlParse
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.advs.GoogleAdUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.changebody.operators.HeadManagerContacts
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.crash.PermissionInterceptor
import net.telrevan.aimee.emoticon.activity.mainact_fragments.EmoticonScrollingFragmentNew
import net.telrevan.aimee.emoticon.activity.mainact_fragments.HeadManageFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.NewSocialFragment
import net.telrevan.aimee.emoticon.activity.message.MessageListActivity
import net.telrevan.aimee.emoticon.dialog.EmoticonCameraGuideDialog
import net.telrevan.aimee.emoticon.dialog.KeyBoardSelectedTipDialog
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.view.CycleViewPager
import net.telrevan.aimee.pay.billing.BillingUtil
import net.telrevan.aimee.set.listener.TargetPointLoginSuccessCallBack
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.set.operators.VisitorAccountManager
import net.telrevan.aimee.share.view.HShareListview
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.CommunityNotificationDialog
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.threads.ThreadManager
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.keyboard.operate.EntryJumpAppHelper

class MainHomeActivity : BaseActivity() {

    lateinit var emoticonScrollingFragment: EmoticonScrollingFragmentNew
    lateinit var mineFragment: MineFragment
    lateinit var socialFragment: NewSocialFragment
    /**
     * Set true at the end of the first getSubscriptionState call, so the subscription screen is
     * auto-shown at most once per activity instance.
     */
    var subscriptionDailogAutoShowed = false
    /**
     * Guard that lets backToEntryActivity run its shutdown steps only once, even when both the
     * exit dialog and a second back press reach doExit.
     */
    var isExisting = false
    /**
     * Routing code read from the "jumpType" extra: 1 opens the mop tab, 5 opens the Community tab.
     * jumpType() resets it to 0 once handled, so the same code is not applied again.
     */
    internal var jumpType = 0
    lateinit var headFragment: HeadManageFragment
    /**
     * onActivityResult compares against this request code to detect a return from input method
     * selection.
     */
    var selectIMERequestCode = 10

    /**
     * Request code for the WhatsApp enable-sticker-pack intent, checked in onActivityResult.
     */
    val ADD_PACK = 200

    /**
     * Window in milliseconds within which a second back press exits at once.
     */
    private val EXIT_SPAN: Long = 3000
    /**
     * Starting at 0 means the first back press always falls outside EXIT_SPAN, because
     * currentTimeMillis minus 0 is far above 3000.
     */
    private var firstExitTime: Long = 0

    /**
     * Extra keys carried by the WhatsApp enable-sticker-pack intent.
     */
    val EXTRA_STICKER_PACK_ID = "sticker_pack_id"
    val EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority"
    val EXTRA_STICKER_PACK_NAME = "sticker_pack_name"

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HeadManagerContacts.getInstance().headInfos
        setContentView(R.layout.mainhomeactivity)
        GoogleAdUtil.initAllAds(this)
        HShareListview.syncShareTable()
        setLogin()
        // The label mode is set as a raw int, which is why this method suppresses the
        // WrongConstant lint check.
        findViewById<BottomNavigationView>(R.id.bottomView).labelVisibilityMode = 1
        // Fresh instances come first. The loop below then swaps in any fragments the fragment
        // manager restored after recreation, so that isAdded checks and hide/show calls act on the
        // attached fragments rather than on unattached duplicates.
        emoticonScrollingFragment = EmoticonScrollingFragmentNew()
        socialFragment = NewSocialFragment()
        headFragment = HeadManageFragment()
        mineFragment = MineFragment(0)
        for (fragment in supportFragmentManager.fragments) {
            when (fragment) {
                is EmoticonScrollingFragmentNew -> emoticonScrollingFragment = fragment
                is NewSocialFragment -> socialFragment = fragment
                is HeadManageFragment -> headFragment = fragment
                is MineFragment -> mineFragment = fragment
            }
        }
        headFragment.showBackBtn = false
        // The listeners are bound only after all four fragment fields are assigned, because
        // handleNavSelected and hideAllFragment read every one of them.
        findViewById<BottomNavigationView>(R.id.bottomView).setOnNavigationItemSelectedListener(this::handleNavSelected)
        findViewById<BottomNavigationView>(R.id.bottomView).setOnNavigationItemReselectedListener(this::runNavReselect)
        // A pending shared-avatar string kept in preferences opens HeadSynActivity once. It is
        // then overwritten with an empty string so it is not opened again on the next launch.
        val content =
            SharedPreferencesManager.getInstance().getString("LAST_SHARED_AVATAR", "")
        if (!TextUtils.isEmpty(content)) {
            openSharedAvatar(content)
            SharedPreferencesManager.getInstance().putString("LAST_SHARED_AVATAR", "")
        }
        getSubscriptionState()
        // The field must be set before jumpType() runs, because that method reads the field rather
        // than a parameter.
        jumpType = intent.getIntExtra("jumpType", 0)
        jumpType()
        // socialFragment goes to main_container here only when jumpType() left the Community tab
        // selected; otherwise, like the other tabs, on its first selection, guarded by isAdded.
        if (findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId == R.id.nav_main_home && !socialFragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.main_container, socialFragment).commit()
        }
        // A "content" extra opens the search screen with the same text as its query.
        val contentSerach = intent.getStringExtra("content")
        if (!TextUtils.isEmpty(contentSerach)) {
            val intentSearch = Intent(context, EmoticonSearchActivity::class.java)
            intentSearch.putExtra("content", contentSerach)
            startActivity(intentSearch)
        }
        val actionType: String? = intent.getStringExtra("actiontype")
        // equals on the nullable String returns false when the extra is absent, so only an
        // explicit "3" opens the message list. A logged-out user signs in first, and a failed
        // sign-in is ignored.
        if (actionType.equals("3")) {
            if (UserInfoManager.isLogin()) {
                startActivity(Intent(context, MessageListActivity::class.java))
            } else {
                SSLoginActUtil
                    .startSignIn(context, object : SSLoginUtil.SSLoginListerner {
                        override fun onSuccess() {
                            startActivity(Intent(context, MessageListActivity::class.java))
                        }

                        override fun onFail(code: Int) = Unit
                    })
            }
        }
    }

    /**
     * Builds the sticker pack on a new thread and posts all UI work back to the main handler. Both
     * outcomes dismiss the shared loading dialog; a null pack shows a failure toast, and otherwise
     * the pack is handed to WhatsApp.
     */
    fun add2WA(uiEmoticonPackageWithEmoticon: UIEmoticonPackageWithEmoticon) {
        Thread {
            ThreadManager.getMainHandler().post { }
            val pack = Util4WA.createStickerPack(this, uiEmoticonPackageWithEmoticon)
            if (pack == null) {
                ThreadManager.getMainHandler().post {
                    UIUtil.getInstance().dismissDialog()
                    SystemBlackToast(this, "add failed")
                }
            } else {
                ThreadManager.getMainHandler().post {
                    UIUtil.getInstance().dismissDialog()
                    addStickerPackToWhatsApp(pack.identifier, pack.name)
                }
            }
        }.start()
    }

    /**
     * Sends WhatsApp's enable-sticker-pack action with the pack id, this app's sticker
     * content-provider authority and the pack name. The result comes back to onActivityResult
     * under ADD_PACK. When no installed app handles the action, ActivityNotFoundException is
     * caught and a failure toast is shown.
     */
    private fun addStickerPackToWhatsApp(identifier: String, stickerPackName: String) {
        val intent = Intent()
        intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        intent.putExtra(EXTRA_STICKER_PACK_ID, identifier)
        intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, "net.telrevan.aimee.stickercontentprovider")
        intent.putExtra(EXTRA_STICKER_PACK_NAME, stickerPackName)
        try {
            startActivityForResult(intent, ADD_PACK)
        } catch (e: ActivityNotFoundException) {
            SystemBlackToast(this, "add failed")
        }

    }

    /**
     * The returned Boolean tells the bar whether to select the tapped item. True switches tabs.
     * False, returned when media permissions are missing on the avatar or mop tab, keeps the
     * previous tab and starts a permission request. Its callbacks are empty, so the user has to
     * tap the tab again after granting. The transaction is begun before the branch, but it is
     * committed only on the paths that switch tabs.
     */
    fun handleNavSelected(item: MenuItem): Boolean {
        var fragmentTransaction = supportFragmentManager.beginTransaction()
        return when (item.itemId) {
            R.id.nav_main_avator -> {
                if (XXPermissions.isGranted(
                        this@MainHomeActivity,
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO"
                    )
                ) {
                    hideAllFragment(fragmentTransaction)
                    StatusBarUtil.setStatusBar(this@MainHomeActivity)
                    // The fragment is added only on its first selection. Later selections just
                    // show it again, so its view state survives tab switches.
                    if (!headFragment.isAdded) {
                        fragmentTransaction.add(R.id.main_container, headFragment)
                    }
                    fragmentTransaction.show(headFragment)
                    fragmentTransaction.commit()
                    true
                } else {
                    XXPermissions.with(this@MainHomeActivity)
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO").interceptor(PermissionInterceptor())
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            }

                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            }
                        })
                    false
                }
            }
            R.id.nav_main_mine -> {
                hideAllFragment(fragmentTransaction)
                StatusBarUtil.setTransparent(this@MainHomeActivity)
                CrashApplicationLike.getInstance().clientVersion = "6"
                if (!mineFragment.isAdded) {
                    fragmentTransaction.add(R.id.main_container, mineFragment)
                }
                fragmentTransaction.show(mineFragment)
                fragmentTransaction.commit()
                true
            }
            // Same permission gate as the avatar tab: both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO
            // must already be granted before the emoticon fragment is shown.
            R.id.nav_main_mop -> {
                if (XXPermissions.isGranted(
                        this@MainHomeActivity,
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO"
                    )
                ) {
                    hideAllFragment(fragmentTransaction)
                    StatusBarUtil.setStatusBar(this@MainHomeActivity)
                    if (!emoticonScrollingFragment.isAdded) {
                        fragmentTransaction.add(
                            R.id.main_container,
                            emoticonScrollingFragment
                        )
                    }
                    fragmentTransaction.show(emoticonScrollingFragment)
                    fragmentTransaction.commit()
                    true
                } else {
                    XXPermissions.with(this@MainHomeActivity)
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO").interceptor(PermissionInterceptor())
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            }

                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            }
                        })
                    false
                }
            }
            R.id.nav_main_home -> {
                hideAllFragment(fragmentTransaction)
                CrashApplicationLike.getInstance().clientVersion = "6"
                StatusBarUtil.setStatusBar(this@MainHomeActivity)
                if (!socialFragment.isAdded) {
                    fragmentTransaction.add(R.id.main_container, socialFragment)
                }
                fragmentTransaction.show(socialFragment)
                fragmentTransaction.commit()
                true
            }
            else -> {
                true
            }
        }

    }

    /**
     * Reselecting the Community or Mine tab calls that fragment's own reselect hook; reselecting
     * any other tab does nothing.
     */
    fun runNavReselect(item: MenuItem) {
        run {
            if (item.itemId == R.id.nav_main_home && socialFragment != null) {
                socialFragment.sSocialToPosition()
            }
        }
        if (item.itemId == R.id.nav_main_mine && mineFragment != null) {
            mineFragment.sMineToPosition()
        }
    }

    /**
     * Runs the one-time shutdown in backToEntryActivity first. If the application-level exit
     * throws, it falls back to finishing this activity and killing the process.
     */
    private fun doExit() {
        backToEntryActivity()
        try {
            val application = CrashApplicationLike.getInstance()
            application.exitProgram()
        } catch (e: Exception) {
            finish()
            android.os.Process.killProcess(android.os.Process.myPid())
        }

    }

    /**
     * Hides only fragments that are already added, so tabs never opened are left out of the
     * transaction.
     */
    private fun hideAllFragment(fragmentTransaction: FragmentTransaction) {
        if (socialFragment.isAdded) {
            fragmentTransaction.hide(socialFragment)
        }
        if (emoticonScrollingFragment.isAdded) {
            fragmentTransaction.hide(emoticonScrollingFragment)
        }
        if (headFragment.isAdded) {
            fragmentTransaction.hide(headFragment)
        }
        if (mineFragment.isAdded) {
            fragmentTransaction.hide(mineFragment)
        }
    }

    /**
     * Keeps a shown-counter in preferences: stored values 0, 1 and 2 are written back as 1, 2 and
     * 3. Once the stored value is 3, the method returns without writing.
     */
    fun showSwitchInputDialog() {
        val count = SharedPreferencesManager.getInstance().getInt("is_show_switch_language_dialog2", 0)
        if (count > 2) {
            return
        }
        SharedPreferencesManager.getInstance().putInt("is_show_switch_language_dialog2", count + 1)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The banner is refreshed only when the emoticon fragment is attached. On a first launch it
     * has not been added yet, so this is a no-op there.
     */
    fun freshSubscriptionState() {
        if (emoticonScrollingFragment.isAdded()) {
            emoticonScrollingFragment.resetBannerInfo()
        }
    }

    /**
     * Increments a counter in preferences capped at 10; for example, a stored 10 becomes 11 and is
     * clamped back to 10. Because the counter is at least 1 after the increment, the auto-show
     * depends only on the subscription state and on subscriptionDailogAutoShowed.
     */
    fun getSubscriptionState() {
        freshSubscriptionState()
        var subscriptionDialogShowFlag = SharedPreferencesManager.getInstance()
            .getInt("SubscriptDialogShowFlag2", 0)
        subscriptionDialogShowFlag++
        if (subscriptionDialogShowFlag > 10) {
            subscriptionDialogShowFlag = 10
        }
        SharedPreferencesManager.getInstance()
            .putInt("SubscriptDialogShowFlag2", subscriptionDialogShowFlag)
        if (subscriptionDialogShowFlag > 0 &&
            !GoogleSubscriptionUtil.isSubscribed() &&
            !subscriptionDailogAutoShowed
        ) {
            showSubscriptionWindow()
        }
        subscriptionDailogAutoShowed = true
    }

    /**
     * A banner click opens the subscription screen only when the clicked item's value is the
     * subscription banner layout id.
     */
    fun onImageClick(info: CycleViewPager.Info) {
        if (info.value == R.layout.subscription_banner_layout) {
            showSubscriptionWindow()
        }
    }

    /**
     * Launches the subscription screen only when JumpUtil.isFastClick() returns true.
     */
    fun showSubscriptionWindow() {
        if (JumpUtil.isFastClick()) {
            SubscriptionActivity.launch(this)
        }
    }

    /**
     * Re-routes with the new intent's jumpType, so an already running instance can switch tabs
     * when it is relaunched.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        jumpType = intent!!.getIntExtra("jumpType", 0)
        jumpType()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After returning from input method selection, the event is logged and the tip dialog is
        // shown only when this app's keyboard is now the default.
        if (requestCode == selectIMERequestCode) {
            if (Util.isDefaultInputMethod(this@MainHomeActivity)) {
                FBEvent.logEvent(FBEventTypes.Keyboard_setup_complete, "AfterSettings")
                val dialog = KeyBoardSelectedTipDialog(this@MainHomeActivity, R.style.DialogTips)
                dialog.show()
            }
        } else if (requestCode == ADD_PACK) {
            // WhatsApp reports a pack that was not added as RESULT_CANCELED. Any other result code
            // shows nothing.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    val error = data.getStringExtra("validation_error")
                    SystemBlackToast(this, "sticker_pack_not_added ")
                } else {
                    SystemBlackToast(this, "sticker_pack_not_added ")
                }
            }
        }
    }

    /**
     * A visible Community or emoticon fragment gets the back press first: when its canBack()
     * returns false, the press stops here. Otherwise a double-press rule applies. For example,
     * with firstExitTime 0, a press at 10000 ms gives a difference of 10000 > 3000, so the confirm
     * dialog is shown and firstExitTime becomes 10000. A press at 12000 ms gives 2000 ≤ 3000, so
     * the app exits directly.
     */
    override fun onBackPressed() {
        Print.i(TAG, "", "$TAG......onBackPressed..............")
        if (socialFragment.isVisible && !socialFragment.canBack()) {
            return
        }
        if (emoticonScrollingFragment.isVisible && !emoticonScrollingFragment.canBack()) {
            return
        }
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstExitTime > EXIT_SPAN) {
            UIUtil.getInstance().showNotificationDialog(
                context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                resources.getString(R.string.btn_inOnclick),
                null
            ) { _ -> doExit() }
            // The time is recorded only when the dialog is shown, so the window is measured from
            // the last prompt.
            firstExitTime = secondTime
        } else {
            doExit()
        }
    }

    /**
     * 关闭当前Activity，并切回到进入程序之前的activity。
     */
    fun backToEntryActivity() {
        // isExisting makes this run once. A second call skips billing disposal and the preference
        // write.
        if (isExisting) return
        isExisting = true
        BillingUtil.dispose()
        finish()
        SharedPreferencesManager.getInstance().putBoolean("JOIN_EMOTION", false)
    }

    /**
     * Refreshes the user info only for a logged-in user. Both the success and failure callbacks
     * are empty, so the result is not acted on here.
     */
    fun setLogin() {
        if (UserInfoManager.isLogin()) {
            val requestManage = RequestManage.Inst(this)
            requestManage.getUserInfo(object : RequestManage.OnLoginListerner {
                override fun onSuccse() {

                }

                override fun onFail(error: ServerErrorTypes) {
                }

            })
        }
    }

    /**
     * The query parameters "k" and "icon" are forwarded as the "id" and "iconPath" extras. A
     * missing key yields a null extra.
     */
    internal fun openSharedAvatar(content: String) {
        val map = UrlParse.parseQuery(content)
        val id = map["k"]
        val iconPath = map["icon"]
        val intent = Intent(this@MainHomeActivity, HeadSynActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("iconPath", iconPath)
        startActivity(intent)
    }

    /**
     * Setting selectedItemId fires handleNavSelected, so the media-permission gate still applies
     * and may leave the current tab selected.
     */
    fun gotoAvatar() {
        findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId = R.id.nav_main_avator
    }

    /**
     * An explicit jumpType greater than 0 takes priority over EntryJumpAppHelper.jumpActivityType.
     * Each source is reset after it is handled (to 0 and to entryEmoticon), so every request is
     * applied only once.
     */
    fun jumpType() {
        Print.i(TAG, TAG, "jumpType = " + EntryJumpAppHelper.jumpActivityType.name)
        if (jumpType > 0) {
            when {
                jumpType == 1 -> {
                    findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId =
                        R.id.nav_main_mop
                    // commit() is asynchronous, so right after the first selection of this tab the
                    // fragment is not yet added. In that case the request is stored in its
                    // jumptype field instead of calling toDailyNew directly.
                    if (emoticonScrollingFragment.isAdded) {
                        emoticonScrollingFragment.toDailyNew()
                    } else {
                        emoticonScrollingFragment.jumptype = 1
                    }
                }
                jumpType == 5 -> {
                    findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId =
                        R.id.nav_main_home
                }
            }
            jumpType = 0
        } else {
            when (EntryJumpAppHelper.jumpActivityType) {
                EntryJumpAppHelper.EntryJumpActivityType.entryEmoticon -> {
                }
                // Runs the visitor login flow with the normal format. Its success callback is
                // empty, so the screen does not change afterwards.
                EntryJumpAppHelper.EntryJumpActivityType.entryLogin -> VisitorAccountManager.getInstance().visitorOperate(
                    this,
                    VisitorAccountManager.ShowLoginFormat.normal,
                    object : TargetPointLoginSuccessCallBack() {
                        override fun success() {
                        }
                    }
                )
                EntryJumpAppHelper.EntryJumpActivityType.entryHeadManage -> {
                    findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId =
                        R.id.nav_main_avator
                }
            }
            // entryEmoticon does nothing in the branch above, so resetting to it turns later calls
            // without a jumpType into no-ops.
            EntryJumpAppHelper.jumpActivityType = EntryJumpAppHelper.EntryJumpActivityType.entryEmoticon
        }
    }

    /**
     * The flag defaults to true and is cleared on the first call, so the guide is considered only
     * on the first call ever, whether or not it is actually shown.
     */
    fun showNetWorkGuideDialog() {
        val isFirstShowGuide = SharedPreferencesManager.getInstance().getBoolean(
            "IF_FIRST_SHOW_EMOTICON_CAMERA_GUIDE", true
        )!!
        if (isFirstShowGuide) {
            showEmoticonCameraGuideDialog()
        }
        SharedPreferencesManager.getInstance()
            .putBoolean("IF_FIRST_SHOW_EMOTICON_CAMERA_GUIDE", false)
    }

    /**
     * Looks for the first head that is not a star face. The guide is shown only when no such head
     * exists.
     */
    fun showEmoticonCameraGuideDialog() {
        val headInfos = HeadManager.getInstance().headInfos
        var isHasCurrentHeadBean: HeadInfoBean? = null
        for (bean in headInfos) {
            if (!bean.isStarFace) {
                isHasCurrentHeadBean = bean
                break
            }
        }
        // Show the guide only when there is no own (non-star) head yet
        if (isHasCurrentHeadBean == null || headInfos.size <= 0) {
            // The dialog opens 2000 ms later and only if the activity is not finishing by then.
            ThreadManager.getMainHandler().postDelayed(Runnable {
                if (!isFinishing) {
                    EmoticonCameraGuideDialog(context).showDialog()
                }
            }, 2000)
        }
    }
}
