/*
 * Feeds a RecyclerView with a mixed list: a head-count chooser row, a keyword filter row, content
 * cards, an optional ad row and a trailing "more" row. setData builds the items list, inserting
 * the two header rows and, for unsubscribed users, a newly loaded AdView row. getItemViewType
 * reads each item's MUIType, and onCreateViewHolder and onBindViewHolder both switch on that
 * value. Content cards are sized, rendered through SSRenderUtilNew and wired so that taps reach
 * ComicGifClickListerner, or reach onPayClick when the card is locked. Filter selections, favorite
 * toggling and the camera render are handled in the adapter, using fields shared by every row.
 */
package net.telrevan.aimee.emoticon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aalogin.SSLoginActUtil;
import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.camera.activity.CustomCameraActivity;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.fragment.HomeCGBannerView;
import net.telrevan.aimee.emoticon.util.CommonUtils;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.aimee.emoticon.view.HeadCountChooseViewAll;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.KUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderUtil;
import net.telrevan.renderutils.SSRenderUtilNew;

import org.jcodec.common.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComicGifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order. After setData, index 0 is the head-count chooser (type 3) and index 1
     * is the keyword filter (type 1), followed by the beans, with an ad row (type 4) possibly
     * inserted at index 5.
     */
    List<UIRandomCaricatureBean> items = new ArrayList<>();
    /**
     * For unsubscribed users, setData recreates and loads this view; it is then placed into the
     * type 4 row when that row is bound.
     */
    private AdView adView;
    /**
     * Content filter passed to onCaricatureFilterChanged: "1" when only caricatures are selected,
     * "2" when only emoticons are, and "0" when both or neither are.
     */
    private String filterCode = "0";
    /**
     * Switches between "0" and "2" on each tap of the VIP text and is passed to
     * onVipFilterChanged.
     */
    private String vipFilter = "0";
    /**
     * 0 or 1 flags for the caricature and emoticon texts; the pair decides filterCode.
     */
    private int caricatureSelected = 0;
    private int emoticonsSelected = 0;
    MainHomeActivity activity;
    ComicGifClickListerner listener;
    /**
     * Listener methods receive the bean and, where a view is involved, either the card's gif view
     * or the view that was tapped.
     */
    public interface ComicGifClickListerner{

        void onFavoriteClick(UIRandomCaricatureBean bean, View favoriteView);

        /**
         * Reached from the ad layout of a card, and only when JumpUtil.isFastClick() returns true.
         */
        void onItemClick(UIRandomCaricatureBean bean, int position, View gifView);

        /**
         * Fired by the trailing "more" row and by a card's refresh text.
         */
        void onMoreClick();

        void onHeadChanged(String code);

        /**
         * On a locked card, every tap goes here except the ad, edit and store layouts. The VIP and
         * ad-or-VIP layouts call it on any card.
         */
        void onPayClick(UIRandomCaricatureBean bean, int pos);

        void onVipFilterChanged(String vipFilter);

        void onCaricatureFilterChanged(String filterCode);

        void onEditClick(UIRandomCaricatureBean bean, View gifView);

        void onStoreClick(UIRandomCaricatureBean bean);

        void onHdClick(UIRandomCaricatureBean bean, View hdButton);

    }


    /**
     * The activity supplies resources, shows dialogs and toasts, and starts the camera, sign-in
     * and subscription screens.
     */
    public ComicGifAdapter(MainHomeActivity activity, ComicGifClickListerner listerner){
        this.activity = activity;
        this.listener  =listerner;
    }


    /**
     * With two or fewer items no footer is added; otherwise one extra position is reserved for the
     * "more" row. Example: 2 header rows plus 10 beans give 12 items and 13 positions, with
     * position 12 being the footer. setData always adds both headers, so an empty bean list shows
     * only those two rows.
     */
    @Override
    public int getItemCount() {
        if (items.size() <= 2){
            return items.size();
        }else {
            return items.size() + 1;
        }
    }

    /**
     * The footer position is the only one past the end of items, and -1 marks it; the default
     * branch of onCreateViewHolder builds the "more" row for it.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < items.size()){
            return items.get(position).getMUIType();
        }
        return -1;
    }

    /**
     * Converts dp to pixels using the activity's display density.
     */
    int dpToPx(int dp){
        return Util.dip2px(activity, dp);
    }

    /**
     * Each case casts the holder to the class that onCreateViewHolder creates for the same view
     * type, so the two switches must cover the same types.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewtype = getItemViewType(position);
        switch (viewtype){
            case -1://更多
                BottomMoreHolder moreHolder = (BottomMoreHolder) holder;
                moreHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null){
                            listener.onMoreClick();
                        }
                    }
                });
                break;

            case 0://常规封面
                ComicGifHolder comicHolder = (ComicGifHolder) holder;
                final UIRandomCaricatureBean bean = items.get(position);

                // The card fills the screen width minus 15 dp on each side. Cards of resource type
                // 1, or with a GIF, get a 1.4121212 height ratio; for example, a 1000 px wide card
                // becomes (int)(1000 * 1.4121212f) = 1412 px tall. All other cards are square.
                LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) comicHolder.contentLayout.getLayoutParams();
                int cardWidth = ScreenConstants.getScreenWidth() - (dpToPx(15)*2);
                int cardHeight = bean.getResourceTypeId() == 1 || bean.getHasGif() ? (int) (cardWidth * 1.4121212f) : cardWidth;
                cardLp.width = cardWidth;
                cardLp.height = cardHeight;
                comicHolder.contentLayout.setLayoutParams(cardLp);
                comicHolder.contentLayout.requestLayout();

                // The layout params object is changed in place so the row wraps the resized card.
                ViewGroup.LayoutParams lp = comicHolder.itemView.getLayoutParams();
                lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;

                // A recycled holder may still show the spinner, failure icon or lock icon of a
                // previous item, so all three are cleared before the render and lock logic set
                // them again.
                comicHolder.progressBar.setVisibility(View.INVISIBLE);
                comicHolder.failView.setVisibility(View.INVISIBLE);
                comicHolder.lockView.setVisibility(View.INVISIBLE);

                // The refresh text shows only on the row at bannerPosition, and only while the
                // static isEditing flag is true.
                if (bannerPosition == position && isEditing){
                    comicHolder.refreshText.setVisibility(View.VISIBLE);
                }else {
                    comicHolder.refreshText.setVisibility(View.GONE);
                }

                comicHolder.refreshText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onMoreClick();
                        }
                    }
                });

                // By operator precedence this reads: subscribed users never pay; otherwise the
                // card is locked when the bean asks for a pay view and DailyUtil has not unlocked
                // its resource code. The click handlers below capture needPay, so they act on the
                // state at bind time.
                final boolean needPay =  GoogleSubscriptionUtil.isSubscribed() ? false : bean.getNeedPayView()
                        && !DailyUtil.isUnlocked(bean.getResourceCode()) ? true : false;
                // A locked card shows the lock icon and the ad-or-VIP choice. The unlocked branch
                // hides the parent advOrVipLayout instead of advLayout itself.
                if (needPay) {
                    comicHolder.lockView.setVisibility(View.VISIBLE);
                    comicHolder.advOrVipLayout.setVisibility(View.VISIBLE);
                    comicHolder.advLayout.setVisibility(View.VISIBLE);
                } else {
                    comicHolder.lockView.setVisibility(View.GONE);
                    comicHolder.advOrVipLayout.setVisibility(View.GONE);
                }

                // This is the only route that sends a card to onItemClick rather than onPayClick.
                comicHolder.advLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (JumpUtil.isFastClick()) {
                            listener.onItemClick(bean, position, comicHolder.gifView);
                        }
                    }
                });

                // Goes to onPayClick whether or not the card is locked.
                comicHolder.vipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPayClick(bean, position);
                    }
                });

                comicHolder.advOrVipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null){
                            listener.onPayClick(bean, position);
                        }
                    }
                });

                //编辑
                comicHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onEditClick(bean, comicHolder.gifView);
                        }
                    }
                });

                //主封面
                comicHolder.gifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null){
                            if(needPay) {
                                listener.onPayClick(bean, position);
                                return;
                            } else {
                                listener.onFavoriteClick(bean, comicHolder.gifView);
                            }
                        }
                    }
                });

                // A placeholder drawable is set before rendering starts, and a different one is
                // used for resource type 1.
                comicHolder.gifView.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPublicBackgroundRes(true, true)));
                if (bean.getResourceTypeId() == 1) {
                    comicHolder.gifView.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPublicBackgroundRes(false, false)));
                }

                // Type 1 items render with ads for unsubscribed users; other types recompute isAdv
                // in the else branch.
                boolean isAdv = GoogleSubscriptionUtil.isSubscribed() ? false : bean.getResourceTypeId() == 1;
                SSRenderBean renderBean = bean.toSSRenderBean();
                boolean isFavorite = false;
                // Type 1 items are checked as cartoon favorites and drawn with renderBackground.
                // The holder supplies the gif, progress and fail views through SSRenderHolder, and
                // a successful render stores its path on the bean.
                if (renderBean.getResourceTypeId() == 1) {
                    isFavorite = DBManage.INSTANCE.isCartoonFavorite(bean.getResourceCode());
                    SSRenderUtilNew.INSTANCE.renderBackground(activity, comicHolder, renderBean, 1, new SSRenderUtilNew.SSRenderUtilListener() {
                        @Override
                        public void onRenderSuc(@NonNull String path) {
                            bean.setMyRenderPath(path);
                        }

                        @Override
                        public void onRenderFail() {

                        }
                    }, isAdv);
                } else {
                    // Other items count as cartoons when they have a GIF and as emoticons
                    // otherwise, the same split that tryAddFavorite and removeFavorite use. A GIF
                    // item gets isPlay false and, for unsubscribed users, isAdv true; a non-GIF
                    // item gets isPlay true and isAdv false.
                    isFavorite = bean.getHasGif() ? DBManage.INSTANCE.isCartoonFavorite(bean.getResourceCode())
                            : DBManage.INSTANCE.isEmoticonFavorite(bean.getResourceCode());
                    boolean isPlay = false;
                    if (renderBean.getHasGif()) {
                        isPlay = false;
                        isAdv = !GoogleSubscriptionUtil.isSubscribed();
                    } else {
                        isPlay = true;
                        isAdv = false;
                    }
                    SSRenderUtilNew.INSTANCE.renderPath(activity, comicHolder, renderBean, 1, new SSRenderUtilNew.SSRenderUtilListener() {
                        @Override
                        public void onRenderSuc(@NonNull String path) {
                            bean.setMyRenderPath(path);
                        }

                        @Override
                        public void onRenderFail() {

                        }
                    }, isPlay, isAdv);
                }


                // The HD button appears only on type 1 items whose bean needs HD payment. On a
                // locked card its tap goes to onPayClick instead of onHdClick.
                boolean isShowHdBtn = false;
                if (bean.getResourceTypeId() == 1 && bean.getNeedPayHD()) {
                    isShowHdBtn = true;
                }else {
                    isShowHdBtn = false;
                }

                comicHolder.hdButton.setVisibility(isShowHdBtn ? View.VISIBLE : View.GONE);

                comicHolder.hdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            if(needPay) {
                                listener.onPayClick(bean, position);
                                return;
                            } else {
                                listener.onHdClick(bean, comicHolder.gifView);
                            }

                        }

                    }
                });

                //商城
                comicHolder.storeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onStoreClick(bean);
                        }
                    }
                });

                //照相
                comicHolder.photoButton.setOnClickListener(new View.OnClickListener() {
                    // A locked card goes to onPayClick, or does nothing if there is no listener.
                    // Otherwise canRender, which every row shares, ignores further taps until this
                    // render ends.
                    @Override
                    public void onClick(View view) {
                        if (needPay) {
                            if (listener != null) {
                                listener.onPayClick(bean, position);
                                return;
                            } else {
                                return;
                            }
                        }
                        if (!canRender) return;
                        canRender = false;
                        UIUtil.getInstance().showLoading(activity,null);
                        // GIF items are rendered as resource type 1. This changes the renderBean
                        // captured at bind time, so later taps on the same binding also see type
                        // 1.
                        if (renderBean.getHasGif()) {
                            renderBean.setResourceTypeId(1);
                        }
                        SSRenderUtil.INSTANCE.renderGifOnly(activity, null, renderBean,
                                new SSRenderUtil.SSRenderUtilListener() {
                                    @Override
                                    public void onRenderSuc(@NonNull String path) {
                                        // On success the loading dialog closes and
                                        // CustomCameraActivity receives the render path, the
                                        // resource code, the GIF flag, the type and the render
                                        // bean itself. canRender is reset on both success and
                                        // failure so the button works again.
                                        UIUtil.getInstance().dismissDialog();
                                        Intent intent = new Intent(activity, CustomCameraActivity.class);
                                        intent.putExtra("resCode", renderBean.getResCode());
                                        intent.putExtra("hasGif", renderBean.getHasGif());
                                        intent.putExtra("comicmakepath", path);
                                        intent.putExtra("resourceTypeId", renderBean.getResourceTypeId());
                                        intent.putExtra("renderBean", renderBean);
                                        intent.putExtra("headInfoBeanListString", "");
                                        activity.startActivity(intent);
                                        canRender = true;
                                    }

                                    @Override
                                    public void onRenderFail() {
                                        UIUtil.getInstance().dismissDialog();
                                        canRender = true;
                                    }
                                }, false
                        );
                    }
                });

                // The favorite state looked up above is written to the bean before
                // bindFavoriteState reads it.
                bean.setHasFavorate(isFavorite);
                bindFavoriteState(comicHolder.favoriteLayout, bean, position, needPay);
                break;

            case 1: //keyword

                KeyWordsHolder keyWordsHolder = (KeyWordsHolder) holder;

                // Each tap switches vipFilter between "0" and "2", swaps the blue and gray
                // backgrounds, and reports the new value.
                keyWordsHolder.vipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            if (vipFilter.equals("0")){
                                vipFilter = "2";
                                keyWordsHolder.vipText.setBackgroundResource(R.drawable.li_ct_all_bg_blue);
                                keyWordsHolder.vipText.setTextColor(activity.getResources().getColor(R.color.C4));
                                listener.onVipFilterChanged(vipFilter);
                            }else {
                                vipFilter = "0";
                                keyWordsHolder.vipText.setBackgroundResource(R.drawable.li_ct_all_bg_gray);
                                keyWordsHolder.vipText.setTextColor(activity.getResources().getColor(R.color.C30));
                                listener.onVipFilterChanged(vipFilter);
                            }

                        }
                    }
                });

                // Selecting caricatures gives "1" if emoticons are off and "0" if both are on;
                // deselecting gives "0" if emoticons are off and "2" if they are on. Example:
                // turning caricatures on and then emoticons on reports "1" and then "0".
                keyWordsHolder.caricatureText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            if (caricatureSelected == 0) {
                                caricatureSelected = 1;

                                if (emoticonsSelected == 0) { //表情没有被选中
                                    filterCode = "1"; //单独查询卡通
                                } else {
                                    filterCode = "0"; //查询卡通和表情
                                }
                                keyWordsHolder.caricatureText.setBackgroundResource(R.drawable.li_ct_all_bg_blue);
                                keyWordsHolder.caricatureText.setTextColor(activity.getResources().getColor(R.color.C4));
                                listener.onCaricatureFilterChanged(filterCode);

                            } else {
                                caricatureSelected = 0;

                                if (emoticonsSelected == 0) {
                                    filterCode = "0"; //都不选择，查询卡通和表情
                                } else {
                                    filterCode = "2"; //查询表情
                                }
                                keyWordsHolder.caricatureText.setBackgroundResource(R.drawable.li_ct_all_bg_gray);
                                keyWordsHolder.caricatureText.setTextColor(activity.getResources().getColor(R.color.C30));
                                listener.onCaricatureFilterChanged(filterCode);
                            }
                        }
                    }
                });

                // Mirror of the caricature toggle: emoticons alone give "2" and both give "0".
                // Deselecting gives "1" when caricatures stay on, or "0" when neither is on.
                keyWordsHolder.emoticonsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            if (emoticonsSelected == 0) {
                                emoticonsSelected = 1;
                                if (caricatureSelected == 0) { //卡通没被选中
                                    filterCode = "2"; //只查询表情
                                } else {
                                    filterCode = "0"; //两种都查询
                                }

                                keyWordsHolder.emoticonsText.setBackgroundResource(R.drawable.li_ct_all_bg_blue);
                                keyWordsHolder.emoticonsText.setTextColor(activity.getResources().getColor(R.color.C4));
                                listener.onCaricatureFilterChanged(filterCode);
                            } else {
                                emoticonsSelected = 0;
                                if (caricatureSelected == 0) {
                                    filterCode = "0"; //查询卡通和表情
                                } else {
                                    filterCode = "1";
                                }

                                keyWordsHolder.emoticonsText.setBackgroundResource(R.drawable.li_ct_all_bg_gray);
                                keyWordsHolder.emoticonsText.setTextColor(activity.getResources().getColor(R.color.C30));
                                listener.onCaricatureFilterChanged(filterCode);
                            }

                        }
                    }
                });

                break;

            // The banner is attached and reloaded on every bind, which is how refreshBannerItem
            // makes it load again.
            case 2://轮播banner
                BannerHolder bannerHolder = (BannerHolder) holder;
                bannerHolder.bannerView.attachActivity(activity);
                bannerHolder.bannerView.loadBanners();
                break;

            case 3: //头像数量选择
                HeadChooseHolder headChooseHolder = (HeadChooseHolder) holder;
                // The chooser's adapter and listener are set up again each time this row is bound.
                headChooseHolder.headChooseView.setupAdapter();
                headChooseHolder.headChooseView.setListerner(new HeadCountChooseViewAll.HeadChangedListerner() {
                    @Override
                    public void onHeadChanged(@NotNull String code) {
                        // An empty code means no avatar was chosen. In that case clientVersion is
                        // set to "6" and a hint toast is shown; any chosen avatar sets it back to
                        // "0".
                        if (StringUtils.isEmpty(code)){
                            CrashApplicationLike.getInstance().clientVersion = "6";
                            new SystemBlackToast(activity,activity.getString(R.string.tapping_on_no_avatar_tips));
                        }else {
                            CrashApplicationLike.getInstance().clientVersion = "0";
                        }

                        // The listener is told of every change, including an empty code.
                        listener.onHeadChanged(code);

                    }
                });
                break;
            case 4://广告
                AdvHolder advHolder = (AdvHolder) holder;
                // The shared AdView is moved into this row's container on each bind; with no
                // AdView the container is left as it is.
                if (adView != null){
                    advHolder.adContainer.removeAllViews();
                    advHolder.adContainer.addView(adView);
                }
                break;
        }
    }

    /**
     * Types 0 to 4 each have their own layout; any other type, including the footer's -1, gets the
     * "more" row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0: //常规
                View itemCt = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_ct_gif_ctitem, parent, false);
                ComicGifHolder ctHolder = new ComicGifHolder(itemCt);
                return ctHolder;
            case 1: //关键词
                View itemKey = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_ct_keyworditem, parent, false);
                KeyWordsHolder keyHolder = new KeyWordsHolder(itemKey);
                return keyHolder;
            case 2: //轮播banner
                View itemBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_ct_gif_banneritem, parent, false);
                BannerHolder bannerHolder = new BannerHolder(itemBanner);
                return bannerHolder;
            case 3: //头像数量
                View itemHead = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_ct_headchooseitem, parent, false);
                HeadChooseHolder headHolder = new HeadChooseHolder(itemHead);
                return headHolder;
            case 4:
                View advView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_ct_gif_advitem, parent, false);
                return new AdvHolder(advView);
            default: //更多
                View itemMore = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_all_bottom_more, parent, false);
                BottomMoreHolder moreHolder = new BottomMoreHolder(itemMore);
                return moreHolder;
        }
    }

    /**
     * Called from bind after the favorite state has been set on the bean. On click, the view's
     * selected state, not the bean, decides between removing and adding.
     */
    private void bindFavoriteState(final View favoriteLayout, final UIRandomCaricatureBean bean, final int position, final boolean needPay) {
        favoriteLayout.setEnabled(true);
        favoriteLayout.setSelected(bean.getHasFavorate());
        final String resCode = bean.getResourceCode();
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needPay) {
                    listener.onPayClick(bean, position);
                    return;
                }
                // Removing logs the cancel events, deletes the favorite through SSDataProvider,
                // and clears both the view state and the bean state.
                if (favoriteLayout.isSelected()) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resCode);
                    EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resCode);
                    removeFavorite(bean);
                    favoriteLayout.setSelected(false);
                    bean.setHasFavorate(false);
                    new SystemBlackToast(activity,activity
                            .getString(R.string.prompt_removed_favourite));
                } else {
                    // Adding checks the "isLogin" flag in SharedPreferences. Logged-in users log
                    // the like events and add at once; others go through sign-in first, and the
                    // item is added without the like events only if sign-in succeeds.
                    if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                        FBEvent.logEvent(FBEventTypes.Emoticon_Like, resCode);
                        EventManager.instance.logEvent(EventTypes.Emoticon_Like, resCode);
                        showFavoriteResult(bean, favoriteLayout, position);
                    } else {
                        SSLoginActUtil.INSTANCE.startSignIn(activity,
                                new SSLoginUtil.SSLoginListerner() {
                                    @Override
                                    public void onSuccess() {
                                        showFavoriteResult(bean, favoriteLayout, position);
                                    }

                                    @Override
                                    public void onFail(int code) {
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * If the add is refused, a limit message for caricatures or stickers is shown, using the same
     * split as tryAddFavorite, and the subscription screen opens; the view stays unselected.
     */
    void showFavoriteResult(UIRandomCaricatureBean bean, View favoriteView, int position) {
        if (tryAddFavorite(bean)) {
            favoriteView.setSelected(true);
            bean.setHasFavorate(true);
            new SystemBlackToast(activity, activity.getString(R.string.emoticons_addfavorite)).show();
        } else {
            int resId = bean.getResourceTypeId() == 1 || bean.getHasGif() ? R.string.favorite_caricatures_reach_limit : R.string.favorite_stickers_reach_limit;
            new SystemBlackToast(activity, activity.getResources().getString(resId)).show();
            SubscriptionActivity.launch(activity);
        }
    }

    /**
     * Items of resource type 1, or with a GIF, are stored as favorite cartoons and all others as
     * favorite emoticons. The result is SSDataProvider's answer on whether the add was accepted.
     */
    boolean tryAddFavorite(UIRandomCaricatureBean bean) {
        if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
            return SSDataProvider.INSTANCE.addFavoriteCartoon(activity, bean.toUICartoonBean().toFavBean());
        } else {
            return SSDataProvider.INSTANCE.addFavoriteEmoticon(activity, bean.toUIEmoticonBean().toFavBean());
        }
    }

    /**
     * Uses the same cartoon-or-emoticon split as tryAddFavorite and removes by resource code.
     */
    void removeFavorite(UIRandomCaricatureBean bean) {
        if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
            SSDataProvider.INSTANCE.removeFavoriteCartoon(activity, bean.getResourceCode());
        } else {
            SSDataProvider.INSTANCE.removeFavoriteEmoticon(activity, bean.getResourceCode());
        }
    }

    /**
     * Adapter-wide, so only one camera render runs at a time across all rows.
     */
    boolean canRender = true;
    boolean isLoading = false;

    /**
     * Holds the card views; the three getters let SSRenderUtilNew show progress and failure and
     * draw into the gif view.
     */
    public class ComicGifHolder extends RecyclerView.ViewHolder implements SSRenderUtilNew.SSRenderHolder {
        public SimpleDraweeView gifView;
        public RelativeLayout favoriteLayout;

        public boolean isSelected = false;
        public CardView cardView;
        public RelativeLayout contentLayout;
        public ProgressBar progressBar;
        public ImageView failView;
        public ImageView lockView;
        public RelativeLayout hdButton;
        public RelativeLayout editLayout;
        public LinearLayout parentLayout;
        public ImageButton photoButton;
        public RelativeLayout storeButton;
        public boolean isPlaying = false;
        public TextView refreshText;
        public LinearLayout advOrVipLayout;
        public LinearLayout advLayout;
        public LinearLayout vipLayout;

        public ComicGifHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardview);
            contentLayout = itemView.findViewById(R.id.rlt_gifcontent);
            gifView = itemView.findViewById(R.id.playgif);
            // The gif view starts square; onBindViewHolder sizes the surrounding contentLayout
            // separately.
            gifView.setAspectRatio(1.0f);
            progressBar = itemView.findViewById(R.id.progressbar);
            failView = itemView.findViewById(R.id.palygif_fail);
            lockView = itemView.findViewById(R.id.img_lock);
            lockView = itemView.findViewById(R.id.img_lock);
            favoriteLayout = itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
            editLayout = itemView.findViewById(R.id.rlt_edit);
            storeButton = itemView.findViewById(R.id.btn_store);
            hdButton = itemView.findViewById(R.id.btn_hd);
            parentLayout = itemView.findViewById(R.id.llt_gifparent);
            photoButton = itemView.findViewById(R.id.btn_photo);
            refreshText = itemView.findViewById(R.id.tv_refresh);
            advOrVipLayout = itemView.findViewById(R.id.llt_advorvip);
            advLayout = itemView.findViewById(R.id.llt_adv);
            vipLayout = itemView.findViewById(R.id.llt_vip);

        }

        @Override
        @Nullable
        public View getFailView() {
            return failView;
        }

        @Override
        @Nullable
        public View getProgressView() {
            return progressBar;
        }

        @Nullable
        @Override
        public SimpleDraweeView getSsgifView() {
            return gifView;
        }
    }

    /**
     * Footer row; tapping its card layout calls onMoreClick.
     */
    public class BottomMoreHolder extends RecyclerView.ViewHolder {
        public LinearLayout cardLayout;

        public BottomMoreHolder(View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.card);

        }
    }


    /**
     * Keyword filter row; its three texts update vipFilter and filterCode.
     */
    public class KeyWordsHolder extends RecyclerView.ViewHolder{
        public TextView vipText;
        public TextView caricatureText;
        public TextView emoticonsText;

        public KeyWordsHolder(View itemView){
            super(itemView);
            vipText = itemView.findViewById(R.id.tv_vip);
            caricatureText = itemView.findViewById(R.id.tv_caricature);
            emoticonsText = itemView.findViewById(R.id.tv_emotions);
        }
    }

    public class HeadChooseHolder extends RecyclerView.ViewHolder{
        public HeadCountChooseViewAll headChooseView;

        public HeadChooseHolder(View itemView) {
            super(itemView);

            headChooseView = itemView.findViewById(R.id.headCountChooseView);
        }
    }

    public class BannerHolder extends RecyclerView.ViewHolder{
        public HomeCGBannerView bannerView;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.bannerView);

        }
    }

    /**
     * Ad row; the shared AdView is placed into adContainer when the row is bound.
     */
    public class AdvHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public AdvHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_native_ad);
        }
    }

    /**
     * Builds a new AdView at the MEDIUM_RECTANGLE size and starts loading it at once. The listener
     * takes no action on success or failure.
     */
    private void initAdView(Activity activity) {
        adView = new AdView(activity);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        int width = CommonUtils.px2dip(activity, ScreenConstants.getScreenWidth()) - 30;
        new AdSize(width, width * 5 / 6);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {

                    }
                }
        );

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * 轮播banner刷新
     */
    public void refreshBannerItem() {
        // Only the first type 2 row is rebound, which reloads its banner. setData itself adds only
        // types 1, 3 and 4, so a type 2 row can come only from the beans.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMUIType() == 2) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Index of the first content row; setData sets it to 2 because the two header rows come first.
     */
    private int bannerPosition;
    /**
     * For unsubscribed users, each call destroys the old AdView and creates and loads a new one.
     * Both header rows are inserted at index 0, keyword row first and chooser second, which leaves
     * the chooser at index 0 and the keyword row at index 1.
     */
    public void setData(List<UIRandomCaricatureBean> beans) {
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            if (adView != null) {
                adView.destroy();
            }
            initAdView(activity);
        }

        items.clear();

        //添加第二行关键词筛选
        UIRandomCaricatureBean logo = new UIRandomCaricatureBean();
        logo.setMUIType(1);
        items.add(0, logo);

        //添加头像数量选择
        UIRandomCaricatureBean headBean = new UIRandomCaricatureBean();
        headBean.setMUIType(3);
        items.add(0, headBean);

        bannerPosition = 2;

        // An empty bean list returns here, so no ad row is added. A null list skips the add and
        // reaches the ad check, which fails because items then has only 2 entries.
        if (items != null && beans != null){
            items.addAll(beans);
            if(beans.size() == 0) return;
        }
        // The ad row is inserted at index 5 only when items has more than 5 entries. Example: 2
        // headers and 4 beans give 6 items, so the ad goes to index 5 and the fourth bean moves to
        // index 6.
        if (!GoogleSubscriptionUtil.isSubscribed() && adView != null && items.size() > 5) {
            UIRandomCaricatureBean bean = new UIRandomCaricatureBean();
            bean.setMUIType(4);
            this.items.add(5, bean);
        }
    }

    /**
     * Static, so every adapter instance shares it; it only controls the refresh text on the
     * bannerPosition row.
     */
    public static boolean isEditing;
}
