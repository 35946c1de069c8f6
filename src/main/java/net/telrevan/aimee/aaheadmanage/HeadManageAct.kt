/*
 * Runs the avatar head management screen, which has four parts: a reorderable five-column grid of
 * local heads, a list of contact heads, a horizontal row of private avatars stored on the server,
 * and a header for the user's public head, which HeadManagerContacts stores under headUidKey.
 * Local head changes go through saveHeadInfosAndRender. It persists the list, clears the emoticon
 * cache on the render thread, then broadcasts "ActionHeadChanged" on the UI thread. Public and
 * private avatars go to the server in two steps: HeadSynUtil.uploadHead uploads the files, then an
 * SSDataProvider call creates the record. Private avatars come back by binding DownloadZipService,
 * unzipping into hotUpdatePath and parsing the result into a new local head. The loading flag, the
 * single bindConnection and editEnabled are shared by the network, render-thread and UI callbacks,
 * and onCreate must build the adapters through setupToolbar before any callback touches them.
 */
package net.telrevan.aimee.aaheadmanage

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.BaseHeadManager
import com.raltanor.renders.RenderThread
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print
import java.io.File
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_avator_sync.FireBaseShareLinkUtil
import net.telrevan.aimee.aa_avator_sync.HeadSynManage
import net.telrevan.aimee.aa_avator_sync.HeadSynManageListener
import net.telrevan.aimee.aa_avator_sync.HeadSynUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aaheadmanage.dialogs.NormalBind2PublicDialog
import net.telrevan.aimee.aaheadmanage.dialogs.NormalBind2PublicDialogChooser
import net.telrevan.aimee.aaheadmanage.dialogs.PhoneBindDialog
import net.telrevan.aimee.aaheadmanage.views.drags.OnItemTouchListener
import net.telrevan.aimee.aaheadmanage.views.drags.SkyItemTouchHelper
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatar
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import net.telrevan.aimee.cache.operator.CacheViewOperator
import net.telrevan.aimee.cache.view.CachedImageCircleView
import net.telrevan.aimee.camera.activity.CameraActivity
import net.telrevan.aimee.changebody.multiperson.AgeManager
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.changebody.operators.HeadManagerContacts
import net.telrevan.aimee.changebody.operators.HeadManagerUtil
import net.telrevan.aimee.crash.CrashApplicationLike
import net.telrevan.aimee.downloadzip.DownloadZipService
import net.telrevan.aimee.downloadzip.Tools
import net.telrevan.aimee.downloadzip.ZipFileUtil
import net.telrevan.aimee.dressing.listener.DressingDataManager
import net.telrevan.aimee.emoticon.dialog.HeadManageMenuDialog
import net.telrevan.aimee.emoticon.dialog.HeadManageMenuDialog4Contect
import net.telrevan.aimee.emoticon.dialog.HeadOrderGuideDialog
import net.telrevan.aimee.emoticon.dialog.PrivateAvaterMenuDialog
import net.telrevan.aimee.emoticon.util.ClearEmoticonData
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import org.jcodec.common.StringUtils

/**
 * Besides the activity itself, this class is the drag callback for the head grid and the listener
 * for three reusable menu dialogs. The dialogs call back into the overloaded onClickDelete,
 * onClickEdite, onClickShare, onClickUpload and onClickDownload methods, and the argument type
 * selects which list the action targets.
 */
