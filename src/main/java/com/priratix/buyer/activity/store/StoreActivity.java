/*
 * Runs a buyer's store home screen. It finds the saved store from the intent's server and storeId
 * extras and the current user. It then shows one of two layouts, picked by the "StoreShowMode"
 * flag saved in preferences: a category layout (tag tabs, plus a left category panel that slides
 * open a right subcategory panel) or a product-list layout with a cart total bar. Category, tab,
 * search and barcode choices all end in openProductList, which packs the shared selection fields
 * (selectedCategory, selectedSubCategory, searching) into a bundle for StoreProductActivity.
 * Banner and cart-total text are built inside Rx map steps and then shown, and results from the
 * scanner (code 1) and the order report (code 4) come back through onActivityResult.
 */
package com.priratix.buyer.activity.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DensityUtils;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.ptutu.global.KFTApplication;
import com.lzy.imagepicker.bean.ImageItem;
import com.priratix.api.base.SimpleData;
import com.priratix.bean.BannerItem;
import com.priratix.buyer.activity.cart.ReportActivity;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.bean.MenuInfo;
import com.priratix.buyer.bean.UserFilter;
import com.priratix.buyer.fragment.CategoryMainFragment;
import com.priratix.buyer.fragment.CategorySubFragment;
import com.priratix.buyer.fragment.StoreFragment;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.PackHelper;
import com.priratix.buyer.presenter.StorePresenter;
import com.priratix.db.greendao.BuyerStore;
import com.priratix.db.litepal.ECategory;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.priratix.pos.bean.SaleSpecOption;
import com.priratix.ui.ReportOrderActivity;
import com.scan.CaptureActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.buyer.api.StoreService;
import app.model.enums.ProductTag;
import app.model.enums.Region;
import app.image.BannerImageLoader;
import app.picker.ImagePickerLauncher;
import app.cart.callback.CartInfoCallback;
import app.order.view.ErrorReportView;
import app.permission.PermissionRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import rx.Observable;
import rx.functions.Func1;

/**
 * Because it implements ErrorReportView, presenter errors arrive at showError, where code 1000
 * removes the store locally and closes the screen.
 */
