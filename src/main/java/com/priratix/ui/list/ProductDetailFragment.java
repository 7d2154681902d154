/*
 * Shows one product's detail page: an image pager, title, spec, stock, price, description, color
 * and size pickers, an order memo and a nested SkuFragment that edits quantities, plus a bottom
 * bar with cart totals. initView reads the product and settings from the arguments, binds views,
 * wires the memo and pack-quantity dialog, and does a first bind with isSale true. lazyLoad then
 * fetches the product, builds the color and size selection and reads cart totals. Each selection
 * change goes through updateSaleSku, which creates or updates the SkuFragment and recounts;
 * SkuFragment callbacks trigger refreshSkuTotal. The selection fields, memo, priceCalculator and
 * skuFragment are shared by all these steps.
 */
package com.priratix.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.SwipeParameter;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.SkuSale;
import com.brivofen.api.bean.req.ReqProduct;
import com.brivofen.api.bean.store.Product;
import com.brivofen.core.BaseFragmentAdapter;
import com.brivofen.core.LazyFragment;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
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
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.priratix.bean.PriceBody;
import com.priratix.bean.SkuAttr;
import com.priratix.bean.SkuSize;
import com.priratix.bean.SpecInfo;
import com.priratix.global.ConfigManager;
import com.priratix.ui.adapter.SkuAttrAdapter;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.common.PriceCalculator;

