/*
 * Builds the tabbed category picker for one dressing type. onCreateView reads page, beantype and
 * headuid from the arguments and resolves the head from HeadManager, falling back to
 * HeadManagerContacts. It then runs findViews before initData, because loadCategories uses the tab
 * layout and the pager. Categories for beanType come from DBManage, are filtered by the head's
 * gender, and back a MaterialTypeFragmentAdapter on the ViewPager. The TabLayout follows the
 * pager, takes custom tab views from the adapter and swaps their images on select and unselect,
 * while a page listener records currentPage.
 */
package net.telrevan.aimee.newdressinglikebbmoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aadbs.entity.dressings.DMDressingCate;
import net.telrevan.aimee.changebody.operators.HeadManager;
import net.telrevan.aimee.changebody.operators.HeadManagerContacts;
import net.telrevan.aimee.newdressinglikebbmoji.activity.NewDressingActivity;
import net.telrevan.aimee.newdressinglikebbmoji.adapter.MaterialTypeFragmentAdapter;
import net.telrevan.aimee.newdressinglikebbmoji.bean.UIDressingCate;

public class DressingTypeFragment extends Fragment {
    View rootView;
    int page;
    public int beanType;//底层返回的类型
    protected NewDressingActivity activity;
    TabLayout tabLayout;
    ViewPager viewPager;
    public HeadInfoBean headInfo;
    List<UIDressingCate> cateList = new ArrayList<>();//类属
    private MaterialTypeFragmentAdapter adapter;
    /**
     * Created empty in loadCategories and handed to MaterialTypeFragmentAdapter together with
     * cateList.
     */
    public List<Fragment> fragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (NewDressingActivity) getActivity();
        // A missing page or beantype key reads as 0, which is Bundle's default for getInt.
        page = getArguments().getInt("page");
        beanType = getArguments().getInt("beantype");
        String headuid = getArguments().getString("headuid");
        // The head is looked up in HeadManager first and in HeadManagerContacts only if that
        // returns null. It must resolve in one of the two, since initData reads its gender.
        headInfo = HeadManager.getInstance().getHeadInfoByID(headuid);
        if (headInfo == null) {
            headInfo = HeadManagerContacts.getInstance().getHeadInfoByID(headuid);
        }
        rootView = inflater.inflate(R.layout.dressing_type_fragment, null);
        findViews();
        initData();
        return rootView;
    }


    /**
     * 记录类属 viewpager 当前页
     */

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Print.e("DressingTypeFragment", "DressingTypeFragment", "onPageSelected：" + position);
            // Only onPageSelected updates the selection. The field starts at 0, matching
            // setCurrentItem(0) in loadCategories.
            currentPage = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Public so that other code can read which category page is selected.
     */
    public int currentPage = 0;//当前选中的类属

    private void initTabListener() {
        // Registered after setupWithViewPager, so it runs alongside the listener TabLayout
        // installs to keep the tabs and the pager in step.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabImage(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabImage(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            void updateTabImage(TabLayout.Tab tab, boolean isSelected) {
                try {
                    View view = tab.getCustomView();
                    int pos = tab.getPosition();
                    // The tab's position and its new selection state are passed to the adapter,
                    // which owns the tab view images.
                    adapter.setTabImage(pos, isSelected, false, view);
                } catch (Exception ex) {
                    // Any exception raised while updating a tab image is printed, not propagated,
                    // so the tab change itself still goes ahead.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载类属
     */
    private void setupCategories(int beanType,int gender) {
        // A thin wrapper with no logic of its own.
        loadCategories(beanType,gender);
    }

    private void loadCategories(int beanType,int gender) {
        List<UIDressingCate> categories = new ArrayList<>();
        List<DMDressingCate> cates = DBManage.INSTANCE.getDressingCates(beanType);

        for (int i = 0; i < cates.size(); i++) {
            //按性别过滤类属
            if (cates.get(i).getGender()==0 ||cates.get(i).getGender()==gender){
                UIDressingCate category = new UIDressingCate();
                category.populate(cates.get(i));
                categories.add(category);
            }

        }
        // Replaces the field's list outright; the adapter below receives this new list.
        cateList = categories;

        fragments = new ArrayList<Fragment>();

        for (int i = 0; i < cateList.size(); i++) {
            UIDressingCate cate = cateList.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setText("" + cate.getDescription()));

        }
        // 设置最大预加载数量
        viewPager.setOffscreenPageLimit(1);
        adapter = new MaterialTypeFragmentAdapter(activity, getChildFragmentManager(), fragments, cateList);
        viewPager.setAdapter(adapter);
        // Selects the first category before the listeners are attached, so the first
        // onPageSelected comes from the user.
        viewPager.setCurrentItem(0);//设置选中第一个
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager rebuilds the tab list from the adapter, so the custom views have to
        // be set after it. Indices below getTabCount always give a non-null tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i, 0));
        }

        // Called last, once the tabs carry their custom views, so that updateTabImage finds a view
        // to change.
        initTabListener();
    }

    void findViews() {

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout_material_type);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_material_type);
    }

    void initData() {

        //加载类属
        setupCategories(beanType,headInfo.gender2NDGender());


    }


}
