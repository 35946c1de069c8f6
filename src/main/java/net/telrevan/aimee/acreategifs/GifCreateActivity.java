/*
 * Lets the user place cartoon stickers and animated emoticons on a background photo, then save it,
 * share it or send it to a store. onCreate wires the views and picks the background, either from
 * an intent path or from a social remix detail. loadBackgroundAndItems then scales that background
 * to the screen, builds the filter list and posts the re-adding of remix items with their stored
 * matrices. The cartoon and emoticon choosers feed DrawControl, some only after an interstitial
 * ad, and search keywords go to whichever chooser showType selects. Saves render the static
 * currentBitmap and are guarded by canSave. shareGifResult converts canvas item layouts back into
 * original-image coordinates for the share screen.
 */
package net.telrevan.aimee.acreategifs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject;
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.aaheadmanage.HeadManageAct;
import net.telrevan.aimee.aalogin.SSLoginActUtil;
import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.acreategifs.beans.GifCreateShareBean;
import net.telrevan.aimee.acreategifs.views.AllEmoticonNewView;
import net.telrevan.aimee.acreategifs.views.SetViewListener;
import net.telrevan.aimee.acreategifs.views.adapters.KeyLabelsAdapter;
import net.telrevan.aimee.acreategifs.views.cartoons.CartoonChooseView;
import net.telrevan.aimee.acreategifs.views.cartoons.CartoonChooseViewListerner;
import net.telrevan.aimee.acreategifs.views.emotion.EmotionChooseViewListerner;
import net.telrevan.aimee.acreategifs.views.roundedimageview.RoundedImageView;
import net.telrevan.aimee.advs.InterstitialAdUtil;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouce;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem;
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemMatrixLayoutStructure;
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.ShareActivity3;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.language.control.InitAppLanguage;
import net.telrevan.aimee.share.manager.ShareManager;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderManage;
import net.telrevan.renderutils.SSRenderUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered as DrawControl's listener in onCreate, and as the search field's editor-action
 * listener in initSearchViews, so it receives both selection changes and the IME search key.
 */
public class GifCreateActivity extends BaseActivity implements DrawControl.DrawContorlListener, TextView.OnEditorActionListener {
    /**
     * Passed as the texture name when FilterRenderRunnable creates its SurfaceTexture.
     */
    int maxCount = 10;
    /**
     * Id of the social detail being remixed. It stays 0 for a plain photo and reaches the share
     * screen through setMode.
     */
    private int socialId = 0;
    /**
     * onShareClicked continues to saveAndShare only while this is 1 and the canvas holds items.
     */
    private int mode = 1;
    /**
     * Read from the "bean" extra. When it is non-null, the background, the cartoon list and the
     * initial canvas items all come from it.
     */
    private SocialItemDetail socialDetail;
    /**
     * Resource codes of the remix items, in item order. shareGifResult compares the canvas against
     * them to detect an unchanged remix.
     */
    private List<String> socialResCodes = new ArrayList<>();
    private ImageView watermarkView, cartoonIcon, emotionIcon;
    RecyclerView labelsRecycler, bgRecycler;
    ImageView bgImageView, filterOpenIcon, filterIcon, formalButton, searchButton;
    ImageView storeButton, searchClearButton;
    LinearLayout searchLayout;
    RelativeLayout searchRlt, headLayout, allMenuLayout, drawContainer, filterMenuLayout;
    ImageView headImage;
    AllEmoticonNewView emoticonView;
    private CartoonChooseView cartoonChooseView;
    DrawControl drawControl;

    /**
     * 0 means both menus are hidden, 1 the sticker menu is shown and 2 the filter menu is shown.
     * onSelectionChanged switches between hidden and the last visible state.
     */
    int menuState = 1;
    /**
     * Gender of the first stored head. onResume compares against it and reloads cartoons when it
     * changes.
     */
    int gender = -1;
    /**
     * Cleared when a save starts and set again by save callbacks or by cancelling the dialog, so a
     * second tap cannot start a parallel save.
     */
    boolean canSave = true;
    /**
     * Read from the "isWatermark" extra, which defaults to true. updateWatermarkVisibility shows
     * the watermark only while this is set and the user has no subscription.
     */
    private boolean isWatermark;

    /**
     * Filter choices. Index 0 is the unfiltered background created by initFilters, and
     * initFilterRecycler reads it.
     */
    ArrayList<FilterItem> filterItems;
    MyAdapter filterAdapter;
    EditText searchEdit;
    KeyLabelsAdapter labelsAdapter;
    /**
     * Labels whose emoticon search returned results. They are shown in the label row while the
     * emoticon tab is active.
     */
    List<String> searchLabels = new ArrayList<>();
    /**
     * Labels whose cartoon search returned results. They are shown on the cartoon tab and passed
     * to the share screen as the bean's image paths.
     */
    List<String> foundLabels = new ArrayList<>();
    /**
     * The visible menuState that onSelectionChanged saves before hiding both menus.
     */
    int previousMenu;

    /**
     * Background scaled to fit the screen by initBGBitmap. Filters render from it, and the
     * no-filter thumbnail shows it.
     */
    Bitmap bgBitmap;
    String bgImagePath;
    int bgWidth, bgHeight; //original bg image size
    /**
     * Size of bgBitmap, which is the on-screen canvas. Item matrices live in this space and are
     * multiplied by bgWidth / canvasWidth on export.
     */
    int canvasWidth, canvasHeight;
    String packName;
    int showType;//0 cartoon;1 emotion;
    /**
     * The image every save in this activity reads. initFilterRecycler sets it to the unfiltered
     * background, and FilterRenderRunnable replaces it with a filtered preview. It is static, so
     * it outlives and is shared across instances.
     */
    public static Bitmap currentBitmap = null;
    /**
     * The scale most recently returned by getFixScall.
     */
    public static float fixScale;


