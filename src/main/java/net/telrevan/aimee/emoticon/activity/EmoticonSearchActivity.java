/*
 * Search screen with a query field above two pages, a keyword search fragment and a social search
 * fragment, which are switched with tabs. The starting query comes from the intent extra
 * "content", is saved as a recent search and is handed to both fragments. Each later submission is
 * saved and sent to every fragment according to its type. Selecting a tab restyles the custom tab
 * views through the adapter and sets clientVersion on the shared application object: "1" on the
 * first tab when any head info has isSelectedSearch set, otherwise "6". Both back and onDestroy go
 * through backToEntryActivity.
 */
package net.telrevan.aimee.emoticon.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment;
import net.telrevan.aimee.emoticon.activity.ui.home.MyTabLayout;
import net.telrevan.aimee.emoticon.fragment.BaseSearchFragment;
import net.telrevan.aimee.emoticon.fragment.anewfragment.SSSearchCEFragment;
import net.telrevan.aimee.emoticon.fragment.socials.SocialSearchFragment;
import net.telrevan.aimee.emoticon.operate.EmoticonRequestManager;
import net.telrevan.aimee.pay.billing.BillingUtil;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

import org.jetbrains.annotations.NotNull;

public class EmoticonSearchActivity extends BaseActivity implements View.OnClickListener, SSSearchCEFragment.ChangeSearchKeyWordListerner {
    private FrameLayout parentlayout;

    private LinearLayout search_result_layout;

    private static final String TAG = "EmoticonSearchActivity";
    private SearchView searchView;

    private Toolbar toolbar;
    /**
     * Guards the toolbar back button against repeated taps; it is reset one second after a tap.
     */
    private boolean clicked = false;

    private SearchPagerAdapter fragmentAdapter;
    private MyTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages in tab order (0 keyword search, 1 social search). The adapter reads this list and also
     * writes back the fragment instances that the FragmentManager actually attaches.
     */
    List<BaseMainFragment> fragmentList;

