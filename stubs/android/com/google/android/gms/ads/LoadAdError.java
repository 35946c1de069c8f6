// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served: no ad is ever loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) { super(code, message, domain, cause); }
}
