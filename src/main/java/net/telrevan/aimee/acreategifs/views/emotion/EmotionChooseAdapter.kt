/*
 * Shows emoticon beans as a grid in a RecyclerView, with an optional "more" footer row after the
 * last bean, and lets the user select an emoticon or toggle it as a favorite. getItemCount and
 * getItemViewType add one footer row at index list.size when showMoreItem is set and the list is
 * not empty, and onCreateViewHolder turns the view type into a grid holder or a footer holder.
 * Each bind works out whether the item is locked, reads its favorite flag from DBManage, and picks
 * an image source: a cached GIF file, then a remote preview, then a fresh render. Selections and
 * footer clicks are passed to the optional listener. The list-changing methods never notify, so
 * callers must refresh the adapter themselves.
 */
package net.telrevan.aimee.acreategifs.views.emotion

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.EmotionChooseAdapterListerner
import net.telrevan.aimee.data.MCClientProvider
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.holder.GridViewHolder
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.VersionUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.SSRenderCachPathUtil
import net.telrevan.renderutils.SSRenderUtil

import org.jcodec.common.StringUtils

class EmotionChooseAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Changed by addEmoticons, replaceList and loadEmoticonPackages, and none of them notifies, so
     * the caller must call notifyDataSetChanged afterwards.
     */
    var list = ArrayList<UIEmoticonBean>()
    /**
     * -1 means nothing is selected; selectItem sets it, and every bind compares it with the row
     * position to choose the blue or white background.
     */
    var selectedPosition = -1
    /**
     * When true and the list is not empty, getItemCount adds one footer row at index list.size.
     */
    var showMoreItem = false

    var listener: EmotionChooseAdapterListerner? = null

    override fun getItemViewType(position: Int): Int {
        // Type 1 is given only to the footer row. For example, with 5 beans and showMoreItem set,
        // position 5 gets 1 and positions 0 to 4 get 0.
        return if (showMoreItem) if (position == list.size) 1 else 0 else 0
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // When showMoreItem is false, getItemCount returns list.size, so no position can equal
        // list.size and this footer branch is never reached.
        if (position == list.size) {
            (viewHolder as BottomMoreHolder?)!!.moreLayout.visibility = View.VISIBLE
            viewHolder!!.moreLayout.setOnClickListener { v -> dispatchMoreClick(v!!) }
        } else {
            val holder = viewHolder as GridViewHolder
            // Holders are recycled, so the progress and failure views are reset on every bind.
            holder.progressView?.visibility = View.INVISIBLE
            holder.failView.visibility = View.INVISIBLE
            val itemBean = list[position]

            if (selectedPosition == position) {
                holder.parentLayout.setBackgroundResource(R.drawable.cartoon_trans_bg_blue)
            } else {
                holder.parentLayout.setBackgroundResource(R.drawable.cartoon_trans_bg_white)
            }

            //是否开启权限拦截
            if (itemBean.needPayView) {
                //满足下面的情况中的一个，就不拦截
                // 已经购买过
                if (DBManage.isEmoticonPurchased(itemBean.resourceCode)
                   // 是google订阅
                   || GoogleSubscriptionUtil.isSubscribed()
                   // 是app日模式的会员
                   || DailyUtil.isUnlocked(itemBean.resourceCode)) {
                    // needShowPay is worked out again on every bind, so a purchase, a subscription
                    // or a daily unlock takes effect the next time the row is bound.
                    itemBean.needShowPay = false
                } else {
                    itemBean.needShowPay = true
                }
            } else {
                itemBean.needShowPay = false
            }

            // The click handler captures the bind-time position; selectItem rebinds all rows, so
            // the captured positions stay current.
            holder.ssgifView.setOnClickListener { view -> selectItem(position, itemBean, view!!) }

            holder.contentLayout.visibility = View.VISIBLE
            // A locked item shows the lock and hides the favorite icon, so it cannot be favorited
            // from the grid.
            if (itemBean.needShowPay) {
                holder.lockIcon.visibility = View.VISIBLE
                holder.favoriseIcon.visibility = View.INVISIBLE
            } else {
                holder.lockIcon.visibility = View.GONE
                holder.favoriseIcon.visibility = View.VISIBLE
                VersionUtil.setRippleBackground(holder.favoriseIcon)
            }
            holder.nameText.visibility = View.GONE
            holder.tipView.visibility = View.INVISIBLE
            // Read from the database on every bind; bindFavoriteButton then mirrors this flag in
            // the button's selected state.
            itemBean.hasFavorate = DBManage.isEmoticonFavorite(itemBean.resourceCode)
            bindFavoriteButton(holder.favoriseIcon, itemBean, position, itemBean.needShowPay)

            val item = itemBean.toSSRenderBean()
            val resourceCode = item.resCode!!
            // The cache is searched for this final GIF name first and then for the thumbnail name.
            // If FileCacher returns null, both lookups are skipped and the path stays null.
            val gifCachePath = SSRenderCachPathUtil.getFinalName(
                resourceCode,
                false,
                true,
                true,
                false,
                true
            )

            val gifBeanCachePath =
                SSRenderCachPathUtil.getThumbName(resourceCode)

            var gifRealCachePath: String? = null

            val fileCache = FileCacher.getInstance(
                EmoticonGifCache::class.java,
                context,
                MCClientProvider.instance
            )
            if (fileCache != null) {
                gifRealCachePath = fileCache.getFilePathFromCache(gifCachePath)
            }
            if (StringUtils.isEmpty(gifRealCachePath)) {
                if (fileCache != null) {
                    gifRealCachePath = fileCache.getFilePathFromCache(gifBeanCachePath)
                }
            }

            //没有本地缓存时，显示预览图或重新渲染
            if (StringUtils.isEmpty(gifRealCachePath)) {
                // With no cached file, an item without a preview path is rendered into the holder;
                // otherwise its remote preview is loaded and gifText is shown.
                if (StringUtils.isEmpty(itemBean.previewPath)) {
                    holder.gifText.visibility = View.GONE
                    SSRenderUtil.renderHolder(
                        context,
                        holder,
                        itemBean.toSSRenderBean(),
                        null,
                        true,
                        false
                    )
                } else {
                    holder.gifText.visibility = View.VISIBLE
                    // The same preview URI is used as both the low-resolution request and the main
                    // request.
                    val controller = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(
                            ImageRequest.fromUri(
                                Uri.parse(
                                    "https://resource.cdn.example/" + itemBean.previewPath
                                )
                            )
                        )
                        .setUri(Uri.parse("https://resource.cdn.example/" + itemBean.previewPath))
                        .setOldController(holder.ssgifView.controller)
                        .build()
                    holder.ssgifView.controller = controller
                }
            } else {
                holder.gifText.visibility = View.GONE
                // Evicting the file URI from Fresco's caches makes the load below read the file's
                // current contents, not an older image cached under the same path.
                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://$gifRealCachePath"))

                // Autoplay makes an animated GIF start playing as soon as it has loaded.
                val controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setOldController(holder.ssgifView.controller)
                    .setUri("file://$gifRealCachePath")
                    .build()
                holder.ssgifView.controller = controller
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup, p1: Int,
    ): RecyclerView.ViewHolder {
        // Type 0 inflates a grid cell, and any other type inflates the footer.
        return if (p1 == 0) {
            GridViewHolder(
                LayoutInflater.from(viewGroup!!.context)
                    .inflate(R.layout.k_emoticon_grid_item, viewGroup, false)
            )
        } else {
            BottomMoreHolder(LayoutInflater.from(viewGroup!!.context)
                                 .inflate(R.layout.li_ct_gif_bottommore, viewGroup, false))
        }
    }

    private fun selectItem(
        position: Int,
        it: UIEmoticonBean,
        v: View,
    ) {
        // notifyDataSetChanged rebinds every row, so the previously selected row returns to the
        // white background. The listener is then sent the chosen bean, and a null listener is
        // skipped.
        selectedPosition = position
        notifyDataSetChanged()
        listener.run {
            this?.onEmoticonChosen(it)
        }
    }

    /**
     * An inner class, so each footer holder keeps a reference to its adapter.
     */
    inner class BottomMoreHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moreLayout: LinearLayout = itemView.findViewById(R.id.llt_more)
    }

    private fun dispatchMoreClick(it: View) {
        listener?.onMoreClick()
    }

    override fun getItemCount(): Int {
        // With showMoreItem set, 3 beans give 4 rows and 0 beans give 0 rows, so the footer never
        // appears on its own.
        return if (showMoreItem) if (list.size > 0) list.size + 1 else 0 else list.size
    }

    /** Appends the beans; does not notify. */
    fun addEmoticons(tList: List<UIEmoticonBean>) {
        list.addAll(tList)
    }

    fun replaceList(tList: ArrayList<UIEmoticonBean>) {
        // The adapter now holds the caller's own list, so later changes the caller makes to that
        // list show up here.
        list = tList
    }

    fun loadEmoticonPackages(tList: List<UIEmoticonPackageWithEmoticon>) {
        // Beans are flattened in package order. Each package must have a non-null uiEmoticonBeans,
        // or the !! throws.
        list.clear()
        for (emoticonPackageWithEmoticon in tList) {
            for (bean in emoticonPackageWithEmoticon.uiEmoticonBeans!!) {
                list.add(bean)
            }
        }
    }

    /**
     * 绑定favorite点击事件
     */
    private fun bindFavoriteButton(
        button: View,
        itemBean: UIEmoticonBean,
        position: Int,
        defaultValue: Boolean,
    ) {
        button.isEnabled = true
        // The button's selected state acts as the favorite toggle that onFavoriteButtonClick
        // reads. resId and position are captured at bind time.
        button.isSelected = itemBean.hasFavorate
        val resId = itemBean.resourceCode
        button.setOnClickListener { onFavoriteButtonClick(button, resId, itemBean, position, it) }
    }

    private fun onFavoriteButtonClick(
        btn: View,
        resId: String,
        itemBean: UIEmoticonBean,
        position: Int,
        view: View,
    ) {
        // A selected button means the item is already a favorite, so the click removes it.
        // Otherwise the click adds it, but only for a logged-in user.
        if (btn!!.isSelected) {
            val eventName = EventTypes.Emoticon_Like_Cancel
            EventManager.instance.logEvent(eventName, resId)
            removeFavorite(itemBean)
            btn!!.isSelected = false
            itemBean.hasFavorate = false
            SystemBlackToast(
                context,
                context!!.getString(R.string.prompt_removed_favourite)
            )
        } else {
            // Login is read from the "isLogin" preference flag. When it is false, the sign-in flow
            // starts, and the favorite is added only in onSuccess.
            val isLogin = SharedPreferencesManager.getInstance().getBoolean("isLogin")
            if (isLogin) {
                val eventName = EventTypes.Emoticon_Like
                EventManager.instance.logEvent(eventName, resId)
                addFavoriteWithToast(itemBean, btn!!, position)
            } else {
                SSLoginActUtil
                    .startSignIn(context!!, object : SSLoginUtil.SSLoginListerner {
                        override fun onSuccess() {
                            addFavoriteWithToast(itemBean, btn!!, position)
                        }

                        override fun onFail(
                            p0: Int,
                        ) {
                            context
                        }
                    })
            }
        }
    }

    private fun addFavoriteWithToast(
        itemBean: UIEmoticonBean,
        v: View,
        position: Int,
    ) {
        // A false result from the database insert is reported as reaching the favorites limit, and
        // the button stays unselected.
        if (addFavoriteToDb(itemBean)) {
            v.isSelected = true
            itemBean.hasFavorate = true
            SystemBlackToast(context, context.getString(R.string.emoticons_addfavorite))
        } else {
            val reach = context.resources.getString(R.string.favorite_caricatures_reach_limit)
            SystemBlackToast(context, reach)
        }
    }

    /**
     * Returns SSDataProvider's result; addFavoriteWithToast uses it to decide between the success
     * and the limit toast.
     */
    fun addFavoriteToDb(itemBean: UIEmoticonBean): Boolean {
        //插入favorite
        return SSDataProvider.addFavoriteEmoticon(
            context,
            itemBean.toFavBean()
        )
    }

    fun removeFavorite(itemBean: UIEmoticonBean) {
        // resourceCode must be non-null here, or the !! throws.
        SSDataProvider.removeFavoriteEmoticon(context, itemBean.resourceCode!!)
    }
}
