/*
 * Connects TabMeFragment0 to its inflated layout. The constructor assigns six view fields by id
 * and gives eight clickable views a listener that forwards to clickEvent. It keeps its own
 * references to those eight views so unbind can detach the listeners and drop every reference,
 * which lets the fragment and its views be released.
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

public class TabMeFragment0_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the null check in unbind relies on this to detect a second call.
     */
    private TabMeFragment0 target;

    /**
     * The views whose listeners were set are kept so unbind can remove the listeners later.
     */
    private View viewEdit;
    private View viewPurchase;
    private View viewAddress;
    private View viewEditPwd;
    private View viewLanguages;
    private View viewCheckVersion;
    private View viewClearCache;
    private View viewLogout;

    /**
     * Every lookup is required: ButterKnife throws when an id is missing from source, and the
     * description string names the field or method in that error.
     */
    public TabMeFragment0_ViewBinding(final TabMeFragment0 target, View source) {
        this.target = target;

        View view;
        // Assigns the package-private fields of the target directly, which is why those fields in
        // the fragment cannot be private.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.ivLang = Utils.findRequiredViewAsType(source, R.id.iv_lang_icon, "field 'ivLang'", ImageView.class);
        target.tvLang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tvLang'", TextView.class);
        // The single local view variable is reused for each clickable id in turn, and each one is
        // stored in its own field before the next lookup.
        view = Utils.findRequiredView(source, R.id.iv_edit, "method 'clickEvent'");
        viewEdit = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, so one tap opens one dialog
        // or activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_purchase, "method 'clickEvent'");
        viewPurchase = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_address, "method 'clickEvent'");
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_edit_pwd, "method 'clickEvent'");
        viewEditPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_languages, "method 'clickEvent'");
        viewLanguages = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_version, "method 'clickEvent'");
        viewCheckVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'clickEvent'");
        viewClearCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_logout, "method 'clickEvent'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    public void unbind() {
        TabMeFragment0 target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared first, so any later call fails the check above.
        this.target = null;

        target.tvVersion = null;
        target.ivAvatar = null;
        target.tvUsername = null;
        target.tvNickname = null;
        target.ivLang = null;
        target.tvLang = null;

        // Removing each listener drops the anonymous class's hold on the fragment before the
        // stored view reference is released.
        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewPurchase.setOnClickListener(null);
        viewPurchase = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewEditPwd.setOnClickListener(null);
        viewEditPwd = null;
        viewLanguages.setOnClickListener(null);
        viewLanguages = null;
        viewCheckVersion.setOnClickListener(null);
        viewCheckVersion = null;
        viewClearCache.setOnClickListener(null);
        viewClearCache = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
    }
}
