/*
 * Wires up the views of AddressActivity. The constructor looks up each EditText and iv_local in
 * source and attaches debounced click listeners that forward iv_local and btn_submit taps to
 * clickEvent; unbind reverses all of it.
 */
package com.priratix.buyer.activity.addr;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cordova.tuziERP.R;

public class AddressActivity_ViewBinding implements Unbinder {
    private AddressActivity target;

    private View ivLocalView;
    private View submitButtonView;
    /**
     * Each lookup throws if the id is missing from source or the view has the wrong type, naming
     * the field in the message.
     */
    public AddressActivity_ViewBinding(AddressActivity target, View source) {
        this.target = target;
        target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
        target.etProvince = Utils.findRequiredViewAsType(source, R.id.et_province, "field 'etProvince'", EditText.class);
        target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
        target.etPostCode = Utils.findRequiredViewAsType(source, R.id.et_postcode, "field 'etPostCode'", EditText.class);
        target.etTaxNo = Utils.findRequiredViewAsType(source, R.id.et_taxno, "field 'etTaxNo'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        View view;
        // iv_local is both a field and a click target, so it is found once, cast for the field and
        // kept in ivLocalView for unbind.
        view = Utils.findRequiredView(source, R.id.iv_local, "field 'iv_local' and method 'clickEvent'");
        target.iv_local = Utils.castView(view, R.id.iv_local, "field 'iv_local'", ImageView.class);
        ivLocalView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run once
        // after a click, so a fast double tap fires clickEvent only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        // btn_submit has no field; its view is kept only so that unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'clickEvent'");
        submitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    /**
     * Fails on a second call; otherwise it nulls every bound field and removes both listeners,
     * which hold a reference to the activity.
     */
    @Override
    public void unbind() {
        AddressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.etCompany = null;
        target.etContact = null;
        target.etPhone = null;
        target.etAddress = null;
        target.etCity = null;
        target.etProvince = null;
        target.etCountry = null;
        target.etPostCode = null;
        target.etTaxNo = null;
        target.etEmail = null;
        target.iv_local = null;
        ivLocalView.setOnClickListener(null);
        ivLocalView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
