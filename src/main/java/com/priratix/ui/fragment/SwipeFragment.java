/*
 * Shows one product's detail page: a banner of images, title, spec, stock, price, colour and size
 * pickers, a memo box and a cart summary bar, and lets the user edit the quantity in the cart.
 * initView reads the product and parameters from the arguments, binds the views and renders that
 * product at once. initData then reloads the product from the store API, chooses a default colour
 * and size that have stock, and renders the page again when the reply arrives. Picking a colour or
 * size builds a SkuSale and passes it to a child SwipeSkuFragment, which reports cart changes back
 * so refreshPrice can recompute totals from the local cart database. The selected colour, the
 * selected size and their indexes are fields shared by these steps, and updateColorAndSize reads
 * the indexes that loadProduct last set, which are 0 before any load has finished.
 */
package com.priratix.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import app.model.type.PackUnit;
import app.api.StoreApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.SwipeParameter;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.SkuSale;
import com.brivofen.api.bean.req.ReqProduct;
import com.brivofen.api.bean.store.Product;
import app.image.BannerFallbackLoader;
import app.cart.unit.StoreDatabase;
import app.cart.unit.UnitConverter;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.rx.ObservableTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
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

import rx.Observable;
import rx.functions.Func1;

public class SwipeFragment extends BaseFragment {

    TextView stockTipView;
    TextView totalPriceView;
    FrameLayout maskView;
    TextView saleNumberView;
    TextView titleView;
    TextView productNumberView;
    TextView specView;
    TextView priceView;
    TextView basePriceView;
    TextView stockView;
    TextView colorLabelView;
    RecyclerView colorRecyclerView;
    TextView sizeLabelView;
    RecyclerView sizeRecyclerView;
    TextView weightVolumeView;
    TextView descView;
    EditText memoEditText;
    LinearLayout editNumberLayout;
    ImageView checkIconView;
    ImageView closeIconView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Banner bannerView;

    /**
     * The product being shown. It starts as the argument copy and is replaced whenever a
     * successful store API reply arrives in loadProduct.
     */
    private Product product;
    private SwipeParameter swipeParameter;
    private Context context;
    /**
     * Store-level preferences, read in initView for the store id and for the flags that show the
     * article number and the stock.
     */
    private SharePreferenceUtils appStorePrefs;
    /**
     * Read from preferences with a default of 0, and used as the key when the product is saved to
     * or deleted from StoreDatabase.
     */
    private long mallStoreId;
    private int loginUserId;
    LinearLayout bottomBar;
    TextView unitPriceView;
    TextView quantityView;
    /**
     * The default sale pack unit. It decides the spec text, the unit name and the divisor used to
     * show stock and sale counts, and the pack size used in the quantity dialog.
     */
    private PackUnit saleSpecType;
    /**
     * Read once in initView with a default of false. When false, the stock line stays hidden.
     */
    private boolean showStock;
    /**
     * The full price label built by refreshViews (currency, a space, then the price or price
     * range). refreshPrice puts it back when tiered pricing is on and the cart holds none of this
     * product.
     */
    private String priceText;
    /**
     * Created on demand the first time a price is needed, then reused by refreshViews,
     * refreshPrice and the quantity dialog.
     */
    private PriceCalculator priceCalculator;
    /**
     * The memo most recently confirmed or received from the child fragment. The memo box compares
     * its text against this value to decide whether to show the confirm and clear icons.
     */
    private String memo;
    /**
     * Child fragment that edits the cart line for the selected SKU. bindSku creates it on its
     * first call and afterwards only pushes a new SkuSale into it.
     */
    private SwipeSkuFragment skuFragment;

    /**
     * Positions in product.colors and in that colour's sizes list that updateColorAndSize selects
     * first. Only loadProduct sets them, so before the first load finishes both hold their default
     * of 0.
     */
    private int selectedColorIndex;
    private int selectedSizeIndex;
    private String selectedSizeNameTemp;
    /**
     * Name of the size currently selected. setupSizeAdapter uses it to highlight the matching
     * entry, and it is cleared whenever the pickers are rebuilt.
     */
    private String selectedSizeName;

    /**
     * Current colour and size choice. selectedSkuStock reads them to check a typed quantity
     * against stock, and bindSku gets them to build the SKU.
     */
    private SkuAttr selectedColor;
    private SkuSize selectedSize;

    private boolean firstLoad = true;

