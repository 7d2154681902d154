/*
 * Shows a paged grid of store products and lets the user change cart quantities directly from each
 * cell. newInstance builds the ReqProduct and reads every display and pricing switch from the
 * store and global preferences. getObservable pages that request through the fetcher, and
 * onDataReceived may rewrite the local StoreDatabase cache and tells the LoadStateListener when a
 * short page marks the end. convertItemAt binds each cell: price through PriceCalculator, pack
 * size and stock through UnitConverter, and plus, minus and edit controls that change a CartDetail
 * saved with DaoHelper via updateCartNumber. The fragment has to be created through newInstance,
 * because reqProduct, specHelper and the preference flags are dereferenced without null checks
 * elsewhere.
 */
package com.priratix.ui.list;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.ProSkuTotal;
import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.rep.ProductsData;
import com.brivofen.api.bean.req.ReqProduct;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.store.Category;
import com.brivofen.api.bean.store.Product;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.rx.ProgressSubscriber;
import com.brivofen.core.rx.RxTransformers;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.widget.decoration.GridSpacingDecoration;
import com.brivofen.core.widget.refresh.XRecyclerView;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.brivofen.widget.CommonDialog;
import com.priratix.bean.SpecInfo;
import com.priratix.global.ConfigManager;
import com.priratix.ui.StoreProductsActivity;
import com.priratix.ui.SwipeProductsActivity;
import com.priratix.ui.adapter.SmallColorAdapter;
import com.priratix.ui.common.ImageLoader;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.common.PriceCalculator;
import com.priratix.ui.store.ProductListFetcher;

import app.cart.unit.SoundPlayer;
import app.cart.unit.StoreDatabase;
import app.cart.unit.UnitConverter;
import app.cart.unit.UnitLabelMap;
import app.model.type.BeepType;
import app.model.type.PackUnit;

import app.base.result.ClearCacheResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * ProductListFetcher supplies the product observable and the Context for the layout manager;
 * Product is the adapter's item type.
 */
public class ProductListFragment extends BaseListFragment2<ProductListFetcher, Product> {

    /**
     * Read from the global preference storeProductShowType; newInstance turns it into spanCount,
     * and onRefresh re-reads it.
     */
    private String showType;                  //展示类型（2列，1列，3列）
    /**
     * Picks both the cell layout in getItemLayout and the GridLayoutManager column count; within
     * this class it is assigned only in newInstance.
     */
    private int spanCount = 2;                //展示的列数
    /**
     * Shared request object: getObservable sets its limit, offset and categoryId, setSearchWord,
     * filterByCategory and resetFilters change it, and each fetch also publishes it to
     * KFTApplication.
     */
    private ReqProduct reqProduct;            //请求参数
    /**
     * Builds the SpecInfo (pack size and spec text) for a product and converts cart quantities
     * into packs for saleSpecType.
     */
    private UnitConverter specHelper;
    private String unitName;                  //转换单位（箱，包等）
    /**
     * Default sale pack type from the application; it selects the pack size, the unitName label
     * and the sound played on plus.
     */
    private PackUnit saleSpecType;            //展示的规格类型
    /**
     * Fixed image height for multi-column cells; it stays 0 until setImageHeight is called.
     */
    private int imageHeight;                  //图片高度
    private double taxRate;                   //税率
    private String currencyType = "";         //货币类型
    private String currencySymbol = "";       //货币名称
    /**
     * Stays 0, with an empty symbol and type, until applyCurrencySettings receives non-null
     * settings.
     */
    private double exchangeRate = 0;          //汇率
    private int decimals = 0;                 //小数位数
    private String priceGroupName;            //价格组名
    /**
     * Set only when group pricing is enabled, from appDefaultPriceGroup; otherwise it stays null
     * and is passed to createSalePrice as null.
     */
    private String priceGroupCode;            //价格组code
    private long storeId;                     //商店ID
    /**
     * When true, pages hold 20 items, lazyLoad skips the local cache, and every received page
     * triggers the cache rewrite.
     */
    private boolean offlineMode = false;
    private boolean enableOverSale;           //启用超卖
    private boolean enableHelixPrice;         //启用生成梯度价
    private boolean enableGroupPrice;         //启用分组价格
    private boolean showStock;                //显示库存
    private boolean enableColor;              //多色
    private boolean enableSize;               //尺码
    private boolean showArtNo;                //显示货号
    private LoadStateListener loadStateListener;
    /**
     * Only checked in setRecyclerViewStyle, so it must be set before that runs for the scroll
     * listener to be added.
     */
    private boolean loadMoreOnScroll;         //滚动到底部时通知加载更多
    /**
     * Copied into reqProduct.limit by newInstance; getObservable later overwrites the limit with
     * 20 or 50.
     */
    private int pageSize = 50;                //一页多少条
    /**
     * Tells getTaxPriceStr whether the currency symbol goes before the amount; it is computed from
     * the currency type in applyCurrencySettings.
     */
    boolean currencyAhead;
    private int userId;
    private LocalizedNames nameFormatter;
    /**
     * Created in newInstance; the click handlers recreate it if it is null before use.
     */
    private PriceCalculator priceCalculator;

