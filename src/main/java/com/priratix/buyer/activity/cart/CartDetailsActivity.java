/*
 * Loads a stored cart by the "cartId" extra and hands it to ProductCartFragment. It then asks
 * CartDetailsPresenter for the store or its settings, and for a check of the details. The
 * presenter answers through the UserStoreView methods. The fragment reports line changes through
 * CartInfoCallback, and each change redraws the totals from the local store.
 */
package com.priratix.buyer.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.api.bean.mallStore.UserStore;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.buyer.activity.TitleActivity;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.fragment.ProductCartFragment;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.presenter.CartDetailsPresenter;
import com.priratix.global.ConfigManager;
import com.priratix.ui.ReportOrderActivity;

import app.cart.callback.CartInfoCallback;
import app.model.enums.Region;
import app.order.view.UserStoreView;

/**
 * One cart's lines (ProductCartFragment) with its totals; the submit button reports the order,
 * through ReportActivity, or ReportOrderActivity for a ONE cart. Returns OK once the cart changed;
 * request code 2 is the product screen ProductCartFragment opens, 3 the report.
 */
public class CartDetailsActivity extends TitleActivity<CartDetailsPresenter> implements UserStoreView, CartInfoCallback {
    /**
     * Replaced by showTotals with each non-null snapshot, so report() sends the latest totals and
     * id.
     */
    private Cart cart;
    private ProductCartFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cart_details;
    }

    @Override
    protected int getTitleId() {
        return R.string.submit_order;
    }

    @Override
    public void initView() {
        initToolbar();
        // If the lookup gives null, the screen closes before the fragment or the button is set up.
        cart = BuyerDaoHelper.getInstance().getCart(getIntent().getLongExtra("cartId", 0L));
        if (cart == null) {
            showToast(R.string.no_data);
            terminate(null);
            return;
        }
        fragment = ProductCartFragment.newInstance(cart);
        fragment.setCartChangeListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        findViewById(R.id.btn_submit).setOnClickListener(v -> report());
        // A ONE cart first fetches the user store and loads settings only when showUserStore
        // receives one. Other carts load settings straight from the cart's store id.
        if (isOne()) {
            mPresenter.getStore(mActivity, cart);
        } else {
            mPresenter.loadStoreSettings(mActivity, cart.appMallStoreId);
        }
        mPresenter.checkDetails(mActivity, cart, true);
    }

    private boolean isOne() {
        // An empty serv counts as ONE, and the label match ignores case.
        return StringUtils.isEmpty(cart.serv) || cart.serv.equalsIgnoreCase(Region.ONE.getLabel());
    }

    /** Same extras as the store's cart bar. */
    private void report() {
        if (cart == null) return;
        Bundle bundle = new Bundle();
        bundle.putLong("cartId", cart.ID);
        bundle.putDouble("totalWeight", cart.totalWeight);
        bundle.putDouble("totalVolume", cart.totalVolume);
        bundle.putLong("appUserId", cart.appUserId);
        bundle.putLong("appMallStoreId", cart.appMallStoreId);
        // The count is read back from the screen, so it is whatever showTotals last wrote ("0"
        // once the cart is gone).
        bundle.putString("specDesc", ((TextView) findViewById(R.id.tv_number_desc)).getText().toString());
        UIHelper.jumpActivityWithBundleForResult(mActivity, isOne() ? ReportOrderActivity.class : ReportActivity.class, bundle, 3);
    }

    /** A null cart (the last line deleted) clears the totals. */
    private void showTotals(Cart c) {
        TextView tvTotal = findViewById(R.id.tv_totalPrice);
        TextView tvNumber = findViewById(R.id.tv_number_desc);
        if (c == null) {
            tvTotal.setText("");
            tvNumber.setText("0");
            return;
        }
        cart = c;
        CurrencyInfo currencyInfo = new CurrencyInfo();
        currencyInfo.name = cart.currencyName;
        currencyInfo.decimals = cart.currencyDecimals;
        currencyInfo.ahead = ConfigManager.getInstance().showCurrencyAhead(cart.currencyType);
        tvTotal.setText(KFTApplication.getInstance().toPriceStrWithThousand(cart.sumTotalPrice, currencyInfo));
        // The count shown is the local summary for the cart's region, store and user, not a sum
        // computed here from the lines.
        tvNumber.setText(NumericFormat.formatDouble(BuyerDaoHelper.getInstance().getCartSummary(c.serv, c.appMallStoreId, c.appUserId).sumNumber));
    }

    @Override
    public void showUserStore(UserStore userStore) {
        // A null store leaves the settings unloaded.
        if (userStore != null) {
            mPresenter.loadStoreSettings(mActivity, userStore, cart);
        }
    }

    @Override
    public void showEmpty() {
        // The fragment reloads its lines, and the totals are re-read by id. That read gives null
        // after the last line is deleted, which clears them.
        fragment.onRefresh();
        showTotals(BuyerDaoHelper.getInstance().getCart(cart.ID));
    }

    @Override
    public void showError(ErrData error) {
        // Code 0 means no error, so nothing is shown.
        if (error != null && error.code != 0) {
            showToast(error);
        }
    }

    @Override
    public void onSelectAllChanged(boolean isSelectAll) {
    }

    @Override
    public void onItemChecked(CartInfo cartInfo, boolean isChecked) {
        showTotals(cartInfo.cart);
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing. After the report (3) the cart is done, so the screen
        // closes; any other OK result reloads the lines and totals.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            if (requestCode == 3) {
                terminate(null);
            } else {
                showEmpty();
            }
        }
    }
}
