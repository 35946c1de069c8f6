package net.telrevan.aimee.acreategifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import auth.SignInStandInActivity;
import auth.util.LoginActivityUtil;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse;
import net.telrevan.aimee.camera.activity.CustomCameraActivity;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.emoticon.activity.ShareActivity3;
import net.telrevan.aimee.share.view.HShareListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoPictureTest {

    @Test
    public void aPhotoWithOneStickerIsSavedWatermarkedAndPublishedToTheFeed() throws Exception {
        Application app = start("maker@example.com");
        TakeBackGroundActivity editor = openEditor(photo(600, 800));
        editor.findViewById(R.id.img_emotion).performClick();
        AppRunner.settle(3000);
        editor.emoticonView.findViewById(R.id.tv_add_emotion).performClick();
        AppRunner.settle(2000);
        assertEquals(1, DrawControl.instance.getGifViews().size());

        GifCreateShareAct preview = (GifCreateShareAct) next(editor, R.id.btn_save);
        Bitmap saved = BitmapFactory.decodeFile(preview.mBean.getTitle());
        assertEquals(editor.bgWidth, saved.getWidth());
        assertEquals(editor.bgHeight, saved.getHeight());
        // Unpaid: only the watermarked picture is made, and removing the watermark is offered.
        assertEquals("", preview.mBean.getSummary());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_remove_watermark).getVisibility());
        assertTrue(((CheckBox) preview.findViewById(R.id.cb_share)).isChecked());

        ((EditText) preview.findViewById(R.id.et_content)).setText("Blue sky");
        ShareActivity3 sharer = (ShareActivity3) next(preview, R.id.tv_send);
        assertEquals(preview.mBean.getTitle(), sharer.getIntent().getStringExtra("sharePath"));
        assertEquals("RemixChanged", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        SocialItem posted = feed(app).get(0);
        assertEquals("Blue sky", posted.getIntro());
        assertEquals("maker", posted.getAuthor().getNickName());
        assertTrue(posted.getCanRemix());
        assertTrue(new URL(posted.getPreviewImg()).openStream().readAllBytes().length > 0);
    }

    /** Server, sign-in, one head made by the app's head code, the share table as the home screen syncs it. */
    private static Application start(String email) throws Exception {
        AppRunner.startServer();
        Application app = RuntimeEnvironment.getApplication();
        final int[] result = {0};
        LoginActivityUtil.a = new SSLoginUtil.SSLoginListerner() {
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
        AppRunner.settle(2000);
        assertEquals(1, result[0]);

        HeadInfoBean head = new HeadInfoBean();
        head.setGender(1);
        head.setSavePicName("face_pic");
        head.setSaveheadPhotoPath(photo(512, 512).getPath());
        head.setEyeMouthPos(new float[]{180, 220, 330, 220, 255, 360});
        HeadManagerUtil.addHead(head, true, null);
        HShareListview.syncShareTable();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        return app;
    }

    /** The camera screen takes the photo and hands it to the editor. */
    private static TakeBackGroundActivity openEditor(File photo) throws Exception {
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class).setup().get();
        camera.onPictureTaken(photo.getPath());
        AppRunner.settle(2000);
        return (TakeBackGroundActivity) started(camera);
    }

    private static Activity next(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        AppRunner.settle(3000);
        return started(from);
    }

    private static Activity started(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(cls, intent).setup().get();
        AppRunner.settle(2000);
        return next;
    }

    /** The community feed's first page, as its newest tab asks for it. */
    private static List<SocialItem> feed(Application app) {
        final List<SocialItem> feed = new ArrayList<>();
        SSDataProvider.INSTANCE.requestAllCompositions(app, 20, "", new BaseReqListener<SocialResponse>() {
            @Override
            public void onSuccess(SocialResponse response) {
                feed.addAll(response.data);
            }

            @Override
            public void onFail(ServerErrorTypes types) {
            }
        });
        AppRunner.settle(2000);
        return feed;
    }

    private static File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
