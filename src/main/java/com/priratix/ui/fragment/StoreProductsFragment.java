/*
 * Shows store products as a one-, two- or three-column list loaded page by page through the
 * presenter, and lets the user change cart quantities straight from each item. newInstance copies
 * app and global preferences into the fragment's fields and builds the shared ReqProduct.
 * getObservable sets that request's offset and limit for each page, and initData first tries
 * products stored by StoreDatabase before going to the network. Each bind reads the cart lines
 * from DaoHelper to tell whether the product has one editable line, none yet, or several SKU
 * lines. The plus, minus and number-dialog controls then change that line and save it. The
 * ProductListListener host is told when refresh may be re-enabled and when more pages should load.
 */
package com.priratix.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import app.model.type.BeepType;
import app.model.type.PackUnit;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.rep.ProductsData;
import com.brivofen.api.bean.req.ReqProduct;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.store.Category;
import com.brivofen.api.bean.store.Product;
import app.cart.unit.StoreDatabase;
import app.cart.unit.SoundPlayer;
import app.cart.unit.UnitConverter;
import app.cart.unit.UnitLabelMap;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.ObservableTransformers;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.core.widget.decoration.SpacesItemDecoration;
import com.brivofen.core.widget.refresh.XRecyclerView;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.bean.SpecInfo;
import com.priratix.ui.StoreProductsActivity;
import com.priratix.ui.SwipeProductsActivity;
import com.priratix.ui.adapter.SmallColorAdapter;
import com.priratix.ui.store.ProductListFetcher;
import com.priratix.ui.common.PriceCalculator;
import com.priratix.ui.common.LocalizedNames;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 描述：商城产品列表Fragment
 */
@SuppressWarnings("unchecked")
public class StoreProductsFragment extends BaseListFragment<ProductListFetcher, Product> {
    /**
     * Number of grid columns. newInstance maps showType "COL2" to 2, "COL3" to 3 and any other
     * value to 1. The value also picks the item layout and decides whether the image height is
     * forced.
     */
    private int spanCount = 2;
    private boolean stockVisible;  // 是否显示库存
    private boolean artNoVisible;   // 是否显示货号
    /**
     * When false, any quantity above product.sumStock is refused, both by the number dialog and by
     * updateCartNumber.
     */
    private boolean overSaleEnabled;
    /**
     * Selects the stepped-price path. When true, the bind reads the price with getSalePrice, and
     * every quantity change recomputes soPrice and basePrice for the new quantity.
     */
    private boolean helixPriceEnabled;
    /**
     * Only when true does newInstance load a default price group; otherwise currentPriceGroup
     * stays null when it is passed to createSalePrice.
     */
    private boolean groupPriceEnabled;
    /**
     * Special mode fetches through the presenter's special path with a limit of 20 instead of 50.
     * It also skips the local product cache in initData and always stores the first page in
     * onSuccess.
     */
    private boolean specialMode = false;

    /**
     * Read from the global "storeProductShowType" preference. It is re-read on every refresh, but
     * only newInstance turns it into spanCount.
     */
    private String showType;
    private PriceCalculator priceCalculator;    //促销价计算器
    /**
     * Set by applyCurrencySettings and passed to the price calculator. decimals is the number of
     * digits used when formatting prices.
     */
    private double exchangeRate = 0.00;
    private int decimals = 0;
    private double taxRate;
    /**
     * priceGroup is the configured default. currentPriceGroup is the value actually passed to
     * every createSalePrice call.
     */
    private String priceGroup;
    private String currentPriceGroup;
    /**
     * Currency type with every "ID" removed, passed to the price calculator. currencyName is
     * appended after each shown price.
     */
    private String currencyType = "";
    private String currencyName = "";
    /**
     * Unit label appended to the stock figure, the sales figure and the dialog's unit. It is
     * looked up in extraParams by the sale unit's label, or taken from R.string.unit when the map
     * is null.
     */
    private String unitText;
    /**
     * Used only as the first request limit in newInstance; getObservable later overwrites the
     * limit with 20 or 50.
     */
    private int pageSize = 50;
    private LocalizedNames nameFormatter;

    /**
     * The store and user ids scope every cart lookup, every cart save and every stored-product
     * read or write in this fragment.
     */
    private long mallStoreId;
    private int userId;

    /**
     * Only read inside initLayoutManager, so it must be set before the layout manager is built for
     * the scroll listener to be added.
     */
    private boolean autoLoadMore;
    /**
     * Default sale pack unit. It drives the spec info, the pack split when a cart line is saved,
     * and the sound played on plus.
     */
    private PackUnit saleSpecType;
    private UnitConverter cartSpecHelper;

    /**
     * Set through setItemSize; itemHeight is applied to the item image in multi-column layouts.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * When a product has real colour choices or sizes, these flags send the plus and number
     * buttons to the detail screen instead.
     */
    private boolean colorEnabled;
    private boolean sizeEnabled;

    /**
     * The one request object shared by selectCategory, clearFilters, setSearchWord and
     * getObservable. getObservable also publishes it on KFTApplication.
     */
    private ReqProduct reqProduct;
    private ProductListListener listener;
    public Map<String, String> extraParams;

