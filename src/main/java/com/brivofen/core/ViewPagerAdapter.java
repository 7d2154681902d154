/*
 * Serves ViewPager pages from two parallel lists, fragments and titles, matched by index; the page
 * count comes from the fragment list only. addList grows both lists in place and then tells the
 * pager to redraw.
 */
package com.brivofen.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fragments with titles; more pages can be added at the end.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public ViewPagerAdapter(List<String> titles, List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        // Both lists are kept, not copied, and addList adds to them, so they must be mutable and
        // the caller's lists change too.
        this.titles = titles;
        this.fragments = fragments;
    }

    public void addList(List<Fragment> fragments, List<String> titles) {
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
