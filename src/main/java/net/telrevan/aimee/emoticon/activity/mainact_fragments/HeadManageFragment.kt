/*
 * Drives an avatar-management screen. It shows a drag-to-reorder grid of local heads from
 * HeadManager, a horizontal list of the user's private server avatars, a contacts list, and a card
 * for the user's public head, which is kept in HeadManagerContacts under MHEADUID. initActivity
 * must run before initView, and initView must call initViews before any adapter is used, because
 * both set lateinit fields the later steps read. Menu dialogs call back through the listener
 * interfaces this class implements; edits go through jumpToDressing. Local-list changes go through
 * doAfterHeadChanged, which saves the list, clears the emoticon cache on the render thread and
 * broadcasts "ActionHeadChanged". A private-avatar download binds DownloadZipService through sc,
 * unzips into dirPath, parses the head in synHead, and unbinds in doFinish or showFail.
 */
package net.telrevan.aimee.emoticon.activity.mainact_fragments

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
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

import kotlin.jvm.internal.Ref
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
import net.telrevan.aimee.aaheadmanage.ContactsBean
import net.telrevan.aimee.aaheadmanage.ContactsHeadAdapter
import net.telrevan.aimee.aaheadmanage.ContactsHeadAdapterListerner
import net.telrevan.aimee.aaheadmanage.HMUtil
import net.telrevan.aimee.aaheadmanage.HeadChooseAdater4Manage
import net.telrevan.aimee.aaheadmanage.HeadOfContactHasAvatarAdater
import net.telrevan.aimee.aaheadmanage.PrivateAvaterAdapter
import net.telrevan.aimee.aaheadmanage.dialogs.NormalBind2PublicDialog
import net.telrevan.aimee.aaheadmanage.dialogs.NormalBind2PublicDialogChooser
import net.telrevan.aimee.aaheadmanage.dialogs.PhoneBindDialog
import net.telrevan.aimee.aaheadmanage.views.drags.OnItemTouchListener
import net.telrevan.aimee.aaheadmanage.views.drags.SkyItemTouchHelper
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatar
import net.telrevan.aimee.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import net.telrevan.aimee.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import net.telrevan.aimee.anewrequests.serverbeans.avatars.shares.ShareAvatar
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
import net.telrevan.aimee.downloadzip.ZipDownLoadFileListener
import net.telrevan.aimee.downloadzip.ZipFileUtil
import net.telrevan.aimee.dressing.listener.DressingDataManager
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.dialog.HeadManageMenuDialog
import net.telrevan.aimee.emoticon.dialog.HeadManageMenuDialog4Contect
import net.telrevan.aimee.emoticon.dialog.HeadOrderGuideDialog
import net.telrevan.aimee.emoticon.dialog.PrivateAvaterMenuDialog
import net.telrevan.aimee.emoticon.util.ClearEmoticonData
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.StatusBarUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes

import org.jcodec.common.StringUtils

class HeadManageFragment : BaseMainFragment(), OnItemTouchListener, HeadManageMenuDialog.HeadManageMenuDialogListerner, HeadManageMenuDialog4Contect.HeadManageMenuDialogListerner, PrivateAvaterMenuDialog.PrivateAvaterMenuDialogListerner {
    /**
     * Created on the first contact-menu click and then reused; each later click rebinds it with
     * setContact and setListener before showing.
     */
    var dialg4Contacts: HeadManageMenuDialog4Contect? = null
    lateinit var cltpp: RelativeLayout
    lateinit var btn_addhead: TextView
        /**
         * When true at initViews time, the add-head button is clicked once in code and the flag is
         * reset, so the camera opens automatically only once.
         */
        var autoGoCamera = false
        /**
         * Assigned in initActivity. Every view lookup, dialog, request and broadcast here
         * dereferences it, so nothing may run before initActivity.
         */
        lateinit var activity: MainHomeActivity
        /**
         * When false, initViews removes the toolbar's navigation icon.
         */
        var showBackBtn = false
        /**
         * Grid adapter over headinfos, built in initViews; onMove mutates the same list it
         * displays.
         */
        lateinit var adater: HeadChooseAdater4Manage
        lateinit var adaterPrivate: PrivateAvaterAdapter
        /**
         * Set to true by the cancel listener of jumpToDressing's loading dialog; checked once the
         * render thread reaches the posted runnable, so a cancelled open stops before touching
         * DressingDataManager.
         */
        var isStopEnterDressing = false
        lateinit var titleView: CustomToolbar
        /**
         * Taken from HeadManager.getInstance().headInfos and reordered in place by onMove.
         * freshHeadUsed replaces it and hands the new list to the adapter so both keep pointing at
         * the same list.
         */
        lateinit var headinfos: ArrayList<HeadInfoBean>

        lateinit var layoutManager: GridLayoutManager
        /**
         * Key of the user's own public head in HeadManagerContacts. It is also used as the contact
         * sortKey and as the "phone" extra when the camera creates that head.
         */
        val MHEADUID = "mheaduid"

        lateinit var viewAll: View
        lateinit var headlistview: RecyclerView
        /**
         * Outer vertical list from the fragment layout, fed by contactAdapter; the grid, the
         * private list and the public-head card all live in viewHeader, not here.
         */
        lateinit var headlistviewall: RecyclerView

        lateinit var headlistview_private: RecyclerView

        /**
         * Baseline of at most five head UIDs taken in initView; isChanged compares the current
         * first five against it and replaces it when they differ.
         */
        lateinit var first5HeadUID: ArrayList<String>

        /**********************头像管理列表用到的自定义数据 */
        var dialog: HeadManageMenuDialog? = null
        /**
         * Created lazily like dialog and dialg4Contacts; updateAvatar refreshes the avatar and its
         * list position on each reuse.
         */
        var dialogPrivate: PrivateAvaterMenuDialog? = null

        var headIndexsss: Array<String>? = null

        lateinit var tv_linked_avatar: TextView
        lateinit var card_noresult: CardView

        lateinit var contactAdapter: ContactsHeadAdapter
        var contacts = ArrayList<ContactsBean>()

        /**
         * Registered on the application context in initView and unregistered in onDestroy, so it
         * keeps receiving broadcasts while the view is gone until the fragment itself is
         * destroyed.
         */
        private var mPublicHeadChangeReciver: BroadcastReceiver? = null

        var editor: SharedPreferences.Editor? = null

        lateinit var headOfContactHasAvatarAdater: HeadOfContactHasAvatarAdater

        lateinit var lv_headofcontacthasavatar: RecyclerView
        var headOfContactHasAvatarAdaterList = ArrayList<ContactsBean>()
        /**
         * Backing list shared with adaterPrivate. getUserPrivateAvatarsList replaces its contents
         * and removePrivateAvatar removes by position. Its size is handed to HeadManageMenuDialog.
         */
        var privateAvaterList = ArrayList<PrivateAvatar>()

        /**
         * Used in downloadZip only to load the chosen private avatar's icon; its bitmap callback
         * fills bitmap4Head, which synHead then saves as the new head's icon.
         */
        lateinit var img_head: CachedImageCircleView

        lateinit var li_headicon: CachedImageCircleView
        lateinit var li_headicon_menu: ImageView
        lateinit var li_headicon_nohead: ImageView
        lateinit var myheadstatus: TextView

        lateinit var img_share: ImageView
        lateinit var img_add: ImageView
        lateinit var rlt_loadingbar: RelativeLayout
        lateinit var rlt_status: RelativeLayout
        lateinit var pb_status: View
        lateinit var status_bg: View
        lateinit var img_checkserver: ImageView

        lateinit var img_refresh: ImageView
        lateinit var llt_pub: LinearLayout

        /**
         * 是否正在获取取当前登录用户的公共头像。
         */
        var isGettingMyPublicAvatar = false
            set(value) {
                // The field is written before the runnable is posted, so the runnable reads the
                // newest value even if two sets happen quickly. The posting lets network callbacks
                // set the flag off the UI thread. Because the setter touches activity and
                // rlt_loadingbar, it may only be set after initView has bound them.
                field = value
                // 获取公共头像期间显示加载条
                activity.runOnUiThread {
                    rlt_loadingbar.setVisibility(if (isGettingMyPublicAvatar) View.VISIBLE else View.GONE)
                }
            }
        lateinit var viewHeader: View

