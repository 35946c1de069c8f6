package net.telrevan.aimee.emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity;
import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.EmoticonsFragment;
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendAdapter;
import net.telrevan.aimee.emoticon.fragment.RandomCaricatureListFragment;
import net.telrevan.aimee.utils.Util;
import net.telrevan.facepp.FaceResult;
import net.telrevan.facepp.MFacePPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    private HeadInfoBean head;

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        RuntimeEnvironment.setQualifiers("w400dp-h1400dp");
        head = saveHead();
    }

    @Test
    public void stickersTabListsTheServersPacksRenderedWithTheSavedHead() throws Exception {
        MainHomeActivity home = openStickersTab();

        RecyclerView packs = recycler(page(home, EmoticonsFragment.class), R.id.recycler_view);
        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (UIEmoticonPackageWithEmoticon pack : ((SSRecommendAdapter) packs.getAdapter()).getList()) {
            names.add(pack.getUiEmoticonPackage().getPackName());
            for (UIEmoticonBean e : pack.getUiEmoticonBeans()) codes.add(e.getResourceCode());
        }
        assertEquals("[Hearts, Laughs]", names.toString());
        assertEquals("[E1001, E1002, E1004, E1005]", codes.toString());

        RecyclerView cards = recycler(page(home, RandomCaricatureListFragment.class), R.id.recycler_view);
        View cover = cards.findViewById(R.id.playgif);
        cover.performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(CartoonShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue("the rendered picture", new File(share.getStringExtra("showpath")).length() > 0);
        assertTrue("rendered with the saved head", RenderManager.Instance("CACHE_SURFACE_ID").isHeadLoaded(head.headUID));
    }

    @Test
    public void searchingAKeywordFromTheStickersTabGivesTheMatchingItems() throws Exception {
        MainHomeActivity home = openStickersTab();
        home.findViewById(R.id.toolbar).performClick();
        AppRunner.settle(500);
        EditText field = home.findViewById(R.id.homesearch_et);
        field.setText("love");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Activity search = Robolectric.buildActivity(EmoticonSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppRunner.settle(3000);
        RecyclerView results = recycler(search.findViewById(R.id.viewpager), R.id.recycler_view);
        Set<String> codes = new TreeSet<>();
        for (UIRandomCaricatureBean bean : ReflectionHelpers.<List<UIRandomCaricatureBean>>getField(results.getAdapter(), "list")) {
            codes.add(bean.getResourceCode());
        }
        assertEquals("[C2005, E1001, E1002, E1003]", codes.toString());
    }

    /** Starts the home screen and selects the stickers tab, as the user does. */
    private static MainHomeActivity openStickersTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        AppRunner.settle(500);
        ((BottomNavigationView) home.findViewById(R.id.bottomView)).setSelectedItemId(R.id.nav_main_mop);
        AppRunner.settle(4000);
        return home;
    }

    /** The view of the tab's page of the given class; for the emoticon packs, their first (recommended) page. */
    private static View page(MainHomeActivity home, Class<? extends Fragment> cls) {
        for (Fragment f : home.getEmoticonScrollingFragment().getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                ViewPager inner = f.getView().findViewById(R.id.viewPager);
                return inner != null ? inner.getChildAt(0) : f.getView();
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    private static RecyclerView recycler(View page, int id) {
        return page.findViewById(id);
    }

    /** A head made as the dressing screen makes one: a photo, the face found in it, the app's head store. */
    private static HeadInfoBean saveHead() throws Exception {
        Bitmap photo = Bitmap.createBitmap(680, 680, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 180, 150));
        canvas.drawCircle(340, 340, 200, paint);
        FaceResult face = MFacePPUtil.detectFace(photo);
        Util.saveBitmap(face.bitmap, "multy", "test_head");
        HeadInfoBean head = new HeadInfoBean();
        head.setSaveheadPhotoName("test_head");
        head.setSaveheadPhotoPath(Util.rootDirPath + "multy/test_head");
        head.setSavePicName("test_pic");
        head.setEyeMouthPos(face.keyPoints);
        List<CPoint> points = new ArrayList<>();
        for (int i = 0; i + 1 < face.landmarks39.length; i += 2) {
            CPoint p = new CPoint();
            p.x = face.landmarks39[i];
            p.y = face.landmarks39[i + 1];
            points.add(p);
        }
        head.setFaceKeyPoints(points);
        HeadManagerUtil.addHead(head, true, HeadTag.Emoticon);
        return head;
    }
}
