/*
 * Shows products one per page in a swipeable pager, either a single product chosen by id or a
 * batch handed over through static fields of AppConst. In batch mode it fetches another page from
 * the store service when the user reaches the last one. initView picks the mode. A productId extra
 * loads one product from the local database or, failing that, through mPresenter.load, and
 * showProductError displays a product delivered with error code 0. Otherwise the AppConst list,
 * page, count and start position seed the pager. Opening the cart uses request code 1, and its
 * result reloads the page on screen.
 */
package com.priratix.buyer.activity.store;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.core.ViewPagerAdapter;
import com.brivofen.core.util.StatusBarCompat;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.base.Data;
import com.priratix.api.mall.buyer.bean.ReqProduct;
import com.priratix.buyer.activity.cart.CartDetailsActivity;
import com.priratix.buyer.bean.UserFilter;
import com.priratix.buyer.fragment.SwipeProductFragment;
import com.priratix.buyer.helper.BuyerDBHelper;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.presenter.SwipeProductPresenter;
import com.priratix.db.litepal.EProduct;
import com.priratix.global.AppConst;
import com.priratix.global.ConfigManager;

import app.buyer.api.StoreService;
import app.order.view.ProductView;
import app.common.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SwipeProductActivity extends BaseActivity<SwipeProductPresenter> implements ProductView {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.fl_shopping_cart)
    FrameLayout flShoppingCart;
    @BindView(R.id.iv_cart)
    ImageView ivCart;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.mask)
    FrameLayout mask;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.iv_outofstock)
    ImageView ivOutofstock;
    @BindView(R.id.add_to_cart)
    TextView addToCart;

    /**
     * Built by showProduct or loadProducts. loadMoreProducts appends pages to it.
     */
    private ViewPagerAdapter adapter;
    /**
     * Page titles and fragments, kept in the same order. onActivityResult indexes fragments by
     * currentPosition.
     */
    private List<String> productNumbers;
    private List<Fragment> fragments;
    private long productId;
    private EProduct product;
    private long storeId;

    /**
     * page is the last page number requested, seeded from AppConst.showPage. total is the count
     * shown after the slash in tvPosition.
     */
    private int page;
    private int total;
    /**
     * Set while a load-more is under way, so reselecting the last page does not start another.
     */
    private boolean loadingMore;
    /**
     * currentPosition follows the selected page. position is only the page to open first, taken
     * from AppConst.showPosition.
     */
    private int currentPosition;
    private int position;

    /**
     * Reports RESULT_OK to the caller and then calls terminate(null). Used by both the left icon
     * and the back key.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        terminate(null);
    }

    /**
     * Looks up the cart for the current user filter's serv, appUserId and storeId. Only a cart
     * with a non-null ID opens the details screen, with request code 1, so returning from it
     * refreshes the visible product. With no cart, a no-data toast is shown and terminate(null) is
     * called.
     */
    private void openCart() {
        UserFilter userFilter = ConfigManager.getInstance().userFilter();
        Cart cart = BuyerDaoHelper.getInstance().getCart(userFilter.serv, userFilter.appUserId, userFilter.storeId);
        if (cart != null && cart.ID != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("cartId", cart.ID);
            UIHelper.jumpActivityWithBundleForResult(mActivity, CartDetailsActivity.class, bundle, 1);
        } else {
            showToast(getString(R.string.no_data));
            terminate(null);
        }
    }

    private void loadMoreProducts() {
        mRxManager.add(Observable
                .just("more")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // Changes the shared AppConst.reqProduct in place. With page at 2 the
                        // request asks for page 3, and page stays 3 even if that request fails.
                        ReqProduct reqProduct = AppConst.reqProduct;
                        reqProduct.page = ++page;
                        new StoreService().getProducts(reqProduct).subscribe(new RxSubscriber<ResData<Data<EProduct>>>(mActivity) {
                            @Override
                            protected void _onNext(ResData<Data<EProduct>> resData, int num) {
                                if (resData != null && resData.data != null) {
                                    // total takes the server's count. onPageSelected later raises
                                    // it if more pages than that are loaded.
                                    total = resData.data.total;
                                }

                                // Each returned product becomes one new page titled by its
                                // productNumber. An empty list posts a nothing-more toast to the
                                // UI thread.
                                if (resData.data.list.size() > 0) {
                                    List<Fragment> fragments = new ArrayList<>();
                                    List<String> names = new ArrayList<>();
                                    for (EProduct p : resData.data.list) {
                                        names.add(p.productNumber);
                                        fragments.add(SwipeProductFragment.newInstance(mActivity, p));
                                    }
                                    adapter.addList(fragments, names);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.nothing_more));
                                        }
                                    });
                                }
                            }

                            @Override
                            protected void _onError(ErrData err) {

                            }
                        });
                        // Cleared once the request has been started, which lets a later selection
                        // of the last page trigger another load.
                        loadingMore = false;
                        return null;
                    }
                })
                .compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity, true) {
                    @Override
                    protected void _onNext(Object obj, int num) {

                    }

                    @Override
                    protected void _onError(ErrData err) {
                        showToast(err);
                    }
                })
        );
    }

    /**
     * Single-product mode: one page, and no page-change listener, so tvPosition and load-more are
     * never driven from here.
     */
    private void showProduct(EProduct p) {
        productNumbers = new ArrayList<>();
        fragments = new ArrayList<>();

        productNumbers.add(p.productNumber);
        fragments.add(SwipeProductFragment.newInstance(mActivity, p));

        adapter = new ViewPagerAdapter(productNumbers, fragments, getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    private void loadProducts() {
        mRxManager.add(Observable
                .just("load")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // Builds one page per product in AppConst.showProducts. Each fragment's
                        // cart callback opens the cart from this activity.
                        productNumbers = new ArrayList<>();
                        fragments = new ArrayList<>();

                        for (EProduct p : AppConst.showProducts) {
                            productNumbers.add(p.productNumber);

                            SwipeProductFragment fragment = SwipeProductFragment.newInstance(mActivity, p);
                            fragment.setCartCallback(new Callback() {
                                @Override
                                public void callBack() {
                                    openCart();
                                }
                            });

                            fragments.add(fragment);
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity) {
                    @Override
                    protected void _onError(ErrData err) {
                        showToast(err);
                        terminate(null);
                    }

                    @Override
                    protected void _onNext(Object obj, int num) {
                        // Created in onNext, after the map step has filled both lists.
                        adapter = new ViewPagerAdapter(productNumbers, fragments, getSupportFragmentManager());
                        viewPager.setOffscreenPageLimit(3);
                        viewPager.setAdapter(adapter);

                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {
                                // Shows the 1-based page over total, raising total to the adapter
                                // count when that is larger. Index 4 with total 3 and 7 pages
                                // loaded shows 5/7.
                                currentPosition = i;
                                if (adapter.getCount() > total) total = adapter.getCount();
                                tvPosition.setText((i + 1) + "/" + total);
                                tvPosition.setVisibility(View.VISIBLE);

                                // Reaching the last loaded page starts the next fetch unless one
                                // is already running.
                                if (i == adapter.getCount() - 1) {
                                    if (loadingMore) return;

                                    loadingMore = true;
                                    loadMoreProducts();
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                        // Opens at the handed-over position, but only when the list produced at
                        // least one page.
                        if (adapter.getCount() > 0) viewPager.setCurrentItem(position);
                    }
                }));
    }

    @Override
    public void showProductError(ErrData err, EProduct product) {
        // Code 0 counts as success. A null product then ends the screen with a not-exist message.
        // Any other code shows the server message and ends it.
        if (err.code == 0) {
            this.product = product;
            if (product == null) {
                showToast(getString(R.string.product_not_exist));
                terminate(null);
            } else
                showProduct(product);
        } else {
            showToast(err.message);
            terminate(null);
        }
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void clickEvent(View view) {
        // iv_left returns RESULT_OK to the caller and iv_right opens the cart. Other ids do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_left:
                finishWithResult();
                break;
            case R.id.iv_right:
                openCart();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_swipe_product;
    }

    @Override
    public void initView() {
        storeId = ConfigManager.getInstance().getStoreId();

        android.content.Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves productId at 0, which falls through to list mode.
            productId = intent.getLongExtra("productId", 0);
        }
        if (productId > 0) {
            // A local hit for this product in the configured store avoids the presenter load.
            product = BuyerDBHelper.getInstance().getProduct(productId, storeId);
            if (product == null)
                mPresenter.load(mActivity, productId);
            else
                showProduct(product);
        } else if (!ListUtils.isEmpty(AppConst.showProducts)) {
            // List mode copies the start page, total and position from AppConst before building
            // the pages.
            page = AppConst.showPage;
            total = AppConst.showProductCount;
            position = AppConst.showPosition;
            loadProducts();
        } else {
            showToast(getString(R.string.no_data));
            terminate(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from openCart. Reloading the page at currentPosition lets it
        // show cart changes.
        if (requestCode == 1) {
            if (fragments != null && fragments.size() > 0) {
                SwipeProductFragment fragment = (SwipeProductFragment) fragments.get(currentPosition);
                fragment.reload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the shared hand-over state so a later launch does not reuse the old list, page or
        // position.
        AppConst.showPage = 0;
        AppConst.showPosition = 0;
        AppConst.showProductCount = 0;
        AppConst.showProducts = null;

        super.onDestroy();
    }

    @Override
    public void onBeforeSetContentView() {
        // Sets a white status bar with light-mode icons. If setLightStatusBar throws, the error is
        // shown as a toast and the screen carries on.
        StatusBarCompat.setStatusBarColor(SwipeProductActivity.this, getResources().getColor(R.color.white));
        try {
            StatusBarUtil.setLightStatusBar(SwipeProductActivity.this, true, false);
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "ptu2 error:" + e.getMessage());
        }
    }

    @Override
    // 拦截返回事件
    public boolean onKeyDown(int keyCode, android.view.KeyEvent evnet) {
        // Only the back key's down event is consumed. It goes through finishWithResult, so the
        // caller gets RESULT_OK just as with the left icon.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && evnet.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, evnet);
    }
}
