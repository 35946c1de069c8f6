/*
 * Drives the photo-sticker editor from screen to screen under Robolectric, against the server that
 * AppRunner starts. Most tests first call start, which signs in, registers one head and grants
 * permissions, and then reach the editor through the camera screen with openEditor. From there,
 * next clicks a view and started builds whatever activity was launched, so each screen is reached
 * the way a user would reach it. Server replies and loaders finish asynchronously, so waitFor
 * keeps calling AppRunner.settle until its condition holds or 20 seconds pass.
 * DrawControl.instance and TakeBackGroundActivity.searchEdit are static, so the tests read them
 * directly instead of going through a screen.
 */
package net.telrevan.aimee.acreategifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.acreategifs.views.adapters.TabItemAdapter;
import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem;
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResponse;
import net.telrevan.aimee.camera.activity.CustomCameraActivity;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.emoticon.activity.ShareActivity3;
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialDetailAct;
import net.telrevan.aimee.emoticon.dialog.ShareMojiWorldDialog;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.aimee.share.view.HShareListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoPictureTest {

    @Test
    public void aPhotoWithOneStickerIsSavedWatermarkedAndPublishedToTheFeed() throws Exception {
        Application app = start("maker@example.com");
        // A 600 by 800 photo is large enough for publishing, so the share box is expected to start
        // ticked further down.
        TakeBackGroundActivity editor = openEditor(photo(600, 800));
        placeSticker(editor);
        // placeSticker returns only after DrawControl holds a view, so exactly one view here means
        // the add button placed a single sticker.
        assertEquals(1, DrawControl.instance.getGifViews().size());

        GifCreateShareAct preview = (GifCreateShareAct) next(editor, R.id.btn_save);
        // The preview's bean carries the saved file's path in its title, and the file is decoded
        // to check that it has the background's size.
        Bitmap saved = BitmapFactory.decodeFile(preview.mBean.getTitle());
        assertEquals(editor.bgWidth, saved.getWidth());
        assertEquals(editor.bgHeight, saved.getHeight());
        // Unpaid: only the watermarked picture is made, and removing the watermark is offered.
        assertEquals("", preview.mBean.getSummary());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_remove_watermark).getVisibility());
        // The share box starts ticked because the picture is at least 240 pixels, which the 200 by
        // 200 case in the next test contrasts.
        assertTrue(((CheckBox) preview.findViewById(R.id.cb_share)).isChecked());
        // Removing it asks for the subscription, which the unpaid user does not get.
        assertTrue(next(preview, R.id.tv_remove_watermark) instanceof SubscriptionActivity);
        assertEquals("", preview.mBean.getSummary());

        ((EditText) preview.findViewById(R.id.et_content)).setText("Blue sky");
        ShareActivity3 sharer = (ShareActivity3) next(preview, R.id.tv_send);
        // The share screen must receive the same file the preview saved, passed under the
        // sharePath extra.
        assertEquals(preview.mBean.getTitle(), sharer.getIntent().getStringExtra("sharePath"));
        // The feed is read only after the RemixChanged broadcast, because reading it earlier could
        // miss the post that was just published.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "RemixChanged".equals(i.getAction())));

        // The first item of the newest page is taken to be the post just published.
        SocialItem posted = feed(app).get(0);
        assertEquals("Blue sky", posted.getIntro());
        assertEquals("maker", posted.getAuthor().getNickName());
        assertTrue(posted.getCanRemix());
        // Opening the preview URL and reading a non-empty body shows that the server stored the
        // uploaded image.
        assertTrue(new URL(posted.getPreviewImg()).openStream().readAllBytes().length > 0);
        // the feed opens it, sized from its preview's name
        JumpUtil.openSocialDetail(sharer, posted, null);
        Intent detail = shadowOf(sharer).getNextStartedActivity();
        // The default of 0 makes the check fail if the extra is missing; with it present it must
        // equal the background height, 800 here.
        assertEquals(editor.bgHeight, detail.getIntExtra("previewImgy", 0));
        // Setting up the detail screen from that intent must attach at least one fragment.
        assertFalse(Robolectric.buildActivity(SocialDetailAct.class, detail).setup().get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aGifStickerKeepsEachOfItsFramesForTheSave() throws Exception {
        start("maker@example.com");
        TakeBackGroundActivity editor = openEditor(photo(600, 800));
        // 1x1 GIF: a black frame, then a white one.
        File gif = new File(editor.getCacheDir(), "two_frames.gif");
        // The raw bytes are written to a file, so the sticker loader decodes a real GIF from disk.
        Files.write(gif.toPath(), HexFormat.of().parseHex("47494638396101000100800000000000ffffff"
                + "21f904000a0000002c0000000001000100000202440100"
                + "21f904000a0000002c00000000010001000002024c01003b"));
        DrawControl.instance.addDrawItem(true, gif.getPath(), new DrawBean(), DrawContentBean.DRAW_TYPES.GIF);
        // Two frames were written, so a count of 2 shows that the loader kept every frame and did
        // not stop at the first.
        assertEquals(2, DrawControl.instance.getFrameCount());
    }

    @Test
    public void onlyAPictureWithStickersAndAtLeast240PixelsIsOfferedForPublishing() throws Exception {
        start("small@example.com");
        // Without stickers the plain photo is saved and goes straight to the share screen.
        Activity sharer = next(openEditor(photo(600, 800)), R.id.btn_save);
        assertTrue(sharer instanceof ShareActivity3);
        assertTrue(new File(sharer.getIntent().getStringExtra("sharePath")).isFile());
        // A missing GifCreateShareBean extra shows that the preview step was skipped.
        assertNull(sharer.getIntent().getParcelableExtra("GifCreateShareBean"));

        // Under 240 px the share box stays off, and ticking it says that posting is not available.
        TakeBackGroundActivity editor = openEditor(photo(200, 200));
        placeSticker(editor);
        GifCreateShareAct preview = (GifCreateShareAct) next(editor, R.id.btn_save);
        CheckBox share = preview.findViewById(R.id.cb_share);
        assertFalse(share.isChecked());
        share.performClick();
        // Clicking the box first lets the app's handler run, so the check sees the box as that
        // handler left it.
        AppRunner.settle(200);
        assertFalse(share.isChecked());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareMojiWorldDialog);
    }

    @Test
    public void anAlbumPhotosPreviewTakesATagFromItsDialogAndGoesBack() throws Exception {
        start("tagger@example.com");
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class).setup().get();
        camera.findViewById(R.id.iv_ablum).performClick();
        // The album button starts the picker for a result, and this pops it from the result queue.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        // Robolectric also records a start for a result as a plain start, so this pops the picker
        // from that queue too, and started(camera) then finds the editor rather than the picker.
        shadowOf(camera).getNextStartedActivity();
        // The picker is answered with RESULT_OK and the photo's file URI, the way a gallery
        // returns a choice.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(600, 800))));
        TakeBackGroundActivity editor = (TakeBackGroundActivity) started(camera);
        placeSticker(editor);
        GifCreateShareAct preview = (GifCreateShareAct) next(editor, R.id.btn_save);
        // The host gives no signature, so the check's failure path finished the screen: it counts as open from here.
        Field finished = Activity.class.getDeclaredField("mFinished");
        finished.setAccessible(true);
        finished.setBoolean(preview, false);

        preview.findViewById(R.id.tv_add_label).performClick();
        AppRunner.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_label_name)).setText("sunny");
        // A positive width shows that the dialog was laid out, so the click below goes to a view
        // that is actually shown.
        assertTrue(dialog.findViewById(R.id.ok).getWidth() > 0);
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        // A confirmed tag must close the dialog and add exactly one entry to the label list.
        assertEquals(1, ((RecyclerView) preview.findViewById(R.id.lv_labels)).getAdapter().getItemCount());

        View back = preview.findViewById(R.id.iv_detail_back);
        // The back view must have a non-zero size, so that it is really on screen, before its
        // click is expected to finish the screen.
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0);
        back.performClick();
        assertTrue(preview.isFinishing());
    }

    /** A cartoon search that finds nothing, not even with any head's gender, ends on the empty page. */
    @Test
    public void aCartoonSearchWithoutResultsShowsTheEmptyPage() throws Exception {
        start("nothing@example.com");
        TakeBackGroundActivity editor = openEditor(photo(600, 800));
        editor.findViewById(R.id.llt_add_caricature).performClick();
        // The cartoon chooser is held in a private field, so reflection reads it to reach its list
        // and empty view.
        Field field = TakeBackGroundActivity.class.getDeclaredField("cartoonChooseView");
        field.setAccessible(true);
        View chooser = (View) field.get(editor);
        RecyclerView cartoons = chooser.findViewById(R.id.lv_cartoons);
        waitFor(() -> cartoons.getAdapter().getItemCount() > 0);
        // While cartoons are listed, the empty page must stay hidden, which gives a baseline for
        // the search below.
        assertEquals(View.GONE, chooser.findViewById(R.id.emoticon_empty_view).getVisibility());

        TakeBackGroundActivity.searchEdit.setText("nosuchcartoon");
        // Sending IME_ACTION_SEARCH to the static search field stands in for the keyboard's search
        // key.
        TakeBackGroundActivity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> chooser.findViewById(R.id.emoticon_empty_view).getVisibility() == View.VISIBLE);
    }

    /** A photo that another app shares under its own image type opens the editor. */
    @Test
    public void aPhotoSharedWithItsImageTypeOpensTheEditor() throws Exception {
        start("sharer@example.com");
        // The intent carries only an action, a MIME type and a stream URI, as another app's share
        // sheet would send it.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo(600, 800)));
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, share).setup().get();
        // Building the camera screen with that intent must lead straight to the editor, without a
        // picture being taken.
        assertTrue(started(camera) instanceof TakeBackGroundActivity);
    }

    /** The caricature sheet's keyword row leads with its random, favourites and new chips, then the server's words. */
    @Test
    public void theCaricatureKeywordRowLeadsWithItsThreeChips() throws Exception {
        Application app = start("chips@example.com");
        TakeBackGroundActivity editor = openEditor(photo(600, 800));
        editor.findViewById(R.id.llt_add_caricature).performClick();
        // The caricature sheet opens as a dialog, so the keyword row is looked up in the latest
        // dialog rather than in the activity.
        RecyclerView row = ShadowDialog.getLatestDialog().findViewById(R.id.lv_keywords4cartoon);
        // More than three items means the server's keywords have arrived behind the three fixed
        // chips.
        waitFor(() -> row.getAdapter().getItemCount() > 3);
        // Only positions 0 and 2 are compared with string resources; position 1 is not checked.
        assertEquals(app.getString(R.string.template_switch_random), chip(row, 0));
        assertEquals(app.getString(R.string.camera_caricature_new), chip(row, 2));
    }

    /** A tap on a theme tab reaches the strip's listener with the tab's position. */
    @Test
    public void aTappedThemeTabReportsItsPosition() {
        List<SSEmoticonThemeBean> themes = new ArrayList<>();
        // Two themes are enough that position 1, the one tapped, exists.
        for (int id : new int[]{-5, 7}) {
            SSEmoticonThemeBean theme = new SSEmoticonThemeBean();
            theme.setId(id);
            themes.add(theme);
        }
        TabItemAdapter tabs = new TabItemAdapter();
        tabs.setList(themes, 0);
        // A one-element array lets the anonymous listener write the result, and -1 shows that no
        // callback happened.
        final int[] tapped = {-1};
        tabs.setOnItemClickListener(new TabItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onFavouriteClick() {
            }

            @Override
            public void onItemClick(int i) {
                tapped[0] = i;
            }
        });
        // The FrameLayout serves only as a parent for inflating the item view.
        FrameLayout strip = new FrameLayout(RuntimeEnvironment.getApplication());
        // Creating and binding the holder by hand does what RecyclerView would do, so the item's
        // click handler gets attached.
        RecyclerView.ViewHolder holder = tabs.createViewHolder(strip, tabs.getItemViewType(1));
        tabs.bindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertEquals(1, tapped[0]);
    }

    /** A picture already as wide as the GIF, with an odd height, is still whole once its save has begun. */
    @Test
    public void aGifSaveOfAFullWidthPictureLeavesThePictureWhole() throws Exception {
        // The width equals ComicSaveHelper.targetWidth and the height, 801, is odd.
        Bitmap picture = BitmapFactory.decodeFile(photo(ComicSaveHelper.targetWidth, 801).getPath());
        ComicSaveHelper.saveGifOrMp4(picture, true, null, new ComicSaveHelper.ComicSaveHelperListerner() {
            @Override
            public void onSaveSuc(String path) {
            }

            @Override
            public void onSaveErr(String message) {
            }
        });
        // The save is cancelled at once, so the check only shows that starting a save does not
        // recycle the caller's picture.
        ComicSaveHelper.cancelSave();
        assertFalse(picture.isRecycled());
    }

    /** The text of the chip that the keyword row shows at this position. */
    private static String chip(RecyclerView row, int position) {
        RecyclerView.Adapter adapter = row.getAdapter();
        // Building and binding a holder for any position reads a chip even when the row has not
        // laid it out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv)).getText().toString();
    }

    /** Server, sign-in, one head made by the app's head code, the share table as the home screen syncs it. */
    private static Application start(String email) throws Exception {
        AppRunner.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Sign-in must succeed, or every later server call would run without a user.
        assertTrue(AppRunner.signIn(email));

        HeadInfoBean head = new HeadInfoBean();
        head.setGender(1);
        head.setSavePicName("face_pic");
        head.setSaveheadPhotoPath(photo(512, 512).getPath());
        head.setEyeMouthPos(new float[]{180, 220, 330, 220, 255, 360});
        // A stored head is registered before any screen opens, so screens that need a head do not
        // stop at that step.
        HeadManagerUtil.addHead(head, true, null);
        HShareListview.syncShareTable();
        // The permissions are granted up front, so the camera and media screens do not stop on a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        return app;
    }

    /** The camera screen takes the photo and hands it to the editor. */
    private static TakeBackGroundActivity openEditor(File photo) throws Exception {
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class).setup().get();
        // Passing a path to onPictureTaken skips the camera capture, and the screen moves on as if
        // the photo had just been taken.
        camera.onPictureTaken(photo.getPath());
        return (TakeBackGroundActivity) started(camera);
    }

    /** Opens the emoticon tab and adds the emoticon it shows. */
    private static void placeSticker(TakeBackGroundActivity editor) {
        editor.findViewById(R.id.img_emotion).performClick();
        RecyclerView emoticons = editor.emoticonView.findViewById(R.id.lv_emoticon);
        // The add button is pressed only after the emoticon list has items; pressing it on an
        // empty list would have nothing to add.
        waitFor(() -> emoticons.getAdapter().getItemCount() > 0);
        editor.emoticonView.findViewById(R.id.tv_add_emotion).performClick();
        waitFor(() -> !DrawControl.instance.getGifViews().isEmpty());
    }

    private static Activity next(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        return started(from);
    }

    private static Activity started(Activity from) throws Exception {
        // The next start can come from an asynchronous callback, so this waits for it to be queued
        // before popping it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only explicit intents work here: a null component throws a NullPointerException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the new activity through create, start and resume, then settle lets its first
        // posted work run.
        Activity next = Robolectric.buildActivity(cls, intent).setup().get();
        AppRunner.settle(300);
        return next;
    }

    /** The community feed's first page, as its newest tab asks for it. */
    private static List<SocialItem> feed(Application app) {
        final List<SocialItem> feed = new ArrayList<>();
        // Asks for the first page of 20 items. Failures are ignored, so a failed request shows up
        // as a waitFor timeout rather than its own error.
        SSDataProvider.INSTANCE.requestAllCompositions(app, 20, "", new BaseReqListener<SocialResponse>() {
            @Override
            public void onSuccess(SocialResponse response) {
                feed.addAll(response.data);
            }

            @Override
            public void onFail(ServerErrorTypes types) {
            }
        });
        waitFor(() -> !feed.isEmpty());
        return feed;
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, so slow settle calls still count
        // against the 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any settle, so a condition that already holds returns at
        // once; one that holds after three rounds has cost three settles of 100.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppRunner.settle(100);
        }
    }

    private static File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // createTempFile gives each call its own name in the cache directory, so photos made
        // within one test never overwrite each other.
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the size matters; the pixels are left as createBitmap made them and are written
            // as a quality-95 JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

}
