/*
 * Connects RegisterActivity's fields and click handler to the views of its layout. The constructor
 * looks up each required view by id, casts it to the field's type and stores it in the target, and
 * routes the five clickable views to clickEvent through debouncing listeners. References to those
 * clickable views are kept so that unbind can detach their listeners. unbind clears every field it
 * set, removes the listeners and then lets the parent binding clear its own bindings; it can run
 * once per binding object.
 */
package com.priratix.buyer.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.base.ERPTitleActivity_ViewBinding;

/**
 * description: 注册
 */
public class RegisterActivity_ViewBinding extends ERPTitleActivity_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private RegisterActivity target;
    /**
     * This and the next four views are kept only so that unbind can remove their click listeners.
     */
    private View areaView;
    private View submitView;
    private View switchView;
    private View sendCodeView;
    private View backView;

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        // The parent binding runs first, so its bindings are in place before this class adds its
        // own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id; the description string names the
        // field and method for that error message.
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'clickEvent'");
        target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        areaView = view;
        // DebouncingOnClickListener drops a click that follows right after another, so a double
        // tap reaches clickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
        // Views without click handlers are looked up and cast in a single call.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPassword'", EditText.class);
        target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'etPassword2'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);

        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'clickEvent'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });

        target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        target.ivEye2 = Utils.findRequiredViewAsType(source, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
        target.rl_phone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rl_phone'", RelativeLayout.class);
        target.rl_email = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rl_email'", RelativeLayout.class);
        // line_code is kept as a plain View, so no cast is needed.
        target.line_code = Utils.findRequiredView(source, R.id.line_code, "field 'line_code'");

        view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'clickEvent'");
        target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
        switchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });

        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_sendCode, "field 'tv_sendCode' and method 'clickEvent'");
        target.tv_sendCode = Utils.castView(view, R.id.tv_sendCode, "field 'tv_sendCode'", TextView.class);
        sendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });

        target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", EditText.class);
        // iv_left has no field in the activity; it is looked up only to attach the back click.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'clickEvent'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickEvent(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind throws instead of clearing the bindings twice.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.tvArea = null;
        target.etPhone = null;
        target.etEmail = null;
        target.etPassword = null;
        target.etPassword2 = null;
        target.etCode = null;
        target.btnSubmit = null;
        target.ivEye = null;
        target.ivEye2 = null;
        target.rl_phone = null;
        target.rl_email = null;
        target.line_code = null;
        target.tvSwitch = null;
        target.checkbox = null;
        target.tv_agreement = null;
        target.tv_sendCode = null;
        target.et_nickname = null;

        // The listeners are removed so the views no longer hold the target through the anonymous
        // listener classes.
        areaView.setOnClickListener(null);
        areaView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        switchView.setOnClickListener(null);
        switchView = null;
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        backView.setOnClickListener(null);
        backView = null;

        // The parent is cleared last, after this class's own bindings.
        super.unbind();
    }
}
