/*
 * Hosts the cart list in a child CartsFragment and adds a button that clears the cart. Clearing
 * asks for confirmation, then clears and refreshes the child list at once. An Rx chain then
 * collects the appMallStoreId of each local cart of the logged-in user and asks StoreOrderApi to
 * delete them on the server. The inner request stores its response in submitResult, and the outer
 * subscriber clears the user's carts in DaoHelper and refreshes again only when that stored
 * response has error code 0.
 */
package com.priratix.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.result.ClearCacheResult;
import com.cordova.tuziERP.R;
import app.api.StoreOrderApi;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.core.BaseFragment;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ObservableTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TabCartsFragment extends BaseFragment {
    /**
     * Kept across view rebuilds, so initView reuses the same child instead of creating a new one.
     */
    private CartsFragment cartsFragment;
    /**
     * Last response of the remote delete. Only the inner subscriber sets it, and the outer
     * subscriber reads it to decide whether to clear local storage.
     */
    private ResData<SimpleData> submitResult;

    public static TabCartsFragment newInstance() {
        TabCartsFragment fragment = new TabCartsFragment();
        Bundle args = new Bundle();
        args.putBoolean("forceUpdate", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_carts;
    }

    @Override
    protected void initView() {
        ImageView clearImage = (ImageView) rootView.findViewById(R.id.iv_clear);

        if (cartsFragment == null) {
            // The callback ignores isEmpty and casts the host activity to MainActivity, so this
            // fragment must be hosted by MainActivity for the cart count update to work.
            cartsFragment = CartsFragment.newInstance(getActivity(), (isEmpty) -> ((MainActivity) getActivity()).updateCartCount());
        } else {
            cartsFragment.setMenuVisibility(false);
        }
        // Replacing the container on each view build attaches the child to the new layout, whether
        // it is new or reused.
        getChildFragmentManager().beginTransaction().replace(R.id.container, cartsFragment).commit();
        cartsFragment.setUserVisibleHint(true);

        clearImage.setOnClickListener(view -> {
            // The empty check runs only when the child exists. With no child, the confirmation
            // dialog still opens.
            if (cartsFragment != null && cartsFragment.getCartCount() <= 0) {
                ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_data));
                return;
            }

            CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setContentLayout(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
            dialog.setTitleAndMessage(getString(R.string.confirm_clear_cart) + "?", "");
            dialog.setMessageVisibility(View.GONE);
            dialog.show();
            dialog.setCancelButtonVisible(false);
            dialog.setConfirmButton(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The child list is cleared and redrawn before any server request. Local
                    // storage is cleared later, and only on success.
                    if (cartsFragment != null) {
                        cartsFragment.clearCarts();
                        cartsFragment.refresh();
                    }
                    dialog.dismiss();

                    // 异步清空远程数据
                    rxManager.add(Observable.just("clearCarts").map(new Func1<String, ClearCacheResult>() {
                        @Override
                        public ClearCacheResult call(String s) {
                            StoreOrderApi api = new StoreOrderApi();
                            DaoHelper daoHelper = DaoHelper.getInstance();
                            long userID = KFTApplication.getInstance().getLoginUserID();
                            // Loads the user's carts from offset 0 with a limit of 999999, in
                            // effect all stored carts.
                            List<Cart> carts = daoHelper.getCarts(userID, 0, 999999);
                            List<Long> ids = new ArrayList<Long>();
                            if (!ListUtils.isEmpty(carts)) {
                                for (int i = 0; i < carts.size(); i++) {
                                    // One store ID is added per cart, so carts that share a store
                                    // add that ID more than once.
                                    ids.add(carts.get(i).appMallStoreId);
                                }
                                // Errors from the delete request are ignored here. Only a
                                // delivered response reaches submitResult.
                                api.deleteCartStores(ids).subscribe(new ProgressSubscriber<ResData<SimpleData>>(getActivity()) {
                                    @Override
                                    protected void _onError(String s) {

                                    }

                                    @Override
                                    protected void _onNext(ResData<SimpleData> data, int uri) {
                                        submitResult = data;
                                    }
                                });
                            }
                            // The map emits null, so the outer _onNext decides from submitResult
                            // alone.
                            return null;
                        }
                    }).compose(ObservableTransformers.applySchedulers()).subscribe(new ProgressSubscriber<ClearCacheResult>
                            (getActivity(), getString(R.string.submitting)) {
                        @Override
                        protected void _onError(String s) {
                            ToastUtil.getInstance().showToast(getActivity(), "err:" + s);
                        }

                        @Override
                        protected void _onNext(ClearCacheResult result, int uri) {
                            // Success needs a stored response whose error code is 0. When there
                            // were no carts, no request was made and this check sees whatever
                            // submitResult already held.
                            if (submitResult != null && submitResult.error.code == 0) {
                                ToastUtil.getInstance().showToast(getActivity(), TabCartsFragment.this.getString(R.string.success));
                                long userID = KFTApplication.getInstance().getLoginUserID();
                                DaoHelper.getInstance().clearCarts(userID);
                                if (cartsFragment != null) {
                                    cartsFragment.refresh();
                                }
                            }
                            dialog.dismiss();
                        }
                    }));
                }
            });
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Lets the host redraw the cart list. It does nothing before the child has been created.
     */
    public void refreshCarts() {
        if (cartsFragment != null) {
            cartsFragment.refresh();
        }
    }
}
