/*
 * Hosts an address list fragment as a picker: selecting an address returns it as the result and
 * ends the screen. Add and edit open EditAddressActivity for a result, and any OK result from
 * either makes the fragment reload its list.
 */
package com.priratix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.order.UserAddress;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.ui.list.UserAddressListFragment;

/**
 * The user's mall addresses; a tapped one goes back as "userAddress" and "userAddressId" marks the
 * current one. "addNew" offers the add button; edit and add go through EditAddressActivity.
 */
public class UserAddressesActivity extends TitleBaseActivity {
    private UserAddressListFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_container;
    }

    @Override
    public int getTitleId() {
        return R.string.user_address;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without the "addNew" extra the flag defaults to false and the right text is hidden.
        if (getIntent().getBooleanExtra("addNew", false)) {
            rightText.setText(R.string.add_address);
            rightText.setOnClickListener(v -> UIHelper.jumpActivityForResult(activity, EditAddressActivity.class, 1));
        } else {
            rightText.setVisibility(View.GONE);
        }
        fragment = UserAddressListFragment.newInstance();
        // An absent "userAddressId" extra passes 0 to the fragment.
        fragment.setSelectedId(getIntent().getLongExtra("userAddressId", 0));
        fragment.setListener(new UserAddressListFragment.UserAddressListener() {
            @Override
            public void onItemSelected(int position, UserAddress address) {
                setResult(RESULT_OK, new Intent().putExtra("userAddress", address));
                // terminate runs after setResult so the caller receives the chosen address.
                terminate(null);
            }

            @Override
            public void onListEmpty() {
            }

            @Override
            public void onItemEdit(int position, UserAddress address) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userAddress", address);
                // The address travels as a Serializable under "userAddress"; request code 2 marks
                // an edit and code 1 an add, though onActivityResult treats both alike.
                UIHelper.jumpActivityWithBundleForResult(activity, EditAddressActivity.class, bundle, 2);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from either request code, reloads the list; a cancelled edit or add
        // leaves it as it was.
        if (resultCode == RESULT_OK) {
            fragment.onRefresh();
        }
    }
}
