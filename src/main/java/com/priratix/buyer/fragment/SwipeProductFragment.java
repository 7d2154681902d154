/*
 * Shows one product as a swipeable page: an image and video pager, title, packing spec, stock,
 * price, and quantity steppers for each pack level, all writing cart rows to the local store. The
 * product either comes straight through newInstance and is bound at once in initView, or is
 * fetched by the presenter once the page is both created and visible. showProductResult binds
 * title, packing, price, images and color or size choices in that order. Each color or size change
 * ends in refreshCart, which looks up the cart row for the current store, user, product, color
 * name and size name, then rebuilds the pack list and asks the presenter for a cart summary that
 * comes back through showSummary.
 */
package com.priratix.buyer.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.bean.ImageInfo;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.utils.DensityUtils;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.core.BaseFragmentAdapter;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.ptutu.global.KFTApplication;
import com.lzy.imagepicker.bean.ImageItem;
import com.priratix.bean.PriceInfo;
import com.priratix.buyer.activity.video.VideoActivity;
import com.priratix.buyer.bean.PackInfo;
import com.priratix.buyer.bean.PackingInfo;
import com.priratix.buyer.bean.PriceOption;
import com.priratix.buyer.bean.SKUColor;
import com.priratix.buyer.bean.SKUSize;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.CartHelper;
import com.priratix.buyer.helper.PackHelper;
import com.priratix.buyer.helper.PriceHelper;
import com.priratix.buyer.helper.SoundHelper;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.buyer.presenter.FSwipeProductPresenter;
import com.priratix.db.litepal.EProduct;
import com.priratix.global.AppConst;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.common.callback.Callback;
import app.model.enums.CurrencyType;
import app.model.enums.PackageUnit;
import app.picker.ImagePickerLauncher;
import ui.adapter.ColorAdapter;
import ui.adapter.SizeAdapter;
import app.cart.callback.CartDetailCallback;
import app.order.view.CartSummaryView;
import app.dialog.ui.MessageDialog;
import app.cart.unit.SearchActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品 图片 项目
 */
public class SwipeProductFragment extends BaseFragment<FSwipeProductPresenter> implements CartSummaryView {
    /**
     * The views from here down to sizeRecycler are looked up by id in initView rather than
     * injected, so every method that touches them depends on initView having run first.
     */
    TextView saleNumberText;
    TextView productNumberText;
    TextView specText;
    TextView priceText;
    TextView basePriceText;
    TextView stockText;
    TextView descText;
    TextView numberText;
    LinearLayout editNumberLayout;
    FrameLayout maskFrame;
    ImageView outOfStockImage;
    EditText memoEdit;
    ImageView checkImage;
    ImageView closeImage;
    LinearLayout bottomBar;
    TextView unitPriceText;
    TextView quantityText;
    TextView stockTipText;
    TextView totalPriceText;
    TextView colorLabel;
    TextView sizeLabel;
    RecyclerView colorRecycler;
    RecyclerView sizeRecycler;
    /**
     * Only the title, image pager, page counter and pack list are injected by the view-binding
     * annotations.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.vp_image)
    ViewPager vp_image;

    @BindView(R.id.vp_page)
    TextView vp_page;
    /**
     * 显示货号，默认要显示
     */
    private boolean showProductNumber = true;

    /**
     * Captured in initView and used as the context for toasts, adapters, the cart helper and
     * starting the preview and video screens.
     */
    private FragmentActivity activity;
    private EProduct product;
    /**
     * The selected color's name, together with the selected size's name, is part of the key
     * refreshCart and clickEvent use to find the cart row. refreshCart swaps a null selection for
     * one with an empty name, so the lookup always has a name.
     */
    private SKUColor selectedColor;
    /**
     * 颜色适配器
     */
    private ColorAdapter colorAdapter;
    private SKUSize selectedSize;
    /**
     * Filled from the product in bindColorsAndSizes and searched by updateColorImageForSize when a
     * size is picked.
     */
    private List<SKUSize> sizes;
    /**
     * Set by bindPrice. refreshCart reads its fixedHelixPrice flag to zero the per-pack prices,
     * and addToCart receives it with each pack change.
     */
    private PriceInfo priceInfo;
    /**
     * The cart row for the current product, color and size. It stays null until the first
     * refreshCart, which is how clickEvent tells that the page has not been bound yet.
     */
    private CartDetail cartDetail;
    /**
     * Created lazily by confirmSaleNumber or addPackToCart, whichever runs first, and then shared
     * by both.
     */
    private CartHelper cartHelper;

    private long storeId;
    private long userId;
    /**
     * Replaced by product.sid in initView when a product was passed to newInstance, or restored from
     * the arguments after recreation; otherwise this value is what loadProduct asks the presenter for.
     */
    private long productId = 7009L;
    /**
     * Read from config in initView. When true, a quantity above totalStock is accepted with at
     * most a warning. The same flag also drives the size adapter's enabled state and the color
     * adapter's show-all-stock option.
     */
    private boolean overSale;
    private boolean showStock = true;//显示库存，后台可以设置这项

    /**
     * 库存
     */

    private double colorStock;
    /**
     * 是否开启颜色与尺寸选项
     */
    private boolean enableColor = true;
    private boolean enableSize = true;

