/*
 * Only a holder for FragmentFactory, whose implementers return the fragment for an activity, a tag
 * and arguments.
 */
package com.lorvatia.core.manager;

import android.os.Bundle;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;

public class FragmentController {

    /**
     * Builds the fragment shown for a tag.
     */
    public interface FragmentFactory {
        BaseFragment getFragment(BaseActivity activity, String tag, Bundle args);
    }
}
