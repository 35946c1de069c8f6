package net.telrevan.aimee.dressing.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.telrevan.aimee.R;
import net.telrevan.aimee.camera.util.MoveView;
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
import net.telrevan.aimee.dressing.adapter.DressingBaseAdapter;
import net.telrevan.aimee.dressing.bean.ClassTitleBean;
import net.telrevan.aimee.dressing.hairselector.HairSelectAdapter;
import net.telrevan.aimee.dressing.listener.DressingDataManager;
import net.telrevan.aimee.dressing.manager.HairColorManager;
import net.telrevan.aimee.dressing.view.ClassTitleView;
import net.telrevan.aimee.dressing.view.DressingClassTitleView;
import net.telrevan.aimee.emoticon.activity.EmoticonScrollingActivity;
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

/**
 * 装扮主页面
 */
public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener {

    /**
     * Callback that slideView runs when its translate animation ends; showGallery and hideGallery
     * use it to finish visibility, MoveView and margin changes only after the slide has played.
     */
    private interface OnAnimEndListener {
        public void onAnimEnd();
    }

    /**
     * Static, so the portrait position survives across instances of this activity in the same
     * process. -1 in both fields means no position is saved yet: adjustHeadPosition fills them in
     * once, and showGallery keeps the portrait hidden while they are still -1.
     */
    public static int savedHeadX = -1;
    public static int savedHeadY = -1;

    public CustomToolbar toolbar;
    private RelativeLayout baseLayout;
    public FrameLayout bottomMenuLayout;

    /* left menu*/
    private RelativeLayout faceItemLayout;
    private RelativeLayout hairItemLayout;
    private RelativeLayout skinItemLayout;
    private RelativeLayout glassesItemLayout;
    private RelativeLayout pupilItemLayout;
    private RelativeLayout eyebrowsItemLayout;
    private RelativeLayout beardItemLayout;
    private RelativeLayout earringItemLayout;
    private RelativeLayout accessoriesItemLayout;
    private RelativeLayout expressionItemLayout;
    private ImageView faceBtn;
    private ImageView hairBtn;
    private ImageView skinBtn;
    private ImageView glassesBtn;
    private ImageView pupilBtn;
    private ImageView eyebrowsBtn;
    private ImageView beardBtn;
    private ImageView earringBtn;
    private ImageView accessoriesBtn;
    private ImageView expressionBtn;
    private View faceRedPoint;
    private View hairRedPoint;
    private View skinRedPoint;
    private View glassesRedPoint;
    private View pupilRedPoint;
    private View eyebrowsRedPoint;
    private View beardRedPoint;
    private View earringRedPoint;
    private View accessoriesRedPoint;
    private View expressionRedPoint;

    /**
     * Horizontal list of materials for the current part. setupAdapter swaps its item-click
     * listener per part, and applyResources reads that listener back to re-apply an outdated item,
     * so the listener must be a DressingOnItemClickListener for that to work.
     */
    public HListView galleryList;
    private DressingClassTitleView classTitleView;

    /**
     * Pixel distance the gallery slides. hideGallery sets the gallery's bottom margin to its
     * negative, the first head load subtracts it, showGallery restores galleryBottomMargin, and
     * the zoom views are raised by this amount while the gallery is open.
     */
    private int galleryOffset;
    /**
     * Track width for the zoom knob: a(float) maps scale 1.0 to offset 0 and scale 2.2 to this
     * full width.
     */
    protected int zoomBarWidth;

    public ImageView headPortraitView;
    /**
     * Class id of the most recent loadResources call, including -1001 and the skin id;
     * applyHairColor reloads this same class so the pending color is applied to the list the user
     * is looking at.
     */
    private int lastResId;
    private FrameLayout headPortraitLayout;
    private Bitmap headPortraitThumb;

    private RenderBgView renderBgView;

    /* zoom menu*/
    private View zoomLayout;
    private TextView zoomPercentText;
    private ImageView zoomButton;
    private ImageView zoomLine;
    private ImageView zoomLineLeft;
    private ZoomControlView zoomControl;

    /* popup menu*/
    private DressingPartView partView;
    private LinearLayout menuLayout;
    private ImageView faceMenuBtn;
    private ImageView hairMenuBtn;
    private ImageView glassesMenuBtn;
    private ImageView pupilMenuBtn;
    private ImageView eyebrowsMenuBtn;
    private ImageView beardMenuBtn;
    private ImageView skinMenuBtn;
    private ImageView accessoriesMenuBtn;
    private ImageView earringMenuBtn;
    private ImageView expressionMenuBtn;

    private View pupilMenuLine;
    private View glassesMenuLine;
    private View skinMenuLine;
    private View eyebrowsMenuLine;
    private View beardMenuLine;
    private View accessoriesMenuLine;
    private View earringMenuLine;
    private View expressionMenuLine;

    /**
     * Set whenever a change touched what the heads render; exitActivity regenerates the head icons
     * only while this is true, and finishEditing clears it after running DressingDataManager.f().
     */
    private boolean renderDirty;
    /**
     * Part code shared by every path here: 1 hair, 2 face (0 also highlights face), -3 skin, 10
     * beard, 11 eyebrows, 12 glasses, 15 accessories, 16 earring, 17 expression, 18 eyes.
     * setSelType writes it, and the list shape, click listener and attachment key all depend on
     * it.
     */
    private int selType;

    /**
     * Set by saveHeadTransforms, updateAttachment and saveSkinColor; while true, back and the
     * toolbar back button open the keep/discard dialog instead of leaving at once.
     */
    private boolean headInfoDirty;
    public LinearLayout galleryLayout;
    /**
     * Bottom margin the gallery has in the inflated layout, i.e. its shown position;
     * isGalleryShown compares the live margin against this value.
     */
    private int galleryBottomMargin;
    /**
     * Assigned from DressingDataManager.d() when the surface is ready. It gates the color-variant
     * pick in buildMaterial, the hair-color button and applySkinColor, and it is passed to every
     * bind, relink and attachment call on the renderers.
     */
    private boolean hairColorEnabled;
    /**
     * 编辑Head后数据恢复用
     */
    private byte[] headInfoCache;

    /**
     * 退出时生成头像图标用的渲染类
     */
    RenderManager cacheRenderManager;

    private MoveView moveView = null;

    public int getSelType() {
        return selType;
    }

    /**
     * Animation source recorded by changeAnimation so exitActivity can reload the same animation
     * on the render thread when it regenerates icons; assetAnimation picks the asset loader over
     * the absolute-path loader when Util.n is false.
     */
    private String animationPath;
    private boolean assetAnimation;
    private String resourceId;
    /**
     * Both are set to 122dp in initViews, so the portrait is square; adjustHeadPosition uses them
     * to lay it out.
     */
    private int headSize, headHeight;
    /**
     * Becomes true in the class title view's first data callback. Until then menu clicks are
     * ignored, onResume does not redraw, and each surface callback still runs the first-time
     * setup.
     */
    private boolean initialized = false;
    /**
     * Head string bound when a part menu is used; a tap on empty space with nothing open reselects
     * this head and reopens the gallery for the last part.
     */
    private String pendingHeadStr;
    /**
     * A hair color chosen in the color list but not yet applied. applyResources applies the
     * matching variant after the reload and clears the flag; buildMaterial and the click path
     * prefer pendingHairColorId over the head's stored color while it is set.
     */
    private boolean hairColorPending;
    private int pendingHairColorId;

    private ImageView hairColorButton;
    private RecyclerView hairColorList;
    private HairSelectAdapter hairSelectAdapter;
    private FrameLayout hairColorLayout;

    /**
     * The color variant of the hair last chosen or found in the list; applyResources uses it to
     * recolor the current hair when the reloaded list does not contain it.
     */
    public HairColorMaterialBean selectedHairColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without head data there is nothing to edit, so the method returns before setContentView
        // and no view field is ever assigned for this instance.
        if (HeadManager.getInstance().headInfoList == null) {
            CrashApplicationLike.a().g();
            return;
        }
        EventManager.instance.onPageStart(getClass(), "Emoticon");

        setContentView(R.layout.dressing_activity);

        // self lets the anonymous callbacks below pass this activity as a Context without
        // qualifying DressingActivity.this.
        this.self = this;

        hairColorEnabled = false;
        pageReady = false;
        detailsLoading = false;
        hairColorPending = false;

        // initViews must run first: resetMenuBackgrounds, adjustHeadPosition and the background
        // code below all dereference views it looks up.
        initViews();
        resetMenuBackgrounds();
        Print.i("DressingActivity", "", "Dressing....onActivityCreated..............");
        // adjustHeadPosition only posts a Runnable, so the portrait is placed after the first
        // layout pass, when galleryLayout.getTop() has a real value.
        adjustHeadPosition();
        DressingDataManager.a((String) null);
        // A recycled bitmap cannot be drawn, so a recycled placeholder is replaced by no image; a
        // null result also ends up as no image through the else branch.
        Bitmap image = DressingDataManager.e();
        if (image != null && image.isRecycled()) {
            renderBgView.setImageBitmap((Bitmap) null);
        } else {
            renderBgView.setImageBitmap((Bitmap) image);
        }

        // Tips id 4 is the one that drives the red points on the left-hand part buttons.
        showTips(4);
        // This dialog stays up until the class title view's first data callback (a() inside the
        // surface setup) or applyResources dismisses it.
        UIUtil.getInstance().showLoadingWithText(this, getResources().getString(R.string.dressing_loading), null);
    }

    private DressingActivity self;

    /**
     * True while a remote details request is outstanding; menuClickListener drops clicks
     * meanwhile, so a second category load cannot start on top of it.
     */
    protected boolean detailsLoading;

    /**
     * 加载数据
     */
    private void loadResources(final HeadInfoBean param, final int arg, final boolean arg2) {
        // Three sources: -1001 builds the recommended hair list locally, the skin resource id lets
        // applyResources build skin colors, and any other class id is fetched with
        // DataManager.getDetailsInfo. arg2 shows the loading dialog here; applyResources or the
        // failure path dismisses it.
        if (arg2) {
            UIUtil.getInstance().showLoadingWithText(this, getResources().getString(R.string.dressing_loading), null);
        }
        // Recorded before branching, so a later applyHairColor reloads exactly this class, whether
        // local, skin or remote.
        lastResId = arg;
        // -1001: 本地推荐发型列表
        if (arg == -1001) {
            applyResources(buildResourceList(param), arg2, param, arg, false);
        } else if (arg == SkinManager.skin_resource_id) { // SkinColor
            applyResources(null, arg2, param, arg, false);
        } else {
            // Cleared in both callbacks; while set, part buttons and menu entries do nothing.
            detailsLoading = true;
            DataManager.Inst(self).getDetailsInfo(self, arg, true, true, new OnGetDetailsInfoListener() {
                @Override
                public void OnSuccess(List<ResourceLst> list, boolean arg3) {
                    detailsLoading = false;
                    applyResources(list, arg2, param, arg, arg3);
                }

                @Override
                public void OnFaild(ServerErrorTypes arg0) {
                    detailsLoading = false;
                    if (arg2)
                        UIUtil.getInstance().dismissDialog();
                    UIUtil.showDataErrorToast();
                    //失败需要初始化列表
                    final List<DressingMaterialBean> materials = new ArrayList<>();
                    // On failure the gallery is still rebuilt, with an empty list, so it does not
                    // keep showing the previous class; applyResources is skipped, so not even the
                    // empty first entry is added.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupAdapter(param, materials);
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the local recommended hair list (class -1001): AgeManager's hair numbers are turned
     * into names through the map returned by GifAnimUtil.a(), then AgeManager's recommended names
     * are appended. Names are deduplicated in first-seen order. If getHairList throws, only the
     * recommended names are returned.
     */
    private List<ResourceLst> buildResourceList(HeadInfoBean head) {
        String[] list = null;

        try {
            list = AgeManager.getHairList(self, head, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 奇数头型编号减一后再映射
        List<ResourceLst> hairs = new ArrayList<ResourceLst>();
        Set<String> names = new HashSet<String>();
        if (list != null) {
            HashMap<String, String> realNameMap = GifAnimUtil.a();
            int len = list.length;
            for (int i = 0; i < len; i++) {
                String mapNum = list[i];
                try {
                    int num = Integer.parseInt(mapNum);
                    // Odd numbers fold onto the even number below, so "7" and "6" both look up
                    // "6". Non-numeric entries fail parseInt and are looked up unchanged, and
                    // negative numbers pass through because -3 % 2 is -1 in Java.
                    if (num % 2 == 1) {
                        num = num - 1;
                        mapNum = String.valueOf(num);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Numbers without a mapped name are dropped, and names.add rejects a name already
                // emitted by an earlier number.
                String realName = realNameMap.get(mapNum);
                if (realName != null && names.add(realName))
                    hairs.add(buildResourceLst(realName));
            }
        }
        String recommendedHair = null;
        String[] recommendedhairList = AgeManager.getRecommendList(head);

        int recommendedhairListSize = recommendedhairList.length;
        // Each recommended name is appended after the age list unless a listed hair already has
        // that Name or the name was added before.
        for (int i = 0; i < recommendedhairListSize; i++) {
            recommendedHair = recommendedhairList[i];
            boolean recommendedHairExist = false;
            for (ResourceLst hair : hairs) {
                if (hair.Name != null && hair.Name.equals(recommendedHair)) {
                    recommendedHairExist = true;
                    break;
                }
            }
            if (!recommendedHairExist && names.add(recommendedHair))
                hairs.add(buildResourceLst(recommendedHair));
        }

        return hairs;
    }

    /**
     * Creates a local ResourceLst for one hair name with one HairGroupItem per color from
     * HairColorManager.a().b(). All entries get Version 0. The group name from
     * GetMapedHairRID(name) names the shared icon and black source, and the color-mapped name
     * names each item.
     */
    private ResourceLst buildResourceLst(String name) {
        String groupName = ComicEncodeUtil.GetMapedHairRID(name);
        ResourceLst lst = new ResourceLst();
        for (final HairColor c : HairColorManager.a().b()) {
            HairGroupItem item = new HairGroupItem();
            String mappedName = ComicEncodeUtil.GetMapedHairRID(name, c.resNumber);
            item.GroupName = groupName;
            item.Name = mappedName;
            item.ColorId = c.colorID;
            item.Version = 0;
            item.ICOPath = DataManager.Inst(self).getRealHairPath(groupName, true, false);
            item.BlackSourcePath = DataManager.Inst(self).getRealHairPath(groupName, false, false);
            // Only the color source uses the color-specific name, with getRealHairPath's third
            // flag true; icon and black source are the same for every color of the group.
            item.ColorSourcePath = DataManager.Inst(self).getRealHairPath(mappedName, false, true);
            lst.HairGroup.add(item);
        }

        lst.Name = name;
        lst.Version = 0;
        lst.ICOPath = DataManager.Inst(self).getRealHairPath(groupName, true, false);
        lst.BlackSourcePath = DataManager.Inst(self).getRealHairPath(groupName, false, false);
        // The top-level entry's color source uses the plain name with the third flag false, unlike
        // its group items.
        lst.ColorSourcePath = DataManager.Inst(self).getRealHairPath(name, false, false);
        return lst;
    }

    /**
     * 根据资源列表构建素材并刷新列表
     */
    private void applyResources(List<ResourceLst> resources, final boolean hassAge, final HeadInfoBean head, int resId, boolean checkUpdates) {
        // Builds the material list for the current selType, then on the UI thread either applies a
        // pending hair color or binds the list with setupAdapter. List order: the optional empty
        // entry, then skin colors or the filtered resources in source order.
        final List<DressingMaterialBean> materials = new ArrayList<DressingMaterialBean>();
        DressingMaterialBean recycleMat = null;
        HairColorMaterialBean hairColorBean = null;
        // The list shape follows selType when this runs, not the type that started the load, so
        // switching parts during a slow request gives the new part's layout.
        int type = getSelType();
        // 除皮肤、脸型、发型外添加“无”选项
        switch (type) {
            case -3:
                break;
            case 1:
            case 2:
                break;
            default:
                DressingMaterialBean normal = new DressingMaterialBean();
                materials.add(normal);
                break;
        }
        // When Util.u is true the list comes from ResourceManager's materials for the matching
        // test type instead of the normal sources, and the method returns early; a type with no
        // case keeps the hair test type.
        if (Util.u) {
            ResourceManager.TEST_RESOURCE_TYPES resType = ResourceManager.TEST_RESOURCE_TYPES.hair;
            switch (type) {
                case -3:
                    resType = ResourceManager.TEST_RESOURCE_TYPES.skin;
                    break;
                case 1:
                    resType = ResourceManager.TEST_RESOURCE_TYPES.hair;
                    break;
                case 2:
                    resType = ResourceManager.TEST_RESOURCE_TYPES.face;
                    break;
                case 12:
                    resType = ResourceManager.TEST_RESOURCE_TYPES.glasses;
                    break;
                case 10:
                    resType = ResourceManager.TEST_RESOURCE_TYPES.beard;
                    break;
                case 15:
                    resType = ResourceManager.TEST_RESOURCE_TYPES.accessories;
                    break;
                case 18:
                    resType = ResourceManager.TEST_RESOURCE_TYPES.eyes;
                    break;
                case 11:
                    resType = ResourceManager.TEST_RESOURCE_TYPES.eyebows;
                    break;
                case 16:
                    resType = ResourceManager.TEST_RESOURCE_TYPES.earring;
                    break;
                case 17:
                    resType = ResourceManager.TEST_RESOURCE_TYPES.expression;
                    break;
                default:
                    break;
            }
            final ResourceManager.TEST_RESOURCE_TYPES resType2 = resType;
            ResourceManager.a().a(self, resType2, new OnTestResourceCallback() {

                @Override
                public void finish() {
                    List<DressingMaterialBean> testMaterials = ResourceManager.a().a.get(resType2);
                    if (testMaterials != null) {
                        for (DressingMaterialBean testMat : testMaterials) {
                            // Before being listed, each test material's resource is checked with
                            // checkAndDeleteRes at version 0.
                            DataManager.Inst(self).checkAndDeleteRes(self, HeadManager.getInstance().DRESSING_RES_PATH(),
                                    testMat.resID, 0);
                            materials.add(testMat);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hassAge) {
                                UIUtil.getInstance().dismissDialog();
                            }
                            setupAdapter(head, materials);
                        }
                    });
                }
            });
            return;
        }
        // Skin colors come from the SkinManager bean; resID holds the color id as a decimal string
        // so SkinItemListener can parse it back.
        if (resId == SkinManager.skin_resource_id) {
            SkinBean bean = SkinManager.ins(DataManager.Inst(self), self).getSkinBean();
            if (bean != null && bean.comicSkinColors != null) {
                for (ComicSkinColor c : bean.comicSkinColors) {
                    DressingMaterialBean material = new DressingMaterialBean();
                    material.resID = String.valueOf(c.colorID);
                    material.version = 0;
                    material.parID = resId;
                    // Gender 0 takes the male icon color and 1 the female; any other gender leaves
                    // iconRGBValue unset.
                    switch (head.getGender()) {
                        case 0:
                            material.iconRGBValue = c.genderColors.maleColor.iconRGBColor;
                            break;
                        case 1:
                            material.iconRGBValue = c.genderColors.femaleColor.iconRGBColor;
                            break;
                    }
                    materials.add(material);
                }
            }
        } else if (resources != null) {
            // 遍历数据
            for (ResourceLst lst : resources) {
                // 过滤掉与头像性别相反的资源
                int filterType = -1;
                // Resources whose Gender equals filterType are dropped: a gender-0 head skips
                // Gender 2 and a gender-1 head skips Gender 1. For any other head gender
                // filterType stays -1 and nothing is dropped.
                switch (head.getGender()) {

                    case 0:
                        filterType = 2;
                        break;

                    case 1:
                        filterType = 1;
                        break;
                }

                if (filterType < 0 || filterType != lst.Gender) {
                    DressingMaterialBean material = null;
                    // Hair entries become HairColorMaterialBean groups, and the listed variant is
                    // the one for the pending color, else the head's hairColorID, else
                    // HairColorManager.a().d(); a color id of 0 counts as unset.
                    if (type == 1) {
                        material = buildMaterial(head, resId, lst);
                        if (material instanceof HairColorMaterialBean) {
                            int colorId = hairColorPending ? pendingHairColorId : head.hairColorID;
                            if (colorId == 0) {
                                colorId = HairColorManager.a().d();
                            }
                            material = ((HairColorMaterialBean) material).getColorMaterialBeanByColorID(colorId);
                            HairColorMaterialBean c = (HairColorMaterialBean) material;
                            // If the chosen variant's group includes the head's current hair
                            // attachment, it becomes selectedHairColor and the candidate for
                            // applying a pending color below.
                            if (c.isContainTargetColor(head.attachmentMap.get("hair"))) {
                                selectedHairColor = c;
                                hairColorBean = selectedHairColor;
                            }
                        }
                    } else {
                        material = new DressingMaterialBean();
                        material.resID = lst.Name;
                        material.version = lst.Version;
                        material.parID = resId;
                        material.iconPath = DataManager.Inst(self).realDataPath(lst.ICOPath);
                        material.materialBlackPath = DataManager.Inst(self).realDataPath(lst.BlackSourcePath);
                        material.materialColorPath = DataManager.Inst(self).realDataPath(lst.ColorSourcePath);
                    }
                    materials.add(material);
                    // With checkUpdates, a local copy that is not built-in and older than
                    // lst.Version flags the material needRecyle; only the last such material is
                    // re-applied after binding.
                    if (checkUpdates && lst.Name != null) {
                        FileInfo colorSource = DataManager.Inst(self).getFileInfoById(self,
                                HeadManager.getInstance().DRESSING_RES_PATH(), lst.Name, true, false);
                        if (colorSource != null && !colorSource.isBuildin && colorSource.version < lst.Version) {
                            recycleMat = material;
                            recycleMat.needRecyle = true;
                        }
                    }
                }
            }
        }

        final boolean finalHassAge = hassAge;
        final HairColorMaterialBean hairColorMat = hairColorBean;
        final DressingMaterialBean recycleMat2 = recycleMat;
        final int type2 = type;
        // Three outcomes: a pending color whose variant was found here is applied first and the
        // list bound afterwards; a pending color with no match here recolors the previously
        // selected hair without rebinding; otherwise the list is bound directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hassAge is passed as applyMaterial's fast flag, so a load that showed a dialog
                // does not open a second one; the list is bound only after onApply or onFail.
                if (hairColorMat != null && hairColorPending && type2 == 1) {

                    hairListener.applyMaterial(finalHassAge, hairColorMat, new OnCheckApplyResourceListener() {

                        @Override
                        public void onApply() {
                            // The head's hairColorID is committed only after the variant was
                            // applied, so a failed download keeps the old color on the head.
                            head.hairColorID = pendingHairColorId;
                            hairColorPending = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (headPortraitView.getVisibility() == View.VISIBLE)
                                        refreshHairColorButton(true, false);
                                    setupAdapter(head, materials);
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setupAdapter(head, materials);
                                }
                            });
                        }
                    });

                } else if (hairColorMat == null && hairColorPending && type2 == 1 && selectedHairColor != null) {
                    // The reloaded list did not contain the head's hair (another tab, for
                    // example), so the last selected group is asked for the pending color's
                    // variant instead.
                    HairColorMaterialBean material = selectedHairColor;
                    if (material instanceof HairColorMaterialBean) {
                        int pendingColor = hairColorPending ? pendingHairColorId : head.hairColorID;
                        final HairColorMaterialBean colorMaterialBeanByColorID = (HairColorMaterialBean) material
                                .getColorMaterialBeanByColorID(pendingColor == 0 ? HairColorManager.a().d() : pendingColor);
                        // Already on the UI thread here, and Activity.runOnUiThread runs the
                        // Runnable at once in that case.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hairListener.applyMaterial(finalHassAge, colorMaterialBeanByColorID, new OnCheckApplyResourceListener() {

                                    @Override
                                    public void onApply() {
                                        head.hairColorID = pendingHairColorId;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (headPortraitView.getVisibility() == View.VISIBLE)
                                                    refreshHairColorButton(true, false);
                                            }
                                        });
                                        // Cleared only after a successful apply; onFail leaves the
                                        // color pending, so the next reload tries again.
                                        hairColorPending = false;
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                            }
                        });
                    }

                } else {
                    if (hassAge) {
                        UIUtil.getInstance().dismissDialog();
                    }
                    // The hair-color button follows the head's color only while the portrait is
                    // visible.
                    if (type2 == 1) {
                        if (headPortraitView.getVisibility() == View.VISIBLE)
                            refreshHairColorButton(true, false);
                    }
                    setupAdapter(head, materials);
                }

                // An outdated material is re-applied through the gallery's current click listener.
                // With the skin listener installed the cast throws, which is caught and logged.
                // The dialog is then left to applyMaterial's callbacks.
                if (recycleMat2 != null) {
                    try {
                        DressingOnItemClickListener listener =
                                (DressingOnItemClickListener) galleryList.getOnItemClickListener();

                        listener.applyMaterial(finalHassAge, recycleMat2, new OnCheckApplyResourceListener() {

                            @Override
                            public void onApply() {
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (hassAge) {
                    UIUtil.getInstance().dismissDialog();
                }
            }
        });
    }

    /**
     * Turns one hair ResourceLst into a HairColorMaterialBean. Without HairGroup entries it is one
     * bean built from the list's own paths. Otherwise every group item becomes a variant, and all
     * variants share one hairColorItems list. The first variant is returned, unless
     * hairColorEnabled makes it look up the variant for the pending or current color.
     */
    private DressingMaterialBean buildMaterial(HeadInfoBean head, int resId, ResourceLst lst) {
        DressingMaterialBean material;
        if (lst.HairGroup.isEmpty()) {
            material = new HairColorMaterialBean();
            material.resID = lst.Name;
            material.version = lst.Version;
            material.parID = resId;
            material.iconPath = DataManager.Inst(self).realDataPath(lst.ICOPath);
            material.materialBlackPath = DataManager.Inst(self).realDataPath(lst.BlackSourcePath);
            material.materialColorPath = DataManager.Inst(self).realDataPath(lst.ColorSourcePath);
        } else {
            List<HairColorMaterialBean> colors = new ArrayList<HairColorMaterialBean>();
            for (HairGroupItem c : lst.HairGroup) {
                HairColorMaterialBean mat = new HairColorMaterialBean();
                mat.resID = c.Name;
                mat.version = c.Version;
                mat.parID = resId;
                mat.iconPath = DataManager.Inst(self).realDataPath(c.ICOPath);
                mat.materialBlackPath = DataManager.Inst(self).realDataPath(c.BlackSourcePath);
                mat.materialColorPath = DataManager.Inst(self).realDataPath(c.ColorSourcePath);
                mat.colorID = c.ColorId;
                // The same list object is handed to each variant while it is still being filled,
                // so when the loop ends every variant sees all of its siblings.
                mat.hairColorItems = colors;
                colors.add(mat);
            }
            material = colors.get(0);
            if (hairColorEnabled) {
                int colorId = hairColorPending ? pendingHairColorId : head.hairColorID;
                if (colorId == 0) {
                    colorId = HairColorManager.a().d();
                }
                material = ((HairColorMaterialBean) material).getColorMaterialBeanByColorID(colorId);
            }
        }
        return material;
    }

    //classTitleView数据加载，并初始化gallery数据
    private void setupGallery(HeadInfoBean head) {
        // Asks classTitleView to load the category tree for the current part and gender. In the
        // callback it picks the tab that holds the head's current item and loads that class. A
        // null head does nothing, and any exception is only logged.
        if (head == null)
            return;
        try {
            final int selType = getSelType();
            Print.d("tips", "tipsetGalleryAdapter", "" + selType);
            final HeadInfoBean finalHead = head;
            // Gender 0 counts as male here and in the child filter below; every other value counts
            // as female.
            final boolean male = head.getGender() == 0;
            classTitleView.a(selType, male, new DressingClassTitleView.OnDataLoadListener() {
                @Override
                public void a(DataClassTreeBean child) {
                    //分类数据为空且当前为皮肤时直接加载皮肤颜色
                    if (child == null && DressingActivity.this.getSelType() == -3) {
                        // Skin with no category data loads the skin colors straight into tab 0.
                        classTitleView.setSelection(0);
                        classTitleView.aA = 0;
                        classTitleView.z();
                        loadResources(finalHead, SkinManager.skin_resource_id, true);
                        return;
                    }
                    // If the top node has locally cached resources of its own, it is loaded
                    // directly and the tab search is skipped.
                    List<ResourceLst> list = DataManager.Inst(self).getDetailsInfoLocal(self, child.classID);
                    if (list != null && !list.isEmpty()) {
                        loadResources(finalHead, child.classID, true);
                        return;
                    }
                    if (child.children == null) {
                        return;
                    }
                    int type = DressingActivity.this.getSelType();
                    String selectID = null;
                    // The attachment key checked for each part: skin reads "skin", face reads
                    // "cheek", and an unknown type leaves selectID null, which loads the first
                    // child class.
                    switch (type) {
                        case -3:
                            selectID = finalHead.attachmentMap.get("skin");
                            break;
                        case 2:
                            selectID = finalHead.attachmentMap.get("cheek");
                            break;
                        case 1:
                            selectID = finalHead.attachmentMap.get("hair");
                            break;
                        case 18:
                            selectID = finalHead.attachmentMap.get("eyes");
                            break;
                        case 17:
                            selectID = finalHead.attachmentMap.get("expression");
                            break;
                        case 12:
                            selectID = finalHead.attachmentMap.get("glasses");
                            break;
                        case 16:
                            selectID = finalHead.attachmentMap.get("earring");
                            break;
                        case 11:
                            selectID = finalHead.attachmentMap.get("eyebows");
                            break;
                        case 10:
                            selectID = finalHead.attachmentMap.get("beard");
                            break;
                        case 15:
                            selectID = finalHead.attachmentMap.get("accessories");
                            break;
                        default:
                            break;
                    }
                    if (child.children.isEmpty()) {
                        return;
                    }

                    //查找当前选中的资源所在的分类
                    if (selectID != null) {

                        boolean selected = false;
                        int childIndex = 0;
                        // For hair, tab 0 is the recommended list (class -1001), so child classes
                        // start at tab 1, and the recommended list is searched first using the
                        // same list loadResources(-1001) would show.
                        if (type == 1) {
                            List<ResourceLst> list2 = buildResourceList(finalHead);
                            for (ResourceLst item : list2) {
                                if (item.Name != null && item.Name.equals(selectID)) {
                                    classTitleView.setSelection(0);
                                    classTitleView.aA = 0;
                                    classTitleView.z();
                                    loadResources(finalHead, -1001, true);
                                    selected = true;
                                    break;
                                }
                            }
                            childIndex = 1;
                        }
                        if (!selected) {
                            // ck counts only children that pass the gender filter, since continue
                            // skips ck++. Example: for hair, a match in the third passing child
                            // gives ck 2 and selects tab 1 + 2 = 3.
                            int ck = 0;
                            for (DataClassTreeBean ch : child.children) {
                                // genderType 1 classes are skipped for non-male heads and
                                // genderType 2 classes for male heads; other values always pass.
                                switch (ch.genderType) {
                                    case 1:
                                        if (!male)
                                            continue;
                                        break;
                                    case 2:
                                        if (male)
                                            continue;
                                        break;
                                }
                                list = DataManager.Inst(self).getDetailsInfoLocal(self, ch.classID);
                                if (list != null && !list.isEmpty()) {
                                    for (ResourceLst item : list) {
                                        String name = selectID;
                                        // A head may store a color-variant name for its hair; a
                                        // match inside HairGroup maps it back to the group Name
                                        // that the list shows.
                                        if (type == 1 && !item.HairGroup.isEmpty()) {
                                            for (HairGroupItem hairItem : item.HairGroup) {
                                                if (hairItem.Name.equals(selectID)) {
                                                    name = item.Name;
                                                    break;
                                                }
                                            }
                                        }
                                        if (item.Name != null && item.Name.equals(name)) {
                                            classTitleView.setSelection(childIndex + ck);
                                            classTitleView.aA = childIndex + ck;
                                            classTitleView.z();
                                            loadResources(finalHead, ch.classID, true);
                                            selected = true;
                                            break;
                                        }
                                    }
                                }
                                if (selected)
                                    break;
                                ck++;
                            }
                        }

                        // No tab holds the current item: tab 0 is selected and the first child
                        // class is loaded, even for hair, where tab 0 is the recommended list.
                        if (!selected) {
                            classTitleView.setSelection(0);
                            classTitleView.aA = 0;
                            classTitleView.z();
                            DataClassTreeBean ch = child.children.get(0);
                            loadResources(finalHead, ch.classID, true);
                        }
                    } else {
                        classTitleView.setSelection(0);
                        classTitleView.aA = 0;
                        classTitleView.z();
                        DataClassTreeBean ch = child.children.get(0);
                        loadResources(finalHead, ch.classID, true);
                    }

                }
            });
            // The portrait is moved to the saved position each time a gallery is set up, then
            // handed to MoveView.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headPortraitView.getLayoutParams();
            params.leftMargin = savedHeadX;
            params.topMargin = savedHeadY;
            headPortraitView.setLayoutParams(params);
            MoveView.a(DressingActivity.this, headPortraitView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the cached tips for partId. Only id 4 touches the red points: all are hidden, then
     * those whose class id is listed are shown again. Returns the cached object, or null when
     * there is none.
     */
    private TipsListBean showTips(int partId) {
        TipsListBean cacheTipObj = DataManager.Inst(this).getCacheTipsInfo(this, partId);
        if (partId == 4) {
            hideRedPoints();

            if (cacheTipObj != null && cacheTipObj.tipClasses != null && partId == 4) {
                List<String> ids = new ArrayList<String>();
                List<Integer> classIds = cacheTipObj.tipClasses;
                for (int index = 0; index < classIds.size(); index++) {
                    int classId = classIds.get(index);

                    // Class ids map to buttons: 63 eyes, 44 beard, 45 glasses, 46 earring, 47
                    // eyebrows, 48 accessories, 49 expression, 50 face, 51 hair. Other ids show
                    // nothing, and skin's point follows a preference instead.
                    switch (classId) {
                        case 63:
                            pupilRedPoint.setVisibility(View.VISIBLE);
                            break;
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
                            accessoriesRedPoint.setVisibility(View.VISIBLE);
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
                    }
                }
            }
        }
        if (cacheTipObj == null)
            return null;
        return cacheTipObj;
    }

    /**
     * Skin's red point is not reset here; it follows the preference read in initViews and the skin
     * click handler.
     */
    private void hideRedPoints() {
        faceRedPoint.setVisibility(View.INVISIBLE);
        hairRedPoint.setVisibility(View.INVISIBLE);
        glassesRedPoint.setVisibility(View.INVISIBLE);
        pupilRedPoint.setVisibility(View.INVISIBLE);
        eyebrowsRedPoint.setVisibility(View.INVISIBLE);
        beardRedPoint.setVisibility(View.INVISIBLE);
        earringRedPoint.setVisibility(View.INVISIBLE);
        accessoriesRedPoint.setVisibility(View.INVISIBLE);
        expressionRedPoint.setVisibility(View.INVISIBLE);
    }

    /**
     * When DataManager.markTipsInfo returns true the red points are refreshed. For any id other
     * than 4, the title view is refreshed too and the method recurses once with id 4, where
     * recursion stops.
     */
    private void updateTipsMark(final int id, boolean isClass) {
        // 未去掉该菜单的红点
        if (DataManager.Inst(this).markTipsInfo(id, isClass)) {
            if (id == 4) {
                showTips(4);
            } else {
                classTitleView.A();
                showTips(4);
                updateTipsMark(4, false);
            }
        }
    }

    /**
     * Marks one resource as seen; if the cached tips for that class then have no resource list
     * left, the class mark is cleared as well.
     */
    private void markTipsResource(final int tipsId, String resourceId) {
        if (DataManager.Inst(this).markTipsInfo(tipsId, resourceId)) {
            TipsListBean tipObj = showTips(tipsId);
            if (tipObj != null && tipObj.tipResources == null) {
                updateTipsMark(tipsId, false);
            }
        }
    }

    // classTitleView数据加载后,初始化adapter
    private void setupAdapter(HeadInfoBean head, List<DressingMaterialBean> materials) {

        // Binds materials to the one shared DressingBaseAdapter, installs the click listener for
        // the part and scrolls to the head's current item. Types without a case leave the gallery
        // untouched, and resIDs is always passed empty.
        int type = this.getSelType();
        ArrayList<String> resIDs = new ArrayList<String>();
        switch (type) {

            case 1:
                if (dressingAdapter == null) {
                    dressingAdapter = new DressingBaseAdapter(self);
                }
                dressingAdapter.a(materials, resIDs);
                galleryList.setAdapter(dressingAdapter);
                galleryList.setOnItemClickListener(hairListener);
                // Scrolls so that the selected hair sits about three slots in; see
                // indexOfMaterial.
                int hairIndex = indexOfMaterial(materials, head.attachmentMap.get("hair"), true);
                galleryList.setSelection(hairIndex);
                dressingAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (dressingAdapter == null) {
                    dressingAdapter = new DressingBaseAdapter(self);
                }
                dressingAdapter.a(materials, resIDs);
                galleryList.setAdapter(dressingAdapter);
                galleryList.setOnItemClickListener(cheekListener);
                int faceIndex = indexOfMaterial(materials, head.attachmentMap.get("cheek"), true);
                galleryList.setSelection(faceIndex);
                dressingAdapter.notifyDataSetChanged();
                break;
            case -3:
                if (dressingAdapter == null) {
                    dressingAdapter = new DressingBaseAdapter(self);
                }
                dressingAdapter.a(materials, resIDs);
                galleryList.setAdapter(dressingAdapter);
                // Skin gets a new SkinItemListener on every bind; the other parts reuse their
                // listener fields, which keep per-part download state.
                galleryList.setOnItemClickListener(new SkinItemListener("skin", "comic_beauty_skin_id"));
                SkinBean skinBean = SkinManager.ins(DataManager.Inst(self), self).getSkinBean();
                // Skin has no empty entry, so a color's index in the bean is its gallery position;
                // 0 when the head's skinColorID is not found.
                int skinIndex = 0;
                if (skinBean != null && skinBean.comicSkinColors != null) {
                    for (int i = 0; i < skinBean.comicSkinColors.size(); i++) {
                        ComicSkinColor c = skinBean.comicSkinColors.get(i);
                        if (c != null && c.colorID == head.skinColorID) {
                            skinIndex = i;
                            break;
                        }

                    }
                }
                galleryList.setSelection(skinIndex);
                dressingAdapter.notifyDataSetChanged();
                break;
            case 12:
                if (dressingAdapter == null) {
                    dressingAdapter = new DressingBaseAdapter(self);
                }
                dressingAdapter.a(materials, resIDs);
                galleryList.setAdapter(dressingAdapter);
                galleryList.setOnItemClickListener(glassesListener);
                int glassesIndex = indexOfMaterial(materials, head.attachmentMap.get("glasses"), true);
                galleryList.setSelection(glassesIndex);
                dressingAdapter.notifyDataSetChanged();
                break;
            case 18:
                if (dressingAdapter == null) {
                    dressingAdapter = new DressingBaseAdapter(self);
                }
                dressingAdapter.a(materials, resIDs);
                galleryList.setAdapter(dressingAdapter);
                galleryList.setOnItemClickListener(pupilListener);
                int pupilIndex = indexOfMaterial(materials, head.attachmentMap.get("eyes"), true);
                galleryList.setSelection(pupilIndex);
                dressingAdapter.notifyDataSetChanged();
                break;
            case 17:
                if (dressingAdapter == null) {
                    dressingAdapter = new DressingBaseAdapter(self);
                }
                dressingAdapter.a(materials, resIDs);
                galleryList.setAdapter(dressingAdapter);
                galleryList.setOnItemClickListener(expressionListener);
                int expressionIndex = indexOfMaterial(materials, head.attachmentMap.get("expression"), true);
                galleryList.setSelection(expressionIndex);
                dressingAdapter.notifyDataSetChanged();
                break;
            case 11:
                if (dressingAdapter == null) {
                    dressingAdapter = new DressingBaseAdapter(self);
                }
                dressingAdapter.a(materials, resIDs);
                galleryList.setAdapter(dressingAdapter);
                galleryList.setOnItemClickListener(eyebrowsListener);
                int eyebowIndex = indexOfMaterial(materials, head.attachmentMap.get("eyebows"), true);
                galleryList.setSelection(eyebowIndex);
                dressingAdapter.notifyDataSetChanged();
                break;
            case 16:
                if (dressingAdapter == null) {
                    dressingAdapter = new DressingBaseAdapter(self);
                }
                dressingAdapter.a(materials, resIDs);
                galleryList.setAdapter(dressingAdapter);
                galleryList.setOnItemClickListener(earringListener);
                int earing = indexOfMaterial(materials, head.attachmentMap.get("earring"), true);
                galleryList.setSelection(earing);
                dressingAdapter.notifyDataSetChanged();
                break;
            case 10:
                if (dressingAdapter == null) {
                    dressingAdapter = new DressingBaseAdapter(self);
                }
                dressingAdapter.a(materials, resIDs);
                galleryList.setAdapter(dressingAdapter);
                galleryList.setOnItemClickListener(beardListener);
                int beardIndex = indexOfMaterial(materials, head.attachmentMap.get("beard"), true);
                galleryList.setSelection(beardIndex);
                dressingAdapter.notifyDataSetChanged();
                break;
            case 15:
                if (dressingAdapter == null) {
                    dressingAdapter = new DressingBaseAdapter(self);
                }
                dressingAdapter.a(materials, resIDs);
                galleryList.setAdapter(dressingAdapter);
                galleryList.setOnItemClickListener(accessoriesListener);
                int accessorieIndex = indexOfMaterial(materials, head.attachmentMap.get("accessories"), true);
                galleryList.setSelection(accessorieIndex);
                dressingAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 查找选中资源在列表中的位置，scrollBack为true时向前留出3项
     */
    private static int indexOfMaterial(List<DressingMaterialBean> materials, String resId, boolean scrollBack) {
        // With scrollBack, a match at index 5 returns 2 and a match at index 1 returns 0 after the
        // clamp. A null list, a null resId or no match returns 0. Only resID is compared, so among
        // duplicates the first wins.
        if (materials != null && resId != null) {
            int index = 0;
            for (DressingMaterialBean material : materials) {
                if (material != null && material.resID != null && material.resID.equals(resId)) {
                    if (scrollBack) {
                        index -= 3;
                        index = Math.max(index, 0);
                    }
                    return index;
                }
                index++;
            }
            return 0;
        }
        return 0;
    }


    /**
     * Click listener for skin colors. It parses the clicked material's resID as a color id and
     * applies it with applySkinColor if SkinManager has a gender color for that id. The head is
     * looked up on every click, and without one nothing happens.
     */
    private class SkinItemListener implements AdapterView.OnItemClickListener {

        HeadInfoBean headInfo;
        String skinName;
        String skinTag;

        public SkinItemListener(String part, String skinTag) {
            this.skinName = part;
            this.skinTag = skinTag;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            headInfo = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUid());
            if (headInfo == null) {
                return;
            }
            final DressingMaterialBean mat = dressingAdapter.a(position);
            // Heads with coreVersion 4 cannot change skin while Util.A is false; a
            // SystemBlackToast is shown instead.
            if (!Util.A && headInfo.coreVersion == 4) {
                SystemBlackToast blackToast = new SystemBlackToast(DressingActivity.this);
                blackToast.a();
                return;
            }
            if (Util.p) {
                Toast.makeText(self, "" + mat.resID, Toast.LENGTH_SHORT).show();
            }
            if (mat != null && mat.resID != null) {
                // A resID that is not a number fails parseInt and is ignored without any message.
                try {
                    int resId = Integer.parseInt(mat.resID);
                    if (SkinManager.ins(DataManager.Inst(self), self).getGenderColor(resId) != null) {
                        applySkinColor(resId);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Shared click handling for one attachment part, named by partTag. A click removes the part
     * (null parent or null resID), does nothing when the item is already applied, applies it at
     * once when icon and source are local, or first downloads both through DataManager. Each part
     * instance has its own cancelled and downloading flags, so each part runs one download at a
     * time.
     */
    abstract class DressingOnItemClickListener implements AdapterView.OnItemClickListener {


        public DressingOnItemClickListener(String part, String attacher) {
            this.partTag = part;
            this.resourceKey = attacher;
        }

        /**
         * cancelled is set when the loading dialog is cancelled, and late download results are
         * then dropped; downloading blocks a second download on this listener until the first one
         * ends.
         */
        private boolean cancelled = false;
        private boolean downloading = false;
        String resourceKey;
        String partTag;
        /**
         * Set at the start of every onItemClick; getCurrentResId reads it, so it is only valid
         * after a click has resolved a head.
         */
        HeadInfoBean headInfo;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The head is resolved on each click, so clicks after switching heads act on the newly
            // selected head.
            headInfo = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUid());
            if (headInfo == null) {
                return;
            }
            if (dressingAdapter == null) {
                return;
            }
            DressingMaterialBean mat0 = dressingAdapter.a(position);

            if (Util.p) {
                Toast.makeText(self, "" + mat0.resID, Toast.LENGTH_SHORT).show();
            }
            // 无父视图或资源ID为空时，表示去掉该部位的配饰
            if (parent == null || (mat0 != null && mat0.resID == null)) {

                // Removal: a(String, String) calls with a null parent, and the empty first entry
                // has a null resID. Hair and cheek are never removed, so for them this only
                // returns. The == test works because the subclasses pass these same string
                // literals, which Java interns.
                if (partTag != "hair" && partTag != "cheek") {
                    DressingDataManager.a(true);
                    setPartResource(headInfo, null);
                    dressingAdapter.notifyDataSetChanged();
                    applyAttachment(hairColorEnabled, false, partTag, null, false);
                }
                return;
            }
            if (mat0 == null) {
                return;
            }
            /*
             * Tips处理: 点击带new标志的资源后去掉标志
             */
            DressingBaseAdapter.ViewHolder holder = null;
            if (view != null && view.getTag() != null && view.getTag() instanceof DressingBaseAdapter.ViewHolder) {
                holder = (DressingBaseAdapter.ViewHolder) view.getTag();
            }

            if (Util.U) {
                new SystemBlackToast(self, mat0.resID, 1);
            }
            // A visible badge view in holder.d marks a new item: the tip is recorded, the id is
            // removed from the adapter's set and the badge is hidden before the item is applied.
            if (holder != null && holder.d != null && holder.d.getVisibility() == View.VISIBLE) {
                markTipsResource(mat0.parID, mat0.resID);
                dressingAdapter.a.remove(mat0.resID);
                holder.d.setVisibility(View.GONE);
            }

            Print.i("DressingActivity", "DressingActivity", "currentItem.resID  ——————————————> " + mat0.resID);
            // Clicking the item that is already applied does nothing unless it is flagged
            // needRecyle, which forces a new download.
            if (mat0.resID.equals(getCurrentResId()) && !mat0.needRecyle) {
                return;
            }
            try {
                if (this.partTag == "hair") {
                    FBEvent.logEvent(FBEventTypes.FaceEdit_HairStyle, new String[]{mat0.resID, headInfo.getGender() == 1 ? "Female" : "Male"});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            DressingMaterialBean mat = mat0;
            // 处理发型
            if (partTag == "hair"
                    && mat instanceof HairColorMaterialBean) {
                // For hair, the clicked group is swapped for its variant in the pending color,
                // else the head's color, else HairColorManager.a().d(); that variant is what gets
                // downloaded and applied.
                int hairColor = hairColorPending ? pendingHairColorId : headInfo.hairColorID;
                if (hairColor == 0) {
                    hairColor = HairColorManager.a().d();
                }
                mat = ((HairColorMaterialBean) mat).getColorMaterialBeanByColorID(hairColor);

                selectedHairColor = (HairColorMaterialBean) mat;

            }

            final DressingMaterialBean material = mat;

            Print.i("DressingActivity", "DressingActivity", "rewsID=" + material.resID);
            // Two lookups, with the last flag false and then true, give iconPath and sourcePath;
            // both must be present locally to skip the download.
            FileInfo info = DataManager.Inst(self).getFileInfoById(self, HeadManager.getInstance().DRESSING_RES_PATH(), material.resID, false, false);
            FileInfo sourceInfo = DataManager.Inst(self).getFileInfoById(self, HeadManager.getInstance().DRESSING_RES_PATH(), material.resID,
                    false, true);
            String filePath = null;
            String iconPath = info == null ? null : info.filePath;
            String sourcePath = sourceInfo == null ? null : sourceInfo.filePath;

            // An item flagged needRecyle always downloads: sourcePath is discarded and filePath is
            // never set.
            if (material.needRecyle) {
                sourcePath = null;
            } else {
                filePath = iconPath;
            }
            if (filePath == null || sourcePath == null) { //下载Resid
                // A second click while this part is downloading is ignored without any message.
                if (downloading) {
                    return;
                }
                this.cancelled = false;
                downloading = true;
                UIUtil.getInstance().showLoadingWithText(DressingActivity.this,
                        DressingActivity.this.self.getResources().getString(R.string.dressing_loading),
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                cancelled = true;
                                downloading = false;
                            }
                        });
                final DressingBaseAdapter.ViewHolder holderFinal2 = holder;
                // Two DataManager requests run one after the other, the fourth flag false and then
                // true; the second starts only if the first returned a path and the dialog was not
                // cancelled.
                DataManager.Inst(self).getDataPathById(self, material, false, false, false, new OnGetDataPathListener() {
                    @Override
                    public void OnFaild() {

                        UIUtil.getInstance().dismissDialog();
                        UIUtil.showDataErrorToast();
                        downloading = false;

                    }

                    @Override
                    public void onDownloadSlow() {

                    }

                    @Override
                    public void OnSuccess(Object arg0) {
                        this.onPath((String) arg0);
                    }

                    public void onPath(String path) {
                        if (path != null && !cancelled) {
                            DataManager.Inst(self).getDataPathById(self, material, false, true, false, new OnGetDataPathListener() {
                                @Override
                                public void OnFaild() {

                                    UIUtil.getInstance().dismissDialog();
                                    UIUtil.showDataErrorToast();
                                    downloading = false;

                                }

                                @Override
                                public void onDownloadSlow() {
                                }

                                @Override
                                public void OnSuccess(Object arg0) {
                                    this.onPath((String) arg0);
                                }

                                public void onPath(String path) {
                                    UIUtil.getInstance().dismissDialog();
                                    if (path != null && !cancelled) {
                                        downloading = false;
                                        // With a row holder the item is marked downloaded and
                                        // applied. Without a holder (a call that did not come from
                                        // a visible row) the result is applied only for an item
                                        // flagged needRecyle: the part is set, deleteRes is called
                                        // with its id, then it is applied.
                                        if (holderFinal2 != null) {
                                            if (material.resID.equals(holderFinal2.a)) {
                                                holderFinal2.b.setResHasDownload();
                                            }
                                            DressingDataManager.a(true);
                                            setPartResource(headInfo, material.resID);
                                            if (dressingAdapter != null) {
                                                dressingAdapter.notifyDataSetChanged();
                                            }
                                            applyAttachment(hairColorEnabled, false, partTag, material.resID, false);
                                        } else {
                                            if (material.needRecyle) {
                                                material.needRecyle = false;
                                                DressingDataManager.a(true);
                                                setPartResource(headInfo, material.resID);
                                                DataManager.Inst(self).deleteRes(self, material.resID, true, false);
                                                if (dressingAdapter != null) {
                                                    dressingAdapter.notifyDataSetChanged();
                                                }
                                                applyAttachment(hairColorEnabled, false, partTag, material.resID, false);
                                            }
                                        }
                                    } else {
                                        // A null path or a cancelled dialog only releases the
                                        // download lock; the head stays unchanged.
                                        downloading = false;
                                    }
                                }
                            });
                        } else {
                            UIUtil.getInstance().dismissDialog();
                            UIUtil.showDataErrorToast();
                            downloading = false;
                        }
                    }
                });
                return;
            }
            //icon和素材都已存在
            holder.b.setResHasDownload();
            DressingDataManager.a(true);
            setPartResource(headInfo, material.resID);
            dressingAdapter.notifyDataSetChanged();
            applyAttachment(hairColorEnabled, false, partTag, material.resID, info.isBuildin);

        }

        /**
         * Applies an item without a click, for stale items and hair color. fast skips showing the
         * loading dialog. At most one of onApply or onFail is called, onFail when a download is
         * already running.
         */
        public void applyMaterial(boolean fast, DressingMaterialBean material, final OnCheckApplyResourceListener listener) {

            // Same icon and source lookups as in onItemClick, keyed by the given material's resID.
            FileInfo info = DataManager.Inst(self).getFileInfoById(self, HeadManager.getInstance().DRESSING_RES_PATH(), material.resID, false, false);
            FileInfo sourceInfo = DataManager.Inst(self).getFileInfoById(self, HeadManager.getInstance().DRESSING_RES_PATH(), material.resID,
                    false, true);
            String iconPath = info == null ? null : info.filePath;
            String sourcePath = sourceInfo != null ? sourceInfo.filePath : null;

            final DressingMaterialBean material2 = material;
            // Fast path: nothing to download and not flagged needRecyle; onApply is queued on the
            // render thread after applyAttachment has queued its own work there.
            if (iconPath != null && sourcePath != null && !material.needRecyle) {
                if (fast) {
                    UIUtil.getInstance().dismissDialog();
                }
                DressingDataManager.a(true);
                if (dressingAdapter != null) {
                    dressingAdapter.notifyDataSetChanged();
                }
                applyAttachment(hairColorEnabled, false, partTag, material.resID, info.isBuildin);
                RenderThread.CreateInstance().onRT(new OnRTListener() {

                    @Override
                    public void onRenderThread() {
                        listener.onApply();
                    }
                });
                return;
            }
            if (downloading) {
                listener.onFail();
                return;
            }
            this.cancelled = false;
            downloading = true;
            // The loading dialog is shown only when fast is false, but the callbacks below call
            // dismissDialog in either case.
            if (!fast) {

                UIUtil.getInstance().showLoadingWithText(DressingActivity.this,
                        DressingActivity.this.self.getResources().getString(R.string.dressing_loading),
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                cancelled = true;
                                downloading = false;
                            }
                        });
            }
            DataManager.Inst(self).getDataPathById(self, material, false, false, false, new OnGetDataPathListener() {
                @Override
                public void OnFaild() {

                    UIUtil.getInstance().dismissDialog();
                    UIUtil.showDataErrorToast();
                    downloading = false;
                    listener.onFail();

                }

                @Override
                public void onDownloadSlow() {

                }

                @Override
                public void OnSuccess(Object arg0) {
                    this.onPath((String) arg0);
                }

                public void onPath(String path) {
                    if (path != null && !cancelled) {
                        DataManager.Inst(self).getDataPathById(self, material2, false, true, false, new OnGetDataPathListener() {
                            @Override
                            public void OnFaild() {

                                UIUtil.getInstance().dismissDialog();
                                UIUtil.showDataErrorToast();
                                downloading = false;
                                listener.onFail();

                            }

                            @Override
                            public void onDownloadSlow() {
                            }

                            @Override
                            public void OnSuccess(Object arg0) {
                                this.onPath((String) arg0);
                            }

                            public void onPath(String path) {
                                // The head is looked up again because the download may finish
                                // after the selection changed; a missing head counts as failure
                                // and calls onFail.
                                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUid());
                                UIUtil.getInstance().dismissDialog();
                                if (headInfo != null && path != null && !cancelled) {
                                    downloading = false;
                                    // needRecyle path: the flag is cleared so the next click
                                    // behaves normally, the part is set, deleteRes is called with
                                    // the id, and then the item is applied like a fresh one.
                                    if (material2.needRecyle) {
                                        material2.needRecyle = false;
                                        DressingDataManager.a(true);
                                        setPartResource(headInfo, material2.resID);
                                        DataManager.Inst(self).deleteRes(self, material2.resID, true, false);
                                        if (dressingAdapter != null) {
                                            dressingAdapter.notifyDataSetChanged();
                                        }
                                        applyAttachment(hairColorEnabled, false, partTag, material2.resID, false);
                                        RenderThread.CreateInstance().onRT(new OnRTListener() {

                                            @Override
                                            public void onRenderThread() {
                                                listener.onApply();
                                            }
                                        });
                                    } else {
                                        DressingDataManager.a(true);
                                        setPartResource(headInfo, material2.resID);
                                        if (dressingAdapter != null) {
                                            dressingAdapter.notifyDataSetChanged();
                                        }
                                        applyAttachment(hairColorEnabled, false, partTag, material2.resID, false);
                                        RenderThread.CreateInstance().onRT(new OnRTListener() {

                                            @Override
                                            public void onRenderThread() {
                                                listener.onApply();
                                            }
                                        });
                                    }
                                } else {
                                    downloading = false;
                                    listener.onFail();
                                }
                            }
                        });
                    } else {
                        UIUtil.getInstance().dismissDialog();
                        UIUtil.showDataErrorToast();
                        downloading = false;
                        listener.onFail();
                    }
                }
            });
        }

        /**
         * Current resource id of this part on headInfo; onItemClick compares it with the clicked
         * id to skip applying the same item again.
         */
        public abstract String getCurrentResId();

        /**
         * Stores resId under this part's attachmentMap key; it is called before applyAttachment so
         * the head data changes before the renderer.
         */
        public abstract void setPartResource(HeadInfoBean headInfo, String resId);
    }

    /**
     * Outcome of applyMaterial: onApply is delivered through RenderThread.onRT, while onFail is
     * called directly from the failing path.
     */
    interface OnCheckApplyResourceListener {
        public void onApply();

        public void onFail();
    }

    /**
     * 选择头发
     */
    private void selectHair(HeadInfoBean head, boolean hasAge) {
        // Ignored until the head has attachments. setSelType must run before setupGallery, because
        // setupGallery and its callback read getSelType().
        if (head == null || changeBodyView == null || head.attachmentMap == null || head.attachmentMap.isEmpty()) {
            return;
        }
        setSelType(1);
        setupGallery(head);
        animateHairColorList(true);
        changeBodyView.d("hair");
        refreshGalleryState(hasAge);
    }

    /**
     * 选择脸型
     */
    private void selectFace(HeadInfoBean head, boolean hassAge) {
        // Same order as selectHair: type first, then gallery, part highlight and gallery state,
        // but without the hair-color list.
        if (head == null || changeBodyView == null || head.attachmentMap == null || head.attachmentMap.isEmpty()) {
            return;
        }
        this.setSelType(2);
        this.setupGallery(head);
        changeBodyView.d("cheek");
        refreshGalleryState(hassAge);
    }

    /**
     * One adapter reused for every part; onDestroy sets it to null and click handlers check for
     * null.
     */
    private DressingBaseAdapter dressingAdapter;

    /**
     * 资源列表是否处于展开状态
     */
    private boolean isGalleryShown() {
        // Shown means the gallery's bottom margin equals its original one; hideGallery sets
        // -galleryOffset and the first head load subtracts galleryOffset, and both read as hidden.
        // The view is looked up again on every call.
        galleryLayout = (LinearLayout) findViewById(R.id.dressing_gallery_layout);
        if (galleryLayout == null) {
            return false;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) galleryLayout.getLayoutParams();
        return params.bottomMargin == galleryBottomMargin;
    }

    /**
     * hasAge is false when the part that is already selected is pressed again, which closes an
     * open gallery. Otherwise the gallery is opened, or, if already open, the hair-color layout is
     * shown for hair and hidden for other parts. The popup menu is always closed.
     */
    private void refreshGalleryState(boolean hasAge) {
        if (isGalleryShown() && !hasAge) {
            hideGallery();
        } else {
            if (!isGalleryShown()) {
                showGallery();
            } else if (selType == 1) {
                showHairColorLayout(true);
            } else {
                showHairColorLayout(false);
                hairColorList.setVisibility(View.GONE);
            }
            DressingDataManager.a(changeBodyView.getSelectHead());
        }
        menuLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up and wires every view, creates the portrait and both render managers, and starts the
     * head snapshot; it must run before anything touches the view fields.
     */
    private void initViews() {
        baseLayout = (RelativeLayout) findViewById(R.id.dressing_base_layout);

        galleryList = (HListView) findViewById(R.id.dress_gallery_dr);
        toolbar = (CustomToolbar) findViewById(R.id.dressing_top_layout);
        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setRightViewShareListener() {
            }


            @Override
            public void setLeftViewListener() {
                EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Back, "Emoticon");
                // With unsaved edits the back button asks first; otherwise it leaves directly.
                if (headInfoDirty) {
                    showExitDialog(DressingActivity.this);
                } else {
                    exitActivity();
                }
            }

            @Override
            public void setRightViewListener() {
                confirmEdit();
            }

        });
        SharedPreferencesManager.getInstance().getInt("screen_width");
        /**左侧按钮***/
        faceBtn = (ImageView) findViewById(R.id.select_face_btn);
        faceRedPoint = findViewById(R.id.redpoint_face);
        faceItemLayout = (RelativeLayout) findViewById(R.id.select_face_fl);
        LinearLayout.LayoutParams faceBtnLp = (LinearLayout.LayoutParams) faceItemLayout.getLayoutParams();
        hairBtn = (ImageView) findViewById(R.id.select_hair_btn);
        hairRedPoint = findViewById(R.id.redpoint_hair);
        hairItemLayout = (RelativeLayout) findViewById(R.id.select_hair_fl);
        skinBtn = (ImageView) findViewById(R.id.select_skin_btn);
        skinRedPoint = findViewById(R.id.redpoint_skin);
        // The skin red point stays visible until selectSkin stores this preference flag.
        if (SharedPreferencesManager.getInstance().getBoolean("dress_skin_new_tip_3_1_0")) {
            skinRedPoint.setVisibility(View.GONE);
        } else {
            skinRedPoint.setVisibility(View.VISIBLE);
        }
        skinItemLayout = (RelativeLayout) findViewById(R.id.select_skin_fl);
        // The skin button is hidden when DressingDataManager.d() is false; the popup's skin entry
        // follows the same rule further down.
        if (!DressingDataManager.d()) {
            skinItemLayout.setVisibility(View.GONE);
        }

        glassesBtn = (ImageView) findViewById(R.id.select_glasses_btn);
        glassesRedPoint = findViewById(R.id.redpoint_glasses);
        glassesItemLayout = (RelativeLayout) findViewById(R.id.select_glasses_fl);
        pupilBtn = (ImageView) findViewById(R.id.select_pupil_btn);
        pupilRedPoint = findViewById(R.id.redpoint_pupil);
        pupilItemLayout = (RelativeLayout) findViewById(R.id.select_pupil_fl);
        eyebrowsBtn = (ImageView) findViewById(R.id.select_eyebows_btn);
        eyebrowsRedPoint = findViewById(R.id.redpoint_eyebows);
        eyebrowsItemLayout = (RelativeLayout) findViewById(R.id.select_eyebows_fl);

        beardBtn = (ImageView) findViewById(R.id.select_beard_btn);
        beardRedPoint = findViewById(R.id.redpoint_beard);
        beardItemLayout = (RelativeLayout) findViewById(R.id.select_beard_fl);

        accessoriesBtn = (ImageView) findViewById(R.id.select_hair_accessories_btn);
        accessoriesRedPoint = findViewById(R.id.redpoint_accessories);
        accessoriesItemLayout = (RelativeLayout) findViewById(R.id.select_hair_accessories_fl);

        earringBtn = (ImageView) findViewById(R.id.select_earring_btn);
        earringRedPoint = findViewById(R.id.redpoint_earring);
        earringItemLayout = (RelativeLayout) findViewById(R.id.select_earring_fl);

        expressionBtn = (ImageView) findViewById(R.id.select_expression_btn);
        expressionRedPoint = findViewById(R.id.redpoint_expression);
        expressionItemLayout = (RelativeLayout) findViewById(R.id.select_expression_fl);

        hairColorLayout = (FrameLayout) findViewById(R.id.hair_color_layout);
        hairColorButton = (ImageView) findViewById(R.id.btn_change_hair_colors);
        hairColorList = (RecyclerView) findViewById(R.id.btn_hair_color_select);
        hairColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hairColorList.setAdapter(hairSelectAdapter = new HairSelectAdapter(this, new HairSelectAdapter.HairColorClickListener() {
            @Override
            public void a(int position) {
                // Tapping the color that is already selected does nothing. The adapter selection
                // moves before the network check, so offline the list shows the new color while
                // nothing is applied.
                if (position == hairSelectAdapter.a) {
                    return;
                }
                HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUid());
                if (head == null)
                    return;
                FBEvent.logEvent(FBEventTypes.FaceEdit_HairColor, new String[]{String.valueOf(position), head.getGender() == 1 ? "Female" : "Male"});
                hairSelectAdapter.a(hairSelectAdapter.b, position);
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.showNoNetworkToast();
                    return;
                }
                // The color manager gets the new selection, then applyHairColor reloads the last
                // class with this color pending.
                HairColorManager.a().b(hairSelectAdapter.a);
                if (head != null) {
                    applyHairColor(head, hairSelectAdapter.a);
                }
            }
        }));
        // The hair-color views start hidden; showHairColorLayout reveals them for the hair tab.
        hairColorButton.setVisibility(View.GONE);
        hairColorLayout.setVisibility(View.GONE);
        hairColorList.setVisibility(View.GONE);

        hairColorButton.setOnClickListener(menuClickListener);

        hideRedPoints();
        faceItemLayout.setOnClickListener(menuClickListener);
        hairItemLayout.setOnClickListener(menuClickListener);
        skinItemLayout.setOnClickListener(menuClickListener);
        glassesItemLayout.setOnClickListener(menuClickListener);
        pupilItemLayout.setOnClickListener(menuClickListener);
        eyebrowsItemLayout.setOnClickListener(menuClickListener);
        beardItemLayout.setOnClickListener(menuClickListener);
        accessoriesItemLayout.setOnClickListener(menuClickListener);
        earringItemLayout.setOnClickListener(menuClickListener);
        expressionItemLayout.setOnClickListener(menuClickListener);
        /***左侧按钮end***/

        galleryLayout = (LinearLayout) findViewById(R.id.dressing_gallery_layout);
        // Captured before any margin change, so it is the shown position that isGalleryShown
        // compares against.
        galleryBottomMargin = ((RelativeLayout.LayoutParams) galleryLayout.getLayoutParams()).bottomMargin;
        galleryLayout.setVisibility(View.INVISIBLE);
        bottomMenuLayout = (FrameLayout) findViewById(R.id.dressing_bottom_menu_layout);

        galleryOffset = getResources().getDimensionPixelOffset(R.dimen.dimen_103_dip);

        classTitleView = (DressingClassTitleView) findViewById(R.id.hlv_dressing_title);

        headPortraitLayout = (FrameLayout) findViewById(R.id.show_head_portrait_layout);

        // The portrait is created here as a 122dp square in its frame; it stays invisible until
        // showGallery.
        headPortraitView = new ImageView(this.self);
        headSize = Util.a(122.0F, self);
        headHeight = headSize;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(headSize, headHeight);
        headPortraitLayout.addView(headPortraitView, params);
        RelativeLayout.LayoutParams subParams = (RelativeLayout.LayoutParams) headPortraitLayout.getLayoutParams();
        // From API 19 on, the frame is pulled up by the saved status-bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            subParams.topMargin = -ScreenConstants.getSavedStatusBarHeight();
        }
        headPortraitLayout.setLayoutParams(subParams);
        headPortraitView.setVisibility(View.INVISIBLE);

        moveView = new MoveView();
        headPortraitView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to MoveView and is consumed, which lets the portrait be
                // dragged.
                moveView.a(DressingActivity.this, v, event);
                return true;
            }
        });

        // Two render managers: this one draws the on-screen surface, while cacheRenderManager
        // renders heads off-screen for the icons made in exitActivity.
        renderManager = RenderManager.CreateInstance(getSurfaceName(), this, MCRenderClientProvider.renderClientProvider);

        changeBodyView = (ComicChangeBodyView) findViewById(R.id.change_body_view);
        partView = (DressingPartView) findViewById(R.id.dressing_part_view);
        changeBodyView.a(renderManager, partView, this);

        cacheRenderManager = RenderManager.CreateInstance("CACHE_SURFACE_DRESSING", this, MCRenderClientProvider.renderClientProvider);
        // The snapshot used to discard edits is taken on the render thread, before the user can
        // change anything.
        RenderThread.CreateInstance().onRT(new OnRTListener() {

            @Override
            public void onRenderThread() {
                cacheHeadInfo();
            }
        });

        renderBgView = (RenderBgView) findViewById(R.id.change_body_bg_view);

        // Posted so the background view has its measured size before fitBackground divides by it.
        renderBgView.post(new Runnable() {

            @Override
            public void run() {
                fitBackground(renderBgView, true);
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

        menuLayout = (LinearLayout) findViewById(R.id.dressing_menu_layout);
        menuLayout.setVisibility(View.INVISIBLE);
        menuLayout.setClickable(true);
        faceMenuBtn = (ImageView) findViewById(R.id.menu_face_btn);
        skinMenuBtn = (ImageView) findViewById(R.id.menu_skin_btn);

        hairMenuBtn = (ImageView) findViewById(R.id.menu_hair_btn);
        glassesMenuBtn = (ImageView) findViewById(R.id.menu_glasses_btn);
        pupilMenuBtn = (ImageView) findViewById(R.id.menu_pupil_btn);
        eyebrowsMenuBtn = (ImageView) findViewById(R.id.menu_eyebows_btn);
        beardMenuBtn = (ImageView) findViewById(R.id.menu_beard_btn);
        accessoriesMenuBtn = (ImageView) findViewById(R.id.menu_hair_accessories_btn);
        earringMenuBtn = (ImageView) findViewById(R.id.menu_earring_btn);
        expressionMenuBtn = (ImageView) findViewById(R.id.menu_expression_btn);
        glassesMenuLine = findViewById(R.id.menu_glasses_btn_line);
        skinMenuLine = findViewById(R.id.menu_skin_btn_line);
        pupilMenuLine = findViewById(R.id.menu_pupil_btn_line);
        eyebrowsMenuLine = findViewById(R.id.menu_eyebows_btn_line);
        beardMenuLine = findViewById(R.id.menu_beard_btn_line);
        accessoriesMenuLine = findViewById(R.id.menu_hair_accessories_btn_line);
        earringMenuLine = findViewById(R.id.menu_earring_btn_line);
        expressionMenuLine = findViewById(R.id.menu_expression_btn_line);

        if (!DressingDataManager.d()) {
            skinMenuBtn.setVisibility(View.GONE);
            skinMenuLine.setVisibility(View.GONE);
        }

        faceMenuBtn.setOnClickListener(menuClickListener);

        hairMenuBtn.setOnClickListener(menuClickListener);
        glassesMenuBtn.setOnClickListener(menuClickListener);
        pupilMenuBtn.setOnClickListener(menuClickListener);
        eyebrowsMenuBtn.setOnClickListener(menuClickListener);
        beardMenuBtn.setOnClickListener(menuClickListener);
        accessoriesMenuBtn.setOnClickListener(menuClickListener);
        earringMenuBtn.setOnClickListener(menuClickListener);
        expressionMenuBtn.setOnClickListener(menuClickListener);
        skinMenuBtn.setOnClickListener(menuClickListener);
    }

    /**
     * 左侧按钮，重置背景
     */
    private void resetMenuBackgrounds() {
        // Restores the default image and background on every part button; setSelType calls it
        // before highlighting, so only one button shows its clicked image.
        faceItemLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        hairItemLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        skinItemLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        glassesItemLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        pupilItemLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        eyebrowsItemLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        earringItemLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        beardItemLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        accessoriesItemLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        expressionItemLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        faceBtn.setImageResource(R.drawable.btn_dressing_face);
        hairBtn.setImageResource(R.drawable.btn_dressing_hair);
        skinBtn.setImageResource(R.drawable.btn_dressing_skin);
        glassesBtn.setImageResource(R.drawable.btn_dressing_glasses);
        pupilBtn.setImageResource(R.drawable.btn_dressing_pupil);
        eyebrowsBtn.setImageResource(R.drawable.btn_dressing_eyebrow);
        earringBtn.setImageResource(R.drawable.btn_dressing_earing);
        beardBtn.setImageResource(R.drawable.btn_dressing_beard);
        accessoriesBtn.setImageResource(R.drawable.btn_dressing_hairaccessory);
        expressionBtn.setImageResource(R.drawable.btn_dressing_expression);

    }

    /**
     * Replaces HeadManager's heads with the snapshot from cacheHeadInfo, discarding edits. Without
     * a snapshot nothing changes, and a parse error is only logged.
     */
    private void restoreHeadInfo() {
        try {
            if (headInfoCache != null) {
                HeadInfoLocalBean local = com.raltanor.utils.Util.parseObject(new String(headInfoCache), HeadInfoLocalBean.class);
                if (local != null) {
                    HeadManager.getInstance().setHeadInfos(local.infos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes all heads to JSON bytes once at start; a null or empty list leaves no snapshot.
     * Both getBytes and new String in restoreHeadInfo use the platform default charset.
     */
    private void cacheHeadInfo() {
        List<HeadInfoBean> infos = HeadManager.getInstance().getHeadInfos();
        if (infos == null || infos.isEmpty())
            return;
        HeadInfoLocalBean local = new HeadInfoLocalBean();
        local.infos = infos;
        try {
            headInfoCache = com.raltanor.utils.Util.toJSONString(local).getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 仿emoji效果，菜单栏调整
     */
    private void showMenuAt(HeadInfoBean headInfo, float x, float y) {
        // Shows the popup part menu near a touch point. Entries for parts the head has no
        // attachment for are hidden together with their dividers, then the menu is placed so it
        // stays on screen.
        if (headInfo == null) {
            return;
        }
        menuLayout.setVisibility(View.VISIBLE);
        int unvisibaleCount = 0;

        if (headInfo.attachmentMap.get("expression") == null) {
            expressionMenuBtn.setVisibility(View.GONE);
            expressionMenuLine.setVisibility(View.GONE);
            unvisibaleCount++;
        } else {
            expressionMenuBtn.setVisibility(View.VISIBLE);
            expressionMenuLine.setVisibility(View.VISIBLE);
        }
        if (headInfo.attachmentMap.get("eyebows") == null) {
            eyebrowsMenuBtn.setVisibility(View.GONE);
            eyebrowsMenuLine.setVisibility(View.GONE);
            unvisibaleCount++;
        } else {
            eyebrowsMenuBtn.setVisibility(View.VISIBLE);
            eyebrowsMenuLine.setVisibility(View.VISIBLE);
        }
        if (headInfo.attachmentMap.get("accessories") == null) {
            accessoriesMenuBtn.setVisibility(View.GONE);
            accessoriesMenuLine.setVisibility(View.GONE);
            unvisibaleCount++;
        } else {
            accessoriesMenuBtn.setVisibility(View.VISIBLE);
            accessoriesMenuLine.setVisibility(View.VISIBLE);
        }
        if (headInfo.attachmentMap.get("earring") == null) {
            earringMenuBtn.setVisibility(View.GONE);
            earringMenuLine.setVisibility(View.GONE);
            unvisibaleCount++;
        } else {
            earringMenuBtn.setVisibility(View.VISIBLE);
            earringMenuLine.setVisibility(View.VISIBLE);
        }
        if (headInfo.attachmentMap.get("glasses") == null) {
            glassesMenuBtn.setVisibility(View.GONE);
            glassesMenuLine.setVisibility(View.GONE);
            unvisibaleCount++;
        } else {
            glassesMenuBtn.setVisibility(View.VISIBLE);
            glassesMenuLine.setVisibility(View.VISIBLE);
        }
        if (headInfo.attachmentMap.get("eyes") == null) {
            pupilMenuBtn.setVisibility(View.GONE);
            pupilMenuLine.setVisibility(View.GONE);
            unvisibaleCount++;
        } else {
            pupilMenuBtn.setVisibility(View.VISIBLE);
            pupilMenuLine.setVisibility(View.VISIBLE);
        }
        if (headInfo.attachmentMap.get("beard") == null) {
            beardMenuBtn.setVisibility(View.GONE);
            beardMenuLine.setVisibility(View.GONE);
            unvisibaleCount++;
        } else {
            beardMenuBtn.setVisibility(View.VISIBLE);
            beardMenuLine.setVisibility(View.VISIBLE);
        }

        // Counts nine rows minus the hidden ones, with beard's button and divider as row sizes.
        // Example: 2 hidden gives 7 buttons plus 6 dividers.
        int menuTotalHeight = (9 - unvisibaleCount) * beardMenuBtn.getHeight() + (9 - unvisibaleCount - 1) * beardMenuLine.getHeight();


        int posX = (int) x;
        // The status-bar height is taken off y to turn the touch point into a top margin.
        int posY = (int) y - ScreenConstants.getSavedStatusBarHeight();//状态栏
        // Near the right edge the menu opens to the left of the touch instead.
        if (x >= changeBodyView.getWidth() - menuLayout.getWidth()) {
            posX -= menuLayout.getWidth();
        }

        int menuHeight = menuTotalHeight;
        int bottomHeight = bottomMenuLayout.getHeight();
        int topHeight = toolbar.getHeight();
        // If the menu would reach into the bottom area, it opens above the touch point, but never
        // higher than 10px from the top.
        if (y >= changeBodyView.getHeight() - menuHeight - bottomHeight - topHeight) {
            posY = Math.max(posY - menuTotalHeight, 10);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        lp.leftMargin = posX;
        lp.topMargin = posY;
        menuLayout.setLayoutParams(lp);
    }

    /**
     * Steps changeBodyView's scale to 1.0 in 15 equal steps about 33ms apart (1000 / 30),
     * publishing each step to the UI thread. Example: from 0.7 each step is 0.02. Nothing happens
     * without the view or before pageReady, and nothing moves at 1.0 or above since the loop never
     * runs.
     */
    private void animateScale() {
        if (changeBodyView == null || !pageReady)
            return;
        new AsyncTask<Void, Void, Void>() {
            private float startScale;
            private float endScale;
            private float scaleStep;

            @Override
            protected Void doInBackground(Void... arg0) {
                long start = 0;
                final long INTERVAL = 1000 / 30;
                // startScale only counts the steps; the view is moved by scaleStep in
                // onProgressUpdate, not set to startScale.
                while (startScale < endScale) {
                    long now = System.currentTimeMillis();
                    if (now > start) {
                        publishProgress();
                        startScale += scaleStep;
                        start = now + INTERVAL;
                        try {
                            Thread.sleep(INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                startScale = changeBodyView.getCurrentScale();
                endScale = 1.0F;
                scaleStep = (endScale - startScale) / 15.0F;

            }

            @Override
            protected void onProgressUpdate(Void... values) {
                changeBodyView.a(scaleStep);
            }

            @Override
            protected void onPostExecute(Void result) {

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Example: screen_width 1080 and headSize 366 give x 704; y is 10px above the gallery's top.
     * The saved position is written only the first time, while both static fields are still -1.
     */
    private void adjustHeadPosition() {
        if (headPortraitView != null) {
            headPortraitView.post(new Runnable() {
                @Override
                public void run() {
                    int dim = SharedPreferencesManager.getInstance().getInt("screen_width");
                    int y = galleryLayout.getTop() - 10;
                    int x = dim - headSize - 10;
                    headPortraitView.layout(x, y - headSize, x + headHeight, y);
                    if (savedHeadX == -1 && savedHeadY == -1) {
                        savedHeadX = x;
                        // savedHeadY holds the portrait's top edge, computed from its measured
                        // height.
                        savedHeadY = y - headPortraitView.getHeight();
                    }
                }
            });
        }
    }

    /**
     * Paths under STAR_FACE_BUILDIN_PATH are opened from assets, all others are decoded from file;
     * any error leaves the portrait empty, and a null path changes nothing.
     */
    private void loadHeadPhoto(String path) {
        if (path != null) {
            try {
                if (path.startsWith(HeadManager.getInstance().STAR_FACE_BUILDIN_PATH())) {
                    InputStream in = getAssets().open(path);
                    try {
                        headPortraitView.setImageBitmap(BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                } else {
                    headPortraitView.setImageBitmap(BitmapFactory.decodeFile(path));
                }
            } catch (Exception e) {
                headPortraitView.setImageBitmap(null);
                e.printStackTrace();
            }
        }
    }

    /**
     * CancelClick discards: it restores the snapshot, sets renderDirty so exit rebuilds the icons,
     * runs DressingDataManager.f() on the render thread and then exits on the UI thread.
     * ConfirmClick keeps the edits through confirmEdit.
     */
    public void showExitDialog(Activity a) {
        MaterialDialogUtils.showConfirmDialog(a, a.getResources().getString(R.string.dressing_tips), a.getResources().getString(R.string.dressing_dialog_left), a.getResources().getString(R.string.dressing_dialog_right), new MaterialDialogClickListener() {
            @Override
            public void CancelClick(DialogInterface dialog, int which) {
                EventManager.instance.logEvent(EventTypes.FaceEdit_Dialog_Cancel);
                restoreHeadInfo();
                renderDirty = true;
                RenderThread.CreateInstance().onRT(
                        new OnRTListener() {

                            @Override
                            public void onRenderThread() {
                                DressingDataManager.f();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        exitActivity();
                                    }
                                });
                            }
                        }
                );
            }

            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                EventManager.instance.logEvent(EventTypes.FaceEdit_Dialog_Back);
                confirmEdit();
            }
        });

    }

    /**
     * Debounce for animateHairColorList, cleared 400ms after each start.
     */
    boolean hairPanelBusy = false;

    /**
     * Handles both the left-hand part buttons and the popup menu entries; each pair shares a case
     * and differs only in the logged event. Clicks are dropped before initialization, during a
     * details load, or when no head resolves.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!initialized) {
                return;
            }
            if (detailsLoading) {
                return;
            }
            String headId = getSelectedHeadUid();
            HeadInfoBean headInfo = null;
            if (headId != null) {
                if (Util.n) {
                    headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
                } else {
                    headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
                }

            }
            // 绑定当前选中HEAD
            if (changeBodyView != null) {
                // The selection is bound before the head check, so a later tap on empty space
                // reopens this head.
                pendingHeadStr = changeBodyView.getSelectHead();
            }
            if (headInfo == null) {
                return;
            }
            // hasAge true opens the gallery or keeps it open; pressing the part that is already
            // selected sets it false, and refreshGalleryState then closes the gallery.
            boolean hasAge = true;
            switch (v.getId()) {
                case R.id.menu_hair_btn:
                case R.id.select_hair_fl:
                    if (v.getId() == R.id.select_hair_fl) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Hair", false);
                    } else {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Hair", false);
                    }
                    FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Hair"});
                    if (selType == 1) {
                        hasAge = false;
                    }
                    selectHair(headInfo, hasAge);
                    break;
                case R.id.menu_skin_btn:
                case R.id.select_skin_fl:
                    if (v.getId() == R.id.select_skin_fl) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Skin", false);
                    } else {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Skin", false);
                    }
                    FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Skin"});
                    skinRedPoint.setVisibility(View.INVISIBLE);
                    if (selType == -3) {
                        hasAge = false;
                    }
                    selectSkin(headInfo, hasAge);
                    break;
                case R.id.menu_face_btn:
                case R.id.select_face_fl:
                    if (v.getId() == R.id.select_face_fl) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Face", false);
                    } else {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Face", false);
                    }
                    FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Face"});
                    if (selType == 2) {
                        hasAge = false;
                    }
                    selectFace(headInfo, hasAge);
                    break;
                case R.id.menu_eyebows_btn:
                case R.id.select_eyebows_fl:
                    if (v.getId() == R.id.select_eyebows_fl) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Eyebrows", false);
                    } else {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Eyebrows", false);
                    }
                    FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Eyebrows"});
                    if (selType == 11) {
                        hasAge = false;
                    }
                    setSelType(11);
                    setupGallery(headInfo);
                    changeBodyView.d("eyebows");
                    refreshGalleryState(hasAge);
                    break;
                case R.id.menu_glasses_btn:
                case R.id.select_glasses_fl:
                    if (v.getId() == R.id.select_glasses_fl) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Glasses", false);
                    } else {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Glasses", false);
                    }
                    FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Glasses"});
                    if (selType == 12) {
                        hasAge = false;
                    }
                    setSelType(12);
                    setupGallery(headInfo);
                    changeBodyView.d("glasses");
                    refreshGalleryState(hasAge);
                    break;
                case R.id.menu_pupil_btn:
                case R.id.select_pupil_fl:
                    if (v.getId() == R.id.select_pupil_fl) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Eyes", false);
                    } else {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Eyes", false);
                    }
                    FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Eyes"});
                    if (selType == 18) {
                        hasAge = false;
                    }
                    setSelType(18);
                    setupGallery(headInfo);
                    changeBodyView.d("eyes");
                    refreshGalleryState(hasAge);

                    break;
                case R.id.menu_earring_btn:
                case R.id.select_earring_fl:
                    if (v.getId() == R.id.select_earring_fl) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Earring", false);
                    } else {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Earring", false);
                    }
                    FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Earring"});
                    if (selType == 16) {
                        hasAge = false;
                    }
                    setSelType(16);
                    setupGallery(headInfo);
                    changeBodyView.d("earring");
                    refreshGalleryState(hasAge);
                    break;
                case R.id.menu_beard_btn:
                case R.id.select_beard_fl:
                    if (v.getId() == R.id.select_beard_fl) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Beard", false);
                    } else {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Beard", false);
                    }
                    FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Beard"});
                    if (selType == 10) {
                        hasAge = false;
                    }
                    setSelType(10);
                    setupGallery(headInfo);
                    changeBodyView.d("beard");
                    refreshGalleryState(hasAge);

                    break;
                case R.id.menu_hair_accessories_btn:
                case R.id.select_hair_accessories_fl:
                    if (v.getId() == R.id.select_hair_accessories_fl) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "HairAccessory", false);
                    } else {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "HairAccessory", false);
                    }
                    FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"HairAccessory"});
                    if (selType == 15) {
                        hasAge = false;
                    }
                    setSelType(15);
                    setupGallery(headInfo);
                    changeBodyView.d("accessories");
                    refreshGalleryState(hasAge);
                    break;
                case R.id.menu_expression_btn:
                case R.id.select_expression_fl:
                    if (v.getId() == R.id.select_expression_fl) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Tag, "Expression", false);
                    } else {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Menu, "Expression", false);
                    }
                    FBEvent.logEvent(FBEventTypes.FaceEdit_Feature, new String[]{"Expression"});
                    if (selType == 17) {
                        hasAge = false;
                    }
                    setSelType(17);
                    setupGallery(headInfo);
                    changeBodyView.d("expression");
                    refreshGalleryState(hasAge);
                    break;
                case R.id.btn_change_hair_colors:
                    /**
                     * 处理发色选择按钮
                     */
                    EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Hair_Icon);
                    animateHairColorList(true);
                    break;
                default:
                    break;
            }
            // 100ms after any click the portrait is placed again through MoveView, after the
            // gallery and layout changes have settled.
            headPortraitView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveView.b(DressingActivity.this, headPortraitView);
                    MoveView.a(DressingActivity.this, headPortraitView);
                }
            }, 100L);
        }

    };

    /**
     * Shown only for hair (selType 1) while DressingDataManager.d() is true; showing it also
     * refreshes the color button.
     */
    public void showHairColorLayout(boolean showing) {
        if (showing && selType == 1 && DressingDataManager.d()) {
            hairColorLayout.setVisibility(View.VISIBLE);
            refreshHairColorButton(true, true);
        } else {
            hairColorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 发色列表的展开/收起动画
     */
    private void animateHairColorList(boolean showing) {
        // Calls within 400ms of the last start are ignored, so a double tap cannot start two
        // animations on the list.
        if (hairPanelBusy) {
            return;
        }
        hairPanelBusy = true;
        int iconSize = getResources().getDimensionPixelOffset(R.dimen.dressing_hair_icon_height);
        hairColorList.postDelayed(new Runnable() {

            @Override
            public void run() {
                hairPanelBusy = false;
            }
        }, 400L);
        if (showing) {
            int w = hairColorList.getWidth();
            int h = hairColorList.getHeight();
            // Below API 21 a scale animation that pivots on the icon center replaces the circular
            // reveal.
            if (Build.VERSION.SDK_INT < 21) {
                float pivot = iconSize / 2;
                ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, pivot, pivot);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(400L);
                hairColorList.setVisibility(View.VISIBLE);
                hairColorList.startAnimation(animation);
            } else {
                // Radius hypot(w, h) reaches every corner from a center inside the list. Example:
                // w 600 and h 80 give about 605.
                float finalRadius = (float) Math.hypot(w, h);
                Animator animator = ViewAnimationUtils.createCircularReveal(hairColorList, iconSize / 2, iconSize / 2, 0.0F, finalRadius);
                animator.setDuration(400L);
                hairColorList.setVisibility(View.VISIBLE);
                animator.start();
            }
        } else {
            int w = hairColorList.getWidth();
            int h = hairColorList.getHeight();
            if (Build.VERSION.SDK_INT < 21) {
                float pivot = iconSize / 2;
                ScaleAnimation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, pivot, pivot);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setDuration(300L);
                hairColorList.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hairColorList.setVisibility(View.GONE);
                    }
                });
            } else {
                float finalRadius = (float) Math.hypot(w, h);
                Animator animator = ViewAnimationUtils.createCircularReveal(hairColorList, iconSize / 2, iconSize / 2, finalRadius, 0.0F);
                animator.setDuration(400L);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hairColorList.setVisibility(View.GONE);
                    }
                });
                animator.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Print.i("DressingActivity", "", "Dressing....onPause..............");
    }

    @Override
    public void onStop() {
        super.onStop();

        Print.i("DressingActivity", "", "Dressing....onStop..............");
        releaseDressingData();

    }


    @Override
    public void onStart() {
        super.onStart();

        Print.i("DressingActivity", "", "Dressing....onStart..............");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the surface on return, but only after first setup.
        if (initialized) {
            b();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            dressingAdapter = null;
            if (headPortraitThumb != null && !headPortraitThumb.isRecycled()) {
                headPortraitThumb.recycle();
                headPortraitThumb = null;
                Print.i("DressingActivity", "", "headPortraitThumb......recycle...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Print.i("DressingActivity", "", "Dressing....onDestroy..............");
        EventManager.instance.logEvent(getClass(), "Emoticon");

    }

    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }

    /**
     * The layout is changed first; the view then starts yFrom pixels from its new position and
     * slides into it, so it appears to move from where it was drawn before.
     */
    private static void slideView(View view, int yFrom, long duration, final OnAnimEndListener listener) {
        AnimationSet aSet = new AnimationSet(true);

        Animation anim = new TranslateAnimation(0.0F, 0.0F, yFrom, 0.0F);
        aSet.addAnimation(anim);

        anim.setDuration(duration);
        aSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onAnimEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(aSet);
    }

    /**
     * Reverse of hideGallery: raises the zoom views by galleryOffset, restores the gallery margin
     * (so isGalleryShown becomes true), slides the gallery in and shows the portrait at its saved
     * spot.
     */
    public void showGallery() {
        int yFrom = galleryOffset;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zoomLayout.getLayoutParams();
        layoutParams.bottomMargin = galleryOffset + getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
        zoomLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
        params0.bottomMargin = galleryOffset;
        zoomControl.setLayoutParams(params0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headPortraitView.getLayoutParams();
        params.leftMargin = savedHeadX;
        params.topMargin = savedHeadY;
        // (-1, -1) means adjustHeadPosition has not saved a spot yet, so the portrait stays
        // hidden.
        if (params.leftMargin == -1 && params.topMargin == -1) {
            headPortraitView.setVisibility(View.INVISIBLE);
        } else {
            headPortraitView.setVisibility(View.VISIBLE);
            headPortraitView.setLayoutParams(params);
            headPortraitView.startAnimation(AnimationManager.a().b);
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) galleryLayout.getLayoutParams();
        layoutParams2.bottomMargin = galleryBottomMargin;
        galleryLayout.setLayoutParams(layoutParams2);
        slideView(galleryLayout, yFrom, AnimationManager.a().b.getDuration(), new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                headPortraitView.setVisibility(View.VISIBLE);
                moveView.b(DressingActivity.this, headPortraitView);
                MoveView.a(DressingActivity.this, headPortraitView);
            }
        });
        // The hair-color layout follows the part: shown for hair, hidden with its list for every
        // other part.
        if (selType == 1) {
            showHairColorLayout(true);
        } else {
            showHairColorLayout(false);
            hairColorList.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the gallery margin to -galleryOffset and slides it out; after the slide it hides the
     * portrait and lowers the zoom views. It also hides the hair-color layout and resets the part
     * buttons. Always returns true.
     */
    private boolean hideGallery() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headPortraitView.getLayoutParams();
        params.leftMargin = savedHeadX;
        params.topMargin = savedHeadY;
        headPortraitView.setLayoutParams(params);
        headPortraitView.startAnimation(AnimationManager.a().a);
        int yTo = -galleryOffset;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) galleryLayout.getLayoutParams();
        layoutParams.bottomMargin = yTo;
        galleryLayout.setLayoutParams(layoutParams);

        slideView(galleryLayout, yTo, AnimationManager.a().b.getDuration(), new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                headPortraitView.clearAnimation();
                headPortraitView.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomLayout.getLayoutParams();
                params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
                zoomLayout.setLayoutParams(params);
                RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
                params0.bottomMargin = 0;
                zoomControl.setLayoutParams(params0);
            }
        });
        showHairColorLayout(false);

        resetMenuBackgrounds();
        changeBodyView.a();
        DressingDataManager.a((String) null);
        return true;
    }

    public void setHairColorEnabled(boolean hairColorEnabled) {
        this.hairColorEnabled = hairColorEnabled;
    }

    public static void releaseDressingData() {
        DressingDataManager.c();
    }

    /**
     * Resolves the head to edit: the view's selected head string, else the one whose HeadInfoBean
     * has the largest createTime, else the first entry of DressingDataManager.b(). The choice is
     * written back with setSelectHead and its uid returned; null when that array is null, nothing
     * maps, or anything throws.
     */
    public String getSelectedHeadUid() {
        try {
            if (changeBodyView != null) {
                String result = changeBodyView.getSelectHead();
                if (DressingDataManager.b() == null)
                    return null;
                /**
                 * 如果选中的Head为空，使用最新创建
                 */
                String[] headList = DressingDataManager.b();
                if (result == null && headList != null) {
                    // Starting at Long.MIN_VALUE lets any createTime win; on ties the earlier
                    // entry stays because the comparison is strict.
                    long latest = Long.MIN_VALUE;
                    for (String head : headList) {
                        if (head != null) {
                            String uid = renderManager.getHeadUIDByHeadStr(head);
                            HeadInfoBean info = HeadManager.getInstance().getHeadInfoByID(uid);
                            if (info != null && info.createTime > latest) {
                                latest = info.createTime;
                                result = head;
                            }
                        }

                    }
                }
                if (result == null && headList != null && headList.length > 0) {
                    result = headList[0];
                }

                String uid = renderManager.getHeadUIDByHeadStr(result);
                if (uid == null) {
                    return null;
                }

                changeBodyView.setSelectHead(result);
                return uid;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored once exit has started.
        if (exiting)
            return false;
        return super.onTouchEvent(event);
    }

    /**
     * 退出编辑界面
     */
    private void exitActivity() {
        // Runs once: exiting also makes touches, back presses and surface callbacks return early.
        if (exiting) {
            return;
        }
        exiting = true;
        UIUtil.getInstance().showLoading(this, null);
        // With changes, every head icon is rendered off-screen on the render thread before
        // leaving; otherwise the exit finishes at once.
        if (renderDirty) {
            RenderThread.CreateInstance().onRender(new OnRenderListener() {

                @Override
                public void onRender(GLContext context, GLRenderTarget target) {
                    // The animation is loaded the same way changeAnimation loaded it, from the
                    // saved path and asset flag, so the list below is built from the same
                    // animation.
                    com.raltanor.mcc.Animation animation =
                            Util.n ?
                                    renderManager.setAnimationResSd(animationPath) :
                                    (assetAnimation ? renderManager.setAnimationResAsset(animationPath) : renderManager.setAnimationResAbsPath(animationPath));
                    cacheRenderManager.removeAllHeads();
                    List<String> list = DressingDataManager.a(animation);

                    // Each non-empty entry (the same entries changeAnimation bound as head uids)
                    // is bound to every head joint of the asset animation "icon.ani" on
                    // cacheRenderManager, rendered to a transparent bitmap and saved as that
                    // entry's head icon.
                    for (String str : list) {
                        if (str != null && str.length() > 0) {
                            prepareWorkingRender("icon.ani", true, hairColorEnabled, str);
                            Bitmap b = cacheRenderManager.getBitmap(context, target, 0,
                                    RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
                            HeadManager.getInstance().saveHeadIcon(str, b);
                        }
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            onExitFinished();
                        }
                    });
                }
            });
        } else {
            onExitFinished();
        }
    }

    public void onExitFinished() {
        UIUtil.getInstance().dismissDialog();
        finishEditing(true);
    }

    /**
     * With renderDirty it clears the flag and runs DressingDataManager.f() before clearing the
     * render manager; otherwise it only clears. Both happen on the render thread, and the emoticon
     * page opens afterwards.
     */
    private void finishEditing(final boolean openEmoticon) {
        if (renderDirty) {
            renderDirty = false;
            RenderThread.CreateInstance().onRT(new OnRTListener() {

                @Override
                public void onRenderThread() {
                    DressingDataManager.f();
                    if (renderManager != null) {
                        renderManager.clearAll();
                    }
                    if (openEmoticon) {
                        openEmoticonPage();
                    }
                }
            });
        } else if (openEmoticon) {
            RenderThread.CreateInstance().onRT(new OnRTListener() {

                @Override
                public void onRenderThread() {
                    if (renderManager != null) {
                        renderManager.clearAll();
                    }
                    openEmoticonPage();
                }
            });
        }
    }

    /**
     * finish, then animateScale, then the transition and the new activity; animateScale only runs
     * when pageReady is set.
     */
    private void openEmoticonPage() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                finish();
                animateScale();
                overridePendingTransition(R.anim.fade_in_hold, R.anim.fade_out);
                Intent intent = new Intent(DressingActivity.this, EmoticonScrollingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (exiting)
            return;
        if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
            if (hairColorButton.getVisibility() == View.VISIBLE) {
                refreshHairColorButton(false, false);
            }
            menuLayout.setVisibility(View.INVISIBLE);
            DressingDataManager.a((String) null);
            return;
        }
        if (headInfoDirty) {
            showExitDialog(this);
        } else {
            exitActivity();
        }

    }

    ComicChangeBodyView changeBodyView;
    private RenderManager renderManager;

    /**
     * Called on the render thread by the surface callback. It loads the animation, passes its head
     * strings to DressingDataManager.a, fits the scale, then binds head string i to entry i of
     * DressingDataManager.a(animation). Head strings past that list stay unbound, and empty
     * entries get the default head.
     */
    private void changeAnimation(String id, String name, boolean isInternal, ComicChangeBodyView surface, boolean isHairColorEnabled) {
        Print.i("DressingActivity", "DressingActivity", "changeAnim     1");
        // Kept for exitActivity, which reloads the same animation to render icons.
        this.animationPath = name;
        this.assetAnimation = isInternal;
        this.resourceId = id;
        // When Util.n is true, setAnimationResSd is used whatever isInternal says.
        com.raltanor.mcc.Animation animation = Util.n
                ? renderManager.setAnimationResSd(name) : (isInternal ? renderManager.setAnimationResAsset(name) : renderManager
                .setAnimationResAbsPath(name));
        renderManager.setResourceID(resourceId);
        DressingDataManager.a(HeadManager.GetHeadStrs(animation));
        applyRenderScale(animation, surface, isHairColorEnabled);
        renderManager.clearAllMappedHeadStr();
        String[] headIDs = DressingDataManager.b();
        if (headIDs != null) {
            HeadManager.GetHeadIndexFromJson(animation.getExtra());
            HeadManager.GetHeadStrs(animation);

            List<String> colors = DressingDataManager.a(animation);

            for (int i = 0; i < headIDs.length; i++) {
                String headId = headIDs[i];
                Print.i("DressingActivity", "DressingActivity", "headStr " + headId);
                // Index i pairs head string i with entry i; a failure for one head is logged and
                // the rest still bind.
                if (i < colors.size()) {
                    try {
                        String colorStr = colors.get(i);
                        Print.i("DressingActivity", "DressingActivity", "headUID " + headId);
                        if (colorStr != null && colorStr.length() > 0) {
                            bindHead(colorStr, headId, surface, isHairColorEnabled);
                        } else {
                            bindHead(null, headId, surface, isHairColorEnabled);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        renderManager.configAnimation(isHairColorEnabled);
        final String SURFACE_NAME = getSurfaceName();
        Print.i("DressingActivity", "DressingActivity", "changeAnim     2");
        RenderThread.CreateInstance().reDraw(SURFACE_NAME, new OnRTListener() {

            @Override
            public void onRenderThread() {
                Print.i("DressingActivity", "DressingActivity", "changeAnim     3");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Print.i("DressingActivity", "DressingActivity", "changeAnim     4");
                        changeBodyView.setVisibility(View.VISIBLE);
                        // Once the live render has drawn, the placeholder bitmap is dropped and
                        // recycled.
                        renderBgView.setImageBitmap((Bitmap) null);
                        Bitmap image = DressingDataManager.e();
                        if (image != null && !image.isRecycled()) {
                            image.recycle();
                        }
                        renderBgView.setColor(true);
                    }
                });
            }
        });
    }

    /**
     * Scale is the larger of the two ratios, so the base area covers the surface and the excess is
     * split evenly. Example: a 1080x1920 surface with a 540x1000 base gives max(2.0, 1.92) = 2.0,
     * offx 0 and offy -(2000 - 1920) / 2 = -40. The values go to the render thread and are stored
     * on the view.
     */
    private void applyRenderScale(com.raltanor.mcc.Animation animation, ComicChangeBodyView surface, boolean isHairColorEnabled) {
        float baseWidth = isHairColorEnabled ? PositionConstanst.d : PositionConstanst.b;
        float baseHeight = isHairColorEnabled ? PositionConstanst.e : PositionConstanst.c;
        float surfaceWidth = surface.getWidth();
        float surfaceHeight = surface.getHeight();
        float scale = Math.max(surfaceWidth / baseWidth, surfaceHeight / baseHeight);
        final String SURFACE_NAME = getSurfaceName();
        RenderThread.CreateInstance().setGlobalMatrixScale(SURFACE_NAME, scale, scale);
        float offx = -((baseWidth * scale - surfaceWidth) / 2.0F);
        float offy = -((baseHeight * scale - surfaceHeight) / 2.0F);
        RenderThread.CreateInstance().setGlobalMatrixOffset(SURFACE_NAME, offx, offy);
        surface.setRenderScale(scale);
        surface.a(offx, offy);
    }

    /**
     * Same cover-fit math as applyRenderScale, applied to the background's image matrix so the
     * image lines up with the render.
     */
    private void fitBackground(RenderBgView surface, boolean isHairColorEnabled) {
        float baseWidth = isHairColorEnabled ? PositionConstanst.d : PositionConstanst.b;
        float baseHeight = isHairColorEnabled ? PositionConstanst.e : PositionConstanst.c;
        float surfaceWidth = surface.getWidth();
        float surfaceHeight = surface.getHeight();
        float scale = Math.max(surfaceWidth / baseWidth, surfaceHeight / baseHeight);
        surface.b.reset();
        surface.b.postScale(scale, scale);
        float offx = -((baseWidth * scale - surfaceWidth) / 2.0F);
        float offy = -((baseHeight * scale - surfaceHeight) / 2.0F);
        surface.b.postTranslate(offx, offy);
        surface.setImageMatrix(surface.b);
    }

    protected void redrawRender() {
        RenderThread.CreateInstance().reDraw(getSurfaceName(), null);
    }

    /**
     * Copies the render manager's current matrices for headStr into the head's transform map,
     * marks the edits and saves all heads. Throws RuntimeException when headStr maps to no uid.
     */
    private void saveHeadTransforms(String headStr) {
        Map<String, Matrix> trans = renderManager.getTransMaps(headStr);
        String uid = renderManager.getHeadUIDByHeadStr(headStr);
        if (uid == null)
            throw new RuntimeException("Not mapped head id!");
        HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(uid);
        // Cleared first, so a removed part leaves no old matrix behind.
        head.mcgetTransMap4CurrectHeadType().clear();
        head.mcgetTransMap4CurrectHeadType().putAll(MatrixObject.CreateObjectMap(trans));
        headInfoDirty = true;
        HeadManager.getInstance().saveHeadInfos();
    }

    /**
     * 加载模型：
     * 第一步：HeadManager根据HeadUID加载HeadInfoBean
     * 第二步：设置模型资源以及transmatrix
     */
    public void bindHead(String headUID, String headStr, ComicChangeBodyView surface, boolean isHairColorEnabled) {
        // A null headUID loads the default head's attachments under that head string. A head that
        // is already loaded is only remapped to this string, and the rest is skipped.
        if (headUID == null) {
            renderManager.setHeadSrc(null, headUID, headStr);
            renderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), headUID,
                    isHairColorEnabled);
        } else {
            if (renderManager.isHeadLoaded(headUID)) {
                renderManager.replaceLoadedHead(headUID, headStr);
                return;
            }
            FaceStoreItem resource = HeadManager.getInstance().getFaceItem(headUID);

            HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(headUID);
            renderManager.setHeadSrc(resource, headUID, headStr);
            Map<String, Matrix> dict = MatrixObject.CreateMap(head.mcgetTransMap4CurrectHeadType());

            // Saved transforms are applied only if any exist, leaving the renderer's defaults
            // otherwise.
            if (!dict.isEmpty())
                renderManager.setHeadTrans(dict, headUID);
            // changeBodyView learns which positioned parts the head has, from GetHasPos.
            changeBodyView.a(headStr, HeadManager.GetHasPos(head.attachmentMap));
            renderManager.setHeadAttachmentsWithPath(head.attachmentMap, headUID, isHairColorEnabled);
        }
    }

    //添加头型配件
    public void applyAttachment(final boolean isHairColorEnabled, final boolean redraw, final String key,
                                final String src, final boolean isBuildin) {

        // All the work runs on the render thread. For hair, glasses and expression, transforms are
        // saved first when changeBodyView.a(key) returns true. Then the attachment is updated, the
        // surface redrawn and the transforms saved again, so the stored matrices match the new
        // part.
        RenderThread.CreateInstance().onRT(new OnRTListener() {

            @Override
            public void onRenderThread() {
                if (key == "hair") {
                    String head = changeBodyView.getSelectHead();
                    if (head != null)
                        if (changeBodyView.a("hair")) {
                            saveHeadTransforms(head);
                        }
                }
                if (key == "glasses") {
                    String head = changeBodyView.getSelectHead();
                    if (head != null)
                        if (changeBodyView.a("glasses")) {
                            saveHeadTransforms(head);
                        }
                }
                if (key == "expression") {
                    String head = changeBodyView.getSelectHead();
                    if (head != null)
                        if (changeBodyView.a("expression")) {
                            saveHeadTransforms(head);
                        }
                }
                updateAttachment(isHairColorEnabled, redraw, key, src, isBuildin);
                /**
                 * 索引改变，重画
                 */
                redrawRender();
                String head = changeBodyView.getSelectHead();
                saveHeadTransforms(head);
                // renderDirty makes exitActivity rebuild the icons.
                renderDirty = true;
                DressingDataManager.a(renderManager, isHairColorEnabled);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        changeBodyView.d(key);
                    }
                });
            }
        });
    }

    /**
     * Writes one attachment into the selected head and the renderer. Without a selection it uses
     * the first entry of DressingDataManager.b(), or "0" if that is null; an unmapped string
     * throws. A null src removes the key from attachmentMap and its matrix, then checks the
     * remaining matrices against head.adapterScale.
     */
    private void updateAttachment(boolean isHairColorEnabled, boolean redraw, String key, String src,
                                  boolean isBuildin) {
        String headStr = changeBodyView.getSelectHead();
        if (headStr == null) {
            if (DressingDataManager.b() != null)
                headStr = DressingDataManager.b()[0];
            else
                headStr = "0";
        }
        String uid = renderManager.getHeadUIDByHeadStr(headStr);
        if (uid == null)
            throw new RuntimeException("Not mapped head id!");
        HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(uid);
        if (src == null) {
            head.attachmentMap.remove(key);
            Map<String, Matrix> matrixMap = renderManager.getTransMaps(headStr);
            if (matrixMap != null) {
                // Removal and the check run while holding the map's own lock, so any code that
                // locks the same map sees both as one step.
                synchronized (matrixMap) {
                    matrixMap.remove(key);
                    RenderManager.checkAllTrans(matrixMap, head, head.adapterScale);
                }
            }
        } else {
            head.attachmentMap.put(key, src);
        }
        renderManager.changeAttachment(key, src, headStr, true);
        changeBodyView.a(headStr, HeadManager.GetHasPos(head.attachmentMap));
        // The cached icon is cleared with null so it is rebuilt later; then the edits are flagged
        // and the heads saved.
        HeadManager.getInstance().saveHeadIcon(uid, null);
        headInfoDirty = true;
        HeadManager.getInstance().saveHeadInfos();
        // A zero move, a relink and a tint refresh follow, so the new part is positioned and
        // colored.
        renderManager.postMove(key, 0.0F, 0.0F, headStr);
        renderManager.relinkHeads(isHairColorEnabled);
        renderManager.updateTint();
    }

    //应用发色
    public void applyHairColor(HeadInfoBean headInfo, final int color) {
        // Marks the color as pending and reloads lastResId with the dialog; applyResources then
        // applies the matching variant and commits the color. Example: color 3 on the recommended
        // tab reloads -1001, finds the head's hair group in color 3 and applies it through
        // hairListener.
        hairColorPending = true;
        pendingHairColorId = color;
        loadResources(headInfo, lastResId, true);
    }

    /**
     * Ignored when hairColorEnabled is false. Otherwise the color is saved and the surface redrawn
     * on the render thread, then the skin highlight and the list are refreshed on the UI thread.
     */
    public void applySkinColor(final int color) {
        if (!hairColorEnabled) {
            return;
        }
        RenderThread.CreateInstance().onRT(new OnRTListener() {

            @Override
            public void onRenderThread() {
                saveSkinColor(getSelectedHeadUid(), color);

                /**
                 * 索引改变，重画
                 */
                DressingDataManager.a(true);
                redrawRender();
                renderDirty = true;
                DressingDataManager.a(renderManager, hairColorEnabled);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        changeBodyView.d("skin");
                        if (dressingAdapter != null) {
                            dressingAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Saves the color, flags the edits and clears the cached icon, then refreshes the tint before
     * relinking the heads.
     */
    private void saveSkinColor(String uid, int skinColor) {
        HeadManager.getInstance().saveSkinColor(uid, skinColor);
        HeadManager.getInstance().getHeadInfoByID(uid);
        headInfoDirty = true;
        HeadManager.getInstance().saveHeadIcon(uid, null);
        renderManager.updateTint();
        renderManager.relinkHeads(hairColorEnabled);
    }


    /*
     * 准备工作渲染
     * resPath 骨骼路径
     * fromAsset 骨骼来源 = Asset
     * isHairColorEnabled 骨骼渲染发色
     * attPath 选中的头像ID
     */
    private boolean prepareWorkingRender(String resPath, boolean fromAsset, boolean isHairColorEnabled, String attPath) {
        // Loads an animation into cacheRenderManager and binds the single head attPath to every
        // head joint it declares; a failure on one joint is logged and skipped. Always returns
        // true.
        com.raltanor.mcc.Animation animation = fromAsset ? cacheRenderManager.setAnimationResAsset(resPath) : cacheRenderManager.setAnimationResAbsPath(resPath);
        // 取动画中配置的Head的关节
        String[] arrayOfHeadStr = HeadManager.GetHeadStrs(animation);
        cacheRenderManager.clearAllMappedHeadStr();
        for (int i = 0; i < arrayOfHeadStr.length; i++) {
            String arrayOfHeadStr_i = arrayOfHeadStr[i];
            try {
                bindWorkingHead(attPath, arrayOfHeadStr_i, isHairColorEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cacheRenderManager.configAnimation(isHairColorEnabled);
        return true;
    }

    /**
     * Same steps as bindHead, but on cacheRenderManager and without updating changeBodyView.
     */
    private void bindWorkingHead(String headUID, String headStr, boolean isHairColorEnabled) {
        if (headUID == null) {
            cacheRenderManager.setHeadSrc(null, headUID, headStr);
            cacheRenderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(),
                    headUID, isHairColorEnabled);
        } else {
            if (cacheRenderManager.isHeadLoaded(headUID)) {
                cacheRenderManager.replaceLoadedHead(headUID, headStr);
                return;
            }
            FaceStoreItem resource = HeadManager.getInstance().getFaceItem(headUID);
            HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(headUID);
            cacheRenderManager.setHeadSrc(resource, headUID, headStr);
            Map<String, Matrix> dict = MatrixObject.CreateMap(head.mcgetTransMap4CurrectHeadType());
            if (!dict.isEmpty())
                cacheRenderManager.setHeadTrans(dict, headUID);
            cacheRenderManager.setHeadAttachmentsWithPath(head.attachmentMap, headUID, isHairColorEnabled);
        }
    }


    /**
     * Gets a SurfaceTexture with its size and starts rendering on it. On the render thread it sets
     * hairColorEnabled and runs changeAnimation; on the UI thread it picks the head the way
     * getSelectedHeadUid does. Only while initialized is false does it hide the gallery, set up
     * the title view, show the dialog and open the skin tab. It reapplies a saved scale every
     * time.
     */
    @Override
    public void a(ComicChangeBodyView view, SurfaceTexture surface, int width, int height) {
        if (exiting)
            return;
        Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     1");
        final String SURFACE_NAME = getSurfaceName();
        RenderThread.CreateInstance().initRender(SURFACE_NAME, surface, width, height, new OnRTListener() {

            @Override
            public void onRenderThread() {
                Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     2");
                setHairColorEnabled(DressingDataManager.d());
                changeAnimation(DressingDataManager.h(), DressingDataManager.i(), DressingDataManager.g(), changeBodyView,
                        DressingDataManager.d());
                Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     3");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     4");
                        String selected = DressingDataManager.a();
                        String[] headList = DressingDataManager.b();
                        if (selected == null && headList != null) {
                            long latest = Long.MIN_VALUE;
                            for (String head : headList) {
                                if (head != null) {
                                    String uid = renderManager.getHeadUIDByHeadStr(head);
                                    HeadInfoBean info = HeadManager.getInstance().getHeadInfoByID(uid);
                                    if (info != null && info.createTime > latest) {
                                        latest = info.createTime;
                                        selected = head;
                                    }
                                }
                            }
                        }
                        if (selected == null && headList != null && headList.length > 0) {
                            selected = headList[0];
                        }
                        // The callback can run again for a new surface, but the setup below runs
                        // only until initialized is set.
                        if (initialized) {
                            return;
                        }
                        pageReady = true;
                        if (selected != null) {
                            final String uid = renderManager.getHeadUIDByHeadStr(selected);
                            if (uid != null) {
                                final HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(uid);
                                loadHeadPhoto(head.getSaveheadPhotoPath());
                                resetMenuBackgrounds();
                                changeBodyView.setSelectHead(selected);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) galleryLayout.getLayoutParams();
                                // Subtracting galleryOffset makes isGalleryShown false, so
                                // selectSkin's refreshGalleryState opens the gallery with
                                // showGallery.
                                layoutParams.bottomMargin -= galleryOffset;
                                galleryLayout.setLayoutParams(layoutParams);
                                galleryLayout.setVisibility(View.VISIBLE);
                                classTitleView.a(new ClassTitleView.ClassTitleViewListener() {
                                    @Override
                                    public void a(int id, ClassTitleBean classTitleBean) {
                                        // When classTitleBean.d is set, the tab's tip mark is
                                        // updated before the class loads.
                                        if (classTitleBean.d) {
                                            updateTipsMark(classTitleBean.a, true);
                                        }
                                        if (selType == 1)
                                            FBEvent.logEvent(FBEventTypes.FaceEdit_HairStyle_Category, new String[]{String.valueOf(classTitleBean.a)});

                                        // A tab tap loads that class for the selected head; with
                                        // no selection nothing loads.
                                        String selected = DressingDataManager.a();

                                        if (selected != null) {
                                            final String uid = renderManager.getHeadUIDByHeadStr(selected);
                                            final HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(uid);
                                            if (headInfoBean != null)
                                                loadResources(headInfoBean, classTitleBean.a, true);
                                        }
                                    }

                                    @Override
                                    public void a() {
                                        UIUtil.getInstance().dismissDialog();
                                        String selected = DressingDataManager.a();

                                        if (selected != null) {
                                            final String uid = renderManager.getHeadUIDByHeadStr(selected);
                                            final HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(uid);
                                            pendingHeadStr = selected;
                                            setupGallery(head);
                                        } else {
                                            String myID = getSelectedHeadUid();
                                            if (myID != null) {
                                                final HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(myID);
                                                if (head != null) {
                                                    pendingHeadStr = selected;
                                                    loadHeadPhoto(head.getSaveheadPhotoPath());
                                                    setupGallery(head);
                                                }
                                            }
                                        }


                                        // Set only after the first data callback; menu clicks and
                                        // onResume redraws wait for it.
                                        initialized = true;
                                    }

                                });
                                UIUtil.getInstance().showLoadingWithText(DressingActivity.this, DressingActivity.this.self.getResources().getString(R.string.dressing_loading), null);
                                // The first tab shown is skin, with hasAge true so the gallery
                                // opens.
                                selectSkin(head, true);
                                Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     5");
                            }
                        }
                    }
                });
            }
        });
        // The scale stored by applyRenderScale is sent again for this surface; 0 means no scale
        // has been stored yet.
        if (changeBodyView.getRenderScale() != 0.0F) {
            RenderThread.CreateInstance().setGlobalMatrixScale(SURFACE_NAME, changeBodyView.getRenderScale(),
                    changeBodyView.getRenderScale());
            RenderThread.CreateInstance().setGlobalMatrixOffset(SURFACE_NAME, changeBodyView.getRenderDx(),
                    changeBodyView.getRenderDy());
        }
        Print.i("DressingActivity", "DressingActivity", "onCBViewAvailable     6");
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public void b(String oldHead) {

    }

    @Override
    public void c(String selectHead) {

    }

    @Override
    public void b() {
        redrawRender();
    }

    @Override
    public String[] c() {
        return DressingDataManager.b();
    }

    /**
     * An unmapped head string passes null to changeBodyView.c and stops. Otherwise, if a head is
     * selected nothing more happens; if none is, an open gallery is closed.
     */
    @Override
    public void a(String headStr, float offx, float offy, MotionEvent event) {
        String uid = renderManager.getHeadUIDByHeadStr(headStr);
        if (uid == null) {
            changeBodyView.c(null);
            return;
        }
        String selectedHeadStr = DressingDataManager.a();
        if (selectedHeadStr != null)
            return;
        if (isGalleryShown())
            hideGallery();
    }

    /**
     * Head taps: a head already selected before is ignored. With the gallery open, tapping the
     * selected head closes it and stops, moving the menu if it is open, while other heads close it
     * and go on. The selected head shows the menu, and a new head clears the pending color, loads
     * its photo and shows the menu. Empty space closes the gallery or the menu, or reopens the
     * last part.
     */
    @Override
    public void a(String selectHead, boolean isSelectedBefore, MotionEvent event) {
        if (renderManager == null)
            return;
        EventManager.instance.logEvent(EventTypes.FaceEdit_Click_Head);

        if (selectHead != null) {
            if (isSelectedBefore)
                return;
            String uid = renderManager.getHeadUIDByHeadStr(selectHead);
            if (uid == null)
                return;
            HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(uid);
            if (headInfo == null)
                return;
            if (isGalleryShown()) {
                String selection = DressingDataManager.a();
                if (selection != null && selection.equals(selectHead)) {
                    hideGallery();
                    if (menuLayout.getVisibility() == View.VISIBLE)
                        showMenuAt(headInfo, event.getX(), event.getY());
                    return;
                } else {
                    hideGallery();
                }
            }
            String selection = DressingDataManager.a();
            if (selection != null && selection.equals(selectHead)) {
                showMenuAt(headInfo, event.getX(), event.getY());
                return;
            }
            // The pending hair-color state belongs to the previous head, so it is cleared before
            // switching.
            selectedHairColor = null;
            hairColorPending = false;
            loadHeadPhoto(headInfo.getSaveheadPhotoPath());
            showMenuAt(headInfo, event.getX(), event.getY());

        } else {
            if (isSelectedBefore)
                return;
            if (isGalleryShown())
                hideGallery();
            else if (menuLayout.getVisibility() == View.VISIBLE) {
                DressingDataManager.a((String) null);
                menuLayout.setVisibility(View.INVISIBLE);
            } else {

                if (pendingHeadStr != null && changeBodyView != null) {
                    changeBodyView.setSelectHead(pendingHeadStr);
                    String uid = renderManager.getHeadUIDByHeadStr(pendingHeadStr);
                    if (uid != null) {
                        HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(uid);
                        if (head != null) {
                            int type = getSelType();
                            // setSelType with the same type highlights its button again, since
                            // hideGallery reset all of them.
                            setSelType(type);
                            String part = "hair";
                            switch (type) {
                                case -3:
                                    part = "skin";
                                    break;
                                case 2:
                                    part = "face";
                                    break;
                                case 1:
                                    part = "hair";
                                    break;
                                case 18:
                                    part = "eyes";
                                    break;
                                case 17:
                                    part = "expression";
                                    break;
                                case 12:
                                    part = "glasses";
                                    break;
                                case 16:
                                    part = "earring";
                                    break;
                                case 11:
                                    part = "eyebows";
                                    break;
                                case 10:
                                    part = "beard";
                                    break;
                                case 15:
                                    part = "accessories";
                                    break;
                                default:
                                    break;
                            }
                            changeBodyView.d(part);
                            showGallery();
                        }
                    }
                } else {
                    // With no bound head string, the head from getSelectedHeadUid is opened on the
                    // face tab.
                    String myID = getSelectedHeadUid();
                    if (myID != null) {
                        HeadInfoBean head = null;
                        if (Util.n) {
                            head = HeadManager.getInstance().getHeadInfoByID(myID);
                        } else {
                            head = HeadManager.getInstance().getHeadInfoByID(myID);
                        }
                        if (head != null) {
                            pendingHeadStr = selectHead;

                            loadHeadPhoto(head.getSaveheadPhotoPath());
                            setupGallery(head);

                            selectFace(head, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the transforms of a mapped head, marks the change and clears its cached icon; unmapped
     * strings are ignored.
     */
    @Override
    public void a(String headStr) {
        String uid = renderManager.getHeadUIDByHeadStr(headStr);
        if (uid == null)
            headStr = null;
        if (headStr != null) {
            saveHeadTransforms(headStr);
            renderDirty = true;
            DressingDataManager.a(true);
            HeadManager.getInstance().saveHeadIcon(uid, null);
        }
    }

    /**
     * Passes the render manager to DressingDataManager.a only when something has changed; f()
     * below does the same.
     */
    @Override
    public void e() {
        if (renderDirty)
            DressingDataManager.a(renderManager, hairColorEnabled);
    }

    @Override
    public void f() {
        if (renderDirty)
            DressingDataManager.a(renderManager, hairColorEnabled);

    }

    /**
     * Like a(String), but runs only when scale is true, and also passes the render manager to
     * DressingDataManager.a.
     */
    @Override
    public void a(String headStr, boolean scale) {
        if (renderManager == null)
            return;
        String uid = renderManager.getHeadUIDByHeadStr(headStr);
        if (uid == null)
            headStr = null;
        if (headStr != null && scale) {
            saveHeadTransforms(headStr);
            renderDirty = true;
            DressingDataManager.a(renderManager, hairColorEnabled);
            DressingDataManager.a(true);
            HeadManager.getInstance().saveHeadIcon(uid, null);
        }
    }

    /**
     * Closes the popup menu if it is open.
     */
    @Override
    public void d() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.INVISIBLE);
            DressingDataManager.a((String) null);
        }
    }

    /**
     * Removes a part by calling its listener with a null parent, which is the removal path of
     * DressingOnItemClickListener.onItemClick. "face" and "cheek" both go to cheekListener, which,
     * like hairListener, never removes anything.
     */
    @Override
    public void a(String head, String part) {
        try {
            if (part.equals("beard"))
                beardListener.onItemClick(null, null, 0, 0L);
            else if (part.equals("earring"))
                earringListener.onItemClick(null, null, 0, 0L);
            else if (part.equals("expression"))
                expressionListener.onItemClick(null, null, 0, 0L);
            else if (part.equals("eyebows"))
                eyebrowsListener.onItemClick(null, null, 0, 0L);
            else if (part.equals("cheek"))
                cheekListener.onItemClick(null, null, 0, 0L);
            else if (part.equals("face"))
                cheekListener.onItemClick(null, null, 0, 0L);
            else if (part.equals("glasses"))
                glassesListener.onItemClick(null, null, 0, 0L);
            else if (part.equals("eyes"))
                pupilListener.onItemClick(null, null, 0, 0L);
            else if (part.equals("hair"))
                hairListener.onItemClick(null, null, 0, 0L);
            else if (part.equals("accessories"))
                accessoriesListener.onItemClick(null, null, 0, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the zoom readout. Example: scale 1.6 shows "160%" and, with zoomBarWidth 300, puts
     * the knob at 300 * 0.6 / 1.2 = 150px. The pending hide is removed and posted again, so the
     * controls disappear 3s after the last call.
     */
    @Override
    public void a(float scale) {
        String percent = String.format("%d%%", Integer.valueOf(Math.round(100.0F * scale)));
        zoomPercentText.setText(percent);
        int offset = (int) (zoomBarWidth * ((scale - 1.0F) / 1.2F));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomButton.getLayoutParams();
        params.leftMargin = offset;
        zoomButton.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) zoomLineLeft.getLayoutParams();
        params.rightMargin = -offset;
        zoomLineLeft.setLayoutParams(params);
        zoomLayout.setVisibility(View.VISIBLE);
        zoomControl.setVisibility(View.VISIBLE);
        zoomLayout.removeCallbacks(hideZoomTask);
        zoomLayout.postDelayed(hideZoomTask, 3000L);
    }

    /**
     * Hides both zoom views; a(float) posts it with a 3s delay.
     */
    Runnable hideZoomTask = new Runnable() {

        @Override
        public void run() {
            zoomLayout.setVisibility(View.INVISIBLE);
            zoomControl.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * 生成颜色圆形图标
     */
    public Bitmap createColorIcon(String rgb, int dp, int color) {
        // Returns null for a null or empty rgb. Otherwise it makes a dp-by-dp bitmap filled with
        // color and draws a circle in rgb (hex without '#') inset by a 1dp border. Example: dp 80
        // with a 2px border gives center 40 and radius 39; integer division drops halves.
        Bitmap bitmap;
        if (rgb != null && rgb.length() > 0) {
            int border = com.raltanor.utils.Util.dip2px(self, 1.0F);
            bitmap = Bitmap.createBitmap(dp, dp, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.parseColor("#" + rgb));
            float center = dp / 2;
            canvas.drawCircle(center, center, (dp - border) / 2, paint);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 生成颜色按钮icon方法
     */
    public Bitmap createHairColorIcon(String rgb, int dp, int color) {
        // The bitmap is as wide as the makeup_haircolor_icon drawable and square, filled with
        // color, with an rgb circle of radius (width - 40) / 2 drawn under the drawable. Example:
        // width 120 gives center 60 and radius 40. The decoded drawable is recycled either way,
        // and an empty rgb returns null.
        Bitmap defaultBufp = BitmapFactory.decodeResource(this.getResources(), R.drawable.makeup_haircolor_icon);
        int Width = defaultBufp.getWidth();
        defaultBufp.getHeight();
        Bitmap bitmap = null;
        if (rgb != null && rgb.length() > 0) {
            bitmap = Bitmap.createBitmap(Width, Width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.parseColor("#" + rgb));
            float center = Width / 2;
            Width -= 40;
            canvas.drawCircle(center, center, Width / 2, paint);
            canvas.drawBitmap(defaultBufp, 0.0F, 0.0F, paint);
        }
        defaultBufp.recycle();
        return bitmap;
    }

    interface OnIconUpdatedCallback {
        void onIconUpdated();
    }

    /*选中feature后刷新颜色选择界面*/
    private void refreshHairColorButton(boolean changeIcon, boolean force) {
        // Does nothing unless hairColorEnabled is true. The color manager is set to the head's
        // hairColorID, or 0 without a head; then the button background is rebuilt from the
        // manager's color string and the color list updated.
        if (!hairColorEnabled) {
            return;
        }
        HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUid());
        if (head == null)
            HairColorManager.a().b(0);
        else
            HairColorManager.a().b(head.hairColorID);
        String colorStr = HairColorManager.a().c();
        // setBackgroundDrawable is used below API 16 and setBackground from 16 on.
        if (Build.VERSION.SDK_INT < 16) {
            hairColorButton.setBackgroundDrawable(new BitmapDrawable(getResources(), createHairColorIcon(colorStr, com.raltanor.utils.Util.dip2px(this, 40.0F), 0)));
        } else {
            hairColorButton.setBackground(new BitmapDrawable(getResources(), createHairColorIcon(colorStr, com.raltanor.utils.Util.dip2px(this, 40.0F), 0)));
        }
        hairSelectAdapter.a(HairColorManager.a().b(), HairColorManager.a().d());
    }

    /**
     * Highlights the part button for selType after resetting all of them; 0 and 2 both highlight
     * face. For any part other than hair the hair-color button is refreshed, and the field is
     * assigned last.
     */
    public void setSelType(int selType) {
        try {
            resetMenuBackgrounds();
            Print.d("tips", "tipssetCurrentSelType", "" + selType);
            switch (selType) {
                case 0:
                case 2:
                    faceBtn.setImageResource(R.drawable.dressing_type_face_click);
                    break;
                case 1:
                    hairBtn.setImageResource(R.drawable.dressing_type_hair_click);
                    break;
                case 12:
                    glassesBtn.setImageResource(R.drawable.dressing_type_glasses_click);
                    break;
                case 18:
                    pupilBtn.setImageResource(R.drawable.makeup_eyemakeup_click);
                    break;
                case 11:
                    eyebrowsBtn.setImageResource(R.drawable.dressing_type_eyebrow_click);
                    break;
                case 16:
                    earringBtn.setImageResource(R.drawable.dressing_type_earing_click);
                    break;
                case 15:
                    accessoriesBtn.setImageResource(R.drawable.dressing_type_hairaccessory_click);
                    break;
                case 17:
                    expressionBtn.setImageResource(R.drawable.dressing_type_expression_click);
                    break;
                case 10:
                    beardBtn.setImageResource(R.drawable.dressing_type_beard_click);
                    break;
                case -3:
                    skinBtn.setImageResource(R.drawable.makeup_skincolor_click);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selType != 1) {
            refreshHairColorButton(false, false);
        }
        this.selType = selType;
    }

    /**
     * Stores the preference flag, so the skin red point stays hidden on later launches.
     */
    private void selectSkin(HeadInfoBean head, boolean hasAge) {
        SharedPreferencesManager.getInstance().putBoolean("dress_skin_new_tip_3_1_0", true);
        this.setSelType(-3);
        this.setupGallery(head);
        changeBodyView.d("skin");
        refreshGalleryState(hasAge);
    }

    /**
     * Logs a confirm event whose payload is {headStr: head JSON, ...} for each head string, with
     * the trailing comma dropped, and keeps the last head in currentHeadInfo. An exception only
     * skips the event; exitActivity runs in every case.
     */
    private void confirmEdit() {
        try {
            HeadInfoBean lastHead = null;
            String[] headStrs = DressingDataManager.b();
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (String headStr : headStrs) {
                String head = renderManager.getHeadUIDByHeadStr(headStr);
                HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(head);
                lastHead = headInfoBean;
                sb.append(com.raltanor.utils.Util.toJSONString(headStr));
                sb.append(":");
                sb.append(HeadManagerUtil.getHeadInfoJson(headInfoBean));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append("}");
            currentHeadInfo = lastHead;
            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Confirm, "Emoticon", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        exitActivity();
    }

    /*
     * 头像
     */
    HeadInfoBean currentHeadInfo;


    /**
     * Per-part listeners: the first constructor argument is the partTag used for rendering and
     * also the attachmentMap key these methods read and write.
     */
    private DressingOnItemClickListener glassesListener = new DressingOnItemClickListener("glasses", "comic_beauty_glasses_id") {
        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("glasses");
        }

        @Override
        public void setPartResource(HeadInfoBean headInfo, String resID) {
            headInfo.attachmentMap.put("glasses", resID);
        }
    };

    private DressingOnItemClickListener pupilListener = new DressingOnItemClickListener("eyes", "comic_beauty_pupil_id") {
        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("eyes");
        }

        @Override
        public void setPartResource(HeadInfoBean headInfo, String resID) {
            headInfo.attachmentMap.put("eyes", resID);
        }
    };

    private DressingOnItemClickListener earringListener = new DressingOnItemClickListener("earring", "comic_beauty_earring_id") {
        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("earring");
        }

        @Override
        public void setPartResource(HeadInfoBean headInfo, String resID) {
            headInfo.attachmentMap.put("earring", resID);
        }
    };

    private DressingOnItemClickListener accessoriesListener = new DressingOnItemClickListener("accessories", "comic_beauty_hair_accessorie_id") {
        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("accessories");
        }

        @Override
        public void setPartResource(HeadInfoBean headInfo, String resID) {
            headInfo.attachmentMap.put("accessories", resID);
        }
    };

    private DressingOnItemClickListener eyebrowsListener = new DressingOnItemClickListener("eyebows", "comic_beauty_eyebows_id") {
        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("eyebows");
        }

        @Override
        public void setPartResource(HeadInfoBean headInfo, String resID) {
            headInfo.attachmentMap.put("eyebows", resID);
        }
    };

    /**
     * Face edits are stored under "cheek"; onItemClick never removes this part.
     */
    private DressingOnItemClickListener cheekListener = new DressingOnItemClickListener("cheek", "comic_beauty_face_id") {
        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("cheek");
        }

        @Override
        public void setPartResource(HeadInfoBean headInfo, String resID) {
            headInfo.attachmentMap.put("cheek", resID);
        }

    };

    private DressingOnItemClickListener beardListener = new DressingOnItemClickListener("beard", "comic_beauty_beard_id") {
        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("beard");
        }

        @Override
        public void setPartResource(HeadInfoBean headInfo, String resID) {
            headInfo.attachmentMap.put("beard", resID);
        }
    };

    /**
     * Besides gallery clicks, applyResources calls hairListener to apply a pending color or an
     * outdated hair item.
     */
    private DressingOnItemClickListener hairListener = new DressingOnItemClickListener("hair", "comic_beauty_hair_id") {
        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("hair");
        }

        @Override
        public void setPartResource(HeadInfoBean headInfo, String resID) {
            headInfo.attachmentMap.put("hair", resID);
        }
    };

    private DressingOnItemClickListener expressionListener = new DressingOnItemClickListener("expression", "comic_beauty_expression") {
        @Override
        public String getCurrentResId() {
            return headInfo.attachmentMap.get("expression");
        }

        @Override
        public void setPartResource(HeadInfoBean headInfo, String resID) {
            headInfo.attachmentMap.put("expression", resID);
        }
    };
    private boolean exiting = false;
    private boolean pageReady;
    private int lastClick = 0;

    /**
     * Name of the on-screen surface used for every RenderThread call in this class; the cache
     * manager uses "CACHE_SURFACE_DRESSING" instead.
     */
    private String getSurfaceName() {
        return "CHANGE_BODY_SURFACE_EMOTICON";
    }

    public enum DressingActivityType {
        COMIC,
        EMOTICON,
        ROLE_MANAGER,
        ECOMMERCE
    }

}