    /* =========PackInfo===========================================*/
    @BindView(R.id.rv_pack)
    RecyclerView rv_pack;

    private double packing;//单位数量 = 规格数量 * 单位数量
    /**
     * confirmSaleNumber compares the entered total against this. bindPacking sets it from the
     * product, and setTotalStock overwrites it whenever a color or size is picked.
     */
    private double totalStock;//总库存

    /**
     * Created in bindPacking, so confirmSaleNumber relies on a product having been bound before
     * the edit dialog is confirmed.
     */
    private PackHelper packHelper;
    /**
     * Default spec type from config. It is used both to work out packing and to split a total into
     * spec numbers in confirmSaleNumber.
     */
    private int specType;
    /**
     * Unit name appended to the stock and sales figures and shown in the edit dialog.
     */
    private String defaultSpecName;

    /**
     * Config flags choosing which pack levels appear and whether tiered pricing is on.
     * confirmSaleNumber also writes totalNumber into this shared object before repricing.
     */
    private PriceOption priceOption;

    private PriceHelper priceHelper;
    /**
     * True when bindPrice found a promotion or a buyer price. While it is set, the pack list hides
     * the per-pack prices.
     */
    private boolean fixedPrice;
    /**
     * Sale currency from config. initView sets its ahead flag, which decides whether the currency
     * name goes before or after a price.
     */
    private CurrencyInfo currency;

