/*
 * Click handler that opens RemoveWatermarkDialog and acts on its two choices. Subscribing opens
 * SubscriptionActivity. Watching a video shows the interstitial ad held statically in
 * CrashApplicationLike. When that ad is dismissed, the owning dialog sets adUnlocked and
 * re-renders its preview, which then counts as unlocked. With no ad loaded, it requests one, shows
 * a failure toast and opens SubscriptionActivity instead.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import net.telrevan.aimee.R;
import net.telrevan.aimee.advs.InterstitialAdUtil;
import net.telrevan.aimee.crash.CrashApplicationLike;
import net.telrevan.common.view.SystemBlackToast;

class CartoonSaveDialog2$14 implements View.OnClickListener {
    /**
     * Owning dialog. It must be set before a click, since both choices read its activity.
     */
    CartoonSaveDialog2 dialog;

    @Override
    public void onClick(View v) {

        new RemoveWatermarkDialog(this.dialog.activity, new RemoveWatermarkDialog.RemoveWatermarkDialogListerner() {

            @Override
            public void onSubscription() {
                SubscriptionActivity.launch(dialog.activity);
            }

            @Override
            public void onWatchVideo() {

                InterstitialAd ad = CrashApplicationLike.interstitialAd;
                if (ad != null) {

                    ad.show(dialog.activity);
                    // Only dismissal unlocks. If the ad fails to show, nothing changes and the
                    // preview stays locked.
                    CrashApplicationLike.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        /**
                         * Called when ad is dismissed.
                         */
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            dialog.adUnlocked = true;
                            dialog.refreshPreview(true);
                        }

                        /**
                         * Called when ad fails to show.
                         */
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                        /**
                         * Called when ad is shown.
                         */
                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                    // Another ad is requested right after this one is shown, since an interstitial
                    // ad object can be shown only once.
                    InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());

                } else {
                    InterstitialAdUtil.loadInterstitialAd(CrashApplicationLike.getAppContext());
                    new SystemBlackToast(dialog.activity, dialog.activity.getString(R.string.remove_watermark_fail)).show();
                    SubscriptionActivity.launch(dialog.activity);
                }

            }

        }).showDialog();

    }
}
