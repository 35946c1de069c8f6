/*
 * Feeds a ViewPager through FragmentStatePagerAdapter from two lists read by the same index. The
 * fragments list gives the pages and the page count, while the themes list gives each page's
 * title, so the two lists have to stay in step.
 */
package net.telrevan.aimee.emoticon.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import net.telrevan.aimee.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;

/**
 * Pager of the sticker theme pages: one fragment per theme, matched by index; a page's title is
 * its theme's name.
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    private final List<SSEmoticonThemeBean> themes;

    public FragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<SSEmoticonThemeBean> themes) {
        super(fm);
        this.fragments = fragments;
        this.themes = themes;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from themes but getCount comes from fragments, so themes must be at least as
        // long as fragments or a title lookup throws.
        return themes.get(position).getName();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
