/*
 * Hosts a stack of fragments in one activity. The static helpers build an intent carrying a
 * FragmentTag and optional extras; initView sets up the toolbar, reads title, subtitle and tag
 * from the intent and creates a FragmentStack with this activity as the
 * FragmentHost.FragmentFactory to add the first fragment. The toolbar back button and the hardware
 * back key share one rule: pop while more than one fragment is stacked, otherwise finish.
 * onDestroy clears the stack before the base teardown.
 */
package com.lorvatia.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorvatia.core.manager.FragmentStack;

import app.core.common.DrawableRes;
import app.core.common.IdRes;
import app.core.common.LayoutRes;

public abstract class BaseFragmentActivity extends BaseActivity implements FragmentHost.FragmentFactory {

    private FragmentStack fragmentManager;
    public Toolbar toolbar;

    public static Intent createIntent(AppCompatActivity activity, String tag) {
        return new Intent(activity, BaseFragmentActivity.class).putExtra("FragmentTag", tag);
    }

    public static Intent createIntent(AppCompatActivity activity, String tag, Bundle args) {
        // The args are merged into the intent extras, so initView later hands them, together with
        // the tag, to the first fragment.
        return new Intent(activity, BaseFragmentActivity.class).putExtra("FragmentTag", tag).putExtras(args);
    }

    public static void start(AppCompatActivity activity, String tag) {
        activity.startActivity(createIntent(activity, tag));
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activityFragment;
    }

    @Override
    public void initView() {
        toolbar = findViewById(IdRes.toolbar);
        // These fixed texts are overwritten below by the intent's FragmentTitle and
        // FragmentSubtitle extras.
        toolbar.setTitle("标题");
        toolbar.setSubtitle("子标题");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(DrawableRes.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two fragments stacked, back pops to the first; with one, or before the
                // stack exists, the activity finishes.
                if (fragmentManager != null && fragmentManager.getFragments().size() > 1) {
                    fragmentManager.pop();
                } else {
                    terminate(null);
                }
            }
        });
        final Intent intent = getIntent();
        final String title = intent.getStringExtra("FragmentTitle");
        final String subtitle = intent.getStringExtra("FragmentSubtitle");
        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle);

        final String tag = intent.getStringExtra("FragmentTag");
        if (tag != null) {
            // All extras, FragmentTag included, are passed along with the tag.
            final Bundle args = intent.getExtras();
            fragmentManager = new FragmentStack(this, this);
            fragmentManager.addFragment(IdRes.fragmentContainer, this, tag, args, false);
        } else {
            // Without a tag there is nothing to show, so the activity finishes at once.
            terminate(null);
        }
    }

    @Override
    public abstract BaseFragment getFragment(BaseActivity activity, String tag, Bundle args);

    @Override
    protected void onDestroy() {
        // The stack is null when no tag was given, hence the check.
        if (fragmentManager != null) fragmentManager.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as the toolbar back button; the key event is consumed here.
            if (fragmentManager != null && fragmentManager.getFragments().size() > 1) {
                fragmentManager.pop();
            } else {
                terminate(null);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