    /**
     * Host callbacks: onRefreshState(true) follows each saved cart change and
     * onRefreshState(false) follows a pull refresh; onLoadEnd(true) is sent for a short page, when
     * loading starts, and when the list is scrolled to its last item.
     */
    public interface LoadStateListener {
        void onRefreshState(boolean showLoading);

        void onLoadEnd(boolean b);
    }

    /**
     * Columns map to layouts: 2 gives item_product_span2, 3 gives item_product_span3, and any
     * other count gives the single-column layout.
     */
    @Override
    protected int getItemLayout() {
        if (spanCount == 2)
            return R.layout.item_product_span2;
        else if (spanCount == 3)
            return R.layout.item_product_span3;
        else
            return R.layout.item_product_span1;
    }

    /**
     * Returns null when no store URL is configured, so no request is made. Offset is pageIndex
     * times limit: online, page 3 gives limit 50 and offset 150.
     */
    @Override
    protected Observable getObservable() {
        forceRequest = true;
        if (StringUtils.isEmpty(KFTApplication.getInstance().getStoreUrl())) {
            return null;
        }
        if (reqProduct == null) {
            reqProduct = new ReqProduct();
        }
        reqProduct.limit = offlineMode ? 20 : 50;
        reqProduct.offset = pageIndex * reqProduct.limit;
        // A non-empty search word replaces categoryId with -2, so while a search word is set, the
        // category from filterByCategory is not sent.
        if (!StringUtils.isEmpty(reqProduct.searchWord)) {
            reqProduct.categoryId = -2;
        }
        // Publishes the current page and request on the application object for other screens to
        // read.
        KFTApplication.getInstance().PAGE = pageIndex;
        KFTApplication.getInstance().reqProduct = reqProduct;
        return fetcher.fetchProducts(offlineMode, reqProduct);
    }

    @Override
    public void onDataReceived(int requestWhat, Object data) {
        ResData rd = (ResData) data;
        // Records the total number of products that match the current filter.
        if (rd.data != null) {                              //当前filter商品总数量
            KFTApplication.getInstance().productCount = ((ProductsData) rd.data).total;
        }
        // The cache is rewritten only when the response is flagged save or the fragment is
        // offline. The work runs on an IO thread, and its result and errors are ignored. Only page
        // 0 clears this store's cached products and saves the new ones; later pages are not
        // cached.
        if ((rd != null && rd.data != null && ((ProductsData) rd.data).save) || offlineMode) {
            rxManager.add(Observable.just("products").map(new Func1<String, ClearCacheResult>() {
                @Override
                public ClearCacheResult call(String p1) {
                    if (pageIndex == 0) {                       //第1页则先清除数据
                        StoreDatabase.getInstance().deleteProducts(storeId);
                        if (rd.data != null && ((ProductsData) rd.data).products.size() > 0) {
                            StoreDatabase.getInstance().saveProducts(((ProductsData) rd.data).products, storeId);
                        }
                    }
                    return null;
                }
            }).compose(RxTransformers.ioMain()).subscribe((new ProgressSubscriber<ClearCacheResult>(getActivity()) {

                @Override
                protected void _onError(String e) {

                }

                @Override
                protected void _onNext(ClearCacheResult r, int note) {

                }

            })));
        }
        // Stops the pull-to-refresh indicator whether or not a cache write was queued.
        getRecyclerView().finishRefresh();
        // End of data is a non-empty page shorter than the limit: with limit 50, a page of 37
        // items triggers onLoadEnd(true). An empty page does not trigger it here.
        if (reqProduct != null && rd != null && rd.data != null && !ListUtils.isEmpty(((ProductsData) rd.data).products)
                && ((ProductsData) rd.data).products.size() < reqProduct.limit) {
            if (loadStateListener != null) {
                loadStateListener.onLoadEnd(true);
            }
        }
    }

