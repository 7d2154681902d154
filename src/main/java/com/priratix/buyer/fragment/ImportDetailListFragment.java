/*
 * Shows a fixed, in-memory list of import detail lines and lets the user edit each line's unit
 * price (price1). getObservable feeds the base list pipeline from the details list instead of the
 * network: it wraps the list in a ResData, which parseData unwraps back into adapter items. Price
 * changes from the plus/minus buttons (debounced by 500 ms) or from the typed input dialog call
 * the BooleanCallback with false, and a finished load calls it with true. calcTotalAmount sums
 * price1 times totalNumber over the adapter's items. newInstance must supply the currency before
 * rows bind, because setItemData reads its decimals and name.
 */
package com.priratix.buyer.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.brivofen.core.util.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.widget.decoration.DividerDecoration;
import com.brivofen.core.util.StringUtils;
import com.brivofen.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.mall.buyer.req.ReqImportDetail;
import com.priratix.buyer.bean.ImportImageInfo;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.buyer.presenter.OrdersPresenter;

import app.cart.unit.SoundPlayer;
import app.model.type.BeepType;
import app.cart.callback.BooleanCallback;
import app.dialog.ui.InputConfirmContent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ImportDetailListFragment extends BaseListFragment<OrdersPresenter, ReqImportDetail> {
    /**
     * Source list set by setDetails and read again by getObservable on every load.
     */
    private List<ReqImportDetail> details;

    public static ImportDetailListFragment newInstance(CurrencyInfo currency) {
        ImportDetailListFragment fragment = new ImportDetailListFragment();
        fragment.currency = currency;
        return fragment;
    }

    /**
     * Returns the adapter's own list, so prices edited in the rows are visible to the caller;
     * before the adapter exists it returns a new empty list.
     */
    public List<ReqImportDetail> getDetails() {

        if (mAdapter != null) {
            return mAdapter.getData();
        }

        return new ArrayList<>();
    }

    private String productPrefix;


    /**
     * With hasSOPrice, price1 is overwritten in place from soPrice: soPrice 10, rate 7.2, decimals
     * 2 gives price1 72.00, and totalNumber 3 adds 216. Without it, the current price1 values are
     * summed as they are. No items gives 0.
     */
    public double calcTotalAmount(double exchangeRate, int decimals, boolean hasSOPrice) {
        double totalAmount = 0;

        if (hasSOPrice) {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                for (int i = 0; i < mAdapter.getItemCount(); i ++) {
                    ReqImportDetail detail = mAdapter.getItem(i);
                    detail.price1 = NumericFormat.formatDigit(detail.soPrice * exchangeRate, decimals);
                    totalAmount += detail.price1 * detail.totalNumber;

                }
            }
        } else {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                for (int i = 0; i < mAdapter.getItemCount(); i ++) {
                    ReqImportDetail detail = mAdapter.getItem(i);

                    totalAmount += detail.price1 * detail.totalNumber;

                }
            }
        }

        return totalAmount;
    }



    public void refresh() {
        this.mAdapter.notifyDataSetChanged();
    }

    public void setPrefix(String prefix) {
        this.productPrefix = prefix;
    }



    /**
     * Before the adapter exists only the field is stored; getObservable hands it to the list on
     * the next load.
     */
    public void setDetails(List<ReqImportDetail> details) {
        this.details = details;
        if (this.mAdapter != null) {
            this.mAdapter.setNewData(details);
        }

    }

    private TitleHelper titleHelper;


    @Override
    protected void setItemData(final BaseViewHolder holder, final ReqImportDetail item, final int position) {

        // Row numbers start at 1, so position 0 shows "1.".
        holder.setText(R.id.tvIdx, (position + 1) + ".");

        ImageView ivImage = (ImageView) holder.getView(R.id.image);
        // Rows are recycled, so the placeholder is set first; otherwise a row without an image
        // would keep the previous row's picture.
        ivImage.setImageResource(R.mipmap.placeholder);

        if (item.product != null && item.product.image != null) {
            loadThumbnail(ivImage, item.product.image);
        }


        // Created on the first bind because it needs the activity.
        if (titleHelper == null) {
            titleHelper = new TitleHelper(getActivity());
        }


        String title = "";

        if (item.product != null) {

            String sub = item.product.productNumber;

            // The prefix is added only when it is set and missing: with prefix "A", "12" becomes
            // "A12" and "A12" stays "A12".
            if (!StringUtils.isEmpty(productPrefix) && !sub.startsWith(productPrefix)) {
                sub = productPrefix + sub;
            }

            title += sub + " ";
            title += titleHelper.getTitleWithSys(item.product);
        }

        holder.setText(R.id.tv_name, title);


        // The cost column shows soPrice rounded to the currency's decimals, and tv_unitPrice below
        // shows the editable price1.
        holder.setText(R.id.tv_costPrice, NumericFormat.formatDigitToStr(item.soPrice, currency.decimals) + " " + currency.name)
                .setText(R.id.tv_number, NumericFormat.formatDouble(item.totalNumber));

        final ImageView ivPlus = (ImageView) holder.getView(R.id.iv_plus);
        final ImageView ivMinus = (ImageView) holder.getView(R.id.iv_minus);


        final TextView tvPrice = (TextView) holder.getView(R.id.tv_unitPrice);
        tvPrice.setText(NumericFormat.formatDouble(item.price1));
        // Listeners are set again on each bind so they capture this row's item and price view, not
        // those of a recycled row.
        tvPrice.setOnClickListener(v -> onPriceClick(position, item, tvPrice, v));

        ivPlus.setOnClickListener(v -> onIncreaseClick(item, tvPrice, v));

        ivMinus.setOnClickListener(v -> onDecreaseClick(item, tvPrice, v));
    }

    private void loadThumbnail(ImageView ivImage, ImportImageInfo image) {


        RequestBuilder options = Glide.with(getActivity())
                .load(image.thumbnail)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder);

        options.into(ivImage);

    }

    private CurrencyInfo currency;


    private void onPriceClick(int position, ReqImportDetail item, TextView tvPrice, View v) {
        showPriceInput(position, item, tvPrice);
    }

    private void onIncreaseClick(ReqImportDetail item, TextView tvPrice, View v) {
        adjustPrice(1, item, tvPrice);
    }

    private void onDecreaseClick(ReqImportDetail item, TextView tvPrice, View v) {
        adjustPrice(-1, item, tvPrice);
    }


    /**
     * Created together with refreshTask on the first price step and reused after that.
     */
    private Handler handler;
    private Runnable refreshTask;

    /**
     * Adds the step (+1 or -1) straight to price1 and plays a different beep for each direction.
     * With price1 5, two quick plus taps show 6 and then 7, but the listener is told only once,
     * 500 ms after the last tap.
     */
    private void adjustPrice(double step, ReqImportDetail item, TextView tvPrice) {

        if (step > 0) {
            SoundPlayer.play(BeepType.SUCCESS);
        } else {
            SoundPlayer.play(BeepType.MINUS);
        }

        item.price1 = item.price1 + step;
        tvPrice.setText(NumericFormat.formatDouble(item.price1));

        if (handler == null) {
            handler = new Handler();
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    if (changeListener != null) {
                        changeListener.onCheckedChanged(false);
                    }
                }
            };

        }

        // Debounce the change notification while the price is being stepped
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }

        // Because any pending task is removed first, only the last tap in a burst reaches
        // changeListener with false.
        handler.postDelayed(refreshTask, 500);

    }


    private void showPriceInput(final int position, final ReqImportDetail item,

                                final TextView tvPrice) {
        final InputConfirmContent content = new InputConfirmContent(getActivity());
        // The dialog is shown before its title and input text are set.
        content.show();
        content.setTitleText(getString(R.string.make_unit_price));

        content.setInputText(NumericFormat.formatDouble(item.price1));

        content.setOnConfirmListener(v -> applyPrice(item, tvPrice, v));

    }

    /**
     * Parses the confirmed text with NumericFormat.getValue and notifies the listener right away,
     * without the debounce used by the step buttons.
     */
    private void applyPrice(ReqImportDetail item, TextView tvPrice, String value) {


        item.price1 = NumericFormat.getValue(value);
        tvPrice.setText(NumericFormat.formatDouble(item.price1));


        if (changeListener != null) {
            changeListener.onCheckedChanged(false);
        }

    }

    /**
     * Receives false after a price edit and true after a load finishes.
     */
    private BooleanCallback changeListener;


    @Override
    protected int getItemLayout() {
        return R.layout.ptt_item_scan_detail;
    }


    @Override
    protected void onItemClick(View view, int position) {
    }

    /**
     * Emits one ResData on subscribe. A null or empty details list becomes an empty list, and
     * total is set to the list size.
     */
    @Override
    protected Observable getObservable() {

        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ResData<Data<ReqImportDetail>> resData = new ResData<>();

                Data<ReqImportDetail> data = new Data<ReqImportDetail>();

                data.list = details;
                if (ListUtils.isEmpty(data.list)) {
                    data.list = new ArrayList<>();
                }
                data.total = data.list.size();

                resData.data = data;

                subscriber.onNext(resData);
            }
        });

    }

    /**
     * The base class handles the result first, and then the listener learns that the data has been
     * loaded.
     */
    @Override
    public void onSuccess(int action, Object object) {
        super.onSuccess(action, object);
        if (changeListener != null) {
            // 拉完数据
            changeListener.onCheckedChanged(true);
        }
    }

    /**
     * Returns the list inside the response, or a new empty list when the response, its data or its
     * list is missing or empty.
     */
    @Override
    protected List parseData(int action, Object data) {

        ResData<Data<ReqImportDetail>> res = (ResData<Data<ReqImportDetail>>) data;

        if (res != null && res.data != null && !ListUtils.isEmpty(res.data.list)) {
            return res.data.list;
        }


        return new ArrayList<ReqImportDetail>();
    }

    /**
     * Load-more is turned off because the whole list is supplied at once.
     */
    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();

        this.getRecyclerView().addOnItemTouchListener(new SwipeItemLayout.SwipeTouchListener(getActivity()));
        this.getRecyclerView().addItemDecoration(new DividerDecoration(getResources().getColor(R.color.lineColor)));
        this.getRecyclerView().setLoadingMoreEnabled(false);
    }

    public void setChangeListener(BooleanCallback changeListener) {
        this.changeListener = changeListener;
    }
}
