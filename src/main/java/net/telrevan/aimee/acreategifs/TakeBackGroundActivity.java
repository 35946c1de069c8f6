/*
 * An editor screen that lays rendered cartoon and emoticon stickers over a background photo, lets
 * the user swap the heads on a selected sticker, and saves or shares the result. onCreate takes
 * the background path from a social remix payload or the "pic" extra and builds the bottom-sheet
 * pickers. It then calls loadFromIntent, which fits the background to the screen and adds the
 * first stickers to a DrawControl. Sticker matrices live in on-screen background pixels and are
 * converted to original-image pixels (origWidth / bgWidth) whenever the control is rebuilt, for a
 * GIF/image switch or a head re-render, and converted back afterwards. Saving goes through
 * ComicSaveHelper using the static sourceBitmap, with canSave blocking overlapping saves.
 */
package net.telrevan.aimee.acreategifs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.aaheadmanage.HeadManageAct;
import net.telrevan.aimee.aalogin.SSLoginActUtil;
import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.acreategifs.beans.GifCreateShareBean;
import net.telrevan.aimee.acreategifs.views.AllEmoticonNewView;
import net.telrevan.aimee.acreategifs.views.SetViewListener;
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
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter;
import net.telrevan.aimee.emoticon.util.CommonUtils;
import net.telrevan.aimee.set.util.CircleImageViewNew;
import net.telrevan.aimee.share.manager.ShareManager;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.CommunityNotificationDialog;
import net.telrevan.common.loading.OnLoadingShowCallback;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.renderutils.HeadGenderFixUtil;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderManage;
import net.telrevan.renderutils.SSRenderUtil;
import net.telrevan.renderutils.SSRenderUtilNew;

