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

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // There is no bounds check here, so the position must still be within pages.
        viewGroup.removeView(this.pages.get(i));
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.pages.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public CharSequence getPageTitle(int i) {
        // These pages have no titles.
        return null;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The page view also serves as the key object, which isViewFromObject matches by identity.
        viewGroup.addView(this.pages.get(i));
        return this.pages.get(i);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