    /**
     * Callbacks into the hosting screen. setRefreshEnabled(false) is sent after a refresh starts,
     * and setRefreshEnabled(true) after any cart change made through updateCartNumber.
     */
    public interface ProductListListener {
        void setRefreshEnabled(boolean enabled);

        void loadMore(boolean visible);
    }

    /**
     * @param categoryId      类别ID
     * @param onlyNewArrival  仅显示新产品
     * @param onlyRecommended 仅显示推荐产品
     * @param onlySpecialPrice 仅显示特价产品
     * @return 商城产品列表Fragment实例
     */
    public static StoreProductsFragment newInstance(int categoryId, int onlyNewArrival, int onlyRecommended, int onlySpecialPrice) {
        // appPrefs holds the store-level switches and the store id. prefs holds the user id and
        // the display type.
        SharePreferenceUtils appPrefs = KFTApplication.getInstance().getAppStorePrefs();
        SharePreferenceUtils prefs = KFTApplication.getInstance().getGlobalPrefs();

        Map<String, String> extraParams = new UnitLabelMap().getUnitLabels();

        StoreProductsFragment fragment = new StoreProductsFragment();
        fragment.extraParams = extraParams;

        ReqProduct reqProduct = new ReqProduct();
        reqProduct.categoryId = categoryId;
        // The starting limit is 50; getObservable replaces it before each fetch.
        reqProduct.limit = fragment.pageSize;
        reqProduct.onlyNewArrival = onlyNewArrival;
        reqProduct.onlyRecommended = onlyRecommended;
        reqProduct.onlySpecialPrice = onlySpecialPrice;
        // Falls back to 0 when no mall store has been saved.
        reqProduct.appMallStoreId = appPrefs.getLong("mallStoreId", 0);

        fragment.mallStoreId = reqProduct.appMallStoreId;
        fragment.userId = prefs.getInt("appUserId", 0);
        fragment.reqProduct = reqProduct;

        // Overselling and article-number display default to on; the other switches default to off.
        fragment.overSaleEnabled = appPrefs.getBoolean("appEnableOverSale", true);
        fragment.helixPriceEnabled = appPrefs.getBoolean("appEnableHelixPrice", false);
        fragment.groupPriceEnabled = appPrefs.getBoolean("appEnableGroupPrice", false);
        fragment.stockVisible = appPrefs.getBoolean("appEnableShowStock", false);

        fragment.saleSpecType = KFTApplication.getInstance().getAppDefSaleSpecType();
        // Uses the label map when it exists, otherwise the generic unit string.
        fragment.unitText = extraParams != null ? extraParams.get(fragment.saleSpecType.getLabel()) : KFTApplication.getInstance().getString(R.string.unit);
        fragment.cartSpecHelper = new UnitConverter();

        if (fragment.groupPriceEnabled) {
            fragment.priceGroup = appPrefs.getString("appDefaultPriceGroup", "");
            fragment.currentPriceGroup = fragment.priceGroup;
        }

        // equalsIgnoreCase means "col3" also gives 3 columns. An unknown value such as "LIST"
        // gives a single column.
        fragment.showType = prefs.getString("storeProductShowType", "COL2");
        if(fragment.showType.equalsIgnoreCase("COL2")){
            fragment.spanCount = 2;
        }else if(fragment.showType.equalsIgnoreCase("COL3")){
            fragment.spanCount = 3;
        } else {
            fragment.spanCount = 1;
        }

        fragment.colorEnabled = appPrefs.getBoolean("appEnableColor", false);
        fragment.sizeEnabled = appPrefs.getBoolean("appEnableSize", false);

        fragment.nameFormatter = new LocalizedNames();
        fragment.priceCalculator = new PriceCalculator();
        fragment.artNoVisible = appPrefs.getBoolean("appEnableShowArtNo", true);
        return fragment;
    }

