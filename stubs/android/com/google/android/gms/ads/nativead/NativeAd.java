// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served: no ad is ever loaded.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.MediaContent;

/** No instance is ever made (no native ad is ever loaded); callers read these assets. */
public abstract class NativeAd {
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract Image getIcon();
    public abstract MediaContent getMediaContent();
    public abstract String getPrice();
    public abstract Double getStarRating();
    public abstract String getStore();
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
