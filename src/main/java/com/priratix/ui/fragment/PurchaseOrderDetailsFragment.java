/*
 * Shows the detail lines of one purchase order in a list and lets the user change each line's unit
 * price. getObservable fetches every line of the order named by url, token and poId in one
 * request. The base list passes each row to onBindItemWithPosition, and onDataLoaded then reports
 * onRefresh to the host. Price edits from the dialog or the plus and minus buttons change the row
 * object in place and report onChanged; the button path is debounced through one shared Handler.
 * The host reads the edited rows back with getDetails, or recomputes prices and a total with
 * calculateTotalPrice.
 */
package com.priratix.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import app.api.PurchaseApi;
import com.brivofen.api.bean.purchase.PurchaseOrderDetail;
import com.brivofen.api.bean.req.ReqPurchaseOrder;
import app.model.type.BeepType;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.core.widget.refresh.XRecyclerView;
import app.cart.unit.SoundPlayer;
import com.brivofen.widget.CommonDialog;
import com.priratix.ui.store.ShoppingListFetcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PurchaseOrderDetailsFragment extends BaseListFragment<ShoppingListFetcher, PurchaseOrderDetail> {


    /**
     * Request parameters read by getObservable on every load; set by newInstance and replaced by
     * setParams.
     */
    private String url;
    private String token;
    private String poId;
    private String searchWord;

    /**
     * Unit label appended after each line's purchase price; empty until setUnit is called, and a
     * new value only appears on rows bound afterwards, for example after refreshAdapter.
     */
    private String unit = "";
    /**
     * Created lazily on the first plus or minus click, together with commitTask, and then shared
     * by every row and both buttons, so a click on any row replaces a commit still pending from
     * another row.
     */
    private Handler handler;
    private Runnable commitTask;
    private OnDetailChangeListener listener;

    public static PurchaseOrderDetailsFragment newInstance(String url, String token, String poId) {
        PurchaseOrderDetailsFragment fragment = new PurchaseOrderDetailsFragment();
        fragment.url = url;
        fragment.token = token;
        fragment.poId = poId;
        return fragment;
    }

    /**
     * Overwrites every row's unitPrice with poPrice times exchangeRate passed through
     * NumericFormat.formatDigit, replacing any price the user typed, and returns the sum of
     * unitPrice times number. For example poPrice 10 at rate 0.5 gives unitPrice 5, and with
     * number 3 adds 15 to the total; with no adapter or no rows it returns 0.
     */
    public double calculateTotalPrice(double exchangeRate) {
        double totalPrice = 0;
        if (adapter != null && adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                PurchaseOrderDetail detail = adapter.getItem(i);
                adapter.getItem(i).unitPrice = NumericFormat.formatDigit(detail.poPrice * exchangeRate);
                totalPrice += adapter.getItem(i).unitPrice * adapter.getItem(i).number;
            }
        }
        return totalPrice;
    }

    /**
     * Called after a load completes; it only forwards to the host's onRefresh.
     */
    @Override
    public void onDataLoaded(int eventType, Object data) {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, PurchaseOrderDetail item, int position) {
        // The shown index is one-based: position 0 displays "1.".
        holder.setText2(R.id.tvIdx, position + 1 + ".");
        final ImageView imageView = (ImageView) holder.findView(R.id.image);
        // Rows are recycled, so any Glide load still pending for this ImageView is cleared and the
        // placeholder set first; otherwise an earlier row's image could land here, and rows
        // without a product image keep the placeholder.
        Glide.with(getActivity()).clear(imageView);
        imageView.setImageResource(R.mipmap.placeholder);

        if (item.product != null && item.product.image != null) {
            Glide.with(getActivity()).load(item.product.image.thumbnailStaticUrl)
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder).into(imageView);
        }
        // 产品信息
        String productInfo = item.productNumber;
        // Product label is the product number alone, or the number, two spaces and title1 when the
        // product has a non-empty title1.
        if (item.product != null && !StringUtils.isEmpty(item.product.title1)) {
            productInfo = item.productNumber + "  " + item.product.title1;
        }
        holder.setText2(R.id.tv_name, productInfo)
                .setText2(R.id.tv_costPrice, NumericFormat.formatDouble(item.poPrice) + " " + unit)
                .setText2(R.id.tv_number, NumericFormat.formatDouble(item.number));

        ImageView ivPlus = (ImageView) holder.findView(R.id.iv_plus);
        ImageView ivMinus = (ImageView) holder.findView(R.id.iv_minus);
        final TextView tvPrice = (TextView) holder.findView(R.id.tv_unitPrice);
        tvPrice.setText(NumericFormat.formatDouble(item.unitPrice));

        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog quantityDialog = new CommonDialog(getActivity(), true);
                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
                quantityDialog.setContentView(view);
                quantityDialog.setIcon(R.mipmap.dl_edit);
                quantityDialog.show();
                quantityDialog.setTitle(getString(R.string.make_unit_price), getString(R.string.please_enter_unit_price));

                final EditText etNumber = (EditText) view.findViewById(R.id.et_number);

                etNumber.setSelectAllOnFocus(true);
                etNumber.setText(NumericFormat.formatDouble(item.unitPrice));
                // An empty entry counts as 0; text that fails to parse returns early and leaves
                // unitPrice, the list and the listener untouched. On success the row object
                // changes in place, so getDetails already holds the new price when onChanged
                // fires.
                quantityDialog.setPositiveButton(getString(R.string.confirm), (View view1) -> {
                    String quantity = etNumber.getText().toString();
                    if (StringUtils.isEmpty(quantity)) quantity = "0";
                    try {
                        item.unitPrice = Double.parseDouble(quantity);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    adapter.notifyDataSetChanged();

                    if (listener != null) {
                        listener.onChanged();
                    }
                });

            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click moves the price by exactly 1 and redraws only this row's price text;
                // the listener hears of it later through the debounce below.
                item.unitPrice = item.unitPrice + 1;
                tvPrice.setText(NumericFormat.formatDouble(item.unitPrice));
                SoundPlayer.playSound(BeepType.SUCCESS);
                if (handler == null) {
                    handler = new Handler();
                    commitTask = new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onChanged();
                            }
                        }
                    };
                }
                if (commitTask != null) {
                    // 在运行的时候如果又被调用执行则取消上次，only最后一次执行有效
                    handler.removeCallbacks(commitTask);
                }
                // Posts the commit 500 ms out after cancelling any pending one, so a burst of
                // clicks yields a single onChanged about 500 ms after the last click.
                handler.postDelayed(commitTask, 500);
            }
        });

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the plus button but subtracts 1; no lower bound is checked, so repeated
                // clicks can take the price below zero.
                item.unitPrice = item.unitPrice - 1;
                tvPrice.setText(NumericFormat.formatDouble(item.unitPrice));
                SoundPlayer.playSound(BeepType.MINUS);

                if (handler == null) {
                    handler = new Handler();
                    commitTask = new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onChanged();
                            }
                        }
                    };
                }
                if (commitTask != null) {
                    // 在运行的时候如果又被调用执行则取消上次，only最后一次执行有效
                    handler.removeCallbacks(commitTask);
                }
                handler.postDelayed(commitTask, 500);
            }
        });


    }


    public void setListener(OnDetailChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_purchase_order_detail;
    }

    @Override
    protected Observable getObservable() {
        presenter.setDataType(7);
        ReqPurchaseOrder order = new ReqPurchaseOrder();
        order.url = url;
        order.token = token;
        order.poId = poId;
        order.limit = 9999;
        // With limit 9999 the whole order normally arrives on page 0; the offset is pageNum times
        // 9999, so page 1 would start at 9999.
        order.offset = pageNum * order.limit;
        order.searchWord = searchWord;
        return new PurchaseApi(order.url, order.token).listPurchaseOrderDetails(order);
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(this.getResources().getColor(R.color.kLineColor), 1));
        // Load-more is off; a single request already asks for up to 9999 lines.
        getRecyclerView().setLoadingMoreEnabled(false);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's data list, whose rows carry any price edits, or a new empty list
     * before the adapter exists.
     */
    public List<PurchaseOrderDetail> getDetails() {
        if (adapter != null) {
            return adapter.getData();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the parameters used by the next getObservable call; the recycler view call runs
     * only once the view exists, so this may be called before the fragment is laid out.
     */
    public void setParams(String url, String token, String poId) {
        this.url = url;
        this.token = token;
        this.poId = poId;
        XRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null)
            recyclerView.setRefreshingMoveDelta(true);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public void onLoadStatus(int error) {
        // Shows the empty-box icon whenever no rows are present, whatever the error code.
        if (adapter == null || adapter.getItemCount() <= 0) {
            showNoDataIcon(R.mipmap.empty_box, true);
        }
    }


    /**
     * Host callbacks: onRefresh after each completed load, and onChanged after a unit price edit,
     * at once for the dialog and debounced for the buttons.
     */
    public interface OnDetailChangeListener {
        void onRefresh();

        void onChanged();
    }

}
