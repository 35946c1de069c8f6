/*
 * Feeds a RecyclerView a grid of favourite cartoon cells followed by one trailing footer row.
 * setList replaces the data and list reads it back. Each bind consults the favourites database,
 * the subscription state and the file cache to choose how the cell image is made: either a render
 * through SSRenderUtil or a remote preview loaded by Fresco. The favourite button removes a
 * favourite at once, but adding one needs a logged-in user and can lead to sign-in or, past the
 * favourites limit, to the subscription screen. updateFooter works only after the footer holder
 * has been created.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.data.MCClientProvider
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.holder.FooterViewHolder
import net.telrevan.aimee.emoticon.holder.GridViewHolder
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.KUtil
import net.telrevan.aimee.utils.VersionUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.SSRenderCachPathUtil
import net.telrevan.renderutils.SSRenderUtil

import org.jcodec.common.StringUtils

/**
 * The Activity is used for string lookups, toasts, cache access and rendering, and for starting
 * the sign-in and subscription screens.
 */
class FavCartoonAdapter
(// 上下文对象
        private val mContext: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Receives taps on a cell image; while it is null, those taps do nothing.
    private var listener: SearchCartoonListerner? = null
    private var position = 0 //adapter中的position

    //数据集合
    private var items: ArrayList<UICartoonBean> = ArrayList<UICartoonBean>()
    // Assigned only when a footer holder is created, so reading it earlier, as updateFooter does,
    // throws because the property is lateinit.
    lateinit var footView: View

    // Returns the backing list itself, not a copy, so edits made through it reach the adapter once
    // a notify method is called.
    val list: ArrayList<UICartoonBean>
        get() = items

    // The final position is always the footer: with 3 items the count is 4, so positions 0 to 2
    // are grid cells and position 3 is the footer.
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return ItemViewType.footerType()
        } else {
            return ItemViewType.gridType()
        }

    }

    // Every handled state gives the same look: footer visible, with its progress bar and text
    // hidden. Any other state leaves the views as they are.
    fun updateFooter(state: LoadingState, count: Int) {
        if (footView == null) return
        val progressBar = footView.findViewById(R.id.progress_bar) as ProgressBar
        val loadContent = footView.findViewById(R.id.load_content) as TextView
        when (state) {
            LoadingState.loading -> {
                footView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                loadContent.text = mContext.getString(R.string.loadingpacks_inothercats_over)
                loadContent.visibility = View.GONE
            }
            LoadingState.loadEnd -> {
                footView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                loadContent.text = mContext.getString(R.string.loadingpacks_inothercats_over)
                loadContent.visibility = View.GONE
            }
        // loading失败
            LoadingState.loadError -> {
                footView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                loadContent.text = mContext.getString(R.string.loadingpacks_inothercats_over)
                loadContent.visibility = View.GONE
            }


            LoadingState.hidLoading -> {
                footView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                loadContent.text = mContext.getString(R.string.loadingpacks_inothercats_over)
                loadContent.visibility = View.GONE
            }

            else -> {
            }
        }
    }

    fun setSearchListener(listener: SearchCartoonListerner?) {
        this.listener = listener
    }

    // Swaps in the caller's list by reference and does not notify the RecyclerView, so the caller
    // must call a notify method afterwards.
    fun setList(list: ArrayList<UICartoonBean>) {
        items = list
    }


    // Always one more than the number of items, the extra row being the footer; an empty list
    // gives 1, the footer alone.
    override fun getItemCount(): Int {
        return if (items.size == 0)
            1
        else items.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        this.position = position
        when (getItemViewType(position)) {

            ItemViewType.footerType() -> {
                var footViewHolder = holder as FooterViewHolder
                // The footer is hidden when there are no items, so an empty list shows an empty
                // grid.
                if (items != null && items.size > 0) {
                    footViewHolder.itemView.visibility = View.VISIBLE
                } else {
                    footViewHolder.itemView.visibility = View.GONE
                }
            }

            ItemViewType.gridType() -> {
                var holder = holder as GridViewHolder
                // These views are reset on every bind because holders are reused and may still
                // show the previous cell's progress or failure state.
                holder.progressIndicator.visibility = View.INVISIBLE
                holder.failView.visibility = View.INVISIBLE
                // The bean is wrapped in a Ref so that the click listener and the render callbacks
                // below capture it.
                val cartoonBeanRef = Ref.ObjectRef<Any>()
                cartoonBeanRef.element = items[position]

                if (cartoonBeanRef.element == null) return
                // bgLayout appears only for cartoons flagged as having a GIF.
                if ((cartoonBeanRef.element as UICartoonBean).hasGif == true) {
                    holder.bgLayout.visibility = View.VISIBLE

                } else {
                    holder.bgLayout.visibility = View.GONE
                }

                // The listener receives the position captured at bind time, not the holder's
                // current adapter position.
                holder.ssgifView.setOnClickListener {
                    if (listener != null) {
                        listener!!.onCartoonClick(cartoonBeanRef.element as UICartoonBean, position, holder.ssgifView)
                    }
                }
                holder.contentLayout.visibility = View.VISIBLE
                holder.favoriseIcon.visibility = View.VISIBLE
                VersionUtil.setRippleBackground(holder.favoriseIcon)
                (cartoonBeanRef.element as UICartoonBean).hasFavorate = DBManage.isCartoonFavorite((cartoonBeanRef.element as UICartoonBean).caricatureCode)
                bindFavoriteButton(holder.favoriseIcon, cartoonBeanRef.element as UICartoonBean)
                holder.nameText.visibility = View.GONE
                holder.tipView.visibility = View.INVISIBLE
                holder.lockIcon.visibility = View.GONE
                holder.ssgifView.scaleType = ImageView.ScaleType.FIT_XY
                //设置显示付费水印
                val watermask = !GoogleSubscriptionUtil.isSubscribed()
                // GIF cartoons take their GIF resource id as the base for the cache names, and
                // other cartoons take their plain resource id.
                val originPath = if ((cartoonBeanRef.element as UICartoonBean).toSSRenderBean().isGif()) (cartoonBeanRef.element as UICartoonBean).toSSRenderBean().getGifResId()!! else (cartoonBeanRef.element as UICartoonBean).toSSRenderBean().getResId()!!
                val destPath = SSRenderCachPathUtil.getFinalName(originPath, true, false, false, if (watermask) true else false, true)
                // There are two cache lookups: destPath for the finished render and cachPath for
                // the source thumbnail.
                val cachPath = SSRenderCachPathUtil.getThumbName(originPath)
                val cacher = FileCacher.getInstance(EmoticonGifCache::class.java, mContext, MCClientProvider.instance)
                val originCache = cacher?.getFilePathFromCache(cachPath)
                val renderCache = cacher?.getFilePathFromCache(destPath)
                // A remote preview is considered only when neither file is cached; a cartoon with
                // an empty previewPath falls back to a local render.
                if (originCache == null && renderCache == null) {
                    if (StringUtils.isEmpty((cartoonBeanRef.element as UICartoonBean).previewPath)) {
                        // The shared background drawable fills the cell until the render finishes.
                        holder.ssgifView.setImageDrawable(mContext.resources.getDrawable(KUtil.getPublicBackgroundRes(false, false)))
                        SSRenderUtil.renderHeadFlag(mContext, holder, (cartoonBeanRef.element as UICartoonBean).toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                            override fun onRenderFail() {

                            }

                            // A successful render's path is kept on the bean, while render
                            // failures are ignored here.
                            override fun onRenderSuc(path: String) {
                                (cartoonBeanRef.element as UICartoonBean).mRenderSmallPath = path
                            }
                        }, watermask)
                    } else {
                        // The preview path is appended to a fixed host. setOldController lets
                        // Fresco reuse the controller the recycled view already holds.
                        val contorller = Fresco.newDraweeControllerBuilder()
                                .setLowResImageRequest(ImageRequest.fromUri(Uri.parse("https://static-assets.example/" + (cartoonBeanRef.element as UICartoonBean).previewPath)))
                                .setUri(Uri.parse("https://static-assets.example/" + (cartoonBeanRef.element as UICartoonBean).previewPath))
                                .setOldController(holder.ssgifView.controller)
                                .build()
                        holder.ssgifView.setController(contorller)
                    }
                } else {
                    // When either cached file exists, the cell takes the same
                    // placeholder-and-render path as a cartoon without a preview.
                    holder.ssgifView.setImageDrawable(mContext.resources.getDrawable(KUtil.getPublicBackgroundRes(false, false)))
                    SSRenderUtil.renderHeadFlag(mContext, holder, (cartoonBeanRef.element as UICartoonBean).toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderFail() {

                        }

                        override fun onRenderSuc(path: String) {
                            (cartoonBeanRef.element as UICartoonBean).mRenderSmallPath = path
                        }
                    }, watermask)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.footerType()) {
            // Storing the footer here is what makes updateFooter usable; each new footer holder
            // replaces the stored view.
            footView = inflater.inflate(R.layout.emoticon_footer_item, parent, false)
            // A new footer starts in the loadEnd look.
            updateFooter(LoadingState.loadEnd, 0)
            return FooterViewHolder(footView)
        } else {
            val view = inflater.inflate(R.layout.cartoon_grid_item, parent, false)
            return GridViewHolder(view)
        }
    }

    /**
     * 绑定收藏(Like)按钮
     */
    private fun bindFavoriteButton(btnView: View, bean: UICartoonBean) {
        // The selection mirrors hasFavorate and then serves as the toggle state: while selected,
        // the next click removes the favourite.
        btnView.isEnabled = true
        btnView.isSelected = bean.hasFavorate
        // The caricatureCode is held in a Ref for the click handler's event logging.
        val resId = Ref.ObjectRef<Any>()
        resId.element = bean.caricatureCode
        btnView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Removing needs no login: both analytics events are logged, the favourite is
                // removed, and the button and bean are cleared without checking the result.
                if (btnView.isSelected) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resId.element as String?)
                    EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resId.element)
                    SSDataProvider.removeFavoriteCartoon(mContext, bean.caricatureCode)
                    btnView.isSelected = false

                    bean.hasFavorate = false

                    SystemBlackToast(mContext, mContext.getString(R.string.prompt_removed_favourite))
                } else {
                    // Login state is read from the isLogin preference.
                    val isLogin = SharedPreferencesManager.getInstance().getBoolean("isLogin")!!
                    if (isLogin) {
                        FBEvent.logEvent(FBEventTypes.Emoticon_Like, resId.element as String?)
                        EventManager.instance.logEvent(EventTypes.Emoticon_Like, resId.element)
                        addToFavorite(bean, btnView)

                    } else {
                        // When the user is not logged in, sign-in starts and the favourite is
                        // added only on success, without logging the like events; a failed sign-in
                        // does nothing.
                        SSLoginActUtil.startSignIn(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                addToFavorite(bean, btnView)

                            }

                            override fun onFail(reason: Int) {

                            }
                        })
                    }
                }
            }
        })
    }


    /**
     * 将表情加入收藏
     *
     * @param bean 表情bean
     */
    private fun addToFavorite(bean: UICartoonBean, btnView: View) {
        // A false result is treated as reaching the favourites limit: the button and bean stay
        // unselected, a limit toast shows, and the subscription screen opens.
        if (SSDataProvider.addFavoriteCartoon(mContext, bean.toFavBean())) {
            btnView.isSelected = true
            bean.hasFavorate = true
            SystemBlackToast(mContext, mContext.getString(R.string.emoticons_addfavorite))
        } else {
            SystemBlackToast(mContext, mContext.resources.getString(R.string.favorite_caricatures_reach_limit))
            SubscriptionActivity.launch(mContext)
        }
    }


    inner class HeadChooseHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }
}
