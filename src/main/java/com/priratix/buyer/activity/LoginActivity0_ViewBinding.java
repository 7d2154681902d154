/*
 * Connects LoginActivity0's view fields and its clickEvent handler to the inflated layout. The
 * constructor looks up each required view in source and casts it into the matching target field,
 * and for the six clickable IDs it installs a DebouncingOnClickListener that forwards the view to
 * clickEvent. Those six views are also kept in private fields so unbind can remove their
 * listeners. unbind may run only once; it nulls the activity's view fields and then clears the
 * listeners, so the views no longer hold references to the activity.
 */
package com.priratix.buyer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class LoginActivity0_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind; a second call then finds null and throws.
     */
    private LoginActivity0 target;

    /**
     * The view fields below are kept only so unbind can remove their click listeners.
     */
    private View viewLangIcon;

    private View viewAreaCode;

    private View viewLogin;

    private View viewSwitch;

    private View viewRegister;

    private View viewForgetPwd;

    public LoginActivity0_ViewBinding (
                                                  final LoginActivity0 target,
                                                  View source)
    {
        this.target = target;

        View view;
        // findRequiredView fails when the ID is missing, and the description string names the
        // field and method for that error.
        view = Utils.findRequiredView(source, R.id.iv_lang_icon,
                "field 'ivLang' and method 'clickEvent'");
        target.ivLang = Utils.castView(view, R.id.iv_lang_icon, "field 'ivLang'",
                ImageView.class);
        viewLangIcon = view;
        // Every clickable view gets its own debouncing listener, and each one forwards to
        // clickEvent, which then branches on the view's ID.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (View v)
            {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_area_code,
                "field 'tvArea' and method 'clickEvent'");
        target.tvArea = Utils.castView(view, R.id.tv_area_code, "field 'tvArea'",
                TextView.class);
        viewAreaCode = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (View v)
            {
                target.clickEvent(v);
            }
        });
        // Views with no click handler use findRequiredViewAsType, which does the lookup and the
        // cast in one call and stores no extra view field.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone,
                "field 'etPhone'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email,
                "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd,
                "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login,
                "field 'btnLogin' and method 'clickEvent'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'",
                TextView.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (View v)
            {
                target.clickEvent(v);
            }
        });
        target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'",
                ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_switch,
                "field 'tvSwitch' and method 'clickEvent'");
        target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'",
                TextView.class);
        viewSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (View v)
            {
                target.clickEvent(v);
            }
        });
        target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone,
                "field 'll_phone'", LinearLayout.class);
        target.rl_email = Utils.findRequiredViewAsType(source, R.id.rl_email,
                "field 'rl_email'", RelativeLayout.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version,
                "field 'tvVersion'", TextView.class);
        // tv_register and tv_forget_pwd have no activity field; they are looked up only to attach
        // clickEvent.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'clickEvent'");
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (View v)
            {
                target.clickEvent(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'clickEvent'");
        viewForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick (View v)
            {
                target.clickEvent(v);
            }
        });
    }

    @Override
    public void unbind ()
    {
        // Copied into a local and cleared before the work is done, so the guard above rejects any
        // call after the first.
        LoginActivity0 target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor assigned, so the activity no longer holds the bound
        // views.
        target.ivLang = null;
        target.tvArea = null;
        target.etPhone = null;
        target.etEmail = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.ivEye = null;
        target.tvSwitch = null;
        target.ll_phone = null;
        target.rl_email = null;
        target.tvVersion = null;

        // Listeners are removed in the same order they were added, and each view reference is
        // dropped after its listener is removed.
        viewLangIcon.setOnClickListener(null);
        viewLangIcon = null;
        viewAreaCode.setOnClickListener(null);
        viewAreaCode = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewSwitch.setOnClickListener(null);
        viewSwitch = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewForgetPwd.setOnClickListener(null);
        viewForgetPwd = null;
    }
}
