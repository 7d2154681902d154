/*
 * Shows one store product for ordering. loadParameters first builds the sale settings from the
 * stored store settings and preferences. It then binds any locally cached copy of the product and
 * fetches the current product from the store API to bind it again. bindProduct, refreshPrice and
 * loadSkuTotal all read saleParameter, and the two price paths request it once themselves while it
 * is still null. Color and size choices feed showSkuFragment, which hosts the SwipeSkuFragment
 * quantity control; its total changes come back through refreshPrice, which updates the price,
 * bottom bar and stock tip from cart totals kept by DaoHelper. The edit-number dialog and the memo
 * box write to the cart detail directly, and the cart button opens, or first creates, the cart for
 * this store and user.
 */
package com.priratix.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import app.base.result.ClearCacheResult;
import com.cordova.tuziERP.R;
import app.api.StoreApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.SwipeParameter;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.api.bean.order.SkuSale;
import com.brivofen.api.bean.req.ReqProduct;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.store.Currency;
import com.brivofen.api.bean.store.Product;
import app.model.enums.CurrencyType;
import app.model.type.PackUnit;
import com.brivofen.core.BaseActivity;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ObservableTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import app.cart.unit.StoreDatabase;
import app.cart.unit.UnitConverter;
import app.cart.unit.UnitLabelMap;
import app.image.BannerFallbackLoader;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.priratix.adapter.ColorSizeAdapter;
import com.priratix.bean.SkuAttr;
import com.priratix.bean.SkuSize;
import com.priratix.bean.SpecInfo;
import com.priratix.fragment.SwipeSkuFragment;
import com.priratix.ui.adapter.ColorWithImageAdapter;
import com.priratix.ui.common.PriceCalculator;
import com.priratix.ui.common.LocalizedNames;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 商品详情
 */
