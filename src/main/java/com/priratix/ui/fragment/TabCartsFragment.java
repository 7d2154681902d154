package com.priratix.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.core.TaskResult;
import com.cordova.tuziERP.R;
import com.brivofen.api.ImageUploadApi;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.rep.SimpleData;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.ObservableTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.EditNumberDialog;
import com.priratix.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Cart tab. It hosts CartsFragment and clears the carts both locally and on the server.
 */
public class TabCartsFragment extends BaseFragment {
    private CartsFragment cartsFragment;
    private ResData<SimpleData> submitResult;

    /**
     * forceUpdate is always true for this tab.
     */
    public static TabCartsFragment newInstance() {
        TabCartsFragment fragment = new TabCartsFragment();
        Bundle args = new Bundle();
        args.putBoolean("forceUpdate", true);
        fragment.g(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_carts;
    }

    @Override
    protected void initView() {
        ImageView clearImage = (ImageView) rootView.findViewById(R.id.iv_clear);

        // An existing child fragment is reused on view recreation instead of being rebuilt.
        if (cartsFragment == null) {
            cartsFragment = CartsFragment.newInstance(l(), (isEmpty) -> ((MainActivity) l()).updateCartCount());
        } else {
            cartsFragment.k(false);
        }
        o().a().b(R.id.container, cartsFragment).c();
        cartsFragment.d(true);

        clearImage.setOnClickListener(view -> {
            // With no carts, it shows a toast and skips the confirm dialog.
            if (cartsFragment != null && cartsFragment.getCartCount() <= 0) {
                ToastUtil.getInstance().showToast(l(), a(R.string.no_data));
                return;
            }

            EditNumberDialog dialog = new EditNumberDialog(l());
            dialog.setContentLayout(l().getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
            dialog.setTitleAndMessage(a(R.string.confirm_clear_cart) + "?", "");
            dialog.setMessageVisibility(View.GONE);
            dialog.show();
            dialog.setCancelButtonVisible(false);
            dialog.setConfirmButton(a(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cartsFragment != null) {
                        // Local carts are cleared and redrawn at once, before the server call
                        // finishes.
                        cartsFragment.clearCarts();
                        cartsFragment.refresh();
                    }
                    dialog.dismiss();

                    // 异步清空远程数据
                    rxManager.add(Observable.just("clearCarts").map(new Func1<String, TaskResult>() {
                        @Override
                        public TaskResult call(String s) {
                            ImageUploadApi api = new ImageUploadApi();
                            DaoHelper daoHelper = DaoHelper.getInstance();
                            long userID = KFTApplication.getInstance().getLoginUserID();
                            // Reads up to 999999 carts of the logged-in user. One appMallStoreId
                            // is sent per cart, so duplicates follow the cart count.
                            List<Cart> carts = daoHelper.getCarts(userID, 0, 999999);
                            List<Long> ids = new ArrayList<Long>();
                            if (!ListUtils.isEmpty(carts)) {
                                for (int i = 0; i < carts.size(); i++) {
                                    ids.add(carts.get(i).appMallStoreId);
                                }
                                // The inner call only stores its response in submitResult. The
                                // outer _onNext reads whatever value is stored at that moment.
                                api.clearCarts(ids).subscribe(new ProgressSubscriber<ResData<SimpleData>>(l()) {
                                    @Override
                                    protected void _onError(String s) {

                                    }

                                    @Override
                                    protected void _onNext(ResData<SimpleData> data, int uri) {
                                        submitResult = data;
                                    }
                                });
                            }
                            return null;
                        }
                    }).compose(ObservableTransformers.applySchedulers()).subscribe(new ProgressSubscriber<TaskResult>
                            (l(), a(R.string.submitting)) {
                        @Override
                        protected void _onError(String s) {
                            ToastUtil.getInstance().showToast(l(), "err:" + s);
                        }

                        @Override
                        protected void _onNext(TaskResult result, int uri) {
                            // The success toast, the second local clear and the refresh happen
                            // only when the stored result has code 0. Otherwise the dialog just
                            // closes.
                            if (submitResult != null && submitResult.error.code == 0) {
                                ToastUtil.getInstance().showToast(l(), TabCartsFragment.this.a(R.string.success));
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

    public void refreshCarts() {
        if (cartsFragment != null) {
            cartsFragment.refresh();
        }
    }
}
