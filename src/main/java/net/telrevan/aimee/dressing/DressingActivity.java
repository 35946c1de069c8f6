package net.telrevan.aimee.dressing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.datas.entities.remote.HairGroupItem;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.comics.ComicEncodeUtil;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.HeadInfoLocalBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.telrevan.aimee.R;
import net.telrevan.aimee.dressing.view.MoveView;
import net.telrevan.aimee.changebody.constanst.PositionConstanst;
import net.telrevan.aimee.changebody.customview.ComicChangeBodyView;
import net.telrevan.aimee.changebody.customview.DressingPartView;
import net.telrevan.aimee.changebody.customview.RenderBgView;
import net.telrevan.aimee.changebody.customview.ZoomControlView;
import net.telrevan.aimee.changebody.multiperson.AgeManager;
import net.telrevan.aimee.changebody.multiperson.DressingMaterialBean;
import net.telrevan.aimee.changebody.multiperson.HairColorMaterialBean;
import com.raltanor.renders.RenderColorManager;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.dressing.bean.ClassTitleBean;
import net.telrevan.aimee.dressing.hairselector.ColorPickerView;
import net.telrevan.aimee.dressing.hairselector.ControlIV;
import net.telrevan.aimee.dressing.hairselector.HairColorManager;
import net.telrevan.aimee.dressing.hairselector.HairSelectAdapter;
import net.telrevan.aimee.dressing.view.ClassTitleView;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.utils.AnimationManager;
import net.telrevan.aimee.utils.GetPhoneInfo;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.dialog.MaterialDialogClickListener;
import net.telrevan.common.dialog.MaterialDialogUtils;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.test.testresource.OnTestResourceCallback;
import net.telrevan.common.test.testresource.ResourceManager;
import net.telrevan.common.view.CustomToolbar;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.facebookevent.FBEvent;
import net.telrevan.event.facebookevent.FBEventTypes;
import net.telrevan.event.operators.EventManager;