    /**
     * Saves the memo when the keyboard action fires, on every text change, and when the check icon
     * is tapped. The close icon clears the memo. Each of these paths ends in saveMemo.
     */
    private void bindListeners() {
        memoEdit.setOnEditorActionListener(new SearchActionListener() {
            @Override
            protected void onSearch(String search) {
                saveMemo();
            }
        });
        memoEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                checkImage.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.VISIBLE);
                saveMemo();
            }
        });
        checkImage.setOnClickListener(this::onCheckClick);
        closeImage.setOnClickListener(this::onCloseClick);
    }

    /**
     * Opens a dialog that edits the quantity in whole packs of the default spec while showing the
     * matching total in units. The caller must have set cartDetail, because its number seeds the
     * dialog. Confirming hands the total label, not the pack field, to confirmSaleNumber.
     */
    private void showEditNumberDialog() {
        MessageDialog dialog = new MessageDialog(this.getActivity(), true);
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_sale_number, null);
        dialog.setCustomView(view);
        dialog.setIconResource(R.mipmap.dl_edit);
        dialog.setDismissOnClick(false);
        dialog.show();

        EditText numberEdit = view.findViewById(R.id.et_number);
        TextView specNumberText = view.findViewById(R.id.tv_specNumber);
        TextView totalText = view.findViewById(R.id.tv_number);
        TextView specText = view.findViewById(R.id.tv_specUnit);

        specText.setText(defaultSpecName);

        //数量
        int num = (int) Math.floor(cartDetail.number / packing);
        numberEdit.setSelectAllOnFocus(true);
        numberEdit.setText(NumericFormat.formatDouble(num));
        totalText.setText(NumericFormat.formatDouble(num * packing));
        specNumberText.setText("x[" + NumericFormat.formatDouble(packing) + "]");

        // Keeps the total label at packs times packing as the user types. For example, typing 3
        // with packing 12 shows 36.
        numberEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                double number = NumericFormat.getValue(numberEdit.getText().toString());
                totalText.setText(NumericFormat.formatDouble(number * packing));
            }
        });
        // The confirm action sits on the dialog's negative button, and it receives the total label
        // so the unit count is what gets validated and saved.
        dialog.setNegativeButton(getString(R.string.confirm), (view2) ->
                confirmSaleNumber(totalText, numberEdit, dialog, view2));
        // The cursor moves to the end, and the field takes focus so the keyboard opens on the
        // pre-filled, select-all value.
        numberEdit.setSelection(numberEdit.length());
        numberEdit.requestFocus();
    }


    //region MemoEdit

    private void onCheckClick(View view) {
        saveMemo();
    }

    /**
     * Clearing the text also goes through the text watcher once listeners are attached, so an
     * empty memo is written for a stored row.
     */
    private void onCloseClick(View view) {
        memoEdit.setText("");
        saveMemo();
    }
    //endregion

    //region SalesNumber

    private void confirmSaleNumber(TextView totalText, EditText numberEdit, MessageDialog
            dialog, View view) {
        double number = NumericFormat.getValue(totalText.getText().toString());
        if (number > totalStock) {
            if (!overSale) {
                ToastUtil.getInstance().showToast(activity, getString(R.string.insufficient_inventory));
                numberEdit.selectAll();
                return;
            } else {
                if (AppConst.showOutOfStock) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.out_of_stock));
                }
            }
        }

        //单价阶梯限价,需要重算单价
        if (priceOption.enableHelixPrice) {
            priceOption.totalNumber = number;
            PriceHelper helper = new PriceHelper();
            PriceInfo priceInfo = helper.getPriceInfo(cartDetail, priceOption);
            cartDetail.soPrice = priceInfo.soPrice;
            cartDetail.basePrice = priceInfo.basePrice;
        }
        cartDetail.number = number;
        //设置规格,使数量和规格的数量保持一致
        cartDetail = packHelper.distSpNumber(cartDetail, product, specType, priceOption);

        //保存cart
        BuyerDaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail.serv, cartDetail);
        if (cartHelper == null) {
            cartHelper = new CartHelper();
        }
        // Resets the cart helper after the stored row changes, the same step addPackToCart's
        // callback takes after its own change.
        cartHelper.resetCart();

        editNumberLayout.setVisibility(cartDetail.number != 0 ? View.VISIBLE : View.INVISIBLE);
        numberText.setText(NumericFormat.formatDouble(cartDetail.number));

        // The keyboard is hidden from the number field before the dialog is dismissed.
        UIHelper.hideSystemKeyBoard(numberEdit);
        refreshCart();//data should be first changed
        dialog.hideKeyboardAndDismiss();
    }
    //endregion

    private void onSizeSelected(int position, SKUSize size) {
        setTotalStock(size.stock);
        selectedSize = size;
        updateColorImageForSize(sizes, size);
        refreshCart();
    }

    /**
     * The limit and colorStock both become this color's stock. If the color has sizes, bindSizes
     * selects the first one and refreshes the cart. Otherwise the cart is refreshed directly for
     * the color alone.
     */
    private void onColorSelected(int position, SKUColor color) {
        setTotalStock(color.stock);
        selectedColor = color;
        colorStock = color.stock;
        if (enableSize && !ListUtils.isEmpty(color.sizes)) {
            bindSizes(color.sizes, false);
        } else {
            refreshCart();
        }
    }

    /**
     * When a product is already held, refreshCart runs before the load starts, so it works with
     * whatever product, color and size the fragment already holds.
     */
    private void loadProduct() {
        if (product != null) {
            refreshCart();
        }
        // Loading uses productId alone, so initView must already have set it from the product or
        // from the arguments.
        mPresenter.load(this.getActivity(), productId);
    }

    /**
     * The product is kept on the instance rather than in arguments, so it is not kept when the
     * system rebuilds the fragment; only its id is kept in the arguments. Color and size options
     * default to off here, while the field defaults are true.
     */
    public static SwipeProductFragment newInstance(Context context, EProduct product) {

        SwipeProductFragment fragment = new SwipeProductFragment();
        fragment.product = product;
        if (product != null) {
            Bundle args = new Bundle();
            args.putLong("productId", product.sid);
            fragment.setArguments(args);
        }
        // Both flags are set before any view exists, so initView and showProductResult already see
        // the saved settings.
        SharePreferenceUtils sp = SPManager.getInstance().getSaleGlobal();
        fragment.enableColor = sp.getBoolean("enableColor", false);
        fragment.enableSize = sp.getBoolean("enableSize", false);
        return fragment;
    }

    /**
     * Loading starts only when both flags are true, so it happens on whichever of
     * onActivityCreated or setUserVisibleHint comes last. It runs again each time the page becomes
     * visible after that.
     */
    protected boolean visibleToUser;
    protected boolean created;

    /**
     * Run when the cart icon is tapped. If no callback is set, the tap does nothing.
     */
    private Callback cartCallback;
    /**
     * Replaced with a new adapter each time setupImages runs.
     */
    private BaseFragmentAdapter pagerAdapter;


    private void tryLoad() {
        if (visibleToUser && created) {
            loadProduct();
        }
    }

    /**
     * 根据尺寸,切换对应颜色的图片
     */
    private void updateColorImageForSize(List<SKUSize> sizeList, SKUSize size) {
        if (!ListUtils.isEmpty(sizeList)) {
            for (SKUSize sizeItem : sizeList) {
                if (sizeItem.name.equalsIgnoreCase(size.name)) {
                    if (colorAdapter != null) {
                        int index = colorAdapter.getSelectedPosition();
                        colorAdapter.getColors().get(index).image = sizeItem.colors.get(0).image;
                        colorAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }


    /**
     * Hides the check and close icons, then writes the memo only for a row that already has a
     * positive ID. A memo typed before anything is in the cart is therefore not stored.
     */
    private void saveMemo() {
        checkImage.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        if (cartDetail != null && cartDetail.ID != null && cartDetail.ID > 0) {
            cartDetail.productId = productId;
            cartDetail.memo = memoEdit.getText().toString();
            BuyerDaoHelper.getInstance().saveOrUpdateCartDetail(cartDetail.serv, cartDetail);
        }
    }

    //region data view

    private void setupImages(List<ImageInfo> images) {
        if (ListUtils.isEmpty(images)) {
            images = new ArrayList<>();
            ImageInfo image = new ImageInfo();
            images.add(image);
        }

        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            ImagePreviewFragment imageFragment = ImagePreviewFragment.newInstance(images.get(i), i);
            // A separate local is needed because images may be reassigned above, and the inner
            // class can only capture a variable that never changes.
            List<ImageInfo> finalImages = images;
            imageFragment.setOnImageClickListener(new ImagePreviewFragment.OnImageClickListener() {
                @Override
                public void onImageClick(int position) {
                    if (finalImages.get(position).url.endsWith(".mp4")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", product.productNumber);
                        bundle.putSerializable("image", (Serializable) finalImages.get(position));
                        UIHelper.jumpActivityWithBundle(activity, VideoActivity.class, bundle);
                    } else {
                        ArrayList<ImageItem> imageList = new ArrayList<>();
                        for (int j = 0; j < finalImages.size(); j++) {
                            ImageInfo image = finalImages.get(j);

                            ImageItem imageItem = new ImageItem();
                            // An item is added even without an address, so each preview index
                            // still lines up with its pager position.
                            if (!StringUtils.isEmpty(image.url))
                                imageItem.path = image.url;
                            imageList.add(imageItem);
                        }
                        new ImagePickerLauncher().openImagePreview(activity, "", imageList, position);

                    }
                }
            });
            fragments.add(imageFragment);
        }

        // The old pager contents are cleared through the presenter before the new adapter is set
        // on the same pager and child fragment manager.
        mPresenter.clearViewPagerAdapter(vp_image, this.getChildFragmentManager());

        pagerAdapter = new BaseFragmentAdapter(this.getChildFragmentManager(), fragments);

        vp_image.setAdapter(pagerAdapter);
        vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updatePageIndicator(pagerAdapter.getCount(), i);
            }
        });

        // The counter starts at the first page, because the page listener only fires when the page
        // changes.
        updatePageIndicator(pagerAdapter.getCount(), 0);
    }

    /**
     * The first size is marked selected, matching bindSizes, which sets selectedSize to the first
     * entry before calling this.
     */
    private void setupSizeList(List<SKUSize> sizes) {
        sizeRecycler.setVisibility(View.VISIBLE);
        SizeAdapter sizeAdapter = new SizeAdapter(activity, sizes);
        sizeAdapter.setEnabled(overSale);
        sizeAdapter.setSelectedPosition(0);
        sizeRecycler.setAdapter(sizeAdapter);
        sizeAdapter.setListener(this::onSizeSelected);
    }

    /**
     * The counter is hidden for a single page. Otherwise it shows the one-based page over the
     * total, so the second of three pages reads 2/3.
     */
    private void updatePageIndicator(int totalCount, int pageNow) {
        vp_page.setVisibility(totalCount > 1 ? View.VISIBLE : View.GONE);
        vp_page.setText(String.format("%d/" + totalCount, pageNow + 1));
    }

    /**
     * The title and description come from TitleHelper. The product number shows only while
     * showProductNumber is true, and the description view stays hidden when the text is empty.
     */
    private void bindTitle(EProduct eProduct) {

        TitleHelper titleHelper = new TitleHelper(activity);

        tv_title.setText(titleHelper.getTitleWithSys(eProduct));
        productNumberText.setText(eProduct.productNumber);
        productNumberText.setVisibility(showProductNumber ? View.VISIBLE : View.GONE);

        String description = titleHelper.getDescWithSys(this.product);
        descText.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(description)) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(description);
        }
    }

    /**
     * Sets the pager height to the screen width so images show square. A video comes first,
     * followed by the first source present: the image list, the stored JSON list, then a single
     * image address.
     */
    private void bindImages(EProduct eProduct) {
        int width = DensityUtils.getScreenWidth(this.getActivity());
        vp_image.getLayoutParams().height = width;

        List<ImageInfo> images = new ArrayList<>();//isn't null
        //增加视频图片,存在则放在首位
        if (this.product.video != null) {
            images.add(eProduct.video);
        }

        if (!ListUtils.isEmpty(eProduct.images)) {
            images.addAll(eProduct.images);
        } else if (!StringUtils.isEmpty(eProduct.imagesJson)) {
            List<ImageInfo> imageList = Json2Bean.getList(eProduct.imagesJson, ImageInfo.class);
            images.addAll(imageList);
        } else if (!StringUtils.isEmpty(eProduct.imageUrl)) {
            ImageInfo image = new ImageInfo();
            // A lone image address serves as both the full image and its thumbnail.
            image.url = image.thumbnail = this.product.imageUrl;
            images.add(image);
        }

        setupImages(images);
    }

    /**
     * 最小包装
     */
    private void bindPacking(EProduct eProduct) {
        if (packHelper == null) {
            packHelper = new PackHelper();
        }
        // packing is the number of units in one default spec. Stock and sales are shown divided by
        // it: 120 units with packing 12 show 10 plus the spec name.
        PackingInfo packingInfo = packHelper.getPackingInfo(eProduct, specType, priceOption);
        packing = packingInfo.packing;

        String spec = packingInfo.desc;
        if (!StringUtils.isEmpty(spec)) {
            specText.setVisibility(View.VISIBLE);
            specText.setText(Html.fromHtml("[" + spec + "]"));
        } else {
            specText.setVisibility(View.GONE);
        }

        //库存 with unit
        stockText.setVisibility(View.GONE);

        // The plain unit count is set first. When showStock is on it is replaced by the spec-unit
        // text; when it is off the view stays hidden.
        stockText.setText(NumericFormat.formatDouble(eProduct.totalStock));
        this.totalStock = eProduct.totalStock;

        if (showStock) {
            stockText.setVisibility(View.VISIBLE);
            String stock = NumericFormat.formatDigitToStr(eProduct.totalStock / packing, 1);
            // Below the alarm level, the text gets the remain prefix and turns red. For example,
            // stock 30, alarm 50 and packing 12 show the remain prefix, 2.5 and the spec name.
            if (eProduct.totalStock < eProduct.stockAlarm) {
                stock = getString(R.string.remain) + stock;
                stockText.setTextColor(getResources().getColor(R.color.redColor));
            } else {
                stockText.setTextColor(getResources().getColor(R.color.kTextGrayColor2));
            }
            stockText.setText(stock + defaultSpecName);
        }

        //销售数量,默认隐藏  with unit
        saleNumberText.setVisibility(View.GONE);
        // Sales are shown only when the product allows it and its total is above zero.
        if (eProduct.showSaleNumber && eProduct.totalSaleNumber > 0) {
            saleNumberText.setVisibility(View.VISIBLE);

            String saleNumber = NumericFormat.formatDigitToStr(this.product.totalSaleNumber / packing, 1);
            saleNumberText.setText(saleNumber + defaultSpecName);
        }

    }

    /**
     * A null color or size becomes an empty-named one, and the matching stored row is then loaded,
     * or a new row is made with the first image's thumbnail. Setting the memo goes through the
     * text watcher once listeners are attached. The pack list is built from box down to unit. Each
     * level appears only when enabled with a positive packing, except the unit level, which always
     * has packing 1. Needs product and priceOption to be set.
     */
    private void refreshCart() {
        if (this.selectedColor == null) {
            selectedColor = new SKUColor();
            selectedColor.name = "";
        }

        if (this.selectedSize == null) {
            selectedSize = new SKUSize();
            selectedSize.name = "";
        }
        cartDetail = BuyerDaoHelper.getInstance().getCartDetail(storeId, userId, productId, selectedColor.name, selectedSize.name);
        if (cartDetail == null) {
            cartDetail = new CartDetail();
            if (product != null && !ListUtils.isEmpty(product.images)) {
                cartDetail.thumbnailStaticUrl = product.images.get(0).thumbnail;
            }
        }
        memoEdit.setText(cartDetail.memo);
        //region 加入购物车相关属性

        bindCartDetail(cartDetail);
        // endregion

        SharePreferenceUtils sp = SPManager.getInstance().getSaleGlobal();
        List<PackInfo> dataList = new ArrayList<>();

        // Until bindPrice has set priceInfo this is false, so each pack level keeps its own
        // product price.
        boolean fixedHelixPrice = priceInfo != null ? priceInfo.fixedHelixPrice : false;

        // For example, a box packing of 24 and a stored box number of 2 give a row labelled with
        // the saved box unit name, or Box, then [x24] and a count of 2.
        if (priceOption.enableBox && product.packingBox > 0) {
            dataList.add(new PackInfo(PackageUnit.Box.getIndex(), sp.getString("BoxUnit", "Box"), product.packingBox, cartDetail.boxNumber,
                    fixedHelixPrice ? 0 : product.price4));
        }
        if (priceOption.enableBigBag && product.packingBigBag > 0) {
            dataList.add(new PackInfo(PackageUnit.BigBag.getIndex(), sp.getString("BigBagUnit", "Big Bag"), product.packingBigBag, cartDetail.bigBagNumber,
                    fixedHelixPrice ? 0 : product.price3));
        }
        if (priceOption.enableBag && product.packingBag > 0) {
            dataList.add(new PackInfo(PackageUnit.Bag.getIndex(), sp.getString("BagUnit", "Bag"), product.packingBag, cartDetail.bagNumber,
                    fixedHelixPrice ? 0 : product.price2));
        }
        if (priceOption.enableUnit) {
            dataList.add(new PackInfo(PackageUnit.Unit.getIndex(), sp.getString("UnitUnit", "Unit"), 1, cartDetail.unitNumber,
                    !fixedHelixPrice ? product.price1 : 0));
        }

        rv_pack.addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.lineColor)));
        // Each row shows the box weight and volume, the spec name with its packing, an optional
        // price, the current pack count, and minus and plus buttons.
        ItemListAdapter<PackInfo> adapter = new ItemListAdapter<PackInfo>(R.layout.ptt_item_pack, dataList) {
            @Override
            protected void onBindViewHolder(ItemViewHolder holder, PackInfo info, int order) {

                setWeightVolume((TextView) holder.getView(R.id.tv_weight_volume), product.boxVolume, product.boxWeight);
                //  规格 x 包装数量
                String specInfo = info.specName + String.format("[x%s]", NumericFormat.formatDouble(info.packing));
                holder.setText2(R.id.tv_spec, specInfo);

                TextView priceText = (TextView) holder.getView(R.id.tv_price);
                double PRICE_MIN = 0;
                // A per-pack price shows only under tiered pricing, when no promotion or buyer
                // price is fixed, and when that price is above zero.
                if (priceOption.enableHelixPrice && !fixedPrice && info.price > PRICE_MIN) {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setText(KFTApplication.getInstance().toPriceStr(info.price, currency));
                } else {
                    priceText.setVisibility(View.GONE);
                }

                TextView numberTxt = (TextView) holder.getView(R.id.tv_number);
                numberTxt.setText(NumericFormat.formatDouble(info.number));

                ImageView reduceImg = (ImageView) holder.getView(R.id.iv_minus);
                reduceImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        double number = NumericFormat.getValue(numberTxt.getText().toString());
                        // Nothing happens at zero, so the minus button never takes the shown count
                        // below zero.
                        if (number == 0) {
                            return;
                        }
                        addPackToCart(info, -1, numberTxt);

                    }
                });
                ImageView addImg = (ImageView) holder.getView(R.id.iv_plus);
                addImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPackToCart(info, 1, numberTxt);
                    }
                });

            }

            // number is the change in packs, and sum is the same change in units. Minus on a bag
            // of 6 passes -1 and -6. When the cart helper reports the new row, the shown count
            // moves by the same change, a sound plays, and the cart resets. bindCartDetail then
            // requests a fresh summary.
            private void addPackToCart(PackInfo info, double number, TextView numberTxt) {
                if (cartHelper == null) {
                    cartHelper = new CartHelper();
                }
                //填写数量,数量变化,单位仍是小单位
                double sum = number * info.packing;//加入购物车数量

                cartHelper.addToCart(SwipeProductFragment.this.activity, ConfigManager.getInstance().serv(), cartDetail, product,
                        info.specType, number, sum, colorStock, selectedColor, selectedSize.name, priceInfo, priceOption, new CartDetailCallback() {
                            @Override
                            public void onCartDetailChanged(CartDetail cartDetailNew, double cartCount) {
                                cartDetail = cartDetailNew;
                                // The count is adjusted locally by the change rather than read
                                // back from the returned row.
                                double number1 = NumericFormat.getValue(numberTxt.getText().toString()) + number;
                                numberTxt.setText(NumericFormat.formatDouble(number1));
                                SoundHelper.playSuccessSound();
                                cartHelper.resetCart();
                                //购物车总数,更新price界面
                                bindCartDetail(cartDetailNew);
                                editNumberLayout.setVisibility(cartDetailNew.number != 0 ? View.VISIBLE : View.INVISIBLE);
                                numberText.setText(NumericFormat.formatDouble(cartDetailNew.number));
                            }
                        });
            }

            // Builds volume in m³, then weight in kg, skipping any that are zero or below. The
            // view is hidden when neither is positive.
            private void setWeightVolume(TextView weightVolumeText, double boxVolume, double boxWeight) {
                String sizeWeight = "";
                if (boxVolume > 0) {
                    sizeWeight = NumericFormat.formatDouble(boxVolume) + "" + "m³ ";
                }
                if (boxWeight > 0) {
                    sizeWeight += NumericFormat.formatDouble(boxWeight) + "kg";
                }

                weightVolumeText.setText(sizeWeight);
                weightVolumeText.setVisibility(StringUtils.isEmpty(sizeWeight) ? View.GONE : View.VISIBLE);
            }
        };
        rv_pack.setAdapter(adapter);
    }

    /**
     * This returns early only when no product is held, so prices are worked out again on every
     * bind.
     */
    private void bindPrice() {

        if (product == null) {
            return;
        }
        if (priceHelper == null) {
            priceHelper = new PriceHelper();
        }
        // Under tiered pricing, the lowest price is shown. When a promotion or buyer price exists,
        // that price is shown, struck through against the base price if it is lower. Otherwise the
        // text is a range, such as 10~15 when the highest price is above the lowest, with the
        // currency name placed before or after it according to currency.ahead.
        if (priceOption.enableHelixPrice) {
            priceInfo = priceHelper.getMinPrice(product, priceOption);
            boolean hasPrice = priceInfo.hasPromo || priceInfo.buyerPrice > 0;
            this.fixedPrice = hasPrice;
            if (hasPrice) {
                if (priceInfo.soPrice < priceInfo.basePrice) {
                    basePriceText.setVisibility(View.VISIBLE);
                    basePriceText.setText(NumericFormat.formatDigitToStr(priceInfo.basePrice, currency.decimals) + currency.name);
                    basePriceText.getPaint().setAntiAlias(true);
                    basePriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    basePriceText.setVisibility(View.GONE);
                }
                priceText.setText(KFTApplication.getInstance().toPriceStr(priceInfo.soPrice, currency));
            } else {
                double price_max = priceHelper.getMaxPrice(product, CurrencyType.BaseCurrency.getLabel(), priceOption, 0);
                String pricestr = NumericFormat.formatDigitToStr(priceInfo.soPrice, currency.decimals);

                if (price_max > priceInfo.soPrice) {
                    pricestr = pricestr + "~" + NumericFormat.formatDigitToStr(price_max, currency.decimals);
                }

                if (currency.ahead) {
                    pricestr = currency.name + pricestr;
                } else {
                    pricestr = pricestr + currency.name;
                }
                priceText.setText(pricestr);
            }
        } else {
            // Without tiered pricing, the single platform price is shown, and the base price is
            // struck through beside it when it is higher.
            priceInfo = priceHelper.getPriceInfo(product, priceOption);
            // 平台价格
            priceText.setText(KFTApplication.getInstance().toPriceStr(priceInfo.soPrice, currency));

            if (priceInfo.soPrice < priceInfo.basePrice) {
                basePriceText.setVisibility(View.VISIBLE);
                basePriceText.setText(KFTApplication.getInstance().toPriceStr(priceInfo.basePrice, currency));
                basePriceText.getPaint().setAntiAlias(true);
                basePriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                basePriceText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the quantity limit and replaces the stock text with the plain unit count, without the
     * spec-unit text or alarm coloring from bindPacking.
     */
    private void setTotalStock(double totalStock) {
        this.totalStock = totalStock;
        stockText.setText(NumericFormat.formatDouble(totalStock));
    }

    /**
     * 绑定颜色与尺寸,当该尺寸列表数据为空,则不显示
     */
    private void bindSizes(List<SKUSize> sizes, boolean needRefreshCart) {
        // When sizes are enabled and present, the first size is selected and the cart refreshed
        // before the list is built. colorStock takes that size's stock only when needRefreshCart
        // is true, which is the case for sizes taken straight from the product. An empty list
        // selects an empty-named size so the row is keyed on an empty size. When sizes are
        // disabled, both views are hidden and the selection is left alone.
        if (enableSize) {
            if (!ListUtils.isEmpty(sizes)) {
                sizeLabel.setVisibility(View.VISIBLE);
                sizeRecycler.setVisibility(View.VISIBLE);
                selectedSize = sizes.get(0);
                if (needRefreshCart) {
                    colorStock = selectedSize.stock;
                }
                refreshCart();

                setupSizeList(sizes);
            } else {
                sizeLabel.setVisibility(View.GONE);
                selectedSize = new SKUSize();
                selectedSize.name = "";
                refreshCart();
            }
        } else {
            sizeLabel.setVisibility(View.GONE);
            sizeRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * A single color with an empty name counts as no colors. Sizes whose first name is empty
     * skip the size list and only refresh the cart.
     */
    private void bindColorsAndSizes() {
        // Resets both selections to new blank objects, so choices from any earlier bind are
        // dropped.
        selectedColor = new SKUColor();
        selectedSize = new SKUSize();
        colorLabel.setVisibility(View.GONE);


        sizes = product.sizes;
        List<SKUColor> colors = product.colors;

        // Colors take priority. The first color is selected, its stock becomes colorStock, the
        // first product image is the default thumbnail, and that color's own sizes are bound.
        // Product-level sizes are used only when colors are off or empty.
        if (enableColor && !ListUtils.isEmpty(colors)) {
            if (product.colors.size() == 1 && StringUtils.isEmpty(product.colors.get(0).name)) {
                refreshCart();
            } else {
                colorLabel.setVisibility(View.VISIBLE);
                colorRecycler.setVisibility(View.VISIBLE);
                selectedColor = product.colors.get(0);
                colorStock = selectedColor.stock;
                colorAdapter = new ColorAdapter(activity, this.product.colors);
                if (!ListUtils.isEmpty(product.images)) {
                    ImageInfo defaultImage = product.images.get(0);
                    colorAdapter.setDefaultImage(defaultImage);
                }
                colorAdapter.setSelectedPosition(0);
                colorAdapter.setShowAllStock(overSale);
                colorRecycler.setAdapter(colorAdapter);

                colorAdapter.setListener(this::onColorSelected);

                bindSizes(selectedColor.sizes, false);
            }
        } else if (enableSize && !ListUtils.isEmpty(product.sizes)) {
            if (StringUtils.isEmpty(product.sizes.get(0).name)) {
                refreshCart();
            } else {
                bindSizes(product.sizes, true);
            }
        } else {
            refreshCart();
        }
    }

    /**
     * Shows the bottom bar with the unit price times the quantity. For example, a price of 5 and a
     * quantity of 4 show = 20 to the currency's decimals. The main price is overwritten only when
     * the quantity is non-zero. Without overSale, the tip turns red and shows the remaining stock
     * when the product's total stock is below the summed quantity.
     */
    private void bindCartSummary(CartSummary summary) {
        bottomBar.setVisibility(View.VISIBLE);
        double totalItemPrice = summary.sumNumber > 0 ? summary.soPrice : 0.0;
        if (summary.sumNumber != 0) {
            priceText.setText(KFTApplication.getInstance().toPriceStr(totalItemPrice, currency));
        }

        unitPriceText.setText(KFTApplication.getInstance().toPriceStr(totalItemPrice, currency));
        totalPriceText.setText("= " + NumericFormat.formatDigitToStr(totalItemPrice * summary.sumNumber, currency.decimals));

        quantityText.setText("x " + NumericFormat.formatDouble(summary.sumNumber));

        //提示文本
        stockTipText.setTextColor(getResources().getColor(R.color.kTextGrayColor2));
        String stockTip = getString(R.string.quantity);
        if (!overSale) {
            double tempStock = product.totalStock;
            if (tempStock < summary.sumNumber) {
                stockTip = getString(R.string.stock_left, NumericFormat.formatDouble(tempStock));
                stockTipText.setTextColor(getResources().getColor(R.color.redColor));
            }
        }
        stockTipText.setText(stockTip);
    }

    /**
     * The edit-number area shows only for a non-zero count. Every call also asks the presenter for
     * a summary, so each cart bind is followed by showSummary.
     */
    private void bindCartDetail(CartDetail cartDetail) {
        editNumberLayout.setVisibility(View.GONE);

        if (cartDetail.number != 0) {
            editNumberLayout.setVisibility(View.VISIBLE);
        }

        numberText.setText(NumericFormat.formatDouble(cartDetail.number));
        //加入购物车相关
        mPresenter.loadSummary(this.activity, storeId, product, priceOption);
    }


    @Override
    public void showProductResult(ErrData errData, EProduct product) {
        this.product = product;
        if (errData.code == 0) {
            if (product == null) {
                ToastUtil.getInstance().showToast(this.getActivity(), getString(R.string.product_off_the_shelf));
                maskFrame.setVisibility(View.VISIBLE);
            } else {

                maskFrame.setVisibility(product.outofStock ? View.VISIBLE : View.GONE);

                if (this.product.outofStock) {
                    outOfStockImage.setImageResource(ConfigManager.getInstance().getOutofstockResId());
                }

                bindTitle(this.product);
                bindPacking(this.product);
                // bindPrice needs packing, so it runs after bindPacking and before
                // bindColorsAndSizes or refreshCart loads a cart row.
                bindPrice();
                bindImages(this.product);

                // colorStock is reset to the product's total before color and size binding, which
                // may replace it with a color or size stock.
                colorStock = this.product.totalStock;
                if (enableColor || enableSize) {
                    bindColorsAndSizes();
                } else {
                    // With colors and sizes both off, the row is keyed on empty color and size
                    // names.
                    selectedColor = new SKUColor();
                    selectedSize = new SKUSize();
                    selectedColor.name = "";
                    selectedSize.name = "";
                    refreshCart();
                }
            }
        }
    }

    /**
     * Binds the held product again through the same path as a load result, without fetching it.
     */
    public void reload() {
        showProductResult(new ErrData(), product);
    }
    //endregion

    @OnClick({R.id.btn_edit_number})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_edit_number:
                if (cartDetail == null) {// 页面没有刷新
                    return;
                }
                // The row is re-read from the store so the dialog starts from the saved number,
                // not from the copy in memory.
                cartDetail = BuyerDaoHelper.getInstance().getCartDetail(storeId, userId, productId, selectedColor.name, selectedSize.name);
                showEditNumberDialog();

                break;
        }
    }

    /**
     * Returns the fragment itself so the callback can be set inline while building pages.
     */
    public Fragment setCartCallback(Callback cartCallback) {
        this.cartCallback = cartCallback;
        return this;
    }

    @Override
    public void showSummary(CartSummary data) {
        bindCartSummary(data);
    }

    @Override
    protected void initView(View contentView) {
        priceOption = ConfigManager.getInstance().getPriceOption();
        userId = ConfigManager.getInstance().getUserId();
        storeId = ConfigManager.getInstance().getStoreId();

        overSale = ConfigManager.getInstance().enableOverSale();
        defaultSpecName = ConfigManager.getInstance().wsDefaultSpecName();
        specType = ConfigManager.getInstance().wsDefaultSpecType();
        currency = ConfigManager.getInstance().getSaleCurrency();
        currency.ahead = ConfigManager.getInstance().showCurrencyAhead(ConfigManager.getInstance().getSaleCurrencyType());
        showStock = SPManager.getInstance().getSaleGlobal().getBoolean("WebshopShowStock", true);
        activity = this.getActivity();

        saleNumberText = contentView.findViewById(R.id.tv_saleNumber);
        productNumberText = contentView.findViewById(R.id.tv_product_number);
        specText = contentView.findViewById(R.id.tv_spec);
        priceText = contentView.findViewById(R.id.tv_price);
        basePriceText = contentView.findViewById(R.id.tv_basePrice);
        stockText = contentView.findViewById(R.id.tv_stock);
        TextView weightVolumeText = contentView.findViewById(R.id.tv_weight_volume);
        descText = contentView.findViewById(R.id.tv_desc);
        memoEdit = contentView.findViewById(R.id.et_memo);
        editNumberLayout = contentView.findViewById(R.id.btn_edit_number);
        numberText = contentView.findViewById(R.id.tv_number);
        maskFrame = contentView.findViewById(R.id.frame_mask);
        outOfStockImage = contentView.findViewById(R.id.iv_outofstock);
        memoEdit = contentView.findViewById(R.id.et_memo);
        checkImage = contentView.findViewById(R.id.iv_check);
        closeImage = contentView.findViewById(R.id.iv_close);
        bottomBar = contentView.findViewById(R.id.bottom_bar);
        unitPriceText = contentView.findViewById(R.id.tv_unitPrice);
        quantityText = contentView.findViewById(R.id.tv_quantity);
        stockTipText = contentView.findViewById(R.id.tv_stock_tip);
        totalPriceText = contentView.findViewById(R.id.tv_totalPrice);
        colorLabel = contentView.findViewById(R.id.tv_color);
        colorRecycler = contentView.findViewById(R.id.rv_color);
        sizeLabel = contentView.findViewById(R.id.tv_size);
        sizeRecycler = contentView.findViewById(R.id.rv_size);


        //获取外部传过来的最新product对象并绑定
        if (product != null) {
            productId = product.sid;
            showProductResult(new ErrData(), product);
        } else if (getArguments() != null) {
            productId = getArguments().getLong("productId", productId);
        }
        editNumberLayout.setVisibility(View.VISIBLE);
        // The cart icon only forwards the tap to the callback set through setCartCallback.
        contentView.findViewById(R.id.iv_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartCallback != null) {
                    cartCallback.callBack();
                }
            }
        });
        // Listeners are attached after the initial bind, so the memo set during that bind does not
        // trigger saveMemo.
        bindListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Marks the page as created, then tries to load in case it is already visible.
        super.onActivityCreated(savedInstanceState);
        created = true;
        tryLoad();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Records the visibility the pager reports for this page, then tries to load in case the
        // page is already created.
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        tryLoad();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ptt_swipe_product;
    }


}
