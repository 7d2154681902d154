/*
 * Looks up the eleven form EditTexts by id in the given view and assigns them to the activity's
 * fields. unbind later clears those same fields and refuses to run a second time.
 */
package com.priratix.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class EditAddressActivity_ViewBinding implements Unbinder {
  /**
   * Held between construction and unbind; its null value marks the bindings as cleared.
   */
  private EditAddressActivity activity;

  /**
   * Each lookup requires its view to exist and be an EditText, so any mismatch between layout and
   * activity fails here rather than later at first use.
   */
  public EditAddressActivity_ViewBinding(EditAddressActivity activity, View view) {
    this.activity = activity;

    activity.etCompany = Utils.findRequiredViewAsType(view, R.id.et_company, "field 'etCompany'", EditText.class);
    activity.etContact = Utils.findRequiredViewAsType(view, R.id.et_contact, "field 'etContact'", EditText.class);
    activity.etPhone = Utils.findRequiredViewAsType(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    activity.etAddress = Utils.findRequiredViewAsType(view, R.id.et_address, "field 'etAddress'", EditText.class);
    activity.etCity = Utils.findRequiredViewAsType(view, R.id.et_city, "field 'etCity'", EditText.class);
    activity.etProvince = Utils.findRequiredViewAsType(view, R.id.et_province, "field 'etProvince'", EditText.class);
    activity.etCountry = Utils.findRequiredViewAsType(view, R.id.et_country, "field 'etCountry'", EditText.class);
    activity.etPostCode = Utils.findRequiredViewAsType(view, R.id.et_postcode, "field 'etPostCode'", EditText.class);
    activity.etMemo = Utils.findRequiredViewAsType(view, R.id.et_memo, "field 'etMemo'", EditText.class);
    activity.etTaxNo = Utils.findRequiredViewAsType(view, R.id.et_taxno, "field 'etTaxNo'", EditText.class);
    activity.etEmail = Utils.findRequiredViewAsType(view, R.id.et_email, "field 'etEmail'", EditText.class);
  }

  @Override
  public void unbind() {
    EditAddressActivity activity = this.activity;
    // A second unbind throws, because the activity reference was already cleared by the first
    // call.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.etCompany = null;
    activity.etContact = null;
    activity.etPhone = null;
    activity.etAddress = null;
    activity.etCity = null;
    activity.etProvince = null;
    activity.etCountry = null;
    activity.etPostCode = null;
    activity.etMemo = null;
    activity.etTaxNo = null;
    activity.etEmail = null;
  }
}