        /*下载下来的头像图片*/
        var bitmap4Head: Bitmap? = null

        /*下载的文件路径*/
        val dirPath: String = Tools.BLACKTECH_HOT_UPDATE_FILE_PATH

        /**
         * Connection to DownloadZipService, bound in downloadZip. showFail and doFinish unbind it
         * and set it to null, and their null check keeps a second completion from unbinding twice.
         */
        var sc: ServiceConnection? = null

        override fun getLayoutID(): Int = R.layout.headmanageact

        /**
         * Entry point for taps on the public-head card. Taps are ignored while checkMyPublicHead
         * is still fetching from the server. With no public head it starts creation. A head
         * flagged isNewDressing opens the contact-style menu. Any other head goes straight to
         * dressing.
         */
        fun onSyncClickAny(view: View) {
            if (isGettingMyPublicAvatar) {
                return
            }

            val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)
            //未注册过公共头像，生成公共头像
            if (headInfoBean == null) {
                makeNewMyPublicAvatar()
            } else {
                if (headInfoBean.isNewDressing) {
                    // The head is wrapped in a ContactsBean with sortKey MHEADUID so the contact
                    // menu dialog and its delete/edit callbacks can treat the public head like a
                    // contact's head.
                    val contactsBean = ContactsBean()
                    contactsBean.headInfo = headInfoBean
                    contactsBean.sortKey = MHEADUID
                    onClickHead4Contacts(contactsBean)
                } else {
                    jumpToDressing(headInfoBean)
                }
            }

        }

        /**
         * Gets the contact's head, from the bean's cache or by download, and then has
         * HeadSynUtil.addHeadToNormal copy it into the local list. On success the contact list is
         * redrawn and dressing opens on the copy returned by onAdded, not on the contact's own
         * head.
         */
        private fun addContactHeadToNoraml(contactsBean: ContactsBean) {

            checkAndDownLoadHead(contactsBean, object : HeadSynManageListener {
                override fun onFail() {
                    showSynFail()
                }

                override fun onSuccess(headInfoBean: HeadInfoBean) {
                    HeadSynUtil.addHeadToNormal(activity, headInfoBean, object : HeadSynUtil.Add2NormalListener {
                        override fun onAdded(addedHead: HeadInfoBean) {
                            contactAdapter.notifyDataSetChanged()
                            jumpToDressing(addedHead)
                        }

                        override fun onFail() {
                            showFail()
                            UIUtil.getInstance().dismissDialog()
                        }
                    })
                }
            })
        }

        /**
         * Resolves a contact's head in three ways. If headInfo is already cached, it is returned
         * synchronously with no loading dialog. A bean with neither head nor contact fails at
         * once. Otherwise the head is downloaded by contact id under the bean's sortKey, behind a
         * loading dialog that is dismissed on both outcomes.
         */
        private fun checkAndDownLoadHead(contactsBean: ContactsBean, listener: HeadSynManageListener) {
            if (contactsBean.headInfo != null) {
                listener.onSuccess(contactsBean.headInfo!!)
                return
            }
            if (contactsBean.contact == null) {
                listener.onFail()
                return
            }
            UIUtil.getInstance().showLoading(activity, null)
            HeadSynManage.downloadHead(activity, contactsBean.contact!!.id.toString(), object : HeadSynManageListener {
                override fun onFail() {
                    listener.onFail()
                    UIUtil.getInstance().dismissDialog()
                }

                override fun onSuccess(headInfoBean: HeadInfoBean) {
                    UIUtil.getInstance().dismissDialog()
                    // Cached on the bean, so a later share, edit or add for the same contact skips
                    // the download.
                    contactsBean.headInfo = headInfoBean
                    listener.onSuccess(headInfoBean)
                }
            }, contactsBean.sortKey, 1)
        }

        override fun initData() {

        }

        override fun initActivity() {
            // The as-cast throws ClassCastException if this fragment is hosted by any other
            // activity type.
            activity = getActivity() as MainHomeActivity

        }

        override fun initView() {
            StatusBarUtil.setStatusBar(activity)
            headinfos = HeadManager.getInstance().headInfos
            first5HeadUID = ArrayList()
            // Records the UIDs of the first five heads as the reorder baseline; with seven heads
            // it keeps UIDs 0–4, with three heads it keeps all three.
            for (headInfo in headinfos) {
                if (first5HeadUID.size < 5) {
                    first5HeadUID.add(headInfo.headUID)
                } else {
                    break
                }
            }
            // Inflated without a parent. The grid, private list and public-head card are looked up
            // from this view, while cltpp, btn_addhead, titleView and headlistviewall come from
            // thisView.
            viewHeader = LayoutInflater.from(context).inflate(R.layout.headlistmanage, null)
            cltpp = thisView.findViewById<View>(R.id.cltpp) as RelativeLayout
            cltpp.setPadding(0, ScreenConstants.getScreenHeight(), 0, 0)
            btn_addhead = thisView.findViewById<View>(R.id.btn_addhead) as TextView
            titleView = thisView.findViewById<View>(R.id.titleView) as CustomToolbar
            headlistviewall = thisView.findViewById<View>(R.id.headlistviewall) as RecyclerView
            headlistview = viewHeader.findViewById<View>(R.id.headlistview) as RecyclerView

            tv_linked_avatar = viewHeader.findViewById<View>(R.id.tv_linked_avatar) as TextView
            headlistview_private = viewHeader.findViewById<View>(R.id.headlistview_private) as RecyclerView
            img_head = viewHeader.findViewById<View>(R.id.img_head) as CachedImageCircleView
            img_checkserver = viewHeader.findViewById<View>(R.id.img_checkserver) as ImageView
            li_headicon = viewHeader.findViewById<View>(R.id.li_headicon) as CachedImageCircleView
            img_refresh = viewHeader.findViewById<View>(R.id.img_refresh) as ImageView
            li_headicon_menu = viewHeader.findViewById<View>(R.id.li_headicon_menu) as ImageView
            li_headicon_nohead = viewHeader.findViewById<View>(R.id.li_headicon_nohead) as ImageView
            myheadstatus = viewHeader.findViewById<View>(R.id.myheadstatus) as TextView
            img_share = viewHeader.findViewById<View>(R.id.img_share) as ImageView
            img_add = viewHeader.findViewById<View>(R.id.img_add) as ImageView
            rlt_loadingbar = viewHeader.findViewById<View>(R.id.rlt_loadingbar) as RelativeLayout
            rlt_status = viewHeader.findViewById<View>(R.id.rlt_status) as RelativeLayout
            pb_status = viewHeader.findViewById<View>(R.id.pb_status)
            status_bg = viewHeader.findViewById<View>(R.id.status_bg)


            // Tapping the status text starts an upload of the public head; synMyPublicHead only
            // redraws the card when the head already has a short link.
            myheadstatus.setOnClickListener {
                synMyPublicHead()
            }

            // Does nothing without a public head. A head flagged isNewDressing is first copied to
            // the normal list, and dressing opens only if the returned copy is no longer flagged.
            // An unflagged head opens dressing directly.
            img_add.setOnClickListener {
                val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID) ?: return@setOnClickListener

                if (headInfoBean.isNewDressing) {
                    HeadSynUtil.addHeadToNormal(activity, headInfoBean, object : HeadSynUtil.Add2NormalListener {
                        override fun onAdded(headInfoBean: HeadInfoBean) {
                            if (!headInfoBean.isNewDressing) {
                                UIUtil.getInstance().dismissDialog()
                                jumpToDressing(headInfoBean)
                            }
                        }

                        override fun onFail() {
                            showFail()
                            UIUtil.getInstance().dismissDialog()
                        }
                    })
                } else {
                    jumpToDressing(headInfoBean)
                }
            }

            // Only a head flagged isNewDressing is shared; an unflagged public head opens dressing
            // instead, as the add button does.
            img_share.setOnClickListener {
                val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID) ?: return@setOnClickListener

                if (headInfoBean.isNewDressing) {
                    shareHead(headInfoBean)
                } else {
                    jumpToDressing(headInfoBean)
                }
            }

            // The head icon, the no-head placeholder and the server-check icon all route to the
            // same handler, so each of them starts creation when no public head exists.
            li_headicon.setOnClickListener {
                onSyncClickAny(it)
            }

            li_headicon_nohead.setOnClickListener {
                onSyncClickAny(it)
            }

            img_checkserver.setOnClickListener {
                onSyncClickAny(it)
            }

            // Must come before contactAdapter is used and before getUserPrivateAvatarsList,
            // because it creates adater and adaterPrivate, which the later calls and the
            // first-head check below dereference.
            initViews()

            contactAdapter = ContactsHeadAdapter(activity, viewHeader)
            // Maps contact actions. Add copies the contact's head to the local list, create opens
            // the camera with the contact's sortKey, edit opens the contact menu, and share
            // downloads the head first if needed.
            contactAdapter.setListener(object : ContactsHeadAdapterListerner {
                override fun onClickAdd(contactsBean: ContactsBean) {
                    addContactHeadToNoraml(contactsBean)
                }

                override fun onClickCreateHead(contactsBean: ContactsBean) {
                    launchCameraActivity(contactsBean.sortKey)
                }

                override fun onClickEditHead(contactsBean: ContactsBean) {
                    onClickHead4Contacts(contactsBean)
                }

                override fun onClickShare(contactsBean: ContactsBean) {

                    checkAndDownLoadHead(contactsBean, object : HeadSynManageListener {
                        override fun onFail() {
                            showFail()
                        }

                        override fun onSuccess(headInfoBean: HeadInfoBean) {
                            shareHead(headInfoBean)
                        }

                    })
                }


            })
            headlistviewall.layoutManager = LinearLayoutManager(activity)
            headlistviewall.adapter = contactAdapter

            // One action re-runs the public-head upload path; the other reloads the local head
            // list from HeadManager and re-checks the public head.
            mPublicHeadChangeReciver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    when (intent.action) {
                        "mPublicHeadChangeReciver" -> {
                            synMyPublicHead()
                        }
                        "mPublicHeadChangeReciverNormalChanged" -> {
                            freshHeadUsed()
                        }
                    }
                }
            }

            val filter = IntentFilter()
            filter.addAction("mPublicHeadChangeReciver")
            filter.addAction("mPublicHeadChangeReciverNormalChanged")
            // Registered on the application context, so onDestroy must unregister on that same
            // context.
            activity.applicationContext.registerReceiver(mPublicHeadChangeReciver, filter)

            // Initial loading: fetch the private list, draw the public-head card from local data,
            // then look for a public head locally or on the server.
            getUserPrivateAvatarsList()
            freshMyHead()
            checkMyPublicHead()
            // Only the first head in the list is checked. When its isFinishDressing equals 1, it
            // is deleted, the grid is redrawn and the new list is saved and broadcast.
            if(headinfos.get(0).isFinishDressing==1){
                HeadManager.getInstance().deleteHead(headinfos.get(0))
                adater.notifyDataSetChanged()
                checkIfChangedAndDeal()
            }
        }

        /**
         * The dialog is built once. setAvatarInfo then replaces the head UID and the
         * private-avatar count on every click, so the reused dialog always acts on the head just
         * tapped.
         */
        internal fun onClickHead(headInfoBean: HeadInfoBean) {

            if (dialog == null) {
                dialog = HeadManageMenuDialog(activity, headInfoBean.headUID, privateAvaterList.size)
            }
            dialog?.setAvatarInfo(headInfoBean.headUID, privateAvaterList.size)

            dialog?.setListener(this)
            dialog?.show()
        }

        /**
         * Same reuse pattern for contact heads: the dialog keeps the first contact from its
         * constructor until setContact replaces it.
         */
        private fun onClickHead4Contacts(contactsBean: ContactsBean) {

            if (dialg4Contacts == null) {
                dialg4Contacts = HeadManageMenuDialog4Contect(activity, contactsBean)
            }
            dialg4Contacts?.setContact(contactsBean)
            dialg4Contacts?.setListener(this)
            dialg4Contacts?.show()
        }

        /**
         * The position is passed along so a later delete can remove the same row from
         * privateAvaterList.
         */
        internal fun onClickPrivateHead(privateAvatar: PrivateAvatar, position: Int) {

            if (dialogPrivate == null) {
                dialogPrivate = PrivateAvaterMenuDialog(activity, privateAvatar, position)
            }
            dialogPrivate?.updateAvatar(privateAvatar, position)

            dialogPrivate?.setListener(this)
            dialogPrivate?.showDialog()
        }

        override fun onLoginChanged() {
            super.onLoginChanged()
            // The private list belongs to the signed-in user, so it is fetched again whenever the
            // login changes.
            getUserPrivateAvatarsList()
        }

        override fun onHeadChanged() {
            super.onHeadChanged()
            adater.notifyDataSetChanged()
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onDestroy() {
            super.onDestroy()
            // The receiver is nulled after unregistering, so a repeated onDestroy does not
            // unregister it a second time.
            if (mPublicHeadChangeReciver != null) {
                activity.applicationContext.unregisterReceiver(mPublicHeadChangeReciver)
                mPublicHeadChangeReciver = null
            }
        }

        override fun onClickEdite(s: String?) {

            // Looks the UID up in HeadManager (the local list), not in HeadManagerContacts.
            val headinfo = HeadManager.getInstance().getHeadInfoByID(s)

            jumpToDressing(headinfo)

        }

        /**
         * Cancels pending render-thread work, shows a cancellable loading dialog and posts an
         * empty-wait runnable to the render thread. Dressing therefore opens only after work
         * already queued there has run. Back on the UI thread, a user cancel stops it; otherwise
         * the dressing type and interface are set globally before HMUtil.openNewDressing runs.
         */
        private fun jumpToDressing(bean: HeadInfoBean) {
            isStopEnterDressing = false
            RenderThread.CreateInstance().cancelAllRunnable()
            UIUtil.getInstance().showLoading(activity, DialogInterface.OnCancelListener {
                isStopEnterDressing = true
            })
            RenderThread.CreateInstance().onRT {
                ThreadUtils.runOnUiThread {
                    UIUtil.getInstance().dismissDialog()
                    if (isStopEnterDressing) {
                        return@runOnUiThread
                    }
                    isStopEnterDressing = false
                    DressingDataManager.dressingType = DressingDataManager.DressingType.ROLE_MANAGER
                    DressingDataManager.dressingInterface = object : DressingDataManager.DressingInterface {

                        // Returns the captured bean, so the dressing screen edits that exact
                        // HeadInfoBean instance.
                        override val headInfoBean: HeadInfoBean
                            get() = bean

                        fun setNotSaved(z: Boolean) {
                        }
                    }
                    HMUtil.openNewDressing(activity)
                }
            }
        }

        override fun onClickEdite(contactsBean: ContactsBean) {

            editContactsBean(contactsBean)

        }

        /**
         * Downloads the contact's head if it is not cached and then opens dressing on it; a failed
         * download only shows the sync-failure toast.
         */
        private fun editContactsBean(contactsBean: ContactsBean) {
           checkAndDownLoadHead(contactsBean,object : HeadSynManageListener{
               override fun onFail() {
                   showSynFail()
               }

               override fun onSuccess(headInfoBean: HeadInfoBean) {
                   jumpToDressing(headInfoBean)
               }

           })
        }

        /**
         * Requires login. When signed out, the download continues only from the sign-in success
         * callback, and a failed sign-in does nothing.
         */
        override fun onClickDownload(privateAvatar: PrivateAvatar?) {
            if (!UserInfoManager.isLogin()) {
                SSLoginActUtil.startSignIn(activity, object : SSLoginUtil.SSLoginListerner {
                    override fun onSuccess() {
                        downloadZip(privateAvatar)
                    }

                    override fun onFail(i: Int) {

                    }

                })
                return
            }

            downloadZip(privateAvatar)
        }

        /**
         * Starts two independent jobs: img_head loads the avatar icon into bitmap4Head, and
         * DownloadZipService is bound with the zip URL in the "zipurl" extra. The download
         * listener is attached only once the service connects. Success continues in deleteOldData,
         * failure in showFail. BIND_AUTO_CREATE starts the service if it is not running.
         */
        private fun downloadZip(privateAvatar: PrivateAvatar?) {
            // The !! means a null avatar throws here, before any loading dialog is shown.
            img_head.setUrl(HttpsUtil.toHttps(privateAvatar!!.iconPath), object : CacheViewOperator.CachedImageViewBitmapListener {


                override fun onFinished(z: Boolean, bitmap: Bitmap?) {
                    bitmap4Head = bitmap
                }


            })

            UIUtil.getInstance().showLoading(activity, null)

            sc = object : ServiceConnection {
                override fun onServiceDisconnected(componentName: ComponentName) {
                }

                override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                    val binder = iBinder as DownloadZipService.Binder
                    binder.getService().setDownloadListener(object : ZipDownLoadFileListener {
                        override fun onDownLoadSuccess(zipfile: File) {
                            deleteOldData(privateAvatar)
                        }

                        override fun onDownLoadPercent(percent: Double, info: String?) {
                        }

                        override fun onDownLoadFail(error: String?) {
                            showFail()
                        }
                    })
                }
            }
            val intent = Intent(activity, DownloadZipService::class.java)
            intent.putExtra("zipurl", HttpsUtil.toHttps(privateAvatar.avatarDataPath))
            if (sc != null) {
                activity.bindService(intent, sc as ServiceConnection, Context.BIND_AUTO_CREATE)
            }
        }

        // 解压下载目录中的压缩包，再读取头像数据
        fun deleteOldData(avatar: PrivateAvatar?) {
            // Every .zip in dirPath is unpacked into dirPath itself. A failing archive is printed
            // and skipped, and synHead runs even when every unzip failed; it is passed a null
            // stream.
            val list = Tools.getFilesInDirectory(dirPath)
            for (file in list) {
                val fileName = file.name
                if (fileName.endsWith(".zip")) {
                    try {
                        ZipFileUtil.unzipFile(file, dirPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            synHead(null, avatar)
        }

        /**
         * Dismisses loading, then toasts and unbinds the download service on the UI thread, so it
         * may be called from download and parse callbacks.
         */
        fun showFail() {
            UIUtil.getInstance().dismissDialog()
            ThreadUtils.runOnUiThread {
                SystemBlackToast(activity, getString(R.string.camera_texture_save_failed))
                if (sc != null) {
                    activity.unbindService(sc as ServiceConnection)
                    sc = null
                }
            }

        }

        /**
         * Parses the package under a fresh UID from BaseHeadManager.GetNewHeadUID. On success it
         * rewrites matching cheek and hair values to AgeManager defaults, records the server
         * avatar id and https icon path, adds and saves the head with bitmap4Head as its icon, and
         * calls doFinish. On error it shows the failure and empties dirPath.
         */
        fun synHead(stream: InputStream?, privateAvatar: PrivateAvatar?) {
            HeadSynUtil.parseHeadPackage(activity, stream, BaseHeadManager.GetNewHeadUID(), object : HeadSynUtil.DownLoadHeadListener {
                override fun onHeadDownLoaded(headInfoBean: HeadInfoBean) {
                    //同步成功后处理捏脸数据，不用小孩年龄
                    //当同步过来的是小孩头像，将小孩头像的发色是自动调整的。
                    var cheek = headInfoBean.attachmentMap.get("cheek")
                    var hair  = headInfoBean.attachmentMap.get("hair")
                    // Taken from the original hair before any replacement; for a hair starting
                    // "063" it is "063", which updateHairColor receives after the hair is reset.
                    // The hair value must exist and be at least three characters long, otherwise
                    // this throws.
                    var hairColor = hair!!.substring(0, 3)
                    if (!StringUtils.isEmpty(cheek)) {
                        // Only a matching cheek clears isNewDressing here; unlike freshMyHead, the
                        // hair branch below leaves the flag unchanged.
                        if (cheek!!.startsWith("016") || cheek.startsWith("041")) {
                            headInfoBean.attachmentMap.put("cheek", AgeManager.getDefaultCheek(headInfoBean))
                            headInfoBean.isNewDressing = false
                        }
                    }
                    if (hair.startsWith("05") || hair.startsWith("061")
                            || hair.startsWith("063") || hair.startsWith("068")) {
                        headInfoBean.attachmentMap.put("hair", AgeManager.getDefaultHair(headInfoBean))
                       AgeManager.updateHairColor(context, headInfoBean, hairColor)
                    }

                    // privateAvatar must be non-null; downloadZip already dereferenced it, so it
                    // is non-null on this path.
                    headInfoBean.deeplinkID = privateAvatar!!.avatarId
                    headInfoBean.myShareIconPath = HttpsUtil.toHttps(privateAvatar.iconPath)

                    HeadManagerUtil.addHead(headInfoBean, true, null)
                    HeadManager.getInstance().saveHeadIcon(headInfoBean.headUID, bitmap4Head)
                    // checkNeedSaveHead runs before doFinish's saveHeadInfos, so the icon and head
                    // data are handled before the list is written.
                    HeadManager.getInstance().checkNeedSaveHead()
                    Print.d("sqc", " synHead : success")

                    doFinish()

                }

                override fun onError() {
                    Print.d("sqc", "synHead  :onError ")
                    showFail()
                    Tools.clearDirectory(dirPath)
                    deleteZip()

                }
            })
        }

        /**
         * Saves the head list, then clears the emoticon cache on the render thread. Afterwards, on
         * the UI thread, it empties the download folder, toasts, dismisses loading, broadcasts
         * "ActionHeadChanged" and unbinds the download service.
         */
        fun doFinish() {

            HeadManager.getInstance().saveHeadInfos()
            RenderThread.CreateInstance().onRT {
                clearEmoticonCacheData()
                ThreadUtils.runOnUiThread {
                    Tools.clearDirectory(dirPath)
                    deleteZip()
                    SystemBlackToast(activity, getString(R.string.avatar_received_succesfully))
                    UIUtil.getInstance().dismissDialog()

                    /**
                     * 通知emoticont进行刷新
                     */
                    activity.sendBroadcast(Intent("ActionHeadChanged"))
                    if (sc != null) {
                        activity.unbindService(sc as ServiceConnection)
                        sc = null
                    }

                }
            }
        }

        private fun deleteZip() {
            // Only Avatar.zip directly under dirPath is removed; dirPath is joined without a
            // separator, so it must already end with one. Callers also run Tools.clearDirectory
            // for anything else in dirPath.
            var s = dirPath + "Avatar.zip";
            var file = File(s);
            if (file.exists()) {
                file.delete();
            }

        }

        fun getUserPrivateAvatarsList() {
            // On success the list contents are replaced and the "linked avatar" label shows only
            // when at least one avatar came back. A failure leaves the old list and label as they
            // were. The result must be non-null, because of the !!.
            RequestManage.Inst(activity).getUserPrivateAvatarsList(object : RequestManage.MyPrivateAvatarListListener {
                override fun onFail(types: ServerErrorTypes?) {

                }

                override fun onGetAvatar(result: ArrayList<PrivateAvatar>?) {
                    privateAvaterList.clear()
                    privateAvaterList.addAll(result!!)
                    adaterPrivate.notifyDataSetChanged()
                    if (privateAvaterList.size > 0) {
                        tv_linked_avatar.setVisibility(View.VISIBLE)
                    } else {
                        tv_linked_avatar.setVisibility(View.GONE)
                    }

                }

            })
        }


        /**
         * Returns the single head that is not a star face, or null when there are none or more
         * than one. Examples: [star, A] gives A; [A, star, B] gives null as soon as B is counted;
         * [star] gives null.
         */
        fun getOnlyOneHead(): HeadInfoBean? {
            var result: HeadInfoBean? = null;

            var count = 0;

            for (headInfoBean in HeadManager.getInstance().getHeadInfos()) {
                if (!headInfoBean.isStarFace) {
                    count++
                    if (count > 1) {
                        result = null
                        break
                    } else {
                        result = headInfoBean
                    }
                }
            }
            return result;
        }

        /**
         * Does nothing unless exactly one non-star head exists. That head is copied locally into
         * the public slot, and the upload to the server happens afterwards in synMyPublicHead.
         */
        fun doBingPublicAvatar() {
            val headInfoBean = getOnlyOneHead();
            if (headInfoBean == null) {
                return;
            }
            Print.d(TAG, "doBingPublicAvatar", "begain adding the only avatar local to my public avatar,first add it to my public avatar local");
            HeadSynUtil.addHeadToPublic(activity, headInfoBean, object : HeadSynUtil.Add2NormalListener {
                override fun onAdded(headInfoBean: HeadInfoBean) {
                    Print.d(TAG, "onAdded", "first add to local success,then update to server");
                    synMyPublicHead();

                }

                override fun onFail() {
                    showSynFail()
                }
            })
        }

        fun doBingPublicAvatarChooser(headInfoBean: HeadInfoBean?, avatar: MyPublicAvatar) {
            // Rewrites iconPath on the passed avatar object itself, so the caller's MyPublicAvatar
            // also holds the https form afterwards.
            avatar.iconPath = HttpsUtil.toHttps(avatar.iconPath)
            val normalBind2PublicDialogChooser = NormalBind2PublicDialogChooser(activity, headInfoBean, avatar.iconPath, object : NormalBind2PublicDialogChooser.NormalBind2PublicChooserDialogListener {
                // Top choice: keep the server's public head. It is downloaded into MHEADUID and
                // then uploaded again through synMyPublicHead; only the failure path dismisses the
                // loading dialog here.
                override fun onClickTop() {
                    UIUtil.getInstance().showLoading(activity, null)
                    Print.d(TAG, "onClickTop", "choose the avatar from server");
                    downMyPublicHead(avatar, object : HeadSynManageListener {
                        override fun onSuccess(headInfoBean: HeadInfoBean) {
                            synMyPublicHead()
                        }

                        override fun onFail() {
                            UIUtil.getInstance().dismissDialog()
                            showSynFail()
                        }
                    })
                }

                // Bottom choice: keep the local head. doBingPublicAvatar searches for the only
                // head again instead of using headInfoBean; with no local head the camera opens to
                // create one under MHEADUID.
                override fun onClickBottom() {
                    Print.d(TAG, "onClickTop", "choose the avatar from local");
                    if (headInfoBean != null) {
                        doBingPublicAvatar()
                    } else {
                        launchCameraActivity(MHEADUID)
                    }
                }

            })
            normalBind2PublicDialogChooser.showDialog()
        }

        private fun showSynLoadingAnimation() {
            rlt_status.setVisibility(View.VISIBLE)
            pb_status.setVisibility(View.VISIBLE)
            status_bg.setBackgroundColor(Color.parseColor("#e5e7e9"))
            // Scales x from 0 to 1 with y fixed at 1. The four-argument ScaleAnimation pivots at
            // the view's top-left, so the bar grows from the left, and with Int.MAX_VALUE repeats
            // it runs until stopLoadingAnimation clears it.
            val scaleAnimation = ScaleAnimation(0f, 1f, 1f, 1f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setRepeatCount(Int.MAX_VALUE);
            pb_status.startAnimation(scaleAnimation);

        }

        fun downMyPublicHead(avatar: MyPublicAvatar, listener: HeadSynManageListener) {
            // The server share id selects the package, and MHEADUID makes the downloaded head land
            // in the public-head slot.
            HeadSynManage.downloadHead(activity, avatar.shareId.toString(), listener, MHEADUID, 1);
        }

        /**
         * Redraws the public-head card on the UI thread in one of three states. With no head, add
         * and share are disabled and the placeholder shows. A head still flagged isNewDressing
         * after normalisation shows as synced. Any other head is deleted through onClickDelete,
         * which calls freshMyHead again and then lands in the no-head branch.
         */
        fun freshMyHead() {
            ThreadUtils.runOnUiThread {
                val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)

                if (headInfoBean == null) {
                    img_refresh.setVisibility(View.GONE)
                    li_headicon_nohead.setVisibility(View.VISIBLE)
                    img_checkserver.setVisibility(View.VISIBLE)
                    img_add.setEnabled(false)
                    img_add.setImageResource(R.drawable.ic_avatarm_icon_myalist_add_disable)
                    img_share.setEnabled(false)
                    img_share.setImageResource(R.drawable.ic_avatarm_icon_myalist_share_disable)
                    rlt_status.setVisibility(View.GONE)
                    li_headicon_menu.visibility = View.GONE

                } else {
                    // Both keys must be present because of the !!. Unlike synHead, both the cheek
                    // match and the hair match clear isNewDressing here, so a head whose cheek
                    // starts "016" always ends up in the delete branch below.
                    var visemeid = headInfoBean.attachmentMap.get("cheek")
                    var hair  = headInfoBean.attachmentMap.get("hair")
                    if (visemeid!!.startsWith("016") || visemeid.startsWith("041")) {
                        headInfoBean.attachmentMap.put("cheek", AgeManager.getDefaultCheek(headInfoBean))
                        headInfoBean.isNewDressing = false
                    }
                    if (hair!!.startsWith("05") || hair.startsWith("061")
                            || hair.startsWith("063") || hair.startsWith("068")) {
                        headInfoBean.attachmentMap.put("hair", AgeManager.getDefaultHair(headInfoBean))
                        var hairColor = hair.substring(0, 3)
                        AgeManager.updateHairColor(context, headInfoBean, hairColor)
                        headInfoBean.isNewDressing = false
                    }
                    if (headInfoBean.isNewDressing) {
                        img_refresh.setVisibility(View.GONE)
                        li_headicon.setImageBitmap(HeadManagerContacts.getInstance().GetHeadIcon(MHEADUID));
                        li_headicon_nohead.setVisibility(View.GONE)
                        img_checkserver.setVisibility(View.GONE)
                        img_add.setEnabled(true)
                        img_add.setImageResource(R.drawable.ic_avatarm_icon_myalist_add_normal)
                        img_share.setEnabled(true)
                        img_share.setImageResource(R.drawable.ic_avatarm_icon_myalist_share_normal)
                        rlt_status.setVisibility(View.VISIBLE)
                        myheadstatus.text = getString(R.string.public_avatar_notif_synced)
                        // Once the card shows synced, the status text is disabled and not
                        // clickable, so a tap on it no longer starts an upload.
                        myheadstatus.setEnabled(false)
                        myheadstatus.isClickable =false

                        status_bg.setBackgroundColor(Color.parseColor("#07be04"))
                        li_headicon_menu.visibility = View.VISIBLE
                    } else {
                        // The unflagged head is wrapped like a contact so the contact delete path
                        // removes it from HeadManagerContacts, saves, and, when logged in, removes
                        // the server public avatar.
                        var contactsBean = ContactsBean()
                        contactsBean.headInfo = headInfoBean
                        contactsBean.sortKey = MHEADUID
                        onClickDelete(contactsBean)
                    }
                }
            }

        }

        fun showMPublicResult(success: Boolean) {
            if (success) {
                SystemBlackToast(activity, getString(R.string.public_avatar_notif_success))
            } else {
                SystemBlackToast(activity, getString(R.string.public_avatar_notif_fail))
            }

        }

        fun showSynFail() {
            // Posted to the UI thread so download and sync callbacks can call it from any thread.
            ThreadUtils.runOnUiThread {
                SystemBlackToast(activity, getString(R.string.avatar_received_fail))


            }

        }

        /**
         * Uploads the head's files, then registers a private avatar with the returned icon and
         * data keys. On success the local head gets the https icon path and avatar id, and the
         * private list is fetched again. Upload errors and server errors only dismiss the loading
         * dialog.
         */
        private fun saveUserPrivateAvatar(s: String?) {
           var headInfoBean = HeadManager.getInstance().getHeadInfoByID(s)
            UIUtil.getInstance().showLoading(activity, null)
            HeadSynUtil.uploadHead(activity, headInfoBean, object : HeadSynUtil.UpLoadListener {
                override fun onUploadPercent(f: Float) {

                }

                override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
                    SSDataProvider.createPrivateAvatar(activity, iconFileKey, avatarDataFileKey, object : SSDataProvider.OnCreatePrivateAvatarListener {
                        override fun onSuccess(result: PrivateAvatarResult?) { val info = result!!.response
                            SystemBlackToast(activity, getString(R.string.camerafilter_save_succesful))
                            UIUtil.getInstance().dismissDialog()
                            // Storing these two fields lets shareHead take its short-link branch
                            // for this head without another upload.
                            headInfoBean.myShareIconPath = HttpsUtil.toHttps(info!!.iconPath)
                            headInfoBean.deeplinkID = info.avatarId
                            getUserPrivateAvatarsList()
                        }

                        override fun onFail(error: ServerErrorTypes?) {
                            UIUtil.getInstance().dismissDialog()
                        }
                    })


                }

                override fun onError(i: Int) {
                    UIUtil.getInstance().dismissDialog()
                }

                override fun onSuccess(awsPath: String) {
                }

            })
        }


        /**
         * A head that already has a short link is only redrawn. Otherwise a signed-out user first
         * sees the phone-bind dialog and then sign-in, and the upload runs only after sign-in
         * succeeds; a signed-in user uploads at once.
         */
        private fun synMyPublicHead() {
            val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)
            if (headInfoBean.shortLinkUrl != null) {
                freshMyHead()
                return
            }
            if (!UserInfoManager.isLogin()) {
                PhoneBindDialog(activity, object : PhoneBindDialog.PhoneBindDialogListener {
                    override fun onClickOk() {
                        SSLoginActUtil.startSignIn(activity, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                doSynMyPublicHead()
                            }

                            override fun onFail(type: Int) {
                            }
                        })
                    }
                }).showDialog()

            } else {
                //登录过的
                doSynMyPublicHead()

            }
        }

        /**
         * Puts the card into its loading state, uploads the public head's files, and registers
         * them as a public share avatar under the head's mAvatarId. The registration result goes
         * to SynMyPublicHeadCallback, which receives this fragment and the head. On upload error
         * the animation stops and freshMyHead redraws the card from local data.
         */
        fun doSynMyPublicHead() {
            var headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)
            myheadstatus.text = getString(R.string.public_avatar_notif_loading)
            showSynLoadingAnimation()
            HeadSynUtil.uploadHead(activity, headInfoBean, object : HeadSynUtil.UpLoadListener {
                override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {

                    SSDataProvider.createPublicShareAvatar(activity, headInfoBean.mAvatarId, iconFileKey, avatarDataFileKey,
                            SynMyPublicHeadCallback(this@HeadManageFragment, Ref.ObjectRef<HeadInfoBean>().also { it.element = headInfoBean }))
                }

                override fun onUploadPercent(f: Float) {
                }

                override fun onError(i: Int) {
                    stopLoadingAnimation()
                    freshMyHead()
                    UIUtil.getInstance().dismissDialog()
                    showMPublicResult(false)

                }

                override fun onSuccess(awsPath: String) {
                }

            })
        }

        fun stopLoadingAnimation() {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the status row
            // does not shift when loading ends.
            pb_status.setVisibility(View.INVISIBLE)
            pb_status.clearAnimation()
        }

        /**
         * A signed-in user goes straight to the camera. A signed-out user confirms the phone-bind
         * dialog, and login is checked again because it may have happened meanwhile. Then the
         * server is asked for an existing public head: none opens the camera, and an existing one
         * only shows the failure toast. Request or sign-in failures do nothing.
         */
        fun makeNewMyPublicAvatar() {
            if (UserInfoManager.isLogin()) {
                launchCameraActivity(MHEADUID)
            } else {
                PhoneBindDialog(activity, object : PhoneBindDialog.PhoneBindDialogListener {
                    override fun onClickOk() {
                        if (!UserInfoManager.isLogin()) {
                            SSLoginActUtil.startSignIn(activity, object : SSLoginUtil.SSLoginListerner {
                                override fun onSuccess() {
                                    getMyPublicHead(object : RequestManage.MyPublicAvatarListener {
                                        override fun onFail(types: ServerErrorTypes?) {
                                        }

                                        override fun onGetAvatar(result: MyPublicAvatar?) {
                                            if (result == null) {
                                                launchCameraActivity(MHEADUID)
                                            } else {

                                                showFail()
                                            }
                                        }

                                    })
                                }

                                override fun onFail(type: Int) {
                                }
                            })

                        } else {
                            getMyPublicHead(object : RequestManage.MyPublicAvatarListener {
                                override fun onFail(types: ServerErrorTypes?) {

                                }

                                override fun onGetAvatar(result: MyPublicAvatar?) {

                                    if (result == null) {
                                        launchCameraActivity(MHEADUID)
                                    } else {

                                        showFail()
                                    }
                                }

                            })
                        }
                    }
                }).showDialog()


            }
        }

        /**
         * The bind offer appears at most once, tracked by the "bingshowed" preference, and only
         * when exactly one non-star local head exists.
         */
        fun checkIfShowPublicAvatarBind() {
            val bing = SharedPreferencesManager.getInstance().getBooleanData("bingshowed", false)
            if (bing) {
                Print.d(TAG, "checkIfShowPublicAvatarBind", "the bing dialog have been showed before,not need to show again")
                return
            }
            if (getOnlyOneHead() == null) {
                Print.d(TAG, "checkIfShowPublicAvatarBind", "no this only avatar new")
                return
            }

            if (!bing) {
                showBingPublicAvatar()
            }


        }

        /**
         * With a local public head it only offers the guide. Signed out, it may offer to bind the
         * only local head. Signed in, it fetches the server's public head, and
         * isGettingMyPublicAvatar stays true until every branch ends, so card taps are ignored
         * meanwhile. A found head is downloaded into MHEADUID, broadcast, and shown.
         */
        fun checkMyPublicHead() {
            val headInfoBean = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)
            if (headInfoBean != null) {
                Print.d(TAG, "checkMyPublicHead", "本地已经有公共头")
                showGuide()
                return
            }
            if (!UserInfoManager.isLogin()) {
                Print.d(TAG, "checkMyPublicHead", "用户非手机号登录，开始判断是否需要自建头转公共头")
                checkIfShowPublicAvatarBind()
                return
            } else {
                Print.d(TAG, "checkMyPublicHead", "用户是手机号登录，开始获取公共头")
                isGettingMyPublicAvatar = true
                getMyPublicHead(object : RequestManage.MyPublicAvatarListener {
                    override fun onFail(types: ServerErrorTypes?) {
                        isGettingMyPublicAvatar = false
                    }

                    override fun onGetAvatar(result: MyPublicAvatar?) {

                        if (result == null) {
                            isGettingMyPublicAvatar = false
                        } else {
                            Print.d(TAG, "onGetAvatar", "获取到服务器上的公共头，开始下载")
                            downMyPublicHead(result, object : HeadSynManageListener {
                                override fun onSuccess(headInfoBean: HeadInfoBean) {
                                    Print.d(TAG, "onSuccess", "服务器上的公共头下载成功")
                                    isGettingMyPublicAvatar = false
                                    /**
                                     * 通知emoticont进行刷新。
                                     */
                                    activity.sendBroadcast(Intent("ActionHeadChanged"))
                                    showGuide()
                                    freshMyHead()

                                }

                                override fun onFail() {
                                    Print.d(TAG, "onFail", "服务器上的公共头下载失败")
                                    isGettingMyPublicAvatar = false
                                    showSynFail()
                                }
                            })
                        }
                    }

                })
            }
        }

        fun getMyPublicHead(listener: RequestManage.MyPublicAvatarListener) {

            // Queried by the signed-in user's string id; callers that reach this before sign-in
            // completes query whatever id UserInfoManager holds then.
            RequestManage.Inst(activity).requestMyPublicAvatarUser(UserInfoManager.instance().userStringId, listener)
        }

        fun freshData() {
            // RecyclerView throws if notifyDataSetChanged runs while it is computing layout, so
            // the call is retried every 100 ms until the layout pass has finished.
            if (headlistview.isComputingLayout()) {
                headlistview.postDelayed({ freshData() }, 100)

            } else {
                adater.notifyDataSetChanged()
                checkIfChangedAndDeal()
            }
        }

        /**
         * Fires when a drag ends; onMove only reorders in memory, and here the new order is
         * redrawn and saved through checkIfChangedAndDeal.
         */
        override fun onTouchUp() {
            freshData()
        }

        /**
         * Moves one item by adjacent swaps so every item in between shifts by one place. From 1 to
         * 3, [A,B,C,D] becomes [A,C,B,D] and then [A,C,D,B]. From 3 to 1, [A,B,C,D] becomes
         * [A,B,D,C] and then [A,D,B,C]. Since headinfos is the adapter's list, one notifyItemMoved
         * matches the change, and returning true accepts every move.
         */
        override fun onMove(fromPosition: Int, toPosition: Int): Boolean {
            if (fromPosition < toPosition) {
                for (i in fromPosition..toPosition - 1) {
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

        internal fun initViews() {
            if (!showBackBtn) {
                // Removes the back arrow when the screen is shown as a main tab rather than opened
                // with showBackBtn set.
                titleView.setNavigationIcon(null)
            }

            titleView.setTitleListener(object : CustomToolbar.TitleOnClickListener {
                override fun setLeftViewListener() {

                }

                override fun setRightViewListener() {
                    HeadOrderGuideDialog(activity).showDialog()
                }

                override fun setRightViewShareListener() {
                    TODO("Not yet implemented")
                }

            })


            // Five columns; clicks on a cell open the head menu and edit clicks go to onClickEdite
            // with the head UID.
            layoutManager = GridLayoutManager(activity, 5)
            headlistview.layoutManager = layoutManager
            adater = HeadChooseAdater4Manage(activity, headinfos, object : HeadChooseAdater4Manage.HeadMenuClickLister {
                override fun onClickAt(headinfo: HeadInfoBean?) {
                    if (headinfo != null) {
                        onClickHead(headinfo)
                    }

                }

                override fun onClickEditNew(s: String?) {
                    onClickEdite(s)
                }

            })
            headlistview.setAdapter(adater)

            val linearlayoutmanager = LinearLayoutManager(activity)
            linearlayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL)
            headlistview_private.layoutManager = linearlayoutmanager
            // Horizontal list over privateAvaterList; a click passes the row position on so a
            // later delete can remove that row.
            adaterPrivate = PrivateAvaterAdapter(activity, privateAvaterList, object : PrivateAvaterAdapter.HeadMenuClickLister {
                override fun onClickAt(privateAvatar: PrivateAvatar?, position: Int) {
                    if (privateAvatar != null) {
                        onClickPrivateHead(privateAvatar, position)
                    }
                }

            })
            headlistview_private.adapter = adaterPrivate


            // This fragment is the OnItemTouchListener, so drags in the grid call onMove and
            // onTouchUp here; the adapter also receives the ItemTouchHelper.
            val helper = SkyItemTouchHelper(this)

            val touchHelper = ItemTouchHelper(helper)
            touchHelper.attachToRecyclerView(headlistview)
            adater.touchHelper = touchHelper




            btn_addhead.setOnClickListener{
                // Clears the application's isPremium flag before the camera opens without a
                // "phone" extra, which creates an ordinary local head.
                CrashApplicationLike.getInstance().isPremium = false
                launchCameraActivity(null)
            }

            if (autoGoCamera) {
                btn_addhead.performClick()
                // Reset after the programmatic click so the camera opens automatically only on
                // this first setup.
                autoGoCamera = false
            }

        }

        override fun onClickShare(s: String?) {
            // Looks the UID up in HeadManager, the local list, before sharing.
            val headInfoBean = HeadManager.getInstance().getHeadInfoByID(s)
            shareHead(headInfoBean)
        }

        /**
         * Tries three ways in order. A cached short link is shared at once. A head with a positive
         * deeplinkID and an icon path gets a short link built, cached on the bean and shared.
         * Otherwise the head is uploaded and registered as a share avatar, and
         * ShareHeadOnAllSuccessListener continues with the result.
         */
        fun shareHead(headInfoBean: HeadInfoBean) {

            if (headInfoBean.shortLinkUrl != null) {
                shareLink(headInfoBean.shortLinkUrl, "avatar_list", headInfoBean.deeplinkID)
                return
            }
            if (headInfoBean.deeplinkID > 0 && headInfoBean.myShareIconPath != null) {
                val title = getString(R.string.dynamic_link_title)
                val shareMessage = getString(R.string.dynamic_link_sub)

                UIUtil.getInstance().showLoading(activity, null);

                FireBaseShareLinkUtil.buildShortLink(headInfoBean.deeplinkID, headInfoBean.myShareIconPath, title, shareMessage, object : FireBaseShareLinkUtil.OnNetProgress {
                    override fun onSuccess(url: Uri) {
                        // Caching the link on the bean means the next share of this head skips
                        // link building.
                        headInfoBean.shortLinkUrl = url.toString();
                        UIUtil.getInstance().dismissDialog();
                        shareLink(url.toString(), "avatar_list", headInfoBean.deeplinkID);
                    }

                    override fun onFail() {
                        UIUtil.getInstance().dismissDialog()
                        onShareError()
                    }

                })
                return
            }

            UIUtil.getInstance().showLoading(activity, null);
            HeadSynUtil.uploadHead(activity, headInfoBean, object : HeadSynUtil.UpLoadListener {
                override fun onUploadPercent(f: Float) {
                }

                override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
                    SSDataProvider.createShareAvatar(activity, iconFileKey, avatarDataFileKey, ShareHeadOnAllSuccessListener(this@HeadManageFragment, headInfoBean))
                }

                override fun onError(i: Int) {

                    onShareError();
                    UIUtil.getInstance().dismissDialog();
                }

                override fun onSuccess(awsPath: String) {
                }


            })

        }

        fun shareLink(shortLink: String, shareType: String, shareId: Int) {

            // The share is logged as share_avatar with its source label and the avatar id as a
            // string before the send intent starts.
            FBEvent.logEvent(FBEventTypes.share_avatar, shareType, shareId.toString())
            doShareText(shortLink)
        }

        fun doShareText(text: String) {

            // A plain ACTION_SEND with text/plain, started directly without a chooser wrapper.
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_TEXT, text)
            share.type = "text/plain"
            this.startActivity(share)
        }

        fun onShareError() {
            SystemBlackToast(activity, getString(R.string.share_avatar_fail));
        }

        /**
         * The "phone" extra carries MHEADUID or a contact's sortKey and is left out for a plain
         * new head. startActivity only queues the launch, so the two static flags below are set
         * before CameraActivity is created.
         */
        fun launchCameraActivity(phone: String?) {

            val intent = Intent(activity, CameraActivity::class.java)
            if (phone != null) {
                intent.putExtra("phone", phone);
            }
            startActivity(intent)
            CameraActivity.isActive = false
            HMUtil.dressingLaunched = true
        }

        private fun freshHeadUsed() {
            // The list is fetched again rather than reused, and the adapter gets the new reference
            // so the grid, onMove and the save path all use the same list.
            headinfos = HeadManager.getInstance().headInfos
            adater.headInfos = headinfos
            adater.notifyDataSetChanged()
            doAfterHeadChanged()
            checkMyPublicHead()
        }

        /**
         * Compares the first five UIDs with first5HeadUID and, when they differ, replaces the
         * baseline as a side effect. Example: baseline [a,b,c] and current [a,c,b,d] differ in
         * size (4 vs 3), giving true. [a,c,b] against [a,b,c] gives true at index 1. Identical
         * lists give false and leave the baseline unchanged.
         */
        private fun isChanged(): Boolean {
            val list = ArrayList<String>()
            for (headInfo in headinfos) {
                if (list.size >= 5) {
                    break
                }
                list.add(headInfo.headUID)
            }
            if (list.size != first5HeadUID.size) {
                first5HeadUID = list
                return true
            }
            for ((index, headUID) in list.withIndex()) {
                if (headUID != first5HeadUID.get(index)) {
                    first5HeadUID = list
                    return true
                }
            }
            return false
        }

        fun checkIfChangedAndDeal() {
            // Persists and broadcasts on every call, whether or not the first five UIDs changed.
            doAfterHeadChanged()
        }

        private fun clearEmoticonCacheData() {
            ClearEmoticonData.clearEmoticonCache(activity)
        }

        /**
         * On the UI thread it shows loading and saves headinfos. The emoticon cache is then
         * cleared on the render thread after queued render work, and only after that is loading
         * dismissed and "ActionHeadChanged" broadcast.
         */
        private fun doAfterHeadChanged() {

            //头像发生了变化后调用

            activity.runOnUiThread {
                UIUtil.getInstance().showLoading(activity, null)
                HeadManager.getInstance().saveHeadInfos(headinfos)
                RenderThread.CreateInstance().onRT {
                    clearEmoticonCacheData()
                    ThreadUtils.runOnUiThread {
                        UIUtil.getInstance().dismissDialog()
                        activity.sendBroadcast(Intent("ActionHeadChanged"))
                    }
                }
            }
        }


        override fun onClickDelete(s: String?) {
            // Star-face heads cannot be deleted. The UID must resolve to a head in HeadManager,
            // because the result is dereferenced directly.
            if (HeadManager.getInstance().getHeadInfoByID(s).isStarFace()) {
                SystemBlackToast(activity, getString(R.string.default_avatar_cannotdelete))
                return
            }

            HeadManager.getInstance().deleteHead(HeadManager.getInstance().getHeadInfoByID(s))
            adater.notifyDataSetChanged()
            checkIfChangedAndDeal()
        }

        override fun onClickDelete(contactsBean: ContactsBean) {
            // Removes the head from HeadManagerContacts and saves, deletes the contact's database
            // row, and nulls both fields, so the bean stays in the adapter as an empty entry. The
            // card is redrawn, and when signed in the server public avatar is removed, whichever
            // contact was deleted.
            if (contactsBean.headInfo != null) {
                HeadManagerContacts.getInstance().deleteHead(contactsBean.headInfo)
                HeadManagerContacts.getInstance().saveHeadInfos()
                HeadManagerContacts.getInstance().checkNeedSaveHead()
                contactsBean.headInfo = null
            }
            if (contactsBean.contact != null) {
                DBManage.deleteContact(contactsBean.contact!!)
                contactsBean.contact = null
            }
            contactAdapter.notifyDataSetChanged()
            freshMyHead()
            if (UserInfoManager.isLogin()) {
                removePublicAvatar()
            }

        }

        override fun onClickDelete(privateAvatar: PrivateAvatar?, position: Int) {

            // Deleting needs login. When signed out, removal continues only after sign-in
            // succeeds, using the avatar and position captured when the dialog opened.
            if (!UserInfoManager.isLogin()) {
                SSLoginActUtil.startSignIn(activity, object : SSLoginUtil.SSLoginListerner {
                    override fun onSuccess() {
                        removePrivateAvatar(privateAvatar!!.avatarId, position)
                    }

                    override fun onFail(i: Int) {

                    }

                })
                return
            }
            removePrivateAvatar(privateAvatar!!.avatarId, position)

        }

        override fun onClickUpload(s: String?) {
            // Uploading needs login; a failed sign-in ends the action silently.
            if (!UserInfoManager.isLogin()) {
                SSLoginActUtil.startSignIn(activity, object : SSLoginUtil.SSLoginListerner {

                    override fun onSuccess() {
                        saveUserPrivateAvatar(s)
                    }

                    override fun onFail(i: Int) {

                    }
                })
                return
            }
            saveUserPrivateAvatar(s)

        }

        private fun removePrivateAvatar(privateAvatarId: Int, position: Int) {
            // On success the row at the captured position is removed, so privateAvaterList must
            // not have been refetched or reordered since the menu opened. The label hides when the
            // list becomes empty.
            RequestManage.Inst(activity).removePrivateAvatar(privateAvatarId, UserInfoManager.instance().userToken, object : BaseReqListener<PrivateAvatarResult>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissDialog()
                }

                override fun onSuccess(result: PrivateAvatarResult?) {
                    UIUtil.getInstance().dismissDialog()
                    SystemBlackToast(activity, getString(R.string.floating_delete_successful))
                    if (adaterPrivate != null) {
                        privateAvaterList.removeAt(position);
                        adaterPrivate.notifyDataSetChanged();
                        if (privateAvaterList.size == 0) {
                            tv_linked_avatar.setVisibility(View.GONE)
                        }
                    }
                }
            })

        }

        private fun removePublicAvatar() {
            // Fire-and-forget: both outcomes are ignored, so a server failure leaves the local
            // deletion in place with no message.
            RequestManage.Inst(activity).removePublicAvatar(UserInfoManager.instance().getUserInfo().UserID, UserInfoManager.instance().userToken, object : BaseReqListener<PublicAvatarResult>() {
                override fun onFail(types: ServerErrorTypes?) {
                }

                override fun onSuccess(result: PublicAvatarResult?) {
                }

            })
        }

        fun showBingPublicAvatar() {
            val headInfoBean = getOnlyOneHead() ?: return;
            // The "bingshowed" flag is set before the dialog appears, so dismissing the dialog
            // also counts as shown and checkIfShowPublicAvatarBind will not offer it again.
            SharedPreferencesManager.getInstance().setBooleanData("bingshowed", true)
            NormalBind2PublicDialog(activity, headInfoBean, object : NormalBind2PublicDialog.NormalBind2PublicDialogListener {
                override fun onClickOk() {
                    if (!UserInfoManager.isLogin()) {
                        SSLoginActUtil.startSignIn(activity, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                    getMyPublicHead(object : RequestManage.MyPublicAvatarListener {
                                        override fun onFail(types: ServerErrorTypes?) {
                                        }

                                        override fun onGetAvatar(result: MyPublicAvatar?) {
                                            // With no server public head, or with a local head
                                            // flagged isNewDressing, the local head is bound
                                            // directly; otherwise the user chooses between the
                                            // server head and the local head.
                                            if (result == null || headInfoBean.isNewDressing) {
                                                doBingPublicAvatar()
                                            } else {
                                                doBingPublicAvatarChooser(headInfoBean, result)
                                            }
                                        }

                                    })
                            }

                            override fun onFail(type: Int) {
                            }
                        })

                    } else {
                        getMyPublicHead(object : RequestManage.MyPublicAvatarListener {
                            override fun onFail(types: ServerErrorTypes?) {
                            }

                            override fun onGetAvatar(result: MyPublicAvatar?) {
                                if (result == null || headInfoBean.isNewDressing) {
                                    doBingPublicAvatar()
                                } else {
                                    doBingPublicAvatarChooser(headInfoBean, result)
                                }
                            }

                        })
                    }
                }
            }).showDialog()
        }

        fun showGuide() {

            // The preference defaults to true, so the guide appears on the first call and is then
            // switched off for all later calls.
            val showed = SharedPreferencesManager.getInstance().getBooleanData("showguide112", true)

            if (showed) {
                HeadOrderGuideDialog(activity).showDialog()
                SharedPreferencesManager.getInstance().setBooleanData("showguide112", false)
            }
        }
    }
