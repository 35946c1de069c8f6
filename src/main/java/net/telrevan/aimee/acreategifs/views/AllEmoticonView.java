package net.telrevan.aimee.acreategifs.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The keyboard panel's pages (favourites, purchased, store...), one tab a page.
 */
public class AllEmoticonView extends ViewPager {
    public AllEmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectTab(int index) {
        setCurrentItem(index);
    }
}