    /**
     * A null settings argument keeps the previous currency values but still redraws the list, so
     * the call can also serve as a plain refresh.
     */
    public void applyCurrencySettings(CurrencySettings settings) {
        if (settings != null) {
            currencyName = settings.entity.name;
            exchangeRate = settings.entity.exchangeRate;
            decimals = settings.entity.decimals;
            currencyType = settings.entity.type.replace("ID", "");
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * pageNum is reset to 0 so that getObservable computes offset 0 for the new category before
     * the old rows are cleared and a refresh starts.
     */
    public void selectCategory(Category category) {
        pageNum = 0;
        reqProduct.categoryId = category.sid;
        clearData();
        refreshList();
    }

    /**
     * Fills one product cell: title, article number, price with an optional struck-through base
     * price, and the flags. It then adds spec, stock, sales, image, the cart-quantity controls,
     * the sold-out mask and the colour strip. It also sets product.onlyCartDetail, which the click
     * handlers below depend on.
     */
    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, final Product product, final int position) {
        // 填充数据
        if (nameFormatter == null)
            nameFormatter = new LocalizedNames();

        TextView nameText = (TextView) holder.findView(R.id.tv_name);
        TextView articleNoText = (TextView) holder.findView(R.id.tv_product_number);
        nameText.setText(nameFormatter.getProductTitle(product));
        articleNoText.setText(product.productNumber);
        articleNoText.setVisibility(artNoVisible ? View.VISIBLE : View.GONE);
        // All cart lines for this product in the current store for the current user; there can be
        // one line per SKU.
        List<CartDetail> details = DaoHelper.getInstance().getCartDetailsByProductId(mallStoreId, userId, product.pid);
        if (!ListUtils.isEmpty(details)) {
            // onlyCartDetail is set only when exactly one cart line exists. With several SKU lines
            // it is cleared, and the count is then loaded as a total further
            // down.
            if (details.size() == 1) {   // 只有一个SKU,显示到界面上
                product.onlyCartDetail = details.get(0);
            } else {
                product.onlyCartDetail = null;
            }
        } else {
            // An empty CartDetail without an ID means nothing is in the cart yet. The plus button
            // then builds and saves a new line instead of opening the detail screen.
            product.onlyCartDetail = new CartDetail();   // 未选择数量和规格
        }
        // On the normal price path, the quantity passed to createSalePrice is the single line's
        // number, or 1 when several SKU lines exist.
        SalePrice price = new SalePrice();
        if (!helixPriceEnabled) {
            price = priceCalculator.createSalePrice(priceCalculator.fromProduct(product), decimals, currencyType, exchangeRate, currentPriceGroup, helixPriceEnabled, product.onlyCartDetail != null ? product.onlyCartDetail.number : 1);
        }
        // Without a promotion, basePrice is set equal to soPrice, so the struck-through price
        // below stays hidden.
        if (helixPriceEnabled) {
            if (priceCalculator == null)
                priceCalculator = new PriceCalculator();
            price = priceCalculator.getSalePrice(product, currencyType, exchangeRate);
            if (!price.hasPromo) {
                price.basePrice = price.soPrice;
            }
        }

        TextView priceText = (TextView) holder.findView(R.id.tv_price);
        priceText.setText(KFTApplication.getInstance().getTaxPriceStr(taxRate, price.soPrice, decimals) + currencyName);

        TextView basePriceText = (TextView) holder.findView(R.id.tv_basePrice);
        // The old price is shown only when the sale price is lower. For example, base 12.5 and
        // sale 10 shows 12.5 crossed out next to the taxed 10.
        if (price.soPrice < price.basePrice) {
            basePriceText.setVisibility(View.VISIBLE);
            basePriceText.setText(NumericFormat.formatDigitToStr(price.basePrice, decimals) + currencyName);
            basePriceText.getPaint().setAntiAlias(true);
            basePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            basePriceText.setVisibility(View.GONE);
        }

        holder.findView(R.id.iv_new).setVisibility(product.newArrival ? View.VISIBLE : View.GONE);
        holder.findView(R.id.iv_recommended).setVisibility(product.recommended ? View.VISIBLE : View.GONE);
        holder.findView(R.id.iv_special).setVisibility(product.specialPrice ? View.VISIBLE : View.GONE);

        // saleSpecNumber is the number of base units in one sale pack. Stock, sales and every plus
        // or minus step are scaled by it.
        SpecInfo data = cartSpecHelper.buildSpecInfo(product, saleSpecType);

        double saleSpecNumber = data.saleSpecNumber;
        TextView specText = (TextView) holder.findView(R.id.tv_spec);
        if (!StringUtils.isEmpty(data.specDesc)) {
            // The spec description is passed through Html.fromHtml, so markup in it is rendered.
            specText.setText(Html.fromHtml("[" + data.specDesc + "]"));
            specText.setVisibility(View.VISIBLE);
        } else {
            specText.setVisibility(View.GONE);
        }
        //显示库存
        TextView stockText = (TextView) holder.findView(R.id.tv_stock);
        if (stockVisible) {
            double stockNum = product.sumStock;
            stockText.setVisibility(View.VISIBLE);
            // Stock is shown in packs. For example, sumStock 120 with saleSpecNumber 12 shows 10,
            // formatted to one decimal.
            String _stockStr = NumericFormat.formatDigitToStr(stockNum / saleSpecNumber, 1);
            // The alarm check uses raw units (sumStock against stockAlarm), not packs. Below the
            // alarm, the "remain" prefix and red text are used.
            if (stockNum < product.stockAlarm) {
                _stockStr = getString(R.string.remain) + _stockStr;
                stockText.setTextColor(getResources().getColor(R.color.redColor));
            } else {
                stockText.setTextColor(getResources().getColor(R.color.kTextGrayColor2));
            }
            stockText.setText(_stockStr + unitText);
        } else {
            stockText.setVisibility(View.GONE);
        }
        //显示销量
        TextView saleNumText = (TextView) holder.findView(R.id.tv_saleNumber);
        // The sales figure is hidden when it is 0 or less, but its text is still set in pack units
        // like the stock.
        saleNumText.setVisibility(product.saleNumber > 0 ? View.VISIBLE : View.GONE);
        saleNumText.setText(NumericFormat.formatDigitToStr(product.saleNumber / saleSpecNumber, 1) + unitText);

        final ImageView iv = (ImageView) holder.findView(R.id.iv);

        // The image height is forced only in two- and three-column layouts; the single-column
        // layout keeps its own height.
        if (spanCount != 1) {
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            params.height = itemHeight;
        }

        // The product's own URLs are the fallback. When product.image exists, its static URLs take
        // over and product.imageThumbUrl is overwritten.
        String httpPath = product.imageUrl, urlPath = product.imageThumbUrl;

        if (product.image != null) {
            product.imageThumbUrl = product.image.thumbnailStaticUrl;
            urlPath = product.image.thumbnailStaticUrl;
            httpPath = product.image.staticUrl;
        }
        // The thumbnail loads as a quick preview under the full image. Corners have radius 0 in
        // one column and 5 otherwise, and the placeholder is used when there is no thumbnail URL.
        if (!StringUtils.isEmpty(urlPath)) {
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> thumbnailRequest = Glide.with(getActivity()).load(urlPath);

            Glide.with(getActivity())
                    .load(httpPath).thumbnail(thumbnailRequest)
                    .transform(new GlideRoundTransform(getActivity(), spanCount == 1 ? 0 : 5))
                    .dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(iv);
        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }
        iv.setOnClickListener(v -> openProductDetail(position));

        // The quantity badge starts INVISIBLE so it keeps its space. It is shown later only when
        // the quantity is not zero.
        final LinearLayout ll = (LinearLayout) holder.findView(R.id.btn_edit_number);
        ll.setVisibility(View.INVISIBLE);
        final TextView number_tv = (TextView) ll.findViewById(R.id.tv);

        // Tapping the badge opens a dialog for typing a quantity in packs. Out-of-stock products
        // only get the error sound.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.outofStock) {
                    SoundPlayer.playError();
                    return;
                }
                // && binds tighter than ||. The detail screen opens when colours are on and there
                // are several colours or the only colour has a name, or when sizes are on and the
                // product has sizes. A single unnamed colour counts as no colour choice.
                if (colorEnabled && !ListUtils.isEmpty(product.colors) && (product.colors.size() != 1 || !StringUtils.isEmpty(product.colors.get(0).name)) || (sizeEnabled && product.hasSizes)) {
                    // 跳到详情页选择
                    openProductDetail(position);
                    return;
                } else {
                    // 弹出数量编辑框
                    CartDetail detail = product.onlyCartDetail;
                    // A null detail means several SKU lines exist, so a single total cannot be
                    // edited here.
                    if (detail == null) {
                        openProductDetail(position);
                        return;
                    }
                    CommonDialog dialog = new CommonDialog(getActivity(), true);
                    View vv = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_sale_number, null);
                    dialog.setContentLayout(vv);
                    dialog.setIconRes(R.mipmap.dl_edit);
                    dialog.setCloseVisible(false);
                    dialog.show();
                    final EditText et_number = (EditText) vv.findViewById(R.id.et_number);
                    final TextView tv_specSize = (TextView) vv.findViewById(R.id.tv_specNumber);
                    final TextView tv_number = (TextView) vv.findViewById(R.id.tv_number);
                    TextView tv_specUnit = (TextView) vv.findViewById(R.id.tv_specUnit);
                    tv_specUnit.setText(unitText);
                    // The dialog starts with whole packs. For example, 30 units with 12 per pack
                    // shows 2, and the total shows 24.
                    int saleNumber = (int) Math.floor(detail.number / saleSpecNumber);
                    et_number.setSelectAllOnFocus(true);
                    et_number.setText(NumericFormat.formatDouble(saleNumber));
                    tv_number.setText(NumericFormat.formatDouble(saleNumber * saleSpecNumber));
                    tv_specSize.setText("x" + "[" + NumericFormat.formatDouble(saleSpecNumber) + "]");

                    et_number.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String value = et_number.getText().toString();
                            // Keeps the unit total in step with the typed packs; an empty field
                            // counts as 0.
                            double saleNumber = Double.parseDouble(StringUtils.isEmpty(value) ? "0" : value);
                            tv_number.setText(NumericFormat.formatDouble(saleNumber * saleSpecNumber));
                        }
                    });

                    // Confirm reads the unit total, not the typed packs, so detail.number is
                    // stored in base units. It is checked against stock when overselling is off,
                    // then clamped at 0.
                    dialog.setConfirmButton(getString(R.string.confirm), view -> {
                        String value = tv_number.getText().toString();
                        double number = Double.parseDouble(StringUtils.isEmpty(value) ? "0" : value);
                        if (number > product.sumStock && !overSaleEnabled) {
                            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.insufficient_inventory));
                            et_number.selectAll();
                            return;
                        }
                        number = number < 0 ? 0 : number;
                        detail.number = number;
                        number_tv.setText(formatNumber(number));
                        // The unit count is split into packs before the line is saved, so the
                        // stored pack breakdown matches the new number.
                        cartSpecHelper.splitIntoPacks(detail, product, saleSpecType);
                        if (helixPriceEnabled) {
                            if (priceCalculator == null) {
                                priceCalculator = new PriceCalculator();
                            }
                            SalePrice price = priceCalculator.createSalePrice(priceCalculator.fromProduct(product), decimals, currencyType, exchangeRate, currentPriceGroup, helixPriceEnabled, number);
                            detail.soPrice = price.soPrice;
                            detail.basePrice = price.basePrice;
                            product.soPrice = price.soPrice;
                            product.basePrice = price.basePrice;
                        }
                        detail.unitWeight = product.unitWeight;
                        detail.unitVolume = product.unitVolume;
                        DaoHelper.getInstance().saveOrUpdateCartDetail(detail);
                        // After saving, the badge stays visible only for a non-zero quantity.
                        ll.setVisibility(detail.number != 0 ? View.VISIBLE : View.INVISIBLE);
                        dialog.dismissDialog();
                    });
                }
            }
        });
        // Adds one sale pack. It uses the same colour and size rule as the dialog, then takes one
        // of three paths: an existing cart line, a new line, or the detail screen.
        final ImageView iv_plus = (ImageView) holder.findView(R.id.iv_plus);
        final ImageView iv_minus = (ImageView) holder.findView(R.id.iv_minus);
        iv_plus.setVisibility(View.VISIBLE);
        iv_plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (product.outofStock) {
                    SoundPlayer.playError();
                    return;
                }
                try {
                    if (colorEnabled && !ListUtils.isEmpty(product.colors) && (product.colors.size() != 1 || !StringUtils.isEmpty(product.colors.get(0).name)) || (sizeEnabled && product.hasSizes)) {
                        openProductDetail(position);
                        return;
                    }
                    // A line with an ID is already in the cart, so its number grows by one pack
                    // through updateCartNumber.
                    if (product.onlyCartDetail != null && product.onlyCartDetail.ID != null) { // 此种情况表示购物车中已经存在了此detail
                        updateCartNumber(product, saleSpecNumber, 1, v, true);
                        CartDetail detail = product.onlyCartDetail;
                        number_tv.setText(formatNumber(detail.number));
                        iv_minus.setVisibility(detail.number > 0 ? View.VISIBLE : View.GONE);
                        ll.setVisibility(detail.number != 0 ? View.VISIBLE : View.INVISIBLE);
                        if (helixPriceEnabled) {
                        }
                        return;
                    } else if (product.onlyCartDetail != null && product.onlyCartDetail.ID == null) { //空记录包括无商品和有一件商品未增加到购物车中
                        CartDetail cartDetail = new CartDetail();
                        cartDetail.appUserId = userId;
                        cartDetail.appMallStoreId = mallStoreId;
                        cartDetail.productId = product.pid;
                        cartDetail.color = "";
                        cartDetail.size = "";
                        if (product.image != null) {
                            cartDetail.staticUrl = product.image.staticUrl;
                            cartDetail.thumbnailStaticUrl = product.image.thumbnailStaticUrl;
                        }
                        cartDetail.title1 = product.title1;
                        cartDetail.title2 = product.title2;
                        cartDetail.title3 = product.title3;
                        cartDetail.productNumber = product.productNumber;
                        cartDetail.packingBox = product.packingBox;
                        cartDetail.packingBigBag = product.packingBigBag;
                        cartDetail.packingBag = product.packingBag;
                        cartDetail.sumStock = product.sumStock;
                        cartDetail.secondPrice = product.secondPrice;
                        cartDetail.thirdPrice = product.thirdPrice;
                        cartDetail.boxPrice = product.boxPrice;
                        cartDetail.bigBagPrice = product.bigBagPrice;
                        cartDetail.bagPrice = product.bagPrice;
                        cartDetail.unitPrice = product.unitPrice;
                        cartDetail.promoPrice = product.promoPrice;
                        cartDetail.promoStartDate = product.promoStartDate;
                        cartDetail.promoEndDate = product.promoEndDate;
                        cartDetail.unitWeight = product.unitWeight;
                        cartDetail.unitVolume = product.unitVolume;
                        product.onlyCartDetail = cartDetail;
                        if (priceCalculator == null)
                            priceCalculator = new PriceCalculator();
                        SalePrice price = priceCalculator.createSalePrice(priceCalculator.fromProduct(product), decimals, currencyType, exchangeRate, currentPriceGroup, helixPriceEnabled, saleSpecNumber);
                        cartDetail.soPrice = price.soPrice;
                        cartDetail.basePrice = price.basePrice;
                        updateCartNumber(product, saleSpecNumber, 1, v, true);
                        number_tv.setText(formatNumber(cartDetail.number));
                        iv_minus.setVisibility(cartDetail.number > 0 ? View.VISIBLE : View.GONE);
                        ll.setVisibility(cartDetail.number != 0 ? View.VISIBLE : View.INVISIBLE);
                        if (helixPriceEnabled) {

                        }
                        return;
                    } else {
                        openProductDetail(position);
                    }

                } catch (Exception e) {

                }
            }
        });

        // Removes one pack by passing a negative pack size and sign -1. Unlike plus, it does not
        // show the floating number.
        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                if (product.outofStock) {
                    SoundPlayer.playError();
                    return;
                }
                // 减少或移除数量
                if (product.onlyCartDetail == null || product.onlyCartDetail.ID == null) {    //此种情况表明没有此detail并未加入到购物车
                    openProductDetail(position);
                } else {    //表明已经加入到购物车
                    updateCartNumber(product, -saleSpecNumber, -1, v2, false);
                    CartDetail detail = product.onlyCartDetail;
                    number_tv.setText(formatNumber(detail.number));
                    iv_minus.setVisibility(detail.number > 0 ? View.VISIBLE : View.GONE);
                    ll.setVisibility(detail.number != 0 ? View.VISIBLE : View.INVISIBLE);
                    if (helixPriceEnabled) {
                    }

                }
            }
        });

        // With one known line, its number is shown directly. With several SKU lines, the minus
        // button stays hidden until loadProSkuTotal fills in the total asynchronously.
        if (product.onlyCartDetail != null) {
            number_tv.setText(formatNumber(product.onlyCartDetail.number));
            ll.setVisibility(product.onlyCartDetail.number != 0 ? View.VISIBLE : View.INVISIBLE);
            iv_minus.setVisibility(product.onlyCartDetail.number != 0 ? View.VISIBLE : View.GONE);
        } else {
            iv_minus.setVisibility(View.GONE);
            loadProSkuTotal(product, ll, number_tv, iv_minus);
        }

        //已售完蒙版
        FrameLayout mask = (FrameLayout) holder.findView(R.id.mask);
        // The mask is updated only when the item layout contains one.
        if (mask != null) {
            mask.setVisibility(product.outofStock ? View.VISIBLE : View.GONE);
            if (product.outofStock) {
                ImageView iv_outofstock = (ImageView) holder.findView(R.id.iv_outofstock);
                iv_outofstock.setImageResource(KFTApplication.getInstance().getOutofstockResId());
            }
        }

        RecyclerView rv_color = (RecyclerView) holder.findView(R.id.rv_color);
        if (rv_color != null) {
            // Uses the same rule as the click handlers: no colours, or a single colour without a
            // name, hides the colour strip.
            if (ListUtils.isEmpty(product.colors) || (product.colors.size() == 1 && StringUtils.isEmpty(product.colors.get(0).name))) {
                rv_color.setVisibility(View.GONE);
            } else {
                SmallColorAdapter colorAdapter = new SmallColorAdapter(getActivity(), product.colors);
                rv_color.setVisibility(View.VISIBLE);
                rv_color.setAdapter(colorAdapter);
            }
        }
    }

    private String formatNumber(double d) {
        return NumericFormat.formatDouble(d);
    }

    @Override
    public void onItemSelected(int position) {

    }

    public void setListener(ProductListListener listener) {
        this.listener = listener;
    }

    /**
     * Records the server's total product count. The first page is then stored locally when the
     * response asks for saving or special mode is on; && binds tighter than ||, so specialMode
     * alone is enough.
     */
    @Override
    public void onSuccess(int tag, Object obj) {
        final ResData dd = (ResData) obj;
        if (dd.data != null)
            KFTApplication.getInstance().productCount = ((ProductsData) dd.data).total;
        if (dd != null && dd.data != null && ((ProductsData) dd.data).save || specialMode) {
            rxManager.add(Observable.just("products").map(new Func1<String, Object>() {
                @Override
                public Object call(String s) {
                    // Only page 0 replaces the stored products: every stored product for this
                    // store is deleted, then the new list is saved if it is not empty. Later pages
                    // are never stored here.
                    if (pageNum == 0) {
                        StoreDatabase.getInstance().deleteProducts(mallStoreId);
                        if (dd.data != null) {
                            if (((ProductsData) dd.data).products.size() > 0) {
                                StoreDatabase.getInstance().saveProducts(((ProductsData) dd.data).products, mallStoreId);
                            }
                        }
                    }
                    return null;
                }
            }).compose(ObservableTransformers.applySchedulers()).subscribe(new ProgressSubscriber<Object>(getActivity()) {
                @Override
                protected void _onError(String message) {
                }

                @Override
                protected void _onNext(Object o, int id) {

                }
            }));
        }

        getRecyclerView().C();

        // A non-empty page shorter than the limit, for example 30 of 50, tells the host to load
        // more.
        if (reqProduct != null && dd != null && dd.data != null && !ListUtils.isEmpty(((ProductsData) dd.data).products) && ((ProductsData) dd.data).products.size() < reqProduct.limit) {
            if (listener != null) {
                listener.loadMore(true);
            }
        }

    }

    /**
     * Only forwards enable == true to the host.
     */
    @Override
    public void onLoadMore(boolean enable) {
        if (!enable)
            return;
        if (listener != null)
            listener.loadMore(true);
    }

    @Override
    protected int getItemLayoutId() {
        return spanCount == 2 ? R.layout.item_product_span2 : (spanCount == 3 ? R.layout.item_product_span3 : R.layout.item_product_span1);
    }

    /**
     * Returns null when no store URL is configured. Otherwise the offset is pageNum times the
     * limit: page 2 with limit 50 gives offset 100, and in special mode with limit 20 it gives 40.
     * The page and request are also published on KFTApplication.
     */
    @Override
    protected Observable getObservable() {
        showLoading = true;
        if (StringUtils.isEmpty(KFTApplication.getInstance().getStoreUrl()))
            return null;

        if (reqProduct == null)
            reqProduct = new ReqProduct();
        reqProduct.limit = specialMode ? 20 : 50;
        reqProduct.offset = pageNum * reqProduct.limit;
        KFTApplication.getInstance().PAGE = pageNum;
        KFTApplication.getInstance().reqProduct = reqProduct;
        return presenter.fetchProducts(specialMode, reqProduct);
    }

    /**
     * Relies on reqProduct being set, which newInstance does. The preload threshold is half the
     * current limit, so 50 gives 25 by integer division.
     */
    @Override
    protected void initLayoutManager() {
        getRecyclerView().setPreloadEnabled(true);
        getRecyclerView().setPreloadThreshold(reqProduct.limit / 2);  // 预加载阈值
        getRecyclerView().setAllowMore(true);
        GridLayoutManager manager = new GridLayoutManager(presenter.getContext(), spanCount);
        getRecyclerView().setLayoutManager(manager);
        getRecyclerView().addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(getActivity(), 2), spanCount));
        if (autoLoadMore) {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    try {
                        // GridLayoutManager extends LinearLayoutManager, so this cast works for
                        // the manager created above.
                        LinearLayoutManager _layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastItemPosition = _layoutManager.findLastVisibleItemPosition();
                        int totalItemCount = recyclerView.getAdapter().getItemCount();
                        int visibleItemCount = recyclerView.getChildCount();
                        // Fires only when scrolling stops with the last adapter item visible. The
                        // footer state is switched to 0, switched back to 1 after 3000 ms, and the
                        // host is asked for more.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                                lastItemPosition == (totalItemCount - 1) &&
                                visibleItemCount > 0) {
                            if (listener == null)
                                return;
                            if (getRecyclerView().A())
                                return;
                            getRecyclerView().setFooterState(0);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRecyclerView().setFooterState(1);
                                }
                            }, 3000);
                            listener.loadMore(true);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
        }
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // With a list, it clears the rows and no-more flag before starting the list's refresh;
        // without one, it falls back to onRefresh.
        setNoDataText("");
        XRecyclerView list = getRecyclerView();
        if (list != null) {
            list.setNoMore(false);
            if (adapter != null)
                adapter.setData(new ArrayList());
            list.setRefreshingMoveDelta(true);
        } else {
            onRefresh();
        }
    }

    public ReqProduct getReqProduct() {
        return reqProduct;
    }

    /**
     * 清除筛选条件
     */
    public void clearFilters() {

        reqProduct.onlyNewArrival = 0;
        reqProduct.onlyRecommended = 0;
        reqProduct.onlySpecialPrice = 0;
        reqProduct.order = null;
        reqProduct.orderBy = null;
    }

    /**
     * 直接刷新列表，而不重新从服务器获取数据
     */
    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick(View v, int position) {

    }

    public void setNoMoreData() {
        getRecyclerView().setNoMore(true);
    }

    /**
     * 设置每个item的宽度及高度
     */
    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public void showEmptyView(String emptyText) {
        // With an adapter, existing rows are removed and an empty list is set before the no-data
        // text and icon are shown. Without an adapter, an empty list is set through setData.
        if (adapter != null) {
            showContent();   // 显示正文
            getRecyclerView().removeAllViews();
            adapter.setData(new ArrayList());
            getRecyclerView().C();
        } else {
            setData(new ArrayList());
        }
        showNoDataText(StringUtils.isEmpty(emptyText) ? getString(R.string.no_data) : emptyText, true);
        showNoDataIcon(R.mipmap.empty_box, true);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds saleSpecNumber, which may be negative, to the line's number, clamps at 0 and saves. For
     * example, with 24 units, 12 per pack and 30 in stock, plus gives 36: refused with a toast
     * when overselling is off, or saved with OverSale true when it is on. addNumber adjusts the
     * pack breakdown by sign before number is overwritten.
     */
    private void updateCartNumber(final Product product, double saleSpecNumber, int sign, final View v, boolean show) {
        CartDetail cartDetail = product.onlyCartDetail;
        double number = cartDetail.number + saleSpecNumber;    // 原有数量加上增量
        double stock = product.sumStock;
        if (number > stock && !overSaleEnabled) {
            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.insufficient_inventory), true);//库存不足
            return;
        }
        number = number < 0 ? 0 : number;
        cartSpecHelper.addNumber(cartDetail, saleSpecType, sign);
        cartDetail.number = number;
        cartDetail.OverSale = cartDetail.number > stock;
        cartDetail.sumStock = stock;
        //判断促销阶梯价
        if (helixPriceEnabled) {
            if (priceCalculator == null)
                priceCalculator = new PriceCalculator();
            SalePrice price = priceCalculator.createSalePrice(priceCalculator.fromProduct(product), decimals, currencyType, exchangeRate, currentPriceGroup, helixPriceEnabled, number);
            cartDetail.soPrice = price.soPrice;
            cartDetail.basePrice = price.basePrice;
            product.soPrice = price.soPrice;
            product.basePrice = price.basePrice;
        }
        //添加重量
        cartDetail.unitWeight = product.unitWeight;
        cartDetail.unitVolume = product.unitVolume;
        DaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail);
        // A positive sign plays the sound for the sale unit; a negative sign plays the minus beep.
        if (sign > 0) {
            SoundPlayer.playPlusByUnit(saleSpecType);
        } else {
            SoundPlayer.playSound(BeepType.MINUS);
        }
        if (listener != null)
            listener.setRefreshEnabled(true);
        // The floating "+N" label is placed at the tapped view's window position through the host
        // activity. The cast means this path needs a StoreProductsActivity host.
        if (show) {
            // 在点击位置显示增加的数量
            int[] location = new int[2];
            v.getLocationInWindow(location);

            View numView = getActivity().getLayoutInflater().inflate(R.layout.layout_number, null);
            TextView itemNum = (TextView) numView.findViewById(R.id.tv);
            itemNum.setText(NumericFormat.formatDouble(saleSpecNumber));
            ((StoreProductsActivity) getActivity()).a(numView, location);
        }
    }

    /**
     * Sums the quantities of all this product's SKU lines from local storage and caches the total
     * on product.proSkuTotal. The badge and minus button follow the sum, and the number text is
     * set only when the sum is not zero.
     */
    private void loadProSkuTotal(final Product product, final LinearLayout ll, final TextView number_tv, final ImageView iv_minus) {
        // 从本地获取此产品的已选数量
        rxManager.add(Observable.just("sumProSku").map(new Func1<String, ProSkuTotal>() {
            @Override
            public ProSkuTotal call(String s) {
                ProSkuTotal proSkuTotal = DaoHelper.getInstance().getProSkuByProductId(mallStoreId, userId, product.pid);
                product.proSkuTotal = proSkuTotal;
                return proSkuTotal;
            }
        }).compose(ObservableTransformers.applySchedulers()).subscribe(new ProgressSubscriber<ProSkuTotal>(getActivity()) {
            @Override
            protected void _onError(String message) {
                ll.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void _onNext(ProSkuTotal proSkuTotal, int id) {
                ll.setVisibility(proSkuTotal.sumNumber != 0 ? View.VISIBLE : View.INVISIBLE);
                iv_minus.setVisibility(proSkuTotal.sumNumber > 0 ? View.VISIBLE : View.GONE);
                if (proSkuTotal.sumNumber != 0)
                    number_tv.setText(formatNumber(proSkuTotal.sumNumber));
            }
        }));
    }


    /**
     * Shares the whole loaded list and the tapped position through KFTApplication so the swipe
     * screen can page through it. It stores this product locally first, then starts the detail
     * screen for result with request code 1.
     */
    private void openProductDetail(int position) {
        Product product = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("productId", product.pid);
        bundle.putInt("selectPosition", position);
        KFTApplication.getInstance().mallProducts = adapter.getData();
        KFTApplication.getInstance().productClickPosition = position;
        StoreDatabase.getInstance().saveProduct(product, mallStoreId);

        UIHelper.jumpActivityWithBundleForResult(getActivity(), SwipeProductsActivity.class, bundle,
                1);
    }

    @Override
    protected void initData() {
        // Outside special mode, products already stored for this request are shown without a
        // network call. An empty result, or an exception while reading, turns off the cache and
        // loads from the server; special mode always loads from the server.
        reqProduct.offset = 0;
        if (!specialMode) {
            try {
                List<Product> cartProducts = StoreDatabase.getInstance().findProducts(reqProduct);
                if (!ListUtils.isEmpty(cartProducts)) {
                    setData(cartProducts);
                    return;
                } else {
                    useCache = false;
                    super.initData();
                    return;
                }
            } catch (Exception e) {
                useCache = false;
            }

        }
        super.initData();

    }

    /**
     * Only changes the request; the caller must refresh for the search to apply.
     */
    public void setSearchWord(String searchWord) {
        reqProduct.searchWord = searchWord;
    }

    public void setSpecialMode(boolean specialMode) {
        this.specialMode = specialMode;
    }

    @Override
    public void onRefresh() {
        // Ignored until a presenter exists. After the refresh starts, the host's refresh control
        // is disabled; a later cart change re-enables it.
        if (presenter == null)
            return;
        showType = KFTApplication.getInstance().getGlobalPrefs().getString("storeProductShowType", "COL2");
        super.onRefresh();
        if (listener != null)
            listener.setRefreshEnabled(false);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }
}
