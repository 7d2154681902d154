/*
 * Shows a paged grid of store products for a buyer. Each cell shows badges, an image, a packing
 * spec, stock, a sale count, prices and cart quantity controls. The base list class calls
 * getObservable to build a request from the category, search word, type, order and currency, then
 * calls convertItemAt to bind each product. During binding, the product's cart line is read from
 * the local database into product.onlyCartDetail, and the plus, minus and number-dialog handlers
 * later work on that line. Quantities are counted in packs, where the packing value turns one pack
 * into base units, and every cart change ends with CartHelper.resetCart feeding the state
 * listener.
 */
package com.priratix.buyer.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.ImageInfo;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.decoration.GridSpacingDecoration;
import com.brivofen.core.widget.refresh.XRecyclerView;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.api.mall.buyer.bean.ReqProduct;
import com.priratix.api.mall.buyer.data.EProductsData;
import com.priratix.bean.PriceInfo;
import com.priratix.buyer.activity.store.SwipeProductActivity;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.bean.PackingInfo;
import com.priratix.buyer.bean.PriceOption;
import com.priratix.buyer.bean.UserFilter;
import com.priratix.buyer.helper.AnimHelper;
import com.priratix.buyer.helper.BuyerDBHelper;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.CartHelper;
import com.priratix.buyer.helper.PackHelper;
import com.priratix.buyer.helper.PriceHelper;
import com.priratix.buyer.helper.SoundHelper;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.buyer.presenter.ProductsPresenter;
import com.priratix.db.litepal.ECategory;
import com.priratix.db.litepal.EProduct;
import com.priratix.global.AppConst;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;
import com.priratix.ui.common.ImageLoader;

import app.cart.callback.CartDetailCallback;
import app.cart.callback.CartInfoCallback;
import app.cart.unit.SoundPlayer;

import java.util.ArrayList;

import rx.Observable;

/**
 * The list base class is typed to ProductsPresenter and EProduct, so adapter items and
 * convertItemAt arguments are EProduct rows.
 */
public class ProductListFragment extends BaseListFragment2<ProductsPresenter, EProduct> {
    /**
     * Sent as the request category; getObservable replaces it with -2 whenever a search word is
     * set.
     */
    private long categoryId;
    private UserFilter userFilter;
    private PriceOption priceOption;
    private CartHelper cartHelper;

    /**
     * Grid column count; it also picks the item layout and decides whether itemImageHeight is
     * applied to cell images.
     */
    private int spanCount = 2;
    /**
     * Half of this value (25) is the preload threshold, and onDataReceived treats a received page
     * shorter than this as the last one.
     */
    private int pageSize = 50;
    private CartInfoCallback stateListener;
    /**
     * Set through setItemHeight and applied to the product image only when more than one column is
     * shown.
     */
    private int itemImageHeight;

    /**
     * When true, the request limit is 20 instead of 50, and the flag is also passed to the
     * presenter's loadData.
     */
    private boolean compactMode;
    private String searchWord;
    private PackHelper packHelper;
    private PriceHelper priceHelper;
    private TitleHelper titleHelper;
    private boolean showProductNumber = true;
    private boolean showStock = true;
    /**
     * Default spec name and type are read from configuration when the fragment is constructed. The
     * name is the unit label appended to stock and sale figures, and the type is passed to the
     * pack, cart and sound helpers.
     */
    private String defaultSpecName = ConfigManager.getInstance().wsDefaultSpecName();
    private int defaultSpecType = ConfigManager.getInstance().wsDefaultSpecType();
    private boolean erpStyle;
    private View cartAnchorView;
    /**
     * Lets the number dialog confirm a total above totalStock instead of rejecting it.
     */
    private boolean allowOverSale;
    private String productType;
    private boolean colorSelectEnabled = true;