    public static enum Function {
        favourite,
        gifView
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(View v) {
        // A null view does nothing. The keyboard is hidden through the view's window token, and
        // only while the input method reports that it is active.
        if (v != null) {
            IBinder token = v.getWindowToken();
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (im.isActive()) {
                im.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    private void initView() {


        searchView = findViewById(R.id.searchview);
        // May be null or empty; TextUtils.isEmpty covers both, so nothing is saved in that case.
        String content = getIntent().getStringExtra("content");

        if (!TextUtils.isEmpty(content))
            EmoticonRequestManager.saveEmoticonRecentSearchWord(content);


        fragmentList = new ArrayList<>();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);


        // The title order must match the fragmentList order, because the adapter looks up both by
        // the same position.
        List<String> stringList = new ArrayList<String>();
        stringList.add(getString(R.string.search_tab_material));
        stringList.add(getString(R.string.search_tab_mojiworld));

        tabLayout.addTab(tabLayout.newTab().setText(stringList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(stringList.get(1)));


        // The keyword fragment gets the starting query through a setter, while the social fragment
        // gets it through its arguments bundle.
        BaseSearchFragment baseSearchFragment = new SSSearchCEFragment();
        baseSearchFragment.setSearchKeyword(content);
        fragmentList.add(baseSearchFragment);

        Fragment socialFragment = new SocialSearchFragment();
        Bundle args = new Bundle();
        args.putInt("compositionId", 0);
        args.putString("resourceCode", "0");
        args.putString("searchContent", content);
        socialFragment.setArguments(args);
        ((List) fragmentList).add(socialFragment);


        // setupWithViewPager repopulates the tabs from the adapter, so the custom tab views are
        // attached after this call rather than before it.
        fragmentAdapter = new SearchPagerAdapter(getSupportFragmentManager(), stringList);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);

        //绑定自定义tab布局
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab view is built with selectPosition 0, so only tab 0 starts in the selected
            // style.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(fragmentAdapter.getTabView(i, 0));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelectState(tab, true);

                // Tab 0 starts from "6" and switches to "1" if any head info is marked
                // isSelectedSearch; with three heads where only the second is marked, the result
                // is "1". Any other tab always gives "6".
                int position = tab.getPosition();
                if (position == 0) {
                    CrashApplicationLike.getInstance().clientVersion = "6";
                    for (int i=0; i<HeadManager.getInstance().getHeadInfos().size(); i++) {
                        if (HeadManager.getInstance().getHeadInfos().get(i).isSelectedSearch) {
                            CrashApplicationLike.getInstance().clientVersion = "1";
                        }
                    }
                } else {
                    CrashApplicationLike.getInstance().clientVersion = "6";
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectState(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // Any exception here, such as a tab without a custom view, is printed and swallowed,
            // so the tab keeps its old style.
            void setTabSelectState(TabLayout.Tab tab, boolean isSelect) {
                try {
                    View selecView = tab.getCustomView();
                    int position = tab.getPosition();
                    fragmentAdapter.setTabImage(position, isSelect, false, selecView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Focus is requested only when there is no starting query, leaving a prefilled search
        // unfocused.
        if (TextUtils.isEmpty(content))
            searchView.requestFocus();
        searchView.setIconifiedByDefault(false);  //默认缩小,为false直接显示


        // Passing false fills in the text without firing onQueryTextSubmit, so this does not start
        // a second search.
        searchView.setQuery(content, false);
        View plate = searchView.findViewById(R.id.search_plate);
        if (plate != null) {
            // Colour 0 is fully transparent, which clears the default background of the query
            // plate.
            plate.setBackgroundColor(0);
        }

        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        // Focus is cleared even for an empty query; an empty query is consumed
                        // without being saved or searched.
                        searchView.clearFocus();
                        //搜索按钮监听
                        if (TextUtils.isEmpty(query)) {
                            return true;
                        }
                        EmoticonRequestManager.saveEmoticonRecentSearchWord(query);
                        // The search is sent to every page according to its type: keyword pages
                        // run search, and social pages get updateSearchContent.
                        for (int i=0; i<fragmentList.size(); i++) {
                            Fragment fragment = fragmentList.get(i);
                            if (fragment instanceof BaseSearchFragment) {
                                ((BaseSearchFragment) fragment).search(query);

                            } else if (fragment instanceof SocialSearchFragment) {
                                ((SocialSearchFragment) fragment).updateSearchContent(query);

                            }

                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return false;
                    }
                }
        );
        // If any of these lookups or the listener setup throws, the error is printed and the back
        // button is left without a listener.
        try {
            parentlayout = findViewById(R.id.parentlayout);

            search_result_layout = findViewById(R.id.search_result_layout);

            toolbar = findViewById(R.id.toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while clicked is true are ignored, so finish and the event log run
                    // once per second at most.
                    if (clicked)
                        return;
                    clicked = true;
                    EventManager.instance.logEvent(EventTypes.EmotionSearch_Btn_Back);
                    restoreClickableState(v);
                    finish();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //恢复动作响应
    private void restoreClickableState(View view) {
        // Resets the guard after 1000 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 1000);

    }

    /**
     * Reached from both onBackPressed and onDestroy. It disposes billing, hides the keyboard from
     * the search field and finishes the activity.
     */
    public void backToEntryActivity() {

        BillingUtil.dispose();
        hideSoftInput(searchView);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded to BillingUtil; both branches make the same call.
        if (requestCode == 1232) {
            BillingUtil.handleActivityResult(requestCode, resultCode, data);
        } else {
            BillingUtil.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backToEntryActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            super.onCreate(savedInstanceState);
        else
            super.onCreate(null);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 默认键盘隐藏
        setContentView(R.layout.emoticon_search_activity);
        StatusBarUtil.setStatusBar(this);
        Util.flagD = true;

        // Resets clientVersion to "6" and clears every isSelectedSearch flag before initView, so
        // the tab-0 check starts from a clean state.
        CrashApplicationLike.getInstance().clientVersion = "6";
        for (int i=0; i<HeadManager.getInstance().getHeadInfos().size(); i++) {
            HeadManager.getInstance().getHeadInfos().get(i).isSelectedSearch = false;
        }

        initView();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Print.i(TAG, "", "EmoticonSearchActivity....onDestroy");
        // Leaves isFirstLaunch set to true and clientVersion set to "6" for whatever screen shows
        // next.
        CrashApplicationLike.getInstance().isFirstLaunch = true;
        CrashApplicationLike.getInstance().clientVersion = "6";
        backToEntryActivity();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onResume() {
        super.onResume();



    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onChangeSearchKeyWord( @NotNull String keyWord) {
        searchView.setQuery(keyWord, false);
        searchView.clearFocus();
    }


    /**
     * Serves pages from fragmentList and builds the custom tab views (title text plus an
     * underline) that the tab listener restyles.
     */
    class SearchPagerAdapter extends FragmentStatePagerAdapter {

        List<String> titles;

        public SearchPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the custom tab views instead, so no page title is supplied.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore the FragmentManager may return a fragment it recreated rather
            // than the one built in initView; storing it keeps later searches aimed at the
            // fragment that is actually shown.
            Object item = super.instantiateItem(container, position);
            ((List) fragmentList).set(position, item);
            return item;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * 获取自定义tab的view
         */
        public View getTabView(int position, int selectPosition) {

            View view = LayoutInflater.from(context).inflate(R.layout.mine_tablayout_item, null);
            // Inflates without a parent and applies the selected style only when position equals
            // selectPosition.
            setTabImage(position, selectPosition == position, false, view);

            return view;
        }

        @SuppressLint("NewApi")
        public void setTabImage(int position, boolean isSelect, boolean isUrlImage, View view) {
            TextView question_type_text = view.findViewById(R.id.tab_name);
            TextView tab_line = view.findViewById(R.id.tab_line);

            // A position with no title leaves the view untouched.
            if (titles.size() > position) {
                question_type_text.setText(titles.get(position));
                if (isSelect) {
                    question_type_text.setTextAppearance(R.style.TabLayoutTextSelected);
                    tab_line.setVisibility(View.VISIBLE);
                } else {
                    question_type_text.setTextAppearance(R.style.TabLayoutTextUnSelected);
                    tab_line.setVisibility(View.GONE);
                }

            }


        }
    }

    public void switchToPage(int index){
        // The index must be 0 or 1, since the pager holds two pages.
        viewPager.setCurrentItem(index);
    }
}
