/*
 * Flattens a list of emoticon packages into one RecyclerView sequence. Each package takes one
 * header row followed by one grid row per emoticon, and a single footer row ends the sequence
 * whenever any row exists. getItemCount and groupAt count rows the same way, and getItemViewType
 * and onBindViewHolder use groupAt to map an adapter position back to a package and emoticon.
 * Header rows show either a title banner or a pack row with an add-to-WhatsApp button, and grid
 * rows show a lock or a favorite toggle plus a cached, rendered or remote preview. footView only
 * exists after a footer holder has been created, so updateFooter must not run before that.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.imagepipeline.request.ImageRequest
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import kotlin.jvm.internal.Ref
import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.aimee.data.MCClientProvider
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.holder.FooterViewHolder
import net.telrevan.aimee.emoticon.holder.GridViewHolder
import net.telrevan.aimee.emoticon.holder.ListViewHolder
import net.telrevan.aimee.emoticon.holder.TilteViewHolder
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.countdownview.CountDownUtil
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.KUtil
import net.telrevan.aimee.utils.VersionUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.threads.ThreadManager
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.SSRenderCachPathUtil
import net.telrevan.renderutils.SSRenderUtil
import org.jcodec.common.StringUtils

class SSRecommendAdapter(val mContext: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing data for every row; all positions are derived from it on each call rather than
     * stored.
     */
    val list = ArrayList<UIEmoticonPackageWithEmoticon>()

    var recommendListener: SSRecommendListerner? = null

    var add2WhatsAppListener: SSAdd2WhatsAppListerner? = null

    private var bindPosition = 0

    /**
     * Replaces the contents in place without notifying the RecyclerView, so the caller must call a
     * notify method afterwards for the change to show.
     */
    fun setList(tList: List<UIEmoticonPackageWithEmoticon>) {
        list.clear()
        list.addAll(tList)
    }

    /**
     * The view's selected state and the bean's hasFavorate flag change only when SSDataProvider
     * accepts the favorite; on refusal it shows the limit toast and opens the subscription screen,
     * leaving the button unselected.
     */
    private fun addFavorite(bean: UIEmoticonBean, view: View) {
        val canAddFavorite = SSDataProvider.addFavoriteEmoticon(mContext, bean.toFavBean())
        if (canAddFavorite) {
            view.isSelected = true
            bean.hasFavorate = true
            SystemBlackToast(mContext, mContext.getString(R.string.emoticons_addfavorite))
        } else {
            SystemBlackToast(mContext, mContext.resources.getString(R.string.favorite_stickers_reach_limit))
            SubscriptionActivity.launch(mContext)
        }
    }


    /**
     * Walks the packages with a running index, where each header takes one slot and each emoticon
     * takes one more. Example with packages of 2 and 3 emoticons: position 0 gives (0,-1), 1 gives
     * (0,0), 2 gives (0,1), 3 gives (1,-1), and 4 to 6 give (1,0) to (1,2).
     */
    private fun groupAt(i: Int): GroupE {
        val result = GroupE()
        var index = -1

        for (index1 in list.indices) {
            index++
            if (index == i) {
                result.group = index1
                result.item = -1
                return result
            } else {
                // A package whose uiEmoticonBeans is null counts as having no emoticons, matching
                // getItemCount.
                val len = list[index1].uiEmoticonBeans?.size ?: 0
                for (index2 in 0 until len) {
                    index++
                    if (index == i) {
                        result.group = index1
                        result.item = index2
                        return result
                    }
                }
            }
        }
        // Reached only for a position past every header and emoticon, such as the footer, and then
        // both fields stay -1.
        return result
    }

    /**
     * Result of groupAt; item -1 means the position is a package header rather than an emoticon.
     */
    class GroupE {
        var group = -1
        var item = -1
    }

    /**
     * Uses the same counting as groupAt. Example: packages of 2 and 3 emoticons give 2 headers
     * plus 5 items, so 7 rows, plus 1 footer makes 8. An empty list gives 0 and no footer, but
     * packages with no emoticons still produce headers and therefore a footer.
     */
    override fun getItemCount(): Int {
        var size = 0
        for (emoticons in list) {
            size += 1
            size += emoticons.uiEmoticonBeans?.size ?: 0
        }
        return if (size > 0) size + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {

        // Tested before groupAt because the footer position has no package and groupAt would
        // return group -1 for it.
        if (position == itemCount - 1) {
            return ItemViewType.typeFooter
        }

        val groupE = groupAt(position)
        if (groupE.item >= 0) {
            return ItemViewType.typeGrid
        }

        val packageW = list[groupE.group]
        // A package id of zero or below makes its header a title banner, and a positive id makes
        // it a pack row; the !! throws if the package has no uiEmoticonPackage.
        return if (packageW.uiEmoticonPackage!!.id <= 0) {
            ItemViewType.typeTitle
        } else {
            ItemViewType.typeList
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        if (viewType == ItemViewType.typeFooter) {
            // footView points at the most recently created footer view, and updateFooter is
            // applied to it right away.
            footView = inflater.inflate(R.layout.emoticon_footer_item, parent, false)
            updateFooter(LoadingState.loadEnd, 0)
            return FooterViewHolder(footView)
        } else if (viewType == ItemViewType.typeTitle) {
            val inflate = inflater.inflate(R.layout.emoticon_title_item, parent, false)
            return TilteViewHolder(inflate)
        } else if (viewType == ItemViewType.typeList) {
            val inflate = inflater.inflate(R.layout.emoticon_list_item, parent, false)
            return ListViewHolder(inflate)
        } else {
            val inflate = inflater.inflate(R.layout.emoticon_grid_item, parent, false)
            return GridViewHolder(inflate)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPosition = position

        when (getItemViewType(position)) {

            ItemViewType.typeTitle -> {
                val tilteViewHolder = holder as TilteViewHolder
                var title: String?
                val groupE = groupAt(position)
                val packageW = list[groupE.group]
                title = packageW.uiEmoticonPackage?.packName

                // The recently-used package is recognised by comparing its name, ignoring case,
                // with the localized string; it gets the recent banner, no subtitle and no
                // countdown.
                val favorite = title.equals(mContext.resources.getString(R.string.emoticons_recentlyused), true)
                if (favorite) {
                    tilteViewHolder.subtitle.visibility = View.GONE
                    tilteViewHolder.title.visibility = View.GONE
                    tilteViewHolder.recentTitle.visibility = View.VISIBLE
                    tilteViewHolder.recentTitle.text = title

                    tilteViewHolder.titleBgImage.setImageResource(R.drawable.recent_banne)
                    tilteViewHolder.dailyLayout.visibility = View.GONE
                } else {
                    tilteViewHolder.subtitle.visibility = View.VISIBLE
                    tilteViewHolder.title.visibility = View.VISIBLE
                    tilteViewHolder.recentTitle.visibility = View.GONE
                    tilteViewHolder.titleBgImage.setImageResource(R.drawable.new_banner)
                    tilteViewHolder.title.text = mContext.getString(R.string.emoticons_categories_latest1)

                    tilteViewHolder.subtitle.text = title

                    tilteViewHolder.dailyLayout.visibility = View.VISIBLE
                    // The shared CountDownUtil instance gets a new listener on every title bind,
                    // so the countdown ticks go to the holder bound most recently, and start is
                    // called again on each bind.
                    CountDownUtil.getInstance().setListener { time ->
                        tilteViewHolder.countDownView.setTime(time)
                    }.start()
                }

            }
            ItemViewType.typeFooter -> {
                val viewHolder = holder as FooterViewHolder
                if (list.size > 0) {
                    viewHolder.itemView.visibility = View.VISIBLE
                } else {
                    viewHolder.itemView.visibility = View.GONE
                }
            }
            ItemViewType.typeList -> {
                val dViewHolder = holder as ListViewHolder
                val image_c = dViewHolder.image

                val groupE = groupAt(position)
                // Holds the package for the click listener and render callbacks below, so they act
                // on the package from this binding.
                val pack = Ref.ObjectRef<UIEmoticonPackageWithEmoticon>()
                pack.element = list[groupE.group]

                // The default image is set first so that a recycled holder does not keep showing
                // the previous banner while the new one loads or when no path is found.
                dViewHolder.image.setImageDrawable(mContext.resources.getDrawable(R.drawable.emoticos_home_default_diagram))
                val packName = pack.element!!.uiEmoticonPackage!!.bannerPath

                // A bannerPath of "favorite" marks a special package that gets the fixed WhatsApp
                // banner instead of a downloaded one and an empty name below.
                if ("favorite" == packName) {
                    image_c.setImageDrawable(mContext.resources.getDrawable(R.drawable.whatsapp_banner))
                } else {
                    var path: String? = null
                    path = pack.element!!.uiEmoticonPackage!!.bannerPath
                    path = ResPathUtil.getDownloadPath(path)

                    // When the download path is empty, nothing is loaded and the default image
                    // stays.
                    if (!TextUtils.isEmpty(path)) {
                        dViewHolder.image.loadImage(path, R.drawable.emoticos_home_default_diagram, net.telrevan.aimee.cache.operator.CacheViewOperator.CachedImageViewListener { success ->
                            if (!success) {
                                image_c.setImageDrawable(mContext.resources.getDrawable(R.drawable.emoticos_home_default_diagram))
                            } else {
                                // On success the view's tag is set to the path that was loaded.
                                image_c.tag = path
                            }
                        })
                    }
                }

                // 是否可以添加到WhatsApp中
                // 订阅会员 or 全部是免费的 可以添加
                val canAddedToWhatsApp = Ref.BooleanRef()
                // Worked out once at bind time, so the click uses the subscription and unlock
                // state from the last bind until the row is bound again.
                canAddedToWhatsApp.element = true

                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    if (pack.element!!.uiEmoticonBeans!!.any { x -> x.needPayView && !DailyUtil.isUnlocked(x.resourceCode) }) {
                        canAddedToWhatsApp.element = false
                    }
                }

                dViewHolder.nameText.text = pack.element!!.uiEmoticonPackage!!.packName

                val emoticonsFavorite = pack.element!!.uiEmoticonPackage!!.bannerPath

                if ("favorite" == emoticonsFavorite) {
                    dViewHolder.nameText.text = ""
                }


                dViewHolder.addButton.setOnClickListener {
                    if (canAddedToWhatsApp.element) {
                        // Shared success counter for the render callbacks of all emoticons in the
                        // pack.
                        val sucNumber = intArrayOf(0)
                        // Rendering runs on a new thread, and the loading dialog is shown and
                        // dismissed by posting to the main handler.
                        Thread {
                            ThreadManager.getMainHandler().post { UIUtil.getInstance().showLoading(mContext, null) }
                            // An empty pack starts no renders, so no callback would ever dismiss
                            // the loading dialog; it is dismissed here instead.
                            if (pack.element!!.uiEmoticonBeans!!.isEmpty()) {
                                ThreadManager.getMainHandler().post { UIUtil.getInstance().dismissDialog() }
                            }
                            for (i in 0 until pack.element!!.uiEmoticonBeans!!.size) {
                                val bean = pack.element!!.uiEmoticonBeans!![i]
                                SSRenderUtil.renderNoHead(mContext, null, bean.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                                    // After any failure the success count can no longer reach the
                                    // pack size, so onAddToWhatsApp is not called for this click.
                                    override fun onRenderFail() {
                                        ThreadManager.getMainHandler().post { UIUtil.getInstance().dismissDialog() }
                                    }

                                    override fun onRenderSuc(path: String) {
                                        sucNumber[0]++
                                        // all emoticons of the pack rendered
                                        if (sucNumber[0] == pack.element!!.uiEmoticonBeans!!.size) {
                                            add2WhatsAppListener?.onAddToWhatsApp(pack.element!!)
                                            notifyDataSetChanged()
                                        }
                                    }
                                })
                            }
                        }.start()
                    } else {
                        SubscriptionActivity.launch(mContext)
                    }
                }
            }
            ItemViewType.typeGrid -> {
                val gridViewHolder = holder as GridViewHolder

                // Resets the progress and failure views that a recycled holder may still show from
                // an earlier item.
                gridViewHolder.progressIndicator.visibility = View.INVISIBLE
                gridViewHolder.failView.visibility = View.INVISIBLE
                val groupE = groupAt(position)
                val pack = list[groupE.group]

                val emoticon = Ref.ObjectRef<UIEmoticonBean>()
                emoticon.element = pack.uiEmoticonBeans!![groupE.item]

                // A null emoticon ends the bind at this point, leaving the rest of the holder as
                // it was.
                emoticon.element ?: return

                // Payment is shown only for paid emoticons that are not purchased, not covered by
                // a subscription and not unlocked by DailyUtil. Example: paid, not purchased, not
                // subscribed but unlocked gives false, so the lock is hidden.
                emoticon.element!!.needShowPay = emoticon.element!!.needPayView &&
                        (!DBManage.isEmoticonPurchased(emoticon.element!!.resourceCode)
                                && !GoogleSubscriptionUtil.isSubscribed()
                                && !DailyUtil.isUnlocked(emoticon.element!!.resourceCode))
                gridViewHolder.ssgifView.setOnClickListener {
                    // Clicking a locked emoticon goes to onItemLongClick instead of onItemClick.
                    if (emoticon.element!!.needShowPay) {
                        recommendListener?.onItemLongClick(emoticon.element!!)
                    } else {
                        recommendListener?.onItemClick(emoticon.element!!, gridViewHolder.ssgifView)
                    }
                }

                gridViewHolder.contentLayout.visibility = View.VISIBLE

                if (emoticon.element!!.needShowPay) {
                    gridViewHolder.lockIcon.visibility = View.VISIBLE
                    gridViewHolder.favoriseIcon.visibility = View.INVISIBLE
                } else {
                    gridViewHolder.lockIcon.visibility = View.GONE
                    gridViewHolder.favoriseIcon.visibility = View.VISIBLE

                    VersionUtil.setRippleBackground(gridViewHolder.favoriseIcon)
                }

                // hasFavorate is reread from the database on each bind, so the button reflects
                // favorites changed elsewhere.
                emoticon.element!!.hasFavorate = DBManage.isEmoticonFavorite(emoticon.element!!.resourceCode)
                bindFavoriteButton(gridViewHolder.favoriseIcon, emoticon.element!!)


                gridViewHolder.nameText.visibility = View.GONE

                gridViewHolder.tipView.visibility = View.INVISIBLE

                // The !! throws if the render bean has no resId.
                val anewMojiPack = emoticon.element!!.toSSRenderBean().resId!!

                val cachePathGIF = SSRenderCachPathUtil.getFinalName(anewMojiPack, false, true, false, false, true)
                val cachePathThumbnail = SSRenderCachPathUtil.getThumbName(anewMojiPack)

                val fileCacher = FileCacher.getInstance(EmoticonGifCache::class.java, mContext, MCClientProvider.instance)

                val cachePathThumbnailFile = fileCacher?.getFilePathFromCache(cachePathThumbnail)

                val cachePathGIFFile = fileCacher?.getFilePathFromCache(cachePathGIF)

                // If neither the thumbnail nor the GIF is in the file cache and there is a preview
                // path, the remote preview is loaded. If either file is cached, or there is no
                // preview path, the emoticon is rendered locally over the default background.
                if (cachePathThumbnailFile == null && cachePathGIFFile == null) {
                    if (StringUtils.isEmpty(emoticon.element!!.previewPath)) {
                        gridViewHolder.gifText.visibility = View.GONE
                        gridViewHolder.ssgifView.setImageResource(KUtil.getPublicBackgroundRes(true, false))
                        SSRenderUtil.renderNoHead(mContext, gridViewHolder, emoticon.element!!.toSSRenderBean(), null)
                    } else {
                        gridViewHolder.gifText.visibility = View.VISIBLE
                        // The key frame is set as the low-resolution request, so it can appear
                        // while the preview loads; passing the old controller lets Fresco reuse it
                        // for the recycled view.
                        val controller: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(Uri.parse("https://cdn.example/" + emoticon.element!!.keyFramePath)))
                                .setUri(Uri.parse("https://cdn.example/" + emoticon.element!!.previewPath)).setOldController(gridViewHolder.ssgifView.getController()).build()
                        gridViewHolder.ssgifView.setController(controller)
                    }
                } else {
                    gridViewHolder.gifText.visibility = View.GONE

                    gridViewHolder.ssgifView.setImageResource(KUtil.getPublicBackgroundRes(true, false))
                    SSRenderUtil.renderNoHead(mContext, gridViewHolder, emoticon.element!!.toSSRenderBean(), null)
                }

            }
        }
    }

    /**
     * Selected state mirrors hasFavorate. A click on a selected button removes the favorite and
     * logs the cancel event to both event sinks. A click on an unselected one adds it only when
     * the "isLogin" preference is true; otherwise it starts sign-in, adds the favorite on success
     * and does nothing on failure.
     */
    private fun bindFavoriteButton(btnView: View, itemBean: UIEmoticonBean) {
        btnView.isEnabled = true
        btnView.isSelected = itemBean.hasFavorate
        val resID = Ref.ObjectRef<String>()
        resID.element = itemBean.resourceCode
        btnView.setOnClickListener {
            if (btnView.isSelected) {
                FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resID.element)
                EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resID.element)
                SSDataProvider.removeFavoriteEmoticon(mContext, resID.element)
                btnView.isSelected = false
                itemBean.hasFavorate = false
                SystemBlackToast(mContext, mContext.getString(R.string.prompt_removed_favourite))
            } else {
                // The !! throws if the preference read returns null.
                val isLogin = SharedPreferencesManager.getInstance().getBoolean("isLogin")!!
                if (isLogin) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Like, resID.element)
                    EventManager.instance.logEvent(EventTypes.Emoticon_Like, resID.element)
                    addFavorite(itemBean, btnView)
                } else {
                    SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                        override fun onFail(code: Int) {}

                        override fun onSuccess() {
                            addFavorite(itemBean, btnView)
                        }
                    })
                }
            }
        }
    }

    /**
     * Set only in onCreateViewHolder; reading it before any footer holder exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var footView: View

    /**
     * Whatever state and progress are passed, the footer ends up visible with both its progress
     * bar and its text hidden.
     */
    fun updateFooter(loadingState: LoadingState, progress: Int) {
        val progress = footView.findViewById<ProgressBar>(R.id.progress_bar)
        val content = footView.findViewById<TextView>(R.id.load_content)
        footView.visibility = View.VISIBLE
        progress.visibility = View.GONE
        content.text = mContext.getString(R.string.loadingpacks_inothercats_over)
        content.visibility = View.GONE

    }


}
