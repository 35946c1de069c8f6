package net.telrevan.aimee.utils;

import android.util.TypedValue;
import android.view.View;

public class VersionUtil {
    /**
     * gives the view the platform's borderless ripple as touch feedback
     */
    public static void setRippleBackground(View view) {
        TypedValue outValue = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        view.setBackgroundResource(outValue.resourceId);
    }
}
