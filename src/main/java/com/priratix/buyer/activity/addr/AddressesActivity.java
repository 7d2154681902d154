/*
 * Lets the user choose a buyer address and hands it back to the screen that opened it. initView
 * builds the toolbar, reads the preselected id and places an AddressListFragment in the frame. A
 * tap on a list item, or an address returned from UserAddressesActivity under request code 2, is
 * stored in ConfigManager and put in the result Intent as "address" with RESULT_OK, and then the
 * screen closes. The submit button opens AddressActivity under request code 1, and a successful
 * return from it reloads the list.
 */
package com.priratix.buyer.activity.addr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.base.BaseTitleActivity;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.brivofen.api.bean.order.UserAddress;
import com.brivofen.core.util.StatusBarCompat;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.buyer.fragment.AddressListFragment;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.priratix.ui.UserAddressesActivity;

import app.cart.callback.BuyerAddressCallback;

public class AddressesActivity extends BaseTitleActivity {
    /**
     * The toolbar views are looked up by hand in initToolbar rather than bound, so they stay null
     * until initToolbar runs.
     */
    ImageView ivLeft;
    ImageView ivRight;
    TextView tvTitle;
    /**
     * Id of the address to mark as selected in the list. It stays 0 when the launching Intent has
     * no "addressId" extra.
     */
    private long addressId;
    private AddressListFragment addressFragment;

    @Override
    public void initToolbar() {
        ivLeft = (ImageView)this.findViewById(R.id.iv_left);
        ivRight = (ImageView)this.findViewById(R.id.iv_right);
        tvTitle = (TextView)this.findViewById(R.id.tv_title);
        tvTitle.setText(getTitleId());
        ivLeft.setOnClickListener(view -> onBackClicked(view));
    }
    @Override
    public void initView() {
        // This must run first, because ivRight is only assigned inside initToolbar and is used a
        // few lines below.
        initToolbar();
        Intent intent = getIntent();
        if (intent != null) {
            addressId = intent.getLongExtra("addressId", 0);
        }
        ivRight.setImageResource(R.mipmap.erp_switch);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(view -> openUserAddresses(view));
        SPManager.getInstance().getAppGlobal();
        addressFragment = AddressListFragment.newInstance(mActivity);
        addressFragment.setSelectedId(addressId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, addressFragment);
        transaction.commit();
        // This is called only after the fragment is created, because the listener is attached to
        // addressFragment, which is null before that.
        setOnAddressItemClickListener();
    }

    /**
     * Opens the full user address screen to pick an address rather than add one (addNew is false).
     * It passes whether a company RUT is required, read from the sale settings with a default of
     * false. Request code 2 is matched in onActivityResult.
     */
    private void openUserAddresses(View view) {
        boolean needRut = SPManager.getInstance().getSaleGlobal().getBoolean("WebshopOrderNeedCompanyRUT", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("addNew", false);
        bundle.putBoolean("needRUT", needRut);
        UIHelper.jumpActivityWithBundleForResult(mActivity, UserAddressesActivity.class, bundle, 2);
    }

    private void setOnAddressItemClickListener() {
        addressFragment.setItemClickListener(new BuyerAddressCallback() {
            @Override
            public void onAddressSelected(int position, BuyerAddress buyerAddress) {
                ConfigManager.getInstance().setBuyerAddress(buyerAddress);
                Intent intent = new Intent();
                intent.putExtra("address", buyerAddress);
                setResult(RESULT_OK, intent);
                onBackClicked(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the screen stays open and the list is unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //add address
                addressFragment.onRefresh();
            } else if (requestCode == 2) {
                // The picked UserAddress is converted to a BuyerAddress, so the caller receives
                // the same "address" type as it does from a list tap.
                UserAddress userAddress = (UserAddress)data.getSerializableExtra("userAddress");
                BuyerAddress buyerAddress = getBuyerAddress(userAddress);
                Intent intent = new Intent();
                intent.putExtra("address", buyerAddress);
                ConfigManager.getInstance().setBuyerAddress(buyerAddress);
                setResult(RESULT_OK, intent);
                onBackClicked(null);
            }
        }
    }

    @NonNull
    private BuyerAddress getBuyerAddress(UserAddress userAddress) {
        BuyerAddress buyerAddress = new BuyerAddress();
        buyerAddress.contact = userAddress.contact;
        buyerAddress.company = userAddress.company;
        buyerAddress.taxNo = userAddress.taxno;
        buyerAddress.address = userAddress.address;
        buyerAddress.city = userAddress.city;
        buyerAddress.country = userAddress.country;
        buyerAddress.postcode = userAddress.postcode;
        buyerAddress.telephone = userAddress.phone;
        buyerAddress.email = userAddress.email;
        return buyerAddress;
    }


    /**
     * Bound through AddressesActivity_ViewBinding. Request code 1 makes onActivityResult refresh
     * the list after a successful add.
     */
    @OnClick(R.id.btn_submit)
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                UIHelper.jumpActivityForResult(mActivity, AddressActivity.class, 1);
                break;
        }
    }

    private void onBackClicked(View view) {
        terminate(view);
    }

    @Override
    public int getTitleId() {
        return R.string.user_address;
    }

    @Override
    public void onBeforeSetContentView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // If setting light status bar icons fails, the error is shown as a toast instead of
        // stopping the activity from starting.
        try {
            StatusBarUtil.setLightStatusBar(this, true, false);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "ptu2 error:" + e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_addresses;
    }
}