    /**
     * Clears the new-arrival, recommended and special-price flags and the sort order, but keeps
     * the category and search word; the change takes effect on the next getObservable.
     */
    public void resetFilters() {
        this.reqProduct.onlyNewArrival = 0;
        this.reqProduct.onlyRecommended = 0;
        this.reqProduct.onlySpecialPrice = 0;
        this.reqProduct.order = null;
        this.reqProduct.orderBy = null;
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    public void onLoadingStateChanged(boolean loading) {
        // Only the start of loading is forwarded, as onLoadEnd(true); the end of loading is
        // ignored.
        if (loading) {
            if (loadStateListener != null) {
                loadStateListener.onLoadEnd(true);
            }
        }
    }

    @Override
    public void onDataCountChanged(int count) {

    }

    public ReqProduct getReqProduct() {
        return reqProduct;
    }

    /**
     * Stops the recycler view from asking for further pages until reloadData resets the flag.
     */
    public void markNoMore() {
        getRecyclerView().setNoMore(true);
    }

    /**
     * 创建ProductListFragment
     */
    public static ProductListFragment newInstance(int categoryId, int onlyNewArrival, int onlyRecommended, int onlySpecialPrice) {
        // sp holds per-store settings and sp_g holds app-wide settings such as the display type.
        SharePreferenceUtils sp = KFTApplication.getInstance().getAppStorePrefs();
        SharePreferenceUtils sp_g = KFTApplication.getInstance().getGlobalPrefs();
        // Maps spec labels to unit names; unitName falls back to R.string.unit only when the map
        // itself is null, and a missing label gives null.
        Map<String, String> labels = new UnitLabelMap().getUnitLabels();
        ProductListFragment f = new ProductListFragment();
        ReqProduct r = new ReqProduct();
        r.categoryId = categoryId;
        r.limit = f.pageSize;
        r.onlyNewArrival = onlyNewArrival;
        r.onlyRecommended = onlyRecommended;
        r.onlySpecialPrice = onlySpecialPrice;
        // The store id defaults to 0 when no mallStoreId is stored; the fragment keeps a copy for
        // cart lookups and the product cache.
        r.appMallStoreId = sp.getLong("mallStoreId", 0);
        f.storeId = r.appMallStoreId;
        f.userId = (int) ConfigManager.getInstance().getUserId();
        f.reqProduct = r;
        // Over-selling and showing the art number default to on; tiered price, group price, stock,
        // colour and size default to off.
        f.enableOverSale = sp.getBoolean("appEnableOverSale", true);
        f.enableHelixPrice = sp.getBoolean("appEnableHelixPrice", false);
        f.enableGroupPrice = sp.getBoolean("appEnableGroupPrice", false);
        f.showStock = sp.getBoolean("appEnableShowStock", false);
        f.saleSpecType = KFTApplication.getInstance().getAppDefSaleSpecType();
        f.unitName = labels != null ? labels.get(f.saleSpecType.getLabel()) : KFTApplication.getInstance().getString(R.string.unit);
        f.specHelper = new UnitConverter();
        if (f.enableGroupPrice) {
            f.priceGroupCode = f.priceGroupName = sp.getString("appDefaultPriceGroup", "");
        }
        // Matching ignores case, so "col3" gives 3 columns, and any other value, such as "COL1",
        // gives a single column.
        f.showType = sp_g.getString("storeProductShowType", "COL2");
        if (f.showType.equalsIgnoreCase("COL2")) {
            f.spanCount = 2;
        } else if (f.showType.equalsIgnoreCase("COL3")) {
            f.spanCount = 3;
        } else {
            f.spanCount = 1;
        }

        f.enableColor = sp.getBoolean("appEnableColor", false);
        f.enableSize = sp.getBoolean("appEnableSize", false);
        f.nameFormatter = new LocalizedNames();
        f.priceCalculator = new PriceCalculator();
        f.showArtNo = sp.getBoolean("appEnableShowArtNo", true);
        return f;
    }

    @Override
    public void onRefresh() {
        // A null fetcher means the list is not set up yet, so the refresh is skipped.
        if (fetcher == null) return;
        showType = KFTApplication.getInstance().getGlobalPrefs().getString("storeProductShowType", "COL2");
        super.onRefresh();
        if (loadStateListener != null) {
            // The listener is told after the base refresh has started, with false, meaning no cart
            // change.
            loadStateListener.onRefreshState(false);
        }
    }

    @Override
    protected void lazyLoad() {
        // Every lazy load starts from the first page.
        reqProduct.offset = 0;
        if (offlineMode) {
            super.lazyLoad();
        } else {
            // Online, products cached in StoreDatabase for the current request are shown first
            // without a network call; an empty result or any exception turns off the cache and
            // falls back to the base network load.
            try {
                List<Product> data = StoreDatabase.getInstance().findProducts(reqProduct);
                if (!ListUtils.isEmpty(data)) {
                    showListData(data);
                } else {
                    useCache = false;
                    super.lazyLoad();
                }
            } catch (Exception e) {
                useCache = false;
                super.lazyLoad();
            }
        }
    }

    /**
     * Rebinding redoes the per-cell cart lookup in convertItemAt, so quantities changed elsewhere
     * appear.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setLoadStateListener(LoadStateListener l) {
        this.loadStateListener = l;
    }

    /**
     * Copies the symbol, rate and decimals, removes every "ID" from the type string, and rebinds
     * all cells; null settings keep the old values but still rebind.
     */
    public void applyCurrencySettings(CurrencySettings settings) {
        if (settings != null) {
            this.currencySymbol = settings.entity.name;
            this.exchangeRate = settings.entity.exchangeRate;
            this.decimals = settings.entity.decimals;
            this.currencyType = settings.entity.type.replace("ID", "");
            this.currencyAhead = ConfigManager.getInstance().showCurrencyAhead(currencyType);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setRecyclerViewStyle() {
        getRecyclerView().setPreloadEnabled(true);
        // Preloading starts half a page before the end: a limit of 50 gives a threshold of 25.
        getRecyclerView().setPreloadThreshold(reqProduct.limit / 2);
        getRecyclerView().setAllowMore(true);
        // A GridLayoutManager is used even for one column, with 2dp spacing between cells.
        GridLayoutManager grid = new GridLayoutManager(fetcher.getContext(), spanCount);
        getRecyclerView().setLayoutManager(grid);
        getRecyclerView().addItemDecoration(new GridSpacingDecoration(DensityUtil.dip2px(getActivity(), 2.0f), spanCount));
        if (loadMoreOnScroll) {
            // When scrolling stops with the last item visible and no load in progress, the footer
            // switches to state 0 for 3 seconds, and the host is sent onLoadEnd(true). The cast to
            // LinearLayoutManager holds because GridLayoutManager extends it; exceptions are
            // swallowed.
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    try {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int totalItemCount = recyclerView.getAdapter().getItemCount();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int visibleItemCount = recyclerView.getChildCount();
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && lastVisibleItem == totalItemCount - 1 && visibleItemCount > 0) {
                            if (loadStateListener != null) {
                                if (getRecyclerView().isLoadingMore()) {
                                    return;
                                }
                                getRecyclerView().setFooterState(0);
                                // The Handler is bound to the looper of the scroll callback's
                                // thread, so the footer reset runs on the UI thread.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getRecyclerView().setFooterState(1);
                                    }
                                }, 3 * 1000);
                                loadStateListener.onLoadEnd(true);
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
        }
    }

    @Override
    public void showEmptyView(String s) {
        // With an adapter, its data is replaced with an empty list; without one, showListData
        // creates it from an empty list. Both paths then show the empty state.
        if (adapter != null) {
            refreshView();
            getRecyclerView().removeAllViews();
            adapter.setNewData(new ArrayList<>());
            getRecyclerView().finishRefresh();
        } else {
            List emptyData = new ArrayList<>();
            showListData(emptyData);
        }
        // A null or empty message falls back to R.string.no_data.
        if (StringUtils.isEmpty(s)) {
            s = getString(R.string.no_data);
        }
        setEmptyTextWithVisibility(s, true);
        setEmptyImage(R.mipmap.empty_box, true);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Runs for every bound cell and fully resets each view it touches, because cells are recycled
     * between products.
     */
    @Override
    protected void convertItemAt(BaseViewHolder2 helper, final Product d, final int position) {
        if (nameFormatter == null) {
            nameFormatter = new LocalizedNames();
        }
        final TextView tvName = (TextView) helper.getView(R.id.tv_name);
        final TextView etCode = (TextView) helper.getView(R.id.tv_product_number);
        tvName.setText(nameFormatter.getProductTitle(d));
        etCode.setText(d.productNumber);
        etCode.setVisibility(showArtNo ? View.VISIBLE : View.GONE);

        // Cart lines are looked up for each bind by store, user and product. With exactly one
        // line, that line is used. With none, an unsaved CartDetail (ID null) is used, which the
        // plus button later fills in. With several, onlyCartDetail keeps its previous value; if
        // that is null, the SKU total is loaded at the end of this method.
        final List<CartDetail> cdList = DaoHelper.getInstance().getCartDetailsByProductId(storeId, userId, d.pid);
        if (!ListUtils.isEmpty(cdList)) {
            if (cdList.size() == 1) {
                d.onlyCartDetail = cdList.get(0);
            }
        } else {
            d.onlyCartDetail = new CartDetail();
        }

        SalePrice sp = new SalePrice();
        // Without tiered pricing, the price comes from createSalePrice at the single cart line's
        // quantity, or 1 when there is no line.
        if (!enableHelixPrice) {
            sp = priceCalculator.createSalePrice(priceCalculator.fromProduct(d), decimals, currencyType, exchangeRate, priceGroupCode, enableHelixPrice, d.onlyCartDetail != null ? d.onlyCartDetail.number : 1);
        }

        if (enableHelixPrice) {              //启用了阶梯价，使用实时计算
            if (priceCalculator == null) {
                priceCalculator = new PriceCalculator();
            }
            // Tiered prices are computed live; without a promotion, the base price is set equal to
            // the sale price, so the strike-through stays hidden.
            sp = priceCalculator.getSalePrice(d, currencyType, exchangeRate);
            if (!sp.hasPromo) {
                sp.basePrice = sp.soPrice;
            }
        }
        final SalePrice finalSp = sp;
        TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
        tvPrice.setText(KFTApplication.getInstance().getTaxPriceStr(taxRate, finalSp.soPrice, decimals, currencySymbol, currencyAhead));

        final TextView tvBasePrice = (TextView) helper.getView(R.id.tv_basePrice);
        // The old price is struck through only when the sale price is lower: sale 8.00 and base
        // 10.00 show 10.00 crossed out.
        if (finalSp.soPrice < finalSp.basePrice) {
            tvBasePrice.setVisibility(View.VISIBLE);
            tvBasePrice.setText(NumericFormat.formatDigitToStr(finalSp.basePrice, decimals) + currencySymbol);
            tvBasePrice.getPaint().setAntiAlias(true);
            tvBasePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            tvBasePrice.setVisibility(View.GONE);
        }

        helper.getView(R.id.iv_new).setVisibility(d.newArrival ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_recommended).setVisibility(d.recommended ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_special).setVisibility(d.specialPrice ? View.VISIBLE : View.GONE);

        // The pack size turns unit counts into packs: stock 240 with 12 per pack shows 20 with one
        // decimal place.
        final SpecInfo si = specHelper.buildSpecInfo(d, saleSpecType);
        final double sn = si.saleSpecNumber;       //每个打包的数量

        TextView tvSpec = (TextView) helper.getView(R.id.tv_spec);
        if (!StringUtils.isEmpty(si.specDesc)) {
            tvSpec.setText(Html.fromHtml("[" + si.specDesc + "]"));
            tvSpec.setVisibility(View.VISIBLE);
        } else {
            tvSpec.setVisibility(View.GONE);
        }

        TextView tvStock = (TextView) helper.getView(R.id.tv_stock);
        if (showStock) {
            double number = d.sumStock;
            tvStock.setVisibility(View.VISIBLE);
            String stockStr = NumericFormat.formatDigitToStr(number / sn, 1);
            // The alarm compares unit stock, not packs; below the threshold the text gets the
            // R.string.remain prefix and turns red.
            if (number < d.stockAlarm) {
                stockStr = getString(R.string.remain) + stockStr;
                tvStock.setTextColor(getResources().getColor(R.color.redColor));
            } else {
                tvStock.setTextColor(getResources().getColor(R.color.kTextGrayColor2));
            }
            tvStock.setText(stockStr + unitName);
        } else {
            tvStock.setVisibility(View.GONE);
        }
        TextView tvSaleNumber = (TextView) helper.getView(R.id.tv_saleNumber);
        // Hidden by default and shown only when the product allows it and the sale number is above
        // zero.
        tvSaleNumber.setVisibility(View.GONE);
        if (d.showSaleNumber) {
            tvSaleNumber.setVisibility(d.saleNumber > 0 ? View.VISIBLE : View.GONE);
            tvSaleNumber.setText(NumericFormat.formatDigitToStr(d.saleNumber / sn, 1) + unitName);
        }
        ImageView imageView = (ImageView) helper.getView(R.id.iv);

        // Only multi-column cells get the fixed height; the single-column layout keeps its own
        // height.
        if (spanCount != 1) {
            imageView.getLayoutParams().height = imageHeight;
        }

        String imageUrl = d.imageUrl;
        String imageThumbUrl = d.imageThumbUrl;
        // When an image object is present, its URLs replace the flat URL fields, and its thumbnail
        // is also written back into the product.
        if (d.image != null) {
            d.imageThumbUrl = d.image.thumbnailStaticUrl;
            imageThumbUrl = d.image.thumbnailStaticUrl;
            imageUrl = d.image.staticUrl;
        }
        if (!StringUtils.isEmpty(imageThumbUrl)) {
            new ImageLoader().displayImageWithPlaceholder(getActivity(), imageView, R.mipmap.placeholder, imageUrl, imageThumbUrl);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
        imageView.setOnClickListener((v) -> onImageClick(position, v));
        final LinearLayout editNumberLayout = (LinearLayout) helper.getView(R.id.btn_edit_number);
        // Starts hidden on each bind; the cart-state block near the end of this method decides
        // final visibility.
        editNumberLayout.setVisibility(View.INVISIBLE);
        final TextView tvNumber = (TextView) editNumberLayout.findViewById(R.id.tv);
        editNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (d.outofStock) {
                    SoundPlayer.playError();
                    return;
                }
                // Products with several colours, one named colour, or sizes (when those features
                // are on) go to the detail page, because the quantity is set per variant there.
                if (enableColor && !ListUtils.isEmpty(d.colors) && (d.colors.size() != 1 || !StringUtils.isEmpty(d.colors.get(0).name))) {
                    openProductPage(position);
                } else if (enableSize && d.hasSizes) {
                    openProductPage(position);
                } else {
                    final CartDetail cd = d.onlyCartDetail;
                    // With several cart lines and no single line, the quantity cannot be edited
                    // here, so the detail page opens.
                    if (cd == null) {
                        openProductPage(position);
                        return;
                    }
                    final CommonDialog commonDialog = new CommonDialog(getActivity(), true);
                    LayoutInflater in = getActivity().getLayoutInflater();
                    View dialogView = in.inflate(R.layout.dialog_edit_sale_number, null);
                    commonDialog.setCustomView(dialogView);
                    commonDialog.setTitleIcon(R.mipmap.dl_edit);
                    commonDialog.setCloseable(false);
                    commonDialog.show();
                    final EditText tvSaleNum = (EditText) dialogView.findViewById(R.id.et_number);
                    final TextView tvSpecNum = (TextView) dialogView.findViewById(R.id.tv_specNumber);
                    final TextView tvNum = (TextView) dialogView.findViewById(R.id.tv_number);
                    TextView tvUnit = (TextView) dialogView.findViewById(R.id.tv_specUnit);
                    tvUnit.setText(unitName);
                    // The dialog works in whole packs: a cart quantity of 30 with 12 per pack
                    // shows 2 packs and 24 units, labelled x[12]. Typing 5 updates the unit total
                    // to 60.
                    int packs = (int) Math.floor(cd.number / sn);
                    tvSaleNum.setSelectAllOnFocus(true);
                    tvSaleNum.setText(NumericFormat.formatDouble(packs));
                    tvNum.setText(NumericFormat.formatDouble(packs * sn));
                    tvSpecNum.setText("x[" + NumericFormat.formatDouble(sn) + "]");
                    tvSaleNum.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String result = tvSaleNum.getText().toString();
                            // An empty field counts as 0 packs.
                            double newNumber = Double.parseDouble(StringUtils.isEmpty(result) ? "0" : result);
                            tvNum.setText(NumericFormat.formatDouble(newNumber * sn));
                        }
                    });
                    // Confirm reads the unit total, not the pack field. Above stock with
                    // over-selling off, a toast is shown and the dialog stays open with the text
                    // selected. Negative totals are clamped to 0 before saving.
                    commonDialog.setPositiveButton(getString(R.string.confirm), (v1) -> {
                        String result = tvNum.getText().toString();
                        double newNumber = Double.parseDouble(StringUtils.isEmpty(result) ? "0" : result);
                        if (newNumber > d.sumStock && !enableOverSale) {
                            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.insufficient_inventory));
                            tvSaleNum.selectAll();
                            return;
                        }
                        if (newNumber < 0) newNumber = 0;
                        cd.number = newNumber;
                        tvNumber.setText(formatPrice(newNumber));
                        // The pack breakdown is rebuilt for the new total before the line is
                        // saved.
                        specHelper.splitIntoPacks(cd, d, saleSpecType);
                        // With tiered pricing, both the line and the product are repriced for the
                        // new quantity.
                        if (enableHelixPrice) {
                            if (priceCalculator == null) {
                                priceCalculator = new PriceCalculator();
                            }
                            SalePrice sp = priceCalculator.createSalePrice(priceCalculator.fromProduct(d), decimals, currencyType, exchangeRate, priceGroupCode, enableHelixPrice, newNumber);
                            cd.soPrice = sp.soPrice;
                            cd.basePrice = sp.basePrice;
                            d.soPrice = sp.soPrice;
                            d.basePrice = sp.basePrice;
                        }
                        // Weights and volumes are copied onto the line so it can be totalled
                        // without the product.
                        cd.unitWeight = d.unitWeight;
                        cd.unitVolume = d.unitVolume;
                        cd.bagWeight = d.bagWeight;
                        cd.bagVolume = d.bagVolume;
                        cd.bigBagWeight = d.bigBagWeight;
                        cd.bigBagVolume = d.bigBagVolume;
                        cd.boxWeight = d.boxWeight;
                        cd.boxVolume = d.boxVolume;
                        cd.OverSale = enableOverSale;
                        DaoHelper.getInstance().saveOrUpdateCartDetail(cd);

                        editNumberLayout.setVisibility(cd.number != 0 ? View.VISIBLE : View.INVISIBLE);
                        UIHelper.hideSystemKeyBoard(tvSaleNum);         //隐藏键盘
                        if (loadStateListener != null) {
                            // True tells the host that the cart changed.
                            loadStateListener.onRefreshState(true);
                        }
                        commonDialog.close();
                    });
                }
            }
        });
        final ImageView plusImage = (ImageView) helper.getView(R.id.iv_plus);
        final ImageView minusImage = (ImageView) helper.getView(R.id.iv_minus);
        plusImage.setVisibility(View.VISIBLE);
        // The plus button adds one pack of sn units. An existing saved line (ID set) is increased
        // directly. The unsaved empty line gets a new CartDetail built from the product and priced
        // for one pack. The same colour and size routing applies, and any exception is swallowed.
        plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (d.outofStock) {
                    SoundPlayer.playError();
                    return;
                }
                try {
                    if (enableColor && !ListUtils.isEmpty(d.colors) && (d.colors.size() != 1 || !StringUtils.isEmpty(d.colors.get(0).name))) {
                        openProductPage(position);
                    } else if (enableSize && d.hasSizes) {
                        openProductPage(position);
                    } else if (d.onlyCartDetail != null && d.onlyCartDetail.ID != null) {
                        // updateCartNumber may refuse the increase for lack of stock; the labels
                        // below re-read cd.number, so they then show the unchanged quantity.
                        updateCartNumber(d, sn, 1, v, true);    //购物车中存在
                        CartDetail cd = d.onlyCartDetail;
                        tvNumber.setText(formatPrice(cd.number));
                        minusImage.setVisibility(cd.number > 0 ? View.VISIBLE : View.GONE);
                        editNumberLayout.setVisibility(cd.number == 0 ? View.INVISIBLE : View.VISIBLE);
                    } else if (d.onlyCartDetail.ID == null) {    //新增并且加1
                        // Colour and size are empty because only products without variants reach
                        // this branch.
                        CartDetail cd = new CartDetail();
                        cd.appUserId = userId;
                        cd.appMallStoreId = storeId;
                        cd.productId = d.pid;
                        cd.color = "";
                        cd.size = "";
                        if (d.image != null) {
                            cd.staticUrl = d.image.staticUrl;
                            cd.thumbnailStaticUrl = d.image.thumbnailStaticUrl;
                        }
                        cd.title1 = d.title1;
                        cd.title2 = d.title2;
                        cd.title3 = d.title3;
                        cd.productNumber = d.productNumber;
                        cd.packingBox = d.packingBox;
                        cd.packingBigBag = d.packingBigBag;
                        cd.packingBag = d.packingBag;
                        cd.sumStock = d.sumStock;
                        cd.secondPrice = d.secondPrice;
                        cd.thirdPrice = d.thirdPrice;
                        cd.boxPrice = d.boxPrice;
                        cd.bigBagPrice = d.bigBagPrice;
                        cd.bagPrice = d.bagPrice;
                        cd.unitPrice = d.unitPrice;
                        cd.promoPrice = d.promoPrice;
                        cd.promoStartDate = d.promoStartDate;
                        cd.promoEndDate = d.promoEndDate;
                        cd.unitWeight = d.unitWeight;
                        cd.unitVolume = d.unitVolume;
                        cd.bagWeight = d.bagWeight;
                        cd.bagVolume = d.bagVolume;
                        cd.bigBagWeight = d.bigBagWeight;
                        cd.bigBagVolume = d.bigBagVolume;
                        cd.boxWeight = d.boxWeight;
                        cd.boxVolume = d.boxVolume;
                        d.onlyCartDetail = cd;
                        if (priceCalculator == null) {
                            priceCalculator = new PriceCalculator();
                        }
                        // The new line is priced at one pack's quantity before the first add.
                        SalePrice sp = priceCalculator.createSalePrice(priceCalculator.fromProduct(d), decimals, currencyType, exchangeRate, priceGroupCode, enableHelixPrice, sn);
                        cd.soPrice = sp.soPrice;
                        cd.basePrice = sp.basePrice;
                        updateCartNumber(d, sn, 1, v, true);
                        tvNumber.setText(formatPrice(cd.number));
                        minusImage.setVisibility(cd.number > 0 ? View.VISIBLE : View.GONE);
                        editNumberLayout.setVisibility(cd.number == 0 ? View.INVISIBLE : View.VISIBLE);
                    } else {
                        openProductPage(position);
                    }
                } catch (Exception e) {
                }
            }
        });

        // The minus button removes one pack from a saved line: 12 units with 12 per pack becomes
        // 0, which hides the minus button and the edit box. Without a saved line, the detail page
        // opens.
        minusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (d.outofStock) {
                    SoundPlayer.playError();
                    return;
                }
                if (d.onlyCartDetail != null && d.onlyCartDetail.ID != null) {
                    updateCartNumber(d, -sn, -1, v, false);
                    CartDetail cd = d.onlyCartDetail;
                    tvNumber.setText(formatPrice(cd.number));
                    minusImage.setVisibility(cd.number > 0 ? View.VISIBLE : View.GONE);
                    editNumberLayout.setVisibility(cd.number == 0 ? View.INVISIBLE : View.VISIBLE);
                } else {
                    openProductPage(position);
                }
            }
        });

        // The single line's quantity decides visibility; with no single line, the total across
        // variants is loaded in the background.
        if (d.onlyCartDetail != null) {
            tvNumber.setText(formatPrice(d.onlyCartDetail.number));
            editNumberLayout.setVisibility(d.onlyCartDetail.number != 0 ? View.VISIBLE : View.INVISIBLE);
            minusImage.setVisibility(d.onlyCartDetail.number != 0 ? View.VISIBLE : View.GONE);
        } else {
            minusImage.setVisibility(View.GONE);
            loadSkuTotal(d, editNumberLayout, tvNumber, minusImage);
        }

        FrameLayout mask = ((FrameLayout) helper.getView(R.id.mask));
        // Only layouts that contain the mask show the out-of-stock overlay, using the image chosen
        // by ConfigManager.
        if (mask != null) {
            mask.setVisibility(d.outofStock ? View.VISIBLE : View.GONE);
            if (d.outofStock) {
                ImageView ivofs = ((ImageView) helper.getView(R.id.iv_outofstock));
                ivofs.setImageResource(ConfigManager.getInstance().getOutofstockResId());
            }
        }

        RecyclerView rvColor = (RecyclerView) helper.getView(R.id.rv_color);
        if (rvColor != null) {
            if (!ListUtils.isEmpty(d.colors)) {
                // A single unnamed colour counts as no colour choice, matching the click routing
                // above, so no colour strip is shown.
                if (d.colors.size() == 1 && StringUtils.isEmpty(d.colors.get(0).name)) {
                    rvColor.setVisibility(View.GONE);
                } else {
                    SmallColorAdapter cAdapter = new SmallColorAdapter(getActivity(), d.colors);
                    rvColor.setVisibility(View.VISIBLE);
                    rvColor.setAdapter(cAdapter);
                }
            } else {
                rvColor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the product's SKU total on an IO thread, stores it on the product, then updates the
     * captured views on the main thread. A non-zero sum shows the quantity, a positive one also
     * shows minus, and an error hides the edit box.
     */
    private void loadSkuTotal(Product d, LinearLayout editNumberLayout, TextView tvNumber, ImageView minusImage) {
        rxManager.add(Observable.just("sumProSku").map(new Func1<String, ProSkuTotal>() {
            @Override
            public ProSkuTotal call(String s) {
                ProSkuTotal pst = DaoHelper.getInstance().getProSkuByProductId(storeId, userId, d.pid);
                d.proSkuTotal = pst;
                return pst;
            }
        }).compose(RxTransformers.ioMain()).subscribe(new ProgressSubscriber<ProSkuTotal>(getActivity()) {
            @Override
            protected void _onError(String e) {
                editNumberLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void _onNext(ProSkuTotal pst, int pos) {
                editNumberLayout.setVisibility(pst.sumNumber != 0 ? View.VISIBLE : View.INVISIBLE);
                minusImage.setVisibility(pst.sumNumber > 0 ? View.VISIBLE : View.GONE);
                if (pst.sumNumber != 0)
                    tvNumber.setText(formatPrice(pst.sumNumber));
            }
        }));
    }

    /**
     * plusNumber is a unit delta (plus or minus one pack of sn), and inCart is the pack delta
     * passed to addNumber. Stock 20 with 12 in the cart and 12 per pack gives 24, which is
     * rejected when over-selling is off: a toast is shown and nothing is saved. Results below zero
     * are clamped to 0.
     */
    private void updateCartNumber(Product d, double plusNumber, int inCart, View v, boolean isPlayAni) {
        CartDetail cd = d.onlyCartDetail;
        double newNumber = cd.number + plusNumber;
        double sumStock = d.sumStock;
        if (newNumber > sumStock && !enableOverSale) {
            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.insufficient_inventory), true);
            return;
        }
        if (newNumber < 0) newNumber = 0;
        // Pack counts are updated before the unit quantity is overwritten.
        specHelper.addNumber(cd, saleSpecType, inCart);
        cd.number = newNumber;
        cd.OverSale = cd.number > sumStock;
        cd.sumStock = sumStock;
        // With tiered pricing, the line and product are repriced for the new quantity, as in the
        // edit dialog.
        if (enableHelixPrice) { //如果阶梯价
            if (priceCalculator == null) {
                priceCalculator = new PriceCalculator();
            }
            SalePrice sp = priceCalculator.createSalePrice(priceCalculator.fromProduct(d), decimals, currencyType, exchangeRate, priceGroupCode, enableHelixPrice, cd.number);
            cd.soPrice = sp.soPrice;
            cd.basePrice = sp.basePrice;
            d.soPrice = sp.soPrice;
            d.basePrice = sp.basePrice;
        }
        cd.unitWeight = d.unitWeight;
        cd.unitVolume = d.unitVolume;
        cd.bagWeight = d.bagWeight;
        cd.bagVolume = d.bagVolume;
        cd.bigBagWeight = d.bigBagWeight;
        cd.bigBagVolume = d.bigBagVolume;
        cd.boxWeight = d.boxWeight;
        cd.boxVolume = d.boxVolume;
        cd.OverSale = enableOverSale;
        DaoHelper.getInstance().saveOrUpdateCartDetail(cd);

        // A positive delta plays the sound for the pack type; a negative one plays the minus beep.
        if (inCart > 0) {
            SoundPlayer.playPlusByUnit(saleSpecType);
        } else {
            SoundPlayer.playSound(BeepType.MINUS);
        }
        if (loadStateListener != null) {
            loadStateListener.onRefreshState(true);
        }

        // Only plus requests the animation. It floats a label with the unit delta, for example 12,
        // from the tapped view's window position, and it requires the host activity to be a
        // StoreProductsActivity.
        if (isPlayAni) {
            // 获取目标view的位置坐标
            int[] loc = new int[2];
            v.getLocationInWindow(loc);
            LayoutInflater in = getActivity().getLayoutInflater();
            View _v = in.inflate(R.layout.layout_number, null);
            TextView _tv = (TextView) _v.findViewById(R.id.tv);
            _tv.setText(NumericFormat.formatDouble(plusNumber));
            ((StoreProductsActivity) getActivity()).animateToCart(_v, loc);
        }
    }

    /**
     * Every caller passes cart quantities, formatted with NumericFormat.formatDouble.
     */
    private String formatPrice(double number) {
        return NumericFormat.formatDouble(number);
    }

    private void onImageClick(int position, View v) {
        openProductPage(position);
    }

    /**
     * Publishes the whole adapter list and the tapped position to KFTApplication for the swipe
     * detail screen, caches the product, then opens the screen with request code 1.
     */
    private void openProductPage(int position) {   //调用详情
        Product d = adapter.getItem(position);
        Bundle b = new Bundle();
        b.putLong("productId", d.pid);
        b.putInt("selectPosition", position);
        KFTApplication.getInstance().mallProducts = adapter.getData();
        KFTApplication.getInstance().productClickPosition = position;  //商品详情用
        StoreDatabase.getInstance().saveProduct(d, storeId);
        UIHelper.jumpActivityWithBundleForResult(getActivity(), SwipeProductsActivity.class, b, 1);
    }

    /**
     * Must be called before setRecyclerViewStyle runs, because the listener is added only there.
     */
    public void setLoadMoreOnScroll(boolean loadMoreOnScroll) {
        this.loadMoreOnScroll = loadMoreOnScroll;
    }

    /**
     * With a list view, it clears the empty text and no-more flag, empties the adapter and calls
     * setRefreshingMoveDelta(true); without one, it falls back to onRefresh, which does nothing
     * while the fetcher is null.
     */
    public void reloadData() {
        setEmptyText("");
        XRecyclerView r = getRecyclerView();
        if (r != null) {
            r.setNoMore(false);
            if (adapter != null) {
                adapter.setNewData(new ArrayList<Product>());
            }
            r.setRefreshingMoveDelta(true);
        } else {
            onRefresh();
        }
    }

    /**
     * Only stored; the next getObservable sends categoryId -2 while the word is non-empty.
     */
    public void setSearchWord(String searchWord) {
        reqProduct.searchWord = searchWord;
    }

    /**
     * The stored height is applied to multi-column cells on their next bind.
     */
    public void setImageHeight(int spanCount, int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Restarts paging at page 0 for the category's sid, then clears and reloads the list.
     */
    public void filterByCategory(Category category) {
        pageIndex = 0;
        reqProduct.categoryId = category.sid;
        clearData();
        reloadData();
    }
}
