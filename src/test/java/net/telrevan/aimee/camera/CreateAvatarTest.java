package net.telrevan.aimee.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltanor.mcc.GLSurface;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.camera.activity.CameraActivity;
import net.telrevan.aimee.camera.util.UserSetCameraConfigInfo;
import net.telrevan.aimee.changebody.head.HeadInfo;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.dressing.listener.DressingDataManager;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.newdressinglikebbmoji.adapter.HairColorListAdapter;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIHairColor;
import net.telrevan.aimee.newdressinglikebbmoji.holder.ColorGridViewHolder;
import net.telrevan.aimee.newdressinglikebbmoji.holder.GridViewHolder;
import net.telrevan.aimee.start.activity.FirstActivity;
import net.telrevan.renderutils.SSRenderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateAvatarTest {

    @Test
    public void pickedPhotoBecomesAHeadThatIsDressedAndSaved() throws Exception {
        // The launcher screen caches the shipped dressing catalogue, as on a new install.
        AppRunner.startServer();
        Robolectric.buildActivity(FirstActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent dressingIntent = pickSelfie();
        ActivityController<NewDressingActivity> controller = Robolectric.buildActivity(NewDressingActivity.class, dressingIntent).setup();
        NewDressingActivity dressing = controller.get();
        // The host has no hardware renderer: the body view gets its surface as the system hands it over once drawn.
        TextureView body = dressing.findViewById(R.id.change_body_view);
        body.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 720);
        AppRunner.settle(2000);

        HeadInfoBean head = dressing.headInfo;
        assertSame(head, HeadManager.getInstance().getHeadInfoByID(head.headUID));
        // A head made from a selfie keeps the new style (type 2) when dressing opens.
        assertEquals(2, head.headType);
        assertTrue(new File(head.mcgetAttachementPathC4CurrectHeadType()).isFile());
        assertTrue(((ImageView) dressing.findViewById(R.id.iv_head)).getDrawable() instanceof BitmapDrawable);

        RecyclerView colors = dressing.findViewById(R.id.lv_haircolor);
        List<UIHairColor> colorList = ((HairColorListAdapter) colors.getAdapter()).getColors();
        String hair = head.attachmentMap.get("hair");
        int pick = 0;
        while (hair.endsWith(colorList.get(pick).getColorCode())) pick++;
        ((ColorGridViewHolder) colors.findViewHolderForAdapterPosition(pick)).colorView.performClick();
        AppRunner.settle(1000);
        String colour = colorList.get(pick).getColorCode();
        assertEquals(hair.substring(0, hair.length() - 2) + colour, head.attachmentMap.get("hair"));

        // Another hair style from the Hair tab keeps the new colour.
        String style = pickOtherHairStyle(dressing, hair.substring(0, hair.length() - 2));
        AppRunner.settle(1000);
        String dyed = style.substring(0, style.length() - 2) + colour;
        assertEquals(dyed, head.attachmentMap.get("hair"));
        assertFaceAndHairIcons(dressing);

        dressing.findViewById(R.id.tv_save).performClick();
        assertNotNull(next(dressing, MainHomeActivity.class, 10000));
        controller.pause().stop().destroy();

        HeadInfoBean saved = null;
        for (HeadInfoBean h : HeadManager.getInstance().doGetHeadInfos()) {
            if (h.headUID.equals(head.headUID)) saved = h;
        }
        assertEquals(dyed, saved.attachmentMap.get("hair"));
        assertEquals(256, BitmapFactory.decodeFile(saved.headIconPath).getWidth());
    }

    /** The head lists draw a saved head's icon through the render thread. */
    @Test
    public void savedHeadRendersItsIcon() throws Exception {
        pickSelfie();
        HeadInfoBean head = DressingDataManager.getHeadInfo();
        Application app = RuntimeEnvironment.getApplication();
        RenderManager.CreateInstance("CACHE_SURFACE_ID", app, MCRenderClientProvider.renderClientProvider);
        HeadInfo info = new HeadInfo(head);
        ImageView view = new ImageView(app);

        SSRenderUtil.INSTANCE.showHeadIcon(head.headUID, "avatar_rgba.dat", true, true, view, info);
        AppRunner.settle(1000);

        assertTrue(info.isIconLoaded());
        assertEquals(256, info.getHeadIcon().getWidth());
        assertSame(info.getHeadIcon(), ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertTrue(new File(head.headIconPath).isFile());
    }

    /** Two photos give two heads whose gender, age, skin and hair colour are read from each. */
    @Test
    public void twoPhotosGiveHeadsReadFromEach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(next(pick(portrait(app, "her.jpg", Color.rgb(230, 180, 150), Color.rgb(28, 20, 16), null)), NewDressingActivity.class, 20000));
        HeadInfoBean her = DressingDataManager.getHeadInfo();
        assertNotNull(next(pick(portrait(app, "him.jpg", Color.rgb(140, 96, 66), Color.rgb(176, 58, 46), Color.rgb(60, 40, 30))), NewDressingActivity.class, 20000));
        HeadInfoBean him = DressingDataManager.getHeadInfo();

        // gender (0 male, 1 female), the age sheet's age (1-5), skin colour id, hair colour id (1 black, 6 red)
        assertEquals("1 2 1 1", her.gender + " " + her.ageType + " " + her.skinColorID + " " + her.hairColorID);
        assertEquals("0 3 2 6", him.gender + " " + him.ageType + " " + him.skinColorID + " " + him.hairColorID);
    }

    /**
     * A blond photo gives a head that wears blond hair (colour code 07) and its face shape before any
     * item is tapped: their files are fetched, and its icon shows the hair in its colour over the head.
     */
    @Test
    public void aBlondPhotoGivesAHeadWearingBlondHairAndItsFaceShape() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(next(pick(portrait(app, "blond.jpg", Color.rgb(230, 180, 150), Color.rgb(240, 210, 90), null)), NewDressingActivity.class, 20000));
        HeadInfoBean head = DressingDataManager.getHeadInfo();
        assertEquals(5, head.hairColorID);
        assertTrue(head.attachmentMap.get("hair"), head.attachmentMap.get("hair").endsWith("07"));
        for (String part : new String[]{"cheek", "hair"}) {
            for (boolean colour : new boolean[]{false, true}) {
                assertNotNull(part, DataManager.Inst(app).getFileInfoById(app, HeadManager.getInstance().DRESSING_RES_PATH(), head.attachmentMap.get(part), false, colour));
            }
        }

        RenderManager.CreateInstance("CACHE_SURFACE_ID", app, MCRenderClientProvider.renderClientProvider);
        SSRenderUtil.INSTANCE.showHeadIcon(head.headUID, "avatar_rgba.dat", true, true, new ImageView(app), new HeadInfo(head));
        AppRunner.settle(1000);
        Bitmap icon = BitmapFactory.decodeFile(head.headIconPath);
        int top = 0;
        while (Color.alpha(icon.getPixel(icon.getWidth() / 2, top)) == 0) top++;
        // the shipped table's blond (e8c872), not the skin below it
        assertEquals(Integer.toHexString(icon.getPixel(icon.getWidth() / 2, top + 3)), 0xe8c872, icon.getPixel(icon.getWidth() / 2, top + 3) & 0xffffff);
    }

    /** The orientation check's photo opens the rotation dialog; Rotate turns the photo, OK keeps that turn. */
    @Test
    public void orientationCheckShowsTheRotationDialog() throws Exception {
        CameraActivity camera = camera();
        camera.findViewById(R.id.iv_camera_check).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.settle(2000);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());

        ViewGroup root = (ViewGroup) ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        float turn = root.getChildAt(0).getRotation();
        buttons.getChildAt(1).performClick();
        assertEquals((turn + 90) % 360, root.getChildAt(0).getRotation(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        buttons.getChildAt(2).performClick();
        assertFalse(tips.isShowing());
        UserSetCameraConfigInfo saved = new UserSetCameraConfigInfo();
        UserSetCameraConfigInfo.load(saved, camera.cameraId);
        assertEquals((int) root.getChildAt(0).getRotation(), saved.getPictureRotation(camera.cameraId));
    }

    /** A picture without a face is refused with the app's message, and no head is made. */
    @Test
    public void aPictureWithoutAFaceIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int heads = HeadManager.getInstance().getHeadInfos().size();
        Bitmap grey = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        pick(jpeg(app, grey, "grey.jpg"));
        AppRunner.settle(3000);

        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.community_notification_text);
        assertEquals(app.getString(R.string.avatar_recognition_fail), message.getText().toString());
        assertEquals(heads, HeadManager.getInstance().getHeadInfos().size());
    }

    /** After the age sheet's reset, each dressing tab opens on the new head. */
    @Test
    public void afterTheResetEveryTabOpensOnTheNewHead() throws Exception {
        NewDressingActivity dressing = Robolectric.buildActivity(NewDressingActivity.class, pickSelfie()).setup().get();
        // The system hands the body view its surface once drawn and keeps it there (the host has no hardware renderer).
        TextureView body = dressing.findViewById(R.id.change_body_view);
        SurfaceTexture surface = new SurfaceTexture(0);
        ReflectionHelpers.setField(body, "mSurface", surface);
        body.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 720, 720);
        AppRunner.settle(2000);
        String old = dressing.headInfo.headUID;

        dressing.findViewById(R.id.iv_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reset).performClick();
        AppRunner.settle(3000);

        assertNotEquals(old, dressing.headInfo.headUID);
        ViewPager pages = dressing.findViewById(R.id.viewpager_dressing_type);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i);
            AppRunner.settle(300);
            Fragment page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(i);
            assertSame(dressing.headInfo, ReflectionHelpers.getField(page, "headInfo"));
            assertNotNull(((RecyclerView) page.getView().findViewById(R.id.recycler_dressing)).getAdapter());
        }
    }

    /** A reset on a photo without a face closes its loading dialog. */
    @Test
    public void aResetWithoutAFaceClosesItsLoadingDialog() throws Exception {
        NewDressingActivity dressing = Robolectric.buildActivity(NewDressingActivity.class, pickSelfie()).setup().get();
        Bitmap grey = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        ReflectionHelpers.setField(dressing, "photoBitmap", grey);

        dressing.findViewById(R.id.iv_change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reset).performClick();
        AppRunner.settle(3000);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The dressing screen's surface shows the new head where the screen's scale and offset put it. */
    @Test
    public void theDressingSurfaceShowsTheHead() throws Exception {
        NewDressingActivity dressing = Robolectric.buildActivity(NewDressingActivity.class, pickSelfie()).setup().get();
        // The system hands the body view a surface of its own size once drawn (the host has no hardware renderer).
        TextureView body = dressing.findViewById(R.id.change_body_view);
        body.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), body.getWidth(), body.getHeight());
        AppRunner.settle(2000);

        Map<String, GLSurface> surfaces = ReflectionHelpers.getField(RenderThread.GetInstance(), "m_surfaceMap");
        Bitmap shown = surfaces.get("CHANGE_BODY_SURFACE_EMOTICON").getBitmap();
        // The head sits in the middle of the picture, over the background's colour in its corner.
        assertNotEquals(shown.getPixel(0, 0), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** Taps the first hair style on the dressing pages that is not the given one; returns its code. */
    private static String pickOtherHairStyle(NewDressingActivity dressing, String worn) {
        ViewPager pages = dressing.findViewById(R.id.viewpager_dressing_type);
        for (int p = 0; p < pages.getChildCount(); p++) {
            RecyclerView groups = pages.getChildAt(p).findViewById(R.id.recycler_dressing);
            RecyclerView items = groups.getChildAt(0).findViewById(R.id.recycler_view_material);
            for (int i = 0; i < items.getChildCount(); i++) {
                GridViewHolder item = (GridViewHolder) items.getChildViewHolder(items.getChildAt(i));
                if (item.itemCode != null && item.itemCode.startsWith(worn.substring(0, 3)) && !item.itemCode.startsWith(worn)) {
                    item.iconView.performClick();
                    return item.itemCode;
                }
            }
        }
        throw new AssertionError("no other hair style shown");
    }

    /** Picks a made-up selfie on the camera screen as the gallery hands it back; returns what the screen starts next. */
    private static Intent pickSelfie() throws Exception {
        CameraActivity camera = pick(selfie(RuntimeEnvironment.getApplication()));
        Intent dressing = next(camera, NewDressingActivity.class, 20000);
        assertNotNull(dressing);
        assertTrue(camera.isFinishing());
        return dressing;
    }

    /** The Face and Hair pages' cells show their icons. */
    private static void assertFaceAndHairIcons(NewDressingActivity dressing) {
        ViewPager pages = dressing.findViewById(R.id.viewpager_dressing_type);
        int face = 0, hair = 0;
        for (int p = 0; p < pages.getChildCount(); p++) {
            RecyclerView groups = pages.getChildAt(p).findViewById(R.id.recycler_dressing);
            RecyclerView items = groups.getChildCount() == 0 ? groups : groups.getChildAt(0).findViewById(R.id.recycler_view_material);
            for (int i = 0; items != groups && i < items.getChildCount(); i++) {
                GridViewHolder item = (GridViewHolder) items.getChildViewHolder(items.getChildAt(i));
                if (item.itemCode == null || !item.itemCode.startsWith("088") && !item.itemCode.startsWith("07")) continue;
                assertTrue(item.itemCode, item.iconView.getDrawable() instanceof BitmapDrawable);
                if (item.itemCode.startsWith("088")) face++; else hair++;
            }
        }
        assertTrue(face + " face, " + hair + " hair icons", face > 0 && hair > 0);
    }

    /** Picks the photo on the camera screen as the gallery hands it back; returns the screen. */
    private static CameraActivity pick(File photo) throws Exception {
        CameraActivity camera = camera();
        camera.findViewById(R.id.localtion_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return camera;
    }

    /** The camera screen on a phone with a back and a front camera, its permissions granted. */
    private static CameraActivity camera() throws Exception {
        AppRunner.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);

        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    /** Waits until the activity starts one of the given class; null when it does not within timeoutMs. */
    private static Intent next(Activity from, Class<?> cls, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            AppRunner.settle(200);
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    return i;
                }
            }
        }
        return null;
    }

    /** A face-like picture: a skin-coloured oval with eyes and a mouth on a light background, as a JPEG. */
    private static File selfie(Application app) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(200, 220, 240));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 180, 150));
        canvas.drawOval(150, 200, 450, 600, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(240, 350, 20, paint);
        canvas.drawCircle(360, 350, 20, paint);
        canvas.drawRect(250, 480, 350, 500, paint);
        return jpeg(app, bitmap, "selfie.jpg");
    }

    /**
     * A portrait: a hair cap behind a skin-coloured oval face with eyes on a light background; with a beard colour, a
     * beard over the lower face.
     */
    private static File portrait(Application app, String name, int skin, int hair, Integer beard) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(200, 220, 240));
        Paint paint = new Paint();
        paint.setColor(hair);
        canvas.drawOval(120, 110, 480, 420, paint);
        paint.setColor(skin);
        canvas.drawOval(150, 200, 450, 600, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(240, 350, 20, paint);
        canvas.drawCircle(360, 350, 20, paint);
        if (beard != null) {
            paint.setColor(beard);
            canvas.drawOval(140, 430, 460, 640, paint);
        }
        return jpeg(app, bitmap, name);
    }

    private static File jpeg(Application app, Bitmap bitmap, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
