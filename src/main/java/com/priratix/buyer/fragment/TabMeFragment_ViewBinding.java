/*
 * Connects TabMeFragment to its layout. The constructor fills eight of the fragment's view fields
 * by id and gives nine views a debouncing click listener, each passing the click to
 * target.clickEvent. unbind clears the same fields and listeners and throws if called a second
 * time. The bound set differs from TabMeFragment1's binding: it adds rl_scan, rl_addr, rl_pwd,
 * ll_seller and sc_sound, and binds tv_cacheSize as a field.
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
 * Implements ButterKnife's Unbinder; the owner calls unbind once to drop every reference this
 * object set on the fragment.
 */
public class TabMeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value means the bindings were already cleared.
     */
    private TabMeFragment target;

    /**
     * The nine clickable views are kept only so unbind can detach their listeners.
     */
    private View scanView;
    private View addrView;
    private View pwdView;
    private View checkVersionView;
    private View clearCacheView;
    private View languagesView;
    private View sellerView;
    private View logoutView;
    private View editView;

    /**
     * Every id used here must exist in source with a matching type, or the Utils lookups throw
     * IllegalStateException quoting the field or method description given.
     */
    public TabMeFragment_ViewBinding(final TabMeFragment target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        // sc_sound is bound as an ImageView, so the layout's view must be an ImageView or a
        // subclass of it, or binding fails.
        target.scSound = Utils.findRequiredViewAsType(source, R.id.sc_sound, "field 'scSound'", ImageView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        target.tv_cacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cacheSize, "field 'tv_cacheSize'", TextView.class);
        target.iv_lang_icon = Utils.findRequiredViewAsType(source, R.id.iv_lang_icon, "field 'iv_lang_icon'", ImageView.class);
        target.tv_lang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tv_lang'", TextView.class);
        scanView = Utils.findRequiredView(source, R.id.rl_scan, "method 'clickEvent'");
        // Each DebouncingOnClickListener ignores taps until the main thread re-enables it after
        // the current click, so repeated fast taps reach clickEvent once.
        scanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        addrView = Utils.findRequiredView(source, R.id.rl_addr, "method 'clickEvent'");
        addrView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        pwdView = Utils.findRequiredView(source, R.id.rl_pwd, "method 'clickEvent'");
        pwdView.setOnClickListener(new DebouncingOnClickListener() {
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
        languagesView = Utils.findRequiredView(source, R.id.ll_languages, "method 'clickEvent'");
        languagesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        sellerView = Utils.findRequiredView(source, R.id.ll_seller, "method 'clickEvent'");
        sellerView.setOnClickListener(new DebouncingOnClickListener() {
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
        editView = Utils.findRequiredView(source, R.id.iv_edit, "method 'clickEvent'");
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    /**
     * Removes each listener as well as nulling each field, since every anonymous listener captures
     * target and would otherwise keep the fragment reachable through the views.
     */
    @Override
    public void unbind() {
        TabMeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so that a second unbind call fails at the check above instead of
        // dereferencing fields that are already null.
        this.target = null;

        target.ivAvatar = null;
        target.tvUsername = null;
        target.tvNickname = null;
        target.scSound = null;
        target.tv_version = null;
        target.tv_cacheSize = null;
        target.iv_lang_icon = null;
        target.tv_lang = null;

        scanView.setOnClickListener(null);
        scanView = null;
        addrView.setOnClickListener(null);
        addrView = null;
        pwdView.setOnClickListener(null);
        pwdView = null;
        checkVersionView.setOnClickListener(null);
        checkVersionView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        languagesView.setOnClickListener(null);
        languagesView = null;
        sellerView.setOnClickListener(null);
        sellerView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
