/*
 * Supplies one KCollectListView per page from a list. Each view is attached to the container when
 * its page is instantiated and detached when it is destroyed, and no page has a title.
 */
package net.telrevan.keyboard.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.telrevan.keyboard.view.collect.KCollectListView;

public class FavouritePagerAdapter extends PagerAdapter {

    private List<KCollectListView> collectViews;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(collectViews.get(position));

    }

    @Override
    public int getCount() {
        return collectViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the view itself, so an identity check links a view to its page.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(collectViews.get(position));
        return collectViews.get(position);
    }
}