    /**
     * Opens a dialog that edits the cart quantity in packs for products without a real color
     * choice; any other product goes to the detail page.
     */
    private void showNumberDialog(EProduct product, int position, LinearLayout editBtn, TextView tvNumber, double packing) {
        // Products with real color variants are edited on the detail page instead
        if (!colorSelectEnabled || (ListUtils.isEmpty(product.colors)
                || product.colors.size() == 1 && StringUtils.isEmpty(product.colors.get(0).name))) {
            // Looks up the stored cart line for this product, with empty strings for the last two
            // keys, so it finds the same line that convertItemAt reads.
            CartDetail cartDetail = BuyerDaoHelper.getInstance().getCartDetail(
                    userFilter.storeId, userFilter.appUserId,
                    product.sid, "", "");
            product.onlyCartDetail = cartDetail != null ? cartDetail : new CartDetail();
            // No dialog opens while the product has no cart line yet, so the first unit has to be
            // added with the plus button.
            if (cartDetail == null) {
                return;
            }
            CommonDialog dialog = new CommonDialog(getActivity(), true);
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_sale_number, null);
            dialog.setCustomView(view);
            dialog.setTitleIcon(R.mipmap.dl_edit);
            dialog.setCancelVisible(false);
            dialog.show();
            EditText editNumber = view.findViewById(R.id.et_number);
            TextView tvSpecNumber = view.findViewById(R.id.tv_specNumber);
            TextView tvSpecUnit = view.findViewById(R.id.tv_specUnit);
            TextView finalTotalTextView = view.findViewById(R.id.tv_number);
            tvSpecUnit.setText(defaultSpecName);
            // Shows whole packs, rounded down: a cart number of 25 with packing 12 shows 2 in the
            // field and 24 as the total.
            int defaultNumber = (int) Math.floor(cartDetail.number / packing);
            editNumber.setSelectAllOnFocus(true);
            editNumber.setText(formatNumber(defaultNumber));
            finalTotalTextView.setText(formatNumber(defaultNumber * packing));
            tvSpecNumber.setText("x[" + formatNumber(packing) + "]");
            // Recomputes the base-unit total on each edit, so typing 3 with packing 12 shows 36.
            editNumber.addTextChangedListener(new MyTextWatcher(){
                @Override
                public void afterTextChanged(Editable editable) {
                    double number = NumericFormat.getValue(editNumber.getText().toString());
                    finalTotalTextView.setText(formatNumber(number * packing));
                }
            });
            // Confirming reads the computed total text, not the pack field, so the saved number is
            // already in base units.
            dialog.setConfirmButton(getString(R.string.confirm),
                    v -> confirmNumberEdit(finalTotalTextView, product, editNumber, cartDetail,
                            editBtn, tvNumber, dialog, v));
        } else {
            openProductDetail(position);
        }
    }

    private String formatNumber(double value) {
        return NumericFormat.formatDouble(value);
    }

    /**
     * Copies the current page, position, item count and loaded list into static AppConst fields
     * before starting the swipe detail activity, which gets an empty bundle and request code 6.
     * The product is saved to the local database under the configured store id first.
     */
    private void openProductDetail(int position) {
        long storeId = ConfigManager.getInstance().getStoreId();
        EProduct product = adapter.getItem(position);
        Bundle bundle = new Bundle();
        AppConst.showPage = pageIndex;
        AppConst.showPosition = position;
        AppConst.showProductCount = adapter.getItemCount();
        AppConst.showProducts = adapter.getData();
        BuyerDBHelper.getInstance().saveProduct(product, storeId);
        UIHelper.jumpActivityWithBundleForResult(getActivity(), SwipeProductActivity.class, bundle, 6);
    }

    /**
     * Applies the dialog total to the cart line, saves it, rebuilds the cart summary and updates
     * the cell, then closes the dialog.
     */
    private void confirmNumberEdit(TextView finalTotalTextView, EProduct product, EditText editNumber, CartDetail cartDetail, LinearLayout editBtn, TextView tvNumber, CommonDialog dialog, View v) {
        String strTotal = finalTotalTextView.getText().toString();
        double total = NumericFormat.getValue(strTotal);
        // Totals above stock are rejected when overselling is off, and the dialog stays open with
        // the field selected. When overselling is on, a warning is shown only if
        // AppConst.showOutOfStock is set, and the edit goes ahead.
        if (total > product.totalStock) {
            if (!allowOverSale) {
                ToastUtil.getInstance().showToast(activity, getString(R.string.insufficient_inventory));
                editNumber.selectAll();
                return;
            } else if(AppConst.showOutOfStock){
                ToastUtil.getInstance().showToast(activity, getString(R.string.out_of_stock));
            }
        }
        cartDetail.number = total;
        // The line goes through PackHelper.distSpNumber with the default spec type and price
        // option after its number changes and before it is saved.
        packHelper.distSpNumber(cartDetail, product, defaultSpecType, priceOption);
        BuyerDaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail.serv, cartDetail);
        if (cartHelper == null) {
            cartHelper = new CartHelper();
        }
        CartInfo cartInfo = cartHelper.resetCart();
        if (stateListener != null) {
            stateListener.onItemChecked(cartInfo, true);
        }
        // A total of zero hides the edit button but keeps its space, because it uses INVISIBLE
        // rather than GONE.
        editBtn.setVisibility(cartDetail.number == 0 ? View.INVISIBLE : View.VISIBLE);
        tvNumber.setText(formatNumber(cartDetail.number));
        // Notifies the whole adapter so every visible cell rebinds against the stored cart data.
        refreshAdapter();
        UIHelper.hideSystemKeyBoard(editNumber);
        dialog.close();
    }

    /**
     * Starts a new category from the first page: it resets pageIndex, clears the loaded data and
     * reloads.
     */
    public void onCategorySelected(ECategory category) {
        pageIndex = 0;
        categoryId = (int) category.sid;
        clearData();
        reloadData();
    }

    private void onImageClick(int position, View v) {
        openProductDetail(position);
    }

    /**
     * An out-of-stock product plays the error sound and opens no dialog.
     */
    private void onNumberClick(EProduct product, int position, LinearLayout editBtn, TextView tvNumber, double packing, View v) {
        if (product.outofStock) {
            SoundPlayer.playError();
            return;
        }
        showNumberDialog(product, position, editBtn, tvNumber, packing);
    }

    /**
     * Removes one pack, which is -1 pack and -packing base units. With packing 6, one tap takes 6
     * units off the line.
     */
    private void onMinusClick(EProduct product, double packing, PriceInfo priceInfo, LinearLayout editBtn, TextView tvNumber, ImageView ivMinus, int position, View v) {
        // A cart line without an ID has not been stored yet (convertItemAt puts an empty
        // CartDetail there), so the tap opens the detail page instead.
        if (product.onlyCartDetail.ID != null) {
            if (cartHelper == null) {
                cartHelper = new CartHelper();
            }
            cartHelper.addToCart(activity, product.onlyCartDetail, product, defaultSpecType, -1, -1 * packing, priceInfo, priceOption, new CartDetailCallback(){
                @Override
                public void onCartDetailChanged(CartDetail cartDetail, double orgNumber) {
                    SoundHelper.playBeepSound();
                    CartInfo cartInfo = cartHelper.resetCart();
                    if (stateListener != null) {
                        stateListener.onItemChecked(cartInfo, true);
                    }
                    // After the change, the cell shows the new number, and the minus button
                    // disappears once the number reaches zero.
                    editBtn.setVisibility(cartDetail.number == 0 ? View.INVISIBLE : View.VISIBLE);
                    tvNumber.setText(formatNumber(cartDetail.number));
                    ivMinus.setVisibility(cartDetail.number > 0 ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            openProductDetail(position);
        }
    }

    /**
     * Adds one pack, which is 1 pack and packing base units. It uses the same color test as the
     * number dialog, and products with real colors open the detail page instead.
     */
    private void onPlusClick(EProduct product, int position, double packing, PriceInfo priceInfo, LinearLayout editBtn, TextView tvNumber, ImageView ivMinus, View view) {
        if (product.outofStock) {
            SoundPlayer.playError();
            return;
        }
        if (!colorSelectEnabled || (ListUtils.isEmpty(product.colors)
                || product.colors.size() == 1 && StringUtils.isEmpty(product.colors.get(0).name))) {
            if (cartHelper == null) {
                cartHelper = new CartHelper();
            }
            cartHelper.addToCart(activity, product.onlyCartDetail, product, defaultSpecType, 1, 1 * packing, priceInfo, priceOption, new CartDetailCallback(){

                @Override
                public void onCartDetailChanged(CartDetail cartDetail, double orgNumber) {
                    SoundHelper.playSound(defaultSpecType);
                    CartInfo cartInfo = cartHelper.resetCart();
                    if (stateListener != null) {
                        stateListener.onItemChecked(cartInfo, true);
                    }
                    editBtn.setVisibility(cartDetail.number == 0 ? View.INVISIBLE : View.VISIBLE);
                    tvNumber.setText(formatNumber(cartDetail.number));
                    ivMinus.setVisibility(cartDetail.number > 0 ? View.VISIBLE : View.GONE);
                    // Outside ERP style, a number view showing orgNumber is animated from the
                    // tapped button toward cartAnchorView. setAnchorView must therefore have been
                    // called for the animation to have a target.
                    if (!erpStyle) {
                        View animView = getActivity().getLayoutInflater().inflate(R.layout.layout_number, null);
                        TextView tvAnim = animView.findViewById(R.id.tv);
                        tvAnim.setText(NumericFormat.formatDouble(orgNumber));
                        AnimHelper helper = new AnimHelper();
                        helper.setAnim(getActivity(), getActivity().getWindow(), animView, view, cartAnchorView);
                    }

                }
            });
        } else {
            openProductDetail(position);
        }
    }

    /**
     * Uses the first entry of images in place of imageUrl when images are present. The thumbnail
     * falls back to imageUrl.
     */
    private void loadProductImage(ImageView ivProduct, EProduct product) {
        String url = product.imageUrl;
        String thumbnail = product.imageUrl;
        if (!ListUtils.isEmpty(product.images)) {
            ImageInfo image = product.images.get(0);
            url = image.url;
            thumbnail = image.thumbnail;
        }
        // The placeholder is set before loading, so a recycled view never keeps the previous
        // product's picture. Nothing is loaded when the thumbnail is empty.
        ivProduct.setImageResource(R.mipmap.placeholder);
        if (!StringUtils.isEmpty(thumbnail)) {
            ImageLoader loader = new ImageLoader();
            loader.displayImageWithPlaceholder(getActivity(), ivProduct, R.mipmap.placeholder, url, thumbnail);
        }
    }

    /**
     * Reads the column count, display preferences, the user filter, the oversale flag and the
     * shared price option once, when the fragment is created.
     */
    public static ProductListFragment newInstance(int spanCount) {
        ProductListFragment fragment = new ProductListFragment();
        fragment.spanCount = spanCount;
        SharePreferenceUtils instance = SPManager.getInstance().getSaleGlobal();
        fragment.userFilter = ConfigManager.getInstance().userFilter();
        fragment.showProductNumber = instance.getBoolean("WebshopShowProductNumber", true);
        fragment.showStock = instance.getBoolean("WebshopShowStock", true);
        fragment.allowOverSale = ConfigManager.getInstance().enableOverSale();
        ConfigManager.getInstance().enableHideProductPrice();
        fragment.priceOption = ConfigManager.getInstance().getPriceOption();
        return fragment;
    }

    /**
     * Updates the currency on the held price option in place. Later requests and bindings pick it
     * up, but cells already drawn keep their old prices until they rebind.
     */
    public void syncCurrency() {
        priceOption.saleCurrency = ConfigManager.getInstance().getSaleCurrency();
        priceOption.currencyType = ConfigManager.getInstance().getSaleCurrencyType();
    }

    /**
     * Two and three columns always get their own layouts, and erpStyle is checked only for other
     * counts. With one column, erpStyle selects the ERP layout and otherwise the single-column
     * layout is used.
     */
    @Override
    protected int getItemLayout() {
        if (spanCount == 2) {
            return R.layout.item_product_span2;
        } else if (spanCount == 3) {
            return R.layout.item_product_span3;
        } else if (erpStyle) {
            return R.layout.erp_item_product;
        }
        return R.layout.item_product_span1;
    }

    /**
     * Builds the page request from the current fields. pageIndex starts at 0, so pageIndex 0 asks
     * for page 1.
     */
    @Override
    protected Observable getObservable() {
        forceRequest = true;
        ReqProduct reqProduct = new ReqProduct();
        if (priceOption.saleCurrency != null) {
            reqProduct.currencyId = priceOption.saleCurrency.id;
        }
        reqProduct.limit = compactMode ? 20 : 50;
        reqProduct.page = pageIndex + 1;
        reqProduct.storeId = ConfigManager.getInstance().getStoreId();
        reqProduct.categoryId = categoryId;
        reqProduct.sw = searchWord;
        reqProduct.type = productType;
        reqProduct.orderBy = orderBy;
        reqProduct.order = orderDirection;
        // A non-empty search word overrides the selected category with -2.
        if (!StringUtils.isEmpty(searchWord)) {
            reqProduct.categoryId = -2;
        }
        // The request and page are also stored in static AppConst fields next to the values
        // openProductDetail writes.
        AppConst.showPage = pageIndex;
        AppConst.reqProduct = reqProduct;
        return presenter.loadData(compactMode, reqProduct);
    }

    @Override
    public void onDataReceived(int totalPage, Object obj) {
        ResData resData = (ResData<EProductsData>) obj;
        if (resData.data != null) {
            KFTApplication.getInstance().productCount = ((EProductsData)resData.data).total;
        }
        getRecyclerView().refreshComplete();
        if (resData != null && resData.data != null
                && !ListUtils.isEmpty(((EProductsData)resData.data).list)
                && ((EProductsData)resData.data).list.size() < pageSize) {
            if (stateListener != null) {
                stateListener.onSelectAllChanged(true);
            }
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    /**
     * Only the shown state is forwarded; hiding the loading view tells the listener nothing.
     */
    @Override
    public void onLoadingStateChanged(boolean visible) {
        if (visible) {
            if (stateListener != null) {
                stateListener.onSelectAllChanged(true);
            }
        }
    }

    public void setStateListener(CartInfoCallback callback) {
        this.stateListener = callback;
    }

    public void setAnchorView(View toView) {
        cartAnchorView = toView;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }


    /**
     * Binds one product cell: badges, title, image, spec, stock, sales and prices first, then the
     * cart line and the quantity controls that act on it.
     */
    @Override
    protected void convertItemAt(BaseViewHolder2 holder, EProduct product, int position) {
        holder.getView(R.id.iv_new).setVisibility(product.isNew ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_recommended).setVisibility(product.isRecommend ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_special).setVisibility(product.isPromo ? View.VISIBLE : View.GONE);
        if (titleHelper == null) {
            titleHelper = new TitleHelper(activity);
        }
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvProductNumber = holder.getView(R.id.tv_product_number);
        tvName.setText(titleHelper.getTitleWithSys(product));
        tvProductNumber.setText(product.productNumber);
        tvProductNumber.setVisibility(showProductNumber ? View.VISIBLE : View.GONE);
        ImageView ivProduct = holder.getView(R.id.iv);
        ivProduct.setOnClickListener(v -> onImageClick(position, v));

        // Multi-column cells get the height from setItemHeight; single-column cells keep their
        // layout height.
        if (spanCount != 1) {
            ViewGroup.LayoutParams params2 = ivProduct.getLayoutParams();
            params2.height = itemImageHeight;
        }
        loadProductImage(ivProduct, product);

        if (packHelper == null) {
            packHelper = new PackHelper();
        }
        // The packing from PackHelper converts base units to packs for every figure below and for
        // the plus and minus steps.
        PackingInfo packingInfo = packHelper.getPackingInfo(product, defaultSpecType, priceOption);
        double packing = packingInfo.packing;
        String specName = defaultSpecName;
        TextView tvSpDesc = holder.getView(R.id.tv_spec);
        String spDesc = packingInfo.desc;
        if (!StringUtils.isEmpty(spDesc)) {
            tvSpDesc.setText(Html.fromHtml("["+spDesc+"]"));
            tvSpDesc.setVisibility(View.VISIBLE);
        } else {
            tvSpDesc.setVisibility(View.GONE);
        }
        TextView tvStock = holder.getView(R.id.tv_stock);
        if (showStock) {
            double totalStock = product.totalStock;
            tvStock.setVisibility(View.VISIBLE);
            // Stock is shown in packs with one digit: 24 units with packing 12 is shown as 2
            // packs. The alarm test on the next line compares base units against stockAlarm.
            String strTotalStock = NumericFormat.formatDigitToStr(totalStock / packing, 1);
            if (totalStock < product.stockAlarm) {
                strTotalStock = getString(R.string.remain) + strTotalStock;
                tvStock.setTextColor(getResources().getColor(R.color.redColor));
            } else {
                tvStock.setTextColor(getResources().getColor(R.color.app_textGrayColor2));
            }
            tvStock.setText(strTotalStock + specName);
        } else {
            tvStock.setVisibility(View.GONE);
        }
        TextView tvSaleNumber = holder.getView(R.id.tv_saleNumber);
        tvSaleNumber.setVisibility(View.GONE);
        if (product.showSaleNumber) {
            // Sale count uses the same pack conversion and is shown only when totalSaleNumber is
            // above zero.
            tvSaleNumber.setText(NumericFormat.formatDigitToStr(product.totalSaleNumber / packing, 1) + specName);
            tvSaleNumber.setVisibility(product.totalSaleNumber > 0 ? View.VISIBLE : View.GONE);
        }
        if (priceHelper == null) {
            priceHelper = new PriceHelper();
        }
        PriceInfo priceInfo;
        // With enableHelixPrice, the cell shows the product's minimum price; otherwise it shows
        // the price that PriceHelper resolves for the price option.
        if (priceOption.enableHelixPrice) {
            priceInfo = priceHelper.getMinPrice(product, priceOption);
        } else {
            priceInfo = priceHelper.getPriceInfo(product, priceOption);
        }
        TextView tvPrice = holder.getView(R.id.tv_price);
        tvPrice.setText(KFTApplication.getInstance().toPriceStr(priceInfo.soPrice, priceOption.saleCurrency));

        TextView tvOrgPrice = holder.getView(R.id.tv_basePrice);
        // The base price appears only when it is higher than the selling price.
        if (priceInfo.soPrice < priceInfo.basePrice) {
            tvOrgPrice.setVisibility(View.VISIBLE);
            tvOrgPrice.setText(KFTApplication.getInstance().toPriceStr(priceInfo.basePrice, priceOption.saleCurrency));
            tvOrgPrice.getPaint().setAntiAlias(true);
            /*设置删除线*/
            tvOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            tvOrgPrice.setVisibility(View.GONE);
        }
        // The cart line is queried from the database on every bind, which keeps the cell in line
        // with edits made elsewhere. An empty CartDetail stands in when nothing is stored, so
        // onlyCartDetail is non-null for the click handlers.
        product.onlyCartDetail = BuyerDaoHelper.getInstance().getCartDetail(
                userFilter.storeId, userFilter.appUserId,
                product.sid, "", "");
        if (product.onlyCartDetail == null) {
            product.onlyCartDetail = new CartDetail();
        }

        LinearLayout editBtn = holder.getView(R.id.btn_edit_number);
        TextView tvNumber = editBtn.findViewById(R.id.tv);
        // Recycled views may still hold another product's state, so the edit button is reset
        // before the cart number decides its visibility.
        editBtn.setVisibility(View.INVISIBLE);
        editBtn.setOnClickListener(v -> onNumberClick(product, position, editBtn, tvNumber, packing, v));
        ImageView ivMinus = holder.getView(R.id.iv_minus);
        ivMinus.setOnClickListener(v -> onMinusClick(product, packing, priceInfo, editBtn, tvNumber, ivMinus, position, v));
        ImageView ivPlus = holder.getView(R.id.iv_plus);
        ivPlus.setVisibility(View.VISIBLE);
        ivPlus.setOnClickListener(v -> onPlusClick(product, position, packing, priceInfo, editBtn, tvNumber, ivMinus, v));

        if (product.onlyCartDetail != null) {
            // Any nonzero cart number shows the number button and the minus button; zero hides
            // both.
            boolean showNumber = product.onlyCartDetail.number != 0.0;
            tvNumber.setText(formatNumber(product.onlyCartDetail.number));
            editBtn.setVisibility(showNumber ? View.VISIBLE : View.INVISIBLE);
            ivMinus.setVisibility(showNumber ? View.VISIBLE : View.GONE);
        } else {
            ivMinus.setVisibility(View.GONE);
        }

        // The out-of-stock mask is reset on every bind and shown again only for outofStock
        // products, with the configured image.
        FrameLayout mask = holder.getView(R.id.mask);
        mask.setVisibility(View.GONE);
        if (mask != null && product.outofStock) {
            mask.setVisibility(View.VISIBLE);
            ImageView ivOutofStock =  holder.getView(R.id.iv_outofstock);
            ivOutofStock.setImageResource(ConfigManager.getInstance().getOutofstockResId());
        }
        // The color list in the item layout is always hidden in this grid.
        RecyclerView colorRV = holder.getView(R.id.rv_color);
        colorRV.setVisibility(View.GONE);
    }

    /**
     * Sorting values take effect on the next request built by getObservable.
     */
    public void setOrder(String orderBy, String orderDirection) {
        this.orderBy = orderBy;
        this.orderDirection = orderDirection;
    }

    /**
     * Clears the empty text and the shown items and allows more pages again before calling
     * setRefreshingMoveDelta(true). Before the recycler view exists, it falls back to onRefresh.
     */
    public void reloadData() {
        setEmptyText("");
        XRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setNoMore(false);
            if (adapter != null) {
                adapter.setNewData(new ArrayList<>());
            }
            recyclerView.setRefreshingMoveDelta(true);
        } else {
            onRefresh();
        }
    }

    @Override
    protected void lazyLoad() {
        onRefresh();
    }

    private String orderBy;
    private String orderDirection;

    /**
     * Does nothing until a presenter exists. After the base refresh, the listener receives
     * onItemChecked(null, false).
     */
    @Override
    public void onRefresh() {
        if (presenter == null) {
            return;
        }
        super.onRefresh();
        if (stateListener != null) {
            stateListener.onItemChecked(null, false);
        }
    }

    public void setSearchWord(String word) {
        searchWord = word;
    }

    public void setErpStyle(boolean erpStyle) {
        this.erpStyle = erpStyle;
    }

    public void setProductType(String type) {
        productType = type;
    }

    public void setItemHeight(int width, int height) {
        itemImageHeight = height;
    }

    @Override
    public void onCategoryCountChanged(int count) {

    }

    /**
     * Preloads the next page when about 25 rows remain, lays items out in spanCount columns and
     * adds 2dp spacing between cells.
     */
    @Override
    protected void setRecyclerViewStyle() {
        getRecyclerView().setPreloadEnabled(true);
        getRecyclerView().setPreloadThreshold(pageSize/2);
        getRecyclerView().setAllowMore(true);
        GridLayoutManager layoutManager = new GridLayoutManager(presenter.getContext(), spanCount);
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().addItemDecoration(new GridSpacingDecoration(DensityUtil.dip2px(getActivity(), 2), spanCount));
    }

    /**
     * Empties the list, using showListData when no adapter exists yet, then shows the empty image
     * and the given title. An empty title falls back to the no_data string.
     */
    @Override
    public void showEmptyView(String title) {
        if (adapter != null) {
            refreshView();
            getRecyclerView().removeAllViews();
            adapter.setNewData(new ArrayList<>());
            getRecyclerView().refreshComplete();
        }else {
            showListData(new ArrayList<EProduct>());
        }
        setEmptyTextWithVisibility(StringUtils.isEmpty(title) ? getString(R.string.no_data) : title, true);
        setEmptyImage(R.mipmap.empty_box, true);
        emptyContainer.setVisibility(View.VISIBLE);
    }
}
