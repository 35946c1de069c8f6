/*
 * Robolectric tests for the home screen's stickers tab, run against the server that
 * AppRunner.startServer starts. setUp empties the HeadManager singleton's head list and saves one
 * head, so every test begins with that single known head. Most tests open the tab through
 * openStickersTab and reach its inner pages through page and tab. Search tests build
 * EmoticonSearchActivity from the intent that searchFromTab captures. Adapters' private lists
 * ("list" or "items") are read by reflection and compared with expected resource codes, genders or
 * paid states.
 */
package net.telrevan.aimee.emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltanor.mcc.Animation;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity;
import net.telrevan.aimee.emoticon.activity.EmoticonSearchActivity;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.EmoticonsFragment;
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendAdapter;
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.SearchEmoticonAdapter;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.fragment.DailyNewListFragment;
import net.telrevan.aimee.emoticon.fragment.RandomCaricatureListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    /**
     * The head saved in setUp; tests compare its headUID and genderStringFM with what the renderer
     * and the lists hold.
     */
    private HeadInfoBean head;

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        // Sets a 400dp-wide, 1400dp-tall configuration for every test before any activity is
        // built.
        RuntimeEnvironment.setQualifiers("w400dp-h1400dp");
        // The app keeps its heads in a singleton: each test starts from the one head it saves.
        HeadManager.getInstance().getHeadInfos().clear();
        head = AppRunner.saveHead();
    }

    @Test
    public void stickersTabListsTheServersPacksRenderedWithTheSavedHead() throws Exception {
        MainHomeActivity home = openStickersTab();

        // page returns the first inner page of EmoticonsFragment, and the first recycler_view
        // inside it is taken.
        RecyclerView packs = page(home, EmoticonsFragment.class).findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        // Each pack's name goes into names, and its resource codes are appended to codes in pack
        // order. The two lists keep order and duplicates, so the expected strings check both
        // sequence and content.
        for (UIEmoticonPackageWithEmoticon pack : ((SSRecommendAdapter) packs.getAdapter()).getList()) {
            names.add(pack.getUiEmoticonPackage().getPackName());
            for (UIEmoticonBean e : pack.getUiEmoticonBeans()) codes.add(e.getResourceCode());
        }
        assertEquals("[Hearts, Laughs]", names.toString());
        assertEquals("[E1001, E1002, E901, E902, E903, E904, E905, E906, E907, E908, E909, E910, E1004, E1005, E911, E912, E913, E914, E915, E916, E917, E918, E919, E920]", codes.toString());

        RecyclerView cards = page(home, RandomCaricatureListFragment.class).findViewById(R.id.recycler_view);
        // findViewById searches children in order, so this clicks the play button of the first
        // card that is laid out.
        cards.findViewById(R.id.playgif).performClick();
        // getNextStartedActivity removes and returns the next intent started from home; it returns
        // null if none was started.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(CartoonShareActivity.class.getName(), share.getComponent().getClassName());
        // File.length returns 0 for a file that does not exist, so this fails unless a non-empty
        // file was written at the "showpath" path.
        assertTrue("the rendered picture", new File(share.getStringExtra("showpath")).length() > 0);
        // The renderer under the "CACHE_SURFACE_ID" key is the same one that later tests query for
        // the saved head.
        assertTrue("rendered with the saved head", RenderManager.Instance("CACHE_SURFACE_ID").isHeadLoaded(head.headUID));
    }

    /** Home as the dressing screen opens it after Enter with a first avatar shows the Stickers tab alone. */
    @Test
    public void homeAfterTheFirstAvatarShowsTheStickersTabWithoutTheCommunityTabBehind() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // Builds home with the extra "jumpType" = 1 and, unlike openStickersTab, selects no tab
        // afterwards. The stickers tab therefore has to be shown by that extra alone.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, new Intent().putExtra("jumpType", 1)).setup().get();
        AppRunner.settle(500);
        assertTrue(tab(home).isShown());
        // isVisible is false if the social fragment is hidden, detached or has no visible view.
        assertFalse("the Community tab shows through", home.getSocialFragment().isVisible());
    }

    @Test
    public void aRecommendedPackIsAddedToWhatsApp() throws Exception {
        MainHomeActivity home = openStickersTab();
        // The add button on the first recommended page is clicked, then the test waits for the
        // enable intent.
        page(home, EmoticonsFragment.class).findViewById(R.id.e_list_addwhatsapp).performClick();
        AppRunner.settle(4000);
        // getNextStartedActivityForResult only returns intents started with
        // startActivityForResult. If no such intent was started it returns null, and reading
        // .intent throws.
        Intent enable = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("101", enable.getStringExtra("sticker_pack_id"));
    }

    @Test
    public void theDailyPageShowsTheBannerInEachAdRowAsItPagesOn() throws Exception {
        MainHomeActivity home = openStickersTab();
        // findFirst().get() throws NoSuchElementException if no DailyNewListFragment is among the
        // tab's child fragments.
        DailyNewListFragment daily = (DailyNewListFragment) home.getEmoticonScrollingFragment().getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof DailyNewListFragment).findFirst().get();
        daily.loadData(true);
        AppRunner.settle(2000);

        RecyclerView list = daily.getView().findViewById(R.id.recycler_view);
        int ads = 0;
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Rows of view type 3 are the ones checked for a banner; every row the adapter holds
            // after loadData(true) is scanned.
            if (list.getAdapter().getItemViewType(position) == 3) {
                list.scrollToPosition(position);
                // After scrolling, an explicit 1080x1920 measure and layout binds the row.
                // findViewHolderForAdapterPosition returns null for a position that is not laid
                // out.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                ViewGroup container = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_native_ad);
                // Each ad row's container must hold exactly one child view, the banner.
                assertEquals(1, container.getChildCount());
                ads++;
            }
        }
        // Exactly two type-3 rows are expected across the whole list.
        assertEquals(2, ads);
    }

    @Test
    public void searchingAKeywordFromTheStickersTabGivesTheMatchingItems() throws Exception {
        MainHomeActivity home = openStickersTab();
        // Starting an activity under Robolectric only records its intent, so the search screen is
        // built by hand from the intent searchFromTab returns.
        Activity search = Robolectric.buildActivity(EmoticonSearchActivity.class, searchFromTab(home, "love")).setup().get();
        AppRunner.settle(3000);
        RecyclerView results = search.findViewById(R.id.viewpager).findViewById(R.id.recycler_view);
        // codes returns a sorted set, so this checks the distinct codes rather than their display
        // order; "C2005" sorts ahead of the "E" codes.
        assertEquals("[C2005, E1001, E1002, E1003]", codes(results).toString());
    }

    @Test
    public void searchDrawsStillCaricaturesAndStickersWithTheSavedHead() throws Exception {
        MainHomeActivity home = openStickersTab();
        for (String word : new String[]{"cool", "funny"}) {
            Activity search = Robolectric.buildActivity(EmoticonSearchActivity.class, searchFromTab(home, word)).setup().get();
            AppRunner.settle(3000);
            RecyclerView results = search.findViewById(R.id.viewpager).findViewById(R.id.recycler_view);
            // The adapter's private field "list" holds the result beans; renaming that field
            // breaks this reflection at runtime.
            List<UIRandomCaricatureBean> list = ReflectionHelpers.getField(results.getAdapter(), "list");
            for (int i = 0; i < list.size(); i++) {
                // The item at list index i is bound at adapter position i + 1, one row ahead, so
                // adapter position 0 is not an item of list.
                View cell = results.findViewHolderForAdapterPosition(i + 1).itemView;
                // Caricature cells carry sdv_cartoon and sticker cells carry sdv_emotion, so
                // whichever exists is taken.
                SimpleDraweeView picture = cell.findViewById(R.id.sdv_cartoon) != null ? cell.findViewById(R.id.sdv_cartoon) : cell.findViewById(R.id.sdv_emotion);
                // the renderer's file is handed to the picture once the render succeeds
                assertNotNull(list.get(i).getResourceCode(), picture.getController());
                // The failure icon must stay INVISIBLE for every item; the resource code is the
                // assertion message, naming the item that failed.
                assertEquals(list.get(i).getResourceCode(), View.INVISIBLE, cell.findViewById(R.id.iv_ce_fail).getVisibility());
            }
        }
        assertTrue("rendered with the saved head", RenderManager.Instance("CACHE_SURFACE_ID").isHeadLoaded(head.headUID));
    }

    @Test
    public void searchHistoryKeepsTheFourLatestWordsOnceAndSearchesATappedOne() throws Exception {
        MainHomeActivity home = openStickersTab();
        // Words are searched in this order. The four most recent are kiss, bye, love and hi,
        // newest first, so "cool" falls out as the fifth. With "love" counted once, the earlier
        // "Love" is pushed out as well.
        for (String word : new String[]{"Love", "cool", "hi", "love", "bye", "kiss"}) {
            // Only setup() is called, without waiting, because just the search history matters
            // here.
            Robolectric.buildActivity(EmoticonSearchActivity.class, searchFromTab(home, word)).setup();
        }
        tab(home).findViewById(R.id.toolbar).performClick();
        // Idles the main looper for one second so the history list is filled and laid out before
        // its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView history = tab(home).findViewById(R.id.homesearch_lv);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) {
            words.add(((TextView) history.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        assertEquals("[kiss, bye, love, hi]", words.toString());

        // Child 2 is "love" in the expected order; tapping it must start a search whose "content"
        // extra is that word.
        history.getChildAt(2).performClick();
        assertEquals("love", shadowOf(home).getNextStartedActivity().getStringExtra("content"));
    }

    @Test
    public void aKeywordWithoutMatchesOffersTheHotKeywordsAndATappedOneIsSearched() throws Exception {
        MainHomeActivity home = openStickersTab();
        EmoticonSearchActivity search = Robolectric.buildActivity(EmoticonSearchActivity.class, searchFromTab(home, "zzz")).setup().get();
        AppRunner.settle(2000);
        RecyclerView results = search.findViewById(R.id.viewpager).findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_empty_search).getVisibility());
        // Two views share the id hotwords_view: the outer one's first child holds the inner list
        // of word rows.
        RecyclerView hotwords = ((ViewGroup) results.findViewById(R.id.hotwords_view)).getChildAt(0).findViewById(R.id.hotwords_view);
        TextView cool = null;
        for (int i = 0; i < hotwords.getChildCount(); i++) {
            TextView word = hotwords.getChildAt(i).findViewById(R.id.tv);
            // If "cool" is not listed, cool stays null and the click below throws.
            if (word.getText().toString().equals("cool")) cool = word;
        }
        cool.performClick();
        AppRunner.settle(2000);

        assertEquals("cool", ((SearchView) search.findViewById(R.id.searchview)).getQuery().toString());
        // results is the same RecyclerView found before the tap, so its adapter's list has been
        // refilled in place with the matches for "cool".
        assertEquals("[C2001, C2003]", codes(results).toString());
        assertEquals(View.GONE, results.findViewById(R.id.ll_empty_search).getVisibility());
    }

    @Test
    public void tickingTheSavedHeadListsOnlyItemsForItsGender() throws Exception {
        MainHomeActivity home = openStickersTab();
        View caricatures = page(home, RandomCaricatureListFragment.class);
        // Clicking the head image ticks the one saved head, which filters the caricature list.
        caricatures.findViewById(R.id.headimg).performClick();
        AppRunner.settle(2000);

        List<UIRandomCaricatureBean> items = ReflectionHelpers.getField(((RecyclerView) caricatures.findViewById(R.id.recycler_view)).getAdapter(), "items");
        Set<String> genders = new TreeSet<>();
        // Only items of UI type 0 are counted; other row types carry no gender to check.
        for (UIRandomCaricatureBean bean : items) if (bean.getMUIType() == 0) genders.add(bean.getHeadGender());
        // A single gender string is expected: the saved head's genderStringFM, wrapped by the
        // set's toString.
        assertEquals("[" + head.genderStringFM() + "]", genders.toString());
    }

    @Test
    public void tickingTwoHeadsListsOnlyItemsForTwo() throws Exception {
        // the new head comes first in the list: ticked in list order, the heads send "FM"
        AppRunner.saveHead().setGender(1);
        MainHomeActivity home = openStickersTab();
        View caricatures = tickEveryHead(home);

        List<UIRandomCaricatureBean> items = ReflectionHelpers.getField(((RecyclerView) caricatures.findViewById(R.id.recycler_view)).getAdapter(), "items");
        Set<String> genders = new TreeSet<>();
        // With two heads ticked, type-0 items must all carry the combined gender string.
        for (UIRandomCaricatureBean bean : items) if (bean.getMUIType() == 0) genders.add(bean.getHeadGender());
        // One distinct value "MF" is expected, which matches the ticking order the comment above
        // gives.
        assertEquals("[MF]", genders.toString());
    }

    @Test
    public void aFreeSearchResultOpensAndALockedOneAsksForTheSubscription() throws Exception {
        MainHomeActivity home = openStickersTab();
        Activity search = Robolectric.buildActivity(EmoticonSearchActivity.class, searchFromTab(home, "love")).setup().get();
        AppRunner.settle(3000);
        RecyclerView results = search.findViewById(R.id.viewpager).findViewById(R.id.recycler_view);
        List<UIRandomCaricatureBean> list = ReflectionHelpers.getField(results.getAdapter(), "list");
        for (int i = 0; i < list.size(); i++) {
            String code = list.get(i).getResourceCode();
            // Only two results are clicked: E1001 is expected to be free and E1003 locked.
            if (!code.equals("E1001") && !code.equals("E1003")) continue;
            // As in the other search tests, list index i sits at adapter position i + 1.
            results.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.sdv_cartoon).performClick();
            Class<?> opened = code.equals("E1001") ? CartoonShareActivity.class : SubscriptionActivity.class;
            // Intents are read from the search activity, which started them, not from home.
            assertEquals(code, opened.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aPaidCaricatureIsLockedForAnUnpaidUserAndOpensTheSubscription() throws Exception {
        MainHomeActivity home = openStickersTab();
        RecyclerView cards = page(home, RandomCaricatureListFragment.class).findViewById(R.id.recycler_view);
        List<UIRandomCaricatureBean> items = ReflectionHelpers.getField(cards.getAdapter(), "items");
        int paid = 0;
        while (!items.get(paid).getNeedPayView()) paid++;
        cards.scrollToPosition(paid);
        // After scrolling, the test waits so the card at that position is bound before its holder
        // is read.
        AppRunner.settle(500);
        View card = cards.findViewHolderForAdapterPosition(paid).itemView;
        // An unpaid user must see the lock on a paid card.
        assertEquals(View.VISIBLE, card.findViewById(R.id.img_lock).getVisibility());

        // Both the play button and the ad button must lead to the subscription screen. Each
        // getNextStartedActivity removes one intent, so two separate starts are required.
        card.findViewById(R.id.playgif).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.llt_adv).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the tab's search bar, types the word and presses search; the intent of the search screen. */
    private static Intent searchFromTab(MainHomeActivity home, String word) {
        // Clicking the toolbar opens the tab's search bar, which must show before homesearch_et
        // can be used.
        tab(home).findViewById(R.id.toolbar).performClick();
        AppRunner.settle(300);
        EditText field = tab(home).findViewById(R.id.homesearch_et);
        field.setText(word);
        // Sends the keyboard's search action to the field, as pressing the search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The intent is returned rather than launched; callers build EmoticonSearchActivity from
        // it themselves.
        return shadowOf(home).getNextStartedActivity();
    }

    private static Set<String> codes(RecyclerView results) {
        // A TreeSet sorts the codes and drops duplicates, so callers compare distinct sorted
        // codes.
        Set<String> codes = new TreeSet<>();
        for (UIRandomCaricatureBean bean : ReflectionHelpers.<List<UIRandomCaricatureBean>>getField(results.getAdapter(), "list")) {
            codes.add(bean.getResourceCode());
        }
        return codes;
    }

    /** Starts the home screen and selects the stickers tab, as the user does. */
    private static MainHomeActivity openStickersTab() {
        // Media permissions are granted before the activity is built, so they are already in place
        // when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // setup() takes the activity through create, start, resume and visible before the tab is
        // selected.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        AppRunner.settle(500);
        ((BottomNavigationView) home.findViewById(R.id.bottomView)).setSelectedItemId(R.id.nav_main_mop);
        // Waits for the tab's pages and their data after switching tabs.
        AppRunner.settle(4000);
        return home;
    }

    private static View tab(MainHomeActivity home) {
        // The tab's root view, which holds the toolbar, search field and history list used by the
        // search tests.
        return home.getEmoticonScrollingFragment().getView();
    }

    /** The view of the tab's page of the given class; for the emoticon packs, their first (recommended) page. */
    private static View page(MainHomeActivity home, Class<? extends Fragment> cls) {
        for (Fragment f : home.getEmoticonScrollingFragment().getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                // For a page holding its own ViewPager, the ViewPager's first child is returned in
                // place of the fragment's root.
                ViewPager inner = f.getView().findViewById(R.id.viewPager);
                return inner != null ? inner.getChildAt(0) : f.getView();
            }
        }
        // Fails the test if no child fragment of the tab is of the given class.
        throw new AssertionError(cls + " not shown");
    }

    @Test
    public void twoHeadsTickedDrawATwoPersonItemWithEachHeadInItsSlot() throws Exception {
        HeadInfoBean her = AppRunner.saveHead();
        her.setGender(1);
        // The second head differs from the saved one in gender and skin colour, so each slot's
        // tint shows which head it is linked to.
        her.setSkinColorID(2);
        MainHomeActivity home = openStickersTab();
        View caricatures = tickEveryHead(home);
        RecyclerView cards = caricatures.findViewById(R.id.recycler_view);
        List<UIRandomCaricatureBean> items = ReflectionHelpers.getField(cards.getAdapter(), "items");
        int couple = 0;
        while (!items.get(couple).getResourceCode().equals("C2005")) couple++;
        cards.scrollToPosition(couple);
        AppRunner.settle(2000);
        // Playing it must open the share screen, which also leaves the renderer holding that
        // item's animation.
        cards.findViewHolderForAdapterPosition(couple).itemView.findViewById(R.id.playgif).performClick();
        assertEquals(CartoonShareActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the item has a head slot for each of its letters ("MF"), each linked to its own head (and so tinted in its colours)
        RenderManager renderer = RenderManager.Instance("CACHE_SURFACE_ID");
        List<String> drawn = new ArrayList<>();
        // Each slot string of the renderer's private "ani" animation is mapped back to a head UID,
        // in slot order.
        for (String slot : ReflectionHelpers.<Animation>getField(renderer, "ani").getHeads()) drawn.add(renderer.getHeadUIDByHeadStr(slot));
        // Order matters: the saved head must fill the first slot and her head the second.
        assertEquals(Arrays.asList(head.headUID, her.headUID), drawn);
    }

    @Test
    public void theVipChipListsOnlyPaidItemsAndBack() throws Exception {
        MainHomeActivity home = openStickersTab();
        RecyclerView cards = page(home, RandomCaricatureListFragment.class).findViewById(R.id.recycler_view);
        // A TreeSet of Booleans sorts false before true, so "[false, true]" means both free and
        // paid items are listed.
        assertEquals("[false, true]", paidStates(cards));

        // The first tap on the VIP chip filters to paid items; the second tap restores the full
        // list.
        cards.findViewById(R.id.tv_vip).performClick();
        AppRunner.settle(2000);
        assertEquals("[true]", paidStates(cards));
        cards.findViewById(R.id.tv_vip).performClick();
        AppRunner.settle(2000);
        assertEquals("[false, true]", paidStates(cards));
    }

    @Test
    public void aSignedInUserAddingASearchedStickerToFavouritesIsToldItWasAdded() throws Exception {
        // signIn must return true, or the favourites path would run as a signed-out user.
        assertTrue(AppRunner.signIn("ann.searchfav@example.com"));
        MainHomeActivity home = openStickersTab();
        RecyclerView packs = page(home, EmoticonsFragment.class).findViewById(R.id.recycler_view);
        // The first sticker of the first recommended pack is used as the search result.
        UIEmoticonBean sticker = ((SSRecommendAdapter) packs.getAdapter()).getList().get(0).getUiEmoticonBeans().get(0);
        SearchEmoticonAdapter adapter = new SearchEmoticonAdapter(home);
        // A new adapter and list are built outside any search screen, with this single sticker.
        adapter.setList(new ArrayList<>(List.of(sticker)));
        RecyclerView results = new RecyclerView(home);
        results.setLayoutManager(new GridLayoutManager(home, 3));
        results.setAdapter(adapter);
        // The list is measured and laid out at 1080x1920 by hand, because it is attached to no
        // window; without this, no view holder exists at position 0.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);

        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise).performClick();
        // The toast's custom view must carry the notification text; getView returns null for a
        // toast with no custom view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.community_notification_text);
        assertEquals(home.getString(R.string.emoticons_addfavorite), toast.getText().toString());
    }

    /** Whether the listed items need pay, each state once. */
    private static String paidStates(RecyclerView cards) {
        Set<Boolean> paid = new TreeSet<>();
        for (UIRandomCaricatureBean bean : ReflectionHelpers.<List<UIRandomCaricatureBean>>getField(cards.getAdapter(), "items")) {
            // Only UI type 0 items count, and the set keeps each paid state once.
            if (bean.getMUIType() == 0) paid.add(bean.getNeedPayView());
        }
        return paid.toString();
    }

    /** Ticks each head of the caricatures page's head list, in list order; returns the page. */
    private static View tickEveryHead(MainHomeActivity home) {
        View caricatures = page(home, RandomCaricatureListFragment.class);
        // Ticking is left to AppRunner.tickEveryHead; the page is returned so callers can read its
        // list.
        AppRunner.tickEveryHead(caricatures);
        return caricatures;
    }
}
