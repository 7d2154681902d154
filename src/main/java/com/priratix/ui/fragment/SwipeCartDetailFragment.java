/*
 * Shows one cart line on a pull-to-refresh detail page: product image, name and number, color and
 * size, memo, quantity, unit price and line total. newInstance hands the CartDetail and store
 * settings to the fragment, and initView finds the views and calls bindDetail. bindDetail fills
 * the header fields and unit data, then calls bindSummary for the figures and memo line. A swipe
 * refresh reloads the line from DaoHelper by its ID and binds again. Text typed in the memo box is
 * written straight into the held CartDetail object, and tapping the image opens it full size in
 * the image picker's preview activity.
 */
package com.priratix.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import app.cart.unit.UnitConverter;
import app.cart.unit.UnitLabelMap;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import app.model.type.PackUnit;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.Map;

public class SwipeCartDetailFragment extends BaseFragment {
    /**
     * The line being shown and edited. Each refresh replaces it with a new copy from DaoHelper,
     * while memo edits change this object in place.
     */
    private CartDetail cartDetail;
    private TextView colorSizeText;
    private TextView descText;
    private TextView sumNumberText;
    private TextView soPriceText;
    private TextView totalPriceText;
    private TextView memoText;
    private EditText memoEdit;


    private Activity activity;
    /**
     * Set to cartDetail at the start of every bindDetail. The image click handler reads this
     * field, so it always previews the most recently bound line.
     */
    private CartDetail currentDetail;
    private UnitConverter detailHelper;

    private TextView unitNumberText;
    private String priceUnit = "";
    private RelativeLayout boxNumberLayout, bigBagNumberLayout, bagNumberLayout, unitNumberLayout;
    private TextView boxNumberText, bigBagNumberText, bagNumberText;

    private SwipeRefreshLayout refreshLayout;
    private Handler handler;

    private ImageView productImage;
    private TextView productNumberText, nameText;
    /**
     * Unit labels built from storeSettings in bindDetail; specType and unitName are derived from
     * them in the same pass.
     */
    private Map<String, String> specMap;
    private String unitName;
    private PackUnit specType;
    // 加载订单金额显示 小数位数
    private int decimalDigits = 0;

    private double quantityFactor = 1.0;
    private AppMallStoreSettings storeSettings;
    private boolean dataChanged = false;

    /**
     * settings must not be null because bindDetail reads its fields directly, as in
     * CartDetailsFragment.newInstance.
     */
    public static SwipeCartDetailFragment newInstance(CartDetail cartDetail, AppMallStoreSettings settings) {
        SwipeCartDetailFragment fragment = new SwipeCartDetailFragment();
        fragment.cartDetail = cartDetail;
        fragment.storeSettings = settings;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_swipe_cart_detail;
    }

