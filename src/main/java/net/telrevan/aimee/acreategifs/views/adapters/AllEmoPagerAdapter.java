/*
 * Feeds a ViewPager a fixed list of prebuilt page views and titles each page with the name of the
 * theme at the same index. instantiateItem attaches the stored view and returns that same view as
 * the page key, which isViewFromObject matches by identity, and destroyItem detaches it again.
 */
package net.telrevan.aimee.acreategifs.views.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;

public class AllEmoPagerAdapter extends PagerAdapter {
    private List<View> pageViews;
    private List<SSEmoticonThemeBean> themes = new ArrayList();

    public AllEmoPagerAdapter(List<View> list, List<SSEmoticonThemeBean> list2) {
        this.pageViews = list;
        this.themes = list2;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // If the page list has shrunk below i, removal is skipped instead of throwing an
        // IndexOutOfBoundsException.
        if (i < this.pageViews.size()) {
            viewGroup.removeView(this.pageViews.get(i));
        }
    }

    @Override
    public int getCount() {
        return this.pageViews.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        List<SSEmoticonThemeBean> list = this.themes;
        // The theme list may be null or shorter than the page list; pages without a matching theme
        // get a null title.
        if (list == null || list.size() <= i) {
            return null;
        }
        return this.themes.get(i).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        viewGroup.addView(this.pageViews.get(i));
        return this.pageViews.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
