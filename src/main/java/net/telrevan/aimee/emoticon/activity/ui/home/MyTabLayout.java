package net.telrevan.aimee.emoticon.activity.ui.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.utils.Util;

import java.lang.reflect.Field;

import net.telrevan.aimee.utils.ScreenConstants;

/**
 * Tab layout that recomputes a per-tab width after each tab is added. The width is an even share
 * of the screen width, raised to at least 90dp, and is written by reflection into TabLayout's
 * private minimum width for scrollable tabs.
 */
public class MyTabLayout extends TabLayout {

    private static final String SCROLLABLE_TAB_MIN_WIDTH = "scrollableTabMinWidth";

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initTabMinWidth() {
        int tabCount = this.getTabCount();
        int windowWidth = ScreenConstants.getScreenWidth();
        int navigatorWidth = windowWidth;
        // The division is safe because super.addTab has just added a tab, so the count is at least
        // one. For example, a 1080 px screen with 3 tabs gives 360, but with 20 tabs gives 54,
        // which the floor below lifts to 90dp.
        int itemWidth = navigatorWidth / tabCount;
        int minWidth = Util.dip2px(this.getContext(), 90.0F);
        if (itemWidth < minWidth)
            itemWidth = minWidth;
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

    @Override
    public void addTab(@NonNull Tab tab) {
        super.addTab(tab);
        initTabMinWidth();
    }
}