public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener {
    // UI

    /**
     * 整个布局
     */
    private RelativeLayout baseLayout;

    /**
     * 缩放百分比文字
     */
    private TextView zoomPercentText;

    /**
     * 背景图布局
     */
    public RenderBgView bgView;

    /**
     * 顶部标题栏
     */
    public CustomToolbar toolbar;

    /**
     * 缩放控制条
     */
    private ImageView zoomButton;
    /**
     * zoomRange is later computed as the width of this track image minus the width of zoomButton,
     * so both views must be laid out before that value means anything.
     */
    private ImageView zoomLine;
    private ImageView zoomLineLeft;
    private ZoomControlView zoomControl;
    private View zoomLayout;
    /**
     * Pixel distance the zoom button can travel, set once in the zoomLine.post runnable in
     * initViews. onScaleChanged maps scale 1.0 to 0 and scale 2.2 to zoomRange, and the drag
     * listener maps a drag of zoomRange pixels to a zoomBy of 1.2.
     */
    protected int zoomRange;

    /**
     * 换装界面view
     */
    public ComicChangeBodyView changeBodyView;

    /**
     * 换装部件视图
     */
    private DressingPartView partView;

    /**
     * 画廊布局
     */
    public LinearLayout galleryLayout;
    /**
     * 底部
     */
    public FrameLayout bottomMenuLayout;

    /**
     * 画廊
     */
    public HListView galleryListView;
    // 主菜单
    private LinearLayout menuLayout;

    // 头像图片
    public ImageView headPortraitView;

    // 头像菜单按钮
    private ImageView faceMenuBtn;
    /**
     * Buttons of the floating per-head menu. Each shares menuClickListener with the matching
     * select_*_fl tab, so the menu route and the tab route run the same switch case and differ
     * only in the logged event.
     */
    private ImageView hairMenuBtn;
    private ImageView glassesMenuBtn;
    private ImageView pupilMenuBtn;
    private ImageView eyebrowsMenuBtn;
    private ImageView beardMenuBtn;
    private ImageView skinMenuBtn;
    private ImageView hairAccessoriesMenuBtn;
    private ImageView earringMenuBtn;
    private ImageView expressionMenuBtn;
    // 头像菜单分隔符
    private View pupilMenuLine;
    /**
     * Separators drawn between menu buttons. showMenuAt hides each one together with its button,
     * and it uses the height of beardMenuLine to work out the height of the whole menu.
     */
    private View glassesMenuLine;
    private View skinMenuLine;
    private View eyebrowsMenuLine;
    private View beardMenuLine;
    private View hairAccessoriesMenuLine;
    private View earringMenuLine;
    private View expressionMenuLine;

    /**
     * 画廊底部外边距
     */
    private int galleryBottomMargin;
    /**
     * 画廊隐藏offset
     */
    private int galleryHiddenOffset;

    /**
     * 素材类型选择
     */
    // 分类title栏
    private DressingClassTitleView classTitleView;
    // 头像区域
    private FrameLayout headPortraitLayout;

    /**
     * 选择类型
     */
    private int selectedType;
    private Bitmap headPortraitThumb;

    //菜单布局
    private RelativeLayout faceSelectLayout;

    /**
     * Clickable tab areas (select_*_fl ids) of the category bar. They are wired to
     * menuClickListener in initViews, and resetMenuIcons gives all of them the same background
     * again.
     */
    private RelativeLayout hairSelectLayout;

    private RelativeLayout skinSelectLayout;

    private RelativeLayout glassesSelectLayout;

    private RelativeLayout pupilSelectLayout;

    private RelativeLayout eyebrowsSelectLayout;

    private RelativeLayout beardSelectLayout;

    private RelativeLayout earringSelectLayout;

    private RelativeLayout hairAccessoriesSelectLayout;

    private RelativeLayout expressionSelectLayout;

    // 菜单按钮图片
    private ImageView faceSelectBtn;
    /**
     * Icons inside the tabs. setSelectedType first calls resetMenuIcons to restore every default
     * drawable, then swaps the chosen tab's icon to its *_click drawable.
     */
    private ImageView hairSelectBtn;
    private ImageView skinSelectBtn;
    private ImageView glassesSelectBtn;
    private ImageView pupilSelectBtn;
    private ImageView eyebrowsSelectBtn;
    private ImageView beardSelectBtn;
    private ImageView earringSelectBtn;
    private ImageView hairAccessoriesSelectBtn;
    private ImageView expressionSelectBtn;

    // 红点提示
    private View faceRedPoint;
    /**
     * New-content markers on the tabs. loadTips shows them by tip class code, and hideRedPoints
     * clears them all except skinRedPoint, whose visibility is driven by a preference flag
     * instead.
     */
    private View hairRedPoint;
    private View skinRedPoint;
    private View glassesRedPoint;
    private View pupilRedPoint;
    private View eyebrowsRedPoint;
    private View beardRedPoint;
    private View earringRedPoint;
    private View hairAccessoriesRedPoint;
    private View expressionRedPoint;

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

    public int getSelectedType() {
        return selectedType;
    }

    // 取色面板
    private ColorPickerView colorPickerView;
    /**
     * Colour-picker toggle. It starts invisible, and its click listener flips the visibility of
     * colorPickerLayout.
     */
    private ControlIV hairColorControl;

    /**
     * Class id most recently passed to loadResources. applyHairColor reloads this same class so
     * the gallery is rebuilt with the new colour variants.
     */
    private int currentResId;
    // 头发调色面板
    private FrameLayout hairColorLayout;
    private ImageView hairColorBtn;
    private RecyclerView hairColorList;
    private HairSelectAdapter hairColorAdapter;
    /**
     * Set true on the first head load in onSurfaceReady. animateZoomReset does nothing unless it
     * is set.
     */
    private boolean headsScalePending;
    /**
     * While true, the colour in pendingHairColorId takes precedence over the head's stored
     * hairColorID whenever hair variants are resolved. applyHairColor sets it; a successful apply
     * in buildMaterialList clears it, and so does switching to another head in onPartTap.
     */
    private boolean hairColorPending;
    /**
     * Colour id requested by the last swatch tap. After the recoloured hair applies successfully
     * it is copied into headInfo.hairColorID.
     */
    private int pendingHairColorId;
    /**
     * Copied from DressingDataManager.isAvailable() in onSurfaceReady. It gates selecting hair
     * colour variants in createMaterialBean, the hair-colour button, and skin-colour changes, and
     * it is passed as the updateBody flag on every applyAttachment call.
     */
    private boolean hairColorEnabled;
    /**
     * 头像图标大小
     */
    private int headIconSize;
    /**
     * Kept equal to headIconSize (122 dp converted to pixels), so the portrait icon is square.
     */
    private int headIconHeight;

    /**
     * Last hair material resolved to a colour variant. buildMaterialList falls back to it when a
     * pending colour change finds no material for the head's current hair in the freshly built
     * list.
     */
    public HairColorMaterialBean lastHairColorBean;

    /**
     * Shared handler for the category tabs, the floating menu buttons and the hair-colour button.
     * For each category it logs events, sets selectedType, loads the class tree, refreshes the
     * part highlight and shows or hides the gallery through updateDressingView. The persist flag
     * is false when the tapped category is already open, so tapping the same tab again while the
     * gallery is shown closes the gallery instead of reloading it.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped until the class title view has finished its first load
            // (headsLoaded) and while a server material list request is in flight (loading). This
            // keeps a second request from racing the first.
            if (!headsLoaded || loading) {
                return;
            }
            // getCurrentHeadUid also writes its choice back to changeBodyView, so after this call
            // a head is selected whenever a uid comes back.
            String mUID = getCurrentHeadUid();

            HeadInfoBean headInfo = null;
            if (mUID != null) {
                if (Util.useSdcardResource) {
                    headInfo = HeadManager.getInstance().getHeadInfoByID(mUID);
                } else {
                    headInfo = HeadManager.getInstance().getHeadInfoByID(mUID);
                }
            }

            // Remembered so that a later tap on empty space in onPartTap can reselect this head
            // and reopen the gallery on it.
            if (changeBodyView != null) {
                lastHeadStr = changeBodyView.getSelectHead();
            }

            // With no resolvable head, no branch runs and the icon is not repositioned, so the
            // click has no effect.
            if (headInfo != null) {
                switch (v.getId()) {
                    case R.id.select_face_fl:
                    case R.id.menu_face_btn:
                        if (v.getId() == R.id.select_face_fl) {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Face", false);
                        } else {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Face", false);
                        }

                        FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Face"});

                        // Face maps to type 2; if the face tab is already open the flag turns
                        // false and updateDressingView closes the gallery instead of reopening it.
                        boolean persistCheeksSelected = true;
                        if (selectedType == 2) {
                            persistCheeksSelected = false;
                        }
                        selectCheek(headInfo, persistCheeksSelected);

                        HashMap<String, String> mapEvent = new HashMap<String, String>();
                        mapEvent.put("comic_beauty_face", "click");
                        Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_face", mapEvent);
                        break;
                    case R.id.select_hair_fl:
                    case R.id.menu_hair_btn:
                        if (v.getId() == R.id.select_hair_fl) {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Hair", false);
                        } else {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Hair", false);
                        }

                        FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Hair"});

                        // Same toggle rule for hair: type 1 already open means this tap closes the
                        // gallery.
                        boolean persistHairSelected = true;
                        if (selectedType == 1) {
                            persistHairSelected = false;
                        }
                        selectHair(headInfo, persistHairSelected);

                        HashMap<String, String> mapEvent2 = new HashMap<String, String>();
                        mapEvent2.put("comic_beauty_hair", "click");
                        Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_hair", mapEvent2);
                        break;
                    case R.id.select_skin_fl:
                    case R.id.menu_skin_btn:
                        if (v.getId() == R.id.select_skin_fl) {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Skin", false);
                        } else {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Skin", false);
                        }

                        FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Skin"});

                        // The skin marker is hidden for this session here. selectSkin also stores
                        // the preference that keeps it hidden on later launches.
                        skinRedPoint.setVisibility(View.INVISIBLE);
                        boolean permenuSelected = true;
                        if (selectedType == -3) {
                            permenuSelected = false;
                        }
                        selectSkin(headInfo, permenuSelected);

                        break;
                    case R.id.select_glasses_fl:
                    case R.id.menu_glasses_btn:
                        if (v.getId() == R.id.select_glasses_fl) {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Glasses", false);
                        } else {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Glasses", false);
                        }

                        FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Glasses"});

                        // Glasses and the branches below it set the type and load the class tree
                        // directly rather than through a helper, then refresh the part highlight
                        // before calling updateDressingView with the toggle flag.
                        boolean showGlasses = true;
                        if (selectedType == 12) {
                            showGlasses = false;
                        }
                        setSelectedType(12);
                        loadClassTree(headInfo);

                        HashMap<String, String> mapEvent3 = new HashMap<String, String>();
                        mapEvent3.put("comic_beauty_glasses", "click");
                        Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_glasses", mapEvent3);
                        changeBodyView.refreshPart("glasses");
                        updateDressingView(showGlasses);
                        break;
                    case R.id.select_beard_fl:
                    case R.id.menu_beard_btn:
                        if (v.getId() == R.id.select_beard_fl) {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Beard", false);
                        } else {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Beard", false);
                        }

                        FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Beard"});

                        boolean showBeards = true;
                        if (selectedType == 10) {
                            showBeards = false;
                        }
                        setSelectedType(10);
                        loadClassTree(headInfo);

                        HashMap<String, String> mapEvent4 = new HashMap<String, String>();
                        mapEvent4.put("comic_beauty_beard", "click");
                        Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_beard", mapEvent4);
                        changeBodyView.refreshPart("beard");
                        updateDressingView(showBeards);
                        break;
                    case R.id.select_pupil_fl:
                    case R.id.menu_pupil_btn:
                        if (v.getId() == R.id.select_pupil_fl) {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Eyes", false);
                        } else {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Eyes", false);
                        }

                        FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Eyes"});

                        boolean showPupils = true;
                        if (selectedType == 18) {
                            showPupils = false;
                        }
                        setSelectedType(18);
                        loadClassTree(headInfo);

                        HashMap<String, String> mapEvent5 = new HashMap<String, String>();
                        mapEvent5.put("comic_beauty_pupil", "click");
                        Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_pupil", mapEvent5);
                        changeBodyView.refreshPart("eyes");
                        updateDressingView(showPupils);
                        break;
                    case R.id.select_eyebows_fl:
                    case R.id.menu_eyebows_btn:
                        if (v.getId() == R.id.select_eyebows_fl) {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Eyebrows", false);
                        } else {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Eyebrows", false);
                        }

                        FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Eyebrows"});

                        boolean showEyebows = true;
                        if (selectedType == 11) {
                            showEyebows = false;
                        }
                        setSelectedType(11);
                        loadClassTree(headInfo);

                        HashMap<String, String> mapEvent6 = new HashMap<String, String>();
                        mapEvent6.put("comic_beauty_eyebows", "click");
                        Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_eyebows", mapEvent6);
                        changeBodyView.refreshPart("eyebows");
                        updateDressingView(showEyebows);
                        break;
                    case R.id.select_expression_fl:
                    case R.id.menu_expression_btn:
                        if (v.getId() == R.id.select_expression_fl) {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Expression", false);
                        } else {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Expression", false);
                        }

                        FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Expression"});

                        boolean showExpres = true;
                        if (selectedType == 17) {
                            showExpres = false;
                        }
                        setSelectedType(17);
                        loadClassTree(headInfo);

                        HashMap<String, String> mapEvent7 = new HashMap<String, String>();
                        mapEvent7.put("comic_beauty_expression", "click");
                        Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_expression", mapEvent7);
                        changeBodyView.refreshPart("expression");
                        updateDressingView(showExpres);
                        break;
                    case R.id.select_hair_accessories_fl:
                    case R.id.menu_hair_accessories_btn:
                        if (v.getId() == R.id.select_hair_accessories_fl) {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "HairAccessory", false);
                        } else {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "HairAccessory", false);
                        }

                        FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"HairAccessory"});

                        boolean showAccessories = true;
                        if (selectedType == 15) {
                            showAccessories = false;
                        }
                        setSelectedType(15);
                        loadClassTree(headInfo);

                        HashMap<String, String> mapEvent9 = new HashMap<String, String>();
                        mapEvent9.put("comic_beauty_hair_accessories", "click");
                        Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_hair_accessories", mapEvent9);
                        changeBodyView.refreshPart("accessories");
                        updateDressingView(showAccessories);
                        break;
                    case R.id.select_earring_fl:
                    case R.id.menu_earring_btn:
                        if (v.getId() == R.id.select_earring_fl) {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Earring", false);
                        } else {
                            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Earring", false);
                        }

                        FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Earring"});

                        boolean showEarrings = true;
                        if (selectedType == 16) {
                            showEarrings = false;
                        }
                        setSelectedType(16);
                        loadClassTree(headInfo);

                        HashMap<String, String> mapEvent8 = new HashMap<String, String>();
                        mapEvent8.put("comic_beauty_earring", "click");
                        Util.logEvent(context, "event_comic_dressing_tag", "comic_beauty_earring", mapEvent8);
                        changeBodyView.refreshPart("earring");
                        updateDressingView(showEarrings);
                        break;
                    // The hair-colour button only expands the swatch list; the colour itself is
                    // applied when a swatch is tapped, in the HairSelectAdapter callback.
                    case R.id.btn_change_hair_colors:
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Hair_Icon);
                        toggleHairColorPanel(true);
                        break;
                    default:
                        break;
                }
                // Deferred by 100 ms so that it runs after the layout changes posted by
                // showGalleryPanel or hideGalleryPanel. It then stores the portrait icon's
                // position in moveView and clamps it with MoveView.fixPosition.
                headPortraitView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveView.savePosition(headPortraitView);
                        MoveView.fixPosition(headPortraitView);
                    }
                }, 100);
            }
        }
    };
    /**
     * One adapter is shared by every category. showGallery creates it lazily and swaps in the new
     * material list; onDestroy sets it to null, and the item listeners return early when it is
     * null.
     */
    private DressingBaseAdapter adapter;
    /**
     * Each slot listener fixes a typeName, which is both the attachmentMap key and the attachment
     * type passed to applyAttachment, plus an analytics key. getCurrentResId lets onItemClick
     * ignore a tap on the item already applied; applyResource writes the chosen id into the slot.
     * Both use the headInfo field, which onItemClick refreshes before using them.
     */
    private DressingOnItemClickListener glassesItemListener = new DressingOnItemClickListener("glasses", "comic_beauty_glasses_id") {

        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("glasses");
        }

        @Override
        public void applyResource(HeadInfoBean headInfo, String resId) {
            headInfo.attachmentMap.put("glasses", resId);
        }

    };
    /**
     * Slot "eyes", shown for selectedType 18 and opened from the pupil tab.
     */
    private DressingOnItemClickListener pupilItemListener = new DressingOnItemClickListener("eyes", "comic_beauty_pupil_id") {

        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("eyes");

        }

        @Override
        public void applyResource(HeadInfoBean headInfo, String resId) {
            headInfo.attachmentMap.put("eyes", resId);
        }

    };

    /**
     * Chooses the GL surface name in getSurfaceName and the head-matching rule in changeAnimation,
     * where COMIC matches head uids through HeadManagerUtil. Its name() is attached to page and
     * button events.
     */
    public enum DressingActivityType {
        COMIC, EMOTICON, ROLE_MANAGER, ECOMMERCE

    }

    /**
     * Static, so the value persists across activity instances and defaults to COMIC. onCreate,
     * getSurfaceName, changeAnimation and the event calls all read it.
     */
    public static DressingActivityType activityType = DressingActivityType.COMIC;

    /**
     * Static portrait-icon position shared across launches; -1 in both means unset. layoutHeadIcon
     * fills it only while both are still -1, and showGalleryPanel keeps the portrait invisible
     * until it is set.
     */
    public static int savedIconX = -1;
    public static int savedIconY = -1;

    /**
     * Slot "earring", shown for selectedType 16. A null parent or the empty first item removes it.
     */
    private DressingOnItemClickListener earringItemListener = new DressingOnItemClickListener("earring", "comic_beauty_earring_id") {

        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("earring");
        }

        @Override
        public void applyResource(HeadInfoBean headInfo, String resId) {
            headInfo.attachmentMap.put("earring", resId);
        }

    };

    /**
     * Slot "accessories", shown for selectedType 15 from the hair-accessories tab.
     */
    private DressingOnItemClickListener accessoriesItemListener = new DressingOnItemClickListener("accessories", "comic_beauty_hair_accessorie_id") {

        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("accessories");
        }

        @Override
        public void applyResource(HeadInfoBean headInfo, String resId) {
            headInfo.attachmentMap.put("accessories", resId);
        }

    };

    /**
     * Slot "eyebows" (spelled as in the attachment map), shown for selectedType 11.
     */
    private DressingOnItemClickListener eyebrowsItemListener = new DressingOnItemClickListener("eyebows", "comic_beauty_eyebows_id") {

        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("eyebows");
        }

        @Override
        public void applyResource(HeadInfoBean headInfo, String resId) {
            headInfo.attachmentMap.put("eyebows", resId);
        }

    };

    /**
     * Slot "cheek", shown for selectedType 2 from the face tab. onPartSelected routes both "cheek"
     * and "face" here. onItemClick never removes this slot.
     */
    private DressingOnItemClickListener cheekItemListener = new DressingOnItemClickListener("cheek", "comic_beauty_face_id") {

        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("cheek");
        }

        @Override
        public void applyResource(HeadInfoBean headInfo, String resId) {
            headInfo.attachmentMap.put("cheek", resId);
        }

    };
    /**
     * Slot "beard", shown for selectedType 10.
     */
    private DressingOnItemClickListener beardItemListener = new DressingOnItemClickListener("beard", "comic_beauty_beard_id") {

        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("beard");
        }

        @Override
        public void applyResource(HeadInfoBean headInfo, String resId) {
            headInfo.attachmentMap.put("beard", resId);
        }

    };
    /**
     * Slot "hair", shown for selectedType 1. onItemClick first resolves the tapped item to the
     * colour variant for the target colour before applying it, and never removes this slot.
     */
    private DressingOnItemClickListener hairItemListener = new DressingOnItemClickListener("hair", "comic_beauty_hair_id") {

        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("hair");
        }

        @Override
        public void applyResource(HeadInfoBean headInfo, String resId) {
            headInfo.attachmentMap.put("hair", resId);
        }

    };
    /**
     * Slot "expression", shown for selectedType 17. applyAttachment also resets a flip on this
     * part before applying a new one.
     */
    private DressingOnItemClickListener expressionItemListener = new DressingOnItemClickListener("expression", "comic_beauty_expression") {

        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("expression");
        }

        @Override
        public void applyResource(HeadInfoBean headInfo, String resId) {
            headInfo.attachmentMap.put("expression", resId);
        }

    };

    /**
     * Set once by renderAndFinish and never cleared. Once set, onTouchEvent, onBackPressed,
     * onSurfaceReady and further renderAndFinish calls all return early.
     */
    private boolean finishing = false;
    /**
     * Becomes true in the class title view's onLoadFinished. Until then menuClickListener ignores
     * clicks, and onSurfaceReady runs its first-load setup on every call.
     */
    private boolean headsLoaded = false;
    private int loadCount = 0;

    /**
     * Marks that head data changed on the render thread (attachments, transforms, skin).
     * renderAndFinish regenerates head icons only when it is set, and finishEditing refreshes
     * DressingDataManager and clears it.
     */
    private boolean dirty;
    /**
     * Head string the editor last worked on. onPartTap uses it to restore the selection and
     * gallery after a tap on empty space.
     */
    private String lastHeadStr;
    /**
     * 动画资源路径
     */
    private String animResource;
    /**
     * 资源ID
     */
    private String resourceId;
    // 动画资源是否在assets中
    private boolean animInAsset;
    /**
     * 是否改变
     */
    private boolean changed;
    /**
     * True while a server material list request started by loadResources is pending;
     * menuClickListener ignores clicks meanwhile.
     */
    protected boolean loading;

    /**
     * Moves the portrait icon under the finger (see the touch listener in initViews) and stores or
     * clamps its position.
     */
    private MoveView moveView = null;

    /**
     * Hides the zoom percentage and slider. Every scheduler removes the pending copy before
     * posting it again 3000 ms later, so only the latest change decides when the zoom UI hides.
     */
    Runnable hideZoomTask = new Runnable() {
        @Override
        public void run() {
            zoomLayout.setVisibility(View.INVISIBLE);
            zoomControl.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Guards toggleHairColorPanel; it is cleared 400 ms after a toggle starts, and toggles
     * requested during that window are dropped.
     */
    boolean hairColorAnimating = false;
    /**
     * JSON bytes of every head info, captured on the render thread during initViews before any
     * edit. restoreHeads replaces the heads with this snapshot when the user discards changes.
     */
    private byte[] savedHeadData;
    /**
     * Set to this activity in onCreate; DataManager, UIUtil and the listeners use it as their
     * Context.
     */
    private Context context;
    // 头部
    private RenderManager renderManager;
    // 头像图标缓存渲染
    RenderManager cacheRenderManager;

    /**
     * Activity实例
     */
    public static DressingActivity instance;

    /**
     * Head info of the last head string processed by saveAndExit's loop.
     */
    HeadInfoBean lastHeadBean;

    /**
     * Restarts the app and stops here if HeadManager has no head list, before any view is
     * inflated. Otherwise it resets the per-session flags, builds the views, positions the
     * portrait icon and shows the saved preview bitmap as a background until the GL scene renders.
     * It also loads the tab markers and shows a loading dialog, which later dismissDialog calls
     * (such as onLoadFinished) close.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later path looks heads up in HeadManager, so without a head list the screen cannot
        // work and the app is restarted instead.
        if (HeadManager.getInstance().headInfoList == null) {
            CrashApplicationLike.getInstance().restartApp();
            return;
        }
        EventManager.instance.onPageStart(getClass(), activityType.name());
        setContentView(R.layout.dressing_activity);
        context = this;
        instance = this;
        hairColorEnabled = false;
        headsScalePending = false;
        loading = false;
        hairColorPending = false;
        initViews();
        resetMenuIcons();

        Print.i("DressingActivity", "", "Dressing....onActivityCreated..............");
        layoutHeadIcon();

        // No head is selected on entry. onSurfaceReady picks one.
        DressingDataManager.setSelectedUid(null);
        // changeAnimation recycles this bitmap once the real scene has drawn, so a recycled bitmap
        // means an earlier instance already used it. Drawing a recycled bitmap throws, so the
        // background is cleared instead.
        Bitmap preview = DressingDataManager.getPreviewBitmap();
        if (preview != null && preview.isRecycled()) {
            bgView.setImageBitmap(null);
        } else {
            bgView.setImageBitmap(preview);
        }
        // Type 4 is the only tip type that drives the tab markers; see loadTips.
        loadTips(4);
        UIUtil.getInstance().showLoadingWithText(instance, getResources().getString(R.string.dressing_loading), null);
    }

    /**
     * Produces the gallery's material list for class parID in one of three ways. Class -1001 is
     * the hair list generated locally by getHairResourceList. The skin class id builds its list
     * from SkinManager colours. Any other class asks the server through
     * DataManager.getDetailsInfo, and loading stays true until that answers. When persistGallery
     * is true a loading dialog is shown, which buildMaterialList or the failure path dismisses.
     */
    private void loadResources(final HeadInfoBean headInfo, final int parID, final boolean persistGallery) {
        OnGetDetailsInfoListener getDeltailsListener = null;

        if (persistGallery) {
            UIUtil.getInstance().showLoadingWithText(DressingActivity.instance, getResources().getString(R.string.dressing_loading), null);
        }

        // Recorded before branching so that applyHairColor can reload whichever class is open,
        // including -1001.
        currentResId = parID;
        if (parID == -1001) {
            List<ResourceLst> hairList = getHairResourceList(headInfo);
            buildMaterialList(hairList, persistGallery, headInfo, parID, false);
        } else if (parID == SkinManager.skin_resource_id) {
            buildMaterialList(null, persistGallery, headInfo, parID, false);
        } else {
            // Cleared in both callbacks. Until then menuClickListener drops clicks, so two detail
            // requests cannot overlap from the menu.
            loading = true;
            getDeltailsListener = new OnGetDetailsInfoListener() {

                @Override
                public void OnSuccess(List<ResourceLst> bak, boolean success) {
                    loading = false;
                    buildMaterialList(bak, persistGallery, headInfo, parID, success);
                }

                @Override
                public void OnFaild(ServerErrorTypes serverErrorTypes) {
                    loading = false;
                    if (persistGallery) {
                        UIUtil.getInstance().dismissDialog();
                    }
                    // On failure the gallery is shown with an empty list rather than left with old
                    // items. The post through runOnUiThread means the gallery is touched on the UI
                    // thread whichever thread delivers the callback.
                    UIUtil.showNetworkErrorToast();
                    final List<DressingMaterialBean> materials = new ArrayList<DressingMaterialBean>();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGallery(headInfo, materials);
                        }
                    });
                }

            };
            DataManager.Inst(context).getDetailsInfo(context, parID, true, true, getDeltailsListener);
        }

    }

    /**
     * Builds the generated hair list for a head. Ids from AgeManager.getHairList are folded from
     * odd to even (for example "7" becomes "6", while "6" stays "6") and mapped through
     * GifAnimUtil's hair id map. The itemIDs set keeps each mapped id once. Recommended ids from
     * AgeManager.getRecommendList are then appended if not already present. If getHairList throws,
     * only the recommended ids are listed.
     */
    private List<ResourceLst> getHairResourceList(HeadInfoBean headInfo) {
        String[] avalHairs = null;
        try {
            avalHairs = AgeManager.getHairList(context, headInfo, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ResourceLst> hairList = new ArrayList<ResourceLst>();
        Set<String> itemIDs = new HashSet<String>();
        if (avalHairs != null) {
            HashMap<String, String> dic = GifAnimUtil.getHairIdMap();
            for (String hairStr : avalHairs) {
                // A non-numeric id makes parseInt throw; the exception is logged and the id is
                // looked up unchanged.
                try {
                    int i = Integer.parseInt(hairStr);
                    // Java's remainder keeps the sign, so a negative odd id gives -1 and is not
                    // folded.
                    if (i % 2 == 1) {
                        i--;
                        hairStr = String.valueOf(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String id = dic.get(hairStr);
                if (id != null && itemIDs.add(id)) {
                    hairList.add(buildHairResource(id));
                }
            }
        }
        // Recommended ids are appended after the age-based ids, so they always come last in the
        // gallery.
        String[] reommendedHairs = AgeManager.getRecommendList(headInfo);
        for (String id : reommendedHairs) {
            boolean exist = false;
            for (ResourceLst hair : hairList) {
                if (hair.Name != null && hair.Name.equals(id)) {
                    exist = true;
                    break;
                }
            }
            if (!exist && itemIDs.add(id)) {
                hairList.add(buildHairResource(id));
            }
        }
        return hairList;
    }

    /**
     * Builds a ResourceLst for one hair id with one HairGroupItem per colour known to
     * HairColorManager. Each variant's Name is the id mapped for that colour's resNumber; icon and
     * black source come from the shared group name, and the colour source comes from the variant
     * id. Version 0 marks them as local. With no colours the group stays empty, and
     * createMaterialBean then treats the resource as a single old-style item.
     */
    private ResourceLst buildHairResource(String id) {
        String groupName = ComicEncodeUtil.GetMapedHairRID(id);
        ResourceLst ret = new ResourceLst();
        List<HairColor> colors = HairColorManager.getInstance().getColors();
        for (HairColor color : colors) {
            HairGroupItem hair = new HairGroupItem();
            String currentId = ComicEncodeUtil.GetMapedHairRID(id, color.resNumber);
            hair.GroupName = groupName;
            hair.Name = currentId;
            hair.ColorId = color.colorID;
            hair.Version = 0;
            hair.ICOPath = DataManager.Inst(context).getRealHairPath(groupName, true, false);
            hair.BlackSourcePath = DataManager.Inst(context).getRealHairPath(groupName, false, false);
            hair.ColorSourcePath = DataManager.Inst(context).getRealHairPath(currentId, false, true);
            ret.HairGroup.add(hair);
        }
        // The top-level entry keeps the unmapped id as its Name, which is what getHairResourceList
        // and loadClassTree compare against.
        ret.Name = id;
        ret.Version = 0;
        ret.ICOPath = DataManager.Inst(context).getRealHairPath(groupName, true, false);
        ret.BlackSourcePath = DataManager.Inst(context).getRealHairPath(groupName, false, false);
        ret.ColorSourcePath = DataManager.Inst(context).getRealHairPath(id, false, false);
        return ret;
    }

    /**
     * Builds the gallery list for the current selectedType, then decides on the UI thread whether
     * to apply a pending hair colour or just show the gallery. Every type except skin, hair and
     * face gets an empty first item whose null resID means "remove" in onItemClick. Resources are
     * filtered by the head's gender. When checkServer is true, an item whose cached, non-built-in
     * file is older than the server version is flagged needRecyle and applied again automatically.
     */
    private void buildMaterialList(final List<ResourceLst> spare, final boolean persistGallery, final HeadInfoBean headInfo, final int parID,
                                   final boolean checkServer) {
        final List<DressingMaterialBean> materials = new ArrayList<DressingMaterialBean>();
        final int type = getSelectedType();
        switch (type) {
            case -3:
            case 1:
            case 2:
                break;
            default:
                // The empty bean carries no resID, which onItemClick treats as a request to remove
                // the slot's attachment.
                DressingMaterialBean removeItem = new DressingMaterialBean();
                materials.add(removeItem);
                break;
        }

        // One-element array so the value found in the loop can be read by the Runnable posted
        // below, since a lambda or inner class may only capture effectively final locals.
        final HairColorMaterialBean[] hairColorBean = new HairColorMaterialBean[1];
        final List<ResourceLst> allRes = spare;
        // Test-resource mode replaces the whole list with materials from ResourceManager for the
        // matching test type. Each one's cached file is checked through checkAndDeleteRes, and the
        // code returns before any real data is read.
        boolean useTest = Util.useTestResource;
        if (useTest) {
            ResourceManager.TEST_RESOURCE_TYPES target = ResourceManager.TEST_RESOURCE_TYPES.hair;
            switch (type) {
                case -3:
                    target = ResourceManager.TEST_RESOURCE_TYPES.skin;
                    break;
                case 1:
                    target = ResourceManager.TEST_RESOURCE_TYPES.hair;
                    break;
                case 2:
                    target = ResourceManager.TEST_RESOURCE_TYPES.face;
                    break;
                case 10:
                    target = ResourceManager.TEST_RESOURCE_TYPES.beard;
                    break;
                case 11:
                    target = ResourceManager.TEST_RESOURCE_TYPES.eyebows;
                    break;
                case 12:
                    target = ResourceManager.TEST_RESOURCE_TYPES.glasses;
                    break;
                case 15:
                    target = ResourceManager.TEST_RESOURCE_TYPES.accessories;
                    break;
                case 16:
                    target = ResourceManager.TEST_RESOURCE_TYPES.earring;
                    break;
                case 17:
                    target = ResourceManager.TEST_RESOURCE_TYPES.expression;
                    break;
                case 18:
                    target = ResourceManager.TEST_RESOURCE_TYPES.eyes;
                    break;
                default:
                    break;
            }
            final ResourceManager.TEST_RESOURCE_TYPES finalType = target;
            ResourceManager.getInstance().loadTestResources(context, target, new OnTestResourceCallback() {

                @Override
                public void finish() {
                    // Test materials are appended after the empty "remove" item, if one was added
                    // above.
                    List<DressingMaterialBean> mats = ResourceManager.getInstance().dressingMaterials.get(finalType);
                    if (mats != null) {
                        for (DressingMaterialBean bean : mats) {
                            DataManager.Inst(context).checkAndDeleteRes(context, "dressing/", bean.resID, 0);
                            materials.add(bean);
                        }
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (persistGallery) {
                                UIUtil.getInstance().dismissDialog();
                            }
                            showGallery(headInfo, materials);
                        }
                    });
                }

            });
            // Returning here skips the skin, server and hair-colour logic below, so in test mode
            // no pending hair colour is applied.
            return;
        }

        DressingMaterialBean additional = null;

        // The skin list follows the order of SkinBean.comicSkinColors with no empty first item,
        // which is what lets showGallery use the colour's index directly as the gallery position.
        if (parID == SkinManager.skin_resource_id) {
            SkinBean mSkinBean = SkinManager.ins(DataManager.Inst(context), context).getSkinBean();
            if (mSkinBean != null && mSkinBean.comicSkinColors != null) {
                for (ComicSkinColor skinColor : mSkinBean.comicSkinColors) {
                    DressingMaterialBean skinBean = new DressingMaterialBean();
                    skinBean.resID = String.valueOf(skinColor.colorID);
                    skinBean.version = 0;
                    skinBean.parID = parID;

                    // Gender 0 takes the male icon colour and gender 1 the female one; any other
                    // value leaves iconRGBValue at its default.
                    int gender = headInfo.getGender();
                    if (gender == 0) {
                        skinBean.iconRGBValue = skinColor.genderColors.maleColor.iconRGBColor;
                    } else if (gender == 1) {
                        skinBean.iconRGBValue = skinColor.genderColors.femaleColor.iconRGBColor;
                    }
                    materials.add(skinBean);
                }
            }
        } else {
            if (allRes != null) {
                for (ResourceLst resource : allRes) {
                    // Head gender 0 excludes resources with Gender 2, and head gender 1 excludes
                    // Gender 1; any other head gender keeps everything. For example, a gender-0
                    // head with resources of Gender 0, 1 and 2 keeps the first two.
                    int resourceGender = -1;
                    int headGender = headInfo.getGender();
                    if (headGender == 0) {
                        resourceGender = 2;
                    } else if (headGender == 1) {
                        resourceGender = 1;
                    }
                    if (resourceGender < 0 || resourceGender != resource.Gender) {
                        DressingMaterialBean comicItem;
                        // Hair goes through createMaterialBean to get colour variants. The variant
                        // uses the pending colour, otherwise the head's hairColorID, otherwise
                        // HairColorManager's selected colour when that id is 0.
                        if (type == 1) {
                            comicItem = createMaterialBean(headInfo, parID, resource);

                            if (comicItem instanceof HairColorMaterialBean) {
                                int targetColorId = hairColorPending ? pendingHairColorId : headInfo.hairColorID;
                                if (targetColorId == 0) {
                                    targetColorId = HairColorManager.getInstance().getSelectedColorId();
                                }
                                comicItem = ((HairColorMaterialBean) comicItem).getColorMaterialBeanByColorID(targetColorId);
                                // When isContainTargetColor accepts the head's current hair id,
                                // this family is the one to recolour, so it is remembered both
                                // here and in lastHairColorBean.
                                if (((HairColorMaterialBean) comicItem).isContainTargetColor(headInfo.attachmentMap.get("hair"))) {
                                    hairColorBean[0] = (HairColorMaterialBean) comicItem;
                                    lastHairColorBean = hairColorBean[0];
                                }
                            }
                        } else {
                            comicItem = new DressingMaterialBean();
                            comicItem.resID = resource.Name;
                            comicItem.version = resource.Version;
                            comicItem.parID = parID;
                            comicItem.iconPath = DataManager.Inst(context).realDataPath(resource.ICOPath);
                            comicItem.materialBlackPath = DataManager.Inst(context).realDataPath(resource.BlackSourcePath);
                            comicItem.materialColorPath = DataManager.Inst(context).realDataPath(resource.ColorSourcePath);
                        }
                        materials.add(comicItem);


                        // Only lists that the server actually returned (success true) are compared
                        // against the local cache.
                        if (checkServer) {
                            if (resource.Name != null) {
                                FileInfo cached = DataManager.Inst(context).getFileInfoById(context, "dressing/", resource.Name, true,
                                        false);
                                // Built-in files are never flagged. If several items are outdated,
                                // the last one in the list becomes the one re-applied.
                                if (cached != null && !cached.isBuildin && cached.version < resource.Version) {
                                    comicItem.needRecyle = true;
                                    additional = comicItem;
                                }
                            }
                        }
                    }

                }
            }
        }

        final DressingMaterialBean item = additional;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Three outcomes. If a colour is pending and the current hair is in this list,
                // that variant is applied and, on success, the colour is committed and the gallery
                // shown; a failure still shows the gallery. If a colour is pending but the hair is
                // absent, the lastHairColorBean variant is applied without showing the gallery.
                // Otherwise the dialog is dismissed and the gallery shown.
                if (hairColorBean[0] != null && hairColorPending && type == 1) {
                    hairItemListener.applyMaterial(persistGallery, hairColorBean[0], new OnCheckApplyResourceListener() {
                        @Override
                        public void onApplied() {
                            headInfo.hairColorID = pendingHairColorId;
                            hairColorPending = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (headPortraitView.getVisibility() == View.VISIBLE) {
                                        updateHairColorButton(true, false);
                                    }
                                    showGallery(headInfo, materials);
                                }
                            });
                        }

                        @Override
                        public void onFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showGallery(headInfo, materials);
                                }
                            });
                        }
                    });
                } else if (hairColorBean[0] == null && hairColorPending && type == 1 && lastHairColorBean != null) {
                    // Fallback for a pending colour when the current hair family is not in this
                    // list. hairColorPending is true on this branch, so the target is
                    // pendingHairColorId unless it is 0. This branch does not call showGallery.
                    HairColorMaterialBean comicItem = lastHairColorBean;
                    if (comicItem instanceof HairColorMaterialBean) {
                        int targetColorId = hairColorPending ? pendingHairColorId : headInfo.hairColorID;
                        if (targetColorId == 0) {
                            targetColorId = HairColorManager.getInstance().getSelectedColorId();
                        }
                        comicItem = comicItem.getColorMaterialBeanByColorID(targetColorId);

                        final DressingMaterialBean finalItem = comicItem;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hairItemListener.applyMaterial(persistGallery, finalItem, new OnCheckApplyResourceListener() {
                                    @Override
                                    public void onApplied() {
                                        headInfo.hairColorID = pendingHairColorId;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (headPortraitView.getVisibility() == View.VISIBLE) {
                                                    updateHairColorButton(true, false);
                                                }
                                            }
                                        });
                                        hairColorPending = false;
                                    }

                                    @Override
                                    public void onFailed() {

                                    }
                                });
                            }
                        });

                    }
                } else {
                    // Refreshes the hair-colour swatch only while the portrait is on screen, that
                    // is, while the gallery is shown.
                    if (persistGallery) {
                        UIUtil.getInstance().dismissDialog();
                    }
                    if (type == 1) {
                        if (headPortraitView.getVisibility() == View.VISIBLE) {
                            updateHairColorButton(true, false);
                        }
                    }
                    showGallery(headInfo, materials);
                }
                // The outdated item is re-applied through whatever listener the gallery has just
                // been given. A listener that is not a DressingOnItemClickListener (the skin
                // listener) fails the cast, and the exception is logged.
                if (item != null) {
                    try {
                        ((DressingOnItemClickListener) galleryListView.getOnItemClickListener()).applyMaterial(persistGallery, item, new OnCheckApplyResourceListener() {

                            @Override
                            public void onApplied() {
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (persistGallery) {
                        UIUtil.getInstance().dismissDialog();
                    }
                }
            }
        });
    }

    /**
     * Turns one hair ResourceLst into gallery material. A resource with no HairGroup becomes a
     * single HairColorMaterialBean without a colour id. Otherwise every group item becomes a
     * variant, and the first variant is returned unless hairColorEnabled picks the one for the
     * target colour.
     */
    private DressingMaterialBean createMaterialBean(HeadInfoBean headInfo, int parID, ResourceLst resource) {
        DressingMaterialBean ret;
        boolean isOldResource = resource.HairGroup.isEmpty();
        if (isOldResource) {
            HairColorMaterialBean comicItem = new HairColorMaterialBean();
            comicItem.resID = resource.Name;
            comicItem.version = resource.Version;
            comicItem.parID = parID;
            comicItem.iconPath = DataManager.Inst(context).realDataPath(resource.ICOPath);
            comicItem.materialBlackPath = DataManager.Inst(context).realDataPath(resource.BlackSourcePath);
            comicItem.materialColorPath = DataManager.Inst(context).realDataPath(resource.ColorSourcePath);
            ret = comicItem;
        } else {
            List<HairColorMaterialBean> materialList = new ArrayList<HairColorMaterialBean>();
            for (HairGroupItem item : resource.HairGroup) {
                HairColorMaterialBean comicItem = new HairColorMaterialBean();
                comicItem.resID = item.Name;
                comicItem.version = item.Version;
                comicItem.parID = parID;
                comicItem.iconPath = DataManager.Inst(context).realDataPath(item.ICOPath);
                comicItem.materialBlackPath = DataManager.Inst(context).realDataPath(item.BlackSourcePath);
                comicItem.materialColorPath = DataManager.Inst(context).realDataPath(item.ColorSourcePath);
                comicItem.colorID = item.ColorId;
                // All variants share this one list, filled as the loop runs, so once the loop ends
                // every variant can reach all of its siblings through hairColorItems.
                comicItem.hairColorItems = materialList;
                materialList.add(comicItem);
            }
            // HairGroup is non-empty on this branch, so index 0 exists.
            ret = materialList.get(0);
            // The target colour follows the same order as in buildMaterialList: the pending
            // colour, then the head's hairColorID, then HairColorManager's selection when the id
            // is 0.
            if (hairColorEnabled) {
                int targetColorId = hairColorPending ? pendingHairColorId : headInfo.hairColorID;
                if (targetColorId == 0) {
                    targetColorId = HairColorManager.getInstance().getSelectedColorId();
                }
                ret = ((HairColorMaterialBean) ret).getColorMaterialBeanByColorID(targetColorId);
            }
        }
        return ret;
    }

    /**
     * Asks classTitleView for the class tree of the current type and gender, then opens the
     * sub-class that holds the head's current resource. The order is: the skin fallback when there
     * is no tree, then the root class if it has local resources, then a search through the
     * children, and finally the first child. Separately, it puts the portrait icon back at its
     * saved position.
     */
    private void loadClassTree(final HeadInfoBean headInfo) {
        if (headInfo == null) {
            return;
        }
        try {
            // The type is captured now but re-read inside the callback, because the user may
            // switch category before the tree arrives.
            final int type = getSelectedType();
            Print.d("tips", "tipsetGalleryAdapter", type + "");

            final boolean male = headInfo.getGender() == 0;
            // Gender 0 counts as male here; the same flag filters child classes by genderType
            // below.
            classTitleView.loadClassByType(type, male, new DressingClassTitleView.OnDataLoadListener() {
                @Override
                public void onDataLoaded(DataClassTreeBean dataClassTreeBean) {
                    // The skin category may have no tree, in which case it loads the SkinManager
                    // colour list at title index 0.
                    if (dataClassTreeBean == null && getSelectedType() == -3) {
                        classTitleView.setSelection(0);
                        classTitleView.currentIndex = 0;
                        classTitleView.refreshSelection();
                        loadResources(headInfo, SkinManager.skin_resource_id, true);
                    } else {
                        // If the root class itself holds local resources, it is loaded directly
                        // and no sub-class is searched.
                        List<ResourceLst> allRes = DataManager.Inst(context).getDetailsInfoLocal(context, dataClassTreeBean.classID);
                        if (allRes != null && !allRes.isEmpty()) {
                            loadResources(headInfo, dataClassTreeBean.classID, true);
                        } else if (dataClassTreeBean.children != null) {
                            int currentType = getSelectedType();
                            String currentRes = null;
                            switch (currentType) {
                                case -3:
                                    currentRes = headInfo.attachmentMap.get("skin");
                                    break;
                                case 1:
                                    currentRes = headInfo.attachmentMap.get("hair");
                                    break;
                                case 2:
                                    currentRes = headInfo.attachmentMap.get("cheek");
                                    break;
                                case 10:
                                    currentRes = headInfo.attachmentMap.get("beard");
                                    break;
                                case 11:
                                    currentRes = headInfo.attachmentMap.get("eyebows");
                                    break;
                                case 12:
                                    currentRes = headInfo.attachmentMap.get("glasses");
                                    break;
                                case 15:
                                    currentRes = headInfo.attachmentMap.get("accessories");
                                    break;
                                case 16:
                                    currentRes = headInfo.attachmentMap.get("earring");
                                    break;
                                case 17:
                                    currentRes = headInfo.attachmentMap.get("expression");
                                    break;
                                case 18:
                                    currentRes = headInfo.attachmentMap.get("eyes");
                                    break;
                                default:
                                    break;
                            }
                            if (dataClassTreeBean.children != null && !dataClassTreeBean.children.isEmpty()) {
                                boolean selected = false;
                                int viewID = 0;
                                // With no current resource in this slot the search is skipped and
                                // the first child is opened.
                                if (currentRes != null) {
                                    // For hair, the generated list from getHairResourceList sits
                                    // at title index 0 (class -1001), so the server children start
                                    // at index 1.
                                    if (currentType == 1) {
                                        List<ResourceLst> hairList = getHairResourceList(headInfo);
                                        for (ResourceLst res : hairList) {
                                            if (res.Name != null && res.Name.equals(currentRes)) {
                                                selected = true;
                                                viewID = 0;
                                                classTitleView.setSelection(viewID);
                                                classTitleView.currentIndex = viewID;
                                                classTitleView.refreshSelection();
                                                loadResources(headInfo, -1001, true);
                                                break;
                                            }
                                        }

                                        // Set after the hair search because a match above has
                                        // already loaded and broken out; without a match the real
                                        // children begin at title position 1.
                                        viewID = 1;
                                    }
                                    if (!selected) {
                                        classLoop:
                                        for (DataClassTreeBean bean : dataClassTreeBean.children) {
                                            // genderType 1 children are only for male heads and
                                            // genderType 2 only for female heads. Skipped children
                                            // do not advance viewID.
                                            switch (bean.genderType) {
                                                case 1:
                                                    if (!male) {
                                                        continue classLoop;
                                                    }
                                                    break;
                                                case 2:
                                                    if (male) {
                                                        continue classLoop;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            List<ResourceLst> groupResources = DataManager.Inst(context).getDetailsInfoLocal(context, bean.classID);
                                            if (groupResources != null && !groupResources.isEmpty()) {

                                                for (ResourceLst r : groupResources) {
                                                    String searchResource = currentRes;
                                                    // A grouped hair matches when any colour variant
                                                    // equals the current id, in which case the group's
                                                    // own Name is compared instead. For example, current
                                                    // hair "A-red" inside group "A" is searched as "A".
                                                    if (currentType == 1 && !r.HairGroup.isEmpty()) {
                                                        for (HairGroupItem item : r.HairGroup) {
                                                            if (item.Name.equals(currentRes)) {
                                                                searchResource = r.Name;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (r.Name != null && r.Name.equals(searchResource)) {
                                                        selected = true;
                                                        classTitleView.setSelection(viewID);
                                                        classTitleView.currentIndex = viewID;
                                                        classTitleView.refreshSelection();
                                                        loadResources(headInfo, bean.classID, true);
                                                        int newClassID = bean.classID;
                                                        break;
                                                    }
                                                }
                                            }
                                            // Stops after the first matching child, so that
                                            // child's title position and class are the ones
                                            // loaded.
                                            if (selected) {

                                                break classLoop;
                                            }
                                            viewID++;
                                        }

                                    }
                                }
                                // Nothing matched, so the first title position and the first child
                                // class are opened.
                                if (!selected) {
                                    viewID = 0;
                                    classTitleView.setSelection(viewID);
                                    classTitleView.currentIndex = viewID;
                                    classTitleView.refreshSelection();
                                    DataClassTreeBean bean = dataClassTreeBean.children.get(0);
                                    loadResources(headInfo, bean.classID, true);
                                    int newClassID = bean.classID;
                                }
                            }
                        }
                    }

                }
            });
            // Runs right after the asynchronous request is issued, not after its callback. It puts
            // the portrait back at savedIconX/savedIconY and clamps it.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headPortraitView.getLayoutParams();

            lp.leftMargin = savedIconX;
            lp.topMargin = savedIconY;
            headPortraitView.setLayoutParams(lp);
            MoveView.fixPosition(headPortraitView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads cached tips for a type. Only type 4 touches the tab markers: all are hidden, then
     * codes 44 beard, 45 glasses, 46 earring, 47 eyebrows, 48 accessories, 49 expression, 50 face,
     * 51 hair and 63 eyes turn theirs on; other codes are ignored. The bean, which may be null, is
     * returned for any type.
     */
    private TipsListBean loadTips(int type) {

        TipsListBean bean = DataManager.Inst(this).getCacheTipsInfo(this, type);

        if (type == 4) {
            hideRedPoints();
            if (bean != null && bean.tipClasses != null) {
                if (type == 4) {
                    List<View> views = new ArrayList<View>();
                    List<Integer> tips = bean.tipClasses;
                    for (int i = 0; i < tips.size(); i++) {
                        int tip = tips.get(i);
                        switch (tip) {
                            case 44:
                                beardRedPoint.setVisibility(View.VISIBLE);
                                break;
                            case 45:
                                glassesRedPoint.setVisibility(View.VISIBLE);
                                break;
                            case 46:
                                earringRedPoint.setVisibility(View.VISIBLE);
                                break;
                            case 47:
                                eyebrowsRedPoint.setVisibility(View.VISIBLE);
                                break;
                            case 48:
                                hairAccessoriesRedPoint.setVisibility(View.VISIBLE);
                                break;
                            case 49:
                                expressionRedPoint.setVisibility(View.VISIBLE);
                                break;
                            case 50:
                                faceRedPoint.setVisibility(View.VISIBLE);
                                break;
                            case 51:
                                hairRedPoint.setVisibility(View.VISIBLE);
                                break;
                            case 63:
                                pupilRedPoint.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        if (bean == null) {
            return null;
        } else {
            return bean;
        }
    }

    /**
     * Skin is left out here; its marker follows the "dress_skin_new_tip_3_1_0" preference set in
     * initViews and selectSkin.
     */
    private void hideRedPoints() {
        faceRedPoint.setVisibility(View.INVISIBLE);
        hairRedPoint.setVisibility(View.INVISIBLE);
        glassesRedPoint.setVisibility(View.INVISIBLE);
        beardRedPoint.setVisibility(View.INVISIBLE);
        pupilRedPoint.setVisibility(View.INVISIBLE);
        eyebrowsRedPoint.setVisibility(View.INVISIBLE);
        earringRedPoint.setVisibility(View.INVISIBLE);
        hairAccessoriesRedPoint.setVisibility(View.INVISIBLE);
        expressionRedPoint.setVisibility(View.INVISIBLE);
    }

    /**
     * Marks a tip class as seen. When DataManager reports a change, type 4 only reloads the tab
     * markers. Any other class refreshes the title tips, reloads the markers and then marks class
     * 4 itself with server false; that inner call takes the type-4 branch, so the recursion is one
     * level deep.
     */
    private void markTipFlag(int flag, boolean server) {
        boolean ret = DataManager.Inst(this).markTipsInfo(flag, server);
        if (ret) {
            if (flag == 4) {
                loadTips(4);
            } else {
                classTitleView.refreshTips();
                loadTips(4);
                markTipFlag(4, false);
            }
        }
    }

    /**
     * Marks one resource in a class as seen. If that leaves the class with no tipResources, the
     * whole class flag is marked as well, which in turn clears its title marker.
     */
    private void markTipValue(int flag, String value) {
        boolean ret = DataManager.Inst(this).markTipsInfo(flag, value);
        if (ret) {
            TipsListBean bean = loadTips(flag);
            if (bean != null && bean.tipResources == null) {
                markTipFlag(flag, false);
            }
        }
    }

    /**
     * Puts the materials into the shared adapter, re-attaches the adapter, installs the listener
     * for the current type and scrolls to the applied item. Unknown types leave the gallery
     * unchanged. The locks list passed to setMaterials is always empty here.
     */
    private void showGallery(final HeadInfoBean headInfo, final List<DressingMaterialBean> materials) {
        final int type = getSelectedType();
        //dressing 是否加锁
        final ArrayList<String> locks = new ArrayList<String>();

        switch (type) {
            case -3:
                if (adapter == null) {
                    adapter = new DressingBaseAdapter(context);
                }
                adapter.setMaterials(materials, locks);
                galleryListView.setAdapter(adapter);
                galleryListView.setOnItemClickListener(new SkinItemListener("skin", "comic_beauty_skin_id"));
                // Skin scrolls to the index of the head's skinColorID in comicSkinColors. That
                // index equals the gallery position because buildMaterialList adds skin items in
                // the same order with no empty first item. With no match it stays at 0.
                int bParID = 0;
                SkinBean mSkinBean = SkinManager.ins(DataManager.Inst(context), context).getSkinBean();
                if (mSkinBean != null && mSkinBean.comicSkinColors != null) {
                    for (int i = 0; i < mSkinBean.comicSkinColors.size(); i++) {
                        ComicSkinColor color = mSkinBean.comicSkinColors.get(i);
                        if (color != null && color.colorID == headInfo.skinColorID) {
                            bParID = i;
                            break;
                        }
                    }
                }
                galleryListView.setSelection(bParID);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                if (adapter == null) {
                    adapter = new DressingBaseAdapter(context);
                }
                adapter.setMaterials(materials, locks);
                galleryListView.setAdapter(adapter);
                galleryListView.setOnItemClickListener(hairItemListener);
                // indexOfResId returns three slots before the match, so the applied item appears
                // fourth from the start of the list.
                int haiParID = indexOfResId(materials, headInfo.attachmentMap.get("hair"), true);
                galleryListView.setSelection(haiParID);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                if (adapter == null) {
                    adapter = new DressingBaseAdapter(context);
                }
                adapter.setMaterials(materials, locks);
                galleryListView.setAdapter(adapter);
                galleryListView.setOnItemClickListener(cheekItemListener);
                int faceParID = indexOfResId(materials, headInfo.attachmentMap.get("cheek"), true);
                galleryListView.setSelection(faceParID);
                adapter.notifyDataSetChanged();
                break;
            case 10:
                if (adapter == null) {
                    adapter = new DressingBaseAdapter(context);
                }
                adapter.setMaterials(materials, locks);
                galleryListView.setAdapter(adapter);
                galleryListView.setOnItemClickListener(beardItemListener);
                int beradParID = indexOfResId(materials, headInfo.attachmentMap.get("beard"), true);
                galleryListView.setSelection(beradParID);
                adapter.notifyDataSetChanged();
                break;
            case 11:
                if (adapter == null) {
                    adapter = new DressingBaseAdapter(context);
                }
                adapter.setMaterials(materials, locks);
                galleryListView.setAdapter(adapter);
                galleryListView.setOnItemClickListener(eyebrowsItemListener);
                int eyebowsParID = indexOfResId(materials, headInfo.attachmentMap.get("eyebows"), true);
                galleryListView.setSelection(eyebowsParID);
                adapter.notifyDataSetChanged();
                break;
            case 12:
                if (adapter == null) {
                    adapter = new DressingBaseAdapter(context);
                }
                adapter.setMaterials(materials, locks);
                galleryListView.setAdapter(adapter);
                galleryListView.setOnItemClickListener(glassesItemListener);
                int glassesParID = indexOfResId(materials, headInfo.attachmentMap.get("glasses"), true);
                galleryListView.setSelection(glassesParID);
                adapter.notifyDataSetChanged();
                break;
            case 15:
                if (adapter == null) {
                    adapter = new DressingBaseAdapter(context);
                }
                adapter.setMaterials(materials, locks);
                galleryListView.setAdapter(adapter);
                galleryListView.setOnItemClickListener(accessoriesItemListener);
                int accessParID = indexOfResId(materials, headInfo.attachmentMap.get("accessories"), true);
                galleryListView.setSelection(accessParID);
                adapter.notifyDataSetChanged();
                break;
            case 16:
                if (adapter == null) {
                    adapter = new DressingBaseAdapter(context);
                }
                adapter.setMaterials(materials, locks);
                galleryListView.setAdapter(adapter);
                galleryListView.setOnItemClickListener(earringItemListener);
                int earParID = indexOfResId(materials, headInfo.attachmentMap.get("earring"), true);
                galleryListView.setSelection(earParID);
                adapter.notifyDataSetChanged();
                break;
            case 17:
                if (adapter == null) {
                    adapter = new DressingBaseAdapter(context);
                }
                adapter.setMaterials(materials, locks);
                galleryListView.setAdapter(adapter);
                galleryListView.setOnItemClickListener(expressionItemListener);
                int expressParID = indexOfResId(materials, headInfo.attachmentMap.get("expression"), true);
                galleryListView.setSelection(expressParID);
                adapter.notifyDataSetChanged();
                break;
            case 18:
                if (adapter == null) {
                    adapter = new DressingBaseAdapter(context);
                }
                adapter.setMaterials(materials, locks);
                galleryListView.setAdapter(adapter);
                galleryListView.setOnItemClickListener(pupilItemListener);
                int pupilParID = indexOfResId(materials, headInfo.attachmentMap.get("eyes"), true);
                galleryListView.setSelection(pupilParID);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 素材窗口定位
     */
    private static int indexOfResId(List<DressingMaterialBean> materials, String resId, boolean fine) {
        // A null list or null id, or an id not in the list, gives 0. With fine set, the result is
        // shifted back by three and clamped at 0: a match at 10 gives 7, and a match at 2 gives 0.
        if (materials == null || resId == null) {
            return 0;
        }
        int i = 0;
        for (DressingMaterialBean bean : materials) {
            if (bean != null && bean.resID != null && bean.resID.equals(resId)) {
                return fine ? Math.max(i - 3, 0) : i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Restores every tab icon, then highlights the chosen one; types 0 and 2 share the face icon
     * and unknown types highlight nothing. Exceptions from the icon update are logged and do not
     * stop the method.
     */
    public void setSelectedType(int type) {
        try {
            resetMenuIcons();
            Print.d("tips", "tipssetCurrentSelType", type + "");

            switch (type) {
                case -3:
                    skinSelectBtn.setImageResource(R.drawable.makeup_skincolor_click);
                    break;
                case 0:
                case 2:
                    faceSelectBtn.setImageResource(R.drawable.dressing_type_face_click);
                    break;
                case 1:
                    hairSelectBtn.setImageResource(R.drawable.dressing_type_hair_click);
                    break;
                case 10:
                    beardSelectBtn.setImageResource(R.drawable.dressing_type_beard_click);
                    break;
                case 11:
                    eyebrowsSelectBtn.setImageResource(R.drawable.dressing_type_eyebrow_click);
                    break;
                case 12:
                    glassesSelectBtn.setImageResource(R.drawable.dressing_type_glasses_click);
                    break;
                case 15:
                    hairAccessoriesSelectBtn.setImageResource(R.drawable.dressing_type_hairaccessory_click);
                    break;
                case 16:
                    earringSelectBtn.setImageResource(R.drawable.dressing_type_earing_click);
                    break;
                case 17:
                    expressionSelectBtn.setImageResource(R.drawable.dressing_type_expression_click);
                    break;
                case 18:
                    pupilSelectBtn.setImageResource(R.drawable.makeup_eyemakeup_click);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Leaving hair refreshes the hair-colour button, which, when hairColorEnabled, re-syncs
        // the swatch from the current head's stored colour.
        if (type != 1) {
            updateHairColorButton(false, false);
        }
        // Assigned after the icons and the button so that code in between still sees the previous
        // type; it is assigned even if the icon update threw.
        selectedType = type;
    }

    /**
     * Finds and wires every view, creates the portrait icon in code and creates both render
     * managers. It also queues the head snapshot on the render thread and schedules size-dependent
     * setup (background fit and zoom range) with post, because view sizes are zero until the first
     * layout.
     */
    private void initViews() {
        baseLayout = (RelativeLayout) findViewById(R.id.dressing_base_layout);
        galleryListView = (HListView) findViewById(R.id.dress_gallery_dr);
        toolbar = (CustomToolbar) findViewById(R.id.dressing_top_layout);
        // Back arrow: shows the discard/save dialog when changed is set, otherwise finishes
        // straight away. Right action: saves and exits.
        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setRightViewShareListener() {
            }

            @Override
            public void setLeftViewListener() {
                EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Back, activityType.name());
                if (changed) {
                    showExitDialog(DressingActivity.this);
                } else {
                    renderAndFinish();
                }
            }

            @Override
            public void setRightViewListener() {
                saveAndExit();
            }
        });

        SharedPreferencesManager.getInstance().getInt("screen_width");

        faceSelectBtn = (ImageView) findViewById(R.id.select_face_btn);
        faceRedPoint = findViewById(R.id.redpoint_face);
        faceSelectLayout = (RelativeLayout) findViewById(R.id.select_face_fl);
        LinearLayout.LayoutParams headLayoutParams = (LinearLayout.LayoutParams) faceSelectLayout.getLayoutParams();

        hairSelectBtn = (ImageView) findViewById(R.id.select_hair_btn);
        hairRedPoint = findViewById(R.id.redpoint_hair);
        hairSelectLayout = (RelativeLayout) findViewById(R.id.select_hair_fl);

        skinSelectBtn = (ImageView) findViewById(R.id.select_skin_btn);
        skinRedPoint = findViewById(R.id.redpoint_skin);
        // The skin marker stays visible until selectSkin stores this preference as true.
        boolean visited = SharedPreferencesManager.getInstance().getBoolean(
                "dress_skin_new_tip_3_1_0");
        if (visited) {
            skinRedPoint.setVisibility(View.GONE);
        } else {
            skinRedPoint.setVisibility(View.VISIBLE);
        }
        skinSelectLayout = (RelativeLayout) findViewById(R.id.select_skin_fl);
        // When DressingDataManager is not available the skin tab is removed from layout; the skin
        // menu button is hidden the same way further down.
        if (!DressingDataManager.isAvailable()) {
            skinSelectLayout.setVisibility(View.GONE);
        }

        glassesSelectBtn = (ImageView) findViewById(R.id.select_glasses_btn);
        glassesRedPoint = findViewById(R.id.redpoint_glasses);
        glassesSelectLayout = (RelativeLayout) findViewById(R.id.select_glasses_fl);

        pupilSelectBtn = (ImageView) findViewById(R.id.select_pupil_btn);
        pupilRedPoint = findViewById(R.id.redpoint_pupil);
        pupilSelectLayout = (RelativeLayout) findViewById(R.id.select_pupil_fl);

        eyebrowsSelectBtn = (ImageView) findViewById(R.id.select_eyebows_btn);
        eyebrowsRedPoint = findViewById(R.id.redpoint_eyebows);
        eyebrowsSelectLayout = (RelativeLayout) findViewById(R.id.select_eyebows_fl);

        beardSelectBtn = (ImageView) findViewById(R.id.select_beard_btn);
        beardRedPoint = findViewById(R.id.redpoint_beard);
        beardSelectLayout = (RelativeLayout) findViewById(R.id.select_beard_fl);

        hairAccessoriesSelectBtn = (ImageView) findViewById(R.id.select_hair_accessories_btn);
        hairAccessoriesRedPoint = findViewById(R.id.redpoint_accessories);
        hairAccessoriesSelectLayout = (RelativeLayout) findViewById(R.id.select_hair_accessories_fl);

        earringSelectBtn = (ImageView) findViewById(R.id.select_earring_btn);
        earringRedPoint = findViewById(R.id.redpoint_earring);
        earringSelectLayout = (RelativeLayout) findViewById(R.id.select_earring_fl);

        expressionSelectBtn = (ImageView) findViewById(R.id.select_expression_btn);
        expressionRedPoint = findViewById(R.id.redpoint_expression);
        expressionSelectLayout = (RelativeLayout) findViewById(R.id.select_expression_fl);

        // Toggled by hairColorControl's click listener below.
        final View colorPickerLayout = findViewById(R.id.color_picker_layout);

        hairColorLayout = (FrameLayout) findViewById(R.id.hair_color_layout);
        hairColorBtn = (ImageView) findViewById(R.id.btn_change_hair_colors);
        hairColorList = (RecyclerView) findViewById(R.id.btn_hair_color_select);
        hairColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Swatch taps: the same colour is ignored. On devices where GetPhoneInfo reports no
        // hair-colour support, a toast is shown and the panel closes. Otherwise the colour becomes
        // HairColorManager's selection and applyHairColor reloads the gallery with it pending.
        hairColorList.setAdapter(hairColorAdapter = new HairSelectAdapter(this, new HairSelectAdapter.HairColorClickListener() {
            @Override
            public void onColorClick(final int colorId) {
                if (colorId != hairColorAdapter.selectedColorId) {
                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(getCurrentHeadUid());
                    FBEvent.logEvent(FBEventTypes.FaceEdit_HairColor, new String[]{String.valueOf(colorId), headInfo.getGender() == 1 ? "Female" : "Male"});
                    hairColorAdapter.select(hairColorAdapter.selectedPosition, colorId);
                    if (!GetPhoneInfo.isHairColorSupported()) {
                        UIUtil.showNotSupportedToast();
                        toggleHairColorPanel(false);
                    } else {
                        HairColorManager.getInstance().selectColor(hairColorAdapter.selectedColorId);
                        if (headInfo != null) {
                            applyHairColor(headInfo, hairColorAdapter.selectedColorId);
                        }
                        toggleHairColorPanel(false);
                    }

                }
            }
        }));
        // Both the panel and the swatch list start hidden; showHairColorPanel and
        // toggleHairColorPanel open them.
        hairColorLayout.setVisibility(View.GONE);
        hairColorList.setVisibility(View.GONE);
        hairColorBtn.setOnClickListener(menuClickListener);
        colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
        hairColorControl = (ControlIV) findViewById(R.id.btn_change_hair_color);
        hairColorControl.setVisibility(View.INVISIBLE);
        // Plain visibility toggle for the picker panel.
        hairColorControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorPickerLayout.getVisibility() != View.VISIBLE) {
                    colorPickerLayout.setVisibility(View.VISIBLE);
                } else {
                    colorPickerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        colorPickerView.setPerviewIV((ImageView) findViewById(R.id.color_picker_preview_iv));

        hideRedPoints();

        if (DressingDataManager.getDressingType() == DressingDataManager.DressingType.COMIC) {
        }

        // The tabs share menuClickListener with the floating menu buttons wired at the end of this
        // method.
        faceSelectLayout.setOnClickListener(menuClickListener);
        hairSelectLayout.setOnClickListener(menuClickListener);
        skinSelectLayout.setOnClickListener(menuClickListener);
        glassesSelectLayout.setOnClickListener(menuClickListener);
        pupilSelectLayout.setOnClickListener(menuClickListener);
        eyebrowsSelectLayout.setOnClickListener(menuClickListener);
        beardSelectLayout.setOnClickListener(menuClickListener);
        hairAccessoriesSelectLayout.setOnClickListener(menuClickListener);
        earringSelectLayout.setOnClickListener(menuClickListener);
        expressionSelectLayout.setOnClickListener(menuClickListener);

        galleryLayout = (LinearLayout) findViewById(R.id.dressing_gallery_layout);
        // Captured here, before onSurfaceReady or hideGalleryPanel change it, so isMenuHidden has
        // a fixed reference.
        galleryBottomMargin = ((RelativeLayout.LayoutParams) galleryLayout.getLayoutParams()).bottomMargin;
        // The gallery stays invisible until onSurfaceReady has placed it off-screen and made it
        // visible.
        galleryLayout.setVisibility(View.INVISIBLE);
        bottomMenuLayout = (FrameLayout) findViewById(R.id.dressing_bottom_menu_layout);
        galleryHiddenOffset = getResources().getDimensionPixelOffset(R.dimen.dimen_103_dip);

        classTitleView = (DressingClassTitleView) findViewById(R.id.hlv_dressing_title);

        headPortraitLayout = (FrameLayout) findViewById(R.id.show_head_portrait_layout);
        // The portrait is created in code as a 122 dp square (headIconSize by headIconHeight) and
        // added to headPortraitLayout.
        headPortraitView = new ImageView(context);
        headIconSize = com.raltanor.utils.Util.dip2px(context, 122F);
        headIconHeight = headIconSize;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(headIconSize, headIconHeight);
        headPortraitLayout.addView(headPortraitView, lp);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headPortraitLayout.getLayoutParams();

        // From API 19 the portrait container is shifted up by the saved status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = -ScreenConstants.getSavedStatusBarHeight();
        }

        headPortraitLayout.setLayoutParams(layoutParams);
        headPortraitView.setVisibility(View.INVISIBLE);

        moveView = new MoveView();
        // Returning true consumes every touch on the portrait so that MoveView receives the whole
        // drag gesture.
        headPortraitView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                moveView.handleTouch(v, event);
                return true;
            }
        });

        // The surface name comes from activityType and must match the name used later in
        // initRender, reDraw and the global-matrix calls.
        renderManager = RenderManager.CreateInstance(getSurfaceName(), this, MCRenderClientProvider.renderClientProvider);

        changeBodyView = (ComicChangeBodyView) findViewById(R.id.change_body_view);

        partView = (DressingPartView) findViewById(R.id.dressing_part_view);

        changeBodyView.initialize(renderManager, partView, this);

        // A separate offscreen surface, so rendering head icons on exit does not disturb the
        // editing scene.
        cacheRenderManager = RenderManager.CreateInstance("CACHE_SURFACE_DRESSING", this, MCRenderClientProvider.renderClientProvider);
        // The snapshot is taken on the render thread, where later edits also run, and is queued
        // before any edit.
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                saveHeads();
            }
        });
        bgView = (RenderBgView) findViewById(R.id.change_body_bg_view);
        // Posted so that bgView has its measured size; fitBgView divides by the view's width and
        // height.
        bgView.post(new Runnable() {
            @Override
            public void run() {
                fitBgView(bgView, true);
            }
        });

        zoomLayout = findViewById(R.id.dress_zoom_layout);
        zoomLayout.setVisibility(View.INVISIBLE);
        zoomPercentText = (TextView) findViewById(R.id.dressing_zoom_percent);
        zoomButton = (ImageView) findViewById(R.id.dressing_zoom_btn);
        zoomLine = (ImageView) findViewById(R.id.dressing_zoom_line);
        zoomLineLeft = (ImageView) findViewById(R.id.dressing_zoom_line_left);
        zoomControl = (ZoomControlView) findViewById(R.id.dressing_zoom_control);
        zoomControl.setVisibility(View.INVISIBLE);
        // After layout, zoomRange becomes the track width minus the button width. The slider is
        // wired, the button is placed at 100%, and the zoom UI shows for 3 seconds.
        zoomLine.post(new Runnable() {
            @Override
            public void run() {
                zoomRange = zoomLine.getWidth();
                zoomRange -= zoomButton.getWidth();
                zoomControl.setClickable(true);
                zoomControl.setOnMoveListener(new ZoomControlView.OnMoveListener() {
                    @Override
                    public void onMove(float moveY) {
                        if (changeBodyView != null) {
                            // The drag is converted to a relative zoom: with zoomRange 300, a drag
                            // of 150 px gives 150 / 300 × 1.2, a zoomBy of 0.6.
                            float v = moveY / zoomRange;
                            v = v * 1.2f;
                            changeBodyView.zoomBy(v);
                        }
                    }
                });
                onScaleChanged(1.0f);
                zoomLayout.setVisibility(View.VISIBLE);
                zoomControl.setVisibility(View.VISIBLE);
                zoomLayout.postDelayed(hideZoomTask, 3000);
            }
        });

        menuLayout = (LinearLayout) findViewById(R.id.dressing_menu_layout);
        // The floating menu stays invisible until showMenuAt places it. Being clickable, its
        // background consumes taps instead of passing them to the scene below.
        menuLayout.setVisibility(View.INVISIBLE);

        menuLayout.setClickable(true);

        faceMenuBtn = (ImageView) findViewById(R.id.menu_face_btn);
        skinMenuBtn = (ImageView) findViewById(R.id.menu_skin_btn);
        hairMenuBtn = (ImageView) findViewById(R.id.menu_hair_btn);
        glassesMenuBtn = (ImageView) findViewById(R.id.menu_glasses_btn);

        pupilMenuBtn = (ImageView) findViewById(R.id.menu_pupil_btn);
        eyebrowsMenuBtn = (ImageView) findViewById(R.id.menu_eyebows_btn);
        beardMenuBtn = (ImageView) findViewById(R.id.menu_beard_btn);
        hairAccessoriesMenuBtn = (ImageView) findViewById(R.id.menu_hair_accessories_btn);
        earringMenuBtn = (ImageView) findViewById(R.id.menu_earring_btn);
        expressionMenuBtn = (ImageView) findViewById(R.id.menu_expression_btn);

        glassesMenuLine = findViewById(R.id.menu_glasses_btn_line);
        skinMenuLine = findViewById(R.id.menu_skin_btn_line);
        pupilMenuLine = findViewById(R.id.menu_pupil_btn_line);
        eyebrowsMenuLine = findViewById(R.id.menu_eyebows_btn_line);
        beardMenuLine = findViewById(R.id.menu_beard_btn_line);
        hairAccessoriesMenuLine = findViewById(R.id.menu_hair_accessories_btn_line);
        earringMenuLine = findViewById(R.id.menu_earring_btn_line);
        expressionMenuLine = findViewById(R.id.menu_expression_btn_line);

        // Same availability rule as the skin tab above.
        if (!DressingDataManager.isAvailable()) {
            skinMenuBtn.setVisibility(View.GONE);
            skinMenuLine.setVisibility(View.GONE);
        }
        faceMenuBtn.setOnClickListener(menuClickListener);
        hairMenuBtn.setOnClickListener(menuClickListener);
        glassesMenuBtn.setOnClickListener(menuClickListener);
        pupilMenuBtn.setOnClickListener(menuClickListener);
        eyebrowsMenuBtn.setOnClickListener(menuClickListener);
        beardMenuBtn.setOnClickListener(menuClickListener);
        hairAccessoriesMenuBtn.setOnClickListener(menuClickListener);
        earringMenuBtn.setOnClickListener(menuClickListener);
        expressionMenuBtn.setOnClickListener(menuClickListener);
        skinMenuBtn.setOnClickListener(menuClickListener);
    }

    /**
     * Restores the default background and icon on all ten tabs; setSelectedType relies on this
     * before highlighting one.
     */
    private void resetMenuIcons() {
        faceSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        hairSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        skinSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        glassesSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        pupilSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        eyebrowsSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        earringSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        beardSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        hairAccessoriesSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        expressionSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);

        faceSelectBtn.setImageResource(R.drawable.btn_dressing_face);
        hairSelectBtn.setImageResource(R.drawable.btn_dressing_hair);
        skinSelectBtn.setImageResource(R.drawable.btn_dressing_skin);
        glassesSelectBtn.setImageResource(R.drawable.btn_dressing_glasses);
        pupilSelectBtn.setImageResource(R.drawable.btn_dressing_pupil);
        eyebrowsSelectBtn.setImageResource(R.drawable.btn_dressing_eyebrow);
        earringSelectBtn.setImageResource(R.drawable.btn_dressing_earing);
        beardSelectBtn.setImageResource(R.drawable.btn_dressing_beard);
        hairAccessoriesSelectBtn.setImageResource(R.drawable.btn_dressing_hairaccessory);
        expressionSelectBtn.setImageResource(R.drawable.btn_dressing_expression);
    }

    /**
     * Every enum value has its own name. The default only applies if activityType is null, since
     * the comparisons use ==.
     */
    private String getSurfaceName() {
        String name = "CHANGE_BODY_SURFACE_EMOTICON";
        if (activityType == DressingActivityType.COMIC) {
            name = "CHANGE_BODY_SURFACE_COMIC";
        } else if (activityType == DressingActivityType.EMOTICON) {
            name = "CHANGE_BODY_SURFACE_EMOTICON";
        } else if (activityType == DressingActivityType.ROLE_MANAGER) {
            name = "CHANGE_BODY_SURFACE_MANAGER";
        } else if (activityType == DressingActivityType.ECOMMERCE) {
            name = "CHANGE_BODY_SURFACE_ECOMMERCE";
        }
        return name;
    }

    /**
     * Replaces HeadManager's heads with the snapshot from saveHeads. If no snapshot exists or
     * parsing fails, the current heads are left as they are.
     */
    private void restoreHeads() {
        try {
            if (savedHeadData != null) {
                HeadInfoLocalBean savedHeads = com.raltanor.utils.Util.parseObject(new String(savedHeadData), HeadInfoLocalBean.class);
                if (savedHeads != null) {
                    HeadManager.getInstance().setHeadInfos(savedHeads.infos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the list before serialising, and stores nothing when there are no heads, in which
     * case restoreHeads does nothing.
     */
    private void saveHeads() {
        List<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        if (headInfos != null && !headInfos.isEmpty()) {
            HeadInfoLocalBean savedHeads = new HeadInfoLocalBean();
            savedHeads.infos = new ArrayList<HeadInfoBean>(headInfos);
            try {
                String json = com.raltanor.utils.Util.toJSONString(savedHeads);
                savedHeadData = json.getBytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the floating menu at a tap point. Optional entries are hidden for attachments the head
     * lacks, and the menu is moved left or up when it would run off the scene. The height is
     * estimated from button and separator heights because the GONE changes have not been laid out
     * yet.
     */
    private void showMenuAt(HeadInfoBean headInfo, float x0, float y0) {
        if (headInfo == null) {
            return;
        }
        menuLayout.setVisibility(View.VISIBLE);
        int hiddenMenuCount = 0;
        // Each optional attachment that is absent hides its button and separator and adds one to
        // hiddenMenuCount.
        if (headInfo.attachmentMap.get("expression") == null) {
            expressionMenuBtn.setVisibility(View.GONE);
            expressionMenuLine.setVisibility(View.GONE);
            ++hiddenMenuCount;
        } else {
            expressionMenuBtn.setVisibility(View.VISIBLE);
            expressionMenuLine.setVisibility(View.VISIBLE);
        }
        if (headInfo.attachmentMap.get("eyebows") == null) {
            eyebrowsMenuBtn.setVisibility(View.GONE);
            eyebrowsMenuLine.setVisibility(View.GONE);
            ++hiddenMenuCount;
        } else {
            eyebrowsMenuBtn.setVisibility(View.VISIBLE);
            eyebrowsMenuLine.setVisibility(View.VISIBLE);
        }

        if (headInfo.attachmentMap.get("accessories") == null) {
            hairAccessoriesMenuBtn.setVisibility(View.GONE);
            hairAccessoriesMenuLine.setVisibility(View.GONE);
            ++hiddenMenuCount;
        } else {
            hairAccessoriesMenuBtn.setVisibility(View.VISIBLE);
            hairAccessoriesMenuLine.setVisibility(View.VISIBLE);
        }
        if (headInfo.attachmentMap.get("earring") == null) {
            earringMenuBtn.setVisibility(View.GONE);
            earringMenuLine.setVisibility(View.GONE);
            ++hiddenMenuCount;
        } else {
            earringMenuBtn.setVisibility(View.VISIBLE);
            earringMenuLine.setVisibility(View.VISIBLE);
        }
        if (headInfo.attachmentMap.get("glasses") == null) {
            glassesMenuBtn.setVisibility(View.GONE);
            glassesMenuLine.setVisibility(View.GONE);
            ++hiddenMenuCount;
        } else {
            glassesMenuBtn.setVisibility(View.VISIBLE);
            glassesMenuLine.setVisibility(View.VISIBLE);
        }

        if (headInfo.attachmentMap.get("eyes") == null) {
            pupilMenuBtn.setVisibility(View.GONE);
            pupilMenuLine.setVisibility(View.GONE);
            ++hiddenMenuCount;
        } else {
            pupilMenuBtn.setVisibility(View.VISIBLE);
            pupilMenuLine.setVisibility(View.VISIBLE);
        }

        if (headInfo.attachmentMap.get("beard") == null) {
            beardMenuBtn.setVisibility(View.GONE);
            beardMenuLine.setVisibility(View.GONE);
            ++hiddenMenuCount;
        } else {
            beardMenuBtn.setVisibility(View.VISIBLE);
            beardMenuLine.setVisibility(View.VISIBLE);
        }

        // Nine buttons minus those hidden. For example, with all seven optional items present, 40
        // px buttons and 1 px lines, the height is 8 × 1 + 9 × 40 = 368.
        int count = 7 + 2 - hiddenMenuCount;
        int menuHeight = (count - 1) * beardMenuLine.getHeight() + count * beardMenuBtn.getHeight();
        int x = (int) x0;
        // Tap coordinates are in scene space, while the margin is measured below the status bar,
        // hence the subtraction.
        int y = (int) y0 - ScreenConstants.getSavedStatusBarHeight();
        // A tap within one menu width of the right edge places the menu to the left of the finger.
        if (x0 >= changeBodyView.getWidth() - menuLayout.getWidth()) {
            x = x - menuLayout.getWidth();
        }

        int bottomHeight = bottomMenuLayout.getHeight();
        int toolbarHeight = toolbar.getHeight();

        // A tap too close to the bottom (the scene height minus the menu, bottom bar and toolbar)
        // moves the menu above the finger, but never above 10 px from the top.
        if (y0 >= changeBodyView.getHeight() - menuHeight - bottomHeight - toolbarHeight) {
            y = y - menuHeight;
            if (y < 10) {
                y = 10;
            }
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        lp.leftMargin = x;
        lp.topMargin = y;
        menuLayout.setLayoutParams(lp);
    }

    /**
     * Animates the scale back toward 1.0 in steps of one fifteenth every 33 ms. zoomBy runs on the
     * UI thread through publishProgress. It only runs when headsScalePending is set, and only
     * while the scale is below 1.0, so a zoomed-in view is left unchanged. For example, starting
     * at 0.7 gives steps of 0.02.
     */
    private void animateZoomReset() {
        if (changeBodyView != null && headsScalePending) {
            new AsyncTask<Void, Void, Void>() {
                private float current;
                private float target;
                private float step;

                @Override
                protected void onPreExecute() {
                    current = changeBodyView.getCurrentScale();
                    target = 1.0f;
                    // The step is fixed from the starting scale, so every frame changes the view
                    // by the same amount.
                    step = (target - current) / 15.0f;
                }

                @Override
                protected void onProgressUpdate(Void... values) {
                    changeBodyView.zoomBy(step);
                }

                @Override
                protected void onPostExecute(Void result) {

                }

                @Override
                protected Void doInBackground(Void... params) {
                    long delay = 33;
                    long deadline = 0;
                    // The loop advances its own copy of the scale, not the view's, and stops once
                    // that copy reaches 1.0.
                    while (current < target) {
                        long now = System.currentTimeMillis();
                        if (now > deadline) {
                            publishProgress();
                            current += step;
                            deadline = now + delay;
                            try {
                                Thread.sleep(delay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Zooms the scene from 1.0 to 1.2 in steps of 0.02 every 50 ms, about ten steps in all. It
     * stops once less than 0.01 remains, which keeps float rounding from adding an extra step.
     */
    private void animateZoomIn() {
        new AsyncTask<Void, Void, Void>() {
            private float current;
            private float target;
            private float step;

            @Override
            protected void onPreExecute() {
                current = 1.0f;
                target = 1.2f;
                step = (target - current) / 10.0f;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                try {
                    changeBodyView.zoomBy(step);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(Void result) {

            }

            @Override
            protected Void doInBackground(Void... params) {
                long delay = 50;
                long deadline = 0;
                final double begin = 0.01;
                // Counts from a fixed 1.0 rather than the view's scale, so the view ends 0.2 above
                // wherever it started.
                while ((target - current) > begin) {
                    long now = System.currentTimeMillis();
                    if (now > deadline) {
                        publishProgress();
                        current += step;
                        deadline = now + delay;
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Places the portrait icon 10 px above the gallery's top and 10 px from the right screen edge,
     * and stores that spot as the static saved position if none is stored yet. For example, width
     * 1080, icon 366 and gallery top 1510 give left 704, top 1134 and bottom 1500.
     */
    private void layoutHeadIcon() {
        if (headPortraitView != null) {
            headPortraitView.post(new Runnable() {
                @Override
                public void run() {
                    // The screen width comes from preferences, so it is whatever was stored
                    // earlier.
                    int width = SharedPreferencesManager.getInstance().getInt("screen_width");
                    int top = galleryLayout.getTop() - 10;
                    int left = width - headIconSize - 10;
                    int right = left + headIconHeight;
                    headPortraitView.layout(left, top - headIconSize, right, top);
                    // layout() has just given the view its height, so savedIconY is the icon's top
                    // edge. An existing saved position from an earlier launch is kept.
                    if (savedIconX == -1 && savedIconY == -1) {
                        savedIconX = left;
                        savedIconY = top - headPortraitView.getHeight();
                    }
                }
            });
        }
    }

    /**
     * Paths starting with the built-in star-face prefix are read from assets; any other path is
     * decoded as a file. A decode error clears the portrait, while a null path leaves the current
     * picture in place.
     */
    private void loadHeadPhoto(String photoFile) {
        if (photoFile != null) {
            try {
                // The asset stream is closed in finally, even if decoding throws.
                if (photoFile.startsWith(HeadManager.getInstance().STAR_FACE_BUILDIN_PATH())) {
                    InputStream in = getAssets().open(photoFile);
                    try {
                        headPortraitView.setImageBitmap(BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                } else {
                    headPortraitView.setImageBitmap(BitmapFactory.decodeFile(photoFile));
                }
            } catch (Exception e) {
                headPortraitView.setImageBitmap(null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancel discards the edits. It restores the startup snapshot, sets dirty so that icons are
     * regenerated for the restored heads, refreshes DressingDataManager on the render thread, and
     * then finishes. Confirm takes the save path.
     */
    public void showExitDialog(Activity activity) {
        String title = activity.getResources().getString(R.string.dressing_tips);
        String left = activity.getResources().getString(R.string.dressing_dialog_left);
        String right = activity.getResources().getString(R.string.dressing_dialog_right);

        MaterialDialogUtils.showConfirmDialog(activity, title, left, right, new MaterialDialogClickListener() {
            @Override
            public void CancelClick(DialogInterface dialog, int which) {
                EventManager.instance.logEvent(EventTypes.FaceEdit_Dialog_Cancel);
                // restoreHeads runs on the UI thread, before the refresh is queued on the render
                // thread.
                restoreHeads();
                dirty = true;
                RenderThread.CreateInstance().onRT(new OnRTListener() {
                    @Override
                    public void onRenderThread() {
                        DressingDataManager.refresh();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                renderAndFinish();
                            }
                        });
                    }
                });
            }

            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                EventManager.instance.logEvent(EventTypes.FaceEdit_Dialog_Back);
                saveAndExit();
            }
        });
    }

    /**
     * The panel opens only on the hair tab and only when DressingDataManager is available; any
     * other call hides it.
     */
    public void showHairColorPanel(boolean show) {
        if (!show || selectedType != 1 || !DressingDataManager.isAvailable()) {
            hairColorLayout.setVisibility(View.GONE);
        } else {
            hairColorLayout.setVisibility(View.VISIBLE);
            updateHairColorButton(true, true);
        }
    }

    /**
     * When hairColorEnabled, it syncs HairColorManager's selection with the current head's
     * hairColorID (or 0 with no head), draws that colour as the button background and refreshes
     * the swatch list. Otherwise it changes nothing.
     */
    private void updateHairColorButton(boolean enable, boolean animated) {
        if (hairColorEnabled) {
            HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(getCurrentHeadUid());
            if (headInfo == null) {
                HairColorManager.getInstance().selectColor(0);
            } else {
                HairColorManager.getInstance().selectColor(headInfo.hairColorID);
            }
            String colorStr = HairColorManager.getInstance().getSelectedIconColor();
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                hairColorBtn.setBackgroundDrawable(new BitmapDrawable(getResources(),
                        createHairColorIcon(colorStr, com.raltanor.utils.Util.dip2px(this, 40f), 0)));
            } else {
                hairColorBtn.setBackground(new BitmapDrawable(getResources(),
                        createHairColorIcon(colorStr, com.raltanor.utils.Util.dip2px(this, 40f), 0)));
            }

            hairColorBtn.setVisibility(View.VISIBLE);
            List<HairColor> colors = HairColorManager.getInstance().getColors();
            hairColorAdapter.setColors(colors, HairColorManager.getInstance().getSelectedColorId());
        }
    }

    /**
     * Marks the skin marker as seen for good, then opens the skin category the same way the other
     * tabs do.
     */
    private void selectSkin(final HeadInfoBean headInfo, boolean persistGallery) {
        SharedPreferencesManager.getInstance().putBoolean("dress_skin_new_tip_3_1_0", true);
        setSelectedType(-3);
        loadClassTree(headInfo);
        changeBodyView.refreshPart("skin");
        updateDressingView(persistGallery);
    }

    /**
     * Opens or closes the swatch list with an animation from a point half the icon size in from
     * its top-left corner: a scale animation before Lollipop, a circular reveal after. A call that
     * arrives within 400 ms of the previous one is ignored.
     */
    private void toggleHairColorPanel(boolean expand) {
        if (!hairColorAnimating) {
            hairColorAnimating = true;
            final int smallCircleRadius = getResources().getDimensionPixelOffset(R.dimen.dressing_hair_icon_height);
            // The guard is released on a timer rather than in an animation listener, so it covers
            // both animation styles.
            hairColorList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hairColorAnimating = false;
                }
            }, 400);
            if (expand) {
                int width = hairColorList.getWidth();
                int height = hairColorList.getHeight();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ScaleAnimation showCircleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, smallCircleRadius / 2, smallCircleRadius / 2);
                    showCircleAnim.setInterpolator(new DecelerateInterpolator());
                    showCircleAnim.setDuration(400);
                    hairColorList.setVisibility(View.VISIBLE);
                    hairColorList.startAnimation(showCircleAnim);
                } else {
                    // The hypotenuse of the list's width and height is at least the distance from
                    // the pivot to the far corner, so the reveal covers the whole list.
                    float finalRadius = (float) Math.hypot(width, height);
                    Animator anim = ViewAnimationUtils.createCircularReveal(hairColorList, smallCircleRadius / 2, smallCircleRadius / 2, 0, finalRadius);
                    anim.setDuration(400);
                    hairColorList.setVisibility(View.VISIBLE);
                    anim.start();
                }
            } else {
                int width = hairColorList.getWidth();
                int height = hairColorList.getHeight();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ScaleAnimation hideCircleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, smallCircleRadius / 2, smallCircleRadius / 2);
                    hideCircleAnim.setInterpolator(new AccelerateInterpolator());
                    hideCircleAnim.setDuration(300);
                    hairColorList.startAnimation(hideCircleAnim);
                    hideCircleAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            hairColorList.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // The collapse runs from that full radius down to 0, and the list is set GONE
                    // when it ends.
                    float radius = (float) Math.hypot(width, height);
                    Animator anim = ViewAnimationUtils.createCircularReveal(hairColorList, smallCircleRadius / 2, smallCircleRadius / 2,
                            radius, 0);
                    anim.setDuration(400);
                    anim.setInterpolator(new AccelerateInterpolator());
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            hairColorList.setVisibility(View.GONE);
                        }
                    });
                    anim.start();
                }

            }
        }
    }

    /**
     * Builds a JSON object mapping each head string to its head info JSON for the confirm event.
     * The trailing comma is removed before the closing brace, giving for example
     * {"0":{...},"1":{...}}. Any failure is logged and the exit still goes ahead.
     */
    private void saveAndExit() {
        try {
            String[] heads = DressingDataManager.getOptionUids();
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            HeadInfoBean headInfo = null;
            for (String head : heads) {
                String headUIDByHeadStr = renderManager.getHeadUIDByHeadStr(head);
                HeadInfoBean headinfo = HeadManager.getInstance().getHeadInfoByID(headUIDByHeadStr);
                headInfo = headinfo;
                sb.append(com.raltanor.utils.Util.toJSONString(head));
                sb.append(":");
                sb.append(HeadManagerUtil.getHeadInfoJson(headinfo));
                sb.append(",");
            }
            // Removes the last comma written by the loop.
            sb.deleteCharAt(sb.length() - 1);
            sb.append("}");
            lastHeadBean = headInfo;
            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Confirm, DressingActivity.activityType.name(), sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderAndFinish();
    }

    /**
     * Does nothing without a head, a scene view or any attachments; otherwise it opens the hair
     * category.
     */
    private void selectHair(final HeadInfoBean headInfo, boolean persistGallery) {
        if (headInfo == null || changeBodyView == null) {
            return;
        }
        if (headInfo.attachmentMap == null || headInfo.attachmentMap.isEmpty()) {
            return;
        }
        setSelectedType(1);
        loadClassTree(headInfo);
        changeBodyView.refreshPart("hair");
        updateDressingView(persistGallery);
    }

    /**
     * Same guards as selectHair; opens the face category, which edits the "cheek" slot.
     */
    private void selectCheek(final HeadInfoBean headInfo, boolean persistGallery) {
        if (headInfo == null || changeBodyView == null) {
            return;
        }
        if (headInfo.attachmentMap == null || headInfo.attachmentMap.isEmpty()) {
            return;
        }
        setSelectedType(2);
        loadClassTree(headInfo);
        changeBodyView.refreshPart("cheek");
        updateDressingView(persistGallery);
    }

    /**
     * Despite the name, this is true when the gallery is at its shown position: showGalleryPanel
     * sets the margin to galleryBottomMargin, while hideGalleryPanel and the first layout in
     * onSurfaceReady move it away from that value.
     */
    private boolean isMenuHidden() {
        return ((RelativeLayout.LayoutParams) galleryLayout.getLayoutParams()).bottomMargin == galleryBottomMargin;
    }

    /**
     * When the gallery is shown and persistGallery is false, it closes the gallery and clears the
     * selection. Otherwise it opens the gallery if hidden, or, if already open, only updates the
     * hair-colour panel for the new type, and records the scene's selected head. Either way the
     * floating menu is hidden.
     */
    private void updateDressingView(boolean persistGallery) {
        // This is the "same tab tapped twice" case from menuClickListener.
        if (isMenuHidden() && !persistGallery) {
            hideGalleryPanel();
            resetMenuIcons();
            changeBodyView.clearSelection();
            DressingDataManager.setSelectedUid(null);
        } else {
            // Already open: showGalleryPanel is not run again, so there is no slide animation, but
            // the hair-colour panel still follows the new type.
            if (!isMenuHidden()) {
                showGalleryPanel();
            } else if (selectedType == 1) {
                showHairColorPanel(true);
            } else {
                showHairColorPanel(false);
                hairColorList.setVisibility(View.GONE);
            }
            DressingDataManager.setSelectedUid(changeBodyView.getSelectHead());
        }
        menuLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the render thread. When dirty, it refreshes DressingDataManager, clears the scene
     * and, if render is set, leaves for the home screen. When not dirty, it only clears and leaves
     * when render is set.
     */
    private void finishEditing(final boolean render) {
        if (dirty) {
            dirty = false;
            RenderThread.CreateInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    DressingDataManager.refresh();
                    if (renderManager != null) {
                        renderManager.clearAll();
                    }
                    if (render) {
                        startEmoticonActivity();
                    }
                }
            });
        } else {
            if (render) {
                RenderThread.CreateInstance().onRT(new OnRTListener() {
                    @Override
                    public void onRenderThread() {
                        if (renderManager != null) {
                            renderManager.clearAll();
                        }
                        startEmoticonActivity();
                    }
                });
            }
        }
    }

    /**
     * Calls super.finish() because this class's finish() is overridden to go through
     * renderAndFinish, which would return at once now that finishing is set. REORDER_TO_FRONT
     * brings an existing MainHomeActivity forward if one is in the task.
     */
    private void startEmoticonActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DressingActivity.super.finish();
                animateZoomReset();
                overridePendingTransition(R.anim.fade_in_hold, R.anim.fade_out);
                Intent intent = new Intent(context, MainHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Print.i("DressingActivity", "", "Dressing....onPause..............");
    }

    /**
     * Saves DressingDataManager on every stop, not only on exit.
     */
    @Override
    public void onStop() {
        super.onStop();
        Print.i("DressingActivity", "", "Dressing....onStop..............");
        clearDressingData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Print.i("DressingActivity", "", "Dressing....onStart..............");
    }

    @Override
    public void onResume() {
        super.onResume();
        Print.i("DressingActivity", "", "Dressing....onResume..............");
    }

    /**
     * The static instance is cleared only if it still points here, so a newer instance created
     * first is not wiped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            adapter = null;
            if (headPortraitThumb != null && !headPortraitThumb.isRecycled()) {
                headPortraitThumb.recycle();
                headPortraitThumb = null;
                Print.i("DressingActivity", "", "headPortraitThumb......recycle...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Print.i("DressingActivity", "", "Dressing....onDestroy..............");
        if (instance == this) {
            instance = null;
        }
        EventManager.instance.onPageStop(getClass(), activityType.name());
    }

    /**
     * Moves the view from fy pixels below its current layout position back to its place. The
     * caller has already set the final margin, so with a positive fy the view slides up into
     * place, and with a negative fy it slides down.
     */
    private static void animateSlide(View v, int fy, long duration, final OnAnimEndListener l) {
        AnimationSet m = new AnimationSet(true);
        TranslateAnimation a = new TranslateAnimation(0, 0, fy, 0);
        m.addAnimation(a);
        a.setDuration(duration);
        m.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                l.onAnimEnd();
            }
        });
        v.startAnimation(m);
    }

    /**
     * Shows the gallery. It raises the zoom controls above it, shows the portrait at its saved
     * position (kept hidden while that position is unset), sets the gallery to its shown margin
     * and slides it up. At the end it shows the portrait and stores its position, and it opens the
     * hair-colour panel only on the hair tab.
     */
    public void showGalleryPanel() {
        int fy = galleryHiddenOffset;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) zoomLayout.getLayoutParams();
        // The zoom label sits 5 dp above the raised slider; hideGalleryPanel lowers both again.
        lp.bottomMargin = galleryHiddenOffset + getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
        zoomLayout.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
        lp.bottomMargin = galleryHiddenOffset;
        zoomControl.setLayoutParams(lp);
        FrameLayout.LayoutParams headpoLP = (FrameLayout.LayoutParams) headPortraitView.getLayoutParams();
        headpoLP.leftMargin = savedIconX;
        headpoLP.topMargin = savedIconY;
        // The -1 pair means layoutHeadIcon has not stored a position yet.
        if (headpoLP.leftMargin == -1 && headpoLP.topMargin == -1) {
            headPortraitView.setVisibility(View.INVISIBLE);
        } else {
            headPortraitView.setVisibility(View.VISIBLE);
            headPortraitView.setLayoutParams(headpoLP);
            headPortraitView.startAnimation(AnimationManager.getInstance().showAnimation);
        }
        // From here isMenuHidden reports the gallery as shown.
        RelativeLayout.LayoutParams mainLp = (RelativeLayout.LayoutParams) galleryLayout.getLayoutParams();
        mainLp.bottomMargin = galleryBottomMargin;
        galleryLayout.setLayoutParams(mainLp);
        long duration = AnimationManager.getInstance().showAnimation.getDuration();

        animateSlide(galleryLayout, fy, duration, new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                headPortraitView.setVisibility(View.VISIBLE);
                moveView.savePosition(headPortraitView);
                MoveView.fixPosition(headPortraitView);
            }
        });

        if (selectedType == 1) {
            showHairColorPanel(true);
        } else {
            showHairColorPanel(false);
            hairColorList.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the gallery. It sets the margin to minus galleryHiddenOffset and slides the gallery
     * down while the portrait fades. When the slide ends it hides the portrait and drops the zoom
     * controls back to the bottom. It always returns true.
     */
    private boolean hideGalleryPanel() {

        FrameLayout.LayoutParams headPoLp = (FrameLayout.LayoutParams) headPortraitView.getLayoutParams();
        headPoLp.leftMargin = savedIconX;
        headPoLp.topMargin = savedIconY;
        headPortraitView.setLayoutParams(headPoLp);
        headPortraitView.startAnimation(AnimationManager.getInstance().hideAnimation);
        int fy = galleryHiddenOffset;
        RelativeLayout.LayoutParams mainLp = (RelativeLayout.LayoutParams) galleryLayout.getLayoutParams();
        // A margin different from galleryBottomMargin is what isMenuHidden reads as "hidden".
        mainLp.bottomMargin = -fy;
        galleryLayout.setLayoutParams(mainLp);
        long duration = AnimationManager.getInstance().showAnimation.getDuration();
        animateSlide(galleryLayout, -fy, duration, new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                headPortraitView.clearAnimation();
                headPortraitView.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) zoomLayout.getLayoutParams();
                lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
                zoomLayout.setLayoutParams(lp);
                lp = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
                lp.bottomMargin = 0;
                zoomControl.setLayoutParams(lp);
            }
        });
        showHairColorPanel(false);
        return true;
    }

    private interface OnAnimEndListener {
        void onAnimEnd();
    }

    public void setHairColorEnabled(boolean enabled) {
        hairColorEnabled = enabled;
    }

    /**
     * Despite its name it only persists DressingDataManager through save(); onStop calls it.
     */
    public static void clearDressingData() {
        DressingDataManager.save();
    }

    /**
     * Resolves the uid of the head to edit: the scene's selected head, otherwise the one with the
     * latest createTime, otherwise the first head string. The chosen head string is written back
     * as the scene's selection. Returns null when DressingDataManager has no head list, when the
     * string maps to no uid, or on any exception.
     */
    public String getCurrentHeadUid() {
        String rst = null;
        try {
            if (changeBodyView != null) {
                String hs = changeBodyView.getSelectHead();
                if (DressingDataManager.getOptionUids() == null) {
                    return rst;
                }
                String[] heads = DressingDataManager.getOptionUids();
                // Starting from Long.MIN_VALUE means any head with info beats the initial value.
                if (hs == null && heads != null) {
                    long lastCreateTime = Long.MIN_VALUE;
                    for (String headStr : heads) {
                        if (headStr != null) {
                            String headUID = renderManager.getHeadUIDByHeadStr(headStr);
                            HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                            if (headInfo != null && headInfo.createTime > lastCreateTime) {
                                lastCreateTime = headInfo.createTime;
                                hs = headStr;
                            }
                        }
                    }
                }
                // Fallback when no head has info, for example when none of the strings is mapped
                // yet.
                if (hs == null && heads != null && heads.length > 0) {
                    hs = heads[0];
                }

                rst = renderManager.getHeadUIDByHeadStr(hs);
                if (rst == null) {
                    return null;
                } else {
                    // Side effect: selecting the head here means later taps and menus act on it.
                    changeBodyView.setSelectHead(hs);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            rst = null;
        }
        return rst;
    }

    /**
     * Touches are ignored once finishing, so nothing can change while exit rendering runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (finishing) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Finishes through one path. When dirty, the render thread reloads the current animation,
     * draws each of its heads with the "icon.ani" asset on the cache surface, saves the bitmap as
     * that head's icon, and then calls onRenderFinished on the UI thread. When not dirty, it goes
     * straight to onRenderFinished.
     */
    private void renderAndFinish() {
        if (!finishing) {
            // Set before any work. From here on, touches, back presses and a late
            // onSurfaceReady are all ignored.
            finishing = true;
            UIUtil.getInstance().showLoading(this, null);
            if (dirty) {
                RenderThread.CreateInstance().onRender(new OnRenderListener() {

                    @Override
                    public void onRender(final GLContext context, final GLRenderTarget target) {
                        // Reloads the animation recorded by changeAnimation, from the same source
                        // (sdcard, assets or absolute path), to get its list of head uids.
                        com.raltanor.mcc.Animation anim;
                        if (Util.useSdcardResource) {
                            anim = renderManager.setAnimationResSd(animResource);
                        } else if (animInAsset) {
                            anim = renderManager.setAnimationResAsset(animResource);
                        } else {
                            anim = renderManager.setAnimationResAbsPath(animResource);
                        }
                        // The cache scene is emptied before each icon run so that heads from an
                        // earlier run are not drawn.
                        cacheRenderManager.removeAllHeads();
                        List<String> newHeads = DressingDataManager.getAnimationUids(anim);
                        for (String newHead : newHeads) {
                            if (newHead != null && newHead.length() > 0) {
                                // renderThumbHeads binds every head slot of the icon animation to
                                // this one uid, so the bitmap shows only this head.
                                renderThumbHeads("icon.ani", true, hairColorEnabled, newHead);

                                Bitmap cbb = cacheRenderManager.getBitmap(context, target, 0, RenderColorManager.BACKGROUND_TRANSPARENT,
                                        RenderColorManager.headAndBodyColorBL);
                                HeadManager.getInstance().saveHeadIcon(newHead, cbb);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onRenderFinished();
                            }
                        });
                    }
                });
            } else {
                onRenderFinished();
            }
        }
    }

    /**
     * Dismisses the loading dialog shown by renderAndFinish, then leaves for the home screen.
     */
    public void onRenderFinished() {
        UIUtil.getInstance().dismissDialog();
        finishEditing(true);
    }

    /**
     * Back works in levels: first it closes the floating menu; then, if the gallery is shown, it
     * closes that and shows the zoom UI for 3 seconds; only then does it exit, asking first when
     * there are unsaved changes.
     */
    @Override
    public void onBackPressed() {
        if (finishing) {
            return;
        }
        // Closing the menu also refreshes the hair-colour button when that button is visible, and
        // clears the selected uid.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            if (hairColorBtn.getVisibility() == View.VISIBLE) {
                updateHairColorButton(false, false);
            }
            menuLayout.setVisibility(View.INVISIBLE);
            DressingDataManager.setSelectedUid(null);
        } else if (isMenuHidden()) {
            hideGalleryPanel();
            resetMenuIcons();
            changeBodyView.clearSelection();
            zoomLayout.setVisibility(View.VISIBLE);
            zoomControl.setVisibility(View.VISIBLE);
            zoomLayout.removeCallbacks(hideZoomTask);
            zoomLayout.postDelayed(hideZoomTask, 3000);
            DressingDataManager.setSelectedUid(null);
        } else {
            // changed is set by saveTransform, applyAttachmentNow and saveSkinColor.
            if (changed) {
                showExitDialog(this);
            } else {
                renderAndFinish();
            }
        }
    }

    /**
     * Every finish request, including system ones, goes through renderAndFinish so that icons are
     * regenerated first; the real super.finish() happens in startEmoticonActivity.
     */
    @Override
    public void finish() {
        renderAndFinish();
    }

    /**
     * Loads the scene animation, fits it to the view and binds a head uid to each head slot. It
     * then configures the animation, and after the redraw it shows the scene on the UI thread.
     * Callers run it on the render thread (see onSurfaceReady).
     */
    private void changeAnimation(final String resId, String animRes, final boolean inAsset, ComicChangeBodyView bodyView, final boolean persistGallery) {

        Print.i("DressingActivity", "DressingActivity", "changeAnim     1");

        // Remembered so that renderAndFinish can reload the same animation from the same source.
        animResource = animRes;
        animInAsset = inAsset;
        resourceId = resId;

        com.raltanor.mcc.Animation anim;
        if (Util.useSdcardResource) {
            anim = renderManager.setAnimationResSd(animRes);
        } else if (inAsset) {
            anim = renderManager.setAnimationResAsset(animRes);
        } else {
            anim = renderManager.setAnimationResAbsPath(animRes);
        }

        renderManager.setResourceID(resId);
        // The animation's head strings become the option list that the rest of the screen
        // iterates.
        DressingDataManager.setOptionUids(HeadManager.GetHeadStrs(anim));
        // Must run before binding, since fitBodyView sets the global matrix the heads are drawn
        // with.
        fitBodyView(anim, bodyView, persistGallery);

        renderManager.clearAllMappedHeadStr();

        String[] heads = DressingDataManager.getOptionUids();
        if (heads != null) {
            // Loads the head-index data from the animation's extra field before head uids are
            // matched.
            HeadManager.GetHeadIndexFromJson(anim.getExtra());

            String[] headStrs = HeadManager.GetHeadStrs(anim);
            List<String> animHeads;
            // COMIC matches uids to head strings for this resource id through HeadManagerUtil; the
            // other types take DressingDataManager's uids for the animation.
            if (activityType == DressingActivityType.COMIC) {
                animHeads = HeadManagerUtil.matchHeadUids(resId, headStrs, null, DressingDataManager.getHeadUids());
            } else {
                animHeads = DressingDataManager.getAnimationUids(anim);
            }

            for (int i = 0; i < heads.length; ++i) {
                String headStr = heads[i];
                Print.i("DressingActivity", "DressingActivity", "headStr " + headStr);
                // Slots beyond the number of matched uids are left unbound. An empty uid binds the
                // default head.
                if (i < animHeads.size()) {
                    try {
                        String headUID = animHeads.get(i);
                        Print.i("DressingActivity", "DressingActivity", "headUID " + headStr);
                        if (headUID != null && headUID.length() > 0) {
                            bindHead(headUID, headStr, bodyView, persistGallery);
                        } else {
                            bindHead(null, headStr, bodyView, persistGallery);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // persistGallery here is DressingDataManager.isAvailable() passed in by onSurfaceReady.
        renderManager.configAnimation(persistGallery);

        final String surfaceName = getSurfaceName();

        Print.i("DressingActivity", "DressingActivity", "changeAnim     2");
        RenderThread.CreateInstance().reDraw(surfaceName, new OnRTListener() {

            @Override
            public void onRenderThread() {

                Print.i("DressingActivity", "DressingActivity", "changeAnim     3");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Print.i("DressingActivity", "DressingActivity", "changeAnim     4");
                        changeBodyView.setVisibility(View.VISIBLE);
                        bgView.setImageBitmap(null);
                        Bitmap bm = DressingDataManager.getPreviewBitmap();
                        // The preview bitmap from onCreate is recycled once the real scene is
                        // visible. onCreate's isRecycled check exists for this case.
                        if (bm != null && !bm.isRecycled()) {
                            bm.recycle();
                        }
                        // The emoticon type always uses the setColor(true) background; the others
                        // follow persistGallery.
                        if (activityType == DressingActivityType.EMOTICON) {
                            bgView.setColor(true);
                        } else {
                            bgView.setColor(persistGallery);
                        }
                    }
                });
            }
        });
    }

    /**
     * Scales the scene to cover the view, centred, like centre-crop. Both ratios are computed and
     * the larger one is used, so one axis may overflow and is offset by half the overflow. For
     * example, a 1080×2160 view over a 720×1280 canvas gives scale 1.6875, a width of 1215 and dx
     * 67.5.
     */
    private void fitBodyView(com.raltanor.mcc.Animation animation, ComicChangeBodyView dv, boolean persistGallery) {
        float bmWidth = persistGallery ? PositionConstanst.canvasWidth : PositionConstanst.previewWidth;
        float bmHeight = persistGallery ? PositionConstanst.canvasHeight : PositionConstanst.previewHeight;
        float canvasWidth = dv.getWidth();
        float canvasHeight = dv.getHeight();
        // The full canvas size is used when persistGallery is set, the preview size otherwise.
        float scale = Math.max(canvasWidth / bmWidth, canvasHeight / bmHeight);

        float dx = (bmWidth * scale - canvasWidth) / 2;
        float dy = (bmHeight * scale - canvasHeight) / 2;

        final String surfaceName = getSurfaceName();
        RenderThread.CreateInstance().setGlobalMatrixScale(surfaceName, scale, scale);
        RenderThread.CreateInstance().setGlobalMatrixOffset(surfaceName, -dx, -dy);

        // The view keeps the same scale and offset; onSurfaceReady applies them again when the
        // surface is recreated.
        dv.setRenderScale(scale);
        dv.setRenderOffset(-dx, -dy);
    }

    /**
     * Same centre-crop calculation as fitBodyView, applied to the background's image matrix.
     */
    private void fitBgView(RenderBgView bgView, boolean persistGallery) {
        float bmWidth = persistGallery ? PositionConstanst.canvasWidth : PositionConstanst.previewWidth;
        float bmHeight = persistGallery ? PositionConstanst.canvasHeight : PositionConstanst.previewHeight;
        float canvasWidth = bgView.getWidth();
        float canvasHeight = bgView.getHeight();
        float scale = Math.max(canvasWidth / bmWidth, canvasHeight / bmHeight);

        float dx = (bmWidth * scale - canvasWidth) / 2;
        float dy = (bmHeight * scale - canvasHeight) / 2;

        bgView.bgMatrix.reset();
        bgView.bgMatrix.postScale(scale, scale);
        bgView.bgMatrix.postTranslate(-dx, -dy);
        bgView.setImageMatrix(bgView.bgMatrix);
    }

    /**
     * Requests a redraw of this activity's surface with no completion callback.
     */
    protected void redrawBody() {
        final String surfaceName = getSurfaceName();
        RenderThread.CreateInstance().reDraw(surfaceName, null);
    }

    /**
     * Copies the renderer's per-part matrices for a head string into its HeadInfoBean, sets
     * changed and persists the head infos. A head string with no mapped uid throws a
     * RuntimeException.
     */
    private void saveTransform(String headStr) {
        Map<String, Matrix> map = renderManager.getTransMaps(headStr);
        String headUID = renderManager.getHeadUIDByHeadStr(headStr);
        if (headUID == null) {
            throw new RuntimeException("Not mapped head id!");
        } else {
            HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
            headInfo.transMap.clear();
            headInfo.transMap.putAll(MatrixObject.CreateObjectMap(map));
            changed = true;
            HeadManager.getInstance().saveHeadInfos();
        }
    }

    /**
     * Binds a head to a scene slot. A null uid shows the default head; a head already loaded is
     * only moved to the new slot. Otherwise the face is loaded, any saved transforms are applied,
     * and the head's touch areas and attachments are set.
     */
    public void bindHead(String headUID, String headStr, ComicChangeBodyView bodyView, boolean isHighGrade) {
        if (headUID == null) {
            renderManager.setHeadSrc(null, headUID, headStr);
            Map<String, String> m = HeadManager.getInstance().getDefaultHead();
            renderManager.setHeadAttachmentsWithPath(m, headUID, isHighGrade);
        } else {
            if (renderManager.isHeadLoaded(headUID)) {
                renderManager.replaceLoadedHead(headUID, headStr);
            } else {
                FaceStoreItem item = HeadManager.getInstance().getFaceItem(headUID);
                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                renderManager.setHeadSrc(item, headUID, headStr);
                Map<String, Matrix> ma = MatrixObject.CreateMap(headInfo.transMap);
                if (!ma.isEmpty()) {
                    renderManager.setHeadTrans(ma, headUID);
                }
                changeBodyView.setHeadAreas(headStr, HeadManager.GetHasPos(headInfo.attachmentMap));
                renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headUID, isHighGrade);
            }
        }
    }

    /**
     * Applies one attachment change on the render thread. For hair, glasses and expression it
     * first undoes any flip and saves transforms if one was undone. It then applies the change,
     * redraws, saves transforms again, marks dirty, pushes the render state, and refreshes the
     * part highlight on the UI thread.
     */
    public void applyAttachment(final boolean updateBody, final boolean inAsset, final String type, final String resId, final boolean resInAsset) {
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                // The == checks compare references. They match because every caller passes a
                // typeName that comes from a string literal, and equal literals are the same
                // interned object.
                if (type == "hair") {
                    String headStr = changeBodyView.getSelectHead();
                    if (headStr != null) {
                        if (changeBodyView.resetPartFlip("hair")) {
                            saveTransform(headStr);
                        }
                    }
                }
                if (type == "glasses") {
                    String headStr = changeBodyView.getSelectHead();
                    if (headStr != null) {
                        if (changeBodyView.resetPartFlip("glasses")) {
                            saveTransform(headStr);
                        }
                    }
                }

                if (type == "expression") {
                    String headStr = changeBodyView.getSelectHead();
                    if (headStr != null) {
                        if (changeBodyView.resetPartFlip("expression")) {
                            saveTransform(headStr);
                        }
                    }
                }

                // applyAttachmentNow writes the slot into the head info itself, so even callers
                // that skip applyResource end up with the new id stored.
                applyAttachmentNow(updateBody, inAsset, type, resId, resInAsset);
                redrawBody();

                // A scene with no selected head makes saveTransform throw, which ends this task
                // after the attachment has already been applied.
                String headStr = changeBodyView.getSelectHead();
                saveTransform(headStr);

                dirty = true;
                DressingDataManager.applyRender(renderManager, updateBody);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeBodyView.refreshPart(type);
                    }
                });
            }
        });
    }

    /**
     * Changes one attachment on the selected head. With no selection it uses the first option
     * head, or "0" when there are no options. A null resId removes the slot and its transform;
     * otherwise the slot is set. It then updates the renderer, touch areas, icon cache and stored
     * head infos.
     */
    private void applyAttachmentNow(boolean updateBody, boolean inAsset, String type, String resId, boolean resInAsset) {
        String headStr = changeBodyView.getSelectHead();
        if (headStr == null) {
            if (DressingDataManager.getOptionUids() != null) {
                headStr = DressingDataManager.getOptionUids()[0];
            } else {
                headStr = "0";
            }
        }
        String headUID = renderManager.getHeadUIDByHeadStr(headStr);
        if (headUID == null) {
            throw new RuntimeException("Not mapped head id!");
        } else {
            HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
            // Removing a part also removes its matrix, and checkAllTrans is given the current face
            // points plus an equal copy of them.
            if (resId == null) {
                headInfo.attachmentMap.remove(type);

                Map<String, Matrix> mm = renderManager.getTransMaps(headStr);
                if (mm != null) {
                    // The transform map is locked while being edited.
                    synchronized (mm) {
                        mm.remove(type);
                        int[] beforeFace = headInfo.faceAdaptPoints;
                        int[] afterFace = null;
                        if (headInfo.faceAdaptPoints != null) {
                            afterFace = Arrays.copyOf(headInfo.faceAdaptPoints, headInfo.faceAdaptPoints.length);
                        }
                        RenderManager.checkAllTrans(mm, beforeFace, afterFace);
                    }
                }
            } else {
                headInfo.attachmentMap.put(type, resId);
            }
            // Rendering is updated before the touch areas, so they follow the new set of
            // attachments.
            renderManager.changeAttachment(type, resId, headStr, true);
            changeBodyView.setHeadAreas(headStr, HeadManager.GetHasPos(headInfo.attachmentMap));
            // Passing null clears the stored icon so that a new one is rendered on exit.
            HeadManager.getInstance().saveHeadIcon(headUID, null);
            changed = true;
            HeadManager.getInstance().saveHeadInfos();
            // A zero move appears to make the renderer place the part afresh; relinkHeads and
            // updateTint follow.
            renderManager.postMove(type, 0, 0, headStr);
            renderManager.relinkHeads(updateBody);
            renderManager.updateTint();
        }
    }

    /**
     * Only records the colour as pending and reloads the open class; buildMaterialList finds the
     * recoloured hair and applies it, then commits the id.
     */
    public void applyHairColor(HeadInfoBean headInfo, final int colorId) {
        hairColorPending = true;
        pendingHairColorId = colorId;
        loadResources(headInfo, currentResId, true);
    }

    /**
     * Changes the current head's skin colour on the render thread when hairColorEnabled, then
     * refreshes the skin highlight and the gallery cells on the UI thread. Otherwise the call does
     * nothing.
     */
    public void applySkinColor(final int colorId) {
        if (hairColorEnabled) {
            RenderThread.CreateInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    saveSkinColor(getCurrentHeadUid(), colorId);
                    DressingDataManager.setLoading(true);
                    redrawBody();
                    dirty = true;
                    DressingDataManager.applyRender(renderManager, hairColorEnabled);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeBodyView.refreshPart("skin");
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Stores the skin colour through HeadManager, sets changed, clears the head's icon for
     * re-rendering, and re-tints and relinks the heads.
     */
    private void saveSkinColor(String headID, int skinColorID) {
        HeadManager.getInstance().saveSkinColor(headID, skinColorID);
        HeadManager.getInstance().getHeadInfoByID(headID);
        changed = true;
        HeadManager.getInstance().saveHeadIcon(headID, null);
        renderManager.updateTint();
        renderManager.relinkHeads(hairColorEnabled);
    }

    /**
     * Loads the icon animation on the cache surface and binds every head slot in it to headID.
     * Errors on single slots are logged and skipped, and the method always returns true.
     */
    private boolean renderThumbHeads(String animResource, boolean inAsset, boolean displayNew, String headID) {
        com.raltanor.mcc.Animation anim;
        if (inAsset) {
            anim = cacheRenderManager.setAnimationResAsset(animResource);
        } else {
            anim = cacheRenderManager.setAnimationResAbsPath(animResource);
        }

        String[] heads = HeadManager.GetHeadStrs(anim);

        cacheRenderManager.clearAllMappedHeadStr();

        for (int i = 0; i < heads.length; ++i) {
            String headStr = heads[i];
            try {
                setThumbHead(headID, headStr, displayNew);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cacheRenderManager.configAnimation(displayNew);
        return true;
    }

    /**
     * Same binding rules as bindHead but on the cache surface; it sets no touch areas, since
     * nothing is edited there.
     */
    private void setThumbHead(String headUID, String headStr, boolean isHighGrade) {
        if (headUID == null) {
            // no face
            cacheRenderManager.setHeadSrc(null, headUID, headStr);
            Map<String, String> m = HeadManager.getInstance().getDefaultHead();
            cacheRenderManager.setHeadAttachmentsWithPath(m, headUID, isHighGrade);
        } else {
            if (cacheRenderManager.isHeadLoaded(headUID)) {
                cacheRenderManager.replaceLoadedHead(headUID, headStr);
            } else {
                FaceStoreItem item = HeadManager.getInstance().getFaceItem(headUID);
                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                cacheRenderManager.setHeadSrc(item, headUID, headStr);
                Map<String, Matrix> ma = MatrixObject.CreateMap(headInfo.transMap);
                if (!ma.isEmpty()) {
                    cacheRenderManager.setHeadTrans(ma, headUID);
                }
                cacheRenderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headUID, isHighGrade);
            }
        }
    }

    /**
     * Starts rendering on the new surface and binds the scene through changeAnimation on the
     * render thread. Then, on the UI thread, it picks the head to edit: the selected one,
     * otherwise the newest, otherwise the first. The first-load setup runs only while headsLoaded
     * is false. Finally it applies the view's stored scale again if one exists.
     */
    @Override
    public void onSurfaceReady(ComicChangeBodyView body, final SurfaceTexture surface, final int width, final int height) {
        // After exit has started, a late surface is ignored so that the scene is not rebuilt.
        if (finishing) {
            return;
        }

        Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     1");

        final String surfaceName = getSurfaceName();
        // initRender's callback runs on the render thread, which is why changeAnimation runs from
        // here.
        RenderThread.CreateInstance().initRender(surfaceName, surface, width, height, new OnRTListener() {

            @Override
            public void onRenderThread() {
                Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     2");

                setHairColorEnabled(DressingDataManager.isAvailable());
                changeAnimation(DressingDataManager.getTitle(), DressingDataManager.getBackgroundPath(),
                        DressingDataManager.hasOptions(), changeBodyView, DressingDataManager.isAvailable());
                Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     3");

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     4");
                        // onCreate cleared the selected uid, so on first entry this falls through
                        // to the newest-head search.
                        String hs = DressingDataManager.getSelectedUid();
                        String[] heads = DressingDataManager.getOptionUids();
                        if (hs == null && heads != null) {
                            long lastCreateTime = Long.MIN_VALUE;
                            for (String headStr : heads) {
                                if (headStr != null) {
                                    String headUID = renderManager.getHeadUIDByHeadStr(headStr);
                                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                    if (headInfo != null && headInfo.createTime > lastCreateTime) {
                                        lastCreateTime = headInfo.createTime;
                                        hs = headStr;
                                    }
                                }
                            }
                        }
                        if (hs == null && heads != null && heads.length > 0) {
                            hs = heads[0];
                        }

                        // Stays true until onLoadFinished, so a surface recreated before then
                        // repeats this setup.
                        if (!headsLoaded) {
                            headsScalePending = true;
                            if (hs != null) {
                                String headUID = renderManager.getHeadUIDByHeadStr(hs);
                                if (headUID != null) {

                                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                    loadHeadPhoto(headInfo.getSaveheadPhotoPath());
                                    resetMenuIcons();
                                    changeBodyView.setSelectHead(hs);
                                    animateZoomIn();

                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) galleryLayout.getLayoutParams();
                                    // Moving the gallery below its reference margin makes
                                    // isMenuHidden report it as hidden, so the first
                                    // showGalleryPanel slides it up.
                                    lp.bottomMargin -= galleryHiddenOffset;
                                    galleryLayout.setLayoutParams(lp);
                                    galleryLayout.setVisibility(View.VISIBLE);
                                    lp = (RelativeLayout.LayoutParams) zoomLayout.getLayoutParams();
                                    lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
                                    zoomLayout.setLayoutParams(lp);
                                    lp = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
                                    lp.bottomMargin = 0;
                                    zoomControl.setLayoutParams(lp);
                                    // Title taps clear the class's new marker and reload the
                                    // gallery for that class on the selected head. onLoadFinished
                                    // opens the class tree for the selected head, or for the
                                    // current head when none is selected, and sets headsLoaded,
                                    // which unlocks menu clicks.
                                    classTitleView.setClassTitleViewListener(new ClassTitleView.ClassTitleViewListener() {
                                        @Override
                                        public void onItemSelected(int position, ClassTitleBean bean) {
                                            if (bean.hasNewTip) {
                                                markTipFlag(bean.classId, true);
                                            }
                                            if (selectedType == 1) {
                                                FBEvent.logEvent(FBEventTypes.FaceEdit_HairStyle_Category, new String[]{String.valueOf(bean.classId)});
                                            }
                                            // With no selected head the title tap changes nothing.
                                            final String hs = DressingDataManager.getSelectedUid();
                                            if (hs != null) {

                                                String headUID = renderManager.getHeadUIDByHeadStr(hs);
                                                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                                if (headInfo != null) {
                                                    loadResources(headInfo, bean.classId, true);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoadFinished() {
                                            UIUtil.getInstance().dismissDialog();
                                            String hs = DressingDataManager.getSelectedUid();
                                            if (hs != null) {
                                                String headUID = renderManager.getHeadUIDByHeadStr(hs);
                                                final HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                                lastHeadStr = hs;
                                                loadClassTree(headInfo);
                                            } else {
                                                String headUID = getCurrentHeadUid();
                                                if (headUID != null) {
                                                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                                                    if (headInfo != null) {
                                                        lastHeadStr = hs;
                                                        loadHeadPhoto(headInfo.getSaveheadPhotoPath());
                                                        loadClassTree(headInfo);
                                                    }
                                                }
                                            }
                                            // Set even when no head could be resolved above.
                                            headsLoaded = true;

                                        }

                                    });
                                    // The dialog stays up until the class tree and the gallery
                                    // load dismiss it.
                                    UIUtil.getInstance().showLoadingWithText(DressingActivity.this, context.getResources().getString(R.string.dressing_loading), null);
                                    selectSkin(headInfo, true);
                                    Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     5");
                                }
                            }
                        }
                    }
                });

            }
        });
        // A non-zero stored scale means fitBodyView ran for an earlier surface, so that scale and
        // offset are applied to the new surface straight away.
        if (changeBodyView.getRenderScale() != 0) {
            RenderThread.CreateInstance().setGlobalMatrixScale(surfaceName, changeBodyView.getRenderScale(), changeBodyView.getRenderScale());
            RenderThread.CreateInstance().setGlobalMatrixOffset(surfaceName, changeBodyView.getRenderDx(), changeBodyView.getRenderDy());
        }

        Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     6");
    }

    @Override
    public boolean canTouch() {
        return true;
    }

    @Override
    public void onRenderChanged() {
        redrawBody();
    }

    @Override
    public String[] getHeadNames() {
        return DressingDataManager.getOptionUids();
    }

    /**
     * A head string that maps to no uid clears the scene's selection. When no head is selected in
     * DressingDataManager while the gallery is shown, the gallery is closed.
     */
    @Override
    public void onHeadSelected(final String hs, float x, float y, MotionEvent motionEvent) {
        String rst = renderManager.getHeadUIDByHeadStr(hs);
        if (rst == null) {
            changeBodyView.setSelectHead(null);
        } else {
            if (DressingDataManager.getSelectedUid() == null) {
                if (isMenuHidden()) {
                    hideGalleryPanel();
                    resetMenuIcons();
                    changeBodyView.clearSelection();
                }
            }
        }
    }

    /**
     * 点击某头像
     */
    @Override
    public void onPartTap(final String headStr, boolean unselect, MotionEvent event) {
        // On a head tap it closes an open gallery and then shows the floating menu. Tapping the
        // head whose gallery was open instead just closes it and, if the menu is visible, moves
        // the menu to the tap. A tap on empty space closes the gallery or the menu, or otherwise
        // reopens the gallery on lastHeadStr, or failing that opens the face category on the
        // current head. Calls with unselect set do nothing.
        if (renderManager == null) {
            return;
        }
        EventManager.instance.logEvent(EventTypes.FaceEdit_Click_Head);
        if (headStr != null) {
            if (!unselect) {
                String headUID = renderManager.getHeadUIDByHeadStr(headStr);
                if (headUID != null) {
                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                    if (headInfo != null) {
                        // The selected uid is cleared here, so the check below sees null and takes
                        // the switch-head path.
                        if (isMenuHidden()) {
                            final String hs = DressingDataManager.getSelectedUid();
                            if (hs != null && hs.equals(headStr)) {
                                hideGalleryPanel();
                                resetMenuIcons();
                                changeBodyView.clearSelection();
                                DressingDataManager.setSelectedUid(null);
                                if (menuLayout.getVisibility() == View.VISIBLE) {
                                    showMenuAt(headInfo, event.getX(), event.getY());
                                }
                                return;
                            } else {
                                hideGalleryPanel();
                                resetMenuIcons();
                                changeBodyView.clearSelection();
                                DressingDataManager.setSelectedUid(null);
                            }
                        }
                        // Tapping the already selected head only moves the menu to the tap point.
                        final String hs = DressingDataManager.getSelectedUid();
                        if (hs != null && hs.equals(headStr)) {
                            showMenuAt(headInfo, event.getX(), event.getY());
                        } else {
                            // Switching heads drops any hair colour pending for the previous head,
                            // so it is not applied to the new one.
                            lastHairColorBean = null;
                            hairColorPending = false;
                            loadHeadPhoto(headInfo.getSaveheadPhotoPath());

                            showMenuAt(headInfo, event.getX(), event.getY());
                        }

                    }
                }
            }
        } else {
            // An empty tap first closes the gallery if shown, then the menu if visible; only when
            // neither is open does it reopen editing.
            if (!unselect) {
                if (isMenuHidden()) {
                    hideGalleryPanel();
                    resetMenuIcons();
                    changeBodyView.clearSelection();
                } else if (menuLayout.getVisibility() == View.VISIBLE) {
                    DressingDataManager.setSelectedUid(null);
                    menuLayout.setVisibility(View.INVISIBLE);
                } else if (lastHeadStr != null && changeBodyView != null) {
                    changeBodyView.setSelectHead(lastHeadStr);
                    String headUID = renderManager.getHeadUIDByHeadStr(lastHeadStr);
                    if (headUID == null) {
                        return;
                    }
                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                    if (headInfo != null) {
                        int type = getSelectedType();
                        setSelectedType(type);

                        // Type 2 maps to "face" here, whereas the gallery slot itself is "cheek".
                        String str = "hair";
                        switch (type) {
                            case -3:
                                str = "skin";
                                break;
                            case 1:
                                str = "hair";
                                break;
                            case 2:
                                str = "face";
                                break;
                            case 10:
                                str = "beard";
                                break;
                            case 11:
                                str = "eyebows";
                                break;
                            case 12:
                                str = "glasses";
                                break;
                            case 15:
                                str = "accessories";
                                break;
                            case 16:
                                str = "earring";
                                break;
                            case 17:
                                str = "expression";
                                break;
                            case 18:
                                str = "eyes";
                                break;
                            default:
                                break;
                        }
                        changeBodyView.refreshPart(str);
                        showGalleryPanel();
                    }
                } else {
                    // With no head remembered, the current head is used and the face category is
                    // opened with the gallery kept shown.
                    String headUID = getCurrentHeadUid();
                    if (headUID != null) {
                        HeadInfoBean headInfo;
                        if (Util.useSdcardResource) {
                            headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                        } else {
                            headInfo = HeadManager.getInstance().getHeadInfoByID(headUID);
                        }
                        if (headInfo != null) {
                            lastHeadStr = headStr;
                            loadHeadPhoto(headInfo.getSaveheadPhotoPath());
                            loadClassTree(headInfo);
                            selectCheek(headInfo, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the head's new part transforms, marks the scene dirty and loading, and clears its
     * icon for re-rendering. A head string that maps to no uid is ignored.
     */
    @Override
    public void onPartChanged(final String hs) {
        String headUID = renderManager.getHeadUIDByHeadStr(hs);
        if (headUID == null) {
            return;
        }
        if (hs != null) {
            saveTransform(hs);
            dirty = true;
            DressingDataManager.setLoading(true);
            HeadManager.getInstance().saveHeadIcon(headUID, null);
        }
    }

    /**
     * Pushes pending changes to the render state when an operation starts, so it starts from the
     * latest edit.
     */
    @Override
    public void onOperatorBegin() {
        if (dirty) {
            DressingDataManager.applyRender(renderManager, hairColorEnabled);
        }
    }

    /**
     * Same push when the operation ends.
     */
    @Override
    public void onOperatorEnd() {
        if (dirty) {
            DressingDataManager.applyRender(renderManager, hairColorEnabled);
        }
    }

    /**
     * Saves the transforms only if the drag really moved something, then marks dirty, pushes the
     * render state and clears the icon.
     */
    @Override
    public void onDragFinished(final String hs, boolean changed) {
        if (renderManager != null) {
            String headUID = renderManager.getHeadUIDByHeadStr(hs);
            if (headUID == null) {
                return;
            }
            if (hs != null && changed) {
                saveTransform(hs);
                dirty = true;
                DressingDataManager.applyRender(renderManager, hairColorEnabled);
                DressingDataManager.setLoading(true);
                HeadManager.getInstance().saveHeadIcon(headUID, null);
            }
        }
    }

    @Override
    public void onDragStarted() {

    }

    @Override
    public void onHeadChanged(String hs) {

    }

    /**
     * Deselecting a head closes its menu; an open gallery is left as it is.
     */
    @Override
    public void onHeadUnselected(String hs) {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.INVISIBLE);
            DressingDataManager.setSelectedUid(null);
        }
    }

    @Override
    public void onPartSelected(String hs, final String itemType) {
        // Routes to the slot's listener with a null parent, which onItemClick treats as a removal.
        // For hair, cheek and face the listener keeps the slot, so nothing changes. The listener
        // needs the adapter and returns early without one.
        try {
            if (itemType.equals("beard")) {
                beardItemListener.onItemClick(null, null, 0, 0L);
            } else if (itemType.equals("earring")) {
                earringItemListener.onItemClick(null, null, 0, 0L);
            } else if (itemType.equals("expression")) {
                expressionItemListener.onItemClick(null, null, 0, 0L);
            } else if (itemType.equals("eyebows")) {
                eyebrowsItemListener.onItemClick(null, null, 0, 0L);
            } else if (itemType.equals("cheek")) {
                cheekItemListener.onItemClick(null, null, 0, 0L);
            } else if (itemType.equals("face")) {
                cheekItemListener.onItemClick(null, null, 0, 0L);
            } else if (itemType.equals("glasses")) {
                glassesItemListener.onItemClick(null, null, 0, 0L);
            } else if (itemType.equals("eyes")) {
                pupilItemListener.onItemClick(null, null, 0, 0L);
            } else if (itemType.equals("hair")) {
                hairItemListener.onItemClick(null, null, 0, 0L);
            } else if (itemType.equals("accessories")) {
                accessoriesItemListener.onItemClick(null, null, 0, 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScaleChanged(float scale) {
        // Shows the scale as a percentage and moves the slider to match. For example, scale 1.6
        // with zoomRange 300 shows "160%" and puts the button at 300 × 0.6 / 1.2 = 150 px.
        String str = String.format("%d%%", Math.round(scale * 100));
        zoomPercentText.setText(str);
        // This is the inverse of the slider listener, which multiplies by 1.2 and divides by
        // zoomRange.
        scale = scale - 1;
        scale = scale / 1.2f;
        int x = (int) (zoomRange * scale);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) zoomButton.getLayoutParams();
        lp.leftMargin = x;
        zoomButton.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) zoomLineLeft.getLayoutParams();
        lp.rightMargin = -x;
        zoomLineLeft.setLayoutParams(lp);
        zoomLayout.setVisibility(View.VISIBLE);
        zoomControl.setVisibility(View.VISIBLE);
        zoomLayout.removeCallbacks(hideZoomTask);
        zoomLayout.postDelayed(hideZoomTask, 3000);
    }

    /**
     * Base listener for one attachment slot. onItemClick handles taps and programmatic removals;
     * applyMaterial applies an item for code and reports back through a callback. Both download
     * missing or outdated files in two stages before applying. The downloading and cancelled flags
     * belong to each listener, so only one download per slot runs at a time.
     */
    abstract class DressingOnItemClickListener implements AdapterView.OnItemClickListener {
        HeadInfoBean headInfo;
        private boolean cancelled = false;
        private boolean downloading = false;
        String typeName;
        String eventKey;

        public DressingOnItemClickListener(String typeName, String eventKey) {
            this.typeName = typeName;
            this.eventKey = eventKey;
        }

        public abstract String getCurrentResId();

        public abstract void applyResource(HeadInfoBean headInfo, String resId);

        @Override
        public void onItemClick(AdapterView<?> p, final View selectedView, int position, long arg3) {
            // Re-read on every call so that getCurrentResId and applyResource work on the head
            // currently selected.
            headInfo = HeadManager.getInstance().getHeadInfoByID(getCurrentHeadUid());
            if (headInfo == null || adapter == null) {
                return;
            }
            // Position 0 is read even for programmatic calls, which pass position 0.
            DressingMaterialBean item = adapter.getMaterial(position);
            if (Util.showResIdToast) {
                Toast.makeText(context, "" + item.resID, Toast.LENGTH_SHORT).show();
            }
            // A null parent means a programmatic call from onPartSelected. That call, or
            // tapping the empty first item, removes the attachment. Hair and cheek are left
            // untouched because those slots must always hold something.
            if (p == null || (item != null && item.resID == null)) {
                if (typeName != "hair" && typeName != "cheek") {
                    // remove material
                    DressingDataManager.setLoading(true);
                    applyResource(headInfo, null);
                    adapter.notifyDataSetChanged();
                    applyAttachment(hairColorEnabled, false, typeName, null, false);
                }
                return;
            }
            // A position with no material ends here.
            if (item == null) {
                return;
            }
            DressingBaseAdapter.ViewHolder holder = null;
            if (selectedView != null && selectedView.getTag() != null && selectedView.getTag() instanceof DressingBaseAdapter.ViewHolder) {
                holder = (DressingBaseAdapter.ViewHolder) selectedView.getTag();
            }

            boolean usetest = Util.showResIdBlackToast;
            if (usetest) {
                new SystemBlackToast(context, item.resID, 1);
            }
            // The first tap on an item with a new-marker clears it, both in storage (markTipValue)
            // and on screen.
            if (holder != null && holder.newTipView != null) {
                if (holder.newTipView.getVisibility() == View.VISIBLE) {
                    markTipValue(item.parID, item.resID);
                    adapter.selectedResIds.remove(item.resID);
                    holder.newTipView.setVisibility(View.GONE);
                }
            }
            Print.i("DressingActivity", "DressingActivity", "currentItem.resID  \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014> " + item.resID);
            // Tapping the applied item does nothing unless it is flagged outdated, in which case
            // it is downloaded again. resID is not null here; the null case was handled above.
            if (item.resID.equals(getCurrentResId()) && !item.needRecyle) {
                // same resource
                return;
            }

            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(eventKey, "click");
                map.put("comic_beauty_value", item.resID);
                Util.logEvent(context, "event_comic_dressing_id", eventKey, map);

                if (typeName == "hair") {
                    FBEvent.logEvent(FBEventTypes.FaceEdit_HairStyle, new String[]{item.resID, headInfo.getGender() == 1 ? "Female" : "Male"});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hair resolves to the variant for the target colour (pending, then stored, then
            // HairColorManager's when 0) and remembers it as lastHairColorBean.
            if (typeName == "hair" && item instanceof HairColorMaterialBean) {
                HairColorMaterialBean hairColorMaterialBean = (HairColorMaterialBean) item;
                int targetColorId = hairColorPending ? pendingHairColorId : headInfo.hairColorID;
                if (targetColorId == 0) {
                    targetColorId = HairColorManager.getInstance().getSelectedColorId();
                }
                item = hairColorMaterialBean.getColorMaterialBeanByColorID(targetColorId);
                lastHairColorBean = (HairColorMaterialBean) item;
            }
            final DressingMaterialBean selectedItem = item;
            final DressingBaseAdapter.ViewHolder holder1 = holder;
            Print.i("DressingActivity", "DressingActivity", "rewsID=" + selectedItem.resID);
            // The two lookups differ only in their last flag; both paths must exist to apply from
            // local files.
            FileInfo fi = DataManager.Inst(context).getFileInfoById(context, "dressing/", selectedItem.resID, false, false);
            FileInfo fi2 = DataManager.Inst(context).getFileInfoById(context, "dressing/", selectedItem.resID, false, true);
            String p1 = fi == null ? null : fi.filePath;
            String p2 = fi2 == null ? null : fi2.filePath;
            // An outdated item is always downloaded again, even when both files exist.
            if (selectedItem.needRecyle) {
                p1 = null;
                p2 = null;
            }
            if (p1 == null || p2 == null) {
                // A second tap during a download is ignored.
                if (downloading) {
                    return;
                }
                // The loading dialog's cancel sets cancelled, and each download callback checks it
                // and drops its result.
                cancelled = false;
                downloading = true;
                // check & download data
                UIUtil.getInstance().showLoadingWithText(DressingActivity.this, context.getResources().getString(R.string.dressing_loading), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelled = true;
                        downloading = false;
                    }
                });

                // The first file is fetched, then the second. A null path or a cancel after the
                // first stage shows a network error; after the second it ends quietly.
                DataManager.Inst(context).getDataPathById(context, selectedItem, false, false, false, new OnGetDataPathListener() {
                    @Override
                    public void OnSuccess(String arg0) {
                        String path = arg0;
                        if (path == null || cancelled) {
                            UIUtil.getInstance().dismissDialog();
                            UIUtil.showNetworkErrorToast();
                            downloading = false;
                            return;
                        }
                        DataManager.Inst(context).getDataPathById(context, selectedItem, false, true, false, new OnGetDataPathListener() {

                            @Override
                            public void OnSuccess(String arg0) {
                                String path = arg0;
                                UIUtil.getInstance().dismissDialog();
                                if (path == null || cancelled) {
                                    downloading = false;
                                    return;
                                }
                                downloading = false;
                                // A tap from a gallery cell applies the item and marks the cell as
                                // downloaded if it still shows this resource. Without a cell, only
                                // an outdated item is applied, and its old cache is deleted.
                                if (holder1 != null) {
                                    if (selectedItem.resID.equals(holder1.resId)) {
                                        holder1.iconView.setResHasDownload();
                                    }

                                    DressingDataManager.setLoading(true);
                                    applyResource(headInfo, selectedItem.resID);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    applyAttachment(hairColorEnabled, false, typeName, selectedItem.resID, false);
                                } else {
                                    // Clearing needRecyle stops the next tap from downloading
                                    // again.
                                    if (selectedItem.needRecyle) {
                                        selectedItem.needRecyle = false;
                                        DressingDataManager.setLoading(true);
                                        applyResource(headInfo, selectedItem.resID);

                                        // delete cache
                                        DataManager.Inst(context).deleteRes(context, selectedItem.resID, true, false);

                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        applyAttachment(hairColorEnabled, false, typeName, selectedItem.resID, false);
                                    }
                                }
                            }

                            @Override
                            public void OnFaild() {
                                UIUtil.getInstance().dismissDialog();
                                UIUtil.showNetworkErrorToast();
                                downloading = false;
                            }

                            @Override
                            public void onDownloadSlow() {

                            }
                        });
                    }

                    @Override
                    public void OnFaild() {
                        UIUtil.getInstance().dismissDialog();
                        UIUtil.showNetworkErrorToast();
                        downloading = false;
                    }

                    @Override
                    public void onDownloadSlow() {

                    }
                });

                return;
            }

            // Files are already local. fi.isBuildin is passed as resInAsset.
            holder1.iconView.setResHasDownload();
            DressingDataManager.setLoading(true);
            applyResource(headInfo, selectedItem.resID);
            adapter.notifyDataSetChanged();
            applyAttachment(hairColorEnabled, false, typeName, selectedItem.resID, fi.isBuildin);
        }

        /**
         * Applies an item for code, not a tap. It does not skip the current item and has no
         * removal case. The listener gets onFailed when the slot is busy, cancelled or fails, and
         * otherwise gets onApplied, queued on the render thread after the attachment task. When
         * updateBody is false, a download shows a loading dialog.
         */
        public void applyMaterial(final boolean updateBody, final DressingMaterialBean item, final OnCheckApplyResourceListener listener) {
            FileInfo fi = DataManager.Inst(context).getFileInfoById(context, "dressing/", item.resID, false, false);
            FileInfo fi2 = DataManager.Inst(context).getFileInfoById(context, "dressing/", item.resID, false, true);
            String p1 = fi == null ? null : fi.filePath;
            String p2 = fi2 == null ? null : fi2.filePath;
            if (item.needRecyle) {
                p1 = null;
                p2 = null;
            }
            // A download already running on this listener fails at once instead of waiting for it.
            if (p1 == null || p2 == null) {
                if (downloading) {
                    listener.onFailed();
                    return;
                }
                cancelled = false;
                downloading = true;
                // check & download data
                if (!updateBody) {
                    // Only the updateBody false path shows a cancellable dialog.
                    UIUtil.getInstance().showLoadingWithText(DressingActivity.this, context.getResources().getString(R.string.dressing_loading), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancelled = true;
                            downloading = false;
                        }
                    });
                }

                DataManager.Inst(context).getDataPathById(context, item, false, false, false, new OnGetDataPathListener() {
                    @Override
                    public void OnSuccess(String arg0) {
                        String path = arg0;
                        if (path == null || cancelled) {
                            UIUtil.getInstance().dismissDialog();
                            UIUtil.showNetworkErrorToast();
                            downloading = false;
                            listener.onFailed();
                            return;
                        }
                        DataManager.Inst(context).getDataPathById(context, item, false, true, false, new OnGetDataPathListener() {

                            @Override
                            public void OnSuccess(String arg0) {
                                String path = arg0;
                                // The head is looked up again after download, since the selection
                                // may have changed meanwhile. No head counts as a failure.
                                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(getCurrentHeadUid());
                                UIUtil.getInstance().dismissDialog();
                                if (headInfo == null || path == null || cancelled) {
                                    downloading = false;
                                    listener.onFailed();
                                    return;
                                }
                                downloading = false;
                                if (item.needRecyle) {
                                    item.needRecyle = false;
                                    DressingDataManager.setLoading(true);
                                    applyResource(headInfo, item.resID);

                                    // delete cache
                                    DataManager.Inst(context).deleteRes(context, item.resID, true, false);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    applyAttachment(hairColorEnabled, false, typeName, item.resID, false);
                                    // onApplied is queued on the render thread after
                                    // applyAttachment's task, so callers that commit state there
                                    // see the applied attachment.
                                    RenderThread.CreateInstance().onRT(new OnRTListener() {
                                        @Override
                                        public void onRenderThread() {
                                            listener.onApplied();
                                        }
                                    });
                                } else {
                                    DressingDataManager.setLoading(true);
                                    applyResource(headInfo, item.resID);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // render & update
                                    applyAttachment(hairColorEnabled, false, typeName, item.resID, false);
                                    RenderThread.CreateInstance().onRT(new OnRTListener() {
                                        @Override
                                        public void onRenderThread() {
                                            listener.onApplied();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void OnFaild() {
                                UIUtil.getInstance().dismissDialog();
                                UIUtil.showNetworkErrorToast();
                                downloading = false;
                                listener.onFailed();
                            }

                            @Override
                            public void onDownloadSlow() {

                            }
                        });
                    }

                    @Override
                    public void OnFaild() {
                        UIUtil.getInstance().dismissDialog();
                        UIUtil.showNetworkErrorToast();
                        downloading = false;
                        listener.onFailed();
                    }

                    @Override
                    public void onDownloadSlow() {

                    }
                });

                return;
            }

            // Local path: no dialog was opened for this call, but an updateBody caller may still
            // have one open, so it is closed here.
            if (updateBody) {
                UIUtil.getInstance().dismissDialog();
            }
            DressingDataManager.setLoading(true);
            adapter.notifyDataSetChanged();
            applyAttachment(hairColorEnabled, false, typeName, item.resID, fi.isBuildin);
            // applyAttachmentNow writes the slot itself, which is why applyResource is not called
            // on this path.
            RenderThread.CreateInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    listener.onApplied();
                }
            });
        }
    }

    interface OnIconUpdatedCallback {
        void onIconUpdated();
    }

    /**
     * Result of applyMaterial. onApplied comes from the render thread, so UI work inside it has to
     * be posted back, as buildMaterialList does.
     */
    interface OnCheckApplyResourceListener {
        void onApplied();

        void onFailed();
    }

    /**
     * Gallery listener for skin colours. A head with coreVersion 4 gets a toast unless
     * allowCoreV4Skin is set. Otherwise the tapped resID is parsed as a colour id and applied only
     * if SkinManager knows a gender colour for it; parse errors are ignored.
     */
    private class SkinItemListener implements AdapterView.OnItemClickListener {

        HeadInfoBean headInfo;
        String typeName;
        String idKey;

        public SkinItemListener(String typeName, String idKey) {
            this.typeName = typeName;
            this.idKey = idKey;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            headInfo = HeadManager.getInstance().getHeadInfoByID(getCurrentHeadUid());
            if (headInfo != null) {
                DressingMaterialBean mDressingMaterialBean = adapter.getMaterial(position);
                boolean showNew = Util.allowCoreV4Skin;
                // The toast is the only effect for a blocked head.
                if (!showNew && headInfo.coreVersion == 4) {
                    new SystemBlackToast(DressingActivity.this).show();
                } else {
                    if (Util.showResIdToast) {
                        Toast.makeText(context, "" + mDressingMaterialBean.resID, Toast.LENGTH_SHORT).show();
                    }
                    if (mDressingMaterialBean != null && mDressingMaterialBean.resID != null) {
                        try {
                            // Skin materials store the colour id as a string in resID (see
                            // buildMaterialList).
                            int mColorID = Integer.parseInt(mDressingMaterialBean.resID);
                            if (SkinManager.ins(DataManager.Inst(context), context).getGenderColor(mColorID) != null) {
                                applySkinColor(mColorID);
                            }
                        } catch (Exception e) {
                        }
                    }
                }

            }
        }
    }

    /**
     * Draws a size×size bitmap filled with frameId as a colour and a filled circle of the given
     * hex colour (without "#") inset by 1 dp. A null or empty colour gives null. For example, size
     * 80 with 1 dp = 2 px gives a circle of radius 39 centred at 40.
     */
    public Bitmap createCircleIcon(String color, int size, int frameId) {
        Bitmap bitmap;
        if (color != null && color.length() > 0) {
            int dip = com.raltanor.utils.Util.dip2px(context, 1);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // drawColor takes frameId as an ARGB colour, so 0 leaves the square transparent.
            canvas.drawColor(frameId);

            Paint p = new Paint();
            p.setAntiAlias(true); // 设置画笔的锯齿效果
            p.setDither(true);
            p.setColor(Color.parseColor("#" + color));
            canvas.drawCircle(size / 2, size / 2, (size - dip) / 2, p); // 大圆
        } else {
            bitmap = null;
        }


        return bitmap;
    }

    /**
     * Draws the hair-colour button icon: a filled circle of the given colour under the
     * makeup_haircolor_icon frame, on a square as wide as the frame. For example, a frame 120 px
     * wide gives a circle of radius 40 centred at 60. A null or empty colour gives null.
     */
    public Bitmap createHairColorIcon(String color, int size, int frameId) {
        Bitmap frame = BitmapFactory.decodeResource(getResources(), R.drawable.makeup_haircolor_icon);

        int width = frame.getWidth();
        frame.getHeight();

        Bitmap bitmap;

        if (color != null && color.length() > 0) {
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(frameId);

            Paint p = new Paint();
            p.setAntiAlias(true); // 设置画笔的锯齿效果
            p.setDither(true);
            p.setColor(Color.parseColor("#" + color));
            // The circle is 40 px narrower than the frame so that the frame drawn next can border
            // it.
            canvas.drawCircle(width / 2, width / 2, (width - 40) / 2, p); // 大圆
            canvas.drawBitmap(frame, 0, 0, p);
        } else {
            bitmap = null;
        }
        // The frame is decoded on every call and recycled once drawn, including when no icon is
        // produced.
        frame.recycle();

        return bitmap;
    }
}