import app.api.StoreApi;
import app.model.type.PackUnit;
import app.cart.unit.StoreDatabase;
import app.cart.unit.UnitConverter;
import app.sku.ui.SkuSizeAdapter;
import app.image.ui.ImageFragment;
import app.image.ui.SkuFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ProductDetailFragment extends LazyFragment {

    private Context context;
    /**
     * Starts as the argument product and is replaced by the fetched one in loadProduct when the
     * server returns data; the price dialog and helix pricing also write its soPrice and
     * basePrice.
     */
    private Product product;
    /**
     * Store settings read throughout: color and size switches, over-sale, tiered (helix) pricing,
     * decimals, currency, exchange rate, price group, tax and the ids used for cart queries.
     */
    private SwipeParameter parameter;

    private SharePreferenceUtils prefs;
    private long mallStoreId;
    /**
     * Default sale pack unit; UnitConverter uses it for pack sizes, spec text and unit names, and
     * its key looks up the unit label in parameter.specMap.
     */
    private PackUnit saleSpecType;
    private boolean showStock;
    /**
     * Price label built in bindProductInfo; refreshSkuTotal puts it back on tv_price when tiered
     * pricing is on and the cart holds none of this product.
     */
    private String priceText;
    /**
     * Created lazily in bindProductInfo, the quantity dialog and refreshSkuTotal's tiered branch.
     */
    private PriceCalculator priceCalculator;

    /**
     * Last submitted memo; the memo watcher compares the edit text against it to decide whether
     * the confirm and clear buttons show.
     */
    private String memo;
    /**
     * Created on the first updateSaleSku call and reused afterwards; null until then, so the memo
     * buttons and quantity button skip it.
     */
    private SkuFragment skuFragment;
    /**
     * Preselected color and size positions set in loadProduct and read in setupSkuSelection;
     * sizeIndex is not reset between loads.
     */
    private int colorIndex;
    private int sizeIndex;
    private String colorName;
    private String sizeName;
    /**
     * Current selection; curColor stays null when colors are off or the product has a single
     * unnamed color.
     */
    private SkuAttr curColor;
    private SkuSize curSize;

    ViewPager vp_image;
    TextView vp_page;
    /**
     * Replaced by showImages each time the image set changes.
     */
    BaseFragmentAdapter adapter;
    /**
     * Product stock in base units, set only when the stock line is shown.
     */
    private double stock;
    LinearLayout bottom_bar;
    TextView tv_unitPrice, tv_quantity, tv_stock_tip, tv_totalPrice;
    FrameLayout frame_mask;
    TextView tv_saleNumber;
    TextView tv_title;
    TextView tv_product_number;
    TextView tv_spec;
    TextView tv_price;
    TextView tv_basePrice;
    TextView tv_stock;
    TextView tv_desc;
    TextView tv_color;
    EditText et_memo;
    ImageView iv_check, iv_close;
    LinearLayout btn_edit_number;
    RecyclerView rv_color;
    TextView tv_size;
    RecyclerView rv_size;

    /**
     * The product and parameter go in the arguments, as in SkuFragment, so a fragment the system
     * recreates reads them back in initView.
     */
    public static ProductDetailFragment newInstance(Product product, SwipeParameter parameter) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pro", product);
        bundle.putSerializable("param", parameter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // Arguments are read only when no product is held yet, so an instance that already has one
        // keeps it.
        if (product == null) {
            product = (Product) getArguments().getSerializable("pro");
            parameter = (SwipeParameter) getArguments().getSerializable("param");
        }
        context = getActivity();
        prefs = KFTApplication.getInstance().getAppStorePrefs();
        mallStoreId = prefs.getLong("mallStoreId", 0);
        KFTApplication.getInstance().getLoginUserID();
        saleSpecType = KFTApplication.getInstance().getAppDefSaleSpecType();
        showStock = prefs.getBoolean("appEnableShowStock", false);
        prefs.getBoolean("appEnableOverSale", true);
        vp_image = (ViewPager) rootView.findViewById(R.id.vp_image);
        vp_page = (TextView) rootView.findViewById(R.id.vp_page);
        // Starts with no pages; showImages swaps in a populated adapter once bindProductInfo runs
        // at the end of this method.
        adapter = new BaseFragmentAdapter(getChildFragmentManager(), new ArrayList<>());
        vp_image.setAdapter(adapter);
        vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(adapter.getCount(), position);
            }
        });
        tv_saleNumber = (TextView) rootView.findViewById(R.id.tv_saleNumber);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_product_number = (TextView) rootView.findViewById(R.id.tv_product_number);
        tv_spec = (TextView) rootView.findViewById(R.id.tv_spec);
        tv_price = (TextView) rootView.findViewById(R.id.tv_price);
        tv_basePrice = (TextView) rootView.findViewById(R.id.tv_basePrice);
        tv_stock = (TextView) rootView.findViewById(R.id.tv_stock);
        TextView tv_weight_volume = (TextView) rootView.findViewById(R.id.tv_weight_volume);
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        et_memo = (EditText) rootView.findViewById(R.id.et_memo);
        btn_edit_number = (LinearLayout) rootView.findViewById(R.id.btn_edit_number);
        tv_color = (TextView) rootView.findViewById(R.id.tv_color);
        rv_color = (RecyclerView) rootView.findViewById(R.id.rv_color);
        tv_size = (TextView) rootView.findViewById(R.id.tv_size);
        rv_size = (RecyclerView) rootView.findViewById(R.id.rv_size);
        bottom_bar = (LinearLayout) rootView.findViewById(R.id.bottom_bar);
        tv_unitPrice = (TextView) rootView.findViewById(R.id.tv_unitPrice);
        tv_quantity = (TextView) rootView.findViewById(R.id.tv_quantity);
        tv_stock_tip = (TextView) rootView.findViewById(R.id.tv_stock_tip);
        tv_totalPrice = (TextView) rootView.findViewById(R.id.tv_totalPrice);
        frame_mask = (FrameLayout) rootView.findViewById(R.id.frame_mask);
        et_memo = (EditText) rootView.findViewById(R.id.et_memo);
        iv_check = (ImageView) rootView.findViewById(R.id.iv_check);
        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        // Confirm commits the typed text as the memo, passes it to the SkuFragment if present, and
        // hides both buttons because text and memo now match.
        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memo = et_memo.getText().toString();
                if (null != skuFragment) {
                    skuFragment.setMemo(memo);
                }
                ToastUtil.getInstance().showToast(context, getString(R.string.submitted));
                iv_check.setVisibility(View.GONE);
                iv_close.setVisibility(View.GONE);
            }
        });
        // memo is cleared before setText so the watcher fired by setText compares "" with "" and
        // hides the buttons.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memo = "";
                if (null != skuFragment) {
                    skuFragment.setMemo("");
                }
                et_memo.setText("");
                ToastUtil.getInstance().showToast(context, getString(R.string.submitted));
                iv_check.setVisibility(View.GONE);
                iv_close.setVisibility(View.GONE);
            }
        });
        // Shows the confirm and clear buttons only while the typed text differs from the submitted
        // memo, ignoring case: memo "abc" with text "ABC" keeps them hidden.
        et_memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null memo is turned into "" so equalsIgnoreCase below has a receiver.
                if (StringUtils.isEmpty(memo)) memo = "";
                String now = et_memo.getText().toString();
                if (memo.equalsIgnoreCase(now)) {
                    iv_check.setVisibility(View.GONE);
                    iv_close.setVisibility(View.GONE);
                } else {
                    iv_check.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.VISIBLE);
                }
            }
        });
        // The keyboard send action does the same as tapping confirm; returning false leaves normal
        // editor handling in place.
        et_memo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击了发送键
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    iv_check.performClick();
                }
                return false;
            }
        });

        // Opens a dialog that edits the current SKU's quantity in packs and saves the unit total
        // to the cart.
        btn_edit_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == skuFragment) return;
                final CartDetail detail = skuFragment.getCartDetail();
                final UnitConverter converter = new UnitConverter();
                // Number of base units in one pack of the default sale unit; the dialog multiplies
                // pack counts by it.
                final double packingSize = converter.getPackingSize(product, saleSpecType);
                // Unit label shown beside the pack count: the specMap entry for the sale unit, or
                // the generic unit string when the map is null.
                final String defSaleSpecId = null != parameter.specMap ?
                        parameter.specMap.get(saleSpecType.getKey()) :
                        KFTApplication.getInstance().getString(R.string.unit);
                final CommonDialog dialog = new CommonDialog(context, true);
                View customView = getLayoutInflater().inflate(R.layout.dialog_edit_sale_number, null);
                dialog.setCustomView(customView);
                dialog.setTitleIcon(R.mipmap.dl_edit);
                dialog.showCancelButton(false);
                dialog.show();
                final EditText et_number;
                final TextView tv_specNumber;
                final TextView tv_number;
                et_number = (EditText) customView.findViewById(R.id.et_number);
                tv_specNumber = (TextView) customView.findViewById(R.id.tv_specNumber);
                tv_number = (TextView) customView.findViewById(R.id.tv_number);
                ((TextView) customView.findViewById(R.id.tv_specUnit)).setText(defSaleSpecId);
                // The current quantity is rounded down to whole packs, while the units total keeps
                // it until the pack count is edited. Example: 25 units with a pack size of 12 gives
                // 2 packs and 25 units. If packingSize is 0, this divides by zero.
                int specNum = (int) Math.floor(detail.number / packingSize);
                et_number.setSelectAllOnFocus(true);
                et_number.setText(NumericFormat.formatDouble(specNum));
                tv_number.setText(NumericFormat.formatDouble(detail.number));
                tv_specNumber.setText("x[" + NumericFormat.formatDouble(packingSize) + "]");
                // Each edit recomputes the unit total as packs times pack size; empty text counts
                // as zero. Example: 3 packs with a pack size of 12 shows 36.
                et_number.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = et_number.getText().toString();
                        if (StringUtils.isEmpty(text)) text = "0";
                        double _number = Double.parseDouble(text);
                        tv_number.setText(NumericFormat.formatDouble(_number * packingSize));
                    }
                });
                // The saved quantity is taken from the unit total label, not from the pack count
                // field.
                dialog.setConfirmButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //保存
                        Product _product = product;
                        String number = tv_number.getText().toString();
                        double value = Double.parseDouble(StringUtils.isEmpty(number) ? "0" : number);
                        // With over-sale off, a total above the product's stock shows a toast,
                        // selects the pack count and leaves the dialog open. Example: stock 30,
                        // total 36 is refused.
                        if (value > _product.sumStock && !parameter.enableOverSale) {
                            ToastUtil.getInstance().showToast(context, getString(R.string.insufficient_inventory));
                            et_number.selectAll();
                            return;
                        }
                        // A negative total is stored as zero.
                        if (value < 0) value = 0;
                        detail.number = value;
                        // The converter spreads the unit total over the product's pack levels on
                        // the cart line.
                        converter.splitIntoPacks(detail, _product, saleSpecType);
                        // With tiered pricing the price is looked up for this quantity and written
                        // to both the cart line and the product, so later reads see the tier
                        // price.
                        if (parameter.enableHelixPrice) {
                            if (null == priceCalculator) priceCalculator = new PriceCalculator();
                            SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromProduct(_product),
                                    parameter.decimals, parameter.currencyType, parameter.exchangeRate,
                                    parameter.salePriceGroup, parameter.enableHelixPrice, value);
                            detail.soPrice = salePrice.soPrice;
                            detail.basePrice = salePrice.basePrice;
                            _product.soPrice = salePrice.soPrice;
                            _product.basePrice = salePrice.basePrice;
                        }
                        // 阶梯价格
                        if (parameter.enableHelixPrice) {
                            // Refreshes the headline price with the tax-inclusive tier price just
                            // stored on the line.
                            tv_price.setText(KFTApplication.getInstance().
                                    getTaxPriceStr(parameter.appTax, detail.soPrice, parameter.decimals, parameter.currency,
                                            ConfigManager.getInstance().showCurrencyAhead(parameter.currencyType)));
                        }
                        // Weight and volume per pack level are copied from the product onto the
                        // cart line before saving.
                        detail.unitWeight = product.unitWeight;
                        detail.unitVolume = product.unitVolume;
                        detail.bagWeight = product.bagWeight;
                        detail.bagVolume = product.bagVolume;
                        detail.bigBagWeight = product.bigBagWeight;
                        detail.bigBagVolume = product.bigBagVolume;
                        detail.boxWeight = product.boxWeight;
                        detail.boxVolume = product.boxVolume;
                        detail.OverSale = parameter.enableOverSale;
                        //保存到购物车
                        DaoHelper.getInstance().saveOrUpdateCartDetail(detail);
                        btn_edit_number.setVisibility(0 != detail.number ? View.VISIBLE : View.GONE);
                        dialog.dismissDialog();
                        if (skuFragment != null) {
                            // Lets the SkuFragment redraw its counts from the saved line.
                            skuFragment.refreshNumbers(detail);
                        }
                    }
                });
            }
        });
        // First bind uses the argument product with isSale true, so the stock line stays hidden
        // and the sold count may show.
        bindProductInfo(true);
    }

    /**
     * Builds selection and totals at once from the current product; loadProduct repeats both when
     * its fetch completes.
     */
    @Override
    protected void lazyLoad() {
        loadProduct(product.pid);
        setupSkuSelection();
        refreshSkuTotal(product, false);
    }

    /**
     * Picks the first size with stock above zero, or index 0 if none has stock, then shows the
     * size list. Example: stocks 0, 0, 5 give index 2.
     */
    private void chooseSize(final List<SkuSize> sizes) {
        rxManager.add(Observable.just("choseSize")
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        int curIndex = 0;
                        //默认选中第一个有库存的分组
                        for (int i = 0; i < sizes.size(); i++) {
                            if (sizes.get(i).stock > 0) {
                                curIndex = i;
                                break;
                            }
                        }
                        // The index is computed on the passed list; callers pass curColor.sizes
                        // when a color is selected and product.sizes when curColor is null.
                        if (curColor != null) {
                            curSize = curColor.sizes.get(curIndex);
                        } else {
                            curSize = sizes.get(curIndex);
                        }
                        sizeName = curSize.name;
                        return curIndex;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<Integer>(context) {
                    @Override
                    protected void _onNext(Integer result, int code) {
                        showSizeList(sizes);
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * 通过反射清空子FragmentManager中已添加和活动的Fragment
     */
    private void clearFragmentState(ViewPager viewPager) {
        // Reaches into the child FragmentManager's "mAdded" and "mActive" fields by reflection so
        // the old image pages are dropped before a new adapter is set; any exception, such as a
        // missing field, is ignored and the lists stay as they were.
        try {
            if (viewPager.getAdapter() != null) {
                Class<?> fm = getChildFragmentManager().getClass();
                Field currentListField = fm.getDeclaredField("mAdded");
                currentListField.setAccessible(true);
                ArrayList<Fragment> currentList = (ArrayList<Fragment>) currentListField
                        .get(getChildFragmentManager());
                // Every child fragment except the SkuFragment is dropped from these lists, since
                // the SkuFragment is a child of the same manager.
                for (int i = currentList.size() - 1; i >= 0; i--) {
                    if (currentList.get(i) != skuFragment) currentList.remove(i);
                }
                Field activeListField = fm.getDeclaredField("mActive");
                activeListField.setAccessible(true);
                SparseArray<Fragment> activeList = (SparseArray<Fragment>) activeListField
                        .get(getChildFragmentManager());
                if (activeList != null) {
                    // Walks backwards so removeAt does not shift entries not yet visited.
                    for (int i = activeList.size() - 1; i >= 0; i--) {
                        if (activeList.valueAt(i) != skuFragment) activeList.removeAt(i);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records the tapped size, highlights it by name and rebuilds the SKU for the current color.
     */
    private void onSizeSelected(SkuSizeAdapter adapter, int position, SkuSize skuSize) {
        curSize = skuSize;
        sizeName = skuSize.name;
        adapter.setSelectedName(sizeName);
        updateSaleSku(curColor, skuSize);
    }

    /**
     * Stores the color and its name as the tag of tv_color, then either picks a size from the
     * color's sizes or uses a blank size.
     */
    private void onColorSelected(int position, SkuAttr skuAttr) {
        curColor = skuAttr;
        tv_color.setTag(curColor.name);
        // With sizes, chooseSize runs asynchronously and calls updateSaleSku through showSizeList;
        // without, the blank size is applied right away.
        if (parameter.enableSize && !ListUtils.isEmpty(curColor.sizes)) {
            tv_size.setVisibility(View.VISIBLE);
            chooseSize(curColor.sizes);
        } else {
            tv_size.setVisibility(View.GONE);
            rv_size.setVisibility(View.GONE);
            sizeName = "";
            curSize = new SkuSize();
            curSize.name = sizeName;
            updateSaleSku(curColor, curSize);
        }
        //使用默认图片
        if (StringUtils.isEmpty(curColor.name)) {
            curColor.image = product.image;
        }
        showColorImages(curColor);
    }

    /**
     * Fetches the product, picks a default color and size, and then rebinds the page.
     */
    private void loadProduct(final long productId) {
        rxManager.add(Observable.just("getProduct")
                .map(new Func1<String, Product>() {
                    @Override
                    public Product call(String empty) {
                        ReqProduct reqProduct = new ReqProduct();
                        reqProduct.productIds = productId + "";
                        new StoreApi(KFTApplication.getInstance().getStoreUrl()).getProduct(productId)
                                .subscribe(new ProgressSubscriber<ResData<Product>>(context) {
                                    @Override
                                    protected void _onNext(ResData<Product> resData, int code) {

                                        // The field is replaced and saved locally under
                                        // mallStoreId only when the response has error code 0 and
                                        // non-null data.
                                        if (null != resData && resData.error.code == 0) {
                                            Product tmp = resData.data;
                                            if (null != tmp) {
                                                product = tmp;
                                                //保存商品至本地数据库
                                                StoreDatabase.getInstance().saveProduct(product, mallStoreId);
                                            }
                                        }
                                    }

                                    @Override
                                    protected void _onError(String message) {
                                    }
                                });

                        int curIndex = 0;

                        colorIndex = curIndex;
                        // Preselection happens only with over-sale off, colors enabled, and more
                        // than a single unnamed color. The first color with stock is chosen, then
                        // its first size with stock. Example: color stocks 0 and 3, that color's
                        // size stocks 0, 0, 2 give colorIndex 1 and sizeIndex 2. If no color has
                        // stock colorIndex stays 0.
                        if (!parameter.enableOverSale &&
                                parameter.enableColor && !ListUtils.isEmpty(product.colors) &&
                                !(product.colors.size() == 1 && StringUtils.isEmpty(product.colors.get(0).name))) {
                            //默认选中第一个有库存的分组
                            for (int i = 0; i < product.colors.size(); i++) {
                                if (product.colors.get(i).stock > 0) {
                                    curIndex = i;
                                    SkuAttr skuAttr = product.colors.get(curIndex);
                                    colorIndex = curIndex;
                                    if (parameter.enableSize && !ListUtils.isEmpty(skuAttr.sizes)) {
                                        for (int j = 0; j < skuAttr.sizes.size(); j++) {
                                            if (skuAttr.sizes.get(j).stock > 0) {
                                                curIndex = j;
                                                sizeIndex = curIndex;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        return product;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ProgressSubscriber<Product>(context, getString(R.string.loading)) {
                    @Override
                    protected void _onNext(Product product, int code) {
                        // Names are cleared before setupSkuSelection rebuilds the selection.
                        sizeName = "";
                        colorName = "";
                        if (null == product) {
                            ToastUtil.getInstance().showToast(context, getString(R.string.product_not_exist), true);
                        } else {
                            // false here shows the stock line when enabled and leaves the sold
                            // count as it was.
                            bindProductInfo(false);
                            //选择颜色尺寸
                            setupSkuSelection();
                            refreshSkuTotal(ProductDetailFragment.this.product, false);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * The color's main image comes first, followed by its extra images.
     */
    private void showColorImages(final SkuAttr color) {
        List<ImageInfo> imgList = new ArrayList<>();
        if (null != color.image) imgList.add(color.image);
        if (!ListUtils.isEmpty(color.images)) {
            imgList.addAll(color.images);
        }
        showImages(imgList);
    }

    /**
     * 刷新sku下单数
     */
    private void refreshSkuTotal(final Product product, final boolean isCounting) {
        // Runs on the database scheduler: reads the product's cart totals, works out the unit
        // price, and stores the result on product.proSkuTotal.
        rxManager.add(Observable.just("sumProSku")
                .map(new Func1<String, ProSkuTotal>() {
                    @Override
                    public ProSkuTotal call(String s) {
                        ProSkuTotal total = DaoHelper.getInstance().getProSkuByProductId(
                                parameter.appMallStoreId, parameter.appUserId, product.pid);
                        // When counting, adds the total for the SkuFragment's current color; any
                        // exception here, such as a null skuFragment, leaves skuSumNumber as the
                        // query returned it.
                        try {
                            if (isCounting) {
                                total.skuSumNumber = DaoHelper.getInstance().getProSkuByProductId(
                                        parameter.appMallStoreId, parameter.appUserId, product.pid,
                                        skuFragment.getCartDetail().color).sumNumber;
                            }
                        } catch (Exception x) {
                        }

                        // Tiered pricing uses the whole cart quantity of this product to pick the
                        // tier, then writes that price to each cart row of the product.
                        if (parameter.enableHelixPrice) {
                            total.enableHelixPrice = true;
                            if (null == priceCalculator) priceCalculator = new PriceCalculator();
                            SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromProduct(product),
                                    parameter.decimals, parameter.currencyType, parameter.exchangeRate,
                                    parameter.salePriceGroup, true, total.sumNumber);
                            total.soPrice = salePrice.soPrice;
                            total.basePrice = salePrice.basePrice;
                            DaoHelper.getInstance().setHelixPriceToCart(parameter.appMallStoreId,
                                    parameter.appUserId, product.pid, salePrice.soPrice, salePrice.basePrice);
                        } else {
                            // Without tiers, the price is computed for a quantity of one.
                            final SalePrice salePrice = priceCalculator.createSalePrice(priceCalculator.fromProduct(product),
                                    parameter.decimals, parameter.currencyType, parameter.exchangeRate,
                                    parameter.salePriceGroup, parameter.enableHelixPrice, 1);
                            total.soPrice = salePrice.soPrice;
                            total.basePrice = salePrice.basePrice;
                        }
                        product.proSkuTotal = total;
                        return total;
                    }
                })
                .compose(RxTransformers.applyDbSchedulers())
                .subscribe(new ProgressSubscriber<ProSkuTotal>(context) {
                    @Override
                    protected void _onNext(ProSkuTotal total, int code) {
                        // The quantity button shows the current color's count only when this
                        // refresh came from a count change.
                        if (isCounting) {
                            btn_edit_number.setVisibility(0 != total.skuSumNumber ? View.VISIBLE : View.GONE);
                            if (0 != total.skuSumNumber) {
                                TextView tv = (TextView) btn_edit_number.findViewById(R.id.tv);
                                tv.setText(NumericFormat.formatDouble(total.skuSumNumber));
                            }
                        }
                        // With tiers, the headline shows the tier price while the cart holds any
                        // of the product, otherwise the price text from bindProductInfo.
                        if (parameter.enableHelixPrice) {
                            ProductDetailFragment.this.product.soPrice = total.soPrice;
                            if (0 < total.sumNumber) {
                                tv_price.setText(KFTApplication.getInstance().getPriceStr2(
                                        parameter.currency, total.soPrice, parameter.decimals));
                            } else {
                                tv_price.setText(priceText);
                            }
                        }
                        // INVISIBLE rather than GONE keeps the bar's space in the layout when the
                        // cart is empty.
                        bottom_bar.setVisibility(0 == total.sumNumber ? View.INVISIBLE : View.VISIBLE);
                        tv_unitPrice.setText(KFTApplication.getInstance().getPriceStr2(parameter.currency,
                                total.soPrice, parameter.decimals));
                        // Total is unit price times cart quantity, formatted with the store's
                        // decimals and a thousands separator. Example: 2.5 × 4 shows "= 10" with
                        // the chosen decimals, then the currency.
                        double totalPrice = total.soPrice * total.sumNumber;
                        String amountStr = NumericFormat.formatDigitToStr(totalPrice, parameter.decimals);
                        tv_totalPrice.setText("= " + NumericFormat.addThousandSeparator(amountStr) + " " + parameter.currency);
                        tv_quantity.setText("x " + NumericFormat.formatDouble(total.sumNumber));
                        tv_stock_tip.setTextColor(getResources().getColor(R.color.kTextGrayColor2));
                        //不支持强制销售且库存不足的情况下显示还剩xx
                        String stockMsg = getString(R.string.quantity);
                        // With over-sale off and the cart quantity above stock, the tip turns red
                        // and shows the remaining stock instead of the quantity label.
                        if (!parameter.enableOverSale && ProductDetailFragment.this.product.sumStock < total.sumNumber) {
                            stockMsg = getString(R.string.stock_left,
                                    NumericFormat.formatDouble(ProductDetailFragment.this.product.sumStock));
                            tv_stock_tip.setTextColor(getResources().getColor(R.color.redColor));
                        }
                        tv_stock_tip.setText(stockMsg);
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * 刷新sku下单数
     */
    private void refreshSkuCount(final Product product, final String color) {
        // Reads the cart total for one color of the product and shows it on the quantity button,
        // hiding the button at zero.
        rxManager.add(Observable.just("sumProSku")
                .map(new Func1<String, ProSkuTotal>() {
                    @Override
                    public ProSkuTotal call(String s) {
                        ProSkuTotal total = DaoHelper.getInstance().getProSkuByProductId(
                                parameter.appMallStoreId, parameter.appUserId, product.pid, color);
                        // Copied into skuSumNumber because the button reads that field.
                        total.skuSumNumber = total.sumNumber;
                        return total;
                    }
                })
                .compose(RxTransformers.applyDbSchedulers())
                .subscribe(new ProgressSubscriber<ProSkuTotal>(context) {
                    @Override
                    protected void _onNext(ProSkuTotal total, int code) {
                        btn_edit_number.setVisibility(0 != total.skuSumNumber ? View.VISIBLE : View.GONE);
                        if (0 != total.skuSumNumber) {
                            TextView tv = (TextView) btn_edit_number.findViewById(R.id.tv);
                            tv.setText(NumericFormat.formatDouble(total.skuSumNumber));
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * Builds the SkuSale for the chosen color and size; stock comes from the most specific level.
     * Example: product 100, color 30 and a named size with 5 gives 5; a blank size gives 30.
     */
    private void updateSaleSku(SkuAttr color, SkuSize size) {
        SkuSale sku = new SkuSale();
        sku.stock = product.sumStock;
        if (null != color) {
            sku.colorImage = color.image;
            sku.color = color.name;
            sku.stock = color.stock;
        } else {
            sku.color = "";
        }
        if (null != size && !StringUtils.isEmpty(size.name)) {
            sku.size = size.name;
            sku.stock = size.stock;
        } else {
            sku.size = "";
        }
        // The SkuFragment is added to the fl_sku container only once; later calls hand it the new
        // product and SKU.
        if (skuFragment == null) {
            skuFragment = SkuFragment.newInstance(0, product, sku, parameter);
            skuFragment.setAllowOverSale(parameter.enableOverSale);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fl_sku, skuFragment);
            transaction.commit();
            skuFragment.setUserVisibleHint(true);
            skuFragment.setCallback(new SkuFragment.SkuCallback() {

                @Override
                public void onNumberChanged(int index, double number) {
                }

                @Override
                public void onTotalChanged(int index, Product product, ProSkuTotal total) {
                    // Any total change in the SkuFragment re-reads the totals in counting mode so
                    // the per-color button updates.
                    refreshSkuTotal(product, true);
                }

                @Override
                public void onMemoChanged(String memo) {
                    // memo is set before setText so the watcher sees matching text and keeps the
                    // confirm buttons hidden.
                    ProductDetailFragment.this.memo = memo;
                    et_memo.setText(memo);
                }
            });
        } else {
            skuFragment.setProduct(product);
            skuFragment.setSku(sku);
        }
        //查询总数
        refreshSkuCount(product, sku.color);
    }

    private void showImages(List<ImageInfo> images) {
        // An empty list is replaced by a single blank image so the pager still has one page.
        if (ListUtils.isEmpty(images)) {
            images = new ArrayList<>();
            images.add(new ImageInfo());
        }
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageFragment fragment = ImageFragment.newInstance(images.get(i), i);
            final List<ImageInfo> finalImages = images;
            fragment.setImageClickListener(new ImageFragment.ImageClickListener() {
                @Override
                public void onImageClick(int position) {
                    //查看大图
                    List<String> list = new ArrayList<String>();
                    // Tapping any page opens the preview with every image's static URL, starting
                    // at the tapped position.
                    for (int i = 0; i < finalImages.size(); i++) {
                        ImageInfo curImageInfo = finalImages.get(i);
                        list.add(curImageInfo.staticUrl);
                    }
                    previewImages(position, list);
                }
            });
            fragments.add(fragment);
        }

        // Old image fragments are cleared from the child manager before the new adapter adds its
        // own.
        clearFragmentState(vp_image);
        adapter = new BaseFragmentAdapter(getChildFragmentManager(), fragments);
        vp_image.setAdapter(adapter);
        vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(adapter.getCount(), position);
            }
        });
        // Sets the indicator for page one, since setting an adapter fires no page-selected event.
        updatePageIndicator(adapter.getCount(), 0);
    }

    private void bindProductInfo(boolean isSale) {
        // Temporary value; the computed price text replaces it further down.
        tv_price.setText(NumericFormat.formatDouble(product.unitPrice));
        // A product not in the app shop gets a toast and its local copy is deleted, but the page
        // still binds.
        if (!product.inAppShop) {
            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.product_off_the_shelf));
            StoreDatabase.getInstance().deleteProductByPid(product.pid, mallStoreId);
        }
        LocalizedNames names = new LocalizedNames();
        frame_mask.setVisibility(product.outofStock ? View.VISIBLE : View.GONE);
        tv_title.setText(names.getProductTitle(product));
        tv_product_number.setText(product.productNumber);
        tv_product_number.setVisibility(prefs.getBoolean("appEnableShowArtNo", true) ? View.VISIBLE : View.GONE);

        UnitConverter converter = new UnitConverter();
        SpecInfo specInfo = converter.buildSpecInfo(product, saleSpecType);
        String specUnit = converter.getUnitName(saleSpecType);
        double defSaleSpecNumber = specInfo.saleSpecNumber;
        if (!StringUtils.isEmpty(specInfo.specDesc)) {
            tv_spec.setText(Html.fromHtml("[" + specInfo.specDesc + "]"));
            tv_spec.setVisibility(View.VISIBLE);
        } else {
            tv_spec.setVisibility(View.INVISIBLE);
        }
        // Stock is shown only when enabled and not in the first bind, converted to sale units with
        // one decimal. Example: 250 units at 12 per pack is about 20.83, shown with one decimal.
        if (showStock && !isSale) {
            stock = product.sumStock;
            tv_stock.setVisibility(View.VISIBLE);
            String stockNum = NumericFormat.formatDigitToStr(stock / defSaleSpecNumber, 1);
            //低于库存报警
            if (stock < product.stockAlarm) {
                stockNum = getString(R.string.remain) + stockNum;
                tv_stock.setTextColor(getResources().getColor(R.color.redColor));
            } else {
                tv_stock.setTextColor(getResources().getColor(R.color.kTextGrayColor2));
            }

            tv_stock.setText(stockNum + specUnit);
        } else {
            tv_stock.setVisibility(View.GONE);
        }
        // The first bind hides the sold count unless the product enables it and has sold more than
        // zero, shown in sale units.
        if (isSale) {
            tv_saleNumber.setVisibility(View.GONE);
            if (product.showSaleNumber) {
                tv_saleNumber.setVisibility(0 < product.saleNumber ? View.VISIBLE : View.GONE);
                //累计销售
                String saleNumber = NumericFormat.formatDigitToStr(product.saleNumber / defSaleSpecNumber, 1);
                saleNumber = saleNumber + specUnit;
                tv_saleNumber.setText(saleNumber);
            }
        }
        if (null == priceCalculator) priceCalculator = new PriceCalculator();
        double soPrice = 0, basePrice = 0;
        //阶梯价格
        SalePrice salePrice = new SalePrice();
        // Without tiers the price for a quantity of one fills soPrice and basePrice; with tiers
        // salePrice stays a fresh SalePrice until the branch below.
        if (!parameter.enableHelixPrice) {
            PriceBody priceBody = priceCalculator.fromProduct(product);
            salePrice = priceCalculator.createSalePrice(priceBody,
                    parameter.decimals, parameter.currencyType, parameter.exchangeRate,
                    parameter.salePriceGroup, parameter.enableHelixPrice, 1);
        }
        soPrice = salePrice.soPrice;
        basePrice = salePrice.basePrice;

        String subToStr;
        //获得实价
        if (parameter.enableHelixPrice) {
            double tmpBasePrice = 0;
            if (null == priceCalculator) priceCalculator = new PriceCalculator();
            salePrice = priceCalculator.getSalePrice(product, parameter.currencyType, parameter.exchangeRate);
            tmpBasePrice = salePrice.soPrice;
            //有促销价显示促销价格
            if (salePrice.hasPromo && 0 < tmpBasePrice) {
                subToStr = NumericFormat.subToStr(tmpBasePrice, parameter.decimals);
                basePrice = salePrice.basePrice;
            } else {
                //默认显示最大和最小
                double productPrice = priceCalculator.getProductPrice(product, parameter.currencyType, parameter.exchangeRate);
                if (tmpBasePrice != productPrice) {
                    subToStr = NumericFormat.subToStr(tmpBasePrice, parameter.decimals) + "~" +
                            NumericFormat.subToStr(productPrice, parameter.decimals);
                } else {
                    subToStr = NumericFormat.subToStr(tmpBasePrice, parameter.decimals);
                }
            }
        } else {
            subToStr = NumericFormat.subToStr(soPrice, parameter.decimals);
        }
        priceText = subToStr + " " + parameter.currency;
        tv_price.setText(priceText);

        // When the sale price is below the base price, the base price is shown struck through.
        if (soPrice < basePrice) {
            //有促销价,basePrice是市场建议价
            this.tv_basePrice.setVisibility(View.VISIBLE);
            this.tv_basePrice.setText(KFTApplication.getInstance().
                    getPriceStr(parameter.currency, salePrice.basePrice, parameter.decimals));
            this.tv_basePrice.getPaint().setAntiAlias(true);//抗锯齿
            this.tv_basePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        }
        String productDescription = names.getProductDescription(product);
        if (!StringUtils.isEmpty(productDescription)) {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(productDescription);
        } else {
            tv_desc.setVisibility(View.GONE);
        }
        // Sets the pager height to the screen width, making the image area square.
        int screenW = DensityUtil.getScreenWidth(getActivity());
        vp_image.getLayoutParams().height = screenW;
        // The main image comes first, then the first available of the image list, the JSON list,
        // or a single URL with its thumbnail.
        List<ImageInfo> images = new ArrayList<>();
        if (null != product.image) {
            images.add(product.image);
        }
        if (!ListUtils.isEmpty(product.images)) {
            images.addAll(product.images);
        } else if (!StringUtils.isEmpty(product.imagesJson)) {
            images.addAll(Json2Bean.getList(product.imagesJson, ImageInfo.class));
        } else if (!StringUtils.isEmpty(product.imageUrl)) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.staticUrl = product.imageUrl;
            imageInfo.thumbnailUrl = imageInfo.thumbnailStaticUrl = product.imageThumbUrl;
            images.add(imageInfo);
        }
        showImages(images);
    }

    /**
     * Shows the sizes with over-sale and deselect rules, keeps the current size if one is set,
     * otherwise takes the first, then highlights it by name.
     */
    private void showSizeList(List<SkuSize> sizeList) {
        rv_size.setVisibility(View.VISIBLE);
        SkuSizeAdapter adapter = new SkuSizeAdapter(context, sizeList);
        adapter.setAllowOutOfStock(parameter.enableOverSale);
        adapter.setAllowDeselect(true);
        rv_size.setAdapter(adapter);
        // The click handler captures this local adapter so onSizeSelected highlights the list that
        // was tapped.
        adapter.setSizeClickListener((position, skuSize) -> onSizeSelected(adapter, position, skuSize));
        if (null != curSize) updateSaleSku(curColor, curSize);
        else {
            //默认选中第一个尺码
            curSize = sizeList.get(0);
            sizeName = curSize.name;
            updateSaleSku(curColor, curSize);
        }
        adapter.setSelectedName(sizeName);
    }

    /**
     * 如果有颜色或者尺码
     * 显示颜色尺码
     * 否则打开全量sku
     */
    private void setupSkuSelection() {
        // Clears the selection first so each branch starts from no color and no size.
        tv_color.setVisibility(View.GONE);
        curColor = null;
        curSize = null;
        sizeName = "";
        if (parameter.enableColor && !ListUtils.isEmpty(product.colors)) {
            // A single unnamed color is treated as no color, so the SKU is built without a color
            // or size.
            if (product.colors.size() == 1 && StringUtils.isEmpty(product.colors.get(0).name)) {
                updateSaleSku(curColor, curSize);
            } else {
                tv_color.setVisibility(View.VISIBLE);
                rv_color.setVisibility(View.VISIBLE);
                // Uses the index chosen in loadProduct, 0 unless a color with stock was found.
                int curIndex = colorIndex;
                curColor = product.colors.get(curIndex);
                final SkuAttrAdapter adapter = new SkuAttrAdapter(context, product.colors);
                adapter.setDefaultImage(product.image);
                adapter.setSelectedPosition(curIndex);
                adapter.setAllowOutOfStock(parameter.enableOverSale);
                rv_color.setAdapter(adapter);
                adapter.setOnSkuSelectedListener((position, skuAttr) -> onColorSelected(position, skuAttr));
                if (parameter.enableSize && !ListUtils.isEmpty(curColor.sizes)) {
                    tv_size.setVisibility(View.VISIBLE);
                    // sizeIndex must be in range for this color's sizes; it is not recalculated
                    // here.
                    curSize = curColor.sizes.get(sizeIndex);
                    sizeName = curSize.name;
                    showSizeList(curColor.sizes);
                } else {
                    curSize = new SkuSize();
                    curSize.name = "";
                    tv_size.setVisibility(View.GONE);
                    updateSaleSku(curColor, curSize);
                }
            }
        } else if (parameter.enableSize && !ListUtils.isEmpty(product.sizes)) {
            //没有颜色列表只有尺码
            if (product.sizes.size() == 1 && StringUtils.isEmpty(product.sizes.get(0).name)) {
                //只有一个无名尺码
                updateSaleSku(curColor, curSize);
            } else {
                tv_size.setVisibility(View.VISIBLE);
                rv_size.setVisibility(View.VISIBLE);
                //默认选中第一个有库存的分组
                chooseSize(product.sizes);
            }
        } else {
            //没有颜色和尺码,直接打开SKU
            updateSaleSku(curColor, curSize);
        }
    }

    /**
     * Hides the indicator for zero or one page; otherwise shows the page as position plus one over
     * the total, such as "1/3".
     */
    private void updatePageIndicator(int total, int position) {
        vp_page.setVisibility(total > 1 ? View.VISIBLE : View.GONE);
        vp_page.setText(String.format("%d/" + total, position + 1));
    }

    /**
     * 预览图片
     */
    private void previewImages(int position, List<String> images) {
        // Each URL becomes an image item for the preview screen; an empty list shows a toast
        // instead, and any exception is ignored.
        try {
            ArrayList<com.lzy.imagepicker.bean.ImageItem> curImageItems = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
                item.path = images.get(i);
                curImageItems.add(item);
            }
            if (ListUtils.isEmpty(curImageItems)) {
                ToastUtil.getInstance().showToast(context, R.string.no_data);
            } else {
                Intent intentPreview = new Intent(context, ImagePreviewDelActivity.class);
                // Extras for the image picker's preview activity: the items, start position, a
                // flag that items were passed in, no delete button, and the preview title.
                intentPreview.putExtra("extra_image_items", curImageItems);
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                intentPreview.putExtra("extra_show_btn_del", false);
                intentPreview.putExtra("extra_show_append_title", getString(R.string.preview));
                UIHelper.jumpActivity(context, intentPreview);
            }
        } catch (Exception x) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_product;
    }
}
