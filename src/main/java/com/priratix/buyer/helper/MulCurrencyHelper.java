/*
 * Lets the user switch the sale currency from a bottom sheet. showCurrencies lists the configured
 * sale currencies with the current one selected. Tapping one runs handleCart, which stores the
 * choice and converts the cart inside an Rx pipeline held by the given RxManager, then calls back
 * with the option and closes the sheet. The sheet is kept in a field so that handleCart can
 * dismiss it.
 */
package com.priratix.buyer.helper;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvatia.bean.CurrencyOption;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.widget.decoration.DividerDecoration;
import com.priratix.global.ConfigManager;

import ui.adapter.CurrencyAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MulCurrencyHelper {
    AppCompatActivity mActivity;
    RxManager mRxManager;
    /**
     * The most recently shown sheet; each showCurrencies call replaces it.
     */
    BottomSheetDialog bsd;

    public MulCurrencyHelper(AppCompatActivity activity, RxManager rxManager) {
        this.mActivity = activity;
        this.mRxManager = rxManager;
    }

    public void showCurrencies(final Callback callback) {
        View dialogView = View.inflate(mActivity, R.layout.bottom_sheet_listview, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycleView);
        bsd = new BottomSheetDialog(mActivity);
        bsd.setContentView(dialogView);

        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bsd != null) {
                    bsd.dismiss();
                }
            }
        });

        bsd.show();
        tvTitle.setText(R.string.select_currency);
        // The selected mark follows the currency type held in ConfigManager, which handleCart
        // changes.
        List<CurrencyOption> currencyOptions = ConfigManager.getInstance().getSaleCurrencies();
        CurrencyAdapter currencyAdapter = new CurrencyAdapter(mActivity, currencyOptions);
        currencyAdapter.setSelectedType(ConfigManager.getInstance().getSaleCurrencyType());

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerDecoration(mActivity.getResources().getColor(R.color.lineColor)));
        recyclerView.setAdapter(currencyAdapter);
        currencyAdapter.setOnItemClickListener(new CurrencyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final CurrencyOption option) {
                handleCart(callback, option);
            }
        });
    }

    /**
     * Both steps run in one map call on the pipeline's schedulers, and the currency setting is
     * changed before the cart is converted.
     */
    private void handleCart(final Callback callback, final CurrencyOption option) {
        mRxManager.add(Observable.just("change").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                try {
                    ConfigManager.getInstance().setSaleCurrency(option.type);
                    BuyerDaoHelper.getInstance().changeCartCurrency(mActivity, option);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity, true) {
                    @Override
                    protected void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }

                    @Override
                    protected void _onNext(Object o, int position) {
                        // The callback is optional; the sheet is dismissed either way.
                        if (callback != null) {
                            callback.call(option);
                        }
                        bsd.dismiss();
                    }
                }));
    }

    /**
     * Receives the chosen option after the currency setting and the cart have been updated.
     */
    public interface Callback {
        public void call(CurrencyOption option);
    }


}
