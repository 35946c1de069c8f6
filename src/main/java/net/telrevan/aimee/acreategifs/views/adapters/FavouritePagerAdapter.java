/*
 * Serves a list of KCollectListView pages to a ViewPager: a page is added on instantiate, removed
 * on destroy and matched to its key by identity, and no page ever gets a title.
 */
package net.telrevan.aimee.acreategifs.views.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.telrevan.aimee.acreategifs.views.KCollectListView;

public class FavouritePagerAdapter extends PagerAdapter {
    private List<KCollectListView> pages;

    public FavouritePagerAdapter(List<KCollectListView> list) {
        this.pages = list;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Looks the page up by position, so the list must still contain index i when the ViewPager
        // destroys it.
        viewGroup.removeView(this.pages.get(i));
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        viewGroup.addView(this.pages.get(i));
        return this.pages.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
