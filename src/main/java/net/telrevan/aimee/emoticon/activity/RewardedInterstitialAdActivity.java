/*
 * Shows a rewarded interstitial ad as soon as the activity starts. onCreate sets the layout and
 * initializes the Mobile Ads SDK, and its completion callback calls loadAd. The load callback
 * stores the ad, attaches logging full-screen callbacks and shows the ad at once. The activity
 * itself is passed as the reward listener, so onUserEarnedReward runs when the user earns the
 * reward.
 */
package net.telrevan.aimee.emoticon.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import net.telrevan.aimee.R;

public class RewardedInterstitialAdActivity extends AppCompatActivity implements OnUserEarnedRewardListener{
    private String TAG = "MainActivity";
    /**
     * Set only when a load succeeds; it stays null until then.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    public void loadAd() {
        // Loading is asynchronous: the ad arrives in the callback below, not as a return value.
        RewardedInterstitialAd.load(RewardedInterstitialAdActivity.this, "YOUR_AD_UNIT_ID",
                new com.google.android.gms.ads.AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                        // The content callback is attached before show so that the shown,
                        // dismissed and failed-to-show events for this ad are delivered to it.
                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.i(TAG, "onAdDismissedFullScreenContent");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.i(TAG, "onAdFailedToShowFullScreenContent");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.i(TAG, "onAdShowedFullScreenContent");
                            }
                        });
                        // Passing this activity as the second argument makes it the
                        // OnUserEarnedRewardListener for this showing.
                        rewardedInterstitialAd.show(RewardedInterstitialAdActivity.this, RewardedInterstitialAdActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Loading waits for SDK initialization to finish, so loadAd runs from the completion
        // callback rather than directly in onCreate.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadAd();
            }
        });
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
       // Only logs the event; no amount or type is read from rewardItem.
       Log.i(TAG, "onUserEarnedReward");
    }
}
