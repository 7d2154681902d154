/*
 * Shows an order's detail lines in a list fed from an in-memory list, not a remote fetch, and lets
 * the user change each line's unit price. getObservable wraps the held details as if loaded, and
 * onDataLoaded then tells the listener. Price edits come from a dialog or from one-step buttons.
 * The buttons share one Handler so that a burst of taps sends a single onDetailChanged.
 * applyDiscountRate rewrites every unit price from soPrice and returns the new order total.
 */
package com.priratix.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.purchase.AppUserOrderDetail;
import com.brivofen.api.bean.rep.AppUserOrderDetailsData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.widget.CommonDialog;
import com.priratix.ui.store.ShoppingListFetcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 订单明细列表
 */
public class AppUserOrderDetailsFragment extends BaseListFragment<ShoppingListFetcher, AppUserOrderDetail> {

    /**
     * Source rows for getObservable and setDetails. Once the adapter exists, getDetails reads the
     * adapter's data instead.
     */
    private List<AppUserOrderDetail> details;
    /**
     * Receives price-change and load notifications. It may be null, so each call checks it first.
     */
    private OrderDetailListener listener;
    /**
     * Created lazily on the first button tap. It and commitTask are shared by all rows and both
     * buttons.
     */
    private Handler handler;
    private Runnable commitTask;
    /**
     * Prepended to product numbers that don't already start with it. Empty or null means no
     * prefix.
     */
    private String productPrefix;
    /**
     * Suffix shown after soPrice. It starts empty so the text never reads "null".
     */
    private String unit = "";

    /**
     * The list is kept by reference and only displayed when the fragment's list loads.
     */
    public static AppUserOrderDetailsFragment newInstance(List<AppUserOrderDetail> details) {
        AppUserOrderDetailsFragment fragment = new AppUserOrderDetailsFragment();
        fragment.details = details;
        return fragment;
    }

