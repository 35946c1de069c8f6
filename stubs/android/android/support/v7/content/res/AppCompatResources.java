// Stand-in for the old support-library AppCompatResources (com.android.support:appcompat-v7, not served).
// The served Facebook SDK 4.42.0 LoginButton loads its logo drawable through it; androidx's class does the work.
package android.support.v7.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resId);
    }
}
