package net.telrevan.aimee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;

import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.facepp.FaceResult;
import net.telrevan.facepp.MFacePPUtil;
import net.telrevan.aimee.stubserver.StubServer;

import auth.SignInStandInActivity;
import auth.util.LoginActivityUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: starts activities as the system would and follows each one that they start. */
public final class AppRunner {

    private static StubServer server;

    private AppRunner() {
    }

    /** Starts the stand-in backend once for this JVM and points the app at it (the aimee.server setting). */
    public static synchronized String startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("aimee.server", server.url());
        }
        return server.url();
    }

    /** Runs the main looper and waits for background work until nothing is left for timeoutMs. */
    public static void settle(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the sign-in stand-in as the app's login glue hands it on; true once the server logged the user in. */
    public static boolean signIn(String email) {
        final int[] result = {0};
        LoginActivityUtil.loginListener = new SSLoginUtil.SSLoginListerner() {
            @Override
            public void onSuccess() {
                result[0] = 1;
            }

            @Override
            public void onFail(int code) {
                result[0] = -1;
            }
        };
        SignInStandInActivity screen = Robolectric.buildActivity(SignInStandInActivity.class).setup().get();
        screen.emailView.setText(email);
        screen.signInButton.performClick();
        long end = System.currentTimeMillis() + 5000;
        while (result[0] == 0 && System.currentTimeMillis() < end) {
            settle(100);
        }
        return result[0] == 1;
    }

    /** Starts the given activity, then each activity it starts in turn; returns the last one. */
    public static Activity follow(Class<? extends Activity> first, Intent intent, long settleMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = Robolectric.buildActivity(first, intent).setup().get();
        while (true) {
            settle(settleMs);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                return current;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    /** The view tree as indented lines: class, id name, and text where there is one. */
    public static String dump(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Ticks each head of a stickers page's head list, in list order. */
    public static void tickEveryHead(View page) {
        RecyclerView heads = page.findViewById(R.id.headlistview);
        for (int i = 0; i < heads.getChildCount(); i++) {
            View face = heads.getChildAt(i).findViewById(R.id.headimg);
            if (face != null) face.performClick();
            settle(1500);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A head made as the dressing screen makes one: a photo, the face found in it, the app's head store. */
    public static HeadInfoBean saveHead() throws Exception {
        Bitmap photo = Bitmap.createBitmap(680, 680, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(230, 180, 150));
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
        GifAnimUtil.checkResource(RuntimeEnvironment.getApplication(), head, null);
        HeadManagerUtil.addHead(head, true, HeadTag.Emoticon);
        // Stickers render again with the new head.
        FileCacher.getInstance(EmoticonGifCache.class, RuntimeEnvironment.getApplication(), MCClientProvider.instance).clearAllCache();
        return head;
    }
}
