package net.telrevan.aimee.aaheadmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;


import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_avator_sync.HeadSynActivity;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.changebody.operators.MCRenderClientProvider;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatar;
import net.telrevan.aimee.anewrequests.serverbeans.avatars.CreateAvatarResult;
import net.telrevan.aimee.downloadzip.DownloadZipService;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.HeadManageFragment;
import net.telrevan.aimee.set.operators.LogOutManager;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.aimee.utils.HttpsUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.facepp.FaceResult;
import net.telrevan.facepp.MFacePPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HeadManageTest {

    /** The contact under which the user's own public head is kept (HeadManageAct.headUidKey). */
    private static final String PUBLIC_HEAD = "mheaduid";

    /** The head managers outlive the test's files: the next test starts from its own (empty) files. */
    @After
    public void forgetHeads() {
        HeadManager.getInstance().setHeadInfos(null);
        HeadManagerContacts.getInstance().setHeadInfos(null);
    }

    @Test
    public void privateAvatarIsListedFromTheServerAndDownloadedAgain() throws Exception {
        AppRunner.startServer();
        // The emulated disk has no free space until given some, and the image cache keeps nothing then.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        signIn();
        HeadInfoBean head = makeHead();
        HeadManageAct screen = Robolectric.buildActivity(HeadManageAct.class).setup().get();
        AppRunner.settle(500);

        itemView(screen.headlistview, 0).findViewById(R.id.btn_menu).performClick();
        menu(screen, "headMenuDialog").findViewById(R.id.llt_outline_cloud).performClick();
        AppRunner.settle(3000);

        assertEquals(1, screen.getPrivateAvatars().size());
        assertEquals(View.VISIBLE, screen.tv_linked_avatar.getVisibility());
        int heads = HeadManager.getInstance().getHeadInfos().size();

        serveDownload(HttpsUtil.toHttps(screen.getPrivateAvatars().get(0).getAvatarDataPath()));
        itemView(screen.headlistview_private, 0).findViewById(R.id.headimg).performClick();
        menu(screen, "privateMenuDialog").findViewById(R.id.llt_outline_cloud).performClick();
        AppRunner.settle(3000);

        ArrayList<HeadInfoBean> all = HeadManager.getInstance().getHeadInfos();
        assertEquals(heads + 1, all.size());
        HeadInfoBean back = all.get(0);
        assertEquals(screen.getPrivateAvatars().get(0).getAvatarId(), back.deeplinkID);
        assertEquals(head.attachmentMap, back.attachmentMap);
    }

    @Test
    public void sharedLinkImportsTheSameHead() throws Exception {
        AppRunner.startServer();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        HeadInfoBean head = makeHead();
        HeadManageAct screen = Robolectric.buildActivity(HeadManageAct.class).setup().get();
        AppRunner.settle(500);

        itemView(screen.headlistview, 0).findViewById(R.id.btn_menu).performClick();
        menu(screen, "headMenuDialog").findViewById(R.id.llt_faceshare).performClick();
        AppRunner.settle(3000);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri link = Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(link.toString(), head.shortLinkUrl);

        // The link opens the app; the home screen, when next made, offers its avatar.
        AppRunner.follow(MainHomeActivity.class, new Intent(Intent.ACTION_VIEW, link), 2000);
        Activity offer = AppRunner.follow(MainHomeActivity.class, new Intent(), 2000);
        assertTrue(offer.getClass().getName(), offer instanceof HeadSynActivity);
        int heads = HeadManager.getInstance().getHeadInfos().size();

        serveDownload(HttpsUtil.toHttps(sharedAvatar(head.deeplinkID).getAvatarDataPath()));
        offer.findViewById(R.id.tv_ok).performClick();
        AppRunner.settle(3000);

        ArrayList<HeadInfoBean> all = HeadManager.getInstance().getHeadInfos();
        assertEquals(heads + 1, all.size());
        assertEquals(head.deeplinkID, all.get(0).deeplinkID);
        assertEquals(head.attachmentMap, all.get(0).attachmentMap);

        // On the avatar tab the imported head has no refresh marker and opens its menu, not the editor.
        HeadManageFragment tab = avatarTab();
        View row = itemView(tab.headlistview, 0);
        assertEquals(all.get(0).headUID, tab.adater.headInfos.get(0).headUID);
        assertEquals(View.GONE, row.findViewById(R.id.img_refresh).getVisibility());
        row.findViewById(R.id.headimg).performClick();
        assertNotNull(tab.getDialog());
    }

    /**
     * The public avatar: synced from its status line, it comes back from the server on a new install showing synced,
     * and it can be deleted once signed out.
     */
    @Test
    public void publicAvatarComesBackSyncedAndIsDeletedSignedOut() throws Exception {
        AppRunner.startServer();
        signIn();
        makeHead(PUBLIC_HEAD);
        HeadManageAct screen = Robolectric.buildActivity(HeadManageAct.class).setup().get();
        AppRunner.settle(500);
        screen.myheadstatus.performClick();
        AppRunner.settle(3000);
        String synced = screen.getString(R.string.public_avatar_notif_synced);
        assertEquals(synced, screen.myheadstatus.getText().toString());

        HeadManagerContacts.getInstance().deleteHead(HeadManagerContacts.getInstance().getHeadInfoByID(PUBLIC_HEAD));
        screen = Robolectric.buildActivity(HeadManageAct.class).setup().get();
        AppRunner.settle(3000);
        assertNotNull(HeadManagerContacts.getInstance().getHeadInfoByID(PUBLIC_HEAD));
        assertEquals(synced, screen.myheadstatus.getText().toString());

        LogOutManager.getInstance().logOutSpecific();
        screen.li_headicon.performClick();
        menu(screen, "contactMenuDialog").findViewById(R.id.llt_deleteavatar).performClick();
        AppRunner.settle(500);
        assertNull(HeadManagerContacts.getInstance().getHeadInfoByID(PUBLIC_HEAD));
        assertEquals(View.VISIBLE, screen.li_headicon_nohead.getVisibility());
    }

    /**
     * The public avatar synced from the avatar tab stays, shown synced. On a new install (no local
     * public head) the tab downloads it from the server, and it stays, shown synced.
     */
    @Test
    public void publicAvatarSyncedOnTheAvatarTabStays() throws Exception {
        AppRunner.startServer();
        signIn();
        makeHead();
        makeHead(PUBLIC_HEAD);
        HeadManageFragment tab = avatarTab();
        tab.myheadstatus.performClick();
        AppRunner.settle(3000);

        assertNotNull(HeadManagerContacts.getInstance().getHeadInfoByID(PUBLIC_HEAD));
        assertEquals(tab.getString(R.string.public_avatar_notif_synced), tab.myheadstatus.getText().toString());

        HeadManagerContacts.getInstance().deleteHead(HeadManagerContacts.getInstance().getHeadInfoByID(PUBLIC_HEAD));
        tab = avatarTab();
        AppRunner.settle(2000);
        assertNotNull(HeadManagerContacts.getInstance().getHeadInfoByID(PUBLIC_HEAD));
        assertEquals(tab.getString(R.string.public_avatar_notif_synced), tab.myheadstatus.getText().toString());
    }

    /** Dragging a row of the avatar tab by its head reorders the avatars, and the order outlives a restart. */
    @Test
    public void draggingARowReordersTheAvatarsForGood() throws Exception {
        AppRunner.startServer();
        for (int i = 0; i < 3; i++) makeHead();
        HeadManageFragment tab = avatarTab();
        List<String> before = uids();

        RecyclerView list = tab.headlistview;
        View row = itemView(list, 0);
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f, end = itemView(list, 2).getLeft() + row.getWidth() * 3 / 4f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.findViewById(R.id.headimg).performLongClick();
        for (; x <= end; x += row.getWidth() / 4f) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
            itemView(list, 0);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRunner.settle(1000);

        HeadManager.getInstance().setHeadInfos(null);
        assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0)), uids());
    }

    /** A move by nothing, as the dressing screen makes after each item, leaves a deformed head's head part in place. */
    @Test
    public void aZeroMoveKeepsADeformedHeadInPlace() throws Exception {
        AppRunner.startServer();
        HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(makeHead().headUID);
        // The deformed head's files: the plain head's will do.
        head.attachementPathC_Deform = head.attachementPathC;
        head.attachementPathM_Deform = head.attachementPathM;
        head.headType = 2;
        head.mcsetFaceAdaptPoints4CurrectHeadType(new int[]{0, -200});

        float[] values = movedByNothing(head, "head");
        assertEquals(2, head.headType);
        assertEquals(-200f, values[Matrix.MTRANS_Y], 0f);
    }

    /** A move by nothing leaves a new head's hair (age type 1) at its size. */
    @Test
    public void aZeroMoveKeepsTheHairSize() throws Exception {
        AppRunner.startServer();
        HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(makeHead().headUID);
        // The new head's files: the plain head's will do.
        head.attachementPathC_New = head.attachementPathC;
        head.attachementPathM_New = head.attachementPathM;
        head.headType = 1;
        head.ageType = 1;

        float[] values = movedByNothing(head, "hair");
        assertEquals(0.88f, values[Matrix.MSCALE_X], 1e-5f);
    }

    /** Shutting the renderer down ends its thread once the queued work has run. */
    @Test
    public void forceDestoryEndsTheRenderThread() throws Exception {
        RenderThread thread = RenderThread.CreateInstance();
        RenderThread.forceDestory();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    /** An animation path on storage that is missing gives no animation, rather than a crash. */
    @Test
    public void aMissingStorageAnimationGivesNone() throws Exception {
        RenderManager renders = RenderManager.CreateInstance("MISSING_ANIM", RuntimeEnvironment.getApplication(),
                MCRenderClientProvider.renderClientProvider);
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.ani").getPath();

        assertNull(renders.setAnimationResSd(path));
        assertNull(renders.getCurrentAnimation());
    }

    /** Redrawing a surface set up without a texture keeps the render thread alive and reports the redraw. */
    @Test
    public void aRedrawWithoutATextureKeepsTheRenderThread() throws Exception {
        RenderThread thread = RenderThread.CreateInstance();
        try {
            RenderManager renders = RenderManager.CreateInstance("NO_TEXTURE", RuntimeEnvironment.getApplication(),
                    MCRenderClientProvider.renderClientProvider);
            final CountDownLatch drawn = new CountDownLatch(1);
            thread.onRT(() -> renders.setAnimationResAsset("dressing/dressing_bg_male.ani"));
            thread.initRender("NO_TEXTURE", null, 100, 100, () -> { });
            thread.reDraw("NO_TEXTURE", drawn::countDown);

            assertTrue(drawn.await(5, TimeUnit.SECONDS));
            assertTrue(thread.isAlive());
        } finally {
            // The looper is ended first: Robolectric's idle queue re-interrupts its thread, which would post again.
            thread.quit();
            thread.join(5000);
            RenderThread.forceDestory();
        }
    }

    /** A surface set up just before the renderer is told to drop its queued work is still set up. */
    @Test
    public void clearingTheQueueKeepsAPendingSurfaceSetup() throws Exception {
        RenderThread thread = RenderThread.CreateInstance();
        try {
            final CountDownLatch release = new CountDownLatch(1);
            final CountDownLatch ready = new CountDownLatch(1);
            // Keeps the render thread busy, so the setup below is still queued when the queue is cleared.
            thread.onRT(() -> {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            });
            thread.initRender("CLEARED", new SurfaceTexture(0), 100, 100, ready::countDown);
            thread.onRTWithClearOthers(() -> { });
            release.countDown();

            assertTrue(ready.await(5, TimeUnit.SECONDS));
        } finally {
            // The looper is ended first: Robolectric's idle queue re-interrupts its thread, which would post again.
            thread.quit();
            thread.join(5000);
            RenderThread.forceDestory();
        }
    }

    /** The matrix values of the head's part after the dressing screen's move by nothing. */
    private static float[] movedByNothing(HeadInfoBean head, String part) {
        RenderManager renders = RenderManager.CreateInstance("MOVE_" + part, RuntimeEnvironment.getApplication(),
                MCRenderClientProvider.renderClientProvider);
        Map<String, Matrix> trans = new HashMap<>();
        RenderManager.initAllTrans(trans, head, null);
        renders.setHeadTrans(trans, head.headUID);

        renders.postMove(part, 0, 0, head.headUID + "C");

        float[] values = new float[9];
        trans.get(part).getValues(values);
        return values;
    }

    /** The uids of the own heads, in the list's order. */
    private static List<String> uids() {
        List<String> uids = new ArrayList<>();
        for (HeadInfoBean head : HeadManager.getInstance().getHeadInfos()) uids.add(head.headUID);
        return uids;
    }

    /** The home screen's avatar tab, as its bottom bar opens it. */
    private static HeadManageFragment avatarTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        AppRunner.settle(500);
        ((BottomNavigationView) home.findViewById(R.id.bottomView)).setSelectedItemId(R.id.nav_main_avator);
        AppRunner.settle(2000);
        return home.getHeadFragment();
    }

    /** The shared avatar as the server gives it, through the app's own request. */
    private static CreateAvatar sharedAvatar(int id) {
        final CreateAvatar[] out = {null};
        SSDataProvider.INSTANCE.getSharedAvatar(RuntimeEnvironment.getApplication(), id, new SSDataProvider.OnCreateShareAvatarListener() {
            @Override
            public void onSuccess(CreateAvatarResult result) {
                out[0] = result.getResponse();
            }

            @Override
            public void onFail(ServerErrorTypes error) {
            }
        });
        AppRunner.settle(1000);
        assertNotNull("shared avatar " + id, out[0]);
        return out[0];
    }

    /**
     * The menu that the screen made for the tap. The signature check's failure path finishes every screen as it is
     * created, so menus are made and given their listener but not shown.
     */
    private static Dialog menu(Object screen, String field) throws Exception {
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        Object menu = f.get(screen);
        return (Dialog) menu.getClass().getField("dialog").get(menu);
    }

    /**
     * Robolectric hands a binding the binder set beforehand: a real DownloadZipService, bound for the zip that the
     * screen is expected to ask for.
     */
    private static void serveDownload(String zipUrl) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadZipService.class).putExtra("zipurl", zipUrl);
        DownloadZipService service = Robolectric.buildService(DownloadZipService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadZipService.class), service.onBind(intent));
    }

    private static View itemView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Signs in as SignInTest does, through the sign-in stand-in and the app's login glue. */
    private static void signIn() {
        assertTrue("signed in", AppRunner.signIn("heads@example.com"));
    }

    /** A head made as the camera and the dressing screen make one: a photo, its face found, the head's pictures made and stored. */
    private static HeadInfoBean makeHead() throws Exception {
        return makeHead(null);
    }

    /** With a contact (the camera's "phone" extra), the head is that contact's, as the camera keeps it. */
    private static HeadInfoBean makeHead(String contact) throws Exception {
        Bitmap photo = Bitmap.createBitmap(680, 680, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(200, 220, 240));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 180, 150));
        canvas.drawOval(190, 140, 490, 540, paint);
        FaceResult face = MFacePPUtil.detectFace(photo);
        HeadInfoBean head = new HeadInfoBean();
        HeadManagerUtil.prepareHead(head);
        head.isNewDressing = true;
        head.headBelong = contact == null ? 1 : 2;
        if (contact != null) head.headUID = contact;
        head.skinColorID = 2;
        String name = head.headUID + "_head";
        Util.saveBitmap(face.faceBitmap, "multy", name);
        head.setSaveheadPhotoName(name);
        head.setSaveheadPhotoPath(Util.rootDirPath + "multy/" + name);
        head.setSavePicName(name);
        head.setEyeMouthPos(face.eyeMouthPos);
        // The cheek and hair of the shipped dressing catalogue, as a new head gets them.
        GifAnimUtil.checkResource(RuntimeEnvironment.getApplication(), head, null);
        if (contact == null) {
            HeadManagerUtil.addHead(head, true, HeadTag.Emoticon);
            HeadManager.getInstance().saveHeadIcon(head.headUID, face.faceBitmap);
        } else {
            HeadManagerContacts.getInstance().addHead(head, true);
            HeadManagerContacts.getInstance().getHeadInfos().add(0, head);
            HeadManagerContacts.getInstance().saveHeadIcon(head.headUID, face.faceBitmap);
        }
        return head;
    }
}