    /**
     * Must run after onCreate has added drawControl to its container and set bgImagePath.
     * initBGBitmap resizes drawControl, and initFilterRecycler needs the bgBitmap that
     * initBGBitmap produces, so these two calls cannot swap.
     */
    private void loadBackgroundAndItems() {
        initBGBitmap(BitmapFactory.decodeFile(bgImagePath));
        initFilterRecycler();

        onLayoutReady();
        final String photoPath = getIntent().getStringExtra("photopath");
        final String resCode=getIntent().getStringExtra("resCode");
        // Item insertion is posted to drawControl, so it runs on the UI thread after onCreate has
        // returned and the canvas size has been set.
        drawControl.post(new Runnable() {
            @Override
            public void run() {
                // A "photopath" extra becomes one image item of resourceType 1, tagged with the
                // "resCode" extra; no matrix is set here.
                if (photoPath != null) {
                    DrawBean drawBean = new DrawBean();
                    drawBean.resourceType = 1;
                    drawBean.resourceCode=resCode;
                    drawControl.addDrawItem(false, photoPath, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                }
                if (socialDetail != null) {
                    for (int i = 0; i < socialDetail.getItems().size(); i++) {
                        SocialResrouceItem item = socialDetail.getItems().get(i);
                        // Paid items are skipped for non-subscribers, and the rest of the remix
                        // still loads.
                        if (item.getResource().getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed()) {
                            new SystemBlackToast(GifCreateActivity.this, getString(R.string.mojiworld_remixpage_addpaidcontent_warn));
                            continue;
                        }
                        DrawBean drawBean = new DrawBean();
                        // The stored matrix is in original-background pixels, because
                        // shareGifResult writes it with width bgWidth. Scaling by canvasWidth /
                        // stored width brings it to canvas pixels. Example: stored width 2000 and
                        // canvasWidth 1080 give a scale of 0.54.
                        SocialSend_ItemMatrixLayoutStructure structure = Util.parseObject(item.getLayoutStructure(), SocialSend_ItemMatrixLayoutStructure.class);
                        float[] matrixStr = structure.getMatrixStr();
                        drawBean.matrix = new Matrix();
                        drawBean.matrix.setValues(matrixStr);
                        drawBean.flip = structure.isFlip();
                        float scall = canvasWidth * 1.0F / structure.getWidth();
                        drawBean.matrix.postScale(scall, scall);

                        drawBean.resourceCode = item.getResource().getResourceCode();
                        drawBean.resourceType = item.getResource().getResourceType();
                        drawControl.addDrawItem(false, item.getResource().getMRenderSmallPath(), drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                    }
                    for (int i = 0; i < filterItems.size(); i++) {
                        int type = filterItems.get(i).filterId;
                        socialDetail.getFilter();
                    }
                }
                // Runs after the remix items are added, at the end of the posted block.
                updateWatermarkVisibility();
            }
        });
    }

    /**
     * Shows the watermark only when the intent asked for one and the user has no subscription; in
     * every other case it is hidden.
     */
    private void updateWatermarkVisibility() {
        if (isWatermark && !GoogleSubscriptionUtil.isSubscribed()) {
            watermarkView.setVisibility(View.VISIBLE);
        } else {
            watermarkView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1232 refreshes the emoticon list. Request 1000 is the share screen started by
        // onShareClicked, and returning from it closes this editor.
        if (requestCode == 1232) {
            emoticonView.reloadCurrentChannel();
        } else if (requestCode == 1000) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<HeadInfoBean> infos = HeadManager.getInstance().getHeadInfos();
        // Requires at least one stored head, because index 0 supplies the gender that onResume
        // later compares against.
        gender = infos.get(0).gender;
        isWatermark = getIntent().getBooleanExtra("isWatermark", true);
        packName = getIntent().getStringExtra("packname");
        socialDetail = getIntent().getParcelableExtra("bean");
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyViewListerner myViewListerner = new MyViewListerner();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gifcreate);

        // Starts the ads SDK. The completion callback ignores the status, and ads are loaded later
        // through InterstitialAdUtil.
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });
        watermarkView = findViewById(R.id.rlt_watermark);

        bgRecycler=findViewById(R.id.change_bg_recyclerview);
        filterIcon = findViewById(R.id.img_filter);
        filterMenuLayout = findViewById(R.id.rlt_allmenu_filter);
        filterOpenIcon = findViewById(R.id.filter_open);

        storeButton = findViewById(R.id.btn_store);

        // The store button runs onStoreShare, and the filter icon opens the filter menu (menuState
        // 2).
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStoreShare();
            }
        });
        filterOpenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterMenu();
            }
        });

        cartoonIcon = findViewById(R.id.img_cartoon);
        emotionIcon = findViewById(R.id.img_emotion);
        emotionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmotionMenu();
            }
        });
        cartoonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCartoonMenu();
            }
        });


        cartoonChooseView = findViewById(R.id.cartoonchooseview);
        cartoonChooseView.setViewListerner(new CartoonChooseViewListerner() {
            @Override
            public void onViewReady() {
                // When the cartoon chooser is ready it starts sign-in. Only a successful sign-in
                // reloads its content, and failures are ignored.
                SSLoginActUtil.INSTANCE.startSignIn(GifCreateActivity.this, new SSLoginUtil.SSLoginListerner() {
                    @Override
                    public void onSuccess() {
                        cartoonChooseView.reloadContent();
                    }

                    @Override
                    public void onFail(int reason) {

                    }
                });
            }

            @Override
            public void onError(String keyword) {
                // setSearchKeyword reopens the search field with this keyword, or closes the field
                // when the keyword is null.
                setSearchKeyword(keyword);
            }

            @Override
            public void onItemTapped(@NotNull UICartoonBean cartoonItem) {
                // Cartoons are added as image items of resourceType 1, which shareGifResult
                // accepts for the community share. Past the item limit, only a toast appears.
                if (drawControl.canAddMore()) {
                    DrawBean drawBean = new DrawBean();
                    drawBean.resourceType = 1;
                    drawBean.resourceCode = cartoonItem.getCaricatureCode();
                    drawControl.addDrawItem(false, cartoonItem.getMRenderSmallPath(), drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                    // For a subscriber, the watermark is hidden once any item is on the canvas.
                    if (drawControl.getGifViews() != null && drawControl.getGifViews().size() > 0) {
                        if (GoogleSubscriptionUtil.isSubscribed()) {
                            watermarkView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showToast(R.string.sign_activity_stickers_reach_limit);
                }
            }

            @Override
            public void onItemResolved(@NotNull UICartoonBean cartoonItem, @NotNull Function1<? super UICartoonBean, Unit> applyToCanvas) {
                // applyToCanvas runs only after an interstitial ad has been dismissed; see
                // showAdThenApply.
                showAdThenApply(cartoonItem, applyToCanvas);
            }
        });
        headLayout = findViewById(R.id.rlt_head);
        headImage = findViewById(R.id.img_head);
        allMenuLayout = findViewById(R.id.rlt_allmenu);
        // Opens head management. When the user returns, onResume refreshes the head icon and, if
        // the gender changed, the cartoons.
        headLayout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                Intent intent = new Intent(GifCreateActivity.this, HeadManageAct.class);
                startActivity(intent);
            }
        });


        bgImageView = findViewById(R.id.imgbg);

        formalButton = findViewById(R.id.btn_formal);

        searchRlt = findViewById(R.id.rlt_search);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClicked();
            }
        });

        emoticonView = findViewById(R.id.allemoticonview);
        emoticonView.setViewListerner(new EmotionChooseViewListerner() {
            @Override
            public void onTextSearched(@Nullable String keyWord) {
            }

            // Selecting goes through the ad-gated onEmoticonLocked path, while a preview tap adds
            // the emoticon directly through onEmoticonClick.
            @Override
            public void onEmoticonSelected(@NotNull UIEmoticonBean emoticon) {
                myViewListerner.onEmoticonLocked(emoticon);
            }

            @Override
            public void onEmoticonPreview(@NotNull UIEmoticonBean emoticon) {
                myViewListerner.onEmoticonClick(emoticon);
            }

            @Override
            public void onLoginRequired() {
                SSLoginActUtil.INSTANCE.startSignIn(GifCreateActivity.this, new SSLoginUtil.SSLoginListerner() {
                    @Override
                    public void onSuccess() {
                        emoticonView.reloadFavorites();
                    }

                    @Override
                    public void onFail(int reason) {
                    }
                });
            }
        });
        drawContainer = findViewById(R.id.container_draw);

        // DrawControl is created in code. addView gives it the container's RelativeLayout params,
        // which initBGBitmap later casts and resizes, so it must be added before
        // loadBackgroundAndItems.
        drawControl = new DrawControl(this);
        drawControl.setDrawContorlListener(this);
        drawContainer.addView(drawControl);

        // First load of the emoticon list. onResume and request 1232 reload it later.
        emoticonView.reloadCurrentChannel();

        showType = getIntent().getIntExtra("showtype", 0);

        initSearchViews();
        refreshHeadImage();

        // showType 0 opens the cartoon tab and anything else opens the emoticon tab. performClick
        // runs the matching show*Menu, which also resets search and returns to the sticker menu.
        if (showType == 0) {
            cartoonIcon.performClick();
        } else {
            emotionIcon.performClick();
        }

        //bg
        if (socialDetail == null) {
            // Without a remix, the background comes from the "pic" extra and the cartoon chooser
            // starts with its default search.
            bgImagePath = getIntent().getStringExtra("pic");
            cartoonChooseView.loadDefaultSearch();

        } else {
            // For a remix, the background and the cartoon list come from the social detail. Each
            // item's resource code is kept in socialResCodes in the same order.
            bgImagePath = socialDetail.getOriginalBgImg();
            socialId = socialDetail.getId();
            ArrayList<UICartoonBean> beans = new ArrayList<>();
            for (int i = 0; i < socialDetail.getItems().size(); i++) {
                UICartoonBean uiCartoonBean = new UICartoonBean();
                SocialResrouce cartoonItem = socialDetail.getItems().get(i).getResource();
                uiCartoonBean.setCaricatureCode(cartoonItem.getResourceCode());
                uiCartoonBean.setFileName(cartoonItem.getFileName());
                uiCartoonBean.setFilePathBig(cartoonItem.getFilePathBig());
                uiCartoonBean.setFilePathSmall(cartoonItem.getFilePathSmall());
                uiCartoonBean.setHeadGender(cartoonItem.getHeadGender());
                uiCartoonBean.setNeedPayView(cartoonItem.getNeedPayView());
                uiCartoonBean.setNeedPayHD(cartoonItem.getNeedPayView());
                beans.add(uiCartoonBean);
                socialResCodes.add(socialDetail.getItems().get(i).getResource().getResourceCode());
            }
            cartoonChooseView.setAdapter4Social(beans);
        }
        // Runs last, after the views, drawControl and bgImagePath are all set.
        loadBackgroundAndItems();
    }

    void onLayoutReady() {
    }

    /**
     * Scales the decoded background to fit the screen while keeping its aspect ratio, then sizes
     * and centres both drawControl and bgImageView to the result. A null bitmap from a failed
     * decode throws on the first line.
     */
    void initBGBitmap(Bitmap originalBitmap) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        // The unscaled size is kept for the export matrices and for the 240-pixel check in
        // shareGifResult.
        bgWidth = width;
        bgHeight = height;

        int heightStart = 0, widthStart = 0;
        float scall;
        int screenWidth = ScreenConstants.getScreenWidth();
        int screenHeight = ScreenConstants.getScreenHeight();

        // A picture relatively wider than the screen fits the width; otherwise it fits the height.
        // Example: 2000x1000 on a 1080x1920 screen gives 2.0 > 0.5625, so the scale is 0.54 and
        // the canvas is 1080x540.
        if (width * 1.0F / height > screenWidth * 1.0F / screenHeight) {
            scall = screenWidth * 1.0F / width;
            widthStart = (int) (width - (screenWidth * 1.0F / scall)) / 2;
        } else {
            scall = screenHeight * 1.0F / height;
            heightStart = (int) (height - (screenHeight * 1.0F / scall)) / 2;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scall, scall);
        // createBitmap with the scale matrix and filtering on produces the resized copy, and its
        // size becomes the canvas size.
        bgBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
        canvasHeight = bgBitmap.getHeight();
        canvasWidth = bgBitmap.getWidth();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) drawControl.getLayoutParams();
        lp.width = bgBitmap.getWidth();
        lp.height = bgBitmap.getHeight();
        // Both views get the same size and centring, so canvas pixels and background pixels line
        // up.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawControl.setLayoutParams(lp);
        drawControl.setDrawSize(lp.width, lp.height, 0);

        RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
        bgLp.width = bgBitmap.getWidth();
        bgLp.height = bgBitmap.getHeight();
        bgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bgImageView.setLayoutParams(bgLp);
        bgImageView.setImageBitmap(bgBitmap);
    }

    //region Head Image Part

    final void refreshHeadImage() {
        // With no current head, the default drawable shows. If a head exists but its cached icon
        // is missing, the default shows first and SSRenderUtil is asked to render the icon into
        // headImage.
        HeadInfoBean headInfoBeanCurrent = HeadManagerUtil.getCurrentHead();
        if (headInfoBeanCurrent == null) {
            headImage.setImageResource(R.drawable.k_headdefault);

        } else {
            Bitmap headbitmap = HeadManager.getInstance().GetHeadIcon(headInfoBeanCurrent.headUID);
            if (headbitmap != null) {
                headImage.setImageBitmap(headbitmap);
            } else {
                headImage.setImageResource(R.drawable.k_headdefault);
                SSRenderUtil.INSTANCE.showHeadIcon(headInfoBeanCurrent.headUID, "avatar_rgba.dat", true, true, headImage, null);
            }
        }
    }

    //endregion

    //region Draw Control Part

    @Override
    public void onSelectionChanged() {
        // While both menus are hidden (state 0), it restores the saved one: previousMenu 1 goes
        // through hideFilterMenu and anything else through showFilterMenu. While a menu is shown,
        // it saves the state, hides the keyboard and hides both menus. Example: with the filter
        // menu open (2), one selection change hides everything and the next reopens the filter
        // menu.
        if (menuState != 1 && menuState != 2) {
            if (previousMenu == 1) {
                hideFilterMenu();
            } else {
                showFilterMenu();
            }
        } else {
            previousMenu = menuState;
            hideKeyboard();
            hideAllMenus();
        }


    }

    @Override
    public void onDrawItemSelected(DrawBean drawBean, String resourcePath) {
    }

    /**
     * Can only show the watermark, never hide it. It does so when the canvas holds no items and
     * isWatermark is set.
     */
    @Override
    public void updateGifTip() {
        if ((drawControl.getGifViews() == null || drawControl.getGifViews().size() == 0) && isWatermark) {
            watermarkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDrawPrepared() {

    }

    //endregion

    void addEmoticon(final UIEmoticonBean item) {
        // Emoticons are rendered with render type 1 and added as GIF items of resourceType 2 with
        // a null matrix. The loading dialog is dismissed on both success and failure. resourceType
        // 2 later makes shareGifResult turn off the community share.
        if (drawControl.canAddMore()) {
            UIUtil.getInstance().showLoading(this, null);
            SSRenderBean renderBean = item.toSSRenderBean();
            renderBean.setRenderType(1);
            SSRenderUtil.INSTANCE.renderManage(context, renderBean, false, true,
                    false, true, true, new SSRenderManage.SSRenderManageListener() {
                        @Override
                        public void onThumOK(String thum) {

                        }

                        @Override
                        public void onSuccess(String Path) {
                            DrawBean drawBean = new DrawBean();
                            drawBean.matrix = null;
                            drawBean.resourceType = 2;
                            drawBean.resourceCode = item.getResourceCode();
                            drawControl.addDrawItem(false, Path, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                            UIUtil.getInstance().dismissDialog();
                        }

                        @Override
                        public void onFail() {
                            UIUtil.getInstance().dismissDialog();
                        }
                    });
        } else {
            showToast(R.string.sign_activity_stickers_reach_limit);
        }
    }

    /**
     * An empty field resets the search UI. Any other text goes to the cartoon chooser when
     * showType is 0, and to the emoticon view otherwise.
     */
    void performSearch() {
        String keyWord = searchEdit.getText().toString();
        hideKeyboard();
        if (TextUtils.isEmpty(keyWord)) {
            resetSearchUi();
        } else {
            if (showType == 0) {
                cartoonChooseView.searchKeyword(keyWord);
            } else {
                emoticonView.searchKeyword(keyWord);
            }
        }
    }

    /**
     * A label tap searches directly and leaves the search field text unchanged.
     */
    void searchLabel(String label) {
        hideKeyboard();
        if (showType == 0) {
            cartoonChooseView.searchKeyword(label);
        } else {
            emoticonView.searchKeyword(label);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the IME search action; other actions fall through to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            performSearch();
            return true;
        }
        return false;
    }

    /**
     * A non-null keyword, even "", opens the search field with that text, while null closes it and
     * hides the keyboard. Both paths clear the label highlight by setting selectedPosition to -1.
     */
    void setSearchKeyword(String keyword) {
        if (keyword != null) {
            searchEdit.setText(keyword);
            searchLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            if (labelsAdapter != null) {
                labelsAdapter.selectedPosition = -1;
                labelsAdapter.notifyDataSetChanged();
            }
        } else {
            searchEdit.setText("");
            searchLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            if (labelsAdapter != null) {
                labelsAdapter.selectedPosition = -1;
                labelsAdapter.notifyDataSetChanged();
            }
            hideKeyboard();
        }
    }

    /**
     * Bridges emoticon chooser events to this activity: a preview tap adds the emoticon at once,
     * and a locked emoticon goes through an ad first.
     */
    class MyViewListerner extends SetViewListener {

        @Override
        public void onEmoticonClick(UIEmoticonBean item) {
            addEmoticon(item);
        }

        @Override
        public void onEmoticonLocked(UIEmoticonBean item) {
            // With a loaded ad: show it, add the emoticon once it is dismissed, do nothing if it
            // fails to show, and start loading the next ad. Without one: request a load, show a
            // failure toast and open the subscription screen instead.
            if (CrashApplicationLike.interstitialAd != null) {
                CrashApplicationLike.interstitialAd.show(GifCreateActivity.this);
                CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        addEmoticon(item);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
                InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
            } else {
                InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
                new SystemBlackToast(GifCreateActivity.this, getString(R.string.remove_watermark_fail)).show();
                SubscriptionActivity.launch(GifCreateActivity.this);
            }
        }
    }

    /**
     * Uses the same ad gate as onEmoticonLocked, but after the ad closes it invokes applyToCanvas
     * with the cartoon.
     */
    void showAdThenApply(UICartoonBean item, Function1<? super UICartoonBean, Unit> applyToCanvas) {
        if (CrashApplicationLike.interstitialAd != null) {
            CrashApplicationLike.interstitialAd.show(this);
            CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    applyToCanvas.invoke(item);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            });
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
        } else {
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
            new SystemBlackToast(GifCreateActivity.this, getString(R.string.remove_watermark_fail)).show();
            SubscriptionActivity.launch(GifCreateActivity.this);
        }
    }

    /**
     * Hides the search field and clears the emoticon search with null. The cartoon chooser's
     * search is left as it is.
     */
    void resetSearchUi() {
        searchLayout.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        emoticonView.searchKeyword(null);
    }

    /**
     * Checks labels one at a time, in series. For the head label it searches emoticons and then
     * cartoons, records hits in searchLabels and foundLabels, removes the label from the front of
     * the caller's list and recurses; failures still advance. When the list is empty, it rebuilds
     * the label row. Example: ["a","b"] makes four requests in order, then calls
     * refreshSearchLabels once.
     */
    void searchNextLabel(final List<String> labels) {
        if (labels.size() > 0) {
            final String currentLabel = labels.get(0);
            SSDataProvider.INSTANCE.requestSearchEmoticons(this, currentLabel, HeadManagerUtil.getSearchRequestGendersPre(0), new SSDataProvider.OnGetSearchedEmoticonsListerner() {
                @Override
                public void onSuccess(@NotNull List<UIEmoticonBean> response) {
                    if (response.size() > 0) {
                        searchLabels.add(currentLabel);
                    }
                    SSDataProvider.INSTANCE.requestSearchCartoons(GifCreateActivity.this, currentLabel, HeadManagerUtil.getSearchRequestGendersPre(1), 100, new SSDataProvider.OnGetSearchedCartoonListerner() {
                        @Override
                        public void onSuccess(@NotNull List<UICartoonBean> response) {
                            if (response.size() > 0) {
                                foundLabels.add(currentLabel);
                            }
                            // The label is removed only after both requests finish, so
                            // labels.get(0) remains the label in flight.
                            labels.remove(0);
                            searchNextLabel(labels);
                        }

                        @Override
                        public void onFail(@Nullable ServerErrorTypes serverErrorTypes) {
                            labels.remove(0);
                            searchNextLabel(labels);
                        }
                    });
                }

                @Override
                public void onFail(@Nullable ServerErrorTypes serverErrorTypes) {

                    SSDataProvider.INSTANCE.requestSearchCartoons(GifCreateActivity.this, currentLabel, HeadManagerUtil.getSearchRequestGendersPre(1), 100, new SSDataProvider.OnGetSearchedCartoonListerner() {
                        @Override
                        public void onSuccess(@NotNull List<UICartoonBean> response) {
                            if (response.size() > 0) {
                                foundLabels.add(currentLabel);
                            }
                            labels.remove(0);
                            searchNextLabel(labels);
                        }

                        @Override
                        public void onFail(@Nullable ServerErrorTypes serverErrorTypes) {
                            labels.remove(0);
                            searchNextLabel(labels);
                        }
                    });
                }
            });

        } else {
            refreshSearchLabels();
        }
    }

    /**
     * Takes the active tab's label list by reference. An empty list leaves the row and adapter as
     * they were; otherwise a new horizontal adapter replaces the old one.
     */
    void refreshSearchLabels() {
        List<String> newList = new ArrayList<>();
        if (showType == 0) {
            newList = foundLabels;
        } else {
            newList = searchLabels;
        }

        if (newList.size() > 0) {
            labelsRecycler = findViewById(R.id.lv_searchlabels);
            labelsRecycler.setVisibility(View.VISIBLE);
            labelsAdapter = new KeyLabelsAdapter(this, newList, new KeyLabelsAdapter.OnLabelClickListerner() {
                @Override
                public void onLabelClick(String label) {
                    searchLabel(label);
                }
            });
            LinearLayoutManager lm = new LinearLayoutManager(this);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            labelsRecycler.setLayoutManager(lm);

            labelsRecycler.setAdapter(labelsAdapter);
        }
    }

    /**
     * Switching to emoticons clears the search, returns to the sticker menu (menuState 1) and
     * shows the emoticon tab's label row.
     */
    void showEmotionMenu() {
        showType = 1;
        resetSearchUi();
        hideFilterMenu();

        emoticonView.setVisibility(View.VISIBLE);
        cartoonChooseView.setVisibility(View.GONE);
        cartoonIcon.setImageResource(R.drawable.cameramap_comic_icon);
        emotionIcon.setImageResource(R.drawable.cameramap_expression_selected_icon);
        filterOpenIcon.setImageResource(R.drawable.cameramap_filter_1_icon);
        refreshSearchLabels();
    }


    /**
     * The cartoon counterpart of showEmotionMenu. It sets showType 0, so searches and labels
     * target the cartoon chooser.
     */
    void showCartoonMenu() {
        showType = 0;
        resetSearchUi();
        hideFilterMenu();

        emoticonView.setVisibility(View.GONE);
        cartoonChooseView.setVisibility(View.VISIBLE);
        cartoonIcon.setImageResource(R.drawable.cameramap_comic_selected_icon);
        emotionIcon.setImageResource(R.drawable.cameramap_expression_icon);
        filterOpenIcon.setImageResource(R.drawable.cameramap_filter_1_icon);
        refreshSearchLabels();
    }

    /**
     * Sets menu state 2. hideFilterMenu sets 1 and hideAllMenus sets 0, and onSelectionChanged
     * depends on these values.
     */
    void showFilterMenu() {
        allMenuLayout.setVisibility(View.GONE);
        filterMenuLayout.setVisibility(View.VISIBLE);
        menuState = 2;
        cartoonIcon.setImageResource(R.drawable.cameramap_comic_icon);
        emotionIcon.setImageResource(R.drawable.cameramap_expression_icon);
        filterOpenIcon.setImageResource(R.drawable.cameramap_filter_selected_icon);
    }

    void hideFilterMenu() {
        filterMenuLayout.setVisibility(View.GONE);
        allMenuLayout.setVisibility(View.VISIBLE);
        menuState = 1;
    }

    void hideAllMenus() {
        allMenuLayout.setVisibility(View.GONE);
        filterMenuLayout.setVisibility(View.GONE);
        menuState = 0;
    }

    /**
     * With an empty canvas, the current bitmap is saved straight away and the share screen opens
     * with request code 1000, so onActivityResult closes this editor when the user returns. With
     * items on the canvas, it goes through saveAndShare.
     */
    void onShareClicked() {
        FBEvent.logEvent(FBEventTypes.Camera_share);
        if (drawControl.getGifViews() == null || drawControl.getGifViews().size() == 0) {
            ComicSaveHelper.saveComic(currentBitmap, null, new ComicSaveHelper.ComicSaveHelperListerner() {
                @Override
                public void onSaveSuc(String path) {
                    ComicSaveHelper.addToGallery(path, GifCreateActivity.this);
                    Intent intent = new Intent(GifCreateActivity.this, ShareActivity3.class);
                    intent.putExtra("save", true);
                    intent.putExtra("from", "camera");
                    intent.putExtra("sharePath", path);
                    intent.putExtra("zazzle_path", "");
                    intent.putExtra("isHaveEmotion", false);
                    startActivityForResult(intent, 1000);
                }

                @Override
                public void onSaveErr(String err) {
                    // An error re-enables saving. An empty error string means there is no message
                    // to show.
                    canSave = true;
                    if (TextUtils.isEmpty(err)) {
                        return;
                    }
                    new SystemBlackToast(GifCreateActivity.this, err);
                }
            });
        } else {
            if (mode == 1) {
                saveAndShare();
            }
        }
    }

    void saveAndShare() {
        // clearSelection runs before the processing dialog. The save itself starts only once the
        // dialog reports it is showing.
        if (!canSave) return;
        // The flag is cleared before the dialog appears and restored by cancel and by every save
        // callback below, so repeated taps are ignored while a save runs.
        canSave = false;
        drawControl.clearSelection();
        UIUtil.getInstance().showProcessing(this, getResources().getString(R.string.loading_save), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ComicSaveHelper.cancelSave();
                canSave = true;
            }
        }, new OnLoadingShowCallback() {
            @Override
            public void onLoadingShow(CommunityNotificationDialog communityNotificationDialog) {
                // A target package from the "packname" extra gets the saved file shared straight
                // to it. The last argument is true for non-subscribers.
                if (!TextUtils.isEmpty(packName)) {
                    // The scale comes from getFixScall, which also stores it in fixScale.
                    ComicSaveHelper.saveForShare(currentBitmap, getFixScall(currentBitmap), communityNotificationDialog, new ComicSaveHelper.ComicSaveHelperListerner() {
                        @Override
                        public void onSaveErr(String err) {
                            UIUtil.getInstance().dismissDialog();
                            canSave = true;
                            if (TextUtils.isEmpty(err)) {
                                return;
                            }
                            new SystemBlackToast(GifCreateActivity.this, err);
                        }

                        @Override
                        public void onSaveSuc(String path) {
                            UIUtil.getInstance().dismissDialog();
                            ComicSaveHelper.addToGallery(path, GifCreateActivity.this);
                            ShareManager.shareImageToPackage(GifCreateActivity.this, path, packName);
                            drawControl.invalidate();
                            showToast(R.string.comics_removelogo_saved);
                            canSave = true;
                        }
                    }, !GoogleSubscriptionUtil.isSubscribed());
                } else if (GoogleSubscriptionUtil.isSubscribed()) {
                    // Without a package, subscribers and non-subscribers use separate save calls.
                    // Both yield three paths and continue into shareGifResult.
                    ComicSaveHelper.saveSubscribed(GifCreateActivity.this, currentBitmap, getFixScall(currentBitmap), new ComicSaveHelper.ComicSaveHelperListerner2() {
                        @Override
                        public void onSaveErr(String err) {
                            UIUtil.getInstance().dismissDialog();
                            canSave = true;
                            if (TextUtils.isEmpty(err)) {
                                return;
                            }
                            new SystemBlackToast(GifCreateActivity.this, err);
                        }

                        @Override
                        public void onSaveSuc(String photoPath, String photoPathKeep, String thumbPath) {
                            UIUtil.getInstance().dismissDialog();
                            shareGifResult(photoPath, photoPathKeep, thumbPath);
                            drawControl.invalidate();
                            canSave = true;
                        }
                    });
                } else {
                    ComicSaveHelper.saveUnsubscribed(GifCreateActivity.this, currentBitmap, getFixScall(currentBitmap), new ComicSaveHelper.ComicSaveHelperListerner2() {
                        @Override
                        public void onSaveErr(String err) {
                            UIUtil.getInstance().dismissDialog();
                            canSave = true;
                            if (TextUtils.isEmpty(err)) {
                                return;
                            }
                            new SystemBlackToast(GifCreateActivity.this, err);
                        }

                        @Override
                        public void onSaveSuc(String photoPath, String photoPathKeep, String thumbPath) {
                            UIUtil.getInstance().dismissDialog();
                            shareGifResult(photoPath, photoPathKeep, thumbPath);
                            drawControl.invalidate();
                            canSave = true;
                        }
                    });
                }
            }
        });

    }

    /**
     * Saves for the store flow and hands the file to ZazzleUtil.doStore after adding it to the
     * gallery. An empty canvas goes through saveComic; otherwise the selection is cleared and the
     * image saved at scale 1.0 with no dialog. Every callback here restores canSave.
     */
    void onStoreShare() {
        if (!canSave) return;
        canSave = false;
        FBEvent.logEvent(FBEventTypes.Camera_share);
        if (drawControl.getGifViews() == null || drawControl.getGifViews().size() == 0) {
            ComicSaveHelper.saveComic(currentBitmap, null, new ComicSaveHelper.ComicSaveHelperListerner() {
                @Override
                public void onSaveErr(String err) {
                    canSave = true;
                    if (TextUtils.isEmpty(err)) {
                        return;
                    }
                    new SystemBlackToast(GifCreateActivity.this, err);
                }

                @Override
                public void onSaveSuc(String path) {
                    ComicSaveHelper.addToGallery(path, GifCreateActivity.this);
                    ZazzleObject pict = new ZazzleObject(path);
                    ZazzleUtil zazzleUtil = new ZazzleUtil(GifCreateActivity.this, pict, null, false, true);
                    zazzleUtil.doStore();

                    canSave = true;

                }
            });
        } else {
            drawControl.clearSelection();
            ComicSaveHelper.saveForShare(currentBitmap, 1.0F, null, new ComicSaveHelper.ComicSaveHelperListerner() {
                @Override
                public void onSaveErr(String err) {
                    UIUtil.getInstance().dismissDialog();
                    canSave = true;
                    if (TextUtils.isEmpty(err)) {
                        return;
                    }
                    new SystemBlackToast(GifCreateActivity.this, err);
                }

                @Override
                public void onSaveSuc(String path) {
                    UIUtil.getInstance().dismissDialog();
                    ComicSaveHelper.addToGallery(path, GifCreateActivity.this);
                    ZazzleObject pict = new ZazzleObject(path);
                    ZazzleUtil zazzleUtil = new ZazzleUtil(GifCreateActivity.this, pict, null, false, true);
                    zazzleUtil.doStore();
                    drawControl.invalidate();
                    canSave = true;

                }
            }, false);
        }
    }

    /**
     * When either side exceeds 800, returns the scale that maps the shorter side to 800: 800 / h
     * when h < w, otherwise 800 / w. Otherwise returns 1.0. Examples: 1600x1200 and 1200x1600 both
     * give 0.667, 900x400 gives 2.0 and 600x600 gives 1.0.
     */
    float getFixScall(Bitmap sourceBitmap) {
        float scall = 1.0F;
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        if (w > 800 || h > 800) {
            scall = 800.0F / w;
            if (h < w) {
                scall = 800.0F / h;
            }
        }
        fixScale = scall;
        return scall;
    }

    /**
     * The field must have focus before showSoftInput can attach the keyboard to it.
     */
    void showKeyboard() {
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, 0);
    }

    void initSearchViews() {
        searchButton = findViewById(R.id.btn_search);
        searchClearButton = findViewById(R.id.btn_search_clear);
        searchLayout = findViewById(R.id.llt_search);
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(GifCreateActivity.this);
        // The search button opens an empty search field and the keyboard.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchKeyword("");
                showKeyboard();
            }
        });
        // Clearing empties the field and the label highlight. performSearch then sees empty text
        // and resets the search UI.
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                if (labelsAdapter != null) {
                    labelsAdapter.selectedPosition = -1;
                    labelsAdapter.notifyDataSetChanged();
                }
                performSearch();
            }
        });
    }

    /**
     * Any failure while hiding the keyboard is ignored.
     */
    void hideKeyboard() {
        try {
            ((InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Needs bgBitmap, because the first filter item wraps it. Selecting index 0 and copying its
     * preview into currentBitmap makes the unfiltered background the saved image until a filter
     * renders.
     */
    void initFilterRecycler() {
        initFilters();
        bgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new MyAdapter();
        bgRecycler.setAdapter(filterAdapter);
        bgRecycler.addItemDecoration(new SpaceItemDecoration(15));
        filterAdapter.selectFilter(0);
        currentBitmap = filterItems.get(0).previewBitmap;
    }

    /**
     * Creates only the no-filter entry. filterType -1 makes the adapter show bgBitmap as its
     * thumbnail, and filterId -1 is what shareGifResult reports when this entry is selected.
     */
    void initFilters() {
        filterItems = new ArrayList<>();
        FilterItem original = new FilterItem(bgBitmap, -1, getString(R.string.camera_filter_nofilter_text), false, -1);
        filterItems.add(original);
    }

    /**
     * Adds spacing pixels to the left of every item except the first, so gaps appear only between
     * thumbnails.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = spacing;
            }
        }
    }

    public interface IRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    private IRecyclerItemClickListener itemClickListener = new IRecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }
    };

    /**
     * One filter entry. filterType is a drawable resource id for the thumbnail, or negative to use
     * bgBitmap. filterId goes to ImageFilter.processImage in FilterRenderRunnable, previewBitmap
     * holds the rendered result, and selected drives the border.
     */
    public class FilterItem {
        public int filterType;
        public Bitmap previewBitmap;
        public String filterName;
        public boolean selected;
        public int filterId;

        FilterItem(Bitmap previewBitmap, int filterType, String filterName, boolean selected, int filterId) {
            this.filterType = filterType;
            this.previewBitmap = previewBitmap;
            this.filterName = filterName;
            this.selected = selected;
            this.filterId = filterId;
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private MyAdapter() {
        }

        /**
         * For an index in range, exactly one item ends up selected; an index outside the list
         * clears them all.
         */
        private void selectFilter(int index) {
            for (int i = 0; i < filterItems.size(); i++) {
                filterItems.get(i).selected = index == i;
            }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public RoundedImageView thumbnail;

            public MyViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.recycler_filter_type);
                titleText = view.findViewById(R.id.recycler_filter_text);
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (filterItems.get(position).filterType < 0) {
                holder.thumbnail.setImageBitmap(bgBitmap);
            } else {
                holder.thumbnail.setImageResource(filterItems.get(position).filterType);
            }
            holder.titleText.setText(filterItems.get(position).filterName);
            // The selected filter gets a blue border and the others a transparent one.
            if (filterItems.get(position).selected) {
                holder.thumbnail.setBorderColor(Color.BLUE);
            } else {
                holder.thumbnail.setBorderColor(Color.TRANSPARENT);
            }
            // Taps are forwarded to itemClickListener with the bound position.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(GifCreateActivity.this).inflate(R.layout.recyclerview_filter_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return filterItems.size();
        }
    }

    /**
     * On return, for example from HeadManageAct, reloads the emoticon channel and the head icon.
     * Cartoons reload only when the first head's gender has changed and the cartoon tab is active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (emoticonView != null) {
            emoticonView.reloadCurrentChannel();
        }
        refreshHeadImage();
        ArrayList<HeadInfoBean> infos = HeadManager.getInstance().getHeadInfos();
        int g = infos.get(0).gender;
        if (gender != g) {
            gender = g;
            if (showType == 0) {
                cartoonChooseView.reloadContent();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the bean for the share screen. The saved image is decoded only to read its size,
     * using the keep path for subscribers, and is then recycled. smartView starts true and any
     * single check turns it off.
     */
    void shareGifResult(String currentPhotoPath, String currentPhotoPathKeep, String thumbPath) {
        Intent intent = new Intent(this, GifCreateShareAct.class);
        Bitmap bm;
        if (GoogleSubscriptionUtil.isSubscribed()) {
            bm = BitmapFactory.decodeFile(currentPhotoPathKeep);
        } else {
            bm = BitmapFactory.decodeFile(currentPhotoPath);
        }
        int w = bm.getWidth();
        int h = bm.getHeight();
        bm.recycle();
        boolean smartView = true;
        String msg = null;
        // The first check is the aspect ratio, above 2.3 either way. Example: a 1000x400 save has
        // a ratio of 2.5 and is turned off.
        if (w * 1.0F / h > 2.3F || h * 1.0F / w > 2.3F) {
            smartView = false;
        }

        if (drawControl.getGifViews().size() != 0) {
            for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                // Any item that is not resourceType 1, such as an emoticon, also sets the message
                // that setCover carries.
                if (drawControl.getGifViews().get(i).drawBean == null || drawControl.getGifViews().get(i).drawBean.resourceType != 1) {
                    msg = getString(R.string.mojiworld_remixpage_share_nocontent);
                    smartView = false;
                }
                if (drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00521009800170")
                        || drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00500010802241")
                        || drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00100010802291")) {
                    smartView = false;
                }
            }
            // An unchanged remix is turned off: same item count, and every canvas code found in
            // socialResCodes. Example: remix codes [A, B] with canvas A, B give equalCount 2 and
            // are off, while canvas A, C gives 1. Duplicates count as well, so canvas A, A also
            // gives 2.
            if (drawControl.getGifViews().size() == socialResCodes.size()) {
                int equalCount = 0;

                for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                    if (socialResCodes.contains(drawControl.getGifViews().get(i).drawBean.resourceCode)) {
                        equalCount++;
                    }
                }
                if (equalCount == socialResCodes.size()) {
                    smartView = false;
                }
            }
        } else {
            smartView = false;
        }
        // A background under 240 pixels on either original side is turned off too.
        if (bgHeight < 240 || bgWidth < 240) {
            smartView = false;
        }
        GifCreateShareBean bean = new GifCreateShareBean();
        bean.setTitle(currentPhotoPath);
        bean.setSummary(currentPhotoPathKeep);
        bean.setTag(thumbPath);
        bean.setEnabled(smartView);
        bean.setCover(msg);
        // Only an enabled bean carries layout data. The saved image height and width go into
        // setDuration and setFrameRate, and the original background size into setHeight and
        // setWidth, so readers of the bean must use those same fields.
        if (smartView) {
            bean.setDuration(h);
            bean.setHeight(bgHeight);
            bean.setFrameRate(w);
            bean.setWidth(bgWidth);

            ArrayList<String> labels = new ArrayList<>();
            if (foundLabels != null) {
                labels.addAll(foundLabels);
            }

            bean.setImagePaths(labels);
            bean.setGifPath(bgImagePath);
            bean.setMode(socialId);
            // The last selected filter wins, and -1 means none is selected.
            int selectedFilterId = -1;
            for (int i = 0; i < filterItems.size(); i++) {
                if (filterItems.get(i).selected) {
                    selectedFilterId = filterItems.get(i).filterId;
                }
            }
            bean.setSelectedIndex(selectedFilterId);

            ArrayList<SocialSend_ResourceItem> items = new ArrayList<>();
            // Each item's matrix is copied and scaled by bgWidth / canvasWidth into
            // original-background pixels, with width bgWidth recorded. This is the inverse of the
            // scaling loadBackgroundAndItems applies when reading a remix. Example: bgWidth 2000
            // and canvasWidth 1080 give a scale of about 1.85. The list index becomes the layer.
            for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                DrawGifView gifView = drawControl.getGifViews().get(i);
                SocialSend_ResourceItem item = new SocialSend_ResourceItem();
                item.setResourceCode(gifView.drawBean.resourceCode);
                item.setResourceType(gifView.drawBean.resourceType);
                SocialSend_ItemMatrixLayoutStructure structure = new SocialSend_ItemMatrixLayoutStructure();
                structure.setLayer(i);
                structure.setFlip(gifView.flip);
                structure.setWidth(bgWidth);
                Matrix matrix = new Matrix();
                gifView.transformHelper.copyMatrixTo(matrix);
                float scall = bgWidth * 1.0F / canvasWidth;
                matrix.postScale(scall, scall);
                float[] values = new float[9];
                matrix.getValues(values);
                structure.setMatrixStr(values);
                item.setLayoutStructure(Util.toJSONString(structure));
                items.add(item);
            }
            bean.setResourceItems(items);
        }
        // Started without a request code, so this editor stays open underneath.
        intent.putExtra("from", "camera");
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    void showToast(int id) {
        new SystemBlackToast(this, getResources().getString(id));
    }
}
