/*
 * Drives a RecyclerView grid of cartoon characters, with an optional trailing "more" footer row.
 * getItemCount and getItemViewType add one extra position, equal to list.size, when the footer is
 * enabled and the list is not empty. onCreateViewHolder and onBindViewHolder use that position to
 * choose between GridViewHolder and BottomMoreHolder. Binding a grid cell highlights the selected
 * cell, chooses between a lock icon and a favorite button, reloads the favorite state, and loads
 * the image from a cached file, a remote preview or a render. Selections and footer taps go to the
 * CartoonChooseAdapterListerner given to setListener.
 */
package net.telrevan.aimee.acreategifs.views.cartoons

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
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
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

/**
 * 卡通人物列表adapter
 */
class CartoonChooseAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Bound items, indexed directly by position, so callers that replace or change it must notify
     * the adapter themselves.
     */
    var list = ArrayList<UICartoonBean>()

    /**
     * -1 means no cell is highlighted, since no bound position equals it.
     */
    private var selectedPosition = -1
    /**
     * When true, a footer takes position list.size, but only while the list has items.
     */
    private var showBottomMore = false
    private var listener: CartoonChooseAdapterListerner? = null

    /**
     * Updates the button and bean only when the save reports success; a false result is shown as
     * the favorites limit being reached, and the state is left unchanged.
     */
    private fun addFavorite(bean: UICartoonBean, v: View, position: Int) {
        val isSucc = saveFavorite(bean)
        if (isSucc) {
            v.isSelected = true
            bean.hasFavorate = true
            SystemBlackToast(context, context.getString(R.string.emoticons_addfavorite))
        } else {
            SystemBlackToast(
                context,
                context.resources.getString(R.string.favorite_caricatures_reach_limit)
            )
        }
    }

    /**
     * The button's selected state mirrors bean.hasFavorate, and each tap flips both together.
     * Removing a favorite needs no login. Adding one needs the stored login flag, or a successful
     * sign-in first; a failed sign-in adds nothing.
     */
    private fun bindFavoriteButton(
        favoriteButton: View,
        itemBean: UICartoonBean,
        position: Int,
        isLocked: Boolean
    ) {
        favoriteButton.isEnabled = true
        favoriteButton.isSelected = itemBean.hasFavorate
        val resId = itemBean.caricatureCode
        favoriteButton.setOnClickListener {
            if (favoriteButton.isSelected) {
                EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resId)
                removeFavorite(itemBean)
                favoriteButton.isSelected = false
                itemBean.hasFavorate = false
                SystemBlackToast(context, context.getString(R.string.prompt_removed_favourite))
            } else {
                // The login flag is read at tap time, so a login made after binding is seen
                // without a rebind.
                val isLogin: Boolean = SharedPreferencesManager.getInstance().getBoolean("isLogin")
                if (isLogin) {
                    EventManager.instance.logEvent(EventTypes.Emoticon_Like, resId)
                    addFavorite(itemBean, favoriteButton, position)
                } else {
                    // Not logged in: log in first, then add the favorite
                    SSLoginActUtil.startSignIn(context, object : SSLoginUtil.SSLoginListerner {
                        override fun onFail(errorCode: Int) {}

                        override fun onSuccess() {
                            addFavorite(itemBean, favoriteButton, position)
                        }
                    })
                }
            }
        }
    }

    fun saveFavorite(itemBean: UICartoonBean): Boolean {
        return SSDataProvider.addFavoriteCartoon(context, itemBean.toFavBean())
    }

    fun removeFavorite(itemBean: UICartoonBean) {
        // The !! requires caricatureCode to be non-null and throws otherwise.
        SSDataProvider.removeFavoriteCartoon(context, itemBean.caricatureCode!!)
    }

    /**
     * For example, 10 items with the footer enabled give 11 rows; an empty list gives 0, so the
     * footer never appears alone.
     */
    override fun getItemCount(): Int {
        if (!showBottomMore) {
            return list.size
        } else {
            if (list.size > 0) {
                return list.size + 1
            } else {
                return 0
            }
        }
    }

    /**
     * Type 1 is the footer and type 0 a grid cell; onCreateViewHolder branches on these same
     * values.
     */
    override fun getItemViewType(position: Int): Int {
        if (!showBottomMore) {
            return 0
        } else {
            if (position == list.size) {
                return 1
            } else {
                return 0
            }
        }
    }

    fun setListener(listener: CartoonChooseAdapterListerner?) {
        this.listener = listener
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds only because getItemViewType gives this position type 1; with the footer
        // off, no position reaches list.size.
        if (position == list.size) {
            val holder = viewHolder as BottomMoreHolder
            holder.moreLayout.visibility = View.VISIBLE
            holder.moreLayout.setOnClickListener(View.OnClickListener { v ->
                listener?.onMoreClick()
            })
            return
        }

        // Holders are recycled, so progress and failure views left over from an earlier item are
        // hidden first.
        val holder = viewHolder as GridViewHolder
        holder.progressView?.visibility = View.INVISIBLE
        holder.failView.visibility = View.INVISIBLE
        val bean = list[position] ?: return

        if (bean.hasGif) {
            holder.bgLayout.visibility = View.VISIBLE
        } else {
            holder.bgLayout.visibility = View.GONE
        }

        if (selectedPosition == position) {
            holder.parentLayout.setBackgroundResource(R.drawable.cartoon_trans_bg_blue)
        } else {
            holder.parentLayout.setBackgroundResource(R.drawable.cartoon_trans_bg_white)
        }

        // The listener captures this bound position. Redrawing every row clears the old highlight
        // before the listener is told about the new selection.
        holder.ssgifView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            listener?.onItemSelected(bean)
        }

        holder.contentLayout.visibility = View.VISIBLE
        holder.nameText.visibility = View.GONE
        holder.tipView.visibility = View.INVISIBLE

        // Locked only when all three hold: no subscription, the item needs payment, and it is not
        // unlocked for the day. A locked item shows the lock icon and hides the favorite button.
        val isLocked = !GoogleSubscriptionUtil.isSubscribed() && bean.needPayView && !DailyUtil.isUnlocked(bean.caricatureCode)
        if (isLocked) {
            holder.lockIcon.visibility = View.VISIBLE
            holder.favoriseIcon.visibility = View.INVISIBLE
        } else {
            holder.lockIcon.visibility = View.GONE
            holder.favoriseIcon.visibility = View.VISIBLE
            VersionUtil.setRippleBackground(holder.favoriseIcon)
        }

        // Read again from the database on each bind, so a flag set earlier on the bean is replaced
        // by the stored state.
        bean.hasFavorate = DBManage.isCartoonFavorite(bean.caricatureCode)
        bindFavoriteButton(holder.favoriseIcon, bean, position, isLocked)

        // Animated items use the GIF id and others the static resId; the chosen id must be
        // non-null.
        val imagepath = if (bean.hasGif) bean.toSSRenderBean().gifResId!! else bean.toSSRenderBean().resId!!
        val ssRenderCachPathUtil = SSRenderCachPathUtil
        val sourcePath = ssRenderCachPathUtil.getFinalName(imagepath, true, true, true, false, false)
        ssRenderCachPathUtil.getThumbName(imagepath)
        // Image source order: a file already in this cache, then the remote preview if previewPath
        // is set, and otherwise a local render.
        val imageCache = FileCacher.getInstance(
            EmoticonGifCache::class.java, context,
            MCClientProvider.instance
        )
        var savePath: String? = null
        if (StringUtils.isEmpty(savePath) && imageCache != null) {
            savePath = imageCache.getFilePathFromCache(sourcePath)
        }
        if (StringUtils.isEmpty(savePath)) {
            if (StringUtils.isEmpty(bean.previewPath)) {
                // On success, the rendered path is stored on the bean; a failed render is ignored.
                SSRenderUtil.renderHeadFlag(context, holder, bean.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderSuc(path: String) {
                        bean.mRenderSmallPath = path
                    }

                    override fun onRenderFail() {}
                }, false)
            } else {
                // The same preview URL serves as both the low-resolution and the final request.
                val newDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                val controller = newDraweeControllerBuilder.setLowResImageRequest(ImageRequest.fromUri(Uri.parse("https://resource.cartoon-assets.example/" + bean.previewPath)))
                    .setUri(Uri.parse("https://resource.cartoon-assets.example/" + bean.previewPath))
                    .setOldController(holder.ssgifView.getController()).build()
                holder.ssgifView.setController(controller)
            }

        } else {
            //清理缓存
            val imageUri = Uri.parse("file://$savePath")
            // Evicting this file URI first makes Fresco decode the file again instead of reusing
            // an image already held under the same URI.
            val imagePipeline = Fresco.getImagePipeline()
            imagePipeline.evictFromCache(imageUri)

            // Animations start on their own, and the holder's old controller is passed in for
            // reuse.
            val draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setOldController(holder.ssgifView.controller)
                .setUri("file://$savePath")
                .build()
            holder.ssgifView.controller = draweeController
        }
    }

    /**
     * Any viewType other than 0 inflates the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.cartoon_grid_item4gifcreate, parent, false)
            return GridViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.li_cartoon_bottommore, parent, false)
            return BottomMoreHolder(v)
        }
    }

    /**
     * Does not notify the adapter, so the highlight changes only on the next rebind.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    /**
     * Changes the row count without notifying the adapter, so the caller must refresh it.
     */
    fun setShowBottomMore(showBottomMore: Boolean) {
        this.showBottomMore = showBottomMore
    }

    inner class BottomMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var moreLayout: LinearLayout

        init {
            moreLayout = itemView.findViewById(R.id.llt_more)
        }
    }
}