class HeadManageAct : BaseActivity(), OnItemTouchListener,
        HeadManageMenuDialog.HeadManageMenuDialogListerner,
        HeadManageMenuDialog4Contect.HeadManageMenuDialogListerner,
        PrivateAvaterMenuDialog.PrivateAvaterMenuDialogListerner {

    val logTag = "HeadManageAct";
    /**
     * Each of the three menu dialogs is created on first use and then reused, so each show method
     * pushes the current item into it before showing it.
     */
    private var headMenuDialog: HeadManageMenuDialog? = null;
    private var contactMenuDialog: HeadManageMenuDialog4Contect? = null;
    private var privateMenuDialog: PrivateAvaterMenuDialog? = null;

    // true once the loading dialog shown before editing was cancelled
    var editEnabled = false;
    /**
     * Set only through setLoadingVisible. While true, taps on the public head header are ignored.
     */
    private var loading: Boolean = false;

    /**
     * Icon loaded into img_head by downloadZip. It is saved as the imported head's icon in
     * downloadAndSaveHead, and stays null if the image has not loaded or failed to load by then.
     */
    var headIcon: Bitmap? = null;
    /**
     * The one active DownloadZipService binding. downloadZip unbinds any earlier one before
     * binding again, and refreshHeadsStatic, showFail and onDestroy unbind it and set it back to
     * null.
     */
    private var bindConnection: ServiceConnection? = null;
    private var receiver: BroadcastReceiver? = null

    /**
     * Backing list of the head grid adapter. onMove reorders it in place, and
     * saveHeadInfosAndRender passes it to HeadManager.saveHeadInfos, which persists that order.
     */
    lateinit var headinfos: ArrayList<HeadInfoBean>
    /**
     * Holds the UIDs of at most the first five heads in headinfos: eight heads give five UIDs,
     * three heads give three.
     */
    lateinit var first5HeadUID: ArrayList<String>
    lateinit var layoutManager: GridLayoutManager
    lateinit var adater: HeadChooseAdater4Manage
    lateinit var cltpp: RelativeLayout
    /**
     * Header layout inflated in onCreate. Most header views are looked up in it rather than in the
     * activity layout, and it is handed to ContactsHeadAdapter.
     */
    lateinit var viewHeader: View
    lateinit var btn_addhead: TextView
    lateinit var img_checkserver: ImageView
    lateinit var headlistview: RecyclerView
    lateinit var li_headicon: CachedImageCircleView
    lateinit var li_headicon_menu: ImageView
    lateinit var li_headicon_nohead: ImageView
    lateinit var myheadstatus: TextView
    lateinit var img_share: ImageView
    lateinit var img_add: ImageView
    lateinit var rlt_status: RelativeLayout
    lateinit var pb_status: View
    lateinit var status_bg: View
    lateinit var contactAdapter: ContactsHeadAdapter
    lateinit var headlistview_private: RecyclerView
    lateinit var adaterPrivate: PrivateAvaterAdapter
    lateinit var img_head: CachedImageCircleView
    lateinit var tv_linked_avatar: TextView
    lateinit var rlt_loadingbar: RelativeLayout

    /**
     * Backing list of adaterPrivate. loadPrivateAvatars replaces its whole contents,
     * requestRemovePrivateAvatar removes one entry by position, and its size is passed to the head
     * menu dialog.
     */
    val privateAvatars: ArrayList<PrivateAvatar> = ArrayList();

    private var contactsList: ArrayList<ContactsBean> = ArrayList<ContactsBean>()

    /**
     * Key of the user's public head. It is the lookup id in HeadManagerContacts, the sortKey of
     * the header's ContactsBean, the "phone" extra sent to the camera and the target slot for
     * downloads, so a head created or downloaded with it becomes the public head.
     */
    val headUidKey = "mheaduid";
    /**
     * Directory that downloaded avatar zips are unzipped into. It is deleted after an import
     * succeeds or fails to parse.
     */
    val hotUpdatePath: String = Tools.BLACKTECH_HOT_UPDATE_FILE_PATH


    /**
     * Order matters here: headinfos must be loaded before setupToolbar builds the grid adapter,
     * viewHeader must be inflated before its child views are looked up, and the startup requests
     * run last because their callbacks use the adapters and views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.headmanageact)
        StatusBarUtil.setStatusBar(this)
        headinfos = HeadManager.getInstance().headInfos
        first5HeadUID = ArrayList<String>()
        // Copies UIDs until five are collected or the list runs out.
        for (headInfoBean in headinfos) {
            if (first5HeadUID.size >= 5)
                break
            first5HeadUID.add(headInfoBean.headUID)
        }

        // Inflated without a parent; the header is attached later through ContactsHeadAdapter.
        viewHeader = LayoutInflater.from(context).inflate(R.layout.headlistmanage, null)

        cltpp = findViewById(R.id.cltpp)
        // Top padding equal to the saved status bar height keeps the content below the status bar
        // that StatusBarUtil configured.
        cltpp.setPadding(0, ScreenConstants.getSavedStatusBarHeight(), 0, 0)
        btn_addhead = findViewById(R.id.btn_addhead)

        headlistview = viewHeader.findViewById(R.id.headlistview)
        img_checkserver = viewHeader.findViewById(R.id.img_checkserver);
        li_headicon = viewHeader.findViewById(R.id.li_headicon);
        li_headicon_menu = viewHeader.findViewById(R.id.li_headicon_menu);
        li_headicon_nohead = viewHeader.findViewById(R.id.li_headicon_nohead);
        myheadstatus = viewHeader.findViewById(R.id.myheadstatus);
        img_share = viewHeader.findViewById(R.id.img_share);
        img_add = viewHeader.findViewById(R.id.img_add);
        rlt_loadingbar = viewHeader.findViewById(R.id.rlt_loadingbar)
        tv_linked_avatar = viewHeader.findViewById(R.id.tv_linked_avatar)
        headlistview_private = viewHeader.findViewById(R.id.headlistview_private)
        img_head = viewHeader.findViewById(R.id.img_head)
        rlt_status = viewHeader.findViewById(R.id.rlt_status);
        pb_status = viewHeader.findViewById(R.id.pb_status);
        status_bg = viewHeader.findViewById(R.id.status_bg);

        // Tapping the status text retries the public head sync; synMyPublicHead only refreshes the
        // header if the head already has a short link.
        myheadstatus.setOnClickListener { synMyPublicHead() }

        // Copies the public head into the normal head list. The button is disabled when no public
        // head exists, and the null check returns early in that case as well.
        img_add.setOnClickListener {
            val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(headUidKey)
                    ?: return@setOnClickListener
            HeadSynUtil.addHeadToNormal(this, headInfoBean, object : HeadSynUtil.Add2NormalListener {
                override fun onAdded(headInfoBean: HeadInfoBean) {
                    loadHeadList()
                }

                override fun onFail() {
                    notifyAddFailed()
                }
            })
        }

        img_share.setOnClickListener {
            val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(headUidKey)
                    ?: return@setOnClickListener
            shareHead(headInfoBean)
        }

        // The icon, the empty placeholder and the server-check icon all lead to
        // onMakeHeadClickInner, which either creates a public head or opens its menu.
        li_headicon.setOnClickListener { onMakeHeadClickInner(it) }
        li_headicon_nohead.setOnClickListener { onMakeHeadClickInner(it) }

        img_checkserver.setOnClickListener { onMakeHeadClickInner(it) }

        // setupToolbar also creates adater and adaterPrivate and attaches the drag helper, so it
        // has to run before anything below uses those adapters.
        setupToolbar()

        contactAdapter = ContactsHeadAdapter(this, viewHeader)

        contactAdapter.setListener(object : ContactsHeadAdapterListerner {

            // Editing a contact head opens the contact menu rather than starting the edit
            // directly.
            override fun onClickEditHead(contactsBean: ContactsBean) {
                showContactMenuDialog(contactsBean);

            }

            // Downloads the contact's head if needed, then adds a copy to the normal list.
            override fun onClickAdd(contactsBean: ContactsBean) {
                addContactHeadToNoraml(contactsBean)
            }

            // The contact's sortKey goes to the camera as the "phone" extra, so the new head is
            // tied to that contact.
            override fun onClickCreateHead(contactsBean: ContactsBean) {
                openCamera(contactsBean.sortKey)
            }

            // Sharing needs a local head, so checkAndDownLoadHead fetches it first when the
            // contact has none.
            override fun onClickShare(contactsBean: ContactsBean) {
                checkAndDownLoadHead(contactsBean, object : HeadSynManageListener {
                    override fun onSuccess(headInfoBean: HeadInfoBean) {
                        shareHead(headInfoBean)
                    }

                    override fun onFail() {
                        notifyAddFailed()
                    }
                })
            }
        })

        // The outer list shows the contacts adapter, whose header is viewHeader with the public
        // head and private avatar row.
        findViewById<RecyclerView>(R.id.headlistviewall).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.headlistviewall).adapter = contactAdapter
        // 动态注册广播接收器
        receiver = object : BroadcastReceiver() {
            // "mPublicHeadChangeReciver" re-runs the public head sync, and
            // "mPublicHeadChangeReciverNormalChanged" reloads the grid and saves and renders it.
            // Other actions are ignored.
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "mPublicHeadChangeReciver" -> {
                        synMyPublicHead()
                    }
                    "mPublicHeadChangeReciverNormalChanged" -> loadHeadList()
                }
            }
        }


        // 创建然后注册接收器
        val intentFilter = IntentFilter()
        intentFilter.addAction("mPublicHeadChangeReciver")
        intentFilter.addAction("mPublicHeadChangeReciverNormalChanged")

        // Registered here and unregistered in onDestroy, which nulls the field so it is
        // unregistered only once.
        registerReceiver(receiver,
                intentFilter)


        // Startup fetches the server's private avatar list, draws the header for the current
        // public head, then either downloads the public head from the server or offers to bind a
        // local head.
        loadPrivateAvatars()
        runPublicHeadCheck()
        checkMyPublicHead()
    }

    /**
     * RecyclerView rejects notifyDataSetChanged while it is computing layout, so this retries
     * every 100 ms until the layout pass ends. It then notifies and saves the new order through
     * refreshHeads.
     */
    fun refreshHeadListAdapter() {
        if (headlistview.isComputingLayout) {
            headlistview.postDelayed({ refreshHeadListAdapter() }, 100)
            return;
        }
        adater.notifyDataSetChanged()
        refreshHeads()
    }

    /**
     * Always posts to the UI thread, because it is also called from network and upload callbacks.
     */
    private fun runPublicHeadCheck() {
        runOnUiThread {
            refreshHeadStatusViews()
        }
    }

    /**
     * The header has two states. Without a public head, the placeholder and server-check icon
     * show, add and share are disabled with their disabled icons, and the status row and menu icon
     * are hidden. With one, its icon shows and everything is enabled. The status reads synced when
     * shortLinkUrl is set or mAvatarId is above zero: mAvatarId 0 with no short link gives the
     * failure text on the other background color.
     */
    fun refreshHeadStatusViews() {
        val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(headUidKey)
        if (headInfoBean == null) {
            li_headicon_nohead.visibility = View.VISIBLE
            img_checkserver.visibility = View.VISIBLE
            img_add.setEnabled(false)
            img_add.setImageResource(R.drawable.ic_avatarm_icon_myalist_add_disable)
            img_share.setEnabled(false)
            img_share.setImageResource(R.drawable.ic_avatarm_icon_myalist_share_disable)
            rlt_status.visibility = View.GONE
            li_headicon_menu.visibility = View.GONE
        } else {
            li_headicon.setImageBitmap(HeadManagerContacts.getInstance().GetHeadIcon(headUidKey))
            li_headicon_nohead.visibility = View.GONE
            img_checkserver.visibility = View.GONE
            img_add.setEnabled(true)
            img_add.setImageResource(R.drawable.ic_avatarm_icon_myalist_add_normal)
            img_share.setEnabled(true)
            img_share.setImageResource(R.drawable.ic_avatarm_icon_myalist_share_normal)
            rlt_status.visibility = View.VISIBLE
            li_headicon_menu.visibility = View.VISIBLE
            if (headInfoBean.shortLinkUrl != null || headInfoBean.mAvatarId > 0) {
                myheadstatus.text = getString(R.string.public_avatar_notif_synced)
                status_bg.setBackgroundColor(Color.parseColor("#07be04"))
            } else {
                myheadstatus.text = getString(R.string.public_avatar_notif_fail)
                status_bg.setBackgroundColor(Color.parseColor("#e5e7e9"))
            }
        }
    }

    /**
     * A head that already has a short link is treated as synced, so only the header is redrawn.
     * Without user info, a phone bind dialog leads to sign-in and then to the upload; a failed
     * sign-in does nothing.
     */
    fun synMyPublicHead() {
        if (HeadManagerContacts.getInstance().getHeadInfoByID(headUidKey).shortLinkUrl != null) {
            runPublicHeadCheck()
            return;
        }
        if (UserInfoManager.instance().getUserInfo() == null) {
            val phoneBindDialog = PhoneBindDialog(this, object : PhoneBindDialog
            .PhoneBindDialogListener {
                override fun onClickOk() {
                    SSLoginActUtil.startSignIn(this@HeadManageAct, object : SSLoginUtil
                    .SSLoginListerner {
                        override fun onFail(code: Int) {

                        }

                        override fun onSuccess() {
                            doSynMyPublicHead()
                        }
                    })
                }
            }
            )
            phoneBindDialog.showDialog()
            return
        }

        doSynMyPublicHead()
    }

    /**
     * 创建或管理公共头像
     */
    fun onMakeHeadClickInner(v: View) {
        // Ignored while the loading bar is up, that is, while checkMyPublicHead is still fetching
        // the server public head.
        if (loading) return;
        val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(headUidKey)
        if (headInfoBean == null)
            makeNewMyPublicAvatar()
        else {
            // Wraps the public head in a ContactsBean with sortKey headUidKey so the contact menu
            // can handle it. onClickDelete(bean) relies on that sortKey to also delete the server
            // copy.
            val bean = ContactsBean();
            bean.headInfo = headInfoBean;
            bean.sortKey = headUidKey;
            showContactMenuDialog(bean);
        }
    }

    /**
     * Uploads the public head's files, then creates or updates the public share record with the
     * head's current mAvatarId and the two returned file keys. On a response, the returned shareId
     * is stored as mAvatarId and saved, so a later status check reads it as synced. The header is
     * redrawn and a toast reports the outcome either way.
     */
    fun doSynMyPublicHead() {
        val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(headUidKey)
        myheadstatus.text = getString(R.string.public_avatar_notif_loading)
        setLoadingStatus()
        HeadSynUtil.uploadHead(this, headInfoBean, object : HeadSynUtil.UpLoadListener {
            override fun onSuccess(awsPath: String) {

            }

            override fun onUploadPercent(percent: Float) {

            }

            override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
                SSDataProvider.createPublicShareAvatar(this@HeadManageAct, headInfoBean.mAvatarId, iconFileKey,
                        avatarDataFileKey, object : SSDataProvider.OnCreatePublicShareAvatarListener {
                    // A server failure goes to the same handler as an empty response: the progress
                    // stops, the header is redrawn and the failure toast shows.
                    override fun onFail(error: ServerErrorTypes?) = onSuccess(null)
                    override fun onSuccess(result: PublicAvatarResult?) { val avatar = result?.response
                    hideLoadingStatic()
                    if (avatar != null) {
                        headInfoBean.mAvatarId = avatar.shareId
                        HeadManagerContacts.getInstance().saveHeadInfos()
                    }
                    runPublicHeadCheck()
                    showPublicAvatarNoticeStatic(avatar != null)
                }})
            }

            // An upload failure also closes any open loading dialog, because callers such as
            // doBingPublicAvatar may have started one.
            override fun onError(code: Int) {
                hideLoadingStatic()
                runPublicHeadCheck()
                UIUtil.getInstance().dismissDialog()
                showPublicAvatarNoticeStatic(false)
            }
        })
    }

    /**
     * Shows the status row with a progress bar that keeps growing horizontally until
     * hideLoadingStatic clears the animation.
     */
    private fun setLoadingStatus() {
        rlt_status.visibility = View.VISIBLE
        pb_status.visibility = View.VISIBLE
        status_bg.setBackgroundColor(Color.parseColor("#e5e7e9"))
        // Scales X from 0 to 1 and keeps Y at 1, so the bar fills from its left edge every 500 ms.
        val scaleAnimation = ScaleAnimation(0f, 1f, 1f, 1f)
        scaleAnimation.duration = 500
        scaleAnimation.repeatCount = Int.MAX_VALUE
        pb_status.startAnimation(scaleAnimation)
    }

    fun hideLoadingStatic() {
        pb_status.visibility = View.INVISIBLE
        pb_status.clearAnimation()
    }

    /**
     * Beyond the toolbar buttons, this builds the head grid and private avatar row adapters and
     * attaches the drag helper, so both adapters exist once it returns.
     */
    fun setupToolbar() {
        val myTitleView = findViewById<CustomToolbar>(R.id.titleView)
        myTitleView.setTitleListener(object : CustomToolbar.TitleOnClickListener {

            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {
                val dialog = HeadOrderGuideDialog(this@HeadManageAct)
                dialog.showDialog()
            }

            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }
        })

        // Five columns; the drag positions in onMove are indices into this grid.
        layoutManager = GridLayoutManager(this, 5)
        headlistview.layoutManager = layoutManager
        // The adapter shares the headinfos list. loadHeadList later swaps a fresh list into it.
        adater = HeadChooseAdater4Manage(this, headinfos, object :
        HeadChooseAdater4Manage.HeadMenuClickLister {
            // The inline edit action bypasses the menu; a plain tap opens the head menu.
            override fun onClickEditNew(uid: String?) {
                this@HeadManageAct.onClickEdite(uid)
            }

            override fun onClickAt(headInfoBean: HeadInfoBean?) {
                if (headInfoBean != null) {
                    showHeadMenuDialog(headInfoBean)
                }
            }

        })
        headlistview.adapter = adater

        // Private avatars scroll horizontally in the header.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        headlistview_private.layoutManager = linearLayoutManager
        adaterPrivate = PrivateAvaterAdapter(this, privateAvatars, object :
        PrivateAvaterAdapter.HeadMenuClickLister {
            override fun onClickAt(avatar: PrivateAvatar?, position: Int) {
                if (avatar != null) {
                    showPrivateAvatarMenu(avatar, position)
                }
            }

        })
        headlistview_private.adapter = adaterPrivate

        // The helper reports drags back to this activity as onMove and onTouchUp. The adapter
        // keeps a reference to it so item views can start drags.
        val itemTouchCallback = SkyItemTouchHelper(this)
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(headlistview)
        adater.touchHelper = itemTouchHelper
        // Clears the premium flag before opening the camera with no contact key, so the capture
        // becomes an ordinary new head.
        btn_addhead.setOnClickListener {
            CrashApplicationLike.getInstance().isPremium = false
            openCamera(null)
        }
    }

    /**
     * The dialog is constructed once, so setAvatarInfo is needed on every call to point it at the
     * tapped head and the current private avatar count.
     */
    fun showHeadMenuDialog(headInfoBean: HeadInfoBean) {
        if (headMenuDialog == null) {
            headMenuDialog = HeadManageMenuDialog(this, headInfoBean.headUID, privateAvatars.size)
        }
        headMenuDialog?.setAvatarInfo(headInfoBean.headUID, privateAvatars.size);
        headMenuDialog?.setListener(this);
        headMenuDialog?.show()
    }

    /**
     * Reuses one dialog; setContact replaces the bean from the previous opening.
     */
    private fun showContactMenuDialog(bean: ContactsBean) {
        if (contactMenuDialog == null) {
            contactMenuDialog = HeadManageMenuDialog4Contect(this, bean)
        }
        contactMenuDialog?.setContact(bean);
        contactMenuDialog?.setListener(this);
        contactMenuDialog?.show();
    }

    /**
     * Reuses one dialog; updateAvatar supplies the tapped avatar and its list position, which the
     * delete callback later uses as an index.
     */
    fun showPrivateAvatarMenu(privateAvatar: PrivateAvatar, position: Int) {
        if (privateMenuDialog == null) {
            privateMenuDialog = PrivateAvaterMenuDialog(this, privateAvatar, position)
        }
        privateMenuDialog?.updateAvatar(privateAvatar, position);
        privateMenuDialog?.setListener(this);
        privateMenuDialog?.showDialog();
    }

    /**
     * 开始编辑
     */
    private fun startHeadEdit(headInfoBean: HeadInfoBean) {
        // Resets the cancel flag and drops pending render-thread tasks. Cancelling the loading
        // dialog sets editEnabled to true, which onHeadInfoReady reads to skip opening the editor.
        // The queued task only hops back to the UI thread.
        editEnabled = false;
        RenderThread.CreateInstance().cancelAllRunnable()
        UIUtil.getInstance().showLoading(this, DialogInterface.OnCancelListener { editEnabled = true })
        RenderThread.CreateInstance().onRT { onHeadEditResult(headInfoBean) }
    }

    /**
     * Called from the render thread; moves the rest of the work to the UI thread.
     */
    fun onHeadEditResult(headInfoBean: HeadInfoBean) {
        runOnUiThread { onHeadInfoReady(headInfoBean) }
    }

    /**
     * Dismisses the loading dialog. If the user cancelled it, editEnabled is true and nothing
     * opens; otherwise the dressing screen opens for this head.
     */
    fun onHeadInfoReady(headInfoBean: HeadInfoBean) {
        UIUtil.getInstance().dismissDialog()
        // Example: the user cancels while the render task is queued, editEnabled becomes true, and
        // this returns without setting the dressing statics.
        if (editEnabled) return;
        editEnabled = false;
        // The dressing screen gets its head through these DressingDataManager statics, so they
        // must be set before openNewDressing is called.
        DressingDataManager.dressingType = DressingDataManager.DressingType.ROLE_MANAGER
        DressingDataManager.dressingInterface = object : DressingDataManager.DressingInterface {
            override val headInfoBean: HeadInfoBean
                get() = headInfoBean
        }
        HMUtil.openNewDressing(this)
    }

    fun showShareFail() {
        SystemBlackToast(this, getString(R.string.share_avatar_fail))
    }

    /**
     * Re-reads the head list from HeadManager after a head was added elsewhere, hands it to the
     * adapter, saves and renders it, sets the headNeedRefresh2 flag and re-runs the public head
     * check.
     */
    private fun loadHeadList() {
        headinfos = HeadManager.getInstance().headInfos
        adater.headInfos = headinfos
        adater.notifyDataSetChanged()
        saveHeadInfosAndRender()
        CrashApplicationLike.getInstance().headNeedRefresh2 = true
        checkMyPublicHead()
    }

    /**
     * The only writer of loading, so the flag and the bar's visibility always match.
     */
    fun setLoadingVisible(visible: Boolean) {
        loading = visible;
        this.rlt_loadingbar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Shows a loading dialog the user cannot cancel, saves headinfos in their current order, then
     * clears the emoticon cache on the render thread. Only after that task does the UI thread
     * dismiss the dialog and broadcast "ActionHeadChanged", so listeners see the saved state.
     */
    private fun saveHeadInfosAndRender() {
        UIUtil.getInstance().showLoadingNotCancelable(this, null)
        HeadManager.getInstance().saveHeadInfos(headinfos)
        RenderThread.CreateInstance().onRT {
            clearEmoticonData()
            ThreadUtils.runOnUiThread {
                UIUtil.getInstance().dismissDialog()
                sendBroadcast(Intent("ActionHeadChanged"))
            }
        }
    }

    /**
     * Same as saveHeadInfosAndRender; used after deletes, reorders and server downloads.
     */
    fun refreshHeads() {
        saveHeadInfosAndRender()
    }

    /**
     * Finishes a private avatar import. It saves HeadManager's own list rather than headinfos,
     * then on the UI thread removes the unzip directory and zip, shows the success toast,
     * dismisses the loading dialog from downloadZip, refreshes the grid, broadcasts the change and
     * releases the download service binding.
     */
    fun refreshHeadsStatic() {
        HeadManager.getInstance().saveHeadInfos()
        RenderThread.CreateInstance().onRT {
            clearEmoticonData()
            ThreadUtils.runOnUiThread {
                Tools.deleteDirectory(hotUpdatePath)
                deleteAvatarZip()
                SystemBlackToast(this, getString(R.string.avatar_received_succesfully))
                UIUtil.getInstance().dismissDialog()
                adater.notifyDataSetChanged()
                sendBroadcast(Intent("ActionHeadChanged"))
                val connection = bindConnection
                if (connection != null) {
                    unbindService(connection)
                    bindConnection = null
                }
            }
        }
    }

    /**
     * Resets the flag that openCamera sets, once this screen is back in front.
     */
    override fun onResume() {
        super.onResume()
        HMUtil.dressingLaunched = false;

    }


    /**
     * Releases the receiver and any remaining download binding. Both fields are nulled, so
     * repeated cleanup does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
        val connection = bindConnection
        if (connection != null) {
            unbindService(connection)
            bindConnection = null
        }
    }

    /**
     * Moves one item by swapping neighbours. Dragging from 1 to 3 on [A,B,C,D] swaps 1-2 then 2-3,
     * giving [A,C,D,B]; dragging from 3 to 1 swaps 3-2 then 2-1, giving [A,D,B,C]. The new order
     * is saved only on onTouchUp.
     */
    override fun onMove(fromPosition: Int, toPosition: Int): Boolean {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(headinfos, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(headinfos, i, i - 1)
            }
        }
        adater.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * When the finger lifts, the moved order is redrawn and persisted through
     * refreshHeadListAdapter.
     */
    override fun onTouchUp() {
        refreshHeadListAdapter()
    }

    /**
     * 只有一个非明星头像时返回它，否则返回null
     */
    fun getSingleNormalHead(): HeadInfoBean? {
        // Scans HeadManager's list and returns null as soon as a second non-star head appears. For
        // example, [star, X, star] gives X, [X, Y] gives null, and a list of only star faces gives
        // null.
        val salfHeadInfos = HeadManager.getInstance().headInfos
        var mHeadInfo: HeadInfoBean? = null
        for (headInfo in salfHeadInfos) {
            if (!headInfo.isStarFace) {
                if (mHeadInfo == null) {
                    mHeadInfo = headInfo
                } else {
                    return null
                }
            }
        }
        return mHeadInfo
    }

    /**
     * There are three branches. If a local public head exists, only the one-time order guide may
     * show. If the user is logged in, the server public avatar is fetched and downloaded into the
     * headUidKey slot, with its avatarId and https icon path stored. Otherwise the screen checks
     * whether to offer binding a local head.
     */
    fun checkMyPublicHead() {
        val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(headUidKey)
        if (headInfoBean != null) {
            Print.d(logTag, "checkMyPublicHead",
                    "本地已经有公共头")
            showHeadOrderGuide()
            return;
        }
        if (UserInfoManager.isLogin()) {
            Print.d(logTag, "checkMyPublicHead",
                    "用户是手机号登录，开始获取公共头")
            // Every outcome below clears the loading bar, including a null avatar and a download
            // failure.
            setLoadingVisible(true)
            requestMyPublicAvatar(object : RequestManage.MyPublicAvatarListener {
                override fun onFail(type: ServerErrorTypes?) {
                    setLoadingVisible(false)
                }

                override fun onGetAvatar(avatar: MyPublicAvatar?) {
                    if (avatar == null) {
                        setLoadingVisible(false)
                        return;
                    }
                    Print.d(logTag, "onGetAvatar",
                            "获取到服务器上的公共头，开始下载")

                    syncPublicAvatar(avatar, object : HeadSynManageListener {
                        override fun onSuccess(headInfoBean: HeadInfoBean) {
                            setLoadingVisible(false)
                            headInfoBean.mAvatarId = avatar.avatarId
                            headInfoBean.myShareIconPath = HttpsUtil.toHttps(avatar.iconPath)
                            HeadManagerContacts.getInstance().saveHeadInfos()
                            runPublicHeadCheck()
                        }

                        override fun onFail() {
                            setLoadingVisible(false)
                        }
                    })
                }
            })
        } else {
            Print.d(logTag, "checkMyPublicHead",
                    "用户非手机号登录，开始判断是否需要自建头转公共头")
            checkIfShowPublicAvatarBind();
        }
    }

    fun checkIfShowPublicAvatarBind() {
        // The binding offer is made at most once per install state ("bingshowed") and only when
        // exactly one non-star head exists.
        val showed = SharedPreferencesManager.getInstance().getBooleanData("bingshowed", false)
        if (showed) {
            Print.d(logTag, "checkIfShowPublicAvatarBind",
                    "the bing dialog have been showed before,not need to show again")
            return;
        }
        val bean = getSingleNormalHead()
        if (bean == null) {
            Print.d(logTag, "checkIfShowPublicAvatarBind",
                    "no this only avatar new")
            return;
        }
        if (!showed) {
            showBingPublicAvatar();
        }
    }

    /**
     * popup bind public avatar dialog
     */
    fun showBingPublicAvatar() {
        // The flag is set before the dialog shows, so dismissing it also counts as shown. After a
        // successful sign-in, a server public avatar leads to the chooser and none leads to
        // binding the local head. Failures are silent.
        val headInfo = getSingleNormalHead() ?: return
        SharedPreferencesManager.getInstance().setBooleanData("bingshowed", true)
        val dialog = NormalBind2PublicDialog(this, headInfo,
                object : NormalBind2PublicDialog.NormalBind2PublicDialogListener {

                    override fun onClickOk() {
                        SSLoginActUtil.startSignIn(this@HeadManageAct, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                requestMyPublicAvatar(object : RequestManage.MyPublicAvatarListener {
                                    override fun onFail(type: ServerErrorTypes?) {

                                    }

                                    override fun onGetAvatar(avatar: MyPublicAvatar?) {
                                        if (avatar != null) {
                                            doBingPublicAvatarChooser(headInfo, avatar)
                                        } else {
                                            doBingPublicAvatar()
                                        }
                                    }
                                })
                            }

                            override fun onFail(code: Int) {

                            }
                        })
                    }
                })
        dialog.showDialog();
    }

    fun doBingPublicAvatar() {
        // Copies the single non-star head into the public slot, then uploads it through
        // synMyPublicHead. Returns quietly if that head no longer exists.
        val headInfoBean = getSingleNormalHead() ?: return
        Print.d(logTag, "doBingPublicAvatar",
                "begain adding the only avatar local to my public avatar,first add it to my public avatar local")
        HeadSynUtil.addHeadToPublic(this, headInfoBean, object : HeadSynUtil.Add2NormalListener {
            override fun onAdded(headInfoBean: HeadInfoBean) {
                Print.d(logTag, "onAdded", "first add to local success,then update to server")
                synMyPublicHead()
            }

            override fun onFail() {
                notifyAddFailed()
            }
        })
    }

    fun doBingPublicAvatarChooser(headInfoBean: HeadInfoBean?, avatar: MyPublicAvatar) {
        // The https path is written back into the avatar, so the dialog and the later
        // myShareIconPath both use it.
        val iconPath = HttpsUtil.toHttps(avatar.iconPath)
        avatar.iconPath = iconPath
        NormalBind2PublicDialogChooser(this, headInfoBean, avatar.iconPath,
                object : NormalBind2PublicDialogChooser.NormalBind2PublicChooserDialogListener {
                    // Keeps the server copy: it is downloaded into the public slot, given the
                    // server icon path, saved and rendered, and then the header is redrawn.
                    override fun onClickTop() {
                        UIUtil.getInstance().showLoading(this@HeadManageAct, null)
                        Print.d(logTag, "onClickTop", "choose the avatar from server")
                        syncPublicAvatar(avatar, object : HeadSynManageListener {
                            override fun onSuccess(headInfoBean: HeadInfoBean) {
                                UIUtil.getInstance().dismissDialog()
                                headInfoBean.myShareIconPath = avatar.iconPath
                                refreshHeads()
                                runPublicHeadCheck()
                            }

                            override fun onFail() {
                                UIUtil.getInstance().dismissDialog()
                                notifyAddFailed()
                            }
                        })
                    }

                    // Keeps the local copy when one was passed; with no local head, the camera
                    // opens to create a new public head.
                    override fun onClickBottom() {
                        Print.d(logTag, "onClickTop", "choose the avatar from local")
                        if (headInfoBean != null) {
                            doBingPublicAvatar()
                        } else {
                            openCamera(headUidKey)
                        }
                    }
                }).showDialog()
    }

    /**
     * 头像引导弹窗
     */
    fun showHeadOrderGuide() {
        // The guide shows once; the flag defaults to true and is cleared after the first display.
        val show = SharedPreferencesManager.getInstance().getBooleanData("showguide112", true)
        if (show) {
            HeadOrderGuideDialog(this).showDialog()
            SharedPreferencesManager.getInstance().setBooleanData("showguide112", false)
        }
    }

    fun requestMyPublicAvatar(listener: RequestManage.MyPublicAvatarListener) {
        // The request is keyed by the logged-in user's string id; the result comes back through
        // the listener.
        RequestManage.Inst(this)
                .requestMyPublicAvatarUser(UserInfoManager.instance().getUserStringId(), listener)
    }

    fun syncPublicAvatar(avatar: MyPublicAvatar, listener: HeadSynManageListener) {
        // Downloads by the server share id into the headUidKey slot, so the downloaded head
        // becomes the local public head.
        HeadSynManage.downloadHead(this, avatar.shareId.toString(), listener, headUidKey, 1)
    }

    /**
     * 删除
     */
    override fun onClickDelete(headUID: String?) {
        // Star faces cannot be deleted; a toast explains this instead.
        if (HeadManager.getInstance().getHeadInfoByID(headUID).isStarFace()) {
            SystemBlackToast(this, getString(R.string.default_avatar_cannotdelete))
            return;
        }
        // After deleting, the grid is refreshed and the remaining list is saved and rendered.
        HeadManager.getInstance().deleteHead(HeadManager.getInstance().getHeadInfoByID(headUID))
        adater.notifyDataSetChanged()
        refreshHeads()
    }

    /**
     * 删除
     */
    override fun onClickDelete(bean: ContactsBean) {
        // Removes and saves the contact's local head, then its database record, nulling both
        // fields so the row shows as empty. Deleting the public head (sortKey headUidKey) while
        // logged in also asks the server to remove it, and that result is not acted on.
        if (bean.headInfo != null) {
            HeadManagerContacts.getInstance().deleteHead(bean.headInfo);
            HeadManagerContacts.getInstance().saveHeadInfos();
            HeadManagerContacts.getInstance().checkNeedSaveHead();
            bean.headInfo = null;
        }
        if (bean.contact != null) {
            DBManage.deleteContact(bean.contact!!);
            bean.contact = null;
        }
        contactAdapter.notifyDataSetChanged()
        runPublicHeadCheck()

        if (UserInfoManager.isLogin() && bean.sortKey == headUidKey)
            removePublicAvatar();
    }


    private fun removePublicAvatar() {
        // Sends the user id and token; both callbacks are empty, so the local delete stands
        // whatever the server answers.
        RequestManage.Inst(this)
                .removePublicAvatar(UserInfoManager.instance().getUserInfo().UserID, UserInfoManager
                        .instance().getUserToken(), object : BaseReqListener<PublicAvatarResult>() {
            override fun onFail(type: ServerErrorTypes?) {
            }

            override fun onSuccess(result: PublicAvatarResult?) {
            }

        })
    }

    override fun onClickEdite(uid: String?) {
        // Looks up the local head by UID and opens it for editing.
        val headInfoBean = HeadManager.getInstance().getHeadInfoByID(uid)
        startHeadEdit(headInfoBean)
    }

    override fun onClickEdite(bean: ContactsBean) {
        editContactHead(bean)
    }

    private fun editContactHead(bean: ContactsBean) {
        // A contact head without a local copy is downloaded first; a failure shows the add-failed
        // toast.
        checkAndDownLoadHead(bean, object : HeadSynManageListener {
            override fun onSuccess(headInfoBean: HeadInfoBean) {
                startHeadEdit(headInfoBean)
            }

            override fun onFail() {
                notifyAddFailed()
            }
        })
    }

    /**
     * 分享
     */
    override fun onClickShare(uid: String?) {
        // Shares a local head by UID through the three-step shareHead flow.
        val headInfoBean = HeadManager.getInstance().getHeadInfoByID(uid);
        shareHead(headInfoBean);
    }


    /**
     * 上传私有头像
     */
    override fun onClickUpload(uid: String?) {
        // When not logged in, login runs first and the upload starts once it succeeds.
        if (!UserInfoManager.isLogin()) {
            SSLoginActUtil.startSignIn(this, object : SSLoginUtil.SSLoginListerner {
                override fun onSuccess() {
                    saveUserPrivateAvatar(uid)
                }

                override fun onFail(code: Int) {

                }
            })
        } else {
            saveUserPrivateAvatar(uid)
        }
    }

    private fun saveUserPrivateAvatar(uid: String?) {
        // Uploads the head's files, then creates a private avatar record. On a response, its id
        // becomes the head's deeplinkID and its https icon path becomes myShareIconPath, the head
        // list is saved, and the private list reloads to show the new entry. A server failure goes
        // to the same path with a null result and only closes the loading dialog.
        val headInfoBean = HeadManager.getInstance().getHeadInfoByID(uid)
        UIUtil.getInstance().showLoading(this, null)
        HeadSynUtil.uploadHead(this, headInfoBean, object : HeadSynUtil
        .UpLoadListener {
            override fun onSuccess(awsPath: String) {

            }

            override fun onUploadPercent(percent: Float) {

            }

            override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
                SSDataProvider.createPrivateAvatar(this@HeadManageAct, iconFileKey, avatarDataFileKey, object : SSDataProvider.OnCreatePrivateAvatarListener {
                    override fun onFail(error: ServerErrorTypes?) = onSuccess(null)
                    override fun onSuccess(result: PrivateAvatarResult?) { val avatar = result?.response
                    UIUtil.getInstance().dismissDialog()
                    if (avatar != null) {
                        headInfoBean.deeplinkID = avatar.avatarId
                        headInfoBean.myShareIconPath = HttpsUtil.toHttps(avatar.iconPath)
                        HeadManager.getInstance().saveHeadInfos()
                        loadPrivateAvatars()
                    }
                }})
            }

            override fun onError(code: Int) {
                UIUtil.getInstance().dismissDialog()
            }
        })
    }

    fun loadPrivateAvatars() {
        // On success, the list's contents are replaced and the linked-avatar label shows only when
        // at least one avatar exists. On failure, the current list and label stay as they are.
        RequestManage.Inst(this).getUserPrivateAvatarsList(object : RequestManage.MyPrivateAvatarListListener {
            override fun onFail(type: ServerErrorTypes?) {

            }

            override fun onGetAvatar(list: ArrayList<PrivateAvatar>?) {
                privateAvatars.clear()
                privateAvatars.addAll(list!!)
                adaterPrivate.notifyDataSetChanged()
                if (privateAvatars.size > 0) {
                    tv_linked_avatar.visibility = View.VISIBLE
                } else {
                    tv_linked_avatar.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 下载头像
     */
    override fun onClickDownload(b: PrivateAvatar?) {
        // Sign-in comes first when logged out; the download starts only after it succeeds.
        if (!UserInfoManager.isLogin()) {
            SSLoginActUtil.startSignIn(this, object : SSLoginUtil.SSLoginListerner {
                override fun onSuccess() {
                    downloadZip(b)
                }

                override fun onFail(code: Int) {

                }
            })
        } else {
            downloadZip(b)
        }
    }

    private fun downloadZip(avatar: PrivateAvatar?) {
        // Starts loading the avatar icon into img_head; the bitmap lands in headIcon for use when
        // the imported head is saved.
        img_head.setUrl(HttpsUtil.toHttps(avatar!!.iconPath), object : CacheViewOperator.CachedImageViewBitmapListener {
            override fun onFinished(success: Boolean, bitmap: Bitmap?) {
                headIcon = bitmap;
            }

        })
        UIUtil.getInstance().showLoading(this, null)
        // DownloadZipService is bound with BIND_AUTO_CREATE, and the zip URL is passed as the
        // "zipurl" extra. The download result arrives through the listener set on connect. The
        // connection is unbound in refreshHeadsStatic, showFail, onDestroy or a later download.
        val previous = bindConnection
        // Unbinds any earlier download binding, so at most one binding is ever held.
        if (previous != null) {
            unbindService(previous)
        }
        bindConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {

            }

            // The service reports the outcome once through the callback. SUCCESS leads to unzip
            // and import, and any other type leads to showFail.
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                (binder as DownloadZipService.Binder).getService().setCallBackListener { type, _ ->
                    if (type == DownloadZipService.SUCCESS) {
                        unzipAndSyncPrivateAvatar(avatar)
                    } else {
                        showFail()
                    }
                }
            }
        }
        // The zip URL is converted to https before being passed as the "zipurl" extra.
        val downintent = Intent(this, DownloadZipService::class.java)
        downintent.putExtra("zipurl", HttpsUtil.toHttps(avatar.avatarDataPath))
        if (bindConnection != null)
            bindService(downintent, bindConnection!!, Context.BIND_AUTO_CREATE)
    }

    override fun onClickDelete(b: PrivateAvatar?, position: Int) {
        // Sign-in comes first when logged out. The avatar's id and its list position are passed on
        // for the delete.
        if (!UserInfoManager.isLogin()) {
            SSLoginActUtil.startSignIn(this, object : SSLoginUtil.SSLoginListerner {
                override fun onSuccess() {
                    requestRemovePrivateAvatar(b!!.avatarId, position)
                }

                override fun onFail(code: Int) {

                }
            })
        } else {
            requestRemovePrivateAvatar(b!!.avatarId, position)
        }
    }

    private fun requestRemovePrivateAvatar(avatarId: Int, position: Int) {
        // On success, the entry is removed at the position captured when its menu opened, and the
        // label is hidden once the list is empty. Both outcomes dismiss any loading dialog.
        RequestManage.Inst(this)
                .removePrivateAvatar(avatarId, UserInfoManager.instance().getUserToken(), object : BaseReqListener<PrivateAvatarResult>() {
                    override fun onFail(type: ServerErrorTypes?) {
                        UIUtil.getInstance().dismissDialog()
                    }

                    override fun onSuccess(result: PrivateAvatarResult?) {
                        UIUtil.getInstance().dismissDialog()
                        SystemBlackToast(this@HeadManageAct, getString(R.string.floating_delete_successful))
                        if (adaterPrivate != null) {
                            privateAvatars.removeAt(position)
                            adaterPrivate.notifyDataSetChanged()
                            if (privateAvatars.size == 0)
                                tv_linked_avatar.visibility = View.GONE
                        }
                    }

                })
    }

    private fun addContactHeadToNoraml(bean: ContactsBean) {
        // Downloads the contact's head if needed, then adds a copy to the normal list.
        // loadHeadList runs only when both steps succeed; either failure shows the same toast.
        checkAndDownLoadHead(bean, object : HeadSynManageListener {
            override fun onSuccess(headInfoBean: HeadInfoBean) {
                HeadSynUtil.addHeadToNormal(this@HeadManageAct, headInfoBean, object : HeadSynUtil.Add2NormalListener {
                    override fun onAdded(headInfoBean: HeadInfoBean) {
                        loadHeadList()
                    }

                    override fun onFail() {
                        notifyAddFailed()
                    }
                })
            }

            override fun onFail() {
                notifyAddFailed()
            }
        })
    }

    fun notifyAddFailed() {
        // Posts to the UI thread because it is also called from download and upload callbacks.
        runOnUiThread {
            SystemBlackToast(this, getString(R.string.avatar_received_fail))
        }
    }

    private fun checkAndDownLoadHead(bean: ContactsBean, listener: HeadSynManageListener) {
        // There are three outcomes. An existing local head succeeds at once. A bean without a
        // contact record fails at once. Otherwise the head is downloaded by contact id into the
        // bean's sortKey slot and stored in bean.headInfo, so the next call succeeds without a
        // download.
        if (bean.headInfo != null) {
            listener.onSuccess(bean.headInfo!!)
            return;
        }
        if (bean.contact == null) {
            listener.onFail()
            return;
        }
        UIUtil.getInstance().showLoading(this, null)
        HeadSynManage.downloadHead(this, bean.contact!!.id.toString(), object : HeadSynManageListener {
            override fun onSuccess(headInfoBean: HeadInfoBean) {
                UIUtil.getInstance().dismissDialog()
                bean.headInfo = headInfoBean
                listener.onSuccess(headInfoBean)
            }

            override fun onFail() {
                UIUtil.getInstance().dismissDialog()
                listener.onFail()
            }
        }, bean.sortKey, 1)
    }

    fun openCamera(contact: String?) {
        // The "phone" extra carries a contact key, or headUidKey for the public head. With null,
        // the camera creates an ordinary head.
        val cIntent = Intent(this, CameraActivity::class.java)
        if (contact != null) {
            cIntent.putExtra("phone", contact)
        }
        startActivity(cIntent)
        // The camera flags are set right after the camera activity starts. onResume resets
        // dressingLaunched.
        CameraActivity.isActive = false;
        HMUtil.dressingLaunched = true;
    }

    fun showPublicAvatarNoticeStatic(success: Boolean) {
        // Shows the success or failure toast for a public head sync.
        if (success) {
            SystemBlackToast(this, getString(R.string.public_avatar_notif_success))
        } else {
            SystemBlackToast(this, getString(R.string.public_avatar_notif_fail))
        }
    }

    fun makeNewMyPublicAvatar() {
        // Logged-in users go straight to the camera with headUidKey. Others see the phone bind
        // dialog and sign in first, and a failed sign-in does nothing.
        if (UserInfoManager.isLogin()) {
            openCamera(headUidKey);
        } else {
            val phoneBindDialog = PhoneBindDialog(this, object : PhoneBindDialog.PhoneBindDialogListener {


                override fun onClickOk() {
                    SSLoginActUtil.startSignIn(this@HeadManageAct, object : SSLoginUtil.SSLoginListerner {
                        override fun onSuccess() {
                            openCamera(headUidKey);
                        }

                        override fun onFail(code: Int) {

                        }
                    })
                }

            })
            phoneBindDialog.showDialog();
        }
    }

    /**
     * 分享
     */
    fun shareHead(headInfoBean: HeadInfoBean) {
        // There are three levels, tried in order. A stored short link is shared directly. A head
        // with a server id (deeplinkID above zero) and an icon path gets a Firebase short link,
        // which is stored on the head. Anything else is uploaded and registered as a share avatar,
        // for example a new head with deeplinkID 0.
        val shortLinkUrl = headInfoBean.shortLinkUrl
        if (shortLinkUrl != null) {
            shareShortLink(shortLinkUrl, "avatar_list", headInfoBean.deeplinkID)
            return
        }
        if (headInfoBean.deeplinkID > 0 && headInfoBean.myShareIconPath != null) {
            val title = getString(R.string.dynamic_link_title)
            val sub = getString(R.string.dynamic_link_sub)
            UIUtil.getInstance().showLoading(this, null)
            FireBaseShareLinkUtil.buildShortLink(headInfoBean.deeplinkID, headInfoBean.myShareIconPath, title, sub, object : FireBaseShareLinkUtil.OnNetProgress {
                // A failed link build takes the null path, which closes the loading dialog and
                // shows the share failure toast.
                override fun onFail() = onSuccess(null)
                override fun onSuccess(url: Uri?) { val shortLink = url?.toString()
                UIUtil.getInstance().dismissDialog()
                if (shortLink != null) {
                    headInfoBean.shortLinkUrl = shortLink
                    shareShortLink(shortLink, "avatar_list", headInfoBean.deeplinkID)
                } else {
                    showShareFail()
                }
            }})
            return
        }
        UIUtil.getInstance().showLoading(this, null)
        HeadSynUtil.uploadHead(this, headInfoBean, object : HeadSynUtil.UpLoadListener {
            override fun onSuccess(awsPath: String) {

            }

            override fun onUploadPercent(percent: Float) {

            }

            override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
                // ShareHeadAllSuccessListener receives the server result for this head.
                SSDataProvider.createShareAvatar(this@HeadManageAct, iconFileKey, avatarDataFileKey, ShareHeadAllSuccessListener(this@HeadManageAct, headInfoBean))
            }

            override fun onError(code: Int) {
                showShareFail()
                UIUtil.getInstance().dismissDialog()
            }
        })
    }

    fun shareText(text: String) {
        // Sends the text through the standard ACTION_SEND intent as plain text.
        val intent = Intent()
        intent.action = "android.intent.action.SEND"
        intent.putExtra("android.intent.extra.TEXT", text)
        intent.type = "text/plain"
        startActivity(intent)
    }

    fun shareShortLink(shortLink: String, shareType: String, avatarId: Int) {
        // Logs the share event with the share type and avatar id, then hands the link to the
        // system share intent.
        FBEvent.logEvent(FBEventTypes.share_avatar, shareType, avatarId.toString())
        shareText(shortLink)
    }

    /**
     * 解压下载好的私有头像
     */
    fun unzipAndSyncPrivateAvatar(privateAvatar: PrivateAvatar?) {
        // Unzips every .zip file in the directory into that same directory. A failing file is only
        // logged, and parsing then runs even if no file unzipped.
        val zipFiles = Tools.getFilesInDirectory(hotUpdatePath)
        for (file in zipFiles) {
            if (file.name.endsWith(".zip")) {
                try {
                    ZipFileUtil.unzipFile(file, hotUpdatePath)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        downloadAndSaveHead(null, privateAvatar)
    }

    /**
     * 读取头像数据并保存
     *
     * @param privateAvatar 私人定制头像base数据
     */
    fun downloadAndSaveHead(inputStream: InputStream?, privateAvatar: PrivateAvatar?) {
        // Gives the imported head a fresh UID, so it never overwrites an existing head.
        val headUid = BaseHeadManager.GetNewHeadUID()
        HeadSynUtil.parseHeadPackage(this@HeadManageAct, inputStream, headUid, object : HeadSynUtil.DownLoadHeadListener {
            override fun onError() {
                Print.d("jdoe", "synHead  :onError ")
                showFail()
                Tools.deleteDirectory(hotUpdatePath)
                deleteAvatarZip()
            }

            override fun onHeadDownLoaded(headInfoBean: HeadInfoBean) {
                // A hair id is required here. hairColor is the first three characters of the
                // original hair id, captured before the hair may be replaced so the color can be
                // reapplied.
                val cheekId = headInfoBean.attachmentMap.get("cheek")
                val hairid = headInfoBean.attachmentMap.get("hair")
                val hairColor = hairid!!.substring(0, 3)
                // A cheek id containing "016" or "041" anywhere, such as "x0417", is replaced by
                // the default cheek and turns off isNewDressing. An empty or missing cheek is left
                // alone.
                if (!StringUtils.isEmpty(cheekId)) {
                    if (cheekId!!.contains("016") || cheekId.contains("041")) {
                        val playerItems = headInfoBean.attachmentMap
                        playerItems.put("cheek", AgeManager.getDefaultCheek(headInfoBean))
                        headInfoBean.isNewDressing = false
                    }
                }
                // A hair id containing any of the four listed substrings is replaced by the
                // default hair, and the captured color is applied again.
                if (hairid.contains("05") || hairid.contains("061") || hairid.contains("063") || hairid.contains("068")) {
                    val playerItems = headInfoBean.attachmentMap
                    playerItems.put("hair", AgeManager.getDefaultHair(headInfoBean))
                    AgeManager.updateHairColor(context, headInfoBean, hairColor)
                }
                // Links the imported head to its private avatar id and https icon, adds it, saves
                // its icon from headIcon, and lets refreshHeadsStatic finish the cleanup and
                // release the binding.
                headInfoBean.deeplinkID = privateAvatar!!.avatarId
                headInfoBean.myShareIconPath = HttpsUtil.toHttps(privateAvatar.iconPath)
                HeadManagerUtil.addHead(headInfoBean, true, null)
                HeadManager.getInstance().saveHeadIcon(headInfoBean.headUID, headIcon)
                HeadManager.getInstance().checkNeedSaveHead()
                Print.d("jdoe", " synHead : success")
                refreshHeadsStatic()
            }
        })
    }

    fun showFail() {
        // Closes the loading dialog, then on the UI thread shows the failure toast and releases
        // the download binding, so a later download binds cleanly.
        UIUtil.getInstance().dismissDialog()
        ThreadUtils.runOnUiThread {
            SystemBlackToast(this, getString(R.string.camera_texture_save_failed))
            val connection = bindConnection
            if (connection != null) {
                unbindService(connection)
                bindConnection = null
            }
        }
    }

    private fun deleteAvatarZip() {
        // The file name is appended directly to hotUpdatePath, so this is the archive inside that
        // directory only when the path ends with a separator.
        val zipFile = File(hotUpdatePath + "Avatar.zip")
        if (zipFile.exists()) {
            zipFile.delete()
        }
    }

    private fun clearEmoticonData() {
        // Clears the cached emoticon data; both save paths call this on the render thread after
        // persisting heads.
        ClearEmoticonData.clearEmoticonCache(this);
    }

}
