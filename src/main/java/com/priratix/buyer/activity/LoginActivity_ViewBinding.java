/*
 * Binds LoginActivity's views and clicks to a layout. The constructor looks up each view by id,
 * fills the activity's fields and sends every clickable view's clicks to target.clickEvent; unbind
 * undoes all of this. Views that are both a field and a click target use findRequiredView and then
 * castView, field-only views use findRequiredViewAsType, and click-only views are kept only in the
 * *View fields so that unbind can detach them. The constructor must run before the fields are
 * used. Unbind may run only once; after it, the activity's fields are null.
 */
package com.priratix.buyer.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is caught.
   */
  private LoginActivity target;

  /**
   * Each *View field exists only so unbind can remove that view's listener; some of these views
   * have no field on the activity.
   */
  private View btnRegisterView;

  private View btnLoginView;

  private View tvForgetPwdView;

  private View tvSwitchView;

  private View ivAboutView;

  private View btnEmailView;

  private View ivLangView;

  private View tvAreaView;

  private View ivEarthView;

  private View tvEarthView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn and copied into its own field before the next lookup.
    View view;
    // Throws when the id is missing from source or the view has another type; the description
    // string names the field in that error.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password1, "field 'etPassword1'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'etPassword2'", EditText.class);
    // The description names both the field and the method, so an error for a missing view points
    // at both.
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'clickEvent'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    // The debouncing listener ignores further clicks until the current click has been handled,
    // which stops a quick double tap from running clickEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view calls the same clickEvent, which must tell them apart by v's id.
        target.clickEvent(v);
      }
    });
    // cb_read gets no listener here; only its reference is bound.
    target.cb_read = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'cb_read'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_earth, "field 'iv_earth' and method 'clickEvent'");
    target.iv_earth = Utils.castView(view, R.id.iv_earth, "field 'iv_earth'", ImageView.class);
    ivEarthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_earth, "field 'tv_earth' and method 'clickEvent'");
    target.tv_earth = Utils.castView(view, R.id.tv_earth, "field 'tv_earth'", TextView.class);
    tvEarthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // ivLang, tvArea, iv_earth, tv_earth and tvSwitch are both fields and click targets.
    view = Utils.findRequiredView(source, R.id.iv_lang, "field 'ivLang' and method 'clickEvent'");
    target.ivLang = Utils.castView(view, R.id.iv_lang, "field 'ivLang'", ImageView.class);
    ivLangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // tv_lang gets no listener; on this row, only iv_lang forwards clicks.
    target.tv_lang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tv_lang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'clickEvent'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    tvSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // tvPrivacy, tv_screen_info and loginEmail are bound as fields only, with no listener.
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.tv_screen_info = Utils.findRequiredViewAsType(source, R.id.tv_screen_info, "field 'tv_screen_info'", TextView.class);
    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEmail'", LinearLayout.class);
    // Click-only view: the activity has no field for it, so there is no cast, and the reference
    // lives only in btnRegisterView.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'clickEvent'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'clickEvent'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'clickEvent'");
    tvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_about, "method 'clickEvent'");
    ivAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email, "method 'clickEvent'");
    btnEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first while the fields are still reached through
    // it.
    LoginActivity target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the layout's views be collected even if the activity stays
    // alive.
    target.etEmail = null;
    target.etPhone = null;
    target.etPassword1 = null;
    target.etPassword2 = null;
    target.tvArea = null;
    target.cb_read = null;
    target.iv_earth = null;
    target.tv_earth = null;
    target.ivLang = null;
    target.tv_lang = null;
    target.tvSwitch = null;
    target.tvPrivacy = null;
    target.tv_screen_info = null;
    target.loginEmail = null;

    // Each listener holds target, so removing them stops a view kept elsewhere from keeping the
    // activity alive.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgetPwdView.setOnClickListener(null);
    tvForgetPwdView = null;
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    ivAboutView.setOnClickListener(null);
    ivAboutView = null;
    btnEmailView.setOnClickListener(null);
    btnEmailView = null;
    ivLangView.setOnClickListener(null);
    ivLangView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    ivEarthView.setOnClickListener(null);
    ivEarthView = null;
    tvEarthView.setOnClickListener(null);
    tvEarthView = null;
  }
}
