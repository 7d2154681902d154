/*
 * ViewPager adapter backed by a list of fragments and an optional array of page titles. A null
 * list counts as empty: the constructor replaces null with a new list, but setData can still store
 * null, after which getCount returns 0 and getItem returns null until add creates a fresh list.
 * clear uses reflection to empty the fragment manager's records of added and active fragments.
 */
package com.brivofen.core;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    protected List<Fragment> fragmentList;
    /**
     * Indexed by page position; getPageTitle reads it directly, so it needs an entry for each
     * titled page.
     */
    protected String[] mTitles;
    private FragmentManager fragmentManager;

    public BaseFragmentAdapter(FragmentManager fm) {
        this(fm, null, null);
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        this(fm, fragmentList, null);
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] mTitles) {
        super(fm);
        // A null list becomes an empty list, so a freshly built adapter is never in the isEmpty
        // state.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        this.fragmentManager = fm;
        this.fragmentList = fragmentList;
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so changes made through add or setData reach the
        // pager only after notifyDataSetChanged, which nothing here calls.
        return isEmpty() ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when the list is null; otherwise position must fall inside the list, or get
        // throws.
        return isEmpty() ? null : fragmentList.get(position);
    }

    public void setData(List<Fragment> fragmentList) {
        // Accepts null, which puts the adapter into the isEmpty state.
        this.fragmentList = fragmentList;
    }

    public void add(Fragment fragmet) {
        // Creates a new list only when the current one is null, so add still works after
        // setData(null).
        if (isEmpty()) {
            fragmentList = new ArrayList<>();
        }
        fragmentList.add(fragmet);
    }

    public boolean isEmpty() {
        // True only for a null list; an empty list is not treated as empty here, and getCount
        // returns 0 through size instead.
        return fragmentList == null;
    }

    // Empties the fragment manager's internal added/active collections through reflection
    public void clear(ViewPager viewPager) {
        // Returns early unless the pager has an adapter. Otherwise it clears the manager's mAdded
        // list and mActive map in place; if either field is missing or has another type, the
        // exception is caught and ignored, and any clearing already done stays done.
        if(viewPager==null||viewPager.getAdapter()==null){
            return;
        }
        // getDeclaredField searches only the runtime class of the manager, not its superclasses.
        Class objFragmentManager = this.fragmentManager.getClass();
        try {
            Field f = objFragmentManager.getDeclaredField("mAdded");
            f.setAccessible(true);
            ((ArrayList) f.get(fragmentManager)).clear();

            f = objFragmentManager.getDeclaredField("mActive");
            f.setAccessible(true);
            ((SparseArray) f.get(fragmentManager)).clear();
        } catch (Exception e) {

        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Looks up the title directly by position in mTitles.
        return mTitles[position];
    }
}
