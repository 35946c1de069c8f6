// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served: no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}
    public void onAdFailedToLoad(LoadAdError error) {}
}
