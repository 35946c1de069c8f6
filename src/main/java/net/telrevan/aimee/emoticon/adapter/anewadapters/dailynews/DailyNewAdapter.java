/*
 * Feeds a RecyclerView with a daily list: setResources flattens DailyResource objects into rows of
 * four kinds (date headers, resource cards, banner ad slots and one trailing footer), and
 * onCreateViewHolder and onBindViewHolder turn each kind into its holder. Resource cards size
 * themselves from the screen width, decide whether the item is locked behind a subscription, start
 * a render through SSRenderUtilNew, and forward taps to the DailyNewClickListerner supplied by the
 * host. Favorites are saved to or removed from SSDataProvider, with sign-in first when the stored
 * login flag is off and the subscription screen when a save is refused. All rows share one AdView
 * field and one renderEnabled flag.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews;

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
import java.util.Date;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aalogin.SSLoginActUtil;
import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyResource;
import net.telrevan.aimee.camera.activity.CustomCameraActivity;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.entitys.dailynew.DailyNewBean;
import net.telrevan.aimee.emoticon.holder.FooterViewHolder;
import net.telrevan.aimee.emoticon.util.CommonUtils;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.aimee.emoticon.util.LoadingState;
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

import org.jetbrains.annotations.Nullable;

public class DailyNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity, used for strings, toasts, sign-in, the subscription screen, render calls and
     * starting the camera activity.
     */
    Activity activity;

    /**
     * Flat row list rebuilt by setResources; each bean's type is the view type (0 header, 1
     * resource card, 2 footer, 3 ad slot), and only type 1 rows carry a resource.
     */
    List<DailyNewBean> items = new ArrayList<>();

    /**
     * Most recently inflated footer view; updateFooter does nothing while it is still null.
     */
    View footerView;
    DailyNewClickListerner clickListener;

    /**
     * Shared by every card's photo button, so only one renderGifOnly call runs at a time; it is
     * set false before the render and set back to true in both callbacks.
     */
    boolean renderEnabled = true;
    /**
     * Banner created by loadAd; each ad slot built in setResources replaces it, so every ad row
     * binds this same instance.
     */
    private AdView adView;

    public DailyNewAdapter(Activity activity, DailyNewClickListerner clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Wires the favorite container of a card: a locked item goes to onVipClick, a selected button
     * removes the favorite, and an unselected one adds it, after a sign-in when not logged in. The
     * button's selected state starts from resource.getHasFavorate, so that flag must be set before
     * this is called.
     */
    private void bindFavoriteClick(final View favorisedButton, final DailyResource resource, final int pos, final boolean isLocked) {
        favorisedButton.setEnabled(true);
        favorisedButton.setSelected(resource.getHasFavorate());
        final String resourcecode = resource.getResourceCode();
        favorisedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocked) {
                    clickListener.onVipClick(resource);
                } else {
                    // Selected state mirrors whether the item is already a favorite, so a tap
                    // toggles it off here and both the view and the resource flag are cleared.
                    if (favorisedButton.isSelected()) {
                        FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resourcecode);
                        EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resourcecode);
                        removeFavorite(resource);
                        favorisedButton.setSelected(false);
                        resource.setHasFavorate(false);
                        new SystemBlackToast(activity, activity.getString(R.string.prompt_removed_favourite));
                    } else {
                        // Login is read from the shared preference flag; when it is off, the
                        // favorite is added only if the sign-in succeeds, and a failed sign-in
                        // leaves the button unchanged.
                        if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                            FBEvent.logEvent(FBEventTypes.Emoticon_Like, resourcecode);
                            EventManager.instance.logEvent(EventTypes.Emoticon_Like, resourcecode);
                            addFavorite(resource, favorisedButton, pos);
                        } else {
                            SSLoginActUtil.INSTANCE.startSignIn(activity, new SSLoginUtil.SSLoginListerner() {
                                @Override
                                public void onSuccess() {
                                    addFavorite(resource, favorisedButton, pos);
                                }

                                @Override
                                public void onFail(int errorCode) {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the item as a favorite only when saveFavorite reports success; a refused save shows
     * the matching limit message and opens the subscription screen.
     */
    final void addFavorite(DailyResource resource, View favoriteButton, int position) {
        if (saveFavorite(resource)) {
            favoriteButton.setSelected(true);
            resource.setHasFavorate(true);
            new SystemBlackToast(activity, activity.getString(R.string.emoticons_addfavorite)).show();
        } else {
            // Uses the same test as saveFavorite: items that are not type 1 and have no gif are
            // stickers, everything else counts as a caricature for the limit message.
            int strId = resource.getResourceTypeId() != 1 && !resource.getHasGif() ? R.string.favorite_stickers_reach_limit : R.string.favorite_caricatures_reach_limit;
            new SystemBlackToast(activity, activity.getResources().getString(strId)).show();
            SubscriptionActivity.launch(activity);
        }
    }

    /**
     * Builds a new AdView and starts loading a standard banner request; subscribers get an early
     * return, which leaves adView as it was (null if no banner was created yet).
     */
    private void loadAd(Activity activity) {
        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }

        adView = new AdView(activity);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        int adAbilityWidth = CommonUtils.px2dip(activity, ScreenConstants.getScreenWidth()) - 30;
        AdSize adSize = new AdSize(adAbilityWidth, adAbilityWidth * 5 / 6);
        // The banner size is the fixed AdSize.BANNER.
        adView.setAdSize(AdSize.BANNER);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {

            }
        };
        adView.setAdListener(adListener);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Routes the item to one of two favorite stores: not type 1 and no gif goes to the emoticon
     * store as a UI emoticon bean, otherwise to the cartoon store. The boolean from SSDataProvider
     * decides whether addFavorite treats the save as accepted.
     */
    boolean saveFavorite(DailyResource resource) {
        if (resource.getResourceTypeId() != 1 && !resource.getHasGif()) {
            return SSDataProvider.INSTANCE.addFavoriteEmoticon(activity, resource.toUIEmoticonBean().toFavBean());
        } else {
            return SSDataProvider.INSTANCE.addFavoriteCartoon(activity, resource.toUICartoonBean().toFavBean());
        }
    }

    /**
     * Must use the same emoticon or cartoon split as saveFavorite, so a removal hits the store the
     * item was saved into.
     */
    void removeFavorite(DailyResource resource) {
        if (resource.getResourceTypeId() != 1 && !resource.getHasGif()) {
            SSDataProvider.INSTANCE.removeFavoriteEmoticon(activity, resource.getResourceCode());
        } else {
            SSDataProvider.INSTANCE.removeFavoriteCartoon(activity, resource.getResourceCode());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The view type is the type code stored on each row by setResources, which
        // onCreateViewHolder and onBindViewHolder switch on.
        return items.get(position).type;
    }

    int dipToPx(int dip) {
        return Util.dip2px(activity, dip);
    }

    /**
     * Changes the footer's visibility, spinner and text for a loading state; calls made before any
     * footer view was inflated are ignored.
     */
    public void updateFooter(LoadingState state) {
        if (footerView != null) {
            ProgressBar progressBar = footerView.findViewById(R.id.progress_bar);
            TextView textView = footerView.findViewById(R.id.load_content);
            switch (state) {
                case hidLoading:
                    footerView.setVisibility(View.GONE);
                    break;
                case loading:
                    footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setText(activity.getString(R.string.loading_packs));
                    break;
                case loadError:
                    footerView.setVisibility(View.VISIBLE);
                    textView.setText(activity.getString(R.string.loading_packs_error));
                    break;
                case loadEnd:
                    footerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    textView.setText(activity.getString(R.string.loadingpacks_inothercats_over));
                    break;
            }
        }
    }

    /**
     * Rebuilds items from scratch. Resources whose display date is still in the future are
     * skipped. The others get a header row for their date if none exists yet, then their own card
     * row, with ad rows mixed in, and a single footer row is appended last before the whole list
     * is refreshed.
     */
    public void setResources(List<DailyResource> resources) {
        items.clear();

        for (int i = 0; i < resources.size(); i++) {
            DailyResource resource = resources.get(i);
            String time = resource.getDisplayDate();
            // DailyUtil turns the display date into epoch milliseconds; anything later than now is
            // dropped, but the index i still advances, so skipped items still count toward ad
            // placement.
            if (DailyUtil.parseDateTimeMillis(time) <= new Date().getTime()) {
                // The header key is the text before the last space, so a value shaped like "A B C"
                // becomes "A B"; a value with no space is used whole.
                if (time.lastIndexOf(" ") != -1) {
                    time = time.substring(0, time.lastIndexOf(" "));
                }

                boolean haveDate = false;
                // Scans all rows built so far, so a date seen earlier never gets a second header,
                // even if other dates came in between; the card is then placed after whatever row
                // came last.
                for (int j = 0; j < items.size(); j++) {
                    if (time.equals(items.get(j).title)) {
                        haveDate = true;
                    }
                }
                if (!haveDate) {
                    DailyNewBean top = new DailyNewBean();
                    top.type = 0;
                    top.title = time;
                    items.add(top);
                }

                DailyNewBean topnew = new DailyNewBean();
                topnew.type = 1;
                topnew.title = null;
                topnew.resource = resource;
                items.add(topnew);

                // an ad row after every tenth resource, starting with the fifth
                if (i % 10 == 4) {

                    loadAd(activity);
                    // loadAd returns early for subscribers, so the subscription and a non-null
                    // adView are checked again before an ad row is added.
                    if (!GoogleSubscriptionUtil.isSubscribed()) {
                        if (adView != null) {
                            if (items.size() > 0) {
                                DailyNewBean topnewNewAd = new DailyNewBean();
                                topnewNewAd.type = 3;
                                topnewNewAd.title = null;
                                items.add(topnewNewAd);

                            }
                        }
                    }


                }
            }
        }

        DailyNewBean footer1 = new DailyNewBean();
        footer1.type = 2;
        footer1.title = null;
        footer1.resource = null;
        items.add(footer1);

        // A full refresh, since header, card, ad and footer positions can all shift when the list
        // is rebuilt.
        notifyDataSetChanged();
    }

    /**
     * Callbacks the host implements for card taps; the adapter makes no decisions for these taps
     * beyond sending locked items to onVipClick.
     */
    public interface DailyNewClickListerner {
        void onAdClick(DailyResource resource);

        void onPlayClick(DailyResource resource, View view);

        void onHdClick(DailyResource resource, View view);

        void onFavoriteClick(DailyResource resource, View view);

        void onVipClick(DailyResource resource);

        void onStoreClick(DailyResource resource);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0: {
                // Header text comes from DailyUtil.formatDailyDate of the stored date key; the
                // second text view starts hidden on each bind.
                TitleHolder topHolder = (TitleHolder) holder;
                DailyNewBean data = items.get(position);
                topHolder.titleText.setText(DailyUtil.formatDailyDate(activity, data.title));
                topHolder.timeText.setVisibility(View.GONE);
                if (DailyUtil.isCurrentUser(data.title)) {
                    topHolder.timeText.setVisibility(View.VISIBLE);

                }
                break;
            }
            case 1: {

                // Holders are recycled, so every view state and listener below is reset on each
                // bind for the resource now at this position.
                ComicGifHolder gifHolder = (ComicGifHolder) holder;
                final DailyResource resource = items.get(position).resource;

                LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) gifHolder.gifContent.getLayoutParams();
                // Card width is the screen width minus 15 dp on each side. For example, a 1080 px
                // screen at density 3 gives 1080 - 2 * 45 = 990 px; type 1 or gif items then get
                // (int)(990 * 1.4121212f) = 1397 px of height, others a 990 px square.
                int width = ScreenConstants.getScreenWidth() - dipToPx(15) * 2;
                int height = 0;
                if (resource.getResourceTypeId() == 1 || resource.getHasGif()) {
                    height = (int) (width * 1.4121212f);
                } else {
                    height = width;
                }
                relParams.width = width;
                relParams.height = height;
                gifHolder.gifContent.setLayoutParams(relParams);
                gifHolder.gifContent.requestLayout();
                gifHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // Progress, failure and lock views are hidden before the render and lock logic
                // decide what to show again.
                gifHolder.progressBar.setVisibility(View.INVISIBLE);
                gifHolder.failView.setVisibility(View.INVISIBLE);
                gifHolder.lockIcon.setVisibility(View.INVISIBLE);
                gifHolder.refreshText.setVisibility(View.GONE);

                boolean isLocked = false;
                // Locked means the item needs a paid view, the user is not subscribed and
                // DailyUtil has not recorded an unlock for this resource code.
                if (resource.getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed() && !DailyUtil.isUnlocked(resource.getResourceCode())) {
                    isLocked = true;
                }
                if (isLocked) {
                    gifHolder.lockIcon.setVisibility(View.VISIBLE);
                    gifHolder.advOrVipLayout.setVisibility(View.VISIBLE);
                    gifHolder.advLayout.setVisibility(View.VISIBLE);
                } else {
                    gifHolder.lockIcon.setVisibility(View.GONE);
                    gifHolder.advOrVipLayout.setVisibility(View.GONE);
                }

                gifHolder.advLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ad unlock reaches onAdClick only when JumpUtil.isFastClick returns
                        // true.
                        if (JumpUtil.isFastClick())
                            clickListener.onAdClick(resource);
                    }
                });
                gifHolder.vipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onVipClick(resource);
                    }
                });
                ComicGifHolder finalGifHolder = gifHolder;
                // Anonymous listeners can only capture effectively final locals, hence these final
                // copies of the holder and the lock flag.
                final boolean finalIsLocked = isLocked;
                gifHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onFavoriteClick(resource, finalGifHolder.playGif);
                        }
                    }
                });


                gifHolder.storeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onStoreClick(resource);
                        }
                    }
                });


                gifHolder.playGif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlocked items play through onPlayClick with the image view passed
                        // along; locked ones go to onVipClick instead.
                        if (clickListener != null && !finalIsLocked) {
                            clickListener.onPlayClick(resource, finalGifHolder.playGif);
                        } else if (clickListener != null && finalIsLocked) {
                            clickListener.onVipClick(resource);
                        }

                    }
                });

                gifHolder.advOrVipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onVipClick(resource);
                        }
                    }
                });

                // Sets a placeholder drawable before the render starts, with a different resource
                // from KUtil for type 1 items.
                gifHolder.playGif.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPublicBackgroundRes(true, true)));
                if (resource.getResourceTypeId() == 1) {
                    gifHolder.playGif.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPublicBackgroundRes(false, false)));
                }

                // Evaluates as (not subscribed and type 1) or hasGif, and is passed to
                // renderBackground as its last argument.
                final boolean hasrenderGif = !GoogleSubscriptionUtil.isSubscribed() && (resource.getResourceTypeId() == 1) || resource.getHasGif();
                SSRenderBean renderBean = resource.toSSRenderBean();
                // Gif items use render type 2 while shown in the list; the photo button later
                // switches the same bean to type 1.
                if (renderBean.getHasGif()) {
                    renderBean.setRenderType(2);
                }
                boolean isLikeResource = false;
                // Type 1 items are checked against the cartoon favorites in DBManage and drawn
                // through renderBackground; all others are checked against emoticon favorites and
                // drawn through renderPath.
                if (renderBean.getResourceTypeId() == 1) {
                    isLikeResource = DBManage.INSTANCE.isCartoonFavorite(resource.getResourceCode());
                    SSRenderUtilNew.INSTANCE.renderBackground(activity, gifHolder, renderBean, 2, new SSRenderUtilNew.SSRenderUtilListener() {
                        @Override
                        public void onRenderSuc(@NonNull String gifPath) {
                            // A successful render stores its output path on the resource.
                            resource.setMyRenderPath(gifPath);
                        }

                        @Override
                        public void onRenderFail() {

                        }
                    }, hasrenderGif);
                } else {
                    isLikeResource = DBManage.INSTANCE.isEmoticonFavorite(resource.getResourceCode());
                    // For renderPath, an item without a gif passes hasRenderBaby true; a gif item
                    // instead passes isAdvOrVip, which is true only for non-subscribers.
                    boolean hasRenderBaby = false;
                    boolean isAdvOrVip = false;
                    if (renderBean.getHasGif()) {
                        isAdvOrVip = !GoogleSubscriptionUtil.isSubscribed();
                    } else {
                        hasRenderBaby = true;
                    }

                    SSRenderUtilNew.INSTANCE.renderPath(activity, gifHolder, renderBean, 2, new SSRenderUtilNew.SSRenderUtilListener() {
                        @Override
                        public void onRenderSuc(@NonNull String gifPath) {
                            resource.setMyRenderPath(gifPath);
                        }

                        @Override
                        public void onRenderFail() {

                        }
                    }, hasRenderBaby, isAdvOrVip);
                }

                // The HD button shows only for type 1 items that need a paid HD version; a locked
                // item sends its tap to onVipClick.
                boolean hasHD = resource.getResourceTypeId() == 1 && resource.getNeedPayHD();
                gifHolder.hdButton.setVisibility(hasHD ? View.VISIBLE : View.GONE);
                final SSRenderBean finalRenderBean = renderBean;
                final boolean finalIsLocked1 = isLocked;
                gifHolder.hdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (clickListener != null) {
                            if (finalIsLocked1) {
                                clickListener.onVipClick(resource);
                            } else {
                                clickListener.onHdClick(resource, finalGifHolder.playGif);
                            }
                        }
                    }
                });

                boolean finalIsLocked2 = isLocked;
                gifHolder.photoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalIsLocked2) {
                            if (clickListener != null) {
                                clickListener.onVipClick(resource);
                            }
                            return;
                        }
                        // Ignores taps while another photo render is running anywhere in the list.
                        if (!renderEnabled) {
                            return;
                        }
                        renderEnabled = false;

                        UIUtil.getInstance().showLoading(activity, null);
                        // Gif items are re-rendered with render type 1 for the camera screen
                        // instead of the list's type 2.
                        if (finalRenderBean.getHasGif()) {
                            finalRenderBean.setRenderType(1);
                        }
                        SSRenderUtil.INSTANCE.renderGifOnly(activity, null, finalRenderBean, new SSRenderUtil.SSRenderUtilListener() {
                            @Override
                            public void onRenderSuc(@NonNull String path) {
                                UIUtil.getInstance().dismissDialog();
                                // On success the rendered path, resource code, gif flag, type id
                                // and the whole render bean go to CustomCameraActivity as extras.
                                Intent intent = new Intent(activity, CustomCameraActivity.class);
                                intent.putExtra("comicmakepath", path);
                                intent.putExtra("resCode", finalRenderBean.getResCode());
                                intent.putExtra("hasGif", finalRenderBean.getHasGif());
                                intent.putExtra("resourceTypeId", finalRenderBean.getResourceTypeId());
                                intent.putExtra("renderBean", finalRenderBean);
                                intent.putExtra("headInfoBeanListString", "");
                                activity.startActivity(intent);
                                renderEnabled = true;

                            }

                            @Override
                            public void onRenderFail() {
                                UIUtil.getInstance().dismissDialog();
                                renderEnabled = true;

                            }
                        }, false);

                    }
                });
                // Refreshes the favorite flag from the database on every bind, before
                // bindFavoriteClick reads it for the selected state.
                resource.setHasFavorate(isLikeResource);
                bindFavoriteClick(gifHolder.favoriteContent, resource, position, isLocked);

                break;
            }
            case 2: {
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // Binding hides the footer row; updateFooter is what later shows it for the
                // loading or error states.
                if (items != null && items.size() > 0) {
                    footerHolder.itemView.setVisibility(View.GONE);
                } else {
                    footerHolder.itemView.setVisibility(View.GONE);
                }
                break;
            }
            case 3: {
                AdvHolder advHolder = (AdvHolder) holder;
                if (adView != null) {
                    advHolder.adContainer.removeAllViews();
                    // A View can have only one parent, so the shared banner is detached from any
                    // previous ad row before it is added here.
                    if (adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    advHolder.adContainer.addView(adView);
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a header. The default branch inflates a card for type 1, an ad row for
        // type 3, and a footer for any other type.
        switch (viewType) {
            case 0:


                return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_item_time, parent, false));
            default:

                if (viewType == 1) {
                    View comicGifItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_ct_gif_ctitem, parent, false);

                    return new ComicGifHolder(comicGifItemView);
                } else if (viewType == 3) {
                    View advItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_ct_gif_advitem, parent, false);
                    return new AdvHolder(advItemView);

                } else {
                    // The newest footer view replaces the field, so updateFooter always acts on
                    // it, and it starts in the loading state.
                    footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoticon_footer_item, parent, false);
                    updateFooter(LoadingState.loading);
                    return new FooterViewHolder(footerView);

                }
        }
    }

    /**
     * Card holder; through SSRenderHolder it hands its fail view, progress bar and drawee view to
     * the render utilities, which drive them while a render is in progress.
     */
    public class ComicGifHolder extends RecyclerView.ViewHolder implements SSRenderUtilNew.SSRenderHolder {
        public CardView cardView;
        public RelativeLayout gifContent;
        public SimpleDraweeView playGif;
        public ProgressBar progressBar;
        public ImageView failView;
        public ImageView lockIcon;
        public RelativeLayout favoriteContent;
        public RelativeLayout favoriteButton;
        public RelativeLayout storeButton;
        public RelativeLayout hdButton;
        public LinearLayout gifParent;
        public ImageButton photoButton;
        public boolean pendingLoad = false;
        public boolean pendingRender = false;
        public TextView refreshText;
        public LinearLayout advOrVipLayout;
        public LinearLayout advLayout;
        public LinearLayout vipLayout;

        public ComicGifHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            gifContent = itemView.findViewById(R.id.rlt_gifcontent);
            playGif = itemView.findViewById(R.id.playgif);
            // The drawee view starts square; the card's real size comes from the layout parameters
            // set on gifContent during bind.
            playGif.setAspectRatio(1.0f);
            progressBar = itemView.findViewById(R.id.gifledoverlay_loading);
            failView = itemView.findViewById(R.id.palygif_fail);
            lockIcon = itemView.findViewById(R.id.img_lock);
            lockIcon = itemView.findViewById(R.id.img_lock);
            favoriteContent = itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
            favoriteButton = itemView.findViewById(R.id.btn_favorise);
            storeButton = itemView.findViewById(R.id.btn_store);
            hdButton = itemView.findViewById(R.id.btn_hd);
            gifParent = itemView.findViewById(R.id.llt_gifparent);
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

        @Override
        @Nullable
        public SimpleDraweeView getSsgifView() {
            return playGif;
        }

    }

    /**
     * timeText starts hidden on each bind. It is shown only when DailyUtil.isCurrentUser accepts
     * the header title.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView timeText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time2);


        }
    }

    /**
     * Holds the frame that the shared AdView is moved into when an ad row is bound.
     */
    public class AdvHolder extends RecyclerView.ViewHolder {

        public FrameLayout adContainer;

        public AdvHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_native_ad);
        }

    }
}