    @Override
    protected void initView() {
        handler = new Handler();
        activity = getActivity();

        productImage = (ImageView) rootView.findViewById(R.id.iv_image);
        productNumberText = (TextView) rootView.findViewById(R.id.tv_product_number);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        colorSizeText = (TextView) rootView.findViewById(R.id.tv_color_size);
        descText = (TextView) rootView.findViewById(R.id.tv_desc);
        sumNumberText = (TextView) rootView.findViewById(R.id.tv_sum_number);
        soPriceText = (TextView) rootView.findViewById(R.id.tv_soPrice);
        totalPriceText = (TextView) rootView.findViewById(R.id.tv_totalPrice);
        memoText = (TextView) rootView.findViewById(R.id.tv_memo);
        memoEdit = (EditText) rootView.findViewById(R.id.et_memo);

        boxNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_box_number);
        bigBagNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_big_bag_number);
        bagNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bag_number);
        unitNumberLayout = (RelativeLayout) rootView.findViewById(R.id.rl_unit_number);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // If DaoHelper returns null for the ID, bindDetail takes its null path and stops the
        // spinner; cartDetail then stays null, so every later pull ends at the check below.
        refreshLayout.setOnRefreshListener(() -> {
            if (cartDetail == null) {
                refreshLayout.setRefreshing(false);
                return;
            }
            // Only the ID of the current line is used to reload, so the reloaded object replaces
            // the one memo edits were written into.
            cartDetail = DaoHelper.getInstance().getCartDetail(cartDetail.ID);
            bindDetail();
        });

        // The first bind runs before the memo watcher is attached, so filling memoEdit here does
        // not trigger it. On later refreshes setText does trigger it, and it writes the loaded
        // memo back unchanged.
        bindDetail();

        memoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The memo is stored only on the in-memory CartDetail; this handler does not save
                // it through DaoHelper.
                if (cartDetail != null) {
                    cartDetail.memo = memoEdit.getText().toString();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void bindDetail() {
        currentDetail = cartDetail;
        // Image height is three quarters of the screen width, with the division done first: a
        // width of 1080 gives 1080 / 4 = 270, then 270 * 3 = 810.
        productImage.getLayoutParams().height = DensityUtil.getScreenWidth(activity) / 4 * 3;
        detailHelper = new UnitConverter();

        // The image load and the click handler are set up only when the URL is non-empty.
        // Otherwise the view keeps whatever it already showed.
        if (currentDetail != null && !StringUtils.isEmpty(currentDetail.staticUrl)) {
            Glide.with(activity)
                    .load(currentDetail.staticUrl).placeholder(R.drawable.placeholder)
                    .dontAnimate()
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .into(new SimpleTarget<android.graphics.drawable.Drawable>() {
                        @Override
                        public void onResourceReady(android.graphics.drawable.Drawable resource,
                                com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> glideAnimation) {
                            productImage.setImageDrawable(resource);
                        }
                    });
            // 放大显示
            productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception while building the preview list or starting the activity is
                    // caught and dropped, so a failed preview leaves the page unchanged.
                    try {
                        ArrayList<ImageItem> items = new ArrayList<>();
                        ImageItem image = new ImageItem();
                        image.path = currentDetail.staticUrl;
                        items.add(image);

                        if (ListUtils.isEmpty(items)) {
                            ToastUtil.getInstance().showToast(activity, R.string.no_data);
                            return;
                        }

                        // The preview gets a one-item list, opens at position 0, hides its delete
                        // button and shows the product number as the extra title.
                        Intent intent = new Intent(activity, ImagePreviewDelActivity.class);
                        intent.putExtra("extra_image_items", items);
                        intent.putExtra("selected_image_position", 0);
                        intent.putExtra("extra_from_items", true);
                        intent.putExtra("extra_show_btn_del", false);
                        intent.putExtra("extra_show_append_title", currentDetail.productNumber);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Checked after the image block, so the spinner still stops when no line is bound.
        if (currentDetail == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Title parts are joined with a slash: "A" and "B" give "A/B", and an empty title1 with
        // "B" gives "/B".
        String type1 = StringUtils.isEmpty(currentDetail.title1) ? "" : currentDetail.title1;
        String type2 = StringUtils.isEmpty(currentDetail.title2) ? "" : "/" + currentDetail.title2;
        nameText.setText(type1 + type2);
        productNumberText.setText(currentDetail.productNumber);
        String color = StringUtils.isEmpty(cartDetail.color) ? "" : cartDetail.color;
        // Color and size are joined with "、": "Red" and "M" give "Red、M". The row is hidden only
        // when both parts are empty.
        String size = StringUtils.isEmpty(cartDetail.size) ? "" : "、" + cartDetail.size;
        colorSizeText.setText(color + size);
        colorSizeText.setVisibility(StringUtils.isEmpty(color + size) ? View.GONE : View.VISIBLE);
        memoEdit.setText(StringUtils.isEmpty(cartDetail.memo) ? "" : cartDetail.memo);

        // storeSettings must be non-null here and in bindSummary, since its fields are read
        // directly.
        specMap = new UnitLabelMap().getUnitLabelsFromSettings(storeSettings);

        specType = KFTApplication.getInstance().getAppDefSaleSpecType(storeSettings.defaultSalePackageType);
        // Falls back to the generic unit string only when no label map could be built. With a map,
        // the label of the default sale package type is looked up.
        unitName = specMap != null ? specMap.get(specType.getLabel()) : KFTApplication.getInstance().getString(R.string.unit);

        // All four package count rows start hidden on every bind.
        boxNumberLayout.setVisibility(View.GONE);
        bigBagNumberLayout.setVisibility(View.GONE);
        bagNumberLayout.setVisibility(View.GONE);
        unitNumberLayout.setVisibility(View.GONE);
        specType.hasPackages();

        // The refresh spinner is cleared 500 ms later, on the first bind as well as after each
        // pull.
        handler.postDelayed(() -> refreshLayout.setRefreshing(false), 500);

        // Passing false leaves the package count text views untouched; only the quantity, price,
        // total and memo lines are redrawn.
        bindSummary(false);
    }

    /**
     * When updateNumberText is true, each package count view that has been assigned is set from
     * the matching CartDetail field. Views that are still null are skipped.
     */
    private void bindSummary(boolean updateNumberText) {
        if (updateNumberText) {
            if (boxNumberText != null) boxNumberText.setText(NumericFormat.formatDouble(cartDetail.boxNumber));
            if (bigBagNumberText != null)
                bigBagNumberText.setText(NumericFormat.formatDouble(cartDetail.bigBagNumber));
            if (bagNumberText != null) bagNumberText.setText(NumericFormat.formatDouble(cartDetail.bagNumber));
            if (unitNumberText != null) unitNumberText.setText(NumericFormat.formatDouble(cartDetail.unitNumber));
        }

        // Quantity is formatted to decimalDigits fraction digits and followed by the store's
        // unitUnit text.
        sumNumberText.setText(NumericFormat.formatDigitToStr(cartDetail.number, decimalDigits) + storeSettings.unitUnit);
        soPriceText.setText(NumericFormat.formatDigitToStr(cartDetail.soPrice, decimalDigits) + priceUnit);
        // The line total is computed here rather than read from the line: a number of 4 at a
        // soPrice of 2.5 gives 10, formatted the same way as the price.
        totalPriceText.setText(NumericFormat.formatDigitToStr(cartDetail.number * cartDetail.soPrice, decimalDigits) + priceUnit);

        String memo = StringUtils.isEmpty(cartDetail.memo) ? "" : cartDetail.memo;
        // The read-only memo line is the memo label plus a colon. An empty memo shows just the
        // label and colon.
        memoText.setText(getString(R.string.memo) + ":" + memo);
    }
}
