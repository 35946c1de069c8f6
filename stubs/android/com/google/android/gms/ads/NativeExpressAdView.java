// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served: no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/** The legacy native express slot (before SDK 20); same behaviour as AdView here. */
public final class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) { super(context); }
    public NativeExpressAdView(Context context, AttributeSet attrs) { super(context, attrs); }
}
