/*
 * Tests sharing and favourites end to end under Robolectric. home() starts the server, points
 * external storage two levels above the gallery folder, clears FileProvider's cached roots, signs
 * in, saves a generated head and builds the home screen. Tests then load packs and caricatures
 * through SSDataProvider, build share screens from the intents the app starts, tap share-grid
 * platforms and save-sheet buttons, and compare the gallery folder before and after. run()
 * advances the main looper in 100 ms steps and sleeps between them so background threads can post
 * back. After each test, the static head and the signed-in user's favourites are removed.
 */
package net.telrevan.aimee.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aadbs.entity.DMFavorateEmoticon;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerUtil;
import net.telrevan.aimee.emoticon.activity.CShareActUtil;
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity;
import net.telrevan.aimee.emoticon.activity.EmotionShareActivity;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.dialog.SaveShareDialog;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.fragment.FavoriteListFragment;
import net.telrevan.aimee.emoticon.fragment.RandomCaricatureListFragment;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.share.adapter.CommunityListViewAdapter;
import net.telrevan.aimee.share.bean.SharePlatforms;
import net.telrevan.aimee.share.db.ShareBean;
import net.telrevan.aimee.share.db.ShareDatabaseTool;
import net.telrevan.aimee.share.view.HShareListview;
import net.telrevan.aimee.utils.Util;
import net.telrevan.facepp.FaceResult;
import net.telrevan.facepp.MFacePPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static HeadInfoBean head;

    /** The head and the favourites (here and at the server) outlast a test: later tests start without them. */
    @After
    public void removeHeadAndFavourites() {
        HeadManager.getInstance().deleteHead(head);
        HeadManager.getInstance().saveHeadInfos();
        // Favourites are listed from the local database for the current user id. Each one is then
        // removed through the data provider.
        int user = UserInfoManager.instance().getUserIntId();
        for (DMFavorateEmoticon favourite : DBManage.INSTANCE.getFavorateEmoticons(user)) {
            SSDataProvider.INSTANCE.removeFavoriteEmoticon(RuntimeEnvironment.getApplication(), favourite.getResourceCode());
        }
        // Gives the removals time to post back before the next test starts.
        run(500);
    }

    @Test
    public void aFavouriteStickerTappedInTheListIsRenderedAndSavedAsGif() throws Exception {
        MainHomeActivity home = home("save@example.com");
        // The first sticker of the first pack in category 1.
        UIEmoticonBean sticker = packs(home, 1).get(0).getUiEmoticonBeans().get(0);
        assertTrue(SSDataProvider.INSTANCE.addFavoriteEmoticon(home, sticker.toFavBean()));
        FavoriteListFragment favourites = favourites(home);
        RecyclerView list = favourites.getView().findViewById(R.id.recycler_view);
        // With one favourite the adapter holds three items. The sticker's row is child 1, with one
        // other item on either side.
        assertEquals(3, list.getAdapter().getItemCount());

        // The row's playgif view starts the sticker's share screen, which next() builds from the
        // started intent.
        list.getChildAt(1).findViewById(R.id.playgif).performClick();
        EmotionShareActivity screen = (EmotionShareActivity) next();
        run(3000);
        assertTrue(screen.isLoaded());
        // The cached render must be readable after loading. Its bytes are the reference that the
        // saved copy is compared with.
        byte[] rendered = Files.readAllBytes(Paths.get(screen.getCachedFilePathgifFilePath()));
        // A gallery snapshot taken before saving, so that the new file can be found by difference.
        List<File> before = gallery();
        tap(screen, SharePlatforms.SAVE);
        // the signature check has finished every screen under the host, so the sheet is built but not shown
        screen.getDialog().dialog.findViewById(R.id.tv_save).performClick();
        run(2000);

        List<File> saved = gallery();
        saved.removeAll(before);
        assertEquals(1, saved.size());
        // The saved file is named after the sticker with .gif.
        assertTrue(saved.get(0).getName().endsWith(sticker.getFileName() + ".gif"));
        assertEquals("GIF", new String(rendered, 0, 3));
        // Arrays.copyOf cuts the saved bytes to the render's length. The saved file must therefore
        // begin with exactly the rendered bytes.
        assertArrayEquals(rendered, Arrays.copyOf(Files.readAllBytes(saved.get(0).toPath()), rendered.length));
    }

    @Test
    public void aCoupleCaricatureCardShowsBothTickedHeadsWhole() throws Exception {
        MainHomeActivity home = home("couple@example.com");
        // A second saved head with gender 1, so the couple card has two heads to draw.
        HeadInfoBean her = AppRunner.saveHead();
        her.setGender(1);
        ((BottomNavigationView) home.findViewById(R.id.bottomView)).setSelectedItemId(R.id.nav_main_mop);
        run(4000);
        // The ticking runs on the stickers tab's first child fragment, which cardOnAllPage also
        // reads.
        AppRunner.tickEveryHead(home.getEmoticonScrollingFragment().getChildFragmentManager().getFragments().get(0).getView());
        View card = cardOnAllPage(home, "C2005");
        run(2000);
        // The second head is deleted here, because the @After hook only removes the static head.
        HeadManager.getInstance().deleteHead(her);

        // the card crops its picture to fill it: drawn in the card's proportion, the caricature (the first head's hair too) shows whole
        UIRandomCaricatureBean couple = null;
        // items is the adapter's private list, read through Robolectric's ReflectionHelpers. The
        // C2005 bean gives the path of the render shown in the card.
        for (UIRandomCaricatureBean bean : ReflectionHelpers.<List<UIRandomCaricatureBean>>getField(((RecyclerView) card.getParent()).getAdapter(), "items")) {
            if ("C2005".equals(bean.getResourceCode())) couple = bean;
        }
        BitmapFactory.Options drawn = new BitmapFactory.Options();
        // Only the render's width and height are decoded, without allocating pixels.
        drawn.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(couple.getMyRenderPath(), drawn);
        View picture = card.findViewById(R.id.playgif);
        // The view's and the render's height-to-width ratios must agree within 0.01. For example,
        // a view 300 wide and 400 high (1.333) matches a render of 600 by 800 but not one of 600
        // by 600.
        assertEquals(picture.getHeight() / (float) picture.getWidth(), drawn.outHeight / (float) drawn.outWidth, 0.01f);
    }

    @Test
    public void aStickerSavedAsJpgIsAPictureInTheGallery() throws Exception {
        MainHomeActivity home = home("jpg@example.com");
        UIEmoticonBean sticker = packs(home, 1).get(0).getUiEmoticonBeans().get(0);
        // Opens the share screen for the first sticker, as a tap on the home page would.
        CShareActUtil.INSTANCE.openEmoticonShareAct11(home, sticker, "homepage");
        EmotionShareActivity screen = (EmotionShareActivity) next();
        run(3000);
        List<File> before = gallery();
        tap(screen, SharePlatforms.SAVE);
        // tv_jpg picks the format, and only then does tv_save save in it.
        screen.getDialog().dialog.findViewById(R.id.tv_jpg).performClick();
        screen.getDialog().dialog.findViewById(R.id.tv_save).performClick();
        run(2000);

        // the media store writes it; under the host it names the file itself
        List<File> saved = gallery();
        saved.removeAll(before);
        byte[] jpeg = null;
        // New files of 100 bytes or less are skipped. If none is larger, jpeg stays null and the
        // next line throws.
        for (File file : saved) if (file.length() > 100) jpeg = Files.readAllBytes(file.toPath());
        // The first two bytes are read as unsigned and joined big-endian: 0xFF and 0xD8 give
        // 0xFF00 | 0xD8 = 0xFFD8, the JPEG start-of-image marker.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
    }

    @Test
    public void aStickerSavedAsVideoIsAnMp4InTheGallery() throws Exception {
        // The snapshot is taken before the whole setup, so the one-new-file check also covers
        // anything the setup might write.
        List<File> before = gallery();
        EmotionShareActivity screen = openSaveSheet("mp4@example.com");
        screen.getDialog().dialog.findViewById(R.id.tv_video).performClick();
        screen.getDialog().dialog.findViewById(R.id.tv_save).performClick();
        run(4000);

        // openSaveSheet cleared mFinished, so this checks only that the save itself does not
        // finish the screen.
        assertFalse(screen.isFinishing());
        List<File> saved = gallery();
        saved.removeAll(before);
        assertEquals(1, saved.size());
        byte[] mp4 = Files.readAllBytes(saved.get(0).toPath());
        // In an MP4 file, bytes 4 to 7 of the first box hold its type, "ftyp".
        assertTrue(saved.get(0).getName().endsWith(".mp4") && "ftyp".equals(new String(mp4, 4, 4)));
        // The toast uses a custom view, so its text view is read to compare with the saved-confirm
        // string.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.community_notification_text);
        assertEquals(screen.getString(R.string.content_saved_confirm), toast.getText().toString());
    }

    @Test
    public void sharingAStickerHandsTheChosenAppTheSavedGifThroughTheFileProvider() throws Exception {
        MainHomeActivity home = home("share@example.com");
        UIEmoticonBean sticker = packs(home, 1).get(0).getUiEmoticonBeans().get(0);
        CShareActUtil.INSTANCE.openEmoticonShareAct11(home, sticker, "homepage");
        EmotionShareActivity screen = (EmotionShareActivity) next();
        run(3000);

        // MORE hands the sticker to the system chooser instead of to one platform.
        tap(screen, SharePlatforms.MORE);
        run(2000);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI of the app's FileProvider authority, not a file path.
        // This is why home() resets the provider's cached roots.
        assertEquals("net.telrevan.aimee.fileprovider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment().endsWith(sticker.getFileName() + ".gif"));
    }

    /** A share table from a version that offered another platform in WhatsApp's place, as many rows as now, gets WhatsApp as the home screen syncs it. */
    @Test
    public void aShareTableFromAnotherVersionGetsThePlatformThatReplacedAnOldOne() throws Exception {
        home("upgrade@example.com");
        AbstractDatabaseTable table = ShareDatabaseTool.getInstance().getTable(ShareDatabaseTool.CommunityDBTable.ShareTable);
        // Every WHATSAPP row of the emoticon share table is deleted. The cast is unchecked,
        // relying on the table to return ShareBean rows.
        for (ShareBean row : (List<ShareBean>) table.query("emoticon")) {
            if (row.getPlatform() == SharePlatforms.WHATSAPP) table.delete(row.getId());
        }
        // One GOOGLEPLUS row takes the place of the deleted one, so with a single WHATSAPP row the
        // count stays as it was.
        table.insert(new ShareBean(SharePlatforms.GOOGLEPLUS, "emoticon"));

        // The sync runs after the table has been altered, so it meets the old layout.
        HShareListview.syncShareTable();
        // The infos read back for "emoticon" must include WHATSAPP again.
        assertTrue(HShareListview.getShareInfos("emoticon", false, RuntimeEnvironment.getApplication()).stream()
                .anyMatch(info -> info.getPlatform() == SharePlatforms.WHATSAPP));
    }

    @Test
    public void theHeartInTheFavouritesListRemovesAStickerAndAddsItBack() throws Exception {
        MainHomeActivity home = home("heart@example.com");
        UIEmoticonBean sticker = packs(home, 1).get(0).getUiEmoticonBeans().get(0);
        SSDataProvider.INSTANCE.addFavoriteEmoticon(home, sticker.toFavBean());
        FavoriteListFragment favourites = favourites(home);
        RecyclerView list = favourites.getView().findViewById(R.id.recycler_view);
        // The heart of the favourite at child 1. Being selected means the sticker is a favourite.
        View heart = list.getChildAt(1).findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
        assertTrue(heart.isSelected());

        // Each tap toggles both the heart's selected state and the local database row, checked one
        // after the other.
        heart.performClick();
        run(1000);
        assertFalse(heart.isSelected());
        assertFalse(DBManage.INSTANCE.isEmoticonFavorite(sticker.getResourceCode()));
        heart.performClick();
        run(1000);
        assertTrue(heart.isSelected());
        assertTrue(DBManage.INSTANCE.isEmoticonFavorite(sticker.getResourceCode()));
        // a pull to refresh reads the favourites back from the server
        favourites.onRefresh();
        run(1500);
        // Three items again, so the favourite that was added back also reached the server.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void theHeartOnAFavouriteCaricatureShowsAndATapRemovesIt() throws Exception {
        MainHomeActivity home = home("caricatureheart@example.com");
        // Hearting C2001's card on the All page makes it a favourite caricature.
        cardOnAllPage(home, "C2001").findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise).performClick();
        run(1000);
        favourites(home);
        // Tab 3 of the mine tab's tab layout holds the favourite caricatures, shown by
        // fragmentFavC.
        home.mineFragment.tabLayout.getTabAt(3).select();
        run(1000);
        RecyclerView list = home.mineFragment.fragmentFavC.getView().findViewById(R.id.recycler_view);
        // Child 0 is the first favourite caricature's row.
        ImageView heart = list.getChildAt(0).findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
        assertTrue(heart.isShown() && heart.isSelected());
        // The heart must show, be selected and have a drawable, so it is really visible and not
        // just in the right state.
        assertNotNull(heart.getDrawable());

        heart.performClick();
        run(1000);
        assertFalse(DBManage.INSTANCE.isCartoonFavorite("C2001"));
        // a pull to refresh reads the favourites back from the server: only the footer is left
        home.mineFragment.fragmentFavC.onRefresh();
        run(1500);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aGifStickerHeartedOnTheAllPageIsKeptByTheServer() throws Exception {
        MainHomeActivity home = home("gifheart@example.com");
        // E1004 is a free GIF sticker of the stand-in catalogue: the app files it with the caricatures
        cardOnAllPage(home, "E1004").findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise).performClick();
        run(1000);

        // as on a new install: without the local row the favourites come from the server
        DBManage.INSTANCE.deleteFavorateCartoon("E1004");
        // Filled by the callback. It stays empty if the request fails or has not answered within
        // run(1500).
        final List<String> kept = new ArrayList<>();
        SSDataProvider.INSTANCE.getFavoriteCartoons(home, true, new SSDataProvider.OnGetFavoriteCListerner() {
            @Override
            public void onSuccess(ArrayList<UICartoonBean> list) {
                for (UICartoonBean bean : list) kept.add(bean.getCaricatureCode());
            }

            @Override
            public void onFail(ServerErrorTypes error) {
            }
        });
        run(1500);
        // Exactly E1004, so the server kept the heart that was given on the All page.
        assertEquals(Arrays.asList("E1004"), kept);
    }

    @Test
    public void hdOfACaricatureAsksAnUnpaidUserToSubscribeAndTheSaveStaysNormal() throws Exception {
        MainHomeActivity home = home("hd@example.com");
        UIRandomCaricatureBean hd = null;
        // The last caricature of resource type 1 whose HD needs payment. If there is none, hd
        // stays null and the next line throws.
        for (UIRandomCaricatureBean bean : caricatures(home)) {
            if (bean.getResourceTypeId() == 1 && bean.getNeedPayHD()) hd = bean;
        }
        // The share screen is opened with the caricature's HD-payment flag.
        CShareActUtil.INSTANCE.openCartoonShareAct(home, hd.toSSRenderBean(), "", hd.getNeedPayHD(), false, null, null, null);
        CartoonShareActivity screen = (CartoonShareActivity) next();
        run(3000);
        assertTrue(screen.isLoaded());

        List<File> before = gallery();
        tap(screen, SharePlatforms.SAVE);
        SaveShareDialog dialog = screen.getDialog();
        // The HD row is shown for this caricature.
        assertEquals(View.VISIBLE, dialog.dialog.findViewById(R.id.llt_hd).getVisibility());
        dialog.dialog.findViewById(R.id.llt_vip).performClick();
        Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The VIP row starts SubscriptionActivity. The save is tapped afterwards on the same
        // dialog object.
        assertEquals(SubscriptionActivity.class.getName(), offer.getComponent().getClassName());
        dialog.dialog.findViewById(R.id.tv_save).performClick();
        run(2000);
        List<File> saved = gallery();
        saved.removeAll(before);
        assertEquals(1, saved.size());
        // a still caricature is saved as a JPG, and not as HD
        assertTrue(saved.get(0).getName().endsWith(hd.getFileName() + ".jpg"));
        // No HD gallery folder is created.
        assertFalse(new File(Util.galleryHdDirPath).exists());
    }

    @Test
    public void aGifCaricatureSavedAsVideoLandsInTheGalleryAndIsSharedFromThere() throws Exception {
        MainHomeActivity home = home("video@example.com");
        UIRandomCaricatureBean gif = null;
        for (UIRandomCaricatureBean bean : caricatures(home)) {
            // The last caricature that has a GIF.
            if (bean.getHasGif()) gif = bean;
        }
        CShareActUtil.INSTANCE.openCartoonShareAct(home, gif.toSSRenderBean(), "", false, false, null, null, null);
        CartoonShareActivity screen = (CartoonShareActivity) next();
        run(3000);

        List<File> before = gallery();
        tap(screen, SharePlatforms.SAVE);
        SaveShareDialog dialog = screen.getDialog();
        dialog.dialog.findViewById(R.id.tv_video).performClick();
        dialog.dialog.findViewById(R.id.tv_save).performClick();
        run(4000);
        List<File> saved = gallery();
        saved.removeAll(before);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getName().endsWith(".mp4"));

        // iv_share hands on the saved MP4. The stream URI's last segment must equal the saved
        // file's name.
        dialog.dialog.findViewById(R.id.iv_share).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(saved.get(0).getName(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void aGifCaricatureTappedOnTheAllPageIsSavedAsARealVideoGifAndJpg() throws Exception {
        // A gender-1 head, because C2004 is for a woman's head.
        MainHomeActivity home = home("allgif@example.com", 1);
        // C2004 is the GIF caricature of the stand-in catalogue, for a woman's head
        cardOnAllPage(home, "C2004").findViewById(R.id.playgif).performClick();
        CartoonShareActivity screen = (CartoonShareActivity) next();
        run(4000);

        tap(screen, SharePlatforms.SAVE);
        SaveShareDialog dialog = screen.getDialog();
        List<File> saved = new ArrayList<>();
        // The formats run in the order video, GIF, JPG. saved keeps that order, so index 0 is the
        // MP4, 1 the GIF and 2 the JPG.
        for (int format : new int[]{R.id.tv_video, R.id.tv_gif, R.id.tv_jpg}) {
            // A fresh snapshot for each format, so each round finds only its own files.
            List<File> before = gallery();
            dialog.dialog.findViewById(format).performClick();
            dialog.dialog.findViewById(R.id.tv_save).performClick();
            run(4000);
            List<File> added = gallery();
            added.removeAll(before);
            assertFalse("nothing saved", added.isEmpty());
            // the media store names a JPG itself under the host, beside the app's named file
            saved.add(Collections.max(added, Comparator.comparingLong(File::length)));
        }
        byte[] mp4 = Files.readAllBytes(saved.get(0).toPath());
        // The length check rules out an empty or stub file, and "ftyp" must sit at bytes 4 to 7.
        assertTrue(saved.get(0).getName().endsWith(".mp4") && mp4.length > 200 && "ftyp".equals(new String(mp4, 4, 4)));
        byte[] gifBytes = Files.readAllBytes(saved.get(1).toPath());
        // "GIF8" is the start shared by the GIF87a and GIF89a signatures.
        assertTrue(saved.get(1).getName().endsWith(".gif") && "GIF8".equals(new String(gifBytes, 0, 4)));
        byte[] jpg = Files.readAllBytes(saved.get(2).toPath());
        // The JPEG start-of-image bytes are FF then D8.
        assertTrue((jpg[0] & 0xff) == 0xff && (jpg[1] & 0xff) == 0xd8);
    }

    @Test
    public void aFavouritesPackAddedToWhatsAppIsListedByTheStickerProvider() throws Exception {
        MainHomeActivity home = home("pack@example.com");
        Application app = RuntimeEnvironment.getApplication();
        List<UIEmoticonPackageWithEmoticon> packs = packs(home, 1);
        // Category 2's packs are added after category 1's.
        packs.addAll(packs(home, 2));
        for (UIEmoticonPackageWithEmoticon pack : packs) {
            for (UIEmoticonBean sticker : pack.getUiEmoticonBeans()) {
                // Only stickers without the pay-to-view flag are favourited.
                if (!sticker.getNeedPayView()) SSDataProvider.INSTANCE.addFavoriteEmoticon(home, sticker.toFavBean());
            }
        }
        FavoriteListFragment favourites = favourites(home);
        RecyclerView list = favourites.getView().findViewById(R.id.recycler_view);
        // Child 0 of the favourites list carries the add-to-WhatsApp control.
        list.getChildAt(0).findViewById(R.id.e_list_addwhatsapp).performClick();
        run(4000);

        // The intent is started for result from the home activity. A null here means the action
        // started nothing.
        ShadowActivity.IntentForResult added = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(added);
        Intent enable = added.intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        String id = enable.getStringExtra("sticker_pack_id");
        // The enable intent names the pack id and the provider's authority. The test queries that
        // provider for metadata/<id> and stickers/<id>.
        String provider = "content://" + enable.getStringExtra("sticker_pack_authority");
        try (Cursor pack = app.getContentResolver().query(Uri.parse(provider + "/metadata/" + id), null, null, null, null);
             Cursor stickers = app.getContentResolver().query(Uri.parse(provider + "/stickers/" + id), null, null, null, null)) {
            assertTrue(pack.moveToFirst());
            assertEquals(id, pack.getString(pack.getColumnIndexOrThrow("sticker_pack_identifier")));
            // Twelve stickers are expected in the pack.
            assertEquals(12, stickers.getCount());
        }
    }

    private static List<File> gallery() {
        File[] files = new File(Util.galleryDirPath).listFiles();
        // A missing folder gives an empty list rather than null. A new ArrayList is returned so
        // that callers can use removeAll on it.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /** The app as a signed-in user with one saved head sees it: the home screen, with the media permissions. */
    private static MainHomeActivity home(String email) throws Exception {
        // Gender 0 is the default head.
        return home(email, 0);
    }

    /** The same with a head of the given gender (1 a woman's). */
    private static MainHomeActivity home(String email, int gender) throws Exception {
        AppRunner.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // On a device the public Pictures folder lies in external storage, which the FileProvider paths name;
        // the provider keeps the roots it read first, perhaps in an earlier test, so it reads them again.
        ShadowEnvironment.setExternalStorageDirectory(new File(Util.galleryDirPath).getParentFile().getParentFile().toPath());
        // The private static sCache of FileProvider is reached through reflection and cleared.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The media read permissions are granted to the application before any screen is built.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // a tall phone, so that the mine tab's pages get room below its header
        RuntimeEnvironment.setQualifiers("+h1600dp");
        // Sign-in and the head come before the home screen is built, so it starts with both.
        signIn(email);
        saveHead(gender);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        run(1000);
        // the subscription offer shown at start
        while (shadowOf(app).getNextStartedActivity() != null) {
            shadowOf(home).getNextStartedActivity();
        }
        return home;
    }

    private static void signIn(String email) {
        // AppRunner.signIn reports success as a boolean, so a failed sign-in fails the test here.
        assertTrue(AppRunner.signIn(email));
    }

    /** A head made as the camera screen makes one: a photo, the detected face, the default dressing, the app's head store. */
    private static void saveHead(int gender) throws Exception {
        // A white 680×680 square with a filled circle of radius 200 centred at (340, 340), the
        // face that detection is run on.
        Bitmap photo = Bitmap.createBitmap(680, 680, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 180, 150));
        canvas.drawCircle(340, 340, 200, paint);
        // The result supplies the face bitmap and its key points, which become the head's photo
        // and eye and mouth positions.
        FaceResult face = MFacePPUtil.detectFace(photo);
        head = new HeadInfoBean();
        head.setGender(gender);
        // The face is saved as share_head in the multy folder. The path set on the head two lines
        // later is built to match it.
        Util.saveBitmap(face.bitmap, "multy", "share_head");
        head.setSaveheadPhotoName("share_head");
        head.setSaveheadPhotoPath(Util.rootDirPath + "multy/share_head");
        head.setSavePicName("share_pic");
        head.setEyeMouthPos(face.keyPoints);
        // The default head's attachments fill in the dressing.
        head.attachmentMap.putAll(HeadManager.getInstance().getDefaultHead());
        // The head is added under the Emoticon tag. This static head is the one the @After hook
        // deletes.
        HeadManagerUtil.addHead(head, true, HeadTag.Emoticon);
    }

    /** The caricatures and GIF stickers that the stickers tab lists for a man's head. */
    private static List<UIRandomCaricatureBean> caricatures(Activity activity) {
        final List<UIRandomCaricatureBean> caricatures = new ArrayList<>();
        // Asks for 12 items for "M". The list is filled by the callback and stays empty if the
        // request fails or has not answered within 1.5 s.
        SSDataProvider.INSTANCE.requestRandomCaricatures(activity, true, 12, "M", "", "", new SSDataProvider.OnGetRandomCaricatureListerner() {
            @Override
            public void onSuccess(List<UIRandomCaricatureBean> list) {
                caricatures.addAll(list);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
            }
        });
        run(1500);
        return caricatures;
    }

    /** The sticker packs of a category, as the stickers tab loads them. */
    private static List<UIEmoticonPackageWithEmoticon> packs(Activity activity, int category) {
        final List<UIEmoticonPackageWithEmoticon> packs = new ArrayList<>();
        // Loads the packs of the given category through the callback. The assertion below fails if
        // none arrive within 1.5 s.
        SSDataProvider.INSTANCE.getEmoticonsByCateId(activity, category, true, new SSDataProvider.UIEmoticons4NorCateListener() {
            @Override
            public void onSuccess(ArrayList<UIEmoticonPackageWithEmoticon> list) {
                packs.addAll(list);
            }

            @Override
            public void onFail(ServerErrorTypes error) {
            }
        });
        run(1500);
        assertFalse(packs.isEmpty());
        return packs;
    }

    /** The favourite stickers page of the mine tab. */
    private static FavoriteListFragment favourites(MainHomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottomView)).setSelectedItemId(R.id.nav_main_mine);
        // Gives the mine tab time to build its pages before fragmentFav is read.
        run(2000);
        return home.mineFragment.fragmentFav;
    }

    /** The activity that the given one started, created as the system would. */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // The component's class is loaded by name and built with that same intent through setup(),
        // so its extras reach the screen as they would on a device.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void tap(Activity screen, SharePlatforms platform) {
        // Only the grid's laid-out children are searched. Each one's tag is the adapter's
        // ViewHolder, whose viewInfo names its platform.
        HShareListview grid = screen.findViewById(R.id.hlv_share_emoticon);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (((CommunityListViewAdapter.ViewHolder) item.getTag()).viewInfo.getPlatform() == platform) {
                // The click goes through the grid's item-click path with the child's position, as
                // a tap would.
                grid.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no " + platform + " in the share grid");
    }

    /** Lets the main looper's clock run for ms, with background work. */
    private static void run(long ms) {
        // The looper's clock moves 100 ms per turn, with a real 50 ms sleep between turns so
        // background threads can post. For example, run(1500) makes 15 turns: 1.5 s of looper time
        // and about 0.75 s of wall time.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, without an error.
                return;
            }
        }
    }

    /** The card of the given item on the stickers tab's All page, scrolled into view. */
    private static View cardOnAllPage(MainHomeActivity home, String code) {
        ((BottomNavigationView) home.findViewById(R.id.bottomView)).setSelectedItemId(R.id.nav_main_mop);
        run(4000);
        // The All page is the first child fragment of the stickers tab.
        RandomCaricatureListFragment all = (RandomCaricatureListFragment) home.getEmoticonScrollingFragment().getChildFragmentManager().getFragments().get(0);
        RecyclerView cards = all.getView().findViewById(R.id.recycler_view);
        List<UIRandomCaricatureBean> items = ReflectionHelpers.getField(cards.getAdapter(), "items");
        int position = 0;
        while (!code.equals(items.get(position).getResourceCode())) position++;
        cards.scrollToPosition(position);
        // The scroll is settled so that a view holder is bound at that position before it is read.
        run(500);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theSaveSheetSpansTheScreenWithEachFormatOnOneLine() throws Exception {
        EmotionShareActivity screen = openSaveSheet("sheet@example.com");

        SaveShareDialog dialog = screen.getDialog();
        assertTrue(dialog.dialog.isShowing());
        // The sheet's ll container must be as wide as the display.
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, dialog.dialog.findViewById(R.id.ll).getWidth());
        for (int format : new int[]{R.id.tv_gif, R.id.tv_video, R.id.tv_jpg}) {
            // Each format label must fit on a single line.
            assertEquals(1, ((TextView) dialog.dialog.findViewById(format)).getLineCount());
        }
    }

    /** The first sticker's share screen, open, with its save sheet up. */
    private EmotionShareActivity openSaveSheet(String user) throws Exception {
        MainHomeActivity home = home(user);
        // Uses the first sticker of category 1, as the other save tests do.
        CShareActUtil.INSTANCE.openEmoticonShareAct11(home, packs(home, 1).get(0).getUiEmoticonBeans().get(0), "homepage");
        EmotionShareActivity screen = (EmotionShareActivity) next();
        run(3000);
        // the signature check's failure path finished the screen under the host: it counts as open from here
        ReflectionHelpers.setField(Activity.class, screen, "mFinished", false);
        // The save sheet is opened only after mFinished has been reset, so it opens on a screen
        // that counts as open.
        tap(screen, SharePlatforms.SAVE);
        run(500);
        return screen;
    }
}
