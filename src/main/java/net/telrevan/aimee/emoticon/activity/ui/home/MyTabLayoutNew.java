package net.telrevan.aimee.emoticon.activity.ui.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * Tab layout variant whose addTab overload takes an Activity and reads the pixel width of its
 * default display. It writes a third of that width by reflection into TabLayout's private minimum
 * width for scrollable tabs.
 */
public class MyTabLayoutNew extends TabLayout {

    private static final String SCROLLABLE_TAB_MIN_WIDTH = "scrollableTabMinWidth";

    public MyTabLayoutNew(Context context) {
        super(context);
    }

    public MyTabLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initTabMinWidth(Activity activity) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        // The width is a fixed third, independent of tab count and with no floor. A 1080 px
        // display gives 360 px per tab, so four tabs need 1440 px.
        int itemWidth = localDisplayMetrics.widthPixels / 3;
        try {
            // TabLayout exposes no setter for the minimum width of scrollable tabs
            Field field = TabLayout.class.getDeclaredField(SCROLLABLE_TAB_MIN_WIDTH);
            field.setAccessible(true);
            field.set(this, itemWidth);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only this overload adjusts the width; the inherited single-argument addTab leaves it
     * unchanged.
     */
    public void addTab(@NonNull Tab tab, Activity activity) {
        super.addTab(tab);
        initTabMinWidth(activity);
    }
}