    /**
     * The product and parameter go in the arguments, as in SwipeSkuFragment, so a fragment the
     * system recreates reads them back in initView.
     */
    public static SwipeFragment newInstance(Product product, SwipeParameter swipeParameter) {
        SwipeFragment fragment = new SwipeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pro", product);
        bundle.putSerializable("param", swipeParameter);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wraps each URL in an ImageItem and opens the image picker's preview screen at the tapped
     * position, with its delete button turned off. An empty list shows a no-data toast instead.
     * Any exception is caught and ignored, so a preview that fails leaves the page unchanged.
     */
    private void showImagePreview(int position, List<String> urls) {
        try {
            ArrayList<ImageItem> images = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                ImageItem item = new ImageItem();
                item.path = urls.get(i);
                images.add(item);
            }
            if (ListUtils.isEmpty(images)) {
                ToastUtil.getInstance().showToast(context, R.string.no_data);
                return;
            }
            Intent intent = new Intent(context, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", images);
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            intent.putExtra("extra_show_btn_del", false);
            intent.putExtra("extra_show_append_title", this.getString(R.string.preview));
            UIHelper.jumpActivity(context, intent);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the product again and re-renders the page. The map step runs inside an Rx chain that
     * wraps the API call, and pull-to-refresh and initData are its only callers.
     */
    private void loadProduct(long productId) {
        rxManager.add(Observable.just("getProduct").
                map(new Func1<String, Product>() {
                    @Override
                    public Product call(String s) {
                        ReqProduct reqProduct = new ReqProduct();
                        reqProduct.productIds = productId + "";
                        // When the reply has error code 0 and non-null data, it replaces the
                        // product field and caches the product in StoreDatabase under the current
                        // store id. Errors are dropped, so the page keeps the product it already
                        // had.
                        new StoreApi(KFTApplication.getInstance().getStoreUrl()).getProduct(productId)
                                .subscribe(new ProgressSubscriber(context) {
                                    @Override
                                    protected void _onNext(Object obj, int flag) {
                                        handleResult((ResData<Product>) obj, flag);
                                    }

                                    @Override
                                    protected void _onError(String message) {

                                    }

                                    protected void handleResult(ResData<Product> result, int flag) {
                                        if (result != null && result.error.code == 0 && result.data != null) {
                                            product = result.data;
                                            StoreDatabase.getInstance().saveProduct(product, mallStoreId);
                                        }
                                    }
                                });
                        // Both indexes are reset here, and a colour with stock found below
                        // overrides them. selectedSizeIndex must stay within range of the chosen
                        // colour's sizes, because updateColorAndSize indexes with it.
                        selectedColorIndex = 0;
                        selectedSizeIndex = 0;
                        //默认选中第一个有库存的颜色和尺码
                        if (!swipeParameter.enableOverSale && swipeParameter.enableColor && !ListUtils.isEmpty(product.colors)) {
                            if (product.colors.size() == 1 && StringUtils.isEmpty(product.colors.get(0).name)) {

                            } else {
                                // Takes the first colour with stock, then the first of its sizes
                                // with stock. For example, colour stocks [0, 5, 3] select index 1,
                                // and if that colour's sizes have stocks [0, 0, 2] the size index
                                // becomes 2. If no colour has stock both indexes stay 0, and a
                                // colour whose sizes all lack stock keeps size index 0.
                                for (int i = 0; i < product.colors.size(); i++) {
                                    SkuAttr tmp = product.colors.get(i);
                                    if (tmp.stock > 0) {
                                        selectedColorIndex = i;
                                        if (swipeParameter.enableSize && !ListUtils.isEmpty(tmp.sizes)) {
                                            for (int z = 0; z < tmp.sizes.size(); z++) {
                                                if (tmp.sizes.get(z).stock > 0) {
                                                    selectedSizeIndex = z;
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        return product;
                    }

                }).
                        compose(ObservableTransformers.applySchedulers()).
                        subscribe(new ProgressSubscriber(context) {
                            @Override
                            protected void _onNext(Object obj, int flag) {
                                handleProduct((Product) obj, flag);
                            }

                            @Override
                            protected void _onError(String message) {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            // Stops the refresh spinner and clears the size names, or shows a
                            // not-found toast if the result is null. refreshViews(false) leaves
                            // the sale count line as it was. updateColorAndSize rebuilds the
                            // pickers from the new indexes, and refreshPrice reads the product
                            // field rather than this parameter.
                            protected void handleProduct(Product product, int flag) {
                                swipeRefreshLayout.setRefreshing(false);
                                selectedSizeName = "";
                                selectedSizeNameTemp = "";
                                if (product == null) {
                                    ToastUtil.getInstance().showToast(context, getString(R.string.product_not_exist), true);
                                    return;
                                }
                                refreshViews(false);
                                updateColorAndSize();
                                refreshPrice(SwipeFragment.this.product, false);
                            }

                        }));
    }

    /**
     * Looks up the cart total of this product for the given colour in the local database, on the
     * database schedulers. It shows the edit-number button with that count, or hides the button
     * when the count is zero. For example, 6 pieces of one colour in the cart show "6" on the
     * button.
     */
    private void sumProSku(Product product, String color) {
        rxManager.add(Observable.just("sumProSku").
                map(new Func1<String, ProSkuTotal>() {
                    @Override
                    public ProSkuTotal call(String s) {
                        ProSkuTotal cproSkuTotal = DaoHelper.getInstance().getProSkuByProductId(swipeParameter.appMallStoreId, swipeParameter.appUserId, product.pid, color);
                        // handleTotal reads skuSumNumber, so the colour-level sum is copied there,
                        // as refreshPrice does for its own colour lookup.
                        cproSkuTotal.skuSumNumber = cproSkuTotal.sumNumber;
                        return cproSkuTotal;
                    }
                }).
                        compose(ObservableTransformers.applyDbSchedulers()).
                        subscribe(new ProgressSubscriber(context) {
                            @Override
                            protected void _onNext(Object obj, int flag) {
                                handleTotal((ProSkuTotal) obj, flag);
                            }

                            @Override
                            protected void _onError(String message) {

                            }

                            protected void handleTotal(ProSkuTotal total, int flag) {
                                editNumberLayout.setVisibility(total.skuSumNumber != 0 ? View.VISIBLE : View.GONE);
                                if (total.skuSumNumber != 0) {
                                    TextView tv = (TextView) editNumberLayout.findViewById(R.id.tv);
                                    tv.setText(NumericFormat.formatDouble(total.skuSumNumber));
                                }
                            }
                        }));
    }

    /**
     * Recomputes the cart summary for the whole product, across all colours, from the local cart
     * database. When fetchSkuSumNumber is true it also refreshes the per-colour count on the
     * edit-number button, using the colour of the child fragment's current cart line.
     */
    private void refreshPrice(Product product, boolean fetchSkuSumNumber) {
        rxManager.add(Observable.just("sumProSku").
                map(new Func1<String, ProSkuTotal>() {
                    @Override
                    public ProSkuTotal call(String s) {
                        ProSkuTotal cproSkuTotal = DaoHelper.getInstance().getProSkuByProductId(swipeParameter.appMallStoreId, swipeParameter.appUserId, product.pid);
                        // If the child fragment or its cart line is not there yet, the exception
                        // is swallowed and skuSumNumber keeps whatever the total lookup returned.
                        try {
                            if (fetchSkuSumNumber) {
                                cproSkuTotal.skuSumNumber = DaoHelper.getInstance().getProSkuByProductId(swipeParameter.appMallStoreId, swipeParameter.appUserId, product.pid, skuFragment.getCartDetail2().color).sumNumber;
                            }
                        } catch (Exception e) {
                        }
                        // With tiered pricing, the unit price depends on the whole quantity of
                        // this product in the cart (sumNumber). That price is also written to
                        // every cart line of the product through setHelixPriceToCart, so all lines
                        // share one tier price.
                        if (swipeParameter.enableHelixPrice) {
                            cproSkuTotal.enableHelixPrice = true;
                            if (priceCalculator == null) {
                                priceCalculator = new PriceCalculator();
                            }
                            SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromProduct(product),
                                    swipeParameter.decimals, swipeParameter.currencyType,
                                    swipeParameter.exchangeRate, swipeParameter.salePriceGroup, true, cproSkuTotal.sumNumber);
                            cproSkuTotal.soPrice = salePrice.soPrice;
                            cproSkuTotal.basePrice = salePrice.basePrice;
                            DaoHelper.getInstance().setHelixPriceToCart(swipeParameter.appMallStoreId, swipeParameter.appUserId, product.pid, salePrice.soPrice, salePrice.basePrice);

                        } else {
                            // Without tiered pricing the price is computed for a quantity of 1 and
                            // is not written back to the cart.
                            SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromProduct(product),
                                    swipeParameter.decimals, swipeParameter.currencyType,
                                    swipeParameter.exchangeRate, swipeParameter.salePriceGroup,
                                    swipeParameter.enableHelixPrice, 1);
                            cproSkuTotal.soPrice = salePrice.soPrice;
                            cproSkuTotal.basePrice = salePrice.basePrice;
                        }
                        // Stored on the product passed in, which is the child fragment's product
                        // when the child listener triggers this call.
                        product.proSkuTotal = cproSkuTotal;
                        return cproSkuTotal;
                    }
                }).
                        compose(ObservableTransformers.applyDbSchedulers()).
                        subscribe(new ProgressSubscriber(context) {
                            @Override
                            protected void _onNext(Object obj, int flag) {
                                handleTotal((ProSkuTotal) obj, flag);
                            }

                            @Override
                            protected void _onError(String message) {

                            }

                            protected void handleTotal(ProSkuTotal total, int flag) {
                                if (fetchSkuSumNumber) {
                                    editNumberLayout.setVisibility(total.skuSumNumber != 0 ? View.VISIBLE : View.GONE);
                                    if (total.skuSumNumber != 0) {
                                        TextView tv = (TextView) editNumberLayout.findViewById(R.id.tv);
                                        tv.setText(NumericFormat.formatDouble(total.skuSumNumber));
                                    }
                                }

                                // Under tiered pricing the header shows the tier price once
                                // something is in the cart, and falls back to the label saved by
                                // refreshViews when the cart holds none of the product.
                                if (swipeParameter.enableHelixPrice) {
                                    SwipeFragment.this.product.soPrice = total.soPrice;
                                    if (total.sumNumber > 0) {
                                        priceView.setText(KFTApplication.getInstance().getPriceStr(swipeParameter.currency, total.soPrice, swipeParameter.decimals));
                                    } else {
                                        priceView.setText(priceText);
                                    }
                                }

                                // INVISIBLE rather than GONE, so the bar keeps its space when the
                                // cart holds none of the product.
                                bottomBar.setVisibility(total.sumNumber != 0 ? View.VISIBLE : View.INVISIBLE);
                                unitPriceView.setText(KFTApplication.getInstance().getPriceStr(swipeParameter.currency, total.soPrice, swipeParameter.decimals));
                                // Line total is the unit price times the quantity. For example,
                                // 2.50 × 4 gives "= 10.00" with the currency from getPriceStr.
                                totalPriceView.setText("= " + KFTApplication.getInstance().getPriceStr(swipeParameter.currency, total.soPrice * total.sumNumber, swipeParameter.decimals));
                                quantityView.setText("x " + NumericFormat.formatDouble(total.sumNumber));

                                stockTipView.setTextColor(getResources().getColor(R.color.kTextGrayColor2));
                                String stockTip = getString(R.string.quantity);
                                // Turns red and shows the remaining stock when the cart holds more
                                // than the product's total stock. For example, stock 3 with 5 in
                                // the cart shows the stock-left text with 3. Otherwise it shows
                                // the plain quantity label in grey.
                                if (SwipeFragment.this.product.sumStock < total.sumNumber) {
                                    stockTip = String.format(getString(R.string.stock_left), NumericFormat.formatDouble(SwipeFragment.this.product.sumStock));
                                    stockTipView.setTextColor(getResources().getColor(R.color.redColor));
                                }
                                stockTipView.setText(stockTip);
                            }
                        }));
    }

    /**
     * Shows the colour's main image followed by its gallery images. If the colour has none, the
     * banner keeps the images it already shows.
     */
    private void showColorImages(SkuAttr color) {
        List<String> imageUrls = new ArrayList<>();
        if (color.image != null) {
            imageUrls.add(color.image.staticUrl);
        }
        if (!ListUtils.isEmpty(color.images)) {
            for (int i = 0; i < color.images.size(); i++) {
                imageUrls.add(color.images.get(i).staticUrl);
            }
        }
        if (imageUrls.size() > 0) {
            showBanner(imageUrls);
        }
    }

    /**
     * Builds the SKU for the current colour and size and passes it to the child fragment. Stock
     * comes from the most specific level given: size over colour over the product total. For
     * example, product 100, colour 30 and size 8 give a stock of 8. A non-null size sets the stock
     * even when its name is empty.
     */
    private void bindSku(SkuAttr color, SkuSize sizeName) {
        SkuSale sku = new SkuSale();
        sku.stock = product.sumStock;
        if (color != null) {
            sku.color = color.name;
            sku.stock = color.stock;
        } else {
            sku.color = "";
        }

        if (sizeName != null) {
            sku.size = sizeName.name;
            sku.stock = sizeName.stock;
        } else {
            sku.size = "";
        }

        // The first call creates the child in R.id.fl_sku and wires its listener. Overselling is
        // set from the parameters and the summary is turned on at that point.
        if (skuFragment == null) {
            skuFragment = SwipeSkuFragment.newInstance(0, product, sku, swipeParameter);
            skuFragment.setAllowOverSell(swipeParameter.enableOverSale);
            getChildFragmentManager().beginTransaction().add(R.id.fl_sku, skuFragment).commit();
            skuFragment.setShowSummary(true);
            skuFragment.setListener(new SwipeSkuFragment.SkuChangeListener() {
                @Override
                public void onNumberChanged(int position, double number) {

                }

                @Override
                public void onSkuTotalChanged(int position, Product product, ProSkuTotal total) {
                    // Any cart total change in the child recomputes the summary and the per-colour
                    // count, using the product the child reports.
                    refreshPrice(product, true);
                }

                @Override
                public void onMemoChanged(String memo) {
                    // Setting the text fires the memo watcher. The watcher then sees the text
                    // equal to memo and hides the confirm and clear icons.
                    SwipeFragment.this.memo = memo;
                    memoEditText.setText(memo);
                }
            });
        } else {
            skuFragment.setSku(sku);
        }
        // Refreshes the edit-number count for the colour just bound. An empty colour name is
        // passed through as it stands.
        sumProSku(product, sku.color);
    }

    /**
     * Starts the banner with the given URLs through BannerFallbackLoader. Both refreshViews and
     * showColorImages use it, and each call replaces the image list.
     */
    private void showBanner(List<String> imageUrls) {
        bannerView.setBannerStyle(2);
        bannerView
                .setDelayTime(10000)
                .setImages(imageUrls)
                .setImageLoader(new BannerFallbackLoader())
                .start();
    }

    /**
     * Renders every product-level view from the product field. fetchSaleNum is true only for the
     * first render from initView, so a reload leaves the sale count line as it was.
     */
    private void refreshViews(boolean fetchSaleNum) {
        priceView.setText(NumericFormat.formatDouble(product.unitPrice));
        // A product no longer listed in the shop shows a toast and is removed from the local
        // StoreDatabase, but the page is still rendered.
        if (!product.inAppShop) {
            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.product_off_the_shelf));
            StoreDatabase.getInstance().deleteProductByPid(product.pid, mallStoreId);
        }

        LocalizedNames formatter = new LocalizedNames();
        maskView.setVisibility(product.outofStock ? View.VISIBLE : View.GONE);

        String title = formatter.getProductTitle(product);
        titleView.setText(title);

        productNumberView.setText(product.productNumber);
        productNumberView.setVisibility(appStorePrefs.getBoolean("appEnableShowArtNo", true) ? View.VISIBLE : View.GONE);

        UnitConverter cartOperator = new UnitConverter();
        // Spec text, unit name and pack size all follow saleSpecType, so stock and sale counts are
        // shown in sale units rather than pieces.
        SpecInfo specInfo = cartOperator.buildSpecInfo(product, saleSpecType);
        String specUnit = cartOperator.getUnitName(saleSpecType);
        double specNumber = specInfo.saleSpecNumber;

        //规格
        if (!StringUtils.isEmpty(specInfo.specDesc)) {
            specView.setText(Html.fromHtml("[" + specInfo.specDesc + "]"));
            specView.setVisibility(View.VISIBLE);
        } else {
            specView.setVisibility(View.INVISIBLE);
        }

        //库存
        if (showStock) {
            double stock = product.sumStock;
            stockView.setVisibility(View.VISIBLE);
            // Stock is divided by the pack size and shown with one decimal. For example, 50 pieces
            // with a pack size of 12 shows 4.2. Below the product's alarm level it turns red and
            // gets the "remain" prefix.
            String stockStr = NumericFormat.formatDigitToStr(stock / specNumber, 1);
            String target = getString(R.string.remain) + stockStr;
            if (stock < product.stockAlarm) {//库存警戒线
                stockView.setTextColor(getResources().getColor(R.color.redColor));
                stockView.setText(target + specUnit);
            } else {
                stockView.setTextColor(getResources().getColor(R.color.kTextGrayColor2));
                stockView.setText(stockStr + specUnit);
            }
        } else {
            stockView.setVisibility(View.GONE);
        }

        //已下单数量
        if (fetchSaleNum) {
            saleNumberView.setVisibility(product.saleNumber > 0 ? View.VISIBLE : View.GONE);
            // The sale count is converted to sale units the same way as stock, and the line is
            // shown only when the count is above 0.
            String saleNumberStr = NumericFormat.formatDigitToStr(product.saleNumber / specNumber, 1);
            saleNumberView.setText(saleNumberStr + specUnit);
        }

        //重量体积
        String weightVolume = "";
        // Joins whichever of weight and volume are non-zero. For example, 1.5 and 0.02 give "1.5kg
        // /0.02m³", and only a volume gives "0.02m³". When both are zero the line is hidden.
        if (product.unitWeight != 0) {
            weightVolume = NumericFormat.subToStr(product.unitWeight, 3) + "kg";
        }
        if (product.unitVolume != 0) {
            if (!StringUtils.isEmpty(weightVolume)) {
                weightVolume += " /";
            }
            weightVolume += NumericFormat.subToStr(product.unitVolume, 3) + "m³";
        }
        weightVolumeView.setText(weightVolume);
        weightVolumeView.setVisibility(StringUtils.isEmpty(weightVolume) ? View.GONE : View.VISIBLE);

        //价格
        if (priceCalculator == null) {
            priceCalculator = new PriceCalculator();
        }
        SalePrice salePrice = new SalePrice();
        // Without tiered pricing the price is computed for a quantity of 1. With tiered pricing
        // salePrice stays a fresh SalePrice here, and the branch below sets the label.
        if (!swipeParameter.enableHelixPrice) {
            salePrice = priceCalculator.createSalePrice(priceCalculator.fromProduct(product),
                    swipeParameter.decimals, swipeParameter.currencyType,
                    swipeParameter.exchangeRate, swipeParameter.salePriceGroup,
                    swipeParameter.enableHelixPrice, 1d);
        }
        double salePriceValue = salePrice.soPrice;
        double basePriceValue = salePrice.basePrice;
        String priceStr = "";
        // Tiered pricing shows a single price when a promotion gives a positive price, with the
        // base price taken from that promotion. Otherwise it shows a range from the tier price to
        // the product price when they differ, for example "8.00~10.00".
        if (swipeParameter.enableHelixPrice) {
            if (priceCalculator == null) {
                priceCalculator = new PriceCalculator();
            }
            salePrice = priceCalculator.getSalePrice(product, swipeParameter.currencyType, swipeParameter.exchangeRate);
            double helixSoPrice = salePrice.soPrice;
            if (salePrice.hasPromo && helixSoPrice > 0) {
                priceStr = NumericFormat.subToStr(helixSoPrice, swipeParameter.decimals);
                basePriceValue = salePrice.basePrice;
            } else {
                double toValue = priceCalculator.getProductPrice(product, swipeParameter.currencyType, swipeParameter.exchangeRate);
                if (helixSoPrice != toValue) {
                    priceStr = NumericFormat.subToStr(helixSoPrice, swipeParameter.decimals) + "~" + NumericFormat.subToStr(toValue, swipeParameter.decimals);
                } else {
                    priceStr = NumericFormat.subToStr(helixSoPrice, swipeParameter.decimals);
                }
            }
        } else {
            priceStr = NumericFormat.subToStr(salePriceValue, swipeParameter.decimals);
        }
        // Saved so refreshPrice can show this label again when the cart is empty.
        priceText = swipeParameter.currency + " " + priceStr;
        priceView.setText(priceText);

        // The base price is shown struck through only when the sale price is below it. No branch
        // here hides the view again.
        if (salePriceValue < basePriceValue) {//售价小于原价
            basePriceView.setVisibility(View.VISIBLE);
            basePriceView.setText(KFTApplication.getInstance().getPriceStr(swipeParameter.currency, salePrice.basePrice, swipeParameter.decimals));
            basePriceView.getPaint().setAntiAlias(true);//抗锯齿
            basePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        String descStr = formatter.getProductDescription(product);
        if (!StringUtils.isEmpty(descStr)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(descStr);
        } else {
            descView.setVisibility(View.GONE);
        }

        //图片
        int identifier = DensityUtil.getScreenWidth(getActivity());
        bannerView.getLayoutParams().height = identifier;
        bannerView.setAutoScale(true);

        List<String> imageUrls = new ArrayList<>();
        List<ImageInfo> images = null;

        // The main image goes first. It comes from the image object, or from the plain URL when
        // there is no image object. Gallery images follow, taken from the images list or, when
        // that is empty, parsed from imagesJson.
        if (product.image != null) {
            String img = product.image.staticUrl;
            imageUrls.add(img);
        } else if (!StringUtils.isEmpty(product.imageUrl)) {
            String imgUrl = product.imageUrl;
            imageUrls.add(imgUrl);
        }

        if (!ListUtils.isEmpty(product.images)) {
            images = product.images;
        } else if (!StringUtils.isEmpty(product.imagesJson)) {
            images = Json2Bean.getList(product.imagesJson, ImageInfo.class);
        }

        if (!ListUtils.isEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                imageUrls.add(images.get(i).staticUrl);
            }
        }
        // With no image URL at all, the banner shows the app's placeholder image.
        if (imageUrls.size() > 0) {
            showBanner(imageUrls);
        } else {
            List<String> defImageList = new ArrayList<>();
            defImageList.add(KFTApplication.getInstance().getPlaceholder());
            bannerView.setBannerStyle(2);
            bannerView
                    .setDelayTime(10000)
                    .setImages(defImageList)
                    .setImageLoader(new BannerFallbackLoader())
                    .start();
        }
        // Tapping a banner image opens the preview with the banner's current URL list, which may
        // hold a colour's images after a colour was picked.
        bannerView.setOnBannerListener(position -> {
            showImagePreview(position, bannerView.getImageUrls());
        });
    }

    /**
     * Rebuilds the colour and size pickers from the product and the saved indexes, then binds the
     * initial SKU. It resets the selection first, so no choice from an earlier product survives.
     * When a picker takes over, it returns early and binding happens in setupSizeAdapter, or, in
     * size-only mode, once chooseSize delivers its index.
     */
    private void updateColorAndSize() {
        colorLabelView.setVisibility(View.GONE);
        selectedColor = null;
        selectedSize = null;
        selectedSizeName = "";
        if (swipeParameter.enableColor && !ListUtils.isEmpty(product.colors)) {
            // A single colour with an empty name is treated as no colour, and the code falls
            // through to bind the SKU with no colour.
            if (product.colors.size() != 1 || !StringUtils.isEmpty(product.colors.get(0).name)) {
                colorLabelView.setVisibility(View.VISIBLE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                int index = selectedColorIndex;
                // selectedColorIndex must be a valid position in product.colors, because it is
                // used as an index here without a range check.
                selectedColor = product.colors.get(index);
                ColorWithImageAdapter adapter = new ColorWithImageAdapter(context, product.colors);
                adapter.setDefaultImage(product.image);
                adapter.setSelectedPosition(index);
                adapter.setForceMask(swipeParameter.enableOverSale);
                colorRecyclerView.setAdapter(adapter);

                // On a colour tap, a colour with sizes triggers chooseSize to select its first
                // size that has stock. A colour without sizes hides the size picker and binds an
                // SKU with an empty-named size.
                adapter.setListener((i, data) -> {
                    selectedColor = data;
                    colorLabelView.setTag(data.name);
                    if (swipeParameter.enableSize && !ListUtils.isEmpty(selectedColor.sizes)) {
                        sizeLabelView.setVisibility(View.VISIBLE);
                        chooseSize(selectedColor.sizes);
                    } else {
                        sizeLabelView.setVisibility(View.GONE);
                        sizeRecyclerView.setVisibility(View.GONE);
                        selectedSizeName = "";
                        selectedSize = new SkuSize();
                        selectedSize.name = selectedSizeName;
                        bindSku(selectedColor, selectedSize);
                    }

                    // An unnamed colour borrows the product's main image, so the banner still
                    // shows an image for it.
                    if (StringUtils.isEmpty(selectedColor.name)) {
                        selectedColor.image = product.image;
                    }
                    showColorImages(selectedColor);
                });
                if (swipeParameter.enableSize && !ListUtils.isEmpty(selectedColor.sizes)) {
                    sizeLabelView.setVisibility(View.VISIBLE);
                    selectedSize = selectedColor.sizes.get(selectedSizeIndex);
                    selectedSizeName = selectedSize.name;
                    setupSizeAdapter(selectedColor.sizes);
                    return;
                } else {
                    // With colours but no sizes, an empty-named size stands in for the size, so
                    // bindSku takes the stock from that object.
                    selectedSize = new SkuSize();
                    selectedSize.name = "";
                    sizeLabelView.setVisibility(View.GONE);
                }
            }
        } else if (swipeParameter.enableSize && !ListUtils.isEmpty(product.sizes)) {
            // A single unnamed size is treated as no size. The code falls through and binds with a
            // null size, so the colour or the product total supplies the stock.
            if (product.sizes.size() == 1 && StringUtils.isEmpty(product.sizes.get(0).name)) {

            } else {
                sizeLabelView.setVisibility(View.VISIBLE);
                sizeRecyclerView.setVisibility(View.VISIBLE);
                chooseSize(product.sizes);
                return;
            }
        }
        bindSku(selectedColor, selectedSize);
    }

    /**
     * Finds the first size with stock, or 0 when none has stock. For example, stocks [0, 3, 1]
     * give index 1. It stores that size as the selection and then builds the size picker on the
     * subscriber.
     */
    private void chooseSize(List<SkuSize> sizes) {
        rxManager.add(Observable.just("choseSize").
                map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        int temp = 0;
                        for (int i = 0; i < sizes.size(); i++) {
                            if (sizes.get(i).stock > 0) {
                                temp = i;
                                break;
                            }
                        }
                        // When a colour is selected, the size is taken from that colour's own
                        // list. In the colour-tap path this is the same list that was passed in.
                        if (selectedColor != null) {
                            selectedSize = selectedColor.sizes.get(temp);
                        } else {
                            selectedSize = sizes.get(temp);
                        }
                        selectedSizeName = selectedSize.name;
                        return temp;
                    }
                }).
                        compose(ObservableTransformers.applySchedulers()).
                        subscribe(new ProgressSubscriber(context) {
                            @Override
                            protected void _onNext(Object obj, int flag) {
                                handleIndex((Integer) obj, flag);
                            }

                            @Override
                            protected void _onError(String message) {

                            }

                            protected void handleIndex(Integer index, int flag) {
                                setupSizeAdapter(sizes);
                            }
                        }));
    }

    /**
     * Installs a fresh size adapter each time. A size tap updates the selection, highlights it by
     * name and rebinds the SKU. Sizes can be deselected, and out-of-stock sizes are allowed only
     * when overselling is on.
     */
    private void setupSizeAdapter(List<SkuSize> sizes) {
        sizeRecyclerView.setVisibility(View.VISIBLE);
        ColorSizeAdapter adapter = new ColorSizeAdapter(context, sizes);
        adapter.setAllowOutOfStock(swipeParameter.enableOverSale);
        adapter.setDeselectable(true);
        sizeRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener((i, data) -> {
            selectedSize = data;
            selectedSizeName = selectedSize.name;
            adapter.setSelectedName(data.name);
            bindSku(selectedColor, selectedSize);
        });
        // Falls back to the first size when nothing was chosen yet, so bindSku always gets a size
        // from this list.
        if (selectedSize == null) {
            selectedSize = sizes.get(0);
            selectedSizeName = selectedSize.name;
        }
        bindSku(selectedColor, selectedSize);
        adapter.setSelectedName(selectedSizeName);
    }

    @Override
    protected void initView() {
        // The arguments are read only while the product field is null. After a reload, the loaded
        // product is kept instead of the argument copy.
        if (product == null) {
            product = (Product) getArguments().getSerializable("pro");
            swipeParameter = (SwipeParameter) getArguments().getSerializable("param");
        }
        context = getActivity();
        Log.e("AAA", "pid=" + product.pid);
        appStorePrefs = KFTApplication.getInstance().getAppStorePrefs();
        mallStoreId = appStorePrefs.getLong("mallStoreId", 0);
        loginUserId = KFTApplication.getInstance().getLoginUserID();
        saleSpecType = KFTApplication.getInstance().getAppDefSaleSpecType();
        showStock = appStorePrefs.getBoolean("appEnableShowStock", false);
        View view = rootView;
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        // Pull-to-refresh reloads using the pid of the product currently shown.
        swipeRefreshLayout.setOnRefreshListener(() -> loadProduct(product.pid));
        bannerView = (Banner) view.findViewById(R.id.banner);
        saleNumberView = (TextView) view.findViewById(R.id.tv_saleNumber);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        productNumberView = (TextView) view.findViewById(R.id.tv_product_number);
        specView = (TextView) view.findViewById(R.id.tv_spec);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        basePriceView = (TextView) view.findViewById(R.id.tv_basePrice);
        stockView = (TextView) view.findViewById(R.id.tv_stock);
        weightVolumeView = (TextView) view.findViewById(R.id.tv_weight_volume);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        memoEditText = (EditText) view.findViewById(R.id.et_memo);

        editNumberLayout = (LinearLayout) view.findViewById(R.id.btn_edit_number);
        colorLabelView = (TextView) view.findViewById(R.id.tv_color);
        colorRecyclerView = (RecyclerView) view.findViewById(R.id.rv_color);
        sizeLabelView = (TextView) view.findViewById(R.id.tv_size);
        sizeRecyclerView = (RecyclerView) view.findViewById(R.id.rv_size);

        bottomBar = (LinearLayout) view.findViewById(R.id.bottom_bar);
        unitPriceView = (TextView) view.findViewById(R.id.tv_unitPrice);
        quantityView = (TextView) view.findViewById(R.id.tv_quantity);
        stockTipView = (TextView) view.findViewById(R.id.tv_stock_tip);
        totalPriceView = (TextView) view.findViewById(R.id.tv_totalPrice);
        maskView = (FrameLayout) view.findViewById(R.id.mask);
        memoEditText = (EditText) view.findViewById(R.id.et_memo);
        checkIconView = (ImageView) view.findViewById(R.id.iv_check);
        closeIconView = (ImageView) view.findViewById(R.id.iv_close);
        // Confirm commits the typed memo to the child fragment, if one exists, and hides both
        // icons.
        checkIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memo = memoEditText.getText().toString();
                if (skuFragment != null) {
                    skuFragment.setMemo(memo);
                }
                ToastUtil.getInstance().showToast(context, getString(R.string.submitted));
                checkIconView.setVisibility(View.GONE);
                closeIconView.setVisibility(View.GONE);
            }
        });
        // Clear empties the memo in the field, the child and the text box. The setText call runs
        // the watcher, which finds them equal.
        closeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memo = "";
                if (skuFragment != null) {
                    skuFragment.setMemo(memo);
                }
                memoEditText.setText(memo);
                ToastUtil.getInstance().showToast(context, getString(R.string.submitted));
                checkIconView.setVisibility(View.GONE);
                closeIconView.setVisibility(View.GONE);
            }
        });
        // The icons appear only while the text differs from the committed memo. The comparison
        // ignores case, so changing only the letter case does not show them. A null memo is
        // treated as empty.
        memoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(memo)) {
                    memo = "";
                }
                String memoNew = memoEditText.getText().toString();
                if (memo.equalsIgnoreCase(memoNew)) {
                    checkIconView.setVisibility(View.GONE);
                    closeIconView.setVisibility(View.GONE);
                } else {
                    checkIconView.setVisibility(View.VISIBLE);
                    closeIconView.setVisibility(View.VISIBLE);
                }
            }
        });
        memoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This editor action confirms the memo the same way as tapping the check icon.
                // Returning false leaves the action to the default handling as well.
                if (actionId == 4) {
                    checkIconView.performClick();
                }
                return false;
            }
        });
        // Opens a dialog to set the cart quantity of the current SKU in packs, shown next to the
        // equivalent number of pieces. It does nothing until the child fragment exists.
        editNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuFragment == null) return;
                CartDetail cartDetail = skuFragment.getCartDetail2();

                UnitConverter cartOperator = new UnitConverter();
                double specNumber = cartOperator.getPackingSize(product, saleSpecType);
                // The unit label comes from the spec map by the unit's label when a map exists.
                // Otherwise it is the generic unit string.
                String specName = swipeParameter.specMap != null ? swipeParameter.specMap.get(saleSpecType.getLabel()) : KFTApplication.getInstance().getString(R.string.unit);
                CommonDialog dialog = new CommonDialog(context, true);

                View viewTmp = getLayoutInflater().inflate(R.layout.dialog_edit_sale_number, null);
                dialog.setContentLayout(viewTmp);
                dialog.setTitleIcon(R.mipmap.dl_edit);
                dialog.setCancelEnabled(false);

                dialog.show();

                ((TextView) viewTmp.findViewById(R.id.tv_specUnit)).setText(specName);
                EditText numberEdit = (EditText) viewTmp.findViewById(R.id.et_number);
                TextView specNumberView = (TextView) viewTmp.findViewById(R.id.tv_specNumber);
                TextView showNumberView = (TextView) viewTmp.findViewById(R.id.tv_number);

                // The current quantity is shown as whole packs, with any remainder dropped. For
                // example, 25 pieces with a packing number of 12 shows 2 packs, while the pieces
                // total keeps 25 until the pack count is edited.
                int element = (int) Math.floor(cartDetail.number / specNumber);
                numberEdit.setSelectAllOnFocus(true);
                numberEdit.setText(NumericFormat.formatDouble(element));
                showNumberView.setText(NumericFormat.formatDouble(cartDetail.number));
                specNumberView.setText("x[" + NumericFormat.formatDouble(specNumber) + "]");

                numberEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // Each edit updates the pieces shown as packs × pack size. For example, 3
                    // packs with a pack size of 12 show 36, and empty input counts as 0.
                    @Override
                    public void afterTextChanged(Editable s) {
                        String numberStr = numberEdit.getText().toString();
                        if (StringUtils.isEmpty(numberStr)) numberStr = "0";
                        double number = Double.parseDouble(numberStr);
                        showNumberView.setText(NumericFormat.formatDouble(number * specNumber));
                    }
                });

                // Confirm saves the pieces shown, not the typed packs, so an untouched dialog
                // keeps the original piece count.
                dialog.setConfirmButton(getString(R.string.confirm), view -> {
                    String num;
                    Product pd = product;
                    num = showNumberView.getText().toString();
                    if (StringUtils.isEmpty(num)) num = "0";
                    double temp = Double.parseDouble(num);
                    // Unless overselling is enabled, a quantity above the SKU's or total stock is
                    // rejected and the dialog stays open. Negative values are clamped to 0 after
                    // this check.
                    if ((temp > pd.sumStock || temp > selectedSkuStock()) && !swipeParameter.enableOverSale) {
                        ToastUtil.getInstance().showToast(context, getString(R.string.insufficient_inventory));
                        numberEdit.selectAll();
                        return;
                    }
                    if (temp < 0) {
                        temp = 0;
                    }
                    cartDetail.number = temp;
                    // After the piece count is set, the cart line is split into packs for the
                    // product's sale unit.
                    cartOperator.splitIntoPacks(cartDetail, pd, saleSpecType);
                    // With tiered pricing the price is recomputed for the new quantity and written
                    // to both the cart line and the product. The header then shows the tax price
                    // of the line followed by the currency.
                    if (swipeParameter.enableHelixPrice) {
                        if (priceCalculator == null) {
                            priceCalculator = new PriceCalculator();
                        }
                        SalePrice salePrice1 = priceCalculator.createSalePrice(priceCalculator.fromProduct(pd),
                                swipeParameter.decimals, swipeParameter.currencyType,
                                swipeParameter.exchangeRate, swipeParameter.salePriceGroup,
                                swipeParameter.enableHelixPrice, temp);
                        cartDetail.soPrice = salePrice1.soPrice;
                        cartDetail.basePrice = salePrice1.basePrice;
                        pd.soPrice = salePrice1.soPrice;
                        pd.basePrice = salePrice1.basePrice;
                    }

                    if (swipeParameter.enableHelixPrice) {
                        priceView.setText(KFTApplication.getInstance().getTaxPriceStr(swipeParameter.appTax, cartDetail.soPrice, swipeParameter.decimals) + swipeParameter.currency);
                    }
                    cartDetail.unitWeight = product.unitWeight;
                    cartDetail.unitVolume = product.unitVolume;
                    // The cart line is saved with the product's unit weight and volume. The button
                    // is then shown or hidden by the new count, and the child's summary is
                    // refreshed to match.
                    DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);//保存
                    editNumberLayout.setVisibility(cartDetail.number != 0 ? View.VISIBLE : View.GONE);
                    dialog.close();
                    if (skuFragment != null) {
                        skuFragment.refreshSummary(cartDetail);
                    }
                });
            }
        });
        // Renders the argument product at once, including the sale count, before any network reply
        // arrives.
        refreshViews(true);
    }

    /**
     * Starts the reload and, without waiting for it, builds the pickers and cart summary from the
     * product already shown. loadProduct repeats both steps when its reply arrives.
     */
    @Override
    protected void initData() {
        loadProduct(product.pid);
        updateColorAndSize();
        refreshPrice(product, false);
    }

    /**
     * Stock used to check a typed quantity: a named size's stock wins, then the selected colour's,
     * then the product total. For example, product 100, colour 30 and size "M" with 8 give 8, and
     * an empty-named size falls back to the colour's 30.
     */
    private double selectedSkuStock() {
        double stock = product.sumStock;
        if (selectedColor != null) {
            stock = selectedColor.stock;
        }
        if (selectedSize != null && !StringUtils.isEmpty(selectedSize.name)) {
            stock = selectedSize.stock;
        }
        return stock;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_product;
    }
}