import org.jcodec.common.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TakeBackGroundActivity extends BaseActivity implements DrawControl.DrawContorlListener, TextView.OnEditorActionListener {
    RecyclerView filterRecycler;
    /**
     * Static, so the separate save callback classes can read it through the class. setupFilterList
     * sets it to the screen-fitted background each time the control is rebuilt.
     */
    public static Bitmap sourceBitmap;
    private MyAdapter filterAdapter;
    /**
     * Static copy of the last scale returned by getFixScall.
     */
    public static float fixScale;
    private ArrayList<FilterItem> filterItems;
    /**
     * Target package from the "packname" extra. When it is non-empty, saveImage shares the saved
     * file straight to that package instead of opening the share screen.
     */
    public static String packName;
    /**
     * Static so the static hideKeyboard can reach it; it is assigned in onCreate from the
     * bottom-sheet layout.
     */
    static EditText searchEdit;
    ImageView searchClear;
    LinearLayout addCaricatureLayout;
    private ImageView emotionIcon;
    RelativeLayout headLayout;
    private boolean sheetShown = false;
    private boolean hasEmoticon = false;
    private ImageView subscribeIcon;
    private boolean needSubscribe;
    CircleImageViewNew headImage;
    private ImageView bgImage;
    private RelativeLayout drawContainer;
    /**
     * When true, stickers that can animate are added with the GIF draw type; the value is read
     * from and written to the TAKE_BACKGROUND_IS_VIDEO preference.
     */
    public boolean isVideo = true;
    private DrawControl drawControl;
    TextView imageTab;
    TextView gifTab;
    LinearLayout gifTipLayout;
    private CircularProgressIndicator loadingIndicator;
    int lastState;
    /**
     * Toggled by onSelectionChanged between 0 and 1, with lastState keeping the value from before
     * the reset.
     */
    int callbackState = 1;
    private SocialItemDetail socialDetail;
    private int socialId = 0;
    /**
     * Save guard: saveImage clears it before starting and each success, error or cancel path sets
     * it back to true.
     */
    boolean canSave = true;
    private List<String> cartoonCodes = new ArrayList<>();
    private List<String> emoticonCodes = new ArrayList<>();
    /**
     * Resource codes of the items in the loaded social remix. goToShare compares them with the
     * current stickers to detect an unchanged remix.
     */
    private List<String> selectedCodes = new ArrayList<String>();
    Bitmap scaledBitmap;
    /**
     * origWidth/origHeight are the decoded background size and bgWidth/bgHeight the screen-fitted
     * size; their ratio converts sticker matrices between the two spaces.
     */
    int origWidth, origHeight, bgWidth, bgHeight;
    private CartoonChooseView cartoonChooseView;
    String bgImagePath;
    /**
     * 0 while the cartoon picker is shown and 1 for the emoticon picker; it starts from the
     * "showtype" extra.
     */
    int tabMode;
    private boolean emoticonLoaded = false;
    private int saveMode = 1;
    int gender = -1;
    AllEmoticonNewView emoticonView;
    private BottomSheetDialog bottomSheet;
    private DetailChangeHeadAdapter headAdapter;
    private ArrayList<HeadInfoBean> headInfos;
    private RecyclerView headRecycler;

    /**
     * Builds a list with a single no-filter entry that holds scaledBitmap, with resource id -1 and
     * filter id -1. It must run after initBGBitmap so that it picks up the current scaled
     * background.
     */
    private void initFilters() {
        filterItems = new ArrayList<>();
        FilterItem item = new TakeBackGroundActivity.FilterItem(scaledBitmap, -1, getString(R.string.camera_filter_nofilter_text), false, -1);
        filterItems.add(item);
    }

    /**
     * Fills the head picker for one sticker. When a head is picked, that slot is replaced and
     * renderHeads re-renders the sticker with the new head list.
     */
    private void setupHeadList(DrawBean drawBean) {
        headInfos = new ArrayList<>();

        // A bean that already carries head assignments shares that list. Otherwise a list is
        // derived from the managed heads through HeadGenderFixUtil, using the bean's headGender
        // and passing the head count for both count arguments.
        if (drawBean.headInfos != null) {
            headInfos = drawBean.headInfos;
        } else {
            int count = HeadManager.getInstance().getHeadInfos().size();
            headInfos.addAll(HeadGenderFixUtil.INSTANCE.fixHeadInfos(drawBean.headGender, count, count));
        }


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout, position 0 is drawn at the bottom of the vertical list.
        manager.setReverseLayout(true);
        headRecycler.setLayoutManager(manager);
        headRecycler.setHasFixedSize(true);
        headRecycler.setNestedScrollingEnabled(true);
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        DetailChangeHeadAdapter.DetailChangeHeadListener listener =
                new DetailChangeHeadAdapter.DetailChangeHeadListener() {
                    @Override
                    public void onHeadChanged(@NotNull HeadInfoBean headInfoBean, int position) {
                        // Builds a new list that differs only at position instead of editing the
                        // shared one. The field, the adapter and the bean are then all pointed at
                        // the copy, so all three agree before the re-render reads headInfos.
                        ArrayList<HeadInfoBean> tempHeadInfos = new ArrayList<>();
                        for (int i = 0; i < headInfos.size(); i++) {
                            if (i == position) {
                                HeadInfoBean head = headInfoBean;
                                tempHeadInfos.add(head);
                            } else {
                                tempHeadInfos.add(headInfos.get(i));
                            }
                        }
                        headInfos = tempHeadInfos;
                        headAdapter.mheadInfoBeanList = headInfos;
                        drawBean.headInfos = headInfos;

                        renderHeads(drawBean);
                    }
                };
        // The slot count is the length of the headGender string, and the full managed head list is
        // given as the choices; mheadInfoBeanList then holds the current assignment for each slot.
        headAdapter = new DetailChangeHeadAdapter(this, drawBean.headGender.length(), false, HeadManager.getInstance().getHeadInfos(), listener);
        headAdapter.mheadInfoBeanList = headInfos;
        headRecycler.setAdapter(headAdapter);
        headRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch resets the adapter's click position to -2 and redraws it. Returning
                // false leaves the event to the RecyclerView, so scrolling still works.
                headAdapter.setMClickPosition(-2);
                headAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * Shows the spinner and renders drawBean.renderBean with the current headInfos and a fresh
     * random seed. On success the new path is stored on the bean and reloadDrawItems swaps it in;
     * on failure only the spinner is hidden, so the sticker keeps its old image.
     */
    private void renderHeads(DrawBean drawBean) {
        loadingIndicator.setVisibility(View.VISIBLE);
        int seed = new Random().nextInt();
        SSRenderUtilNew.INSTANCE.renderHeadInfo(this, null, drawBean.renderBean, seed, new SSRenderUtilNew.SSRenderUtilListener() {
            @Override
            public void onRenderFail() {
                loadingIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuc(@NonNull String path) {
                drawBean.path = path;
                reloadDrawItems(drawBean);
                loadingIndicator.setVisibility(View.GONE);
            }
        }, false, headInfos);
    }

    // Rebuilds the draw control; the selected item is replaced by the re-rendered bean
    private void reloadDrawItems(DrawBean renderedBean) {
        // First pass records each view's current placement with its layer index, flip and
        // origWidth. The live matrix is scaled by origWidth/bgWidth into original-image pixels;
        // for example 2000 / 1080 ≈ 1.85.
        final ArrayList<DrawBean> drawBeans = new ArrayList<>();
        for (int i = 0; i < drawControl.getGifViews().size(); i++) {
            DrawGifView drawGifView = drawControl.getGifViews().get(i);
            SocialSend_ItemMatrixLayoutStructure layoutStructure = new SocialSend_ItemMatrixLayoutStructure();
            layoutStructure.setLayer(i);
            layoutStructure.setFlip(drawGifView.flip);
            layoutStructure.setWidth(origWidth);
            Matrix matrix = new Matrix();
            drawGifView.transformHelper.copyMatrixTo(matrix);
            matrix.postScale(origWidth * 1.0f / bgWidth, origWidth * 1.0f / bgWidth);
            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);
            layoutStructure.setMatrixStr(matrixValues);
            drawControl.getGifViews().get(i).drawBean.layoutStructure = layoutStructure;
        }
        // When renderedBean is the selected view's own bean (onDrawItemSelected marks it by
        // identity), the first pass has already refreshed its layoutStructure. Every other view
        // keeps its bean in layer order.
        for (int i = 0; i < drawControl.getGifViews().size(); i++) {
            if (drawControl.getGifViews().get(i).drawBean.selected) {
                drawBeans.add(renderedBean);
            } else {
                drawBeans.add(drawControl.getGifViews().get(i).drawBean);
            }
        }
        // The old control is discarded and a new one is attached. initBGBitmap reads the new
        // control's layout params, so it must come after addView.
        drawContainer.removeAllViews();
        bgImage.setImageDrawable(null);
        drawControl = new DrawControl(this);
        drawControl.setDrawContorlListener(this);
        drawContainer.addView(drawControl);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fade);
        drawContainer.startAnimation(anim);
        // The background is decoded again and setupFilterList runs again, which resets
        // sourceBitmap to the new scaled background.
        initBGBitmap(BitmapFactory.decodeFile(bgImagePath));
        setupFilterList();
        // Stickers are re-added in a posted Runnable so that they go into the new control after it
        // is in the hierarchy with its size set.
        drawControl.post(new Runnable() {

            @Override
            public void run() {

                for (int i = 0; i < drawBeans.size(); i++) {
                    DrawBean drawBean = new DrawBean();
                    SocialSend_ItemMatrixLayoutStructure layoutStructure = drawBeans.get(i).layoutStructure;
                    float[] matrixValues = layoutStructure.getMatrixStr();
                    drawBean.matrix = new Matrix();
                    drawBean.matrix.setValues(matrixValues);
                    drawBean.flip = layoutStructure.isFlip();
                    // Multiplying by bgWidth / stored width undoes the first pass. With 1080 and
                    // 2000 the factor is 0.54, and 0.54 × 1.85 ≈ 1, so each sticker returns to
                    // where it was as long as the background fits the screen the same way.
                    float out = bgWidth * 1f / layoutStructure.getWidth();
                    drawBean.matrix.postScale(out, out);
                    drawBean.headInfos = drawBeans.get(i).headInfos;
                    drawBean.headGender = drawBeans.get(i).headGender;
                    drawBean.renderBean = drawBeans.get(i).renderBean;

                    drawBean.resourceCode = drawBeans.get(i).resourceCode;
                    drawBean.resourceType = drawBeans.get(i).resourceType;
                    drawBean.hasGif = drawBeans.get(i).hasGif;
                    drawBean.path = drawBeans.get(i).path;
                    drawBean.selected = drawBeans.get(i).selected;

                    // Cartoons (type 1) animate only when they have a GIF and isVideo is on. All
                    // other resource types animate whenever isVideo is on, and otherwise become
                    // still images.
                    if (drawBeans.get(i).resourceType == 1) {
                        if (drawBeans.get(i).hasGif) {
                            if (isVideo) {
                                drawControl.addDrawItem(false, drawBeans.get(i).path, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                            } else {
                                drawControl.addDrawItem(false, drawBeans.get(i).path, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                            }
                        } else {
                            drawControl.addDrawItem(false, drawBeans.get(i).path, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                        }
                    } else {
                        if (isVideo) {
                            drawControl.addDrawItem(false, drawBeans.get(i).path, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                        } else {
                            drawControl.addDrawItem(false, drawBeans.get(i).path, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts a horizontal gap between filter thumbnails by giving every item except the first a left
     * offset.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Position 0 gets no gap. With spacing 15, items 1 and later each start 15 px after
            // the previous one.
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.left = spacing;
        }
    }

    /**
     * Rebuilds the horizontal filter strip from initFilters, selects entry 0 and publishes its
     * bitmap as sourceBitmap, the image that the save paths use.
     */
    void setupFilterList() {
        initFilters();
        filterRecycler.setLayoutManager(new LinearLayoutManager(TakeBackGroundActivity.this, LinearLayout.HORIZONTAL, false));
        filterAdapter = new MyAdapter();
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.addItemDecoration(new SpaceItemDecoration(15));
        filterAdapter.selectFilter(0);
        sourceBitmap = filterItems.get(0).filterBitmap;
    }


    /**
     * This and the two handlers below do the same thing: open the sheet, record that it is shown,
     * hide the add button and switch to the cartoon picker.
     */
    private void showSheetForAddCaricature(View v) {
        bottomSheet.show();
        sheetShown = true;
        addCaricatureLayout.setVisibility(View.GONE);
        showCartoonTab();
    }


    private void showSheetForDrawContainer(View v) {
        bottomSheet.show();
        sheetShown = true;
        addCaricatureLayout.setVisibility(View.GONE);
        showCartoonTab();
    }


    private void showSheetForBgImage(View v) {
        bottomSheet.show();
        sheetShown = true;
        addCaricatureLayout.setVisibility(View.GONE);
        showCartoonTab();
    }


    /**
     * Together with setStateActive, this sets the value that onSelectionChanged checks.
     */
    void resetState() {
        callbackState = 0;
    }


    void setStateActive() {
        callbackState = 1;
    }


    public void onAddCaricatureClick(final View v) {
        showSheetForAddCaricature(v);
    }


    public void onDrawContainerClick(final View v) {
        showSheetForDrawContainer(v);
    }


    public void onBgImageClick(final View v) {
        showSheetForBgImage(v);
    }


    /**
     * With stickers present, saveImage runs only when saveMode is 1, its initial value. With no
     * stickers, the plain background is saved and the share screen opens.
     */
    void onSaveClick() {
        if (drawControl.getGifViews() != null && drawControl.getGifViews().size() != 0) {
            if (saveMode == 1) {
                saveImage();
            }
        } else {
            // This path does not check or set canSave; the file is added to the gallery and
            // ShareActivity3 is started with request code 1000.
            ComicSaveHelper.saveComic(sourceBitmap, null, new ComicSaveHelper.ComicSaveHelperListerner() {
                @Override
                public void onSaveSuc(String filepath) {

                    ComicSaveHelper.addToGallery(filepath, TakeBackGroundActivity.this);
                    Intent intent = new Intent(TakeBackGroundActivity.this, ShareActivity3.class);
                    intent.putExtra("save", true);
                    intent.putExtra("from", "camera");
                    intent.putExtra("sharePath", filepath);
                    intent.putExtra("zazzle_path", "");
                    intent.putExtra("isHaveEmotion", false);
                    startActivityForResult(intent, 1000);
                }

                @Override
                public void onSaveErr(String text) {
                    canSave = true;

                    if (TextUtils.isEmpty(text)) {
                        return;
                    }

                    new SystemBlackToast(TakeBackGroundActivity.this, text);
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the share screen opened with request code 1000 closes this editor as
        // well.
        if (requestCode == 1000) {
            finish();
        }

    }

    /**
     * Saves the current composition through one of three ComicSaveHelper calls, picked by whether
     * packName is set and by subscription state. Each call is started from the processing dialog's
     * show callback, and each outcome closes the dialog and sets canSave back to true.
     */
    void saveImage() {
        // A second tap while a save is running returns here, because canSave stays false until the
        // save succeeds, fails or is cancelled.
        if (!canSave)
            return;
        canSave = false;

        // Clears the sticker selection before the processing dialog is shown.
        drawControl.clearSelection();
        // Cancelling the dialog stops the save and allows a new one, like SaveCancelListener.
        UIUtil.getInstance().showProcessing(this, getResources().getString(R.string.loading_save), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ComicSaveHelper.cancelSave();
                canSave = true;
            }
        }, new OnLoadingShowCallback() {
            @Override
            public void onLoadingShow(CommunityNotificationDialog dialog) {
                // Share-to-package branch: saveForShare receives the scale from getFixScall, and
                // its final flag is true only for users who are not subscribed. On success the
                // file goes to the gallery and is shared to packName.
                if (!TextUtils.isEmpty(packName)) {
                    ComicSaveHelper.saveForShare(sourceBitmap, getFixScall(sourceBitmap), dialog, new ComicSaveHelper.ComicSaveHelperListerner() {
                        @Override
                        public void onSaveSuc(String filepath) {
                            Log.d("sqc", "filepath " + filepath);
                            UIUtil.getInstance().dismissDialog();
                            ComicSaveHelper.addToGallery(filepath, TakeBackGroundActivity.this);
                            ShareManager.shareImageToPackage(TakeBackGroundActivity.this, filepath, TakeBackGroundActivity.packName);
                            drawControl.invalidate();
                            new SystemBlackToast(TakeBackGroundActivity.this, getResources().getString(R.string.comics_removelogo_saved));
                            canSave = true;
                        }

                        @Override
                        public void onSaveErr(String text) {
                            UIUtil.getInstance().dismissDialog();
                            canSave = true;

                            if (TextUtils.isEmpty(text)) {
                                return;
                            }

                            new SystemBlackToast(TakeBackGroundActivity.this, text);
                            Log.d("sqc", text);
                        }

                    }, !GoogleSubscriptionUtil.isSubscribed());

                } else {
                    // Without a target package, subscribers and non-subscribers use different
                    // helpers. Both return three paths, which goToShare packs into the share bean.
                    if (GoogleSubscriptionUtil.isSubscribed()) {
                        ComicSaveHelper.saveSubscribed(TakeBackGroundActivity.this, sourceBitmap, getFixScall(sourceBitmap), new ComicSaveHelper.ComicSaveHelperListerner2() {
                            @Override
                            public void onSaveSuc(String filepath, String filepath2, String filepath3) {
                                UIUtil.getInstance().dismissDialog();
                                goToShare(filepath, filepath2, filepath3);
                                drawControl.invalidate();
                                canSave = true;
                            }

                            @Override
                            public void onSaveErr(String text) {
                                UIUtil.getInstance().dismissDialog();
                                canSave = true;

                                if (TextUtils.isEmpty(text)) {
                                    return;
                                }

                                new SystemBlackToast(TakeBackGroundActivity.this, text);
                                Log.d("sqc", text);
                            }

                        });


                    } else {

                        ComicSaveHelper.saveUnsubscribed(TakeBackGroundActivity.this, sourceBitmap, getFixScall(sourceBitmap), new ComicSaveHelper.ComicSaveHelperListerner2() {
                            @Override
                            public void onSaveSuc(String filepath, String filepath2, String filepath3) {
                                UIUtil.getInstance().dismissDialog();
                                goToShare(filepath, filepath2, filepath3);
                                drawControl.invalidate();
                                canSave = true;
                            }

                            @Override
                            public void onSaveErr(String text) {
                                UIUtil.getInstance().dismissDialog();
                                canSave = true;

                                if (TextUtils.isEmpty(text)) {
                                    return;
                                }

                                new SystemBlackToast(TakeBackGroundActivity.this, text);
                                Log.d("sqc", text);
                            }

                        });
                    }

                }
            }
        });


    }

    /**
     * Marks as selected only the view that holds drawBean and clears the rest, so reloadDrawItems
     * replaces just that view with the re-rendered bean.
     */
    @Override
    public void onDrawItemSelected(DrawBean drawBean, String url) {
        // The head list is shown only while a sticker is selected; onSelectionChanged hides it
        // again.
        headRecycler.setVisibility(View.VISIBLE);
        for (int i = 0; i < drawControl.getGifViews().size(); i++) {
            if (drawControl.getGifViews().get(i).drawBean == drawBean) {
                drawControl.getGifViews().get(i).drawBean.selected = true;
            } else {
                drawControl.getGifViews().get(i).drawBean.selected = false;
            }
        }
        setupHeadList(drawBean);
    }

    @Override
    public void onSelectionChanged() {

        // From state 1 (or 2), the state is saved in lastState, the keyboard is hidden and the
        // state is reset to 0. From 0 it goes back to 1 only if the saved state was 1. Starting at
        // 1, calls alternate 1→0, 0→1.
        if (callbackState == 1 || callbackState == 2) {
            lastState = callbackState;
            hideKeyboard();
            resetState();
        } else {
            if (lastState == 1) {
                setStateActive();
            }
        }
        headRecycler.setVisibility(View.GONE);
    }

    @Override
    public void onDrawPrepared() {

    }

    /**
     * Switches the sheet to emoticons. The search reset runs only on the first switch, and
     * onCreate sets emoticonLoaded early when social emoticons are already loaded, so that list is
     * not replaced by a channel reload.
     */
    void showEmoticonTab() {
        tabMode = 1;
        if (emoticonLoaded == false) {
            emoticonLoaded = true;
            clearSearch();
        }
        setStateActive();
        headLayout.setVisibility(View.VISIBLE);
        emoticonView.setVisibility(View.VISIBLE);
        cartoonChooseView.setVisibility(View.GONE);
        emotionIcon.setImageResource(R.drawable.cameramap_expression_selected_icon);
        refreshTabList();
    }

    /**
     * Switches the sheet to cartoons and hides the head shortcut, which only the emoticon tab
     * shows. Unlike the emoticon tab, it does not reset the search.
     */
    void showCartoonTab() {
        tabMode = 0;

        setStateActive();
        headLayout.setVisibility(View.GONE);
        emoticonView.setVisibility(View.GONE);
        cartoonChooseView.setVisibility(View.VISIBLE);
        emotionIcon.setImageResource(R.drawable.cameramap_expression_icon);
        refreshTabList();
    }


    void refreshTabList() {
        int count = 0;
        if (tabMode == 0) {
            count = cartoonCodes.size();
        } else {
            count = emoticonCodes.size();
        }
    }

    /**
     * Keeps the GIF hint and the subscribe icon in line with the current stickers.
     */
    @Override
    public void updateGifTip() {
        for (int i = 0; i < drawControl.getGifViews().size(); i++) {
            // Any cartoon without a GIF hides the GIF hint.
            if (drawControl.getGifViews().get(i).drawBean.resourceType == 1 && (!drawControl.getGifViews().get(i).drawBean.hasGif)) {
                gifTipLayout.setVisibility(View.GONE);
            }
        }
        // Because && binds tighter than ||, the subscribe icon shows when the list is null, or
        // when it is empty and a subscription is needed; the hint is hidden in both cases.
        if (drawControl.getGifViews() == null || (drawControl.getGifViews().size() == 0 && needSubscribe)) {
            subscribeIcon.setVisibility(View.VISIBLE);
            gifTipLayout.setVisibility(View.GONE);


        }
    }

    /**
     * Callback for the picker sheet that reacts to its state changes.
     */
    private BottomSheetBehavior.BottomSheetCallback createBottomSheetCallback() {
        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING: {
                        // A drag clears sheetShown.
                        sheetShown = false;
                        Log.e("onStateChanged", "111");
                    }
                    break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.e("onStateChanged", "222");
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.e("onStateChanged", "333");
                        break;
                    case BottomSheetBehavior.STATE_HALF_EXPANDED: {
                        Log.e("onStateChanged", "444");
                    }
                    break;
                    case BottomSheetBehavior.STATE_HIDDEN: {
                        Log.e("onStateChanged", "555");
                        // When the sheet is hidden, the emoticon icon returns to its unselected
                        // image and the add button comes back, undoing what the show handlers
                        // changed.
                        emotionIcon.setImageResource(R.drawable.cameramap_expression_icon);
                        addCaricatureLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float bottomSheetOffset) {
            }
        };
        return bottomSheetCallback;
    }


    /**
     * needSubscribe is fixed in onCreate, so subscription state is checked again here. A purchase
     * made during the session therefore hides the icon.
     */
    private void updateSubscribeVisibility() {
        if (needSubscribe) {
            if (GoogleSubscriptionUtil.isSubscribed()) {
                subscribeIcon.setVisibility(View.GONE);
            } else {
                subscribeIcon.setVisibility(View.VISIBLE);
            }

        } else {
            subscribeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the current head's cached icon. If there is no head, the default image is used. If the
     * head has no cached icon, the default image is set first and the view is handed to
     * SSRenderUtil.showHeadIcon with the head's UID.
     */
    private void updateHeadIcon() {
        HeadInfoBean info = HeadManagerUtil.getCurrentHead();
        if (info == null) {
            headImage.setImageResource(R.drawable.k_headdefault);
            return;
        }

        Bitmap bitmap = HeadManager.getInstance().GetHeadIcon(info.headUID);
        if (bitmap != null) {
            headImage.setImageBitmap(bitmap);
        } else {
            headImage.setImageResource(R.drawable.k_headdefault);

            SSRenderUtil.INSTANCE.showHeadIcon(info.headUID, "avatar_rgba.dat", true, true, headImage, null);
        }
    }

    /**
     * Returns 1 unless a side exceeds 800. If one does, the shorter side is mapped to 800:
     * 1600×1200 gives 800/1200 ≈ 0.667, and 1000×1600 gives 800/1000 = 0.8. The result is also
     * stored in the static fixScale.
     */
    float getFixScall(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float scale = 1;

        if (w > 800 || h > 800) {
            scale = 800f / w;
            if (h < w) {
                scale = 800f / h;
            }
        }

        fixScale = scale;
        return scale;
    }

    /**
     * Fits the decoded background to the screen and sizes both the draw control and the background
     * view to the fitted bitmap. The bitmap must not be null; callers pass
     * BitmapFactory.decodeFile results directly. drawControl must already be inside the
     * RelativeLayout container so that its params can be cast.
     */
    void initBGBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        origWidth = width;
        origHeight = height;
        int screenWidth = ScreenConstants.getScreenWidth();
        int screenHeight = ScreenConstants.getScreenHeight();
        float scale;
        // fit the background inside the screen, keeping its aspect ratio
        if (width * 1.0f / height > screenWidth * 1.0f / screenHeight) {
            // A background wider in aspect than the screen is fitted by width. For example,
            // 2000×1000 on a 1080×1920 screen gives 1080/2000 = 0.54, so the result is 1080×540.
            scale = screenWidth * 1.0f / width;
            int offsetX = (int) (width - screenWidth / scale) / 2;
        } else {
            // A narrower background is fitted by height. For example, 1000×2000 on 1080×1920 gives
            // 1920/2000 = 0.96, so the result is 960×1920.
            scale = 1.0f * screenHeight / height;
            int offsetY = (int) (height - screenHeight / scale) / 2;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The scaled copy's real size sets bgWidth and bgHeight, which later matrix conversions
        // divide by.
        scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        bgHeight = scaledBitmap.getHeight();
        bgWidth = scaledBitmap.getWidth();
        // The same params object is given to both the draw control and the background view, so
        // both sit centred at the fitted size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawControl.getLayoutParams();
        layoutParams.width = scaledBitmap.getWidth();
        layoutParams.height = scaledBitmap.getHeight();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawControl.setLayoutParams(layoutParams);
        drawControl.setDrawSize(layoutParams.width, layoutParams.height, 0);
        bgImage.setLayoutParams(layoutParams);
        bgImage.setImageBitmap(scaledBitmap);
    }

    /**
     * Sets up the background and filters, then adds the opening stickers in a posted Runnable: one
     * from the intent's photo path if present, then one for each item of the social remix.
     * Afterwards it updates the subscribe icon.
     */
    void loadFromIntent() {
        initBGBitmap(BitmapFactory.decodeFile(bgImagePath));
        setupFilterList();
        final String photoPath = getIntent().getStringExtra("photopath");
        final String resCode = getIntent().getStringExtra("resCode");
        boolean hasGif = getIntent().getBooleanExtra("hasGif", false);
        int resourceTypeId = getIntent().getIntExtra("resourceTypeId", 1);
        final String headInfoBeanListString = getIntent().getStringExtra("headInfoBeanListString");
        final SSRenderBean renderBean = getIntent().getParcelableExtra("renderBean");
        drawControl.post(new Runnable() {
            @Override
            public void run() {

                // A photo path requires the "renderBean" extra, because its head gender is read at
                // once. The head list, when present, is decoded from JSON with Gson.
                if (photoPath != null) {
                    DrawBean drawBean = new DrawBean();
                    drawBean.headGender = renderBean.getHeadGender();
                    drawBean.renderBean = renderBean;
                    if (!StringUtils.isEmpty(headInfoBeanListString)) {
                        ArrayList<HeadInfoBean> headInfos = new ArrayList<>();
                        Gson gson = new Gson();
                        headInfos = gson.fromJson(headInfoBeanListString, new TypeToken<ArrayList<HeadInfoBean>>() {
                        }.getType());
                        drawBean.headInfos = headInfos;
                    }
                    drawBean.resourceType = resourceTypeId;
                    drawBean.resourceCode = resCode;
                    drawBean.path = photoPath;
                    // Cartoons (resource type 1) show the GIF hint and can animate only if hasGif
                    // is set; every other type shows the hint and animates whenever isVideo is on.
                    if (resourceTypeId == 1) {
                        if (hasGif) {
                            drawBean.hasGif = true;
                            gifTipLayout.setVisibility(View.VISIBLE);
                            if (isVideo) {
                                drawControl.addDrawItem(false, photoPath, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                            } else {
                                drawControl.addDrawItem(false, photoPath, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                            }
                        } else {
                            drawControl.addDrawItem(false, photoPath, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                        }
                    } else {
                        gifTipLayout.setVisibility(View.VISIBLE);
                        if (isVideo) {
                            drawControl.addDrawItem(false, photoPath, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                        } else {
                            drawControl.addDrawItem(false, photoPath, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                        }
                    }
                }

                if (socialDetail != null) {
                    for (int i = 0; i < socialDetail.getItems().size(); i++) {
                        final SocialResrouceItem item = socialDetail.getItems().get(i);
                        // A paid item is skipped with a warning toast unless the user is
                        // subscribed or has unlocked that resource code through DailyUtil.
                        if (item.getResource().getNeedPayView() &&
                                !GoogleSubscriptionUtil.isSubscribed()
                                && !DailyUtil.isUnlocked(item.getResource().getResourceCode())) {
                            new net.telrevan.common.view.SystemBlackToast(TakeBackGroundActivity.this, TakeBackGroundActivity.this.getString(R.string.mojiworld_remixpage_addpaidcontent_warn));
                        } else {
                            DrawBean drawBean = new DrawBean();
                            final SocialSend_ItemMatrixLayoutStructure structure = Util.parseObject(item.getLayoutStructure(), SocialSend_ItemMatrixLayoutStructure.class);
                            float[] matrixValues = structure.getMatrixStr();
                            drawBean.matrix = new Matrix();
                            drawBean.matrix.setValues(matrixValues);
                            drawBean.flip = structure.isFlip();
                            drawBean.headGender = item.getResource().getHeadGender();
                            drawBean.renderBean = item.getResource().toSSRenderBean();
                            if (!StringUtils.isEmpty(item.getHeadInfoBeanListString())) {
                                ArrayList<HeadInfoBean> headInfos = new ArrayList<>();
                                Gson gson = new Gson();
                                headInfos = gson.fromJson(item.getHeadInfoBeanListString(), new TypeToken<ArrayList<HeadInfoBean>>() {
                                }.getType());
                                drawBean.headInfos = headInfos;
                            }
                            // Stored matrices use the width saved with the layout, so scaling by
                            // bgWidth / that width moves them onto the fitted background. For
                            // example, 1080 / 2000 = 0.54.
                            float out = bgWidth * 1f / structure.getWidth();
                            drawBean.matrix.postScale(out, out);
                            drawBean.resourceCode = item.getResource().getResourceCode();
                            drawBean.resourceType = item.getResource().getResourceType();
                            // The static render path is used when present, otherwise the small
                            // render path.
                            if (StringUtils.isEmpty(item.getResource().getMRenderStaticPath())) {
                                drawBean.path = item.getResource().getMRenderSmallPath();
                            } else {
                                drawBean.path = item.getResource().getMRenderStaticPath();
                            }
                            if (item.getResource().isHDCartoon()) {
                                drawBean.isHDCartoon = true;
                            } else {
                                drawBean.isHDCartoon = false;
                            }
                            if (item.getResource().getResourceType() == 1) {
                                if (item.getResource().getHasGif()) {
                                    drawBean.hasGif = true;
                                    gifTipLayout.setVisibility(View.VISIBLE);
                                    if (isVideo) {
                                        drawControl.addDrawItem(false, drawBean.path, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                                    } else {
                                        drawControl.addDrawItem(false, drawBean.path, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                                    }
                                } else {
                                    drawControl.addDrawItem(false, drawBean.path, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                                }
                            } else {
                                gifTipLayout.setVisibility(View.VISIBLE);
                                if (isVideo) {
                                    drawControl.addDrawItem(false, drawBean.path, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                                } else {
                                    drawControl.addDrawItem(false, drawBean.path, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                                }
                            }


                        }


                    }
                }
                updateSubscribeVisibility();
            }
        });
    }

    /**
     * Only fills the search box; it does not run a search. Empty input also hides the keyboard.
     */
    void applySearch(String query) {
        if (!StringUtils.isEmpty(query)) {
            TakeBackGroundActivity.searchEdit.setText(query);
        } else {
            TakeBackGroundActivity.searchEdit.setText("");
            TakeBackGroundActivity.this.hideKeyboard();
        }
    }

    /**
     * Unlocks a paid cartoon by showing the preloaded interstitial ad, or by opening the
     * subscription screen when no ad is loaded or the ad fails to show. Both routes record the
     * code with DailyUtil and notify the picker. Another ad load is requested either way for the
     * next attempt.
     */
    void unlockCartoon(UICartoonBean bean, Function1<? super UICartoonBean, Unit> callback) {
        InterstitialAd mAd = CrashApplicationLike.interstitialAd;
        if (mAd != null) {
            mAd.show(this);
            CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    DailyUtil.saveUnlocked(bean.getCaricatureCode());
                    cartoonChooseView.onCartoonUnlocked(bean);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    SubscriptionActivity.launchWithCallBack(TakeBackGroundActivity.this, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                        @Override
                        public void SubscriptionSuccess() {
                            DailyUtil.saveUnlocked(bean.getCaricatureCode());
                            cartoonChooseView.onCartoonUnlocked(bean);
                        }
                    });
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            });
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
        } else {
            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
            SubscriptionActivity.launchWithCallBack(this, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                @Override
                public void SubscriptionSuccess() {
                    DailyUtil.saveUnlocked(bean.getCaricatureCode());
                    cartoonChooseView.onCartoonUnlocked(bean);
                }
            });
        }
    }

    /**
     * Adds an emoticon sticker after rendering it. At the sticker limit, it shows a toast and adds
     * nothing. On render failure, it only closes the loading dialog.
     */
    void addEmoticon(UIEmoticonBean bean) {
        if (!drawControl.canAddMore()) {
            new net.telrevan.common.view.SystemBlackToast(TakeBackGroundActivity.this, getResources().getString(R.string.sign_activity_stickers_reach_limit));
            return;
        }

        UIUtil.getInstance().showLoading(TakeBackGroundActivity.this, null);
        SSRenderBean re = bean.toSSRenderBean();
        re.setRenderType(1);
        SSRenderUtil.INSTANCE.renderManage(context, re, false, true, false, true, true, new SSRenderManage.SSRenderManageListener() {
            @Override
            public void onSuccess(String path) {
                DrawBean drawBean = new DrawBean();
                // Unlike restored stickers, a new emoticon starts with no matrix, and its resource
                // type is 2.
                drawBean.matrix = null;
                drawBean.resourceType = 2;
                drawBean.headGender = bean.getHeadGender();
                drawBean.renderBean = re;
                drawBean.resourceCode = bean.getResourceCode();
                drawBean.path = path;
                if (isVideo) {
                    drawControl.addDrawItem(false, path, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                } else {
                    drawControl.addDrawItem(false, path, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                }
                UIUtil.getInstance().dismissDialog();
                gifTipLayout.setVisibility(View.VISIBLE);
                new SystemBlackToast(TakeBackGroundActivity.this.context, TakeBackGroundActivity.this.getResources().getString(R.string.add_emotion_or_cartoon_success));
            }

            @Override
            public void onFail() {
                UIUtil.getInstance().dismissDialog();
            }

            @Override
            public void onThumOK(String aString) {

            }
        });
    }

    /**
     * Builds the share bean from the saved output and the current stickers and opens
     * GifCreateShareAct. hasList decides whether the bean carries the full layout data or only the
     * three file paths.
     */
    void goToShare(String filepath, String filepath2, String filepath3) {
        Bitmap bitmap;

        Intent intent = new Intent(this, GifCreateShareAct.class);
        // Subscribers' dimensions come from the second path and others' from the first; the bitmap
        // is recycled once its size has been read.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            bitmap = BitmapFactory.decodeFile(filepath2);
        } else {
            bitmap = BitmapFactory.decodeFile(filepath);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap.recycle();
        boolean hasList = true;

        // Outputs more than 2.3 times as wide as tall, or as tall as wide, are excluded. For
        // example, 1000×400 gives 2.5, so hasList is false.
        if (width * 1.0f / height > 2.3f ||
                height * 1.0f / width > 2.3f) {
            hasList = false;
        }
        // Any sticker with one of these three resource codes disables the list, and so does having
        // no stickers at all.
        if (drawControl.getGifViews().size() != 0) {
            for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                if (drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00521009800170")) {
                    hasList = false;
                }
                if (drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00500010802241")) {
                    hasList = false;
                }
                if (drawControl.getGifViews().get(i).drawBean.resourceCode.equals("00100010802291")) {
                    hasList = false;
                }
            }
            // If the stickers match the loaded remix's codes in count and every code is among
            // them, the remix counts as unchanged and the list is disabled.
            if (drawControl.getGifViews().size() == selectedCodes.size()) {
                int num = 0;
                for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                    if (selectedCodes.contains(drawControl.getGifViews().get(i).drawBean.resourceCode)) {
                        num++;
                    }
                }
                if (num == selectedCodes.size()) {
                    hasList = false;
                }
            }
        } else {
            hasList = false;
        }

        // A background under 240 px on either side also disables the list.
        if (origHeight < 240 || origWidth < 240) {
            hasList = false;
        }


        // Any emoticon (type 2) or GIF cartoon marks the share as having an emoticon.
        for (int i = 0; i < drawControl.getGifViews().size(); i++) {
            if (drawControl.getGifViews().get(i).drawBean.resourceType == 2 || drawControl.getGifViews().get(i).drawBean.hasGif) {
                hasEmoticon = true;
            }
        }


        // The three saved paths go into title, summary and tag, and hasList goes into the enabled
        // flag. Only an enabled bean carries sizes, cartoon codes, the background path, the social
        // id, the filter and the layouts.
        GifCreateShareBean bean = new GifCreateShareBean();
        bean.setTitle(filepath);
        bean.setSummary(filepath2);
        bean.setTag(filepath3);
        bean.setEnabled(hasList);
        bean.setCover(null);
        if (hasList) {
            //需要传递参数
            bean.setDuration(height);
            bean.setHeight(origHeight);
            bean.setFrameRate(width);
            bean.setWidth(origWidth);
            ArrayList<String> imagePaths = new ArrayList<>();
            if (cartoonCodes != null) {
                imagePaths.addAll(cartoonCodes);
            }
            bean.setImagePaths(imagePaths);
            bean.setGifPath(bgImagePath);
            bean.setMode(socialId);
            // Uses the filterId of the last selected entry, or -1 when none is selected. With only
            // the no-filter entry this is -1.
            int index = -1;
            for (int i = 0; i < filterItems.size(); i++) {
                if (filterItems.get(i).selected) {
                    index = filterItems.get(i).filterId;
                }
            }
            bean.setSelectedIndex(index);
            // Each sticker's layout is converted to original-image pixels with origWidth/bgWidth,
            // in the same way as reloadDrawItems, then serialised to JSON per resource item.
            ArrayList<SocialSend_ResourceItem> resourceItems = new ArrayList<>();
            for (int i = 0; i < drawControl.getGifViews().size(); i++) {
                DrawGifView drawGifView = drawControl.getGifViews().get(i);
                SocialSend_ResourceItem resourceItem = new SocialSend_ResourceItem();
                resourceItem.setResourceCode(drawGifView.drawBean.resourceCode);
                resourceItem.setResourceType(drawGifView.drawBean.resourceType);
                SocialSend_ItemMatrixLayoutStructure layoutStructure = new SocialSend_ItemMatrixLayoutStructure();
                layoutStructure.setLayer(i);
                layoutStructure.setFlip(drawGifView.flip);
                layoutStructure.setWidth(origWidth);
                Matrix matrix = new Matrix();
                drawGifView.transformHelper.copyMatrixTo(matrix);
                matrix.postScale(origWidth * 1.0f / bgWidth, origWidth * 1.0f / bgWidth);
                float[] matrixValues = new float[9];
                matrix.getValues(matrixValues);
                layoutStructure.setMatrixStr(matrixValues);
                resourceItem.setLayoutStructure(Util.toJSONString(layoutStructure));
                resourceItems.add(resourceItem);
            }
            bean.setResourceItems(resourceItems);
        }
        intent.putExtra("from", "camera");
        intent.putExtra("bean", bean);
        intent.putExtra("isHaveEmotion", hasEmoticon);
        startActivity(intent);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the first managed head's gender, which requires at least one head; onResume
        // compares against it to notice changes.
        gender = HeadManager.getInstance().getHeadInfos().get(0).gender;
        CrashApplicationLike.getInstance().clientVersion = "6";
        for (int i = 0; i < HeadManager.getInstance().getHeadInfos().size(); i++) {
            HeadManager.getInstance().getHeadInfos().get(i).isSelectedSearch = false;
        }
        // needSubscribe is captured here once, for later icon decisions.
        isVideo = SharedPreferencesManager.getInstance().getBoolean("TAKE_BACKGROUND_IS_VIDEO", true);
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            needSubscribe = true;
        } else {
            needSubscribe = false;
        }
        packName = getIntent().getStringExtra("packname");
        socialDetail = getIntent().getParcelableExtra("bean");
        // The no-title feature is requested before setContentView, which the platform requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gifcreate);
        CrashApplicationLike.getInstance().isFirstLaunch = false;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        addCaricatureLayout = findViewById(R.id.llt_add_caricature);
        emotionIcon = findViewById(R.id.img_emotion);
        subscribeIcon = findViewById(R.id.img_subscribe);
        filterRecycler = findViewById(R.id.change_bg_recyclerview);
        bgImage = findViewById(R.id.imgbg);
        headRecycler = findViewById(R.id.rcy_head);
        loadingIndicator = findViewById(R.id.pb_loading);
        gifTipLayout = findViewById(R.id.llt_gif_tip);
        gifTab = findViewById(R.id.tv_gif_tab);
        imageTab = findViewById(R.id.tv_image_tab);
        if (isVideo) {
            gifTab.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
            imageTab.setBackground(null);
        } else {
            gifTab.setBackground(null);
            imageTab.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
        }
        // Switches to GIF mode. It snapshots every sticker's layout in original-image pixels,
        // saves the preference, rebuilds the control and background, and re-adds the stickers in a
        // posted Runnable, as reloadDrawItems does but keeping every bean.
        gifTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideo = true;
                final ArrayList<DrawBean> drawBeans = new ArrayList<>();
                for (int i = 0; i < TakeBackGroundActivity.this.drawControl.getGifViews().size(); i++) {
                    DrawGifView drawGifView = TakeBackGroundActivity.this.drawControl.getGifViews().get(i);
                    SocialSend_ItemMatrixLayoutStructure layoutStructure = new SocialSend_ItemMatrixLayoutStructure();
                    layoutStructure.setLayer(i);
                    layoutStructure.setFlip(drawGifView.flip);
                    layoutStructure.setWidth(origWidth);
                    Matrix matrix = new Matrix();
                    drawGifView.transformHelper.copyMatrixTo(matrix);
                    matrix.postScale(origWidth * 1.0f / bgWidth, origWidth * 1.0f / bgWidth);
                    float[] matrixValues = new float[9];
                    matrix.getValues(matrixValues);
                    layoutStructure.setMatrixStr(matrixValues);
                    TakeBackGroundActivity.this.drawControl.getGifViews().get(i).drawBean.layoutStructure = layoutStructure;
                }
                for (int i = 0; i < TakeBackGroundActivity.this.drawControl.getGifViews().size(); i++) {
                    drawBeans.add(TakeBackGroundActivity.this.drawControl.getGifViews().get(i).drawBean);
                }
                SharedPreferencesManager.getInstance().putBoolean("TAKE_BACKGROUND_IS_VIDEO", isVideo);
                gifTab.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                imageTab.setBackground(null);
                drawContainer.removeAllViews();
                bgImage.setImageDrawable(null);
                drawControl = new DrawControl(TakeBackGroundActivity.this);
                drawControl.setDrawContorlListener(TakeBackGroundActivity.this);
                drawContainer.addView(drawControl);
                Animation anim = AnimationUtils.loadAnimation(TakeBackGroundActivity.this, R.anim.anim_fade);
                drawContainer.startAnimation(anim);
                Bitmap bitmap = BitmapFactory.decodeFile(bgImagePath);
                initBGBitmap(bitmap);
                setupFilterList();
                drawControl.post(new Runnable() {

                    @Override
                    public void run() {

                        for (int i = 0; i < drawBeans.size(); i++) {
                            DrawBean drawBean = new DrawBean();
                            SocialSend_ItemMatrixLayoutStructure layoutStructure = drawBeans.get(i).layoutStructure;
                            float[] matrixValues = layoutStructure.getMatrixStr();
                            drawBean.matrix = new Matrix();
                            drawBean.matrix.setValues(matrixValues);
                            drawBean.flip = layoutStructure.isFlip();
                            float out = bgWidth * 1f / layoutStructure.getWidth();
                            drawBean.matrix.postScale(out, out);
                            drawBean.headInfos = drawBeans.get(i).headInfos;
                            drawBean.headGender = drawBeans.get(i).headGender;
                            drawBean.renderBean = drawBeans.get(i).renderBean;

                            drawBean.resourceCode = drawBeans.get(i).resourceCode;
                            drawBean.resourceType = drawBeans.get(i).resourceType;
                            drawBean.hasGif = drawBeans.get(i).hasGif;
                            drawBean.path = drawBeans.get(i).path;

                            // Here cartoons animate only with a GIF and every other type always
                            // animates, since isVideo was just set true.
                            if (drawBeans.get(i).resourceType == 1) {
                                if (drawBeans.get(i).hasGif) {
                                    drawControl.addDrawItem(false, drawBeans.get(i).path, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                                } else {
                                    drawControl.
                                            addDrawItem(false, drawBeans.get(i).path, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                                }
                            } else {
                                drawControl.addDrawItem(false, drawBeans.get(i).path, drawBean, DrawContentBean.DRAW_TYPES.GIF);
                            }
                        }
                    }
                });
            }
        });
        // Switches to image mode with the same snapshot-and-rebuild steps, but re-adds every
        // sticker as a still image.
        imageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVideo = false;
                final ArrayList<DrawBean> drawBeans = new ArrayList<>();
                for (int i = 0; i < TakeBackGroundActivity.this.drawControl.getGifViews().size(); i++) {
                    DrawGifView drawGifView = TakeBackGroundActivity.this.drawControl.getGifViews().get(i);
                    SocialSend_ItemMatrixLayoutStructure layoutStructure = new SocialSend_ItemMatrixLayoutStructure();
                    layoutStructure.setLayer(i);
                    layoutStructure.setFlip(drawGifView.flip);
                    layoutStructure.setWidth(origWidth);
                    Matrix matrix = new Matrix();
                    drawGifView.transformHelper.copyMatrixTo(matrix);
                    matrix.postScale(origWidth * 1.0f / bgWidth, origWidth * 1.0f / bgWidth);
                    float[] matrixValues = new float[9];
                    matrix.getValues(matrixValues);
                    layoutStructure.setMatrixStr(matrixValues);
                    TakeBackGroundActivity.this.drawControl.getGifViews().get(i).drawBean.layoutStructure = layoutStructure;
                }
                for (int i = 0; i < TakeBackGroundActivity.this.drawControl.getGifViews().size(); i++) {
                    drawBeans.add(TakeBackGroundActivity.this.drawControl.getGifViews().get(i).drawBean);
                }
                SharedPreferencesManager.getInstance().putBoolean("TAKE_BACKGROUND_IS_VIDEO", isVideo);
                gifTab.setBackground(null);
                imageTab.setBackgroundResource(R.drawable.dialog_save_share_bg_white);
                drawContainer.removeAllViews();


                drawControl = new DrawControl(TakeBackGroundActivity.this);
                drawControl.setDrawContorlListener(TakeBackGroundActivity.this);
                drawContainer.addView(drawControl);
                Animation anim = AnimationUtils.loadAnimation(TakeBackGroundActivity.this, R.anim.anim_fade);
                drawContainer.startAnimation(anim);
                Bitmap bitmap = BitmapFactory.decodeFile(bgImagePath);
                initBGBitmap(bitmap);
                setupFilterList();
                drawControl.post(new Runnable() {

                    @Override
                    public void run() {

                        for (int i = 0; i < drawBeans.size(); i++) {
                            DrawBean drawBean = new DrawBean();
                            SocialSend_ItemMatrixLayoutStructure layoutStructure = drawBeans.get(i).layoutStructure;
                            float[] matrixValues = layoutStructure.getMatrixStr();
                            drawBean.matrix = new Matrix();
                            drawBean.matrix.setValues(matrixValues);
                            drawBean.flip = layoutStructure.isFlip();
                            float out = bgWidth * 1f / layoutStructure.getWidth();
                            drawBean.matrix.postScale(out, out);
                            drawBean.headInfos = drawBeans.get(i).headInfos;
                            drawBean.headGender = drawBeans.get(i).headGender;
                            drawBean.renderBean = drawBeans.get(i).renderBean;

                            drawBean.resourceCode = drawBeans.get(i).resourceCode;
                            drawBean.resourceType = drawBeans.get(i).resourceType;
                            drawBean.hasGif = drawBeans.get(i).hasGif;
                            drawBean.path = drawBeans.get(i).path;
                            drawControl.addDrawItem(false, drawBeans.get(i).path, drawBean, DrawContentBean.DRAW_TYPES.IMAGE);

                        }
                    }
                });
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeBackGroundActivity.this.finish();

            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();

            }
        });

        // The control is created and attached here because initBGBitmap, run later from
        // loadFromIntent, casts its RelativeLayout params.
        drawContainer = findViewById(R.id.rlt_draw_container);
        drawControl = new DrawControl(this);
        drawControl.setDrawContorlListener(this);
        drawContainer.addView(drawControl);


        // Read from the intent, but the show handlers set tabMode again when the sheet opens.
        tabMode = getIntent().getIntExtra("showtype", 0);
        ScreenConstants.getScreenHeight();
        CommonUtils.dip2px(this, 50.0f);
        ScreenConstants.readStatusBarHeight();
        bottomSheet = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheet.setContentView(R.layout.cat_bottomsheet_content_new);
        bottomSheet.setDismissWithAnimation(true);
        View view = bottomSheet.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(view);
//        设置弹窗高度为屏幕高度
        bottomSheetBehavior.setPeekHeight
                (ScreenConstants.getScreenHeight());


        bottomSheetBehavior.addBottomSheetCallback(createBottomSheetCallback());
        LinearLayout layoutCartoon = view.findViewById(R.id.bottom_drawer_2);
        ViewGroup.LayoutParams layoutParams = layoutCartoon.getLayoutParams();
        layoutParams.width = ScreenConstants.getScreenWidth();
        layoutParams.height = ScreenConstants.getScreenHeight();
        layoutCartoon.setLayoutParams(layoutParams);

        cartoonChooseView = view.findViewById(R.id.cartoonchooseview);
        cartoonChooseView.setViewListerner(new CartoonChooseViewListerner() {
            @Override
            public void onViewReady() {
                // When the picker is ready, a sign-in is started; on success the favourites are
                // reloaded.
                SSLoginActUtil.INSTANCE.startSignIn(TakeBackGroundActivity.this, new SSLoginUtil.SSLoginListerner() {
                    @Override
                    public void onSuccess() {
                        cartoonChooseView.reloadFavorites();
                    }

                    @Override
                    public void onFail(int resCode) {
                    }
                });
            }

            @Override
            public void onError(String code) {
                applySearch(code);
            }

            @Override
            public void onItemTapped(@NotNull UICartoonBean bean) {
                // A tapped cartoon becomes a type 1 sticker using its small render path. A GIF
                // cartoon shows the hint and animates only in GIF mode. At the sticker limit, only
                // a toast is shown.
                if (!drawControl.canAddMore()) {
                    new net.telrevan.common.view.SystemBlackToast(TakeBackGroundActivity.this, TakeBackGroundActivity.this.getResources().getString(R.string.sign_activity_stickers_reach_limit));
                    return;
                }
                DrawBean drawBean = new DrawBean();
                drawBean.resourceType = 1;
                drawBean.headGender = bean.getHeadGender();
                drawBean.renderBean = bean.toSSRenderBean();
                drawBean.resourceCode = bean.getCaricatureCode();
                drawBean.path = bean.getMRenderSmallPath();
                if (bean.getHasGif()) {
                    drawBean.hasGif = true;
                    gifTipLayout.setVisibility(View.VISIBLE);
                    if (isVideo) {
                        drawControl.addDrawItem(false, bean.getMRenderSmallPath(), drawBean, DrawContentBean.DRAW_TYPES.GIF);
                    } else {
                        drawControl.addDrawItem(false, bean.getMRenderSmallPath(), drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                    }
                } else {
                    drawControl.addDrawItem(false, bean.getMRenderSmallPath(), drawBean, DrawContentBean.DRAW_TYPES.IMAGE);
                }
                // When stickers are present and the user is subscribed, the subscribe icon is
                // hidden.
                if (!(drawControl.getGifViews() == null || drawControl.getGifViews().size() <= 0)) {
                    if (GoogleSubscriptionUtil.isSubscribed()) {
                        subscribeIcon.setVisibility(View.GONE);
                    }
                }
                new net.telrevan.common.view.SystemBlackToast(TakeBackGroundActivity.this.context, TakeBackGroundActivity.this.getResources().getString(R.string.add_emotion_or_cartoon_success));
            }

            @Override
            public void onItemResolved(@NotNull final UICartoonBean bean, @NotNull final Function1<? super UICartoonBean, Unit> callback) {
                unlockCartoon(bean, callback);
            }
        });

        emoticonView = view.findViewById(R.id.allemoticonview);
        emoticonView.setViewListerner(
                new EmotionChooseViewListerner() {
                    // Selecting an emoticon unlocks it through the interstitial ad, or through the
                    // subscription screen as a fallback. It then adds the sticker and refreshes
                    // its lock state.
                    @Override
                    public void onEmoticonSelected(@NotNull final UIEmoticonBean bean) {
                        InterstitialAd mAd = CrashApplicationLike.interstitialAd;
                        if (mAd != null) {
                            mAd.show(TakeBackGroundActivity.this);
                            CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    DailyUtil.saveUnlocked(bean.getResourceCode());
                                    addEmoticon(bean);
                                    emoticonView.updateLockState(bean);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    SubscriptionActivity.launchWithCallBack(TakeBackGroundActivity.this, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                                        @Override
                                        public void SubscriptionSuccess() {
                                            DailyUtil.saveUnlocked(bean.getResourceCode());
                                            addEmoticon(bean);
                                            emoticonView.updateLockState(bean);

                                        }
                                    });
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }
                            });

                            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
                        } else {
                            InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());

                            SubscriptionActivity.launchWithCallBack(TakeBackGroundActivity.this, "hd", new SubscriptionActivity.SubscriptionCallBack() {
                                @Override
                                public void SubscriptionSuccess() {
                                    DailyUtil.saveUnlocked(bean.getResourceCode());
                                    addEmoticon(bean);
                                    emoticonView.updateLockState(bean);
                                }
                            });
                        }
                    }

                    @Override
                    public void onEmoticonPreview(@NotNull UIEmoticonBean bean) {
                        // A preview adds the emoticon directly, without the unlock step.
                        addEmoticon(bean);
                    }

                    @Override
                    public void onLoginRequired() {
                        SSLoginActUtil.INSTANCE.startSignIn(TakeBackGroundActivity.this, new SSLoginUtil.SSLoginListerner() {
                            @Override
                            public void onSuccess() {
                                emoticonView.reloadFavorites();
                            }

                            @Override
                            public void onFail(int resCode) {
                            }
                        });

                    }

                    @Override
                    public void onTextSearched(@Nullable String text) {
                        applySearch(text);
                    }

                }
        );

        //header side
        headLayout = view.findViewById(R.id.rlt_head);
        headImage = view.findViewById(R.id.img_head);
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakeBackGroundActivity.this, HeadManageAct.class);
                startActivity(intent);
            }
        });
        // search side
        searchClear = view.findViewById(R.id.iv_search_clear);
        searchEdit = view.findViewById(R.id.et_search);
        TakeBackGroundActivity.searchEdit.setOnEditorActionListener(this);
        // Clearing runs performSearch on empty text, which reloads the channel only in the
        // emoticon tab.
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeBackGroundActivity.searchEdit.setText("");
                performSearch();
            }
        });


        updateHeadIcon();
        emotionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.show();
                sheetShown = true;
                addCaricatureLayout.setVisibility(View.GONE);
                showEmoticonTab();
            }
        });
        addCaricatureLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAddCaricatureClick(v);
                    }
                }
        );

        drawContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDrawContainerClick(v);
            }
        });
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBgImageClick(v);
            }
        });


        // Remix mode: the background and social id come from the payload. Each item is turned into
        // a picker bean for its type, and its code goes into selectedCodes.
        if (socialDetail != null) {
            bgImagePath = socialDetail.getOriginalBgImg();
            socialId = socialDetail.getId();
            ArrayList<UICartoonBean> cartoonDistinctList = new ArrayList<>();
            ArrayList<UIEmoticonBean> emoticonDistinctList = new ArrayList<>();
            for (int i = 0; i < socialDetail.getItems().size(); i++) {
                SocialResrouce resource = socialDetail.getItems().get(i).getResource();

                if (resource.getResourceType() == 2) {
                    UIEmoticonBean beanTemp = new UIEmoticonBean();
                    beanTemp.setResourceCode(resource.getResourceCode());
                    beanTemp.setFileName(resource.getFileName());
                    beanTemp.setFilePath400(resource.getFilePathBig());
                    beanTemp.setFilePath200(resource.getFilePathSmall());
                    beanTemp.setHeadGender(resource.getHeadGender());
                    beanTemp.setNeedPayView(resource.getNeedPayView());
                    emoticonDistinctList.add(beanTemp);
                } else {
                    UICartoonBean beanTemp = new UICartoonBean();
                    beanTemp.setCaricatureCode(resource.getResourceCode());
                    beanTemp.setFileName(resource.getFileName());
                    beanTemp.setFilePathBig(resource.getFilePathBig());
                    beanTemp.setFilePathSmall(resource.getFilePathSmall());
                    beanTemp.setHeadGender(resource.getHeadGender());
                    beanTemp.setNeedPayView(resource.getNeedPayView());
                    // needPayHD is set from the same needPayView value as needPayView.
                    beanTemp.setNeedPayHD(resource.getNeedPayView());

                    // GIF details are copied only when a GIF file name is present.
                    if (!StringUtils.isEmpty(resource.getGifFileName())) {
                        beanTemp.setHasGif(resource.getHasGif());
                        beanTemp.setGifFileName(resource.getGifFileName());
                        beanTemp.setGifFilePathSmall(resource.getGifFilePathSmall());
                        beanTemp.setGifFilePathBig(resource.getGifFilePathBig());
                    }
                    cartoonDistinctList.add(beanTemp);
                }


                selectedCodes.add(socialDetail.getItems().get(i).getResource().getResourceCode());
            }

            // With no cartoon items, the cartoon picker falls back to its default search.
            if (cartoonDistinctList.size() > 0) {
                cartoonChooseView.setAdapter4Social(cartoonDistinctList);
            } else {
                cartoonChooseView.loadDefaultSearch();
            }
            if (emoticonDistinctList.size() > 0) {
                emoticonView.setAdapter4Social(emoticonDistinctList);
                // Marks emoticons as loaded so the first showEmoticonTab keeps these items instead
                // of clearing the search.
                emoticonLoaded = true;
            }
        } else {
            bgImagePath = getIntent().getStringExtra("pic");
            cartoonChooseView.loadDefaultSearch();
        }

        // Runs last, because it needs bgImagePath, socialDetail and the attached draw control set
        // up above.
        loadFromIntent();
    }

    /**
     * Emoticon click handler tied to an activity through its activity field, which must be
     * assigned before any callback. A click adds the emoticon directly. A locked one is added only
     * after the ad is dismissed; with no ad loaded, a toast is shown and the subscription screen
     * opens.
     */
    class MyViewListerner extends SetViewListener {

        TakeBackGroundActivity activity;

        @Override
        public void onEmoticonClick(final UIEmoticonBean bean) {
            activity.addEmoticon(bean);
        }

        @Override
        public void onEmoticonLocked(final UIEmoticonBean bean) {
            InterstitialAd mAd = CrashApplicationLike.interstitialAd;
            if (mAd != null) {
                mAd.show(activity);
                CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        activity.addEmoticon(bean);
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
                new SystemBlackToast(
                        activity,
                        activity.getString(R.string.remove_watermark_fail)).show();
                SubscriptionActivity.launch(activity);
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the head count and icon after returning from other screens. The emoticon
        // channel reloads only when the first head's gender has changed while the emoticon tab is
        // showing.
        super.onResume();
        cartoonChooseView.reloadHeadCount();
        updateHeadIcon();
        int currentGender = HeadManager.getInstance().getHeadInfos().get(0).gender;
        if (currentGender != gender) {
            gender = currentGender;
            if (tabMode == 1 && emoticonView != null) {
                emoticonView.reloadCurrentChannel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets isFirstLaunch back to true, undoing the false set in onCreate.
        CrashApplicationLike.getInstance().isFirstLaunch = true;
        CrashApplicationLike.getInstance().clientVersion = "6";
    }

    /**
     * Static, so it works through the static searchEdit. Any exception is swallowed, including the
     * one thrown when searchEdit has not been assigned yet.
     */
    public static void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the keyboard's search action is consumed; every other action returns false so
        // default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            performSearch();
            return true;
        }
        return false;
    }

    /**
     * Empties the search box and reloads the current emoticon channel.
     */
    void clearSearch() {
        searchEdit.setText("");
        emoticonView.reloadCurrentChannel();
    }

    /**
     * Runs the typed query in whichever picker tabMode selects. Empty text reloads the emoticon
     * channel in the emoticon tab and does nothing in the cartoon tab.
     */
    void performSearch() {
        String text = TakeBackGroundActivity.searchEdit.getText().toString();
        hideKeyboard();
        if (TextUtils.isEmpty(text)) {
            if (tabMode == 1) {
                clearSearch();
            }

            return;
        }
        if (tabMode == 0) {
            cartoonChooseView.searchKeyword(text);
        } else {
            emoticonView.searchKeyword(text);
        }
    }

    /**
     * Adapter for the filter strip, backed directly by filterItems.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imageView;
            public TextView labelView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.recycler_filter_type);
                labelView = view.findViewById(R.id.recycler_filter_text);
            }
        }


        /**
         * Marks only the entry at offset as selected; an out-of-range offset leaves none selected.
         */
        private void selectFilter(int offset) {
            for (int i = 0; i < filterItems.size(); i++) {
                filterItems.get(i).selected = (offset == i);
            }
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // A negative resource id means the thumbnail is the current scaledBitmap rather than a
            // drawable.
            if (filterItems.get(position).filterResId < 0)
                holder.imageView.setImageBitmap(scaledBitmap);
            else
                holder.imageView.setImageResource(filterItems.get(position).filterResId);
            holder.labelView.setText(filterItems.get(position).filterLabel);

            // The selected entry gets a blue border and the rest a transparent one.
            if (filterItems.get(position).selected) {
                holder.imageView.setBorderColor(Color.BLUE);
            } else {
                holder.imageView.setBorderColor(Color.TRANSPARENT);
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            // create a new view
            View v = LayoutInflater.from(TakeBackGroundActivity.this)
                    .inflate(R.layout.recyclerview_filter_item, parent, false);

            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public int getItemCount() {
            return filterItems.size();
        }

    }

    /**
     * One filter entry: a drawable id (negative means use the bitmap), the bitmap it yields, a
     * label, a selection flag, and an id that goToShare reports (-1 for no filter).
     */
    public class FilterItem {
        public int filterResId;
        public Bitmap filterBitmap;
        public String filterLabel;
        public boolean selected;
        public int filterId;

        FilterItem(Bitmap filterBitmap, int filterResId, String filterLabel, boolean selected, int filterId) {
            this.filterResId = filterResId;
            this.filterBitmap = filterBitmap;
            this.filterLabel = filterLabel;
            this.selected = selected;
            this.filterId = filterId;
        }
    }


}
