/*
 * Shows order lines with image, name, sale price, quantity and an editable unit price, and reports
 * changes to one OrderDetailListener. The owner supplies the rows through newInstance or
 * setOrderDetails; getObservable emits that list as a single response, and onDataReceived then
 * calls the listener's onLoadMore. Unit prices change through a price dialog, the plus and minus
 * buttons, or calculateTotal, which overwrites every row's unitPrice from soPrice and a rate.
 * getOrderDetails returns the adapter's data, or an empty list before the adapter exists.
 */
package com.priratix.ui.list;

import static com.lorvatia.core.utils.NumericFormat.formatDigit;
import static com.lorvatia.core.utils.NumericFormat.formatDouble;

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
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.widget.CommonDialog;
import com.priratix.ui.store.ShoppingListFetcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OrderDetailListFragment extends BaseListFragment2<ShoppingListFetcher, AppUserOrderDetail> {

    /**
     * Only stores the list; getObservable reads this field when the base class subscribes.
     */
    public static OrderDetailListFragment newInstance(List<AppUserOrderDetail> list) {
        OrderDetailListFragment fragment = new OrderDetailListFragment();
        fragment.orderDetails = list;
        return fragment;
    }

    /**
     * Never returns null: a fresh empty list stands in while the adapter does not exist.
     */
    public List<AppUserOrderDetail> getOrderDetails() {
        if(adapter != null){
            return adapter.getData();
        }
        return new ArrayList<>();
    }

    /**
     * Overwrites every row's unitPrice, so manual price edits are lost when this runs. For soPrice
     * 10, rate 0.5 and number 3, the value passed to formatDigit is 5, and the row adds 3 times
     * whatever formatDigit returns at roundingDecimals. Returns 0 with no adapter or no rows.
     */
    public double calculateTotal(double rate, int roundingDecimals){
        double total = 0;
        if(adapter == null || adapter.getItemCount() <= 0){
            return total;
        }
        for(int i = 0; i < adapter.getItemCount(); i++){
            AppUserOrderDetail detail = adapter.getItem(i);
            adapter.getItem(i).unitPrice = formatDigit(detail.soPrice * rate,
                    roundingDecimals);
            // Uses the unitPrice just stored, so the total matches the prices now held on the
            // rows.
            total += adapter.getItem(i).unitPrice * adapter.getItem(i).number;
        }
        return total;
    }

    /**
     * Rebinds every row, reapplying the keyword prefix and the current unit prices.
     */
    public void refresh(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The keyword only changes how names are drawn, so a refresh is enough; no data is reloaded.
     */
    public void setSearchKeyword(String keyword){
        searchKeyword = keyword;
        refresh();
    }

    /**
     * No refresh follows, so rows already drawn keep the old symbol until bound again.
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Before the adapter exists the list is only kept for getObservable; afterwards it also
     * replaces the adapter's data.
     */
    public void setOrderDetails(List<AppUserOrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
        if(adapter != null){
            adapter.setNewData(orderDetails);
        }
    }

    private String searchKeyword;
    private List<AppUserOrderDetail> orderDetails;
    /**
     * Appended after the sale price; empty by default.
     */
    private String currencySymbol = "";

    @Override
    protected void convertItemAt(BaseViewHolder2 holder, AppUserOrderDetail item, int position) {
        // One-based index: position 0 shows "1.".
        holder.setText3(R.id.tvIdx, (position + 1) + ".");
        ImageView imageView = holder.getView(R.id.image);
        // Set before any Glide load so a recycled row does not keep the previous row's picture.
        imageView.setImageResource(R.mipmap.placeholder);
        if(item.product != null && item.product.image != null){
            Glide.with(getActivity()).load(item.product.image.thumbnailStaticUrl)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .into(imageView);
        }else{
            imageView.setImageResource(R.mipmap.placeholder);
        }
        String pn = "";
        if(item.product != null){
            pn = item.product.productNumber;
            // Keyword "AB" and product number "123" give "AB123"; "AB123" stays as it is. With
            // title1 "Cup" the text becomes "AB123  Cup". Without a product the name is empty.
            if(!StringUtils.isEmpty(searchKeyword) && !pn.startsWith(searchKeyword)){
                pn = searchKeyword + pn;
            }
            if(!StringUtils.isEmpty(item.product.title1)){
                pn += "  " + item.product.title1;
            }
        }
        holder.setText3(R.id.tv_name, pn);

        holder.setText3(R.id.tv_costPrice, formatDouble(item.soPrice) + " " + currencySymbol);
        holder.setText3(R.id.tv_number, formatDouble(item.number));
        ImageView plusImg = holder.getView(R.id.iv_plus);
        ImageView minusImg = holder.getView(R.id.iv_minus);
        TextView priceTv = holder.getView(R.id.tv_unitPrice);
        priceTv.setText(formatDouble(item.unitPrice));
        priceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog commonDialog = new CommonDialog(getActivity(), true);
                View view2 = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
                commonDialog.setCustomView(view2);
                commonDialog.setIconResource(R.mipmap.dl_edit);
                commonDialog.show();
                commonDialog.setTitleAndMessage(getString(R.string.make_unit_price), getString(R.string.please_enter_price));
                EditText editText = view2.findViewById(R.id.et_number);
                editText.setSelectAllOnFocus(true);
                editText.setText(formatDouble(item.unitPrice));
                commonDialog.setPositiveButton(getString(R.string.confirm), (View.OnClickListener) view1 -> {
                    String priceStr = editText.getText().toString();
                    try {
                        // Empty input counts as 0.
                        item.unitPrice = Double.parseDouble(StringUtils.isEmpty(priceStr) ? "0" : priceStr);
                    } catch (NumberFormatException e) {
                        // Text that is not a number leaves the price unchanged and skips both the
                        // refresh and the listener.
                        return;
                    }
                    // The listener hears of a dialog edit at once, without the delay the plus and
                    // minus buttons use.
                    adapter.notifyDataSetChanged();
                    if(listener != null){
                        listener.onDataChanged();
                    }
                });
            }
        });
        plusImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view2) {
                // Steps by 1 and redraws only this row's price text, not the whole list.
                item.unitPrice += 1;
                priceTv.setText(formatDouble(item.unitPrice));
                // notify the listener only once the taps pause for 500 ms
                if(handler == null){
                    // The handler and runnable are created once and shared by every row and by
                    // both buttons.
                    handler = new Handler();
                    refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                listener.onDataChanged();
                            }
                        }
                    };
                }
                if(refreshRunnable != null){
                    handler.removeCallbacks(refreshRunnable);
                }
                // Each tap cancels the pending call and posts a new one: taps 200 ms apart give
                // one onDataChanged, 500 ms after the last.
                handler.postDelayed(refreshRunnable, 500);
            }
        });
        minusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the plus button with a step of -1, feeding the same timer, so mixed taps
                // still give one notification.
                item.unitPrice -= 1;
                priceTv.setText(formatDouble(item.unitPrice));
                if(handler == null){
                    handler = new Handler();
                    refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                listener.onDataChanged();
                            }
                        }
                    };
                }
                if(refreshRunnable != null){
                    handler.removeCallbacks(refreshRunnable);
                }
                handler.postDelayed(refreshRunnable, 500);
            }
        });
    }

    /**
     * Row taps do nothing; only the price text and the buttons react.
     */
    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_purchase_order_detail;
    }

    @Override
    public void onDataReceived(int dataType, Object data) {
        // Ignores dataType and data and only forwards the event as onLoadMore.
        if(listener != null){
            listener.onLoadMore();
        }
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.kLineColor), 1));
        // All rows come from the local list, so paging and pull-to-refresh are off.
        getRecyclerView().setLoadingMoreEnabled(false);
        getRecyclerView().setPullRefreshEnabled(false);
    }

    /**
     * Receives both load and price-change events; when null, edits stay unreported.
     */
    private OrderDetailListener listener;

    public void setListener(OrderDetailListener listener) {
        this.listener = listener;
    }

    private Handler handler;
    private Runnable refreshRunnable;

    @Override
    protected Observable getObservable() {
        // Emits one ResData whose records are orderDetails as it stands at subscribe time, not
        // when this method is called.
        presenter.setDataType(8);
        return Observable.create(new Observable.OnSubscribe<Object>(){

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ResData resData = new ResData();
                AppUserOrderDetailsData data = new AppUserOrderDetailsData();
                data.records = orderDetails;
                resData.data = data;
                subscriber.onNext(resData);
            }
        });
    }

    /**
     * onLoadMore follows onDataReceived; onDataChanged follows a confirmed price dialog or a pause
     * after plus or minus taps.
     */
    public interface OrderDetailListener{
        void onLoadMore();
        void onDataChanged();
    }
}