@Deprecated
public class ProductActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_outofstock)
    ImageView ivOutofstock;
    @BindView(R.id.mask)
    FrameLayout mask;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_product_number)
    TextView tvProductNumber;
    @BindView(R.id.tv_barcode)
    TextView tvBarcode;
    @BindView(R.id.tv_weight_volume)
    TextView tvWeightVolume;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.rv_color)
    RecyclerView rvColor;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.rv_size)
    RecyclerView rvSize;
    @BindView(R.id.fl_sku)
    FrameLayout flSku;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.btn_edit_number)
    LinearLayout btnEditNumber;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_unitPrice)
    TextView tvUnitPrice;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;
    @BindView(R.id.tv_basePrice)
    TextView tvBasePrice;
    @BindView(R.id.tv_stock)
    TextView tvStock;
    @BindView(R.id.tv_saleNumber)
    TextView tvSaleNumber;
    @BindView(R.id.tv_stock_tip)
    TextView tvStockTip;


    /**
     * Product id from the productId intent extra. initViews stops setting up when it is 0 or
     * negative, so every later load in this screen runs with a positive id.
     */
    private long productId;

    /**
     * App store preferences, assigned in initViews before loadParameters runs; loadParameters
     * reads the unit and currency flags from them in its map step.
     */
    private SharePreferenceUtils prefs;
    /**
     * Store id from the mallStoreId preference, 0 when absent. It keys the local product cache,
     * the store settings lookup, the cart totals and the cart itself.
     */
    private long storeId;
    /**
     * Login user id, paired with storeId for cart totals, the sale parameters and the cart lookup
     * in goToCart.
     */
    private int userId;
    /**
     * Currency entity parsed from appSelectCurrency in loadParameters. It stays null when that
     * preference is empty, and goToCart then leaves the new cart's currency code and name unset.
     */
    private Currency currency;
    /**
     * Null until the loadParameters map step assigns it. bindProduct, refreshPrice, loadSkuTotal
     * and the edit-number dialog read its color, size, pricing and over-sale flags, price group
     * and currency settings.
     */
    private SwipeParameter saleParameter;//商品规格控件参数
    private Product product;
    /**
     * Reset to null on each bindProduct, then set from colors[colorIndex] or from a tap on the
     * color list. It stays null for products sold without colors, and showSkuFragment then sends
     * an empty color.
     */
    private SkuAttr selectedColor;//选中的颜色
    private SkuSize selectedSize;//选中的尺寸
    /**
     * Name the size adapter marks as selected; cleared to empty on every product bind and refilled
     * when a size is chosen.
     */
    private String selectedSizeName = "";//选中的尺寸显示
    private String selectedColorName = "";//选中的颜色显示
    /**
     * Last non-empty image list shown for the whole product. showColorImages falls back to it when
     * a color has no image of its own.
     */
    private List<String> lastImageUrls;//之前显示的图片
    /**
     * Unit labels keyed by the PackUnit label, filled in loadParameters. While it is null, the
     * generic unit string is shown instead.
     */
    private Map<String, String> specMap; //产品单位名称
    /**
     * Default sale unit taken from the application in loadParameters. It is passed to
     * UnitConverter for spec info and packing size and also sets the lowest unit code counted as
     * enabled.
     */
    private PackUnit saleSpecType;//售卖的规格方式
    /**
     * Set from buildSpecInfo on each bind and used to divide stock and sales counts for display.
     * With 48 in stock and a value of 24, the stock shows as 2 of the sale unit.
     */
    private double saleSpecNumber;//售卖的规格数值 例如 1箱=24个
    /**
     * Whole price line built by bindProduct: currency name, a space, then a price or a range.
     * refreshPrice puts it back under helix pricing when the cart holds none of this product.
     */
    private String priceText;//产品价格文字说明
    /**
     * Guards the lazy parameter load in refreshPrice and loadSkuTotal, so those two methods
     * request it at most once.
     */
    private boolean parametersRequested;
    /**
     * Currency formatting read in initViews: 2 digits, the base currency type and rate 1, unless
     * appSelectCurrency parses. Only the edit-number dialog uses these three; the other price
     * paths read saleParameter.
     */
    private int decimalDigits;
    private String currencyType;
    private double exchangeRate;
    /**
     * appEnableShowStock preference, default false. bindProduct shows the stock line only when it
     * is set.
     */
    private boolean showStock;
    /**
     * appEnableOverSale preference, default true. When it is true, loadProduct skips picking the
     * first in-stock color and size, and both adapters receive it. The dialog's stock check reads
     * saleParameter.enableOverSale instead.
     */
    private boolean overSale;
    /**
     * List position from the intent, sent back in the result intent with notInAppShop when the
     * product is off the shelf.
     */
    private int selectPosition;
    /**
     * Memo last committed or received from the fragment. The memo TextWatcher compares the edit
     * text against it.
     */
    private String memo;
    /**
     * Initial size and color indices chosen in loadProduct and read by bindProduct as
     * sizes[sizeIndex] and colors[colorIndex]. Only colorIndex is reset there, so sizeIndex keeps
     * its earlier value when no in-stock size is picked.
     */
    private int sizeIndex;
    private int colorIndex;
    /**
     * Created lazily by bindProduct, by the helix branch of refreshPrice and by the dialog, then
     * reused.
     */
    private PriceCalculator priceCalculator;
    /**
     * Created on the first showSkuFragment call and then reused through setSku. It is null before
     * that, which the memo buttons check for.
     */
    private SwipeSkuFragment swipeSkuFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_product;
    }

    /**
     * 预览图片
     *
     * @param position
     * @param imgUrls
     */
    private void previewImages(int position, List<String> imgUrls) {
        // Any exception while building or launching the preview is swallowed, so a failure just
        // leaves the screen as it is.
        try {
            ArrayList<ImageItem> items = new ArrayList<>();
            // Each URL becomes an ImageItem path in the same order, so position points to the same
            // picture in the preview.
            for (int i = 0; i < imgUrls.size(); i++) {
                ImageItem item = new ImageItem();
                item.path = imgUrls.get(i);
                items.add(item);
            }
            // An empty URL list shows the no-data toast instead of opening an empty preview.
            if (ListUtils.isEmpty(items)) {
                ToastUtil.getInstance().showToast(mContext, R.string.no_data);
                return;
            }
            Intent uIntent = new Intent(mContext, ImagePreviewDelActivity.class);
            // The extras pass the items and start position, turn off the delete button and set the
            // preview string as the title.
            uIntent.putExtra("extra_image_items", items);
            uIntent.putExtra("selected_image_position", position);
            uIntent.putExtra("extra_from_items", true);
            uIntent.putExtra("extra_show_btn_del", false);
            uIntent.putExtra("extra_show_append_title", getString(R.string.preview));
            UIHelper.jumpActivity(mContext, uIntent);
        } catch (Exception ignored) {

        }
    }

    /**
     * 加载产品
     *
     * @param productId
     */
    private void loadProduct(long productId) {
        // Uses a one-item observable only to run the map step below. The emitted string starts the
        // chain and is then overwritten with the id.
        mRxManager.add(
                Observable.just("getProduct").map(new Func1<String, Product>() {
                    @Override
                    public Product call(String s) {
                        s = productId + "";
                        ReqProduct reqProduct = new ReqProduct();
                        reqProduct.productIds = s;
                        // The product request is awaited here; if it fails, the product field
                        // keeps the cached copy or whatever the previous load left.
                        try {
                            // toBlocking().first() waits for the response inside the map step.
                            // Only a zero error code with non-null data replaces product and
                            // re-saves it in the local cache for this store.
                            ResData<Product> info = (ResData<Product>) new StoreApi(KFTApplication.getInstance().getStoreUrl()).getProduct(productId).toBlocking().first();
                            if (info != null && info.error.code == 0) {
                                if (info.data != null) {
                                    product = info.data;
                                    StoreDatabase.getInstance().saveProduct(product, storeId);
                                }
                            }
                        } catch (Exception ignored) {

                        }
                        // Picks the first color with stock and, inside it, the first size with
                        // stock. For color stocks 0, 5, 3, colorIndex becomes 1; for that color's
                        // size stocks 0, 0, 2, sizeIndex becomes 2. With over-sale on, no colors,
                        // a single unnamed color or no stock anywhere, colorIndex stays 0.
                        colorIndex = 0;
                        if (!overSale && product != null && saleParameter.enableColor && !ListUtils.isEmpty(product.colors)) {
                            // A single color with an empty name counts as a product without
                            // colors, the same test bindProduct applies.
                            if (product.colors.size() == 1 && StringUtils.isEmpty(product.colors.get(0).name)) {
                                //无颜色
                            } else {
                                for (int i = 0, l = product.colors.size(); i < l; i++) {
                                    SkuAttr skuAttr = product.colors.get(i);
                                    if (skuAttr.stock > 0) {
                                        colorIndex = i;
                                        // Sizes are only searched inside the first in-stock color,
                                        // and only when sizes are enabled.
                                        if (saleParameter.enableSize && !ListUtils.isEmpty(skuAttr.sizes)) {
                                            for (int k = 0, m = skuAttr.sizes.size(); k < m; k++) {
                                                if (skuAttr.sizes.get(k).stock > 0) {
                                                    sizeIndex = k;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // Returns null when neither this fetch nor an earlier load provided a
                        // product; showProduct then closes the screen.
                        return product;
                    }
                })
                        .compose(ObservableTransformers.<Product>ioMain()).subscribe(
                        new ProgressSubscriber(mContext) {
                            @Override
                            protected void _onError(String message) {
                                loading.setVisibility(View.GONE);
                                swipeRefresh.setRefreshing(false);
                            }

                            @Override
                            protected void _onNext(Object data, int index) {
                                Product info = (Product) data;
                                showProduct(info, index);

                            }

                            // Binds the field product, which is the same object the map step
                            // emitted as info.
                            protected void showProduct(Product info, int index) {
                                loading.setVisibility(View.GONE);
                                swipeRefresh.setRefreshing(false);
                                selectedSizeName = "";
                                selectedColorName = "";
                                // With no product from the API or the cache, the screen shows
                                // product-not-exist and closes.
                                if (product == null) {
                                    ToastUtil.getInstance().showToast(mContext, getString(R.string.product_not_exist), true);
                                    terminate(null);
                                    return;
                                }
                                // showSale is false on this bind, so the sales count keeps what
                                // the cached bind set. refreshPrice then fills in prices from the
                                // cart totals.
                                bindProduct(product, false);
                                refreshPrice(product, false);

                            }
                        }
                )
        );
    }


    /**
     * 显示颜色图片
     *
     * @param selectedColor
     */
    private void showColorImages(SkuAttr selectedColor) {
        // The color's main image comes first, followed by its extra images.
        List<String> imgUrls = new ArrayList<>();
        if (selectedColor.image != null) {
            imgUrls.add(selectedColor.image.staticUrl);
        }
        if (!ListUtils.isEmpty(selectedColor.images)) {
            for (int i = 0, l = selectedColor.images.size(); i < l; i++) {
                imgUrls.add(selectedColor.images.get(i).staticUrl);
            }
        }

        // When the color has no images, the banner goes back to lastImageUrls; if that is empty
        // too, the banner is left unchanged.
        if (imgUrls.size() > 0) {
            showBanner(imgUrls);
        } else {
            if (!ListUtils.isEmpty(lastImageUrls)) {
                showBanner(lastImageUrls);
            }
        }
    }

    /**
     * 显示单品Fragment
     *
     * @param selectedColor
     * @param selectedSize
     */
    private void showSkuFragment(SkuAttr selectedColor, SkuSize selectedSize) {
        // Stock starts from the product total and is narrowed first by the color, then by the
        // size, so the most specific choice wins. Total 100, color 30 and size 8 give 8.
        final SkuSale skuSale = new SkuSale();
        skuSale.stock = product.sumStock;
        if (selectedColor != null) {
            skuSale.color = selectedColor.name;
            skuSale.stock = selectedColor.stock;
        } else {
            // A missing color or size is sent as an empty name rather than null.
            skuSale.color = "";
        }
        if (selectedSize != null) {
            skuSale.size = selectedSize.name;
            skuSale.stock = selectedSize.stock;

        } else {
            skuSale.size = "";
        }
        // The fragment is created, configured and added to fl_sku only once; later calls only swap
        // its SKU.
        if (swipeSkuFragment == null) {
            swipeSkuFragment = SwipeSkuFragment.newInstance(0, product, skuSale, saleParameter);//显示输入控件
            swipeSkuFragment.setAllowOverSell(saleParameter.enableOverSale);
            // Adds the fragment into fl_sku and commits the transaction.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_sku, swipeSkuFragment).commit();
            swipeSkuFragment.setCompactMode(true);
            swipeSkuFragment.setListener(new SwipeSkuFragment.SkuChangeListener() {
                @Override
                public void onNumberChanged(int position, double number) {

                }

                @Override
                public void onSkuTotalChanged(int position, Product product2, ProSkuTotal skuTotal) {
                    //显示价格
                    if (product2 == null) {
                        return;
                    }
                    refreshPrice(product2, true);

                }

                @Override
                public void onMemoChanged(String memo2) {
                    memo = memo2;
                    etMemo.setText(memo);
                }
            });
        } else {
            swipeSkuFragment.setSku(skuSale);
        }
        // Each SKU switch reloads the cart total for the current color, which updates the
        // edit-number button.
        loadSkuTotal(product, skuSale.color);

    }

    /**
     * 加载单品总计
     *
     * @param product
     * @param color
     */
    private void loadSkuTotal(final Product product, final String color) {
        // The totals cannot be queried without parameters. The first such call starts
        // loadParameters and returns; when that load completes, it binds the product and comes
        // back here.
        if (saleParameter == null && !parametersRequested) {
            parametersRequested = true;
            loadParameters();
            return;
        }
        mRxManager.add(
                Observable.just("sumProSku")
                        .map(new Func1<String, ProSkuTotal>() {
                            @Override
                            public ProSkuTotal call(String s) {
                                // Reads the cart quantity of this product in the given color for
                                // this store and user, then copies it into skuSumNumber, the field
                                // the display reads.
                                ProSkuTotal sumNumber = DaoHelper.getInstance().getProSkuByProductId(saleParameter.appMallStoreId, saleParameter.appUserId, product.pid, color);
                                sumNumber.skuSumNumber = sumNumber.sumNumber;
                                return sumNumber;
                            }
                        })
                        .compose(ObservableTransformers.<ProSkuTotal>ioMainSilent()).subscribe(
                        new ProgressSubscriber(mContext) {
                            @Override
                            protected void _onError(String message) {
                            }

                            @Override
                            protected void _onNext(Object data, int index) {
                                ProSkuTotal info = (ProSkuTotal) data;
                                showTotal(info, index);

                            }

                            protected void showTotal(ProSkuTotal info, int index) {
                                // The edit-number button shows only when the cart holds some of
                                // this color, labelled with that count.
                                btnEditNumber.setVisibility(info.skuSumNumber != 0 ? View.VISIBLE : View.GONE);
                                if (info.skuSumNumber != 0) {
                                    TextView tv = (TextView) btnEditNumber.findViewById(R.id.tv);
                                    tv.setText(NumericFormat.formatDouble(info.skuSumNumber));
                                }

                            }
                        }
                )
        );
    }

    /**
     * 显示规格
     *
     * @param sizes
     */
    private void showSizeList(final List<SkuSize> sizes) {
        // The adapter receives the over-sale flag, so its treatment of out-of-stock sizes follows
        // the appEnableOverSale preference.
        rvSize.setVisibility(View.VISIBLE);
        //尺寸
        final ColorSizeAdapter sizeAdapter = new ColorSizeAdapter(mContext, sizes);
        sizeAdapter.setAllowOutOfStock(overSale);
        sizeAdapter.setDeselectable(true);
        rvSize.setAdapter(sizeAdapter);

        sizeAdapter.setItemClickListener((position, colorOrSize) -> {
            // A tap replaces the selected size, marks it in the adapter and rebuilds the SKU
            // control for the color and size pair.
            selectedSize = colorOrSize;
            selectedSizeName = selectedSize.name;
            sizeAdapter.setSelectedName(selectedSizeName);
            showSkuFragment(selectedColor, selectedSize);
        });
        // Falls back to the first size only when no size is set yet. bindProduct and chooseSize
        // both set one before calling this method.
        if (selectedSize == null) {
            selectedSize = sizes.get(0);
            selectedSizeName = selectedSize.name;
        }
        // The SKU control is updated before the adapter marks the name, so both reflect the same
        // selectedSize.
        showSkuFragment(selectedColor, selectedSize);
        sizeAdapter.setSelectedName(selectedSizeName);
    }


    /**
     * 选择尺寸
     *
     * @param sizes
     */
    private void chooseSize(final List<SkuSize> sizes) {
        mRxManager.add(
                Observable.just("choseSize")
                        .map(new Func1<String, Integer>() {
                            @Override
                            public Integer call(String pos) {
                                // Defaults to index 0 when no size has stock; size stocks 0, 0, 4
                                // give index 2.
                                int position = 0;
                                for (int i = 0, l = sizes.size(); i < l; i++) {
                                    if (sizes.get(i).stock > 0) {
                                        position = i;
                                        break;
                                    }
                                }
                                // With a color chosen, the size is taken from that color's list.
                                // From the color listener this is the same list as sizes; from
                                // bindProduct's no-color path selectedColor is null.
                                if (selectedColor != null) {
                                    selectedSize = selectedColor.sizes.get(position);
                                } else {
                                    selectedSize = sizes.get(position);
                                }
                                selectedSizeName = selectedSize.name;
                                return position;
                            }
                        })
                        .compose(ObservableTransformers.<Integer>ioMain()).subscribe(
                        new ProgressSubscriber(mContext) {
                            @Override
                            protected void _onError(String message) {
                            }

                            @Override
                            protected void _onNext(Object data, int index) {
                                Integer info = (Integer) data;
                                onSizePicked(info, index);

                            }

                            // selectedSize is already set by the map step, so showSizeList keeps
                            // this pick instead of falling back to the first size.
                            protected void onSizePicked(Integer info, int index) {
                                showSizeList(sizes);

                            }
                        }
                )
        );


    }

    /**
     * 刷新输入控件的价格
     *
     * @param product
     * @param showTotal 显示总计
     */
    private void refreshPrice(final Product product, final boolean showTotal) {
        // Same one-time parameter guard as loadSkuTotal; the completed load binds the product and
        // calls back in here.
        if (saleParameter == null && !parametersRequested) {
            parametersRequested = true;
            loadParameters();
            return;
        }
        mRxManager.add(
                Observable.just("sumProSku")
                        .map(new Func1<String, ProSkuTotal>() {
                            @Override
                            public ProSkuTotal call(String s) {
                                // Product-wide cart total across all colors for this store and
                                // user. The unit and total price below are based on it.
                                ProSkuTotal skuTotal = DaoHelper.getInstance().getProSkuByProductId(saleParameter.appMallStoreId, saleParameter.appUserId, product.pid);
                                try {
                                    // With showTotal, the color in the fragment's current cart
                                    // detail gives skuSumNumber. Any exception here, for instance
                                    // while swipeSkuFragment is still null, leaves skuSumNumber as
                                    // the query returned it.
                                    if (showTotal) {
                                        CartDetail cartDetail = swipeSkuFragment.getCartDetail2();
                                        ProSkuTotal sumNumber = DaoHelper.getInstance().getProSkuByProductId(saleParameter.appMallStoreId, saleParameter.appUserId, product.pid, cartDetail.color);
                                        skuTotal.skuSumNumber = sumNumber.sumNumber;
                                    }

                                } catch (Exception ignored) {

                                }

                                // Under helix pricing the price depends on the total quantity, so
                                // it is computed for sumNumber and written back to this product's
                                // cart entries through setHelixPriceToCart.
                                if (saleParameter.enableHelixPrice) {
                                    //存储到数据库
                                    skuTotal.enableHelixPrice = true;
                                    if (priceCalculator == null) {
                                        priceCalculator = new PriceCalculator();
                                    }
                                    SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromProduct(product), saleParameter.decimals, saleParameter.currencyType, saleParameter.exchangeRate,
                                            saleParameter.salePriceGroup, true, skuTotal.sumNumber);
                                    skuTotal.soPrice = salePrice.soPrice;
                                    skuTotal.basePrice = salePrice.basePrice;
                                    DaoHelper.getInstance().setHelixPriceToCart(saleParameter.appMallStoreId, saleParameter.appUserId,
                                            product.pid, salePrice.soPrice, salePrice.basePrice);


                                } else {
                                    // Otherwise the price is the one for a quantity of 1 in the
                                    // store's price group, using the currency settings held in
                                    // saleParameter.
                                    SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromProduct(product), saleParameter.decimals, saleParameter.currencyType, saleParameter.exchangeRate,
                                            saleParameter.salePriceGroup, saleParameter.enableHelixPrice, 1);
                                    skuTotal.soPrice = salePrice.soPrice;
                                    skuTotal.basePrice = salePrice.basePrice;
                                }
                                // The total is also stored on the product, so the product carries
                                // its latest cart figures.
                                product.proSkuTotal = skuTotal;
                                return skuTotal;
                            }
                        })
                        .compose(ObservableTransformers.<ProSkuTotal>ioMainSilent()).subscribe(
                        new ProgressSubscriber(mContext) {
                            @Override
                            protected void _onError(String message) {
                            }

                            @Override
                            protected void _onNext(Object data, int index) {
                                ProSkuTotal info = (ProSkuTotal) data;
                                applyTotal(info, index);

                            }

                            protected void applyTotal(ProSkuTotal info, int index) {
                                // Only the fragment-driven refresh touches the edit-number button;
                                // the initial refresh leaves it to loadSkuTotal.
                                if (showTotal) {
                                    btnEditNumber.setVisibility(info.skuSumNumber != 0 ? View.VISIBLE : View.GONE);
                                    if (info.skuSumNumber != 0) {
                                        TextView tv = (TextView) btnEditNumber.findViewById(R.id.tv);
                                        tv.setText(NumericFormat.formatDouble(info.skuSumNumber));
                                    }
                                }
                                // Under helix pricing the headline shows the tiered unit price
                                // once the cart holds some of the product; otherwise it shows the
                                // price line from bindProduct.
                                if (saleParameter.enableHelixPrice) {
                                    ProductActivity.this.product.soPrice = info.soPrice;
                                    tvPrice.setText(info.sumNumber > 0 ?
                                            KFTApplication.getInstance().getPriceStr(saleParameter.currency, info.soPrice, saleParameter.decimals) : priceText);
                                }
                                // The bottom bar shows only for a nonzero cart quantity. Its total
                                // is unit price times quantity, so 2.5 × 4 shows = 10 in the store
                                // currency.
                                bottomBar.setVisibility(info.sumNumber != 0 ? View.VISIBLE : View.GONE);
                                tvUnitPrice.setText(KFTApplication.getInstance().getPriceStr(saleParameter.currency, info.soPrice, saleParameter.decimals));
                                tvTotalPrice.setText("= " + KFTApplication.getInstance().getPriceStr(saleParameter.currency, info.soPrice * info.sumNumber, saleParameter.decimals));
                                tvQuantity.setText("x " + NumericFormat.formatDouble(info.sumNumber));
                                tvStockTip.setTextColor(getResources().getColor(R.color.kTextGrayColor2));
                                String stockTip = getString(R.string.quantity);
                                // The tip turns red and shows the remaining stock when the cart
                                // asks for more than the product total, for example stock 3
                                // against quantity 5.
                                if (ProductActivity.this.product.sumStock < info.sumNumber) {
                                    stockTip = String.format(getString(R.string.stock_left), NumericFormat.formatDouble(ProductActivity.this.product.sumStock));
                                    tvStockTip.setTextColor(getResources().getColor(R.color.redColor));
                                }
                                tvStockTip.setText(stockTip);

                            }
                        }
                )
        );


    }


    /**
     * 注册产品到页面
     *
     * @param product
     */
    public void bindProduct(Product product, boolean showSale) {
        // A null product is ignored, leaving the current screen content in place.
        if (product == null) {
            return;
        }
        // An off-shelf product is removed from the local cache, and the list position is returned
        // with notInAppShop before the screen closes.
        if (!product.inAppShop) {
            showToast(getString(R.string.product_off_the_shelf));
            //清除已有的商品
            StoreDatabase.getInstance().deleteProductByPid(product.pid, storeId);
            Intent intent = new Intent();
            intent.putExtra("position", selectPosition);
            intent.putExtra("notInAppShop", true);
            setResult(RESULT_OK, intent);
            terminate(null);
            return;
        }

        LocalizedNames productUtils = new LocalizedNames();
        mask.setVisibility(product.outofStock ? View.VISIBLE : View.GONE);
        tvTitle.setText(productUtils.getProductTitle(product));
        tvProductNumber.setText(product.productNumber);
        tvBarcode.setText(product.barCode1);
        // The article number shows unless appEnableShowArtNo is false; it defaults to shown.
        tvProductNumber.setVisibility(prefs.getBoolean("appEnableShowArtNo", true) ? View.VISIBLE : View.GONE);

        UnitConverter cartOperator = new UnitConverter();

        // Spec info for the default sale unit gives both the description and the divisor later
        // used for stock and sales.
        SpecInfo specInfo = cartOperator.buildSpecInfo(product, saleSpecType);
        String unit = cartOperator.getUnitName(saleSpecType);

        saleSpecNumber = specInfo.saleSpecNumber;
        if (!StringUtils.isEmpty(specInfo.specDesc)) {
            tvSpec.setText(Html.fromHtml("[" + specInfo.specDesc + "]"));
            tvSpec.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the spec row's space when there is no description.
            tvSpec.setVisibility(View.INVISIBLE);
        }
        if (showStock) {
            double stock = product.sumStock;
            tvStock.setVisibility(View.VISIBLE);
            // Stock is shown in the sale unit with one decimal place, for example 48 / 24 gives 2.
            // The raw stock is compared with stockAlarm, and below it the text gets the remain
            // prefix and turns red.
            String stockText = NumericFormat.formatDigitToStr(stock / saleSpecNumber, 1);
            if (stock < product.stockAlarm) {
                stockText = getString(R.string.remain) + stockText;
                tvStock.setTextColor(getResources().getColor(R.color.redColor));
            } else {
                tvStock.setTextColor(getResources().getColor(R.color.kTextGrayColor2));
            }
            tvStock.setText(stockText + unit);
        } else {
            tvStock.setVisibility(View.GONE);
        }
        // Only the cached bind from applyParameters passes true, so the sales count is set once
        // per screen load.
        if (showSale) {
            tvSaleNumber.setVisibility(product.saleNumber > 0 ? View.VISIBLE : View.GONE);
            String saleText = NumericFormat.formatDigitToStr(product.saleNumber / saleSpecNumber, 1);
            tvSaleNumber.setText(saleText + unit);
        }

        String weightText = "";
        // Weight and volume come from the field product, not the argument. With both set, the text
        // is the weight, then " /", then the volume in m³; the row hides when both are 0.
        if (this.product.unitWeight != 0) {
            weightText = NumericFormat.subToStr(this.product.unitWeight, 3) + "kg";
        }
        if (this.product.unitVolume != 0) {
            if (!StringUtils.isEmpty(weightText)) {
                weightText += " /";
            }
            weightText += NumericFormat.subToStr(this.product.unitVolume, 3) + "m³";
        }

        tvWeightVolume.setText(weightText);
        tvWeightVolume.setVisibility(StringUtils.isEmpty(weightText) ? View.GONE : View.VISIBLE);
        //价格
        if (priceCalculator == null) {
            priceCalculator = new PriceCalculator();
        }
        SalePrice salePrice = new SalePrice();
        // Without helix pricing the fixed price for a quantity of 1 is computed. With it, soPrice
        // and basePrice keep the values of a new SalePrice unless the promo branch replaces
        // basePrice.
        if (!saleParameter.enableHelixPrice) {
            salePrice = priceCalculator.createSalePrice(priceCalculator.fromProduct(product), saleParameter.decimals, saleParameter.currencyType, saleParameter.exchangeRate,
                    saleParameter.salePriceGroup, saleParameter.enableHelixPrice, 1);
        }
        double soPrice = salePrice.soPrice;
        double basePrice = salePrice.basePrice;
        String priceStr;
        if (saleParameter.enableHelixPrice) {
            if (priceCalculator == null) {
                priceCalculator = new PriceCalculator();
            }
            salePrice = priceCalculator.getSalePrice(product, saleParameter.currencyType, saleParameter.exchangeRate);
            double helixPrice = salePrice.soPrice;
            // A promotion with a positive price shows that single price. Otherwise the price from
            // getSalePrice is compared with getProductPrice, and if they differ both are shown
            // joined by ~, for example 8~10.
            if (salePrice.hasPromo && helixPrice > 0) { //有优惠价格
                priceStr = NumericFormat.subToStr(helixPrice, saleParameter.decimals);
                basePrice = salePrice.basePrice;
            } else {
                double maxPrice = priceCalculator.getProductPrice(product, saleParameter.currencyType, saleParameter.exchangeRate);
                if (helixPrice != maxPrice) { //存在区间价
                    priceStr = NumericFormat.subToStr(helixPrice, saleParameter.decimals) + "~" + NumericFormat.subToStr(maxPrice, saleParameter.decimals);
                } else { //单一价格
                    priceStr = NumericFormat.subToStr(helixPrice, saleParameter.decimals);
                }
            }
        } else {
            priceStr = NumericFormat.subToStr(soPrice, saleParameter.decimals);
        }
        // The line is saved so refreshPrice can show it again when the cart holds none of the
        // product.
        priceText = saleParameter.currency + " " + priceStr;
        tvPrice.setText(priceText);
        // The base price is shown struck through only when the sale price is below it.
        if (soPrice < basePrice) {
            tvBasePrice.setVisibility(View.VISIBLE);
            tvBasePrice.setText(KFTApplication.getInstance().getPriceStr(saleParameter.currency, salePrice.basePrice, saleParameter.decimals));
            tvBasePrice.getPaint().setAntiAlias(true);
            tvBasePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        //描述
        String description = productUtils.getProductDescription(product);
        if (!StringUtils.isEmpty(description)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(description);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        //图片
        List<String> imgUrls = new ArrayList<>();
        if (product.image != null) {
            imgUrls.add(product.image.staticUrl);
        } else {
            if (!StringUtils.isEmpty(product.imageUrl)) {
                imgUrls.add(product.imageUrl);
            }
        }
        //图片列表
        List<ImageInfo> images = null;
        if (!ListUtils.isEmpty(product.images)) {
            images = product.images;
        } else if (!StringUtils.isEmpty(product.imagesJson)) {
            images = Json2Bean.getList(product.imagesJson, ImageInfo.class);
        }
        if (!ListUtils.isEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                imgUrls.add(images.get(i).staticUrl);
            }
        }
        // Only a non-empty list updates lastImageUrls. Otherwise the banner shows the application
        // placeholder with the same style and delay.
        if (imgUrls.size() > 0) {
            lastImageUrls = imgUrls;
            showBanner(imgUrls);
        } else {
            //占位图
            List<String> images2 = new ArrayList<>();
            images2.add(KFTApplication.getInstance().getPlaceholder());
            banner.setBannerStyle(2);
            banner.setDelayTime(10000).setImages(images2)
                    .setImageLoader(new BannerFallbackLoader()).start();

        }

        // Tapping a banner page previews banner.getImageUrls() starting from that page.
        banner.setOnBannerListener(position -> previewImages(position, banner.getImageUrls()));

        // Selection state is reset on every bind, so each refresh starts again from colorIndex and
        // sizeIndex.
        tvColor.setVisibility(View.GONE);
        selectedColor = null;
        selectedSize = null;
        selectedSizeName = "";
        if (saleParameter.enableColor && !ListUtils.isEmpty(product.colors)) {
            if (product.colors.size() == 1 && StringUtils.isEmpty(product.colors.get(0).name)) {
                //无颜色
            } else {
                tvColor.setVisibility(View.VISIBLE);
                rvColor.setVisibility(View.VISIBLE);
                // The start color is the one loadProduct chose, index 0 unless an in-stock color
                // was found.
                selectedColor = product.colors.get(colorIndex);
                //颜色
                final ColorWithImageAdapter colorAdapter = new ColorWithImageAdapter(mContext, product.colors);
                colorAdapter.setDefaultImage(this.product.image);
                colorAdapter.setSelectedPosition(colorIndex);
                colorAdapter.setForceMask(overSale);
                rvColor.setAdapter(colorAdapter);
                // A color tap either picks the first in-stock size of that color or clears the
                // size, then switches the banner to that color's images.
                colorAdapter.setListener((position, skuAttr) -> {
                    selectedColor = skuAttr;
                    tvColor.setTag(selectedColor.name);

                    if (saleParameter.enableSize && !ListUtils.isEmpty(selectedColor.sizes)) {
                        tvSize.setVisibility(View.VISIBLE);
                        chooseSize(selectedColor.sizes);
                    } else {
                        tvSize.setVisibility(View.GONE);
                        rvSize.setVisibility(View.GONE);
                        selectedSizeName = "";
                        // An empty SkuSize stands for no size, so the fragment receives an empty
                        // size name rather than null.
                        selectedSize = new SkuSize();
                        selectedSize.name = selectedSizeName;
                        showSkuFragment(selectedColor, selectedSize);

                    }
                    showColorImages(selectedColor);
                });
                // Shows the start color's images at once, falling back to lastImageUrls set just
                // above.
                showColorImages(selectedColor);

                //尺寸
                if (saleParameter.enableSize && !ListUtils.isEmpty(selectedColor.sizes)) {
                    tvSize.setVisibility(View.VISIBLE);
                    selectedSize = selectedColor.sizes.get(sizeIndex);
                    selectedSizeName = selectedSize.name;
                    showSizeList(selectedColor.sizes);
                    return;
                } else {
                    selectedSize = new SkuSize();
                    selectedSize.name = "";
                    tvSize.setVisibility(View.GONE);
                }
            }
        } else {
            //尺寸
            if (saleParameter.enableSize && !ListUtils.isEmpty(product.sizes)) {
                if (product.sizes.size() == 1 && StringUtils.isEmpty(product.sizes.get(0).name)) {
                    //无尺寸
                } else {
                    tvSize.setVisibility(View.VISIBLE);
                    rvSize.setVisibility(View.VISIBLE);
                    chooseSize(product.sizes);
                    return;
                }
            }
        }
        // Covers products with no usable colors or sizes, and colors without sizes; the SKU
        // control then gets whatever selection is set.
        showSkuFragment(selectedColor, selectedSize);

    }


    @Override
    protected void onReady() {

    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras default to 0 when missing, and a 0 product id stops the setup below.
            productId = intent.getLongExtra("productId", 0);
            selectPosition = intent.getIntExtra("selectPosition", 0);
        }
        // With no valid id, no parameters are loaded and no listeners are attached.
        if (productId <= 0) {
            showToast(getString(R.string.select_product));
            return;
        }
        prefs = KFTApplication.getInstance().getAppStorePrefs();
        storeId = prefs.getLong("mallStoreId", 0);
        userId = KFTApplication.getInstance().getLoginUserID();
        showStock = prefs.getBoolean("appEnableShowStock", false);
        overSale = prefs.getBoolean("appEnableOverSale", true);
        decimalDigits = 2;
        // Defaults of 2 digits, the base currency and rate 1 apply unless a stored currency
        // parses.
        currencyType = CurrencyType.BaseCurrency.name();
        exchangeRate = 1;
        String selectCurrency = prefs.getString("appSelectCurrency", null);
        if (!StringUtils.isEmpty(selectCurrency)) {
            CurrencySettings currencySettings = Json2Bean.getT(selectCurrency, CurrencySettings.class);
            if (currencySettings != null) {
                decimalDigits = currencySettings.entity.decimals;
                currencyType = currencySettings.entity.type;
                exchangeRate = currencySettings.entity.exchangeRate;
            }
        }

        // Starts the chain: parameters, then the cached bind, then the live product load.
        loadParameters();
        ivLeft.setOnClickListener((View view) -> terminate(view));
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCart();
            }
        });
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming commits the edit text as the memo and passes it to the SKU control
                // when it exists.
                memo = etMemo.getText().toString();
                if (swipeSkuFragment != null) {
                    swipeSkuFragment.setMemo(memo);
                }

                showToast(getString(R.string.submitted));
                ivCheck.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties both the memo and the box; the icons hide because the texts now
                // match.
                memo = "";
                if (swipeSkuFragment != null) {
                    swipeSkuFragment.setMemo(memo);
                }
                etMemo.setText("");
                showToast(getString(R.string.submitted));
                ivCheck.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
            }
        });
        etMemo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The confirm and clear icons show only while the text differs from the committed
                // memo, ignoring case, so typing back the committed text hides them again.
                if (StringUtils.isEmpty(memo)) {
                    memo = "";
                }
                String memo2 = etMemo.getText().toString();
                if (memo.equalsIgnoreCase(memo2)) {
                    ivCheck.setVisibility(View.GONE);
                    ivClose.setVisibility(View.GONE);
                } else {
                    ivCheck.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        });

        //显示banner
        int screenWidth = DensityUtil.getScreenWidth(mContext);
        // The banner height is set to the screen width, making it square.
        banner.getLayoutParams().height = screenWidth;
        banner.setAutoScale(true);

        //修改数量
        btnEditNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog edits the cart detail that the SKU control currently holds.
                final CartDetail cartDetail = swipeSkuFragment.getCartDetail2();
                //显示数字输入框
                final UnitConverter cartOperator = new UnitConverter();
                // rate is the number of base units in one sale unit, for example 24. The dialog
                // takes whole sale units and shows the matching base units beside them.
                double rate = cartOperator.getPackingSize(product, saleSpecType);
                String unit = specMap != null ? specMap.get(saleSpecType.getLabel()) : KFTApplication.getInstance().getString(R.string.unit);
                final CommonDialog inputDialog = new CommonDialog(mContext, true);
                View view = getLayoutInflater().inflate(R.layout.dialog_edit_sale_number, null);
                inputDialog.setCustomView(view);
                inputDialog.setTitleIcon(R.mipmap.dl_edit);
                inputDialog.setCancelEnabled(false);
                inputDialog.show();
                final EditText etNumber = (EditText) view.findViewById(R.id.et_number);
                final TextView tvSpecNumber = (TextView) view.findViewById(R.id.tv_specNumber);
                final TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
                TextView tvSpecUnit = (TextView) view.findViewById(R.id.tv_specUnit);
                tvSpecUnit.setText(unit);

                // The existing quantity is floored to whole sale units, so 50 base units at rate
                // 24 give 2, shown as 48.
                int number = (int) Math.floor(cartDetail.number / rate);
                etNumber.setSelectAllOnFocus(true);
                etNumber.setText(NumericFormat.formatDouble(number));
                tvNumber.setText(NumericFormat.formatDouble(number * rate));
                tvSpecNumber.setText("x[" + NumericFormat.formatDouble(rate) + "]");
                etNumber.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String numStr = etNumber.getText().toString();
                        // An empty field counts as 0, so the base-unit preview shows 0.
                        if (StringUtils.isEmpty(numStr)) {
                            numStr = "0";
                        }
                        double number = Double.parseDouble(numStr);
                        double stock_number = number * rate;
                        tvNumber.setText(NumericFormat.formatDouble(stock_number));

                    }
                });

                inputDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Product selectedProduct = product;
                        // The saved quantity is read back from the base-unit text, not from the
                        // pack count that was typed.
                        String numStr = tvNumber.getText().toString();
                        if (StringUtils.isEmpty(numStr)) {
                            numStr = "0";
                        }
                        double number = Double.parseDouble(numStr);
                        //检查库存
                        if (number > selectedProduct.sumStock && !saleParameter.enableOverSale) {
                            ToastUtil.getInstance().showToast(mContext, getString(R.string.insufficient_inventory));
                            etNumber.selectAll();
                            return;
                        }
                        // Negative quantities are saved as 0.
                        if (number < 0) {
                            number = 0;
                        }
                        cartDetail.number = number;
                        // The new quantity is split into pack counts for the default sale unit
                        // before saving.
                        cartOperator.splitIntoPacks(cartDetail, selectedProduct, saleSpecType);
                        if (saleParameter.enableHelixPrice) {
                            //螺旋价格
                            if (priceCalculator == null) {
                                priceCalculator = new PriceCalculator();
                            }
                            // The tiered price for the new quantity uses the currency values read
                            // in initViews, not those in saleParameter.
                            SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromProduct(selectedProduct), decimalDigits, currencyType, exchangeRate,
                                    saleParameter.salePriceGroup, saleParameter.enableHelixPrice, number);
                            cartDetail.soPrice = salePrice.soPrice;
                            cartDetail.basePrice = salePrice.basePrice;
                            selectedProduct.soPrice = salePrice.soPrice;
                            selectedProduct.basePrice = salePrice.basePrice;
                        }
                        if (saleParameter.enableHelixPrice) {
                            // The headline then shows the price formatted by getTaxPriceStr with
                            // the store tax setting, followed by the currency name.
                            tvPrice.setText(KFTApplication.getInstance().getTaxPriceStr(saleParameter.appTax, cartDetail.soPrice, decimalDigits) + saleParameter.currency);
                        }
                        // Weight and volume are copied so the saved cart line carries them.
                        cartDetail.unitWeight = product.unitWeight;
                        cartDetail.unitVolume = product.unitVolume;
                        // The edit button hides once the saved quantity is 0, and the SKU control
                        // is then given the updated detail.
                        DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);
                        btnEditNumber.setVisibility(cartDetail.number != 0 ? View.VISIBLE : View.GONE);
                        inputDialog.close();
                        if (swipeSkuFragment != null) {
                            swipeSkuFragment.updateCartDetail(cartDetail);
                        }
                    }
                });
            }
        });

        //下拉刷新
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the refresh indicator is cleared right away and no load
                // starts.
                if (NetUtil.isNetworkAvailable(mContext)) {
                    loadProduct(productId);
                } else {
                    showToast(getString(R.string.no_network));
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 显示banner
     *
     * @param imgUrls
     */
    private void showBanner(List<String> imgUrls) {
        // The banner style and a 10-second interval are set and a 10-second interval before images are loaded
        // and started.
        banner.setBannerStyle(2);
        banner.setDelayTime(10000).setImages(imgUrls)
                .setImageLoader(new BannerFallbackLoader()).start();

    }

    /**
     * 加载参数
     */
    private void loadParameters() {
        mRxManager.add(Observable.just("parameters")
                .map(new Func1<String, ClearCacheResult>() {
                    @Override
                    public ClearCacheResult call(String s) {
                        // The store settings may be missing; the checks further down keep the
                        // default flags in that case.
                        AppMallStoreSettings appMallStoreSettings = DaoHelper.getInstance().getAppMallStoreSettings(storeId);
                        boolean enableBox = prefs.getBoolean("appEnableBoxUnit", false);
                        boolean enableBigBag = prefs.getBoolean("appEnableBigBagUnit", false);
                        boolean enableBag = prefs.getBoolean("appEnableBagUnit", false);
                        boolean enableUnit = prefs.getBoolean("appEnableUnitUnit", false);
                        UnitLabelMap paramsProvider = new UnitLabelMap();
                        specMap = paramsProvider.getUnitLabels();
                        saleSpecType = KFTApplication.getInstance().getAppDefSaleSpecType();

                        String saleSpecUnit = specMap != null ? specMap.get(saleSpecType.getLabel()) : KFTApplication.getInstance().getString(R.string.unit);
                        // Only enabled pack units whose code is at least the default unit's code
                        // are counted. For example, if the default unit's code is 2, an enabled
                        // unit with code 1 is not counted.
                        int saleHighestLevel = saleSpecType.getCode();
                        int totalEnables = 0;
                        if (enableBox && PackUnit.Box.getCode() >= saleHighestLevel) {
                            totalEnables++;
                        }
                        if (enableBigBag && PackUnit.BigBag.getCode() >= saleHighestLevel) {
                            totalEnables++;
                        }
                        if (enableBag && PackUnit.Bag.getCode() >= saleHighestLevel) {
                            totalEnables++;
                        }
                        if (enableUnit && PackUnit.Unit.getCode() >= saleHighestLevel) {
                            totalEnables++;
                        }
                        // With none counted, the basic unit is switched on, so the parameters
                        // always have at least one enabled unit.
                        if (totalEnables == 0) {
                            totalEnables++;
                            enableUnit = true;
                        }
                        saleParameter = new SwipeParameter();
                        saleParameter.curSpecUnit = saleSpecUnit;
                        saleParameter.defSaleSpecType = saleSpecType;
                        saleParameter.specMap = specMap;
                        saleParameter.showTitleMode = KFTApplication.getInstance().getShowTitleMode();
                        saleParameter.productUtils = new LocalizedNames();
                        saleParameter.appUserId = userId;
                        saleParameter.appMallStoreId = storeId;
                        saleParameter.enableSaleNumberCarry = false;
                        // Color, size, pricing and over-sale settings stay at their defaults when
                        // no store settings are stored.
                        if (appMallStoreSettings != null) {
                            saleParameter.enableColor = appMallStoreSettings.enableColor;
                            saleParameter.enableSize = appMallStoreSettings.enableSize;
                            saleParameter.enableGroupPrice = appMallStoreSettings.enableGroupPrice;
                            saleParameter.enableHelixPrice = appMallStoreSettings.enableHelixPrice;
                            saleParameter.salePriceGroup = appMallStoreSettings.defaultGroupPrice;
                            saleParameter.enableOverSale = appMallStoreSettings.enableOverSale;
                        }

                        saleParameter.enableBox = enableBox;
                        saleParameter.enableBigBag = enableBigBag;
                        saleParameter.enableBag = enableBag;
                        saleParameter.enableUnit = enableUnit;
                        //货币
                        String selectCurrency = prefs.getString("appSelectCurrency", null);
                        if (!StringUtils.isEmpty(selectCurrency)) {
                            saleParameter.currencySettings = Json2Bean.getT(selectCurrency, CurrencySettings.class);
                            currency = saleParameter.currencySettings.entity;
                            saleParameter.currency = currency.name;
                            saleParameter.currencyType = currency.type;
                            saleParameter.decimals = currency.decimals;
                            saleParameter.exchangeRate = currency.exchangeRate;
                        }
                        // The multi-spec mode is on only when more than one pack unit is counted.
                        saleParameter.multiSpec = totalEnables > 1;

                        saleParameter.transfer = new UnitConverter();
                        // Returns null, because the subscriber ignores the value and uses the
                        // emission only as a signal that the parameters are ready.
                        return null;
                    }
                }).compose(ObservableTransformers.<ClearCacheResult>ioMain()).subscribe(
                new ProgressSubscriber(mContext) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(Object data, int index) {
                        ClearCacheResult info = (ClearCacheResult) data;
                        applyParameters(info, index);

                    }

                    protected void applyParameters(ClearCacheResult info, int index) {
                        // The spinner shows while the live product loads. A cached product, if
                        // any, is bound first with its sales count, and loadProduct then replaces
                        // it.
                        loading.setVisibility(View.VISIBLE);
                        Product selectedProduct = StoreDatabase.getInstance().findProduct(productId, storeId);
                        if (selectedProduct != null) {
                            product = selectedProduct;
                            bindProduct(product, true);
                        }
                        loadProduct(productId);

                    }
                }));


    }


    /**
     * 跳转到购物车
     */
    private void goToCart() {
        // Reuses this user's cart for the store when one exists.
        Cart cart = DaoHelper.getInstance().getCart(userId, storeId);
        if (cart == null) {
            // A missing cart is built from the cart summary and the store preferences, then saved
            // before the screen navigates.
            CartSummary summary = DaoHelper.getInstance().getCartSummary(storeId, userId);
            cart = new Cart();
            if (currency != null) {
                cart.currencyCode = currency.code;
                cart.currencyName = currency.name;
            }
            cart.appMallStoreId = storeId;
            cart.appUserId = userId;
            cart.storeName = prefs.getString("storeName", null);
            cart.storeUrl = prefs.getString("storeUrl", null);
            cart.storeLogoUrl = prefs.getString("storeLogoUrl", null);
            cart.total = summary.total;
            cart.sumNumber = summary.sumNumber;
            cart.sumPackingNumber = summary.sumPackingNumber;
            cart.sumTotalPrice = summary.sumTotalPrice;
            DaoHelper.getInstance().insertOrReplace(cart);
        }
        Bundle bundle = new Bundle();
        // The cart screen receives the cart id, and this screen closes behind it.
        bundle.putLong("cartId", cart.ID);
        UIHelper.jumpActivityWithBundle(mContext, CartDetailsActivity.class, bundle);
        terminate(null);
    }


}
