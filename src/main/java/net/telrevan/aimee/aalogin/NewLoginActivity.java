/*
 * Shows a looping welcome carousel with dot indicators above the login controls. The activity
 * closes on skip, on a "mob_finish" broadcast, or after a successful login. One activity-level
 * onClick dispatches by view id to the agreement toggle, two login triggers, two document links
 * and skip; both login triggers check the agreed flag first. The carousel holds five pages: the
 * first and last are copies of the third and first real pages. When the pager settles on a copy,
 * it jumps without animation to the matching real page, which makes the loop seamless. A Handler
 * advances the page every three seconds, pauses while the pager moves, and is re-armed each time
 * scrolling goes idle.
 */
package net.telrevan.aimee.aalogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import auth.util.LoginActivityUtil;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.activity.AppBaoWebViewActivity;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parallel arrays of five entries: index i gives the image and caption for page i, and indices
     * 0 and 4 hold the wrap copies.
     */
    int[] pageImages;
    int[] pageTitles;
    ImageView firstDot;
    ImageView secondDot;
    ImageView thirdDot;
    ImageView checkoutIcon;
    TextView firstLookText;
    TextView wxLoginText;
    TextView termsText;
    TextView privacyText;
    TextView skipText;
    ViewPager viewPager;
    // 将要分页显示的View装入数组中
    List<View> pageViews;
    RelativeLayout wxLoginLayout;
    private boolean agreed = false; // 是否勾选协议的状态值
    // 登入结束的广播
    private BroadcastReceiver loginFinishReceiver;

    /**
     * Created during construction on the main thread, so the posted runnable runs there and may
     * touch the pager.
     */
    Handler autoScrollHandler = new Handler();
    private final long autoScrollDelay = 3000; // 单位：毫秒
    /**
     * Advances one page with animation but never reposts itself; the next run is scheduled by
     * resetAutoScroll once the scroll settles.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when the pager is not set, and nothing gets rescheduled in that case.
            if(viewPager == null) return;
            // 滚到下一页（防止越界）
            int next = (viewPager.getCurrentItem() + 1) % pageImages.length;
            // Trace with five pages: from 3 the next page is 4, the copy of page one, and the idle
            // handler then jumps to 1. The modulo would only matter from index 4, which that jump
            // normally leaves at once.
            viewPager.setCurrentItem(next, true);
        }
    };
    // 重置自动滚动定时器
    private void resetAutoScroll() {
        // Removing first keeps at most one pending advance, so repeated idle events do not stack
        // timers.
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollDelay);
    }

    /**
     * Opens AppBaoWebViewActivity with the version code, language name, version name and platform
     * appended after a leading "?", so the url must not already have a query. The last call
     * resolves to the framework's startActivity(Intent).
     */
    private void startActivity(String url, String title) {
        Intent intent = new Intent();
        String version = Util.getVersionNameFromContext(context);
        String versionName = version;
        String params = "?ver=" + Util.getVersionCodeWithContext(this) + "&lang="
                + LanguageManager.getLanguageName()
                + "&versionName=" + versionName
                + "&platform=Android";
        url += params;
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(this, AppBaoWebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Every view registered in onCreate routes here; ids not listed fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_first_look:
                if (!agreed) {
                    new SystemBlackToast(this, this.getString(R.string.wel_string_top_sub_b0_ts)).show();
                    return;
                }


                // No loading dialog is shown on this path, so neither callback dismisses one; on
                // failure the screen stays open for another try.
                SSLoginUtil.INSTANCE.login(this, 4, new SSLoginUtil.SSLoginListerner() {

                    @Override
                    public void onSuccess() {
                        Log.e("NewLoginActivity", "5555");
                        LoginActivityUtil.loginListener.onSuccess();

                        SSDataProvider.preloadData(NewLoginActivity.this);
                        sendBroadcast(new Intent("loginchanged"));
                        NewLoginActivity.this.finish();

                    }

                    @Override
                    public void onFail(int code) {
                        Log.e("NewLoginActivity", "4444");
                        LoginActivityUtil.loginListener.onFail(code);
                    }

                });

                break;
            case R.id.stringb1:
                // These locals are declared in this case but stay in scope across the whole switch
                // body, which is why the next case assigns them without declaring them.
                String webUrl = "http://www.app-site.example/termsofuse.html";
                String title = getResources().getString(R.string.wel_string_b1);
                startActivity(webUrl, title);
                break;
            case R.id.stringb2:
                webUrl = "http://www.app-site.example/privacypolicy.html";
                title = getResources().getString(R.string.wel_string_b3);
                startActivity(webUrl, title);
                break;
            case R.id.iv_checkout:

                // The agreement flag and the check icon always change together, so the icon shows
                // the current state.
                if (agreed) {
                    agreed = false;
                    checkoutIcon.setImageResource(R.drawable.userprivacy_btn_protocol_normal);

                } else {
                    agreed = true;
                    checkoutIcon.setImageResource(R.drawable.userprivacy_btn_protocol_selected);
                }

                break;
            case R.id.rl_wx_login:
                if (!agreed) {
                    new SystemBlackToast(this, this.getString(R.string.wel_string_top_sub_b0_ts)).show();
                    return;
                }


                // The showLoading call here is matched by UIUtil.getInstance().dismissDialog() in both callbacks. Any new exit
                // path must call f too.
                UIUtil.getInstance().showLoading(this, null);
                // On success it reports, starts preloading, broadcasts "loginchanged", requests
                // finish() and then dismisses the loading dialog; on failure it forwards the code
                // and dismisses the dialog.
                SSLoginUtil.INSTANCE.login(this, 0, new SSLoginUtil.SSLoginListerner() {

                    @Override
                    public void onSuccess() {
                        Log.e("NewLoginActivity", "7777");
                        LoginActivityUtil.loginListener.onSuccess();

                        SSDataProvider.preloadData(NewLoginActivity.this);
                        sendBroadcast(new Intent("loginchanged"));

                        NewLoginActivity.this.finish();

                        UIUtil.getInstance().dismissDialog();
                    }

                    @Override
                    public void onFail(int code) {
                        Log.e("NewLoginActivity", "6666");
                        LoginActivityUtil.loginListener.onFail(code);
                        UIUtil.getInstance().dismissDialog();
                    }

                });


                break;
            case R.id.tv_skip:
                // Leaves without a login attempt, so loginListener receives neither callback on
                // this path.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);

        // Three dots for the three real pages; the wrap copies reuse the dots of the pages they
        // copy.
        firstDot = (ImageView) findViewById(R.id.point1);
        secondDot = (ImageView) findViewById(R.id.point2);
        thirdDot = (ImageView) findViewById(R.id.point3);

        checkoutIcon = (ImageView) findViewById(R.id.iv_checkout);
        checkoutIcon.setOnClickListener(this);

        firstLookText = (TextView) findViewById(R.id.tv_first_look);
        firstLookText.setOnClickListener(this);


        wxLoginText = (TextView) findViewById(R.id.tv_wx_login);
        termsText = (TextView) findViewById(R.id.stringb1);
        termsText.setOnClickListener(this);

        privacyText = (TextView) findViewById(R.id.stringb2);
        privacyText.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        wxLoginLayout = (RelativeLayout) findViewById(R.id.rl_wx_login);
        wxLoginLayout.setOnClickListener(this);


        skipText = (TextView) findViewById(R.id.tv_skip);
        skipText.setOnClickListener(this);

        // The null check prevents a second registration; any "mob_finish" broadcast finishes this
        // activity.
        if (null == loginFinishReceiver) {
            loginFinishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.e("NewLoginActivity", "1111");
                    NewLoginActivity.this.finish();
                }
            };
            IntentFilter intentFilter = new IntentFilter(
                    "mob_finish");
            registerReceiver(loginFinishReceiver, intentFilter);
        }

        firstLookText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        firstLookText.getPaint().setAntiAlias(true);


        termsText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wel_string_b1) + "</u>"));
        privacyText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wel_string_b3) + "</u>"));

        // Real pages one to three sit at indices 1 to 3, with a copy of page three before them and
        // a copy of page one after them.
        pageImages = new int[]{R.drawable.guidepages_img_3_normal, R.drawable.guidepages_img_1_normal, R.drawable.guidepages_img_2_normal, R.drawable.guidepages_img_3_normal, R.drawable.guidepages_img_1_normal};
        pageTitles = new int[]{R.string.welcome_page3, R.string.welcome_page1, R.string.welcome_page2, R.string.welcome_page3, R.string.welcome_page1};

        // 将要分页显示的View装入数组中
        LayoutInflater mLi = LayoutInflater.from(this);
        pageViews = new ArrayList<View>();
        // One view is inflated per entry and kept for the activity's life; the adapter reuses
        // these views rather than creating new ones.
        for (int i = 0; i < pageImages.length; i++) {
            View view = mLi.inflate(R.layout.welcome_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
            TextView imageText = (TextView) view.findViewById(R.id.item_content);
            imageView.setImageResource(pageImages[i]);
            imageText.setText(getString(pageTitles[i]));
            pageViews.add(view);
        }


        // 设置数据
        viewPager.setAdapter(new MyPagerAdapter(pageViews));
        // Opens on index 1, the first real page, rather than on the leading copy.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                // Maps the edge copies to their real indices so the dots follow the real pages:
                // with five views, 0 becomes 3 and 4 becomes 1.
                if (position == 0) {
                    position = pageViews.size() - 2;
                } else if (position == pageViews.size() - 1) {
                    position = 1;
                }
                firstDot.setImageResource(R.drawable.keyboard_settings_unselected_point);
                secondDot.setImageResource(R.drawable.keyboard_settings_unselected_point);
                thirdDot.setImageResource(R.drawable.keyboard_settings_unselected_point);
                // After the mapping only positions 1 to 3 remain, so exactly one dot ends up
                // selected.
                switch (position) {
                    case 1:
                        firstDot.setImageResource(R.drawable.keyboard_settings_selected_point);
                        break;
                    case 2:
                        secondDot.setImageResource(R.drawable.keyboard_settings_selected_point);
                        break;
                    case 3:
                        thirdDot.setImageResource(R.drawable.keyboard_settings_selected_point);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state other than idle, dragging or settling, cancels the pending advance, so
                // an automatic move cannot cut into a user's swipe.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //当手动或自动切换完成时，重置定时器
                    int currentPosition = viewPager.getCurrentItem();
                    if (currentPosition == 0) {
                        // Non-animated jump from the leading copy to the same-looking real page
                        // three; the trailing copy is handled the same way, jumping to page one.
                        viewPager.setCurrentItem(pageViews.size() - 2, false);
                    } else if (currentPosition == pageViews.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    //重置定时器
                    resetAutoScroll();
                } else {
                    //用户手动滑动时，暂停自动切换
                    autoScrollHandler.removeCallbacks(autoScrollRunnable);
                }
            }

        });


        // Arms the first automatic advance; after that, each idle state re-arms it.
        resetAutoScroll();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending advance so the runnable does not run after the activity is destroyed.
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        if (null != loginFinishReceiver) {
            unregisterReceiver(loginFinishReceiver);
            loginFinishReceiver = null;
        }
    }


    /**
     * Serves the prebuilt views directly. instantiateItem attaches the view for a position and
     * returns that same view as its key, and isViewFromObject matches the key to the view by
     * identity. Because every view exists up front, getCount is the list size and destroyItem only
     * detaches the view.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public MyPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so this depends on the pager removing a position
            // before it instantiates that position again.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


}
