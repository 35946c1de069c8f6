/*
 * Pages through a list of prepared views, one per page. Each view is added to the container when
 * its page is instantiated and removed when it is destroyed. Page titles come from the theme at
 * the same index.
 */
package net.telrevan.keyboard.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;

public class AllEmoPagerAdapter extends PagerAdapter {

    private List<View> views;
    private List<SSEmoticonThemeBean> themes;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removal is skipped when the position is past the end of the views list.
        if (position < views.size()) {

            container.removeView(views.get(position));

        }

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is null when themes is missing or shorter than the position.
        if (themes != null && themes.size() > position) {
            return themes.get(position).getName();
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page key, so an identity check matches
        // them.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

}
