/*
 * Binds ProfileActivity's avatar image and nickname text fields by id, and routes clicks on the
 * avatar, the nickname row and the submit button to clickEvent through debouncing listeners. The
 * three clickable views are kept in fields so that unbind can remove their listeners. unbind also
 * nulls the target's fields, and calling it a second time throws.
 */
package com.priratix.buyer.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    private View avatarView;
    private View nicknameView;
    private View submitView;

    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        this.target = target;

        View view;
        // The avatar view is both a field and a click source. It is found once and then cast, with
        // a description naming both uses for the missing-view error.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'clickEvent'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvUsername'", TextView.class);
        // The nickname row and the submit button are only click sources; no field receives them.
        view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'clickEvent'");
        nicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'clickEvent'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // Nulling target first marks the binding as released before the fields and listeners are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvUsername = null;

        avatarView.setOnClickListener(null);
        avatarView = null;
        nicknameView.setOnClickListener(null);
        nicknameView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
