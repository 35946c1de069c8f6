/*
 * Shows one banner ad inside a container view. onCreate starts the Mobile Ads SDK, registers test
 * device ids and then posts loadBanner to the container, so the banner is built only after the
 * layout has run. loadBanner makes a fresh AdView, sizes it from the screen width in dp and
 * requests an ad. The lifecycle overrides pass pause, resume and destroy on to the AdView once it
 * exists.
 */
package net.telrevan.aimee.emoticon.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

import net.telrevan.aimee.R;
import net.telrevan.aimee.emoticon.util.CommonUtils;
import net.telrevan.aimee.utils.ScreenConstants;

public class BannerActivity extends AppCompatActivity {
    private AdView adView;
    private FrameLayout adContainerView;

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Converts the container width from pixels to dp by dividing by the display density, which is
     * held in the variable named widthPixels. Example: 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        // A width of 0 means the container has not been laid out yet, so the full display width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / widthPixels);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBanner(){
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
        // Clears the container so a repeated load replaces the old banner rather than stacking a
        // second one.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        int screenWidth = CommonUtils.px2dip(this, ScreenConstants.getScreenWidth());
        // The height is five sixths of the width, so a 360 dp screen gives a 360×300 dp ad.
        int screenHeight =  screenWidth*5/6;
        AdSize adSize = new AdSize(screenWidth,screenHeight);
        adView.setAdSize(adSize);
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);

        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });

        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        adContainerView = findViewById(R.id.ad_view_container);
        // Posting delays loadBanner until the container is attached and measured.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    @Override
    public void onDestroy() {
        // adView stays null until the posted loadBanner has run, so each lifecycle call checks it
        // first.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
