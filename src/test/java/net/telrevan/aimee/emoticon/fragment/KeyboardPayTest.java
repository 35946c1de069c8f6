/*
 * Robolectric tests of where emoticon taps are routed. One test builds a KSearchListView on its
 * own and calls its result adapter's click listener directly, checking that the bean reaches the
 * SetViewListener set on the view. The other runs the whole home screen against AppRunner's server
 * with a saved head, switches to the caricature tab, finds the locked card for E1008 and taps its
 * pay area, expecting the keyboard selection guide to start and open on its first step.
 */
package net.telrevan.aimee.emoticon.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.AppRunner;
import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.activity.SelectKeyboardActivity_;
import net.telrevan.keyboard.listener.SetViewListener;
import net.telrevan.keyboard.view.search.KSearchListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPayTest {

    @Test
    public void aTapOnAKeyboardSearchResultReachesTheKeyboardsListener() {
        // The null attribute set means the view is built from code alone, with no layout or
        // activity around it.
        KSearchListView search = new KSearchListView(RuntimeEnvironment.getApplication(), null);
        List<UIEmoticonBean> picked = new ArrayList<>();
        search.setListener(new SetViewListener() {
            @Override
            public void onEmoticonSelected(UIEmoticonBean bean) {
                picked.add(bean);
            }
        });
        UIEmoticonBean result = new UIEmoticonBean();
        // What a tap on a result's picture does.
        ((SSKRecommendAdapter4Keyboard) ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter()).getListener().onEmoticonClick(result);
        // Comparing with List.of demands exactly one callback, carrying the same bean that was
        // clicked.
        assertEquals(List.of(result), picked);
    }

    @Test
    public void aPayTapOnALockedStaticEmoticonOpensTheKeyboardGuide() throws Exception {
        AppRunner.startServer();
        // Qualifiers are set before home is built, so its layout is made for a 400 by 1400 dp
        // screen.
        RuntimeEnvironment.setQualifiers("w400dp-h1400dp");
        // Clearing the cached heads first keeps heads left by earlier tests in the process from
        // mixing with the one AppRunner saves.
        HeadManager.getInstance().getHeadInfos().clear();
        AppRunner.saveHead();
        // Both media permissions are granted before home is built, so the build runs with that
        // access already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        AppRunner.settle(500);
        ((BottomNavigationView) home.findViewById(R.id.bottomView)).setSelectedItemId(R.id.nav_main_mop);
        // A long settle gives the newly selected tab time to load and show its lists before the
        // fragments are searched.
        AppRunner.settle(4000);
        RecyclerView cards = null;
        // If several caricature list fragments exist the last one wins; if none does, cards stays
        // null and the next step fails with a NullPointerException.
        for (Fragment f : home.getEmoticonScrollingFragment().getChildFragmentManager().getFragments())
            if (f instanceof RandomCaricatureListFragment) cards = f.getView().findViewById(R.id.recycler_view);

        // E1008 is the stand-in catalogue's one paid emoticon that is neither a caricature nor a GIF.
        List<UIRandomCaricatureBean> items = ReflectionHelpers.getField(cards.getAdapter(), "items");
        int paid = 0;
        while (!"E1008".equals(items.get(paid).getResourceCode())) paid++;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list is scrolled there and allowed to settle first.
        cards.scrollToPosition(paid);
        AppRunner.settle(500);
        View card = cards.findViewHolderForAdapterPosition(paid).itemView;
        // The visible lock shows the card is still unpaid before its pay area is tapped.
        assertEquals(View.VISIBLE, card.findViewById(R.id.img_lock).getVisibility());
        card.findViewById(R.id.llt_vip).performClick();

        // The intent is read from home's shadow, because the card starts the guide through the
        // home activity.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectKeyboardActivity_.class.getName(), next.getComponent().getClassName());
        // The guide opens on its first step: the app's keyboard is not enabled yet.
        SelectKeyboardActivity_ guide = Robolectric.buildActivity(SelectKeyboardActivity_.class, next).setup().get();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.keyboard_select_guide1).getVisibility());
    }
}
