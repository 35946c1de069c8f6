/*
 * Drives the onboarding screen. init chooses between two layouts by the stored "first_install"
 * flag, fills a three-page ViewPager whose dots follow the selected page, starts a category
 * version check and wires the buttons. The entry button and the first-look text set the premium
 * flag on CrashApplicationLike to true or false, then open the gender dialog in two different
 * ways; each finishes this activity through its callback. onResume reloads an animated drawable
 * through Fresco each time the screen returns, and the terms and policy texts open the web view
 * with version and language parameters.
 */
package net.telrevan.aimee.start.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aadbs.entity.cateversion.DMVersionResult;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.cateversion.VersionItem;
import net.telrevan.aimee.anewrequests.serverbeans.cateversion.VersionResult;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.activity.AppBaoWebViewActivity;
import net.telrevan.aimee.start.PopUpSelectGenderDialog;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.aimee.utils.StatusBarUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.listener.OnEnterFunctionListener;
import net.telrevan.config.SharedPreferencesManager;

public class WelcomeActivity extends BaseActivity {

    /**
     * Page indicator dots for pages 0, 1 and 2 of the pager.
     */
    ImageView pointOne,pointTwo,pointThree;
    ImageView circleImage;
    RelativeLayout entryButton;
    TextView termsText;
    TextView policyText;
    TextView firstLookText;
    ViewPager viewPager;
    LinearLayout courseLayout, topLayout, animationLayout, bottomLayout;
    SimpleDraweeView waterlessView;

    /**
     * Built once in init; the pager adapter reuses these same three views rather than inflating
     * new ones.
     */
    List<View> pages;
    List<HeadInfoBean> headInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        StatusBarUtil.setTransparent(this);

        pointOne = (ImageView) findViewById(R.id.point1);
        pointTwo = (ImageView) findViewById(R.id.point2);
        pointThree = (ImageView) findViewById(R.id.point3);
        circleImage = (ImageView) findViewById(R.id.iv_circle);
        // The minimum height is half the screen width, for example 540 pixels on a screen 1080
        // pixels wide.
        circleImage.setMinimumHeight(ScreenConstants.getScreenWidth() / 2);
        entryButton = (RelativeLayout) findViewById(R.id.entry_btn);
        termsText = (TextView) findViewById(R.id.stringb1);
        policyText = (TextView) findViewById(R.id.stringb2);
        firstLookText = (TextView) findViewById(R.id.tv_first_look);
        viewPager = findViewById(R.id.viewpager);
        courseLayout = findViewById(R.id.layout_course);

