/*
 * Two-tab screen that lists the accounts a user follows and the accounts that follow them.
 * onCreate reads the "follow", "name" and "userId" extras, builds the pager and tabs, and opens
 * the followers tab when follow is "1". The adapter serves a fixed two-fragment list and builds
 * custom tab views, which the tab listener restyles on selection. The back layout and the
 * toolbar's left button both finish the activity.
 */
package net.telrevan.aimee.emoticon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.activity.ui.home.MyTabLayout;
import net.telrevan.aimee.emoticon.fragment.follow.FollowerFragment;
import net.telrevan.aimee.emoticon.fragment.follow.FollowingFragment;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.view.CustomToolbar;

public class FollowActivity  extends BaseActivity {
    private String follow;
    private int userId;
    private CustomToolbar titleViewTemp;
    private MyTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled once in initViewPager: index 0 is following and index 1 is followers. The adapter
     * reads pages from this list.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private RelativeLayout rl_back;
    private FollowPagerAdapter followPagerAdapter;
    private String name;

    /**
     * Needs tabLayout, viewPager and userId to be set first, which is why onCreate calls it only
     * after the lookups.
     */
    private void initViewPager(){
        List<String> stringList = new ArrayList<String>();
        FollowingFragment followingFragment = new FollowingFragment(userId);
        FollowerFragment followerFragment = new FollowerFragment(userId);
        fragmentList.add(followingFragment);
        fragmentList.add(followerFragment);
        // The titles are added in the same order as the fragments, because the adapter pairs them
        // by position.
        stringList.add(getString(R.string.userpage_following_title_singular));
        stringList.add(getString(R.string.userpage_follower_title_plural));
        // 创建 tab上的内容
        for (int i = 0; i < stringList.size(); i++) {
            // 创建一个tab
            TabLayout.Tab newTab = tabLayout.newTab();
            // 初始化要添加的title.
            TabLayout.Tab text = newTab.setText(stringList.get(i));
            tabLayout.addTab(text);
        }
        // 给tab 添加适配器
        followPagerAdapter = new FollowPagerAdapter(getSupportFragmentManager(), stringList);
        viewPager.setAdapter(followPagerAdapter);
        // setupWithViewPager repopulates the tabs from the adapter, so the custom views are
        // attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        //绑定自定义tab布局
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Every tab view is built with selectPosition 0, so only the following tab starts in
            // the selected style.
            tabAt.setCustomView(followPagerAdapter.getTabView(i, 0));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelectState(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectState(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // Exceptions while restyling are printed and swallowed, so a failed update leaves the
            // tab's old style.
            void setTabSelectState(TabLayout.Tab tab, boolean isSelect) {
                try {
                    View selecView = tab.getCustomView();
                    int position = tab.getPosition();
                    followPagerAdapter.setTabImage(position, isSelect, false, selecView);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_indicator);
        StatusBarUtil.setStatusBar(this);

        Intent intent = this.getIntent();
        follow = intent.getStringExtra("follow");
        name = intent.getStringExtra("name");
        // A missing userId gives 0, and that value is passed to both fragments.
        userId = intent.getIntExtra("userId", 0);
        titleViewTemp = this.findViewById(R.id.titleViewTemp);
        rl_back = this.findViewById(R.id.rl_back);
        tabLayout = this.findViewById(R.id.tabLayout);
        viewPager = this.findViewById(R.id.viewPager);
        initViewPager();
        // Only the exact string "1" opens index 1, the followers tab; any other value stays on
        // following.
        if (follow.equals("1")) {
            viewPager.setCurrentItem(1);
        }
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowActivity.this.finish();
            }
        });

        // The name extra is shown as the toolbar title, and the toolbar's left button finishes the
        // activity just like rl_back.
        titleViewTemp.setTitle(name);
        titleViewTemp.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                FollowActivity.this.finish();
            }

            @Override
            public void setRightViewShareListener() {
            }

            @Override
            public void setRightViewListener() {
            }
        });

    }

    class FollowPagerAdapter extends FragmentStatePagerAdapter {

        List<String> titles;

        public FollowPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the custom tab views, so no page title is supplied.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * 获取自定义tab的view
         */
        public View getTabView(int position, int selectPosition) {

            // Inflates without a parent and applies the selected style only when position equals
            // selectPosition.
            View view = LayoutInflater.from(FollowActivity.this).inflate(R.layout.mine_tablayout_item, null);
            setTabImage(position, selectPosition == position, false, view);

            return view;
        }

        @SuppressLint("NewApi")
        public void setTabImage(int position, boolean isSelect, boolean isUrlImage, View view) {
            TextView question_type_text = view.findViewById(R.id.tab_name);
            TextView tab_line = view.findViewById(R.id.tab_line);

            // A position with no title leaves the view untouched; otherwise the title is set and
            // the underline is shown only when the tab is selected.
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
}
