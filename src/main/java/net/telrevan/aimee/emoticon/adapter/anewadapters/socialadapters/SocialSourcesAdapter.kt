/*
 * Shows a list of social resources in a RecyclerView, optionally preceded by a header row for the
 * SocialItem that owns them. When socialItem is non-null the count is one more than the list and
 * every resource position is shifted by one. The header shows the preview image and the author's
 * name and avatar, and taps on it open the detail or the author's space. Each resource row renders
 * through SSRenderUtil, shows whiteText on the last row, and wires a favorite toggle whose state
 * comes from DBManage and whose add path may require sign-in first. Image taps go to the caller's
 * SocialSourcesClickListener.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import net.telrevan.aimee.R
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouce
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.cache.view.ImageDownloader
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.holder.socials.SocialSourcesHolder
import net.telrevan.aimee.emoticon.util.GlideLoadUtils
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.VersionUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.facebookevent.FBEvent
import net.telrevan.event.facebookevent.FBEventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.SSRenderUtil

class SocialSourcesAdapter(
    mContext: Activity,
    var socialItem: SocialItem?,
    private var list: ArrayList<SocialResrouceItem>,
    val listener: SocialSourcesClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val activity: Activity = mContext

    /**
     * The extra slot is the header at position 0, e.g. three resources give a count of 4 with a
     * socialItem and 3 without one.
     */
    override fun getItemCount(): Int {
        return if (socialItem != null) {
            list.size + 1
        } else {
            list.size
        }
    }

    /**
     * Header and resource rows share one SocialSourcesHolder, so the visibility of itemLayout,
     * cardView and whiteText is reset on every bind; a recycled holder would otherwise keep the
     * previous row's state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val mHolder = holder as SocialSourcesHolder
        if (socialItem != null) {
            //设置item
            if (i == 0) {
                mHolder.itemLayout.visibility = View.VISIBLE
                mHolder.cardView.visibility = View.GONE
                mHolder.whiteText.visibility = View.GONE
                // Rewrites the preview URL in place on socialItem, so the cache lookup, the
                // download and the Glide load below all use the converted address.
                socialItem!!.previewImg = HttpsUtil.toHttps(socialItem!!.previewImg)
                val imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity)
                // Starts a download into the ImageCacher only when no bitmap is cached for the URL
                // yet; the completion callback ignores its result.
                if (imageCacher.getBitmap(socialItem!!.getPreviewImg()) == null) {
                    ImageDownloader(socialItem!!.getPreviewImg(), { _, _ -> }, imageCacher).startDownload()
                }
                GlideLoadUtils.getInstance().loadRoundImage(
                    activity, socialItem!!.previewImg,
                    mHolder.creatorSocialImage, R.drawable.public_bg
                )
                // Passes creatorSocialImage along with the item when opening the detail.
                mHolder.itemLayout.setOnClickListener {
                    JumpUtil.openSocialDetail(activity, socialItem, mHolder.creatorSocialImage)
                }
                mHolder.titleText.text = socialItem!!.author!!.nickName
                // Like the preview, the avatar URL is converted in place before Glide loads it
                // with a circle crop, falling back to me_unlogin on error.
                socialItem!!.author!!.avatarUrl = HttpsUtil.toHttps(socialItem!!.author!!.avatarUrl)
                Glide.with(activity).load(socialItem!!.author!!.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.drawable.me_unlogin)
                    .into(mHolder.socialIcon)

                // The avatar and the name both open the author's user space.
                mHolder.socialIcon.setOnClickListener {
                    JumpUtil.openUserSpace(activity, socialItem!!.author!!.userId)
                }
                mHolder.titleText.setOnClickListener {
                    JumpUtil.openUserSpace(activity, socialItem!!.author!!.userId)
                }
            } else {
                // Resource rows are offset by the header, so position 1 maps to list[0].
                var item = list[i - 1]

                mHolder.itemLayout.visibility = View.GONE
                mHolder.cardView.visibility = View.VISIBLE
                mHolder.whiteText.visibility = View.GONE
                if (socialItem != null) {
                    // With the header, the last position equals list.size, e.g. three resources
                    // occupy positions 1 to 3 and only position 3 shows whiteText.
                    if (i == list.size) {
                        mHolder.whiteText.visibility = View.VISIBLE
                    }
                } else {
                    if (i == list.size - 1) {
                        mHolder.whiteText.visibility = View.VISIBLE
                    }
                }
                val ssRenderBean = item.resource!!.toSSRenderBean()
                // Filtering is requested for non-subscribers, and the flag is passed only to the
                // head-rendering path.
                val needFilter = !GoogleSubscriptionUtil.isSubscribed()
                // resourceType 2 is rendered without a head, with renderType forced to 2 to match.
                // Other types render with a head, and on success the new small image path is
                // stored on the resource itself.
                if (item.resource!!.resourceType == 2) {
                    ssRenderBean.renderType = 2
                    SSRenderUtil.renderNoHead(activity, mHolder, ssRenderBean, null)
                } else {
                    SSRenderUtil.renderHeadFlag(activity, mHolder, ssRenderBean,
                        object : SSRenderUtil.SSRenderUtilListener {
                            override fun onRenderSuc(newImgPath: String) {
                                item.resource!!.mRenderSmallPath = newImgPath
                            }

                            override fun onRenderFail() {}
                        },
                        needFilter
                    )
                }

                // The click passes the original resource and the tapped view, not the render bean.
                mHolder.gifView.setOnClickListener { listener.onItemClick(item.resource, it) }
                mHolder.favoriteImage.visibility = View.VISIBLE
                VersionUtil.setRippleBackground(mHolder.favoriteImage)

                // Rebuilt on every bind, so the button's listener and selected state always match
                // the row now shown.
                setupFavoriteButton( mHolder.favoriteImage,item.resource!!)

            }

        } else {
            // Without a header, positions map directly to list indices and the last row is
            // list.size - 1.
            mHolder.itemLayout.visibility = View.GONE
            mHolder.cardView.visibility = View.VISIBLE
            val item = list[i]
            mHolder.whiteText.visibility = View.GONE
            if (i == list.size - 1) {
                mHolder.whiteText.visibility = View.VISIBLE
            }

            //加载图片
            val ssRenderBean = item.resource!!.toSSRenderBean()
            val needFilter = !GoogleSubscriptionUtil.isSubscribed()
            if (item.resource!!.resourceType == 2) {
                ssRenderBean.renderType = 2
                SSRenderUtil.renderNoHead(activity, mHolder, ssRenderBean, null)
            } else {
                SSRenderUtil.renderHeadFlag(
                    activity, mHolder, ssRenderBean,
                    object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderSuc(newImgPath: String) {
                            item.resource!!.mRenderSmallPath = newImgPath
                        }

                        override fun onRenderFail() {}
                    },
                    needFilter
                )
            }
            mHolder.gifView.setOnClickListener { listener.onItemClick(item.resource, it) }
            mHolder.favoriteImage.visibility = View.VISIBLE
            VersionUtil.setRippleBackground(mHolder.favoriteImage)

            setupFavoriteButton( mHolder.favoriteImage,item.resource!!)
        }

    }

    /**
     * Copies the resource's fields into a UIRandomCaricatureBean so it can be stored through
     * saveFavorite, then sets the button's selected state and installs a toggle listener. The bean
     * sits in a Ref captured by the listener and by the login callback, so a hasFavorate change
     * made on one click is seen by later clicks from the same bind.
     */
    private fun setupFavoriteButton(btn: View, resrouce: SocialResrouce) {
        val itemBean = Ref.ObjectRef<UIRandomCaricatureBean>()
        itemBean.element = UIRandomCaricatureBean()
        itemBean.element?.resourceCode = resrouce.resourceCode
        itemBean.element?.fileName = resrouce.fileName
        itemBean.element?.filePathBig = resrouce.filePathBig
        itemBean.element?.filePathSmall = resrouce.filePathSmall
        itemBean.element?.headGender = resrouce.headGender
        itemBean.element?.needPayView =  resrouce.needPayView
        itemBean.element?.needPayHD = resrouce.needPayView
        itemBean.element?.resourceTypeId = resrouce.resourceType


        // The selected state mirrors the stored favorite keyed by resourceCode; a null
        // resourceCode fails here through the !! operator.
        itemBean.element?.hasFavorate =
            DBManage.isEmoticonFavorite(itemBean.element!!.resourceCode!!)
        btn.isEnabled = true
        btn.isSelected = itemBean.element?.hasFavorate!!

        var resID = Ref.ObjectRef<String>()
        resID.element=itemBean.element?.resourceCode

        btn.setOnClickListener {
            // A selected button means the resource is already a favorite, so the tap removes it,
            // logs the cancel event to both trackers and shows a toast; no result of the removal
            // is checked.
            if (btn.isSelected) {
                FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resID.element)
                EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resID.element)
                SSDataProvider.removeFavoriteEmoticon(activity, itemBean.element!!.resourceCode!!)
                btn.isSelected = false
                itemBean.element?.hasFavorate = false
                SystemBlackToast(activity, activity.getString(R.string.prompt_removed_favourite))
            } else {
                // Adding needs a logged-in user, read from the isLogin preference. Otherwise
                // sign-in starts and the favorite is added only when it succeeds, and no like
                // events are logged on that path.
                if (SharedPreferencesManager.getInstance().getBoolean("isLogin")!!) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Like, resID.element)
                    EventManager.instance.logEvent(EventTypes.Emoticon_Like, resID.element)
                    addFavorite(itemBean.element!!, btn)
                } else {
                    // log in first, then add the favorite
                    SSLoginActUtil.startSignIn(activity, object : SSLoginUtil.SSLoginListerner {
                        override fun onFail(i: Int) {}

                        override fun onSuccess() {
                            addFavorite(itemBean.element!!, btn)
                        }
                    })
                }
            }
        }
    }


    /**
     * The same layout is inflated for every view type, since header and resource rows differ only
     * in visibility.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.li_socail_sources_item, parent, false)
        return SocialSourcesHolder(view)
    }

    /**
     * resourceTypeId 1 is saved as a cartoon favorite and any other type as an emoticon favorite;
     * the Boolean is SSDataProvider's result, which addFavorite acts on.
     */
    fun saveFavorite(itemBean: UIRandomCaricatureBean): Boolean {
        return if (itemBean.resourceTypeId == 1) {
            //卡通
            SSDataProvider.addFavoriteCartoon(activity, itemBean.toUICartoonBean().toFavBean())
        } else {
            SSDataProvider.addFavoriteEmoticon(activity, itemBean.toUIEmoticonBean().toFavBean())
        }
    }

    /**
     * On success the view is selected and the bean's flag is set, so the next tap removes the
     * favorite. On failure the state stays unchanged, the limit message is shown and
     * SubscriptionActivity is launched.
     */
    private fun addFavorite(bean: UIRandomCaricatureBean, view: View) {
        if (saveFavorite(bean)) {
            view.isSelected = true
            bean.hasFavorate = true
            SystemBlackToast(activity , activity.getString(R.string.emoticons_addfavorite))
        } else { SystemBlackToast(activity , activity.resources.getString(R.string.favorite_caricatures_reach_limit))
            SubscriptionActivity.launch(activity)
        }
    }

    /**
     * Implemented by the caller to handle taps on a resource image; as declared, the resource may
     * be null.
     */
    interface SocialSourcesClickListener {
        fun onItemClick(resource: SocialResrouce?, view:View)
    }

}