public class StoreActivity extends BaseActivity<StorePresenter> implements ErrorReportView {
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.store_banner)
    Banner banner;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.rv_tab)
    RecyclerView rv_tab;
    @BindView(R.id.tv_totalPrice)
    TextView tv_totalPrice;
    @BindView(R.id.tv_number_desc)
    TextView tv_number_desc;
    /**
     * Rebuilt on every dismissDialog run and read by the banner click handler, so click positions
     * line up with the images last given to the banner.
     */
    private List<BannerItem> bannerItems;
    @BindView(R.id.frame_left)
    FrameLayout frameLeft;
    @BindView(R.id.iv_show)
    ImageView iv_show;
    @BindView(R.id.mask)
    FrameLayout mask;
    @BindView(R.id.ll_frame_right)
    LinearLayout frameRight;

    /**
     * Replaced by a new instance each time initLeftFragment runs, that is, each time the category
     * layout is shown.
     */
    private CategoryMainFragment leftFragment;
    /**
     * Created on the first parent category that has children, then reused and only given a new
     * parent after that.
     */
    private CategorySubFragment rightFragment;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    private BuyerStore userStore;
    private long storeId;
    private long userId;
    /**
     * Set by a tab click and passed to the product screen under "tab".
     */
    private String selectedKey;
    /**
     * Used for a leaf category picked in the left panel; openProductList reads it only when
     * selectedSubCategory is null.
     */
    private ECategory selectedCategory;
    /**
     * Takes precedence over selectedCategory when the product list is opened; cleared whenever a
     * new parent category is tapped.
     */
    private ECategory selectedSubCategory;
    /**
     * True only for the launch started by the search button or a scanned barcode, because
     * openProductList resets it to false after each launch.
     */
    private boolean searching;
    private ItemListAdapter<MenuInfo> tabAdapter;
    private StoreFragment storeFragment;
    /**
     * Makes the first refresh request from the left fragment do nothing. The field is never reset,
     * so a left fragment rebuilt later does not get a skipped first request.
     */
    private boolean skipFirstRefresh;
    private String server;
    /**
     * True selects the product-list layout with the cart bar, false selects the category layout;
     * the value is saved under "StoreShowMode".
     */
    private boolean showMode;
    private SharePreferenceUtils appGlobal;
    /**
     * Set only when the product-list layout is shown; refreshTotalPrice uses
     * saleSpecOption.specMap to format the quantity text.
     */
    private int specType;
    private SaleSpecOption saleSpecOption;

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_store;
    }

    @Override
    public void initView() {
        appGlobal = SPManager.getInstance().getAppGlobal();
        userId = ConfigManager.getInstance().getUserId();

        Intent intent = getIntent();
        if (intent != null) {
            server = intent.getStringExtra("server");
            // Falls back to 0 when the extra is missing, and is overwritten from the stored record
            // once that record is found.
            storeId = intent.getLongExtra("storeId", 0l);
        }

        // The saved store is keyed by server, storeId and user together, so the same storeId on
        // another server or for another user yields a different record or null.
        userStore = BuyerDaoHelper.getInstance().getUserStore(server, storeId, userId);

        // Without a stored store, the screen closes, as the store's product screen does.
        if (userStore == null) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.err_store_not_select));
            terminate(null);
            return;
        }

        // From here the stored record's id is used, not the raw intent value.
        storeId = userStore.storeId;
        showStoreName(userStore);

        // Tabs and the banner loader are set up before dismissDialog loads cached banners; the
        // presenter then fetches fresh banner data and store settings.
        initTabs();
        initBanner();
        dismissDialog();
        mPresenter.getStoreBanner(mActivity);
        mPresenter.loadStoreSettings(mActivity, storeId, server);

        // A status of 0 only shows a warning; the screen still loads.
        if (userStore.status == 0) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.app_user_blocked));
        }
        reportDeviceInfo();
        // Runs last because the category branch reads userStore.url and storeId, which are only
        // ready at this point.
        updateShowMode();
    }

    /**
     * Worked example: on a 1080px-wide screen where 120dp is 360px, the right panel is 720px wide
     * and the left panel shrinks to 360px, so together they fill the screen.
     */
    private void slideRightPanel(LinearLayout contentView, boolean gone) {
        int width = DensityUtil.getScreenWidth(mActivity) - DensityUtil.dip2px(mActivity, 120);
        frameRight.getLayoutParams().width = width;

        // Hiding happens at once, with no animation.
        if (gone) {
            frameRight.setVisibility(View.GONE);
            return;
        }
        int start, end;
        // An already visible panel is not animated again, so tapping another parent category only
        // swaps its content.
        if (frameRight.getVisibility() == View.VISIBLE) {
            return;
        } else {
            if (leftFragment != null) {
                leftFragment.setShowImage(false);
            }
            frameLeft.getLayoutParams().width = DensityUtil.dip2px(mActivity, 120);
            mask.setVisibility(View.GONE);
            frameRight.setVisibility(View.VISIBLE);
        }
        end = 0;
        // Because end is 0, start equals width, so with a 720px panel the view slides in from
        // 720px to 0, entering from the right edge.
        start = -(end - width);

        TranslateAnimation tanim = new TranslateAnimation(start, end, 0f, 0f);
        if (gone) {
            // 左侧面板展示动画
            tanim = new TranslateAnimation(0f, start, 0f, 0f);
        } else {
            // 右侧面板展示动画
            tanim = new TranslateAnimation(start, 0f, 0f, 0f);
        }

        tanim.setInterpolator(new LinearInterpolator());
        tanim.setRepeatCount(0);
        tanim.setFillAfter(true);

        // Because the set does not keep its fill, the view rests at its laid-out position when the
        // 200ms slide ends.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(tanim);

        set.setDuration(200);
        contentView.startAnimation(set);
    }

    private void initBanner() {
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());

        //设置轮播间隔时间
        banner.setDelayTime(4000);
        // Builds a preview list from every banner, not only the tapped one, and opens it at the
        // tapped position. Each item uses its url when present and its local path otherwise.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (ListUtils.isEmpty(bannerItems)) {
                    return;
                }
                ArrayList<ImageItem> imageItems = new ArrayList<>();
                for (int i = 0; i < bannerItems.size(); i++) {
                    BannerItem item = bannerItems.get(i);
                    ImageItem imageItem = new ImageItem();
                    if (!StringUtils.isEmpty(item.url)) {
                        imageItem.path = item.url;
                    } else {
                        imageItem.path = item.path;
                    }
                    imageItems.add(imageItem);
                }

                ImagePickerLauncher imagePickerLauncher = new ImagePickerLauncher();
                imagePickerLauncher.openImagePreview(mActivity, "", imageItems, position);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.btn_submit, R.id.btn_search, R.id.iv_scan, R.id.iv_show})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                terminate(null);
                break;
            case R.id.btn_submit:
                submitCart();
                break;
            case R.id.iv_scan:
                requestScanPermission();
                break;
            case R.id.btn_search:
                // Clears both category selections so the search screen opens unfiltered, with the
                // search flag set.
                searching = true;
                selectedCategory = null;
                selectedSubCategory = null;
                openProductList("", "");
                break;
            case R.id.iv_show:
                showMode = !showMode;
                // The flag must be committed before updateShowMode runs, because that method reads
                // it back from preferences; an unsaved toggle would be undone there.
                SPManager.getInstance().getAppGlobal().put("StoreShowMode", showMode).commit();
                updateShowMode();
                break;
        }
    }

    /**
     * Opens the scanner with request code 1, which onActivityResult treats as a barcode result.
     */
    private void startScan(Boolean aBoolean) throws Throwable {
        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 1);
    }

    /**
     * A category with children keeps its highlight and opens the subcategory panel, clearing any
     * earlier subcategory. A leaf category removes the highlight, becomes selectedCategory and
     * opens the product list straight away.
     */
    private void onCategorySelected(String parentKey, int position, ECategory category) {
        if (category.childrenCount > 0) {
            selectedSubCategory = null;
            leftFragment.setHighlightSelected(true);
            leftFragment.refreshData();
            showSubCategory(parentKey, category);
        } else {
            leftFragment.setHighlightSelected(false);
            leftFragment.refreshData();
            this.selectedCategory = category;
            this.selectedSubCategory = null;
            openProductList("", "");
        }
    }

    private void onCloseLeftPanel(View view) {
        resetLayout();
    }

    /**
     * Reads the cart for the current user filter and does nothing when there is none. specDesc
     * carries the quantity text already shown in the bar, so the next screen does not recount it.
     */
    private void submitCart() {
        UserFilter userFilter = ConfigManager.getInstance().userFilter();
        Cart cart = BuyerDaoHelper.getInstance().getCart(userFilter.serv, userFilter.appUserId, userFilter.storeId);
        if (cart == null) return;

        Bundle bundle = new Bundle();
        bundle.putLong("cartId", cart.ID);
        bundle.putDouble("totalWeight", cart.totalWeight);
        bundle.putDouble("totalVolume", cart.totalVolume);
        bundle.putLong("appUserId", cart.appUserId);
        bundle.putLong("appMallStoreId", cart.appMallStoreId);
        bundle.putString("specDesc", tv_number_desc.getText().toString());

        // An empty server or one matching Region.ONE's label opens ReportOrderActivity; any other
        // server opens ReportActivity. Both use request code 4.
        if(StringUtils.isEmpty(cart.serv) || cart.serv.equalsIgnoreCase(Region.ONE.getLabel())){
            com.lorvatia.core.utils.UIHelper.jumpActivityWithBundleForResult(mActivity, ReportOrderActivity.class, bundle, 4);
        }else{
            com.lorvatia.core.utils.UIHelper.jumpActivityWithBundleForResult(mActivity, ReportActivity.class, bundle, 4);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        String barCode = data.getStringExtra("barCode");
                        if (!StringUtils.isEmpty(barCode)) {
                            // A scanned barcode opens the product screen in search mode with the
                            // barcode as the search word, with no tab, while any category still
                            // selected is sent along.
                            searching = true;
                            openProductList("", barCode);
                        }
                    }
                    break;
                case 4:
                    // After the order report screen, the product list and the cart total are
                    // reloaded from the local cart.
                    storeFragment.refresh();
                    refreshTotalPrice();
                    break;
            }
        }
    }

    /**
     * Puts back the single full-width category panel with images, which is the opposite of the
     * split layout set by slideRightPanel.
     */
    private void resetLayout() {
        frameLeft.getLayoutParams().width = DensityUtil.getScreenWidth(mActivity);
        mask.setVisibility(View.GONE);
        frameRight.setVisibility(View.GONE);
        if (leftFragment != null) {
            leftFragment.setHighlightSelected(false);
            leftFragment.setShowImage(true);
        }
    }

    private void requestScanPermission() {
        // The camera permission result is passed to startScan.
        new PermissionRequest(mActivity).request(android.Manifest.permission.CAMERA).subscribe(granted -> startScan(granted));
    }

    private void openProductList(String key, String searchWord) {
        Bundle bundle = new Bundle();
        bundle.putString("searchWord", searchWord);
        bundle.putBoolean("search", searching);
        // The tab key is sent only when it is non-empty, so search, scan and category launches
        // carry no "tab".
        if (!StringUtils.isEmpty(key)) {
            bundle.putString("tab", key);
        }
        // When a subcategory is picked, its own sid and parentId are sent. The parent category
        // stays in selectedCategory but is not sent.
        if (selectedSubCategory != null) {
            bundle.putLong("categoryId", selectedSubCategory.sid);
            bundle.putLong("parentId", selectedSubCategory.parentId);
            bundle.putSerializable("category", selectedSubCategory);
        } else if (selectedCategory != null) {
            bundle.putLong("categoryId", selectedCategory.sid);
            bundle.putLong("parentId", selectedCategory.parentId);
            bundle.putSerializable("category", selectedCategory);
        }

        // Sends the same server string this screen was opened with, so the product screen looks up
        // data for the same server.
        bundle.putString("server", server);

        UIHelper.jumpActivityWithBundleForResult(mActivity, StoreProductActivity.class, bundle, 2);
        // 跳转完成重置
        searching = false;
    }

    private void initLeftFragment(String parentKey, long storeId) {
        leftFragment = CategoryMainFragment.newInstance(parentKey);
        leftFragment.setShowImage(true);
        leftFragment.setUserVisibleHint(true);
        FragmentManager fg = getSupportFragmentManager();
        FragmentTransaction transaction = fg.beginTransaction();
        // Because replace is used, a repeated call swaps out the earlier left fragment instead of
        // stacking a second one.
        transaction.replace(R.id.frame_left, leftFragment);
        transaction.commit();
        // The lambda captures parentKey, which showSubCategory then uses to build the right panel.
        leftFragment.setOnCategoryClickListener((position, category) -> onCategorySelected(parentKey, position, category));

        leftFragment.setOnRefreshListener(new CategoryMainFragment.OnRefreshRequestListener() {
            @Override
            public void onRefresh() {
                // Requests after the first one reload both the banner and the store settings,
                // using the field storeId instead of the parameter.
                if (!skipFirstRefresh) {
                    skipFirstRefresh = true;
                    return;
                }
                //刷新banner
                mPresenter.getStoreBanner(mActivity);
                mPresenter.loadStoreSettings(mActivity, StoreActivity.this.storeId, server);
            }
        });

        // Starts the category layout with the full-width left panel and the right panel hidden.
        resetLayout();
        ivClose.setOnClickListener(this::onCloseLeftPanel);
    }

    private void updateShowMode() {
        // Re-reads the saved flag, so the field always matches what is saved, including the false
        // default on first run.
        showMode = SPManager.getInstance().getAppGlobal().getBoolean("StoreShowMode", false);
        iv_show.setImageResource(showMode ? R.mipmap.erp_pro_show1 : R.mipmap.erp_pro_show2);
        if (showMode) {
            findViewById(R.id.frame).setVisibility(View.GONE);
            findViewById(R.id.frame1).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
            rv_tab.setVisibility(View.GONE);
            // The product-list fragment is added once and kept; later toggles only swap the
            // visibility of frame and frame1.
            if (storeFragment == null) {
                storeFragment = new StoreFragment();
                FragmentManager fg = getSupportFragmentManager();
                FragmentTransaction transaction = fg.beginTransaction();
                transaction.add(R.id.frame1, storeFragment);
                transaction.commit();
                storeFragment.setCartListener(new CartInfoCallback() {
                    @Override
                    public void onItemChecked(CartInfo item, boolean isChecked) {
                        refreshTotalPrice();
                    }

                    @Override
                    public void onSelectAllChanged(boolean allSelected) {
                    }
                });
            }
            // The spec type and its option are fetched again on each switch into this layout,
            // before the total is computed from them.
            specType = ConfigManager.getInstance().wsDefaultSpecType();
            saleSpecOption = ConfigManager.getInstance().getSaleSpecs(specType);
            refreshTotalPrice();
        } else {
            findViewById(R.id.frame).setVisibility(View.VISIBLE);
            findViewById(R.id.frame1).setVisibility(View.GONE);
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);

            rv_tab.setVisibility(View.VISIBLE);
            // Each switch back to categories builds a new left fragment keyed by the store's url.
            initLeftFragment(userStore.url, storeId);
        }
    }

    /**
     * Builds the styled total inside an Rx map step. A null cart maps to null, which the
     * subscriber shows as "0" with an empty quantity.
     */
    private void refreshTotalPrice() {
        Observable ob = Observable.just("stat")
                .map(new Func1<String, SpannableStringBuilder>() {
                    @Override
                    public SpannableStringBuilder call(String key) {
                        UserFilter userFilter = ConfigManager.getInstance().userFilter();
                        Cart cart = BuyerDaoHelper.getInstance().getCart(userFilter.serv, userFilter.appUserId, userFilter.storeId);
                        if (cart != null) {
                            int decimals = cart.currencyDecimals;
                            String name = cart.currencyName;
                            CurrencyInfo currencyInfo = new CurrencyInfo();
                            currencyInfo.name = name;
                            currencyInfo.decimals = decimals;
                            currencyInfo.ahead = ConfigManager.getInstance().showCurrencyAhead(cart.currencyType);
                            // The price is formatted with thousand separators, using the cart's
                            // currency name, its decimals and whether the symbol goes first.
                            String priceStr = KFTApplication.getInstance().toPriceStrWithThousand(cart.sumTotalPrice, currencyInfo);

                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(priceStr);

                            float tax;
                            // Region.ONE carts use the app tax value, and all other carts,
                            // including those with an empty server, use the default tax.
                            if(!StringUtils.isEmpty(cart.serv) && cart.serv.equalsIgnoreCase(Region.ONE.getLabel())){
                                double value = ConfigManager.getInstance().getAppTax_v2();
                                tax = (float)value;
                            }else{
                                tax = (float)ConfigManager.getInstance().getDefaultTax_v3();
                            }

                            int priceLen = priceStr.length();
                            // Example: if priceStr has 8 characters and the tax is 13, the text
                            // becomes the price, a space, the tax label and "13%". Characters 0 to
                            // 8 are red, and the rest is gray and 12dp in size.
                            if (tax > 0.00f) {
                                String text = priceStr + " " + getString(R.string.need_add_tax) + NumericFormat.formatDouble(tax) + "%";
                                stringBuilder = new SpannableStringBuilder(text);

                                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                                ForegroundColorSpan grayColor = new ForegroundColorSpan(getResources().getColor(R.color.app_textGrayColor));
                                stringBuilder.setSpan(redSpan, 0, priceLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                stringBuilder.setSpan(grayColor, priceLen, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(mActivity, 12));
                                stringBuilder.setSpan(sizeSpan, priceLen, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            CartSummary sum = BuyerDaoHelper.getInstance().getCartSummary(cart.serv, cart.appMallStoreId, cart.appUserId);
                            // A missing summary is replaced by an empty one, so the quantity still
                            // formats instead of failing.
                            if (sum == null) {
                                sum = new CartSummary();
                            }
                            PackHelper packHelper = new PackHelper();
                            final String s;
                            // With a pack map the quantity is shown as pack info; without one it
                            // is the plain sumNumber.
                            if (saleSpecOption.specMap != null) {
                                s = packHelper.getSalePackInfo2(sum, saleSpecOption.specMap);
                            } else {
                                s = NumericFormat.formatDouble(sum.sumNumber);
                            }

                            // The quantity text is posted to the main thread from inside the map
                            // step, separately from the price text that the subscriber sets.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_number_desc.setText(s);
                                }
                            });
                            return stringBuilder;
                        } else {
                            return null;
                        }
                    }
                });

        mRxManager.add(ob.compose(RxSchedulers.<SpannableStringBuilder>normalSchedulers())
                .subscribe(new RxSubscriber<SpannableStringBuilder>(mActivity) {
                    @Override
                    protected void _onNext(SpannableStringBuilder data, int what) {
                        if (data != null) {
                            tv_totalPrice.setText(data);
                        } else {
                            tv_totalPrice.setText("0");
                            tv_number_desc.setText("");
                        }
                    }

                    @Override
                    protected void _onError(ErrData data) {
                    }
                }));
    }

    private void showStoreName(BuyerStore userStore) {
        tvStoreName.setText(userStore.name);
    }

    /**
     * Slides the panel in first; slideRightPanel does nothing when the panel is already visible.
     */
    private void showSubCategory(String parentKey, ECategory category) {
        slideRightPanel(frameRight, false);

        if (rightFragment == null) {
            rightFragment = CategorySubFragment.newInstance(parentKey);
            rightFragment.setShowImage(true);
            rightFragment.setParentCategory(category, true);
            rightFragment.setUserVisibleHint(true);

            FragmentManager fg = getSupportFragmentManager();
            FragmentTransaction transaction = fg.beginTransaction();
            transaction.replace(R.id.frame_right, rightFragment);
            transaction.commit();

            // Registered only once, when the fragment is created; a null category is ignored, and
            // a picked one opens the product list filtered by it.
            rightFragment.setOnSubCategoryClickListener(new CategorySubFragment.OnSubCategoryClickListener() {
                @Override
                public void onSubCategoryClick(int position, ECategory category) {
                    if (category == null) {
                        return;
                    }
                    selectedSubCategory = category;
                    openProductList("", "");
                }
            });
        } else {
            // A reused fragment gets the new parent and reloads its categories from local data,
            // with no new listener.
            rightFragment.setParentCategory(category, true);
            rightFragment.enableMoveDelta();
            rightFragment.loadLocalCategories();
        }
    }

    /**
     * Builds four fixed tag tabs whose keys are ProductTag labels and are sent as "tab" to the
     * product screen.
     */
    private void initTabs() {
        List<MenuInfo> list = new ArrayList<>();
        list.add(new MenuInfo(R.mipmap.category_new, ProductTag.New.getLabel(), getString(R.string.new_arrive)));
        list.add(new MenuInfo(R.mipmap.category_tj, ProductTag.Recommend.getLabel(), getString(R.string.recommend)));
        list.add(new MenuInfo(R.mipmap.category_promo, ProductTag.Special.getLabel(), getString(R.string.special_price)));
        list.add(new MenuInfo(R.mipmap.pro_sort, ProductTag.SORT.getLabel(), getString(R.string.pro_sort)));

        tabAdapter = new ItemListAdapter<MenuInfo>(R.layout.ptt_item_tab, list) {
            @Override
            protected void onBindViewHolder(ItemViewHolder holder, final MenuInfo item, final int position) {
                holder.getView(R.id.root).setBackgroundColor(getResources().getColor(R.color.transparent));
                View tab_line = holder.getView(R.id.tab_line);
                ImageView tab_icon = (ImageView) holder.getView(R.id.tab_icon);
                tab_icon.setImageResource(item.icon);
                // Icons are always hidden, so only the underline marks the selected tab.
                tab_icon.setVisibility(View.GONE);
                tab_line.setVisibility(getSelectPosition() == position ? View.VISIBLE : View.GONE);
                holder.setText2(R.id.tab_text, item.name);
                holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The key and position are stored and every row is redrawn before launch,
                        // so the underline moves at once. Any selected category is not cleared and
                        // is sent along.
                        selectedKey = item.key;
                        setSelectPosition(position);
                        notifyDataSetChanged();
                        openProductList(selectedKey, "");
                    }
                });
            }
        };
        rv_tab.setAdapter(tabAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the product-list layout shows the total bar, so the local cart is re-read on every
        // resume only in that mode.
        if (showMode) {
            refreshTotalPrice();
        }
    }

    private void reportDeviceInfo() {
        try {
            // The result has the form "android_<release>_<sdk>_v<versionName>".
            String osVer = "android_" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.VERSION.SDK_INT;
            String version = AppUtils.getVersionName(mActivity);
            osVer = osVer + "_" + "v" + version;
            // The device name is chosen once (the model, or the brand when the model is empty),
            // saved under PHONE_DEVICE and reused on later launches.
            String deviceStr = appGlobal.getString("PHONE_DEVICE", "");
            if (StringUtils.isEmpty(deviceStr)) {
                deviceStr = android.os.Build.MODEL;
                if (StringUtils.isEmpty(deviceStr)) {
                    deviceStr = android.os.Build.BRAND;
                }
                appGlobal.put("PHONE_DEVICE", deviceStr).commit();
            }
            // Sent each time the screen opens; the reply and any error, including exceptions while
            // building the strings, change nothing on screen.
            mRxManager.add(new StoreService().uploadStoreRecord(storeId, osVer, deviceStr)
                    .compose(RxSchedulers.<ResData<SimpleData>>normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(mActivity) {
                        @Override
                        protected void _onNext(ResData<SimpleData> data, int what) {
                            int code = data.error.code;
                        }

                        @Override
                        protected void _onError(ErrData data) {
                        }
                    }));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBeforeSetContentView() {
        // Runs before the content view is set. It lets the layout draw behind a transparent status
        // bar with dark icons, then hides the action bar; any exception, such as a null action
        // bar, is swallowed.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
    }

    @Override
    public void showError(ErrData data) {
        // Code 1000 means the user is blocked. The store record is read again and removed locally,
        // a broadcast asks the store lists to refresh, and the screen closes. Code 0 is ignored,
        // and every other code is shown as a toast.
        switch (data.code) {
            case 1000:
                ToastUtil.getInstance().showToast(mActivity, getString(R.string.app_user_blocked));
                userStore = BuyerDaoHelper.getInstance().getUserStore(userStore.server, userStore.storeId, userStore.appUserId);
                if (userStore != null) {
                    BuyerDaoHelper.getInstance().removeUserStore(userStore);
                }
                sendBroadcast(new Intent("act.action.refresh.userStores"));
                terminate(null);
                break;
            case 0:
                break;
            default:
                showToast(data);
                break;
        }
    }

    /**
     * Loads the banner list from preferences. With a network it reads the JSON list under
     * "ptu_store_banner"; offline it gathers non-empty paths from up to bannerCount numbered keys,
     * for example "ptu_store_banner_path_0" to "ptu_store_banner_path_9".
     */
    @Override
    public void dismissDialog() {
        Observable<List<BannerItem>> ob = Observable.just("banner")
                .map(new Func1<String, List<BannerItem>>() {
                    private int bannerCount = 10;

                    @Override
                    public List<BannerItem> call(String s) {
                        SharePreferenceUtils saleGlobal = SPManager.getInstance().getSaleGlobal();

                        // Reassigning the field here keeps the click handler's list the same as
                        // the one passed to the banner.
                        bannerItems = new ArrayList<>();
                        if (NetUtil.isNetworkAvailable(mActivity)) {
                            String json = saleGlobal.getString("ptu_store_banner", "");
                            if (!StringUtils.isEmpty(json)) {
                                bannerItems = Json2Bean.getList(json, BannerItem.class);
                            }
                        } else {
                            for (int i = 0; i < bannerCount; i++) {
                                String path = saleGlobal.getString("ptu_store_banner_path_" + i, "");
                                if (StringUtils.isEmpty(path)) continue;
                                BannerItem item = new BannerItem("title" + i, path);
                                bannerItems.add(item);
                            }
                        }
                        return bannerItems;
                    }
                });

        mRxManager.add(ob.compose(RxSchedulers.<List<BannerItem>>normalSchedulers()).subscribe(new RxSubscriber<List<BannerItem>>(mActivity) {
            @Override
            protected void _onError(ErrData data) {
                ToastUtil.getInstance().showToast(mActivity, data);
            }

            @Override
            protected void _onNext(List<BannerItem> data, int what) {
                // An empty result hides the banner instead of starting an empty carousel.
                if (banner == null || ListUtils.isEmpty(data)) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                banner.setImages(data);
                // Titles and the title style are set only above SDK 26; a missing title becomes
                // "title".
                if (android.os.Build.VERSION.SDK_INT > 26) {
                    Stream<String> stream = data.stream().map(new Function<BannerItem, String>() {
                        @Override
                        public String apply(BannerItem o) {
                            return StringUtils.isEmpty(o.title) ? "title" : o.title;
                        }
                    });
                    //设置banner样式
                    banner.setBannerStyle(1);
                    //设置标题集合（当banner样式有显示title时）
                    banner.setBannerTitles(stream.collect(Collectors.toList()));
                }

                //banner设置方法全部调用完毕时最后调用
                banner.start();
                banner.setVisibility(View.VISIBLE);
            }
        }));
    }
}
