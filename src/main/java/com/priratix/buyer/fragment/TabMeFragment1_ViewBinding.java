/*
 * Connects TabMeFragment1 to its inflated layout. The constructor looks up six views by id into
 * the fragment's fields and gives eight more a debouncing click listener, each forwarding the
 * click to target.clickEvent. unbind undoes both steps and may be called only once.
 */
package com.priratix.buyer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;
import com.brivofen.core.widget.CircleImageView;

/**
 * Implements ButterKnife's Unbinder, whose unbind releases the view references and listeners set
 * up in the constructor.
 */
public class TabMeFragment1_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null afterwards marks the binding as already
     * released.
     */
    private TabMeFragment1 target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View editView;
    private View purchaseView;
    private View addressView;
    private View editPwdView;
    private View languagesView;
    private View checkVersionView;
    private View clearCacheView;
    private View logoutView;

    /**
     * source must contain every id used here. findRequiredView and findRequiredViewAsType throw
     * IllegalStateException when a view is missing or of the wrong type, quoting the given
     * description such as "field 'tvVersion'".
     */
    public TabMeFragment1_ViewBinding(final TabMeFragment1 target, View source) {
        this.target = target;

        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.ivLang = Utils.findRequiredViewAsType(source, R.id.iv_lang_icon, "field 'ivLang'", ImageView.class);
        target.tvLang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tvLang'", TextView.class);
        editView = Utils.findRequiredView(source, R.id.iv_edit, "method 'clickEvent'");
        // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
        // it after the current one, so a quick double tap does not open a screen twice.
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        purchaseView = Utils.findRequiredView(source, R.id.ll_purchase, "method 'clickEvent'");
        purchaseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        addressView = Utils.findRequiredView(source, R.id.ll_address, "method 'clickEvent'");
        addressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        editPwdView = Utils.findRequiredView(source, R.id.ll_edit_pwd, "method 'clickEvent'");
        editPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        languagesView = Utils.findRequiredView(source, R.id.ll_languages, "method 'clickEvent'");
        languagesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        checkVersionView = Utils.findRequiredView(source, R.id.rl_check_version, "method 'clickEvent'");
        checkVersionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        clearCacheView = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'clickEvent'");
        clearCacheView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        logoutView = Utils.findRequiredView(source, R.id.ll_logout, "method 'clickEvent'");
        logoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    /**
     * Nulls the fragment's view fields so it holds no views after they are gone. Removing the
     * listeners matters too, because each anonymous listener captures the constructor's target
     * parameter and would keep the fragment reachable.
     */
    @Override
    public void unbind() {
        TabMeFragment1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that a repeat call fails at the check above.
        this.target = null;

        target.tvVersion = null;
        target.ivAvatar = null;
        target.tvUsername = null;
        target.tvNickname = null;
        target.ivLang = null;
        target.tvLang = null;

        editView.setOnClickListener(null);
        editView = null;
        purchaseView.setOnClickListener(null);
        purchaseView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        editPwdView.setOnClickListener(null);
        editPwdView = null;
        languagesView.setOnClickListener(null);
        languagesView = null;
        checkVersionView.setOnClickListener(null);
        checkVersionView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
