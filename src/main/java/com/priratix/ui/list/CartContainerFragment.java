/*
 * Hosts the cart list as a child fragment and owns the clear-cart button above it. initView
 * creates the CartListFragment once, swaps it into R.id.container, and wires its count listener so
 * the host activity updates its quantity hint or cart summary. Clearing starts with a confirmation
 * dialog. The local list is emptied and refreshed at once, then a background step collects store
 * ids from the locally stored carts and asks the server to delete them. The clearResult field
 * carries the server reply from the inner subscriber to the outer one, and only the outer one
 * deletes the stored carts and refreshes again on success.
 */
package com.priratix.ui.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.core.LazyFragment;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.buyer.activity.HomeActivity;
import com.priratix.ui.MainActivity;

import app.api.StoreOrderApi;

import app.base.result.ClearCacheResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 购物车容器信息
 */
@Deprecated
public class CartContainerFragment extends LazyFragment {
    /**
     * Child list fragment, created once in initView and kept. A later initView reuses it with
     * refresh turned off instead of building a new one.
     */
    private CartListFragment cartListFragment;

    /**
     * Marks the arguments with forceUpdate set to true; nothing else in this class reads that key.
     */
    public static CartContainerFragment newInstance() {
        CartContainerFragment fragment = new CartContainerFragment();
        Bundle args = new Bundle();
        args.putBoolean("forceUpdate", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_carts ;// 加载购物车布局文件
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Passes the refresh on to the child list; it does nothing before initView has created it.
     */
    public void onRefresh(){
        if (cartListFragment!=null) {
            cartListFragment.onRefresh();
        }
    }

    @Override
    protected void initView() {

        ImageView ivClear = (ImageView) rootView.findViewById(R.id.iv_clear);

        // 购物车列表模块
        if (cartListFragment==null) {
            // The listener casts the host: any activity that is not a HomeActivity is treated as a
            // MainActivity, so this fragment must live in one of the two.
            cartListFragment = CartListFragment.newInstance(getActivity(), new CartListFragment.CartCountListener() {
                @Override
                public void onHasDataChanged(boolean hasData) {
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).showQuantityHint();
                    } else {
                        ((MainActivity) getActivity()).refreshCartSummary();
                    }
                }
            });
         } else {
            // On a repeated initView the existing child is kept, and its refresh is turned off
            // before it is attached again.
            cartListFragment.setRefreshEnabled(false);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace rather than add keeps a single copy of the child in the container when initView
        // runs more than once.
        transaction.replace(R.id.container, cartListFragment);
        transaction.commit();
        cartListFragment.setUserVisibleHint(true);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is also offered when the child is null, because the count can't be
                // checked then. An empty cart only gets a no-data toast.
                if (cartListFragment==null || cartListFragment.getCartCount() > 0) {
                    // 清空提示
                    CommonDialog cDialog = new CommonDialog(getActivity());
                    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null);//load our custom layout
                    cDialog.setCustomView(view);
                    cDialog.setTitleAndMessage(getString(R.string.confirm_clear_cart)+ "?", "");
                    cDialog.setMessageVisibility(View.GONE);
                    cDialog.show();
                    cDialog.setAutoDismiss(false);

                    // The dialog does not close by itself; doClearCarts dismisses it.
                    cDialog.setConfirmButton(getString(R.string.confirm), clickView -> doClearCarts(cDialog, clickView));

                } else {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_data));
                }
            }

            // Empties the on-screen list first so it clears at once, then syncs with the server in
            // the background. The locally stored carts are deleted only after the server reports
            // success.
            private void doClearCarts(CommonDialog dialog, View v) {
                if (cartListFragment!=null) {
                    cartListFragment.clearData();
                    cartListFragment.onRefresh();
                }
                dialog.dismiss();

                // 服务器端清空购物车
                rxManager.add  ( Observable
                                .just("clearCarts")
                                .map(new Func1<String, ClearCacheResult>() {
                                    @Override
                                    public ClearCacheResult call(String clearCarts) {

                                        StoreOrderApi orderApi= new StoreOrderApi();
                                        // Every cart of the logged-in user from local storage:
                                        // offset 0 and a limit of 999999 take all rows.
                                        List<Cart> localCarts = DaoHelper.getInstance().getCarts(KFTApplication.getInstance().getLoginUserID(), 0, 999999); // 所有
                                        List<Long> storeIds = new ArrayList<>();
                                        // clearResult is reset first, so the outer _onNext acts
                                        // only on this request's result.
                                        clearResult = null;
                                        // With no stored carts, no server call is made,
                                        // clearResult stays null, and the outer _onNext only
                                        // dismisses the dialog.
                                        if (!ListUtils.isEmpty(localCarts)) {
                                            for (int i = 0; i < localCarts.size(); i++) {
                                                // One id per cart row, with no de-duplication, so a
                                                // store with several rows appears several times.
                                                storeIds.add(Long.valueOf(localCarts.get(i).appMallStoreId));
                                            }
                                            orderApi.deleteCartStores(storeIds)
                                                    .subscribe(new ProgressSubscriber<ResData<SimpleData>>(CartContainerFragment.this.getActivity()) {
                                                        @Override
                                                        protected void _onNext(ResData<SimpleData> t, int rawCount) {
                                                            clearResult = t;
                                                        }

                                                        @Override
                                                        protected void _onError(String message) {
                                                        }
                                                    });
                                        }

                                        // The mapped value is null; the outer subscriber ignores
                                        // its argument and reads clearResult instead.
                                        return null;
                                    }
                                })
                                .compose(RxTransformers.applySchedulers())
                                .subscribe(new ProgressSubscriber<ClearCacheResult>(CartContainerFragment.this.getActivity(), getString(R.string.submitting)) {
                                    @Override
                                    protected void _onError(String message) {
                                        ToastUtil.getInstance().showToast(getActivity(), "err:" + message);
                                    }

                                    @Override
                                    protected void _onNext(ClearCacheResult clearCacheResult, int rawCount) {
                                        // Success means a reply was stored and its error code is
                                        // 0. Any other code, or no reply, leaves the stored carts
                                        // untouched and shows no message.
                                        if (clearResult!=null&& clearResult.error.code==0) { // 成功
                                            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.success));
                                            // 删除本地所有
                                            DaoHelper.getInstance().clearCarts(KFTApplication.getInstance().getLoginUserID());
                                            if (cartListFragment!=null) {
                                                cartListFragment.onRefresh();
                                            }
                                        }

                                        dialog.dismiss();
                                    }

                                } )
                );

            }

        });



    }

    /**
     * Server reply to the delete request, written by the inner subscriber and read by the outer
     * one.
     */
    private ResData<SimpleData> clearResult;
}