    /**
     * Sets each row's unitPrice to soPrice times the rate, rounded with NumericFormat.formatDigit.
     * It sums unitPrice times number over the rows. With no adapter or no rows it returns 0. It
     * does not redraw the rows, so call refreshList to show the new prices.
     */
    public double applyDiscountRate(double discountRate) {
        double totalPrice = 0;
        if (adapter != null && adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                AppUserOrderDetail item = adapter.getItem(i);
                // For example, soPrice 100 and rate 0.85 give formatDigit(85.0).
                adapter.getItem(i).unitPrice = NumericFormat.formatDigit(item.soPrice * discountRate);
                // The total uses the rounded price. So with number 2, the line adds twice
                // formatDigit(85.0).
                totalPrice += adapter.getItem(i).unitPrice * adapter.getItem(i).number;
            }
        }
        return totalPrice;
    }

    /**
     * Fires onDetailsRefresh for any load, whatever the type or data.
     */
    @Override
    public void onDataLoaded(int type, Object data) {
        if (listener != null) {
            listener.onDetailsRefresh();
        }
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder viewHolder, final AppUserOrderDetail orderDetail, int index) {
        // The index is zero-based, so the first row reads "1.".
        viewHolder.setText2(R.id.tvIdx, (index + 1) + ".");
        final ImageView image = (ImageView) viewHolder.findView(R.id.image);
        // Resetting to the placeholder first stops a recycled view from showing the previous row's
        // picture. This matters while loading or when the row has no image.
        image.setImageResource(R.mipmap.placeholder);

        if (orderDetail.product != null && orderDetail.product.image != null) {

            Glide.with(getActivity())
                    .load(orderDetail.product.image.thumbnailStaticUrl)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<android.graphics.drawable.Drawable>() {
                        @Override
                        public void onResourceReady(android.graphics.drawable.Drawable drawable, com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> glideAnimation) {
                            image.setImageDrawable(drawable);
                        }
                    });
        }
        String productName = "";
        if (orderDetail.product != null) {
            productName = orderDetail.product.productNumber;
            // With prefix "A" and number "100" the name becomes "A100". A number already starting
            // with "A" is left as is.
            if (!StringUtils.isEmpty(productPrefix) && !productName.startsWith(productPrefix)) {
                productName = productPrefix + productName;
            }
            // title1 is appended after two spaces only when non-empty. A row with no product keeps
            // an empty name.
            if (!(StringUtils.isEmpty(orderDetail.product.title1))) {
                productName = productName + "  " + orderDetail.product.title1;
            }
        }
            viewHolder.setText2(R.id.tv_name, productName);
        // soPrice is the fixed reference price. The editable unitPrice is shown separately in
        // tv_unitPrice.
        viewHolder.setText2(R.id.tv_costPrice, NumericFormat.formatDouble(orderDetail.soPrice) + " " + unit).setText2(R.id.tv_number, NumericFormat.formatDouble(orderDetail.number));
        ImageView cancel = (ImageView) viewHolder.findView(R.id.iv_plus);
        ImageView add = (ImageView) viewHolder.findView(R.id.iv_minus);
        final TextView price = (TextView) viewHolder.findView(R.id.tv_unitPrice);
        price.setText(NumericFormat.formatDouble(orderDetail.unitPrice));
        // Tapping the price opens a dialog pre-filled with the current unit price. The text is
        // selected on focus, so typing replaces it.
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog editNumberDialog = new CommonDialog(getActivity(), true);
                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
                editNumberDialog.setCustomView(view);
                editNumberDialog.setTitleIcon(R.mipmap.dl_edit);
                editNumberDialog.show();
                editNumberDialog.setTitleAndMessage(getString(R.string.make_unit_price), getString(R.string.please_enter_unit_price));
                final EditText editText = (EditText) view.findViewById(R.id.et_number);
                editText.setSelectAllOnFocus(true);
                editText.setText(NumericFormat.formatDouble(orderDetail.unitPrice));
                editNumberDialog.setConfirmButton(getString(R.string.confirm), view1 -> {
                    String num = editText.getText().toString();
                    try {
                        // Empty input sets the price to 0, and "12.5" sets it to 12.5.
                        orderDetail.unitPrice = Double.parseDouble(StringUtils.isEmpty(num) ? "0" : num);
                    } catch (NumberFormatException e) {
                        // Unparseable text leaves the price unchanged and sends no notification.
                        return;
                    }
                    // Redraws the rows before the listener recomputes anything from the new price.
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onDetailChanged();
                    }
                });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The iv_plus button raises the price by 1. Its text updates at once, without
                // rebinding the row.
                orderDetail.unitPrice += 1;
                price.setText(NumericFormat.formatDouble(orderDetail.unitPrice));
                // The Handler is built on the first tap, on the UI thread that runs click
                // handlers, so the task also runs there.
                if (handler == null) {
                    handler = new Handler();
                    commitTask = new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDetailChanged();
                            }
                        }
                    };
                }
                if (commitTask != null) {
                    // Cancelling the pending task before reposting debounces the taps. Taps 200 ms
                    // apart produce one onDetailChanged, 500 ms after the last tap.
                    handler.removeCallbacks(commitTask);
                }
                handler.postDelayed(commitTask, 500);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The iv_minus button lowers the price by 1. It follows the same debounce as the
                // other button.
                orderDetail.unitPrice -= 1;
                price.setText(NumericFormat.formatDouble(orderDetail.unitPrice));
                if (handler == null) {
                    handler = new Handler();
                    commitTask = new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDetailChanged();
                            }
                        }
                    };
                }
                if (commitTask != null) {
                    handler.removeCallbacks(commitTask);
                }
                handler.postDelayed(commitTask, 500);
            }
        });

    }

    public void setListener(OrderDetailListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_purchase_order_detail;
    }

    @Override
    protected Observable getObservable() {
        // Sets the presenter's data type before building the source.
        presenter.setDataType(8);
        // Emits one ResData whose records are the current details list. The list then goes through
        // the normal load path without any request.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super ResData> subscriber = (Subscriber<? super ResData>) o;
                ResData<AppUserOrderDetailsData> res = new ResData<>();
                AppUserOrderDetailsData data = new AppUserOrderDetailsData();
                data.records = details;
                res.data = data;
                subscriber.onNext(res);
            }
        });
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();
        // Adds a kLineColor divider. Load-more and pull-to-refresh are turned off because the list
        // is fixed in memory.
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.kLineColor), 1));
        getRecyclerView().setLoadingMoreEnabled(false);
        getRecyclerView().setPullRefreshEnabled(false);
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Before the adapter exists this returns a new empty list, so changes to it are not kept.
     */
    public List<AppUserOrderDetail> getDetails() {
        return adapter != null ? adapter.getData() : new ArrayList<AppUserOrderDetail>();
    }

    /**
     * Refreshes so rows already on screen are rebuilt with the new prefix.
     */
    public void setProductPrefix(String productPrefix) {
        this.productPrefix = productPrefix;
        refreshList();
    }

    /**
     * No refresh here, so the new unit shows only on rows bound afterwards.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Pushes the list straight to the adapter when there is one. Otherwise it is picked up by
     * getObservable at the next load.
     */
    public void setDetails(List<AppUserOrderDetail> details) {
        this.details = details;
        if (adapter != null) {
            adapter.setData(this.details);
        }
    }

    /**
     * onDetailChanged follows a unit-price edit. onDetailsRefresh follows every list load.
     */
    public interface OrderDetailListener {
        void onDetailChanged();

        void onDetailsRefresh();
    }
}
