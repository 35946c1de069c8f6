/*
 * Supplies a ViewPager2 with pages from a list of ContentFragment instances. createFragment hands
 * back the instance stored at the requested position, and the page count is the list size.
 */
package net.telrevan.aimee.emoticon.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import net.telrevan.aimee.emoticon.activity.mainact_fragments.ContentFragment;

/**
 * Pages of TemplateActivity's pagers: one ContentFragment a template, in list order.
 */
public class ContentPagerAdapter extends FragmentStateAdapter {
    private final List<ContentFragment> fragments;

    public ContentPagerAdapter(FragmentActivity activity, List<ContentFragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The list must hold one fragment per page; a position past its end throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
