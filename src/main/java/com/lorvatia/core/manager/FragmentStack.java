/*
 * Keeps a list of fragments in step with the FragmentManager back stack of one activity.
 * addFragment builds a fragment through the supplied factory, records it, and commits an add
 * transaction that is pushed onto the back stack. pop undoes one such step, but never goes below
 * one entry, so the first fragment added stays on screen.
 */
package com.lorvatia.core.manager;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvatia.core.R;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;

import java.util.ArrayList;

public class FragmentStack {
    private FragmentController.FragmentFactory fragmentFactory;

    private BaseFragment createFragment(BaseActivity activity, String tag, Bundle bundle) {
        return fragmentFactory.getFragment(activity, tag, bundle);
    }

    public FragmentStack(BaseActivity activity, FragmentController.FragmentFactory fragmentFactory) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.fragmentFactory = fragmentFactory;
    }

    public FragmentManager fragmentManager;

    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    public void addFragment(int viewId, BaseActivity activity, String tag, Bundle bundle, boolean
            animation) {
        BaseFragment baseFragment = createFragment(activity, tag, bundle);
        // When the factory returns null, nothing is recorded or committed.
        if (baseFragment == null) return;
        fragments.add(baseFragment);
        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();

        if (animation)
            transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim
                    .fragment_pop_exit);//进入；退出；返回进入；返回退出
        transaction.add(viewId, baseFragment, tag);
        transaction.addToBackStack(null);//可以返回到之前
        // Allowing state loss lets the add go through even after the activity has saved its state,
        // but the transaction may then be missing on restore.
        transaction.commitAllowingStateLoss();
    }

    public void clear() {
        // The count is read once before the loop; pop stops at one fragment, so with three
        // fragments only the first two calls do anything.
        for (int i = 0, count = fragments.size(); i < count; i++) {
            pop();
        }
        // This empties the list, while the back-stack entry of the remaining first fragment is
        // left in place.
        fragments.clear();
    }

    public ArrayList<BaseFragment> getFragments() {
        return fragments;
    }

    public void pop() {
        // Popping happens only while more than one fragment is tracked.
        if (fragments.size() > 1) {
            fragmentManager.popBackStack();
            fragments.remove(fragments.size() - 1);
        }
    }

}