        topLayout = findViewById(R.id.llt_top);
        animationLayout = findViewById(R.id.llt_animation);
        bottomLayout = findViewById(R.id.llt_bottom);
        init();
    }


    /**
     * Animated images can only play once Fresco has set the final image, so start is called here.
     * For a non-animated image anim is null and nothing happens.
     */
    ControllerListener animListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            if (anim != null) {
                anim.start();
            }
        }
    };

    private void startActivity(String url, String title) {
        String versionName = Util.getVersionNameFromContext(this);
        // Adds version code, language name, version name and platform as query parameters, for
        // example a suffix starting "?ver=120&lang=en" for version code 120 and language "en".
        url = url + "?ver=" + Util.getVersionCodeWithContext(this) + "&lang="
                + LanguageManager.getLanguageName() + "&versionName=" + versionName + "&platform=Android";
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(this, AppBaoWebViewActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        final AbstractDraweeController controller;
        // A fresh controller is built on every resume, so the animation restarts each time the
        // activity comes back to the foreground.
        waterlessView = findViewById(R.id.vv_nowater);
        // The res scheme, with the package name and the drawable id, lets Fresco load the bundled
        // user_privacy_video resource.
        controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getApplication().getPackageName() + "/" + R.drawable.user_privacy_video))
                .setControllerListener(animListener)
                .build();
        waterlessView.setController(controller);
    }

    void requestVersions() {
        RequestManage.Inst(this).requestCatesVersion(new BaseReqListener<VersionResult>() {
            @Override
            public void onFail(ServerErrorTypes type) {

            }

            @Override
            public void onSuccess(VersionResult result) {
                if (result != null && result.getResponse() != null) {
                    for (int i = 0; i < result.getResponse().size(); i++) {
                        VersionItem item = result.getResponse().get(i);
                        String keyName = item.getKeyName();
                        if (keyName != null) {
                            // The category id is the text after the last underscore of the key
                            // name, so "abc_7" gives 7. A name with no underscore is parsed whole,
                            // and anything that is not an integer leaves the type at -3.
                            String keyType = keyName.substring(keyName.lastIndexOf("_") + 1);
                            int type = -3;
                            try {
                                type = Integer.parseInt(keyType);
                            } catch (Exception e) {

                            }
                            DBManage dbManage = DBManage.INSTANCE;
                            DMVersionResult dbResult = dbManage.getVersionResult(type);
                            // A category not yet in the database is stored with its version and
                            // marked for update. A known one is updated and marked only when the
                            // server version is higher, for example stored 3 and server 5. An
                            // equal or lower version leaves the row alone.
                            if (dbResult == null) {
                                DMVersionResult addResult = new DMVersionResult();
                                addResult.setCategoryId(type);
                                addResult.setNeedUpdate(true);
                                addResult.setVersion(item.getVersion());
                                dbManage.saveVersionResult(addResult);
                            } else {
                                if (item.getVersion() > dbResult.getVersion()) {
                                    dbResult.setVersion(item.getVersion());
                                    dbResult.setNeedUpdate(true);
                                    dbManage.saveVersionResult(dbResult);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    void init() {
        // The flag defaults to false, so the first run of this screen takes the first branch,
        // shows the top, circle and course views and stores true. Every later run shows the
        // animation layout instead.
        boolean firstInstall = SharedPreferencesManager.getInstance().getBoolean("first_install", false);
        if (!firstInstall) {
            animationLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            circleImage.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.VISIBLE);
            SharedPreferencesManager.getInstance().putBoolean("first_install", true);
            bottomLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            animationLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            circleImage.setVisibility(View.GONE);
            courseLayout.setVisibility(View.GONE);
            bottomLayout.setBackgroundColor(Color.parseColor("#F4F6F8"));
        }
        pages = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View one = inflater.inflate(R.layout.welcome_item_new1, null);
        View two = inflater.inflate(R.layout.welcome_item_new2, null);
        View three = inflater.inflate(R.layout.welcome_item_new3, null);

        ImageView imageView1 = one.findViewById(R.id.item_circle);
        ImageView imageView2 = one.findViewById(R.id.item_image);
        // Minimum heights are fixed multiples of screen width, truncated to int. On a
        // 1080-pixel-wide screen the circle gets 728 and this image 1267.
        imageView1.setMinimumHeight((int)(ScreenConstants.getScreenWidth() * 0.6747));
        imageView2.setMinimumHeight((int)(ScreenConstants.getScreenWidth() * 1.174));

        pages.add(one);
        ImageView imageView3 = two.findViewById(R.id.item_circle);
        ImageView imageView4 = two.findViewById(R.id.item_image);
        imageView3.setMinimumHeight((int)(ScreenConstants.getScreenWidth() * 0.6747));
        // Same scheme: 0.8696 of a 1080 width truncates to 939.
        imageView4.setMinimumHeight((int)(ScreenConstants.getScreenWidth() * 0.8696));
        pages.add(two);
        ImageView imageView5 = three.findViewById(R.id.item_circle);
        ImageView imageView6 = three.findViewById(R.id.item_image);
        imageView5.setMinimumHeight((int)(ScreenConstants.getScreenWidth() * 0.6747));
        // 1.28 of 1080 is 1382.4, stored as 1382.
        imageView6.setMinimumHeight((int)(ScreenConstants.getScreenWidth() * 1.28));
        pages.add(three);

        //绑定适配器
        viewPager.setAdapter(new MyPagerAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // All three dots are reset first, then only the dot for the selected index is
                // highlighted.
                pointOne.setImageResource(R.drawable.keyboard_settings_unselected_point);
                pointTwo.setImageResource(R.drawable.keyboard_settings_unselected_point);
                pointThree.setImageResource(R.drawable.keyboard_settings_unselected_point);
                switch (i) {
                    case 0:
                        pointOne.setImageResource(R.drawable.keyboard_settings_selected_point);
                        break;
                    case 1:
                        pointTwo.setImageResource(R.drawable.keyboard_settings_selected_point);
                        break;
                    case 2:
                        pointThree.setImageResource(R.drawable.keyboard_settings_selected_point);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // setFlags replaces all of the paint's existing flags with the underline flag alone, which
        // is why anti-aliasing is switched back on in the next line.
        firstLookText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        firstLookText.getPaint().setAntiAlias(true);//抗锯齿
        termsText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wel_string_b1) + "</u>"));
        policyText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wel_string_b3) + "</u>"));


        // 开始拉取版本号
        requestVersions();

        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The premium flag is set before the dialog opens: true for this button, false for
                // the first-look text below.
                CrashApplicationLike.getInstance().isPremium = true;
                showGenderDialog();
            }
        });


        firstLookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashApplicationLike.getInstance().isPremium = false;
                PopUpSelectGenderDialog dialog = new PopUpSelectGenderDialog();
                // Unlike the entry button, which calls show, this path calls enterInBackground
                // with its own three flags. The activity finishes when the callback fires.
                dialog.enterInBackground(context, true, true, false, new OnEnterFunctionListener() {
                    @Override
                    public void onEnterFunction() {
                        finish();
                    }
                });
            }
        });

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity("https://www.app.example/termsofuse.html", getResources().getString(R.string.wel_string_b1));
            }
        });

        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity("https://www.app.example/privacypolicy.html", getResources().getString(R.string.wel_string_b3));
            }
        });
    }


    /**
     * Same dialog call SplashActivity makes when enough heads exist; this activity finishes once
     * the dialog's callback fires.
     */
    void showGenderDialog() {
        PopUpSelectGenderDialog dialog = new PopUpSelectGenderDialog();
        dialog.show(this, false, false, new OnEnterFunctionListener() {
            @Override
            public void onEnterFunction() {
                finish();
            }
        });
    }

    class MyPagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public MyPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            // Removes the same view that instantiateItem added. The view stays in pageViews, so it
            // can be added again later.
            arg0.removeView(pageViews.get(arg1));

        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            // The page view itself is returned as the key, which is why isViewFromObject can
            // compare by identity.
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
