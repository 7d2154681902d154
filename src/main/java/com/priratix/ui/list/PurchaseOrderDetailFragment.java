/*
 * Shows the lines of one purchase order and lets the user adjust each line's unit price.
 * getObservable loads every line of the order in one request, using the url, token and order id
 * from newInstance or reloadWith. Each row shows cost price and quantity, plus the unit price set
 * against the product's system price with the difference coloured. Price changes from the plus and
 * minus buttons or the edit dialog are written straight into the row's item, and the host hears of
 * them through DetailChangeListener. recalculateTotal rebuilds unit prices from the order price
 * and a rate and returns the order total.
 */
package com.priratix.ui.list;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.purchase.PurchaseOrderDetail;
import com.brivofen.api.bean.req.ReqPurchaseOrder;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.brivofen.core.widget.refresh.XRecyclerView;
import com.brivofen.widget.CommonDialog;
import com.priratix.ui.store.ShoppingListFetcher;

import app.api.PurchaseApi;
import app.cart.unit.SoundPlayer;
import app.model.type.BeepType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 采购单明细
 *
 */
public class PurchaseOrderDetailFragment extends BaseListFragment2<ShoppingListFetcher,PurchaseOrderDetail> {

    /**
     * Request parameters read by getObservable on every load; newInstance and reloadWith set the
     * first three.
     */
    private String apiUrl, apiToken, orderId, searchWord;
    /**
     * Appended after each formatted price; it stays empty until setCurrencySymbol is called.
     */
    private String currencySymbol ="";
    /**
     * Host callback; it may be null, and every call site checks for that.
     */
    private DetailChangeListener changeListener;

    /**
     * The values are kept in fields, not in the argument bundle.
     */
    public static PurchaseOrderDetailFragment newInstance(String apiUrl,String apiToken, String orderId) {
        PurchaseOrderDetailFragment fragment = new PurchaseOrderDetailFragment();
        fragment .apiUrl = apiUrl;
        fragment .apiToken = apiToken;
        fragment.orderId = orderId;
        return fragment;
    }

    /**
     * Before the adapter exists, a new empty list is returned.
     */
    public List<PurchaseOrderDetail> getItems() {
        if (adapter!=null) {
            return adapter.getData();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * onDetailsChanged fires after each load result. onPriceChanged fires after a unit price
     * change: at once from the edit dialog, or 500 ms after the last plus or minus tap.
     */
    public interface DetailChangeListener {
        void onDetailsChanged();
        void onPriceChanged();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_purchase_order_detail;
    }

    /**
     * One handler and runnable shared by all rows, created on the first plus or minus tap. Each
     * tap cancels the pending callback and posts it again, so a burst of taps on any rows ends in
     * a single onPriceChanged 500 ms after the last tap.
     */
    private Handler handler;
    private Runnable refreshRunnable;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder2 holder, PurchaseOrderDetail item, int position) {
        // Rows are numbered from 1, e.g. position 0 shows "1.".
        holder.setText3(R.id.tvIdx, (position + 1) + ".");

        ImageView iconImg = (ImageView) holder.getView(R.id.image);
        // The placeholder is set before the load so a recycled row does not keep another item's
        // image while Glide fetches.
        iconImg.setImageResource(R.mipmap.placeholder);
        if ( item.product!=null &&
                item.product.image!=null) {
            Glide.with(getActivity()).load(item.product.image.thumbnailStaticUrl)
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .into(iconImg);
        } else {
            iconImg.setImageResource(R.mipmap.placeholder);
        }

        // The product number is always shown. The title is added after two spaces only when the
        // product has a non-empty one.
        String name = item.productNumber;
        if (item.product!=null && !StringUtils.isEmpty(item.product.title1) ) {
            name = name + "  " + item.product.title1;
        }
        holder.setText3(R.id.tv_name, name);

        holder.setText3(R.id.tv_costPrice, NumericFormat.formatDouble(item.poPrice) + " " + currencySymbol);

        holder.setText3(R.id.tv_number, NumericFormat.formatDouble(item.number));

        ImageView mPlusIv = (ImageView) holder.getView(R.id.iv_plus);
        ImageView mMinusIv = (ImageView) holder.getView(R.id.iv_minus);
        TextView unitPriceTv= (TextView) holder.getView(R.id.tv_unitPrice);
        unitPriceTv.setText(NumericFormat.formatDouble(item.unitPrice));

        unitPriceTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CommonDialog editNumberDialog = new CommonDialog(getActivity(),true);
                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_number, null);
                editNumberDialog.setCustomView(view);
                editNumberDialog.setIconResource(R.mipmap.dl_edit);
                editNumberDialog.show();
                editNumberDialog.setTitleAndMessage(getString(R.string.make_unit_price),getString(R.string.please_enter_price));
                final EditText etNumber = (EditText) view.findViewById(R.id.et_number);
                etNumber.setSelectAllOnFocus(true);
                etNumber.setText(NumericFormat.formatDouble(item.unitPrice));
                // The confirm handler writes the typed price into the item and redraws the list.
                editNumberDialog.setConfirmButton(getString(R.string.confirm), clickView -> applyUnitPrice(etNumber, item, clickView));
            }
            private void applyUnitPrice(EditText etNumber, PurchaseOrderDetail item, View clickView) {
                String priceStr = etNumber.getText().toString();
                // An empty field counts as 0; text that is not a number leaves the price as it was.
                // The host hears of the change at once, with no 500 ms delay.
                try {
                    item.unitPrice = Double.parseDouble(StringUtils.isEmpty(priceStr) ? "0" : priceStr); // 重新赋值
                } catch (NumberFormatException e) {
                    return;
                }
                adapter.notifyDataSetChanged();

                if (changeListener != null) {
                    changeListener.onPriceChanged();
                }
            }
        });

        mPlusIv.setOnClickListener(new View.OnClickListener() { // 加法
            @Override
            public void onClick(View v) {
                // 更新单价,500ms后通知价格变化
                double number = item.unitPrice +1.0;
                // Adds exactly 1 to the unit price. The minus button mirrors this with no lower
                // bound, so repeated taps can take the price below zero.
                item.unitPrice = number;
                unitPriceTv.setText(NumericFormat.formatDouble(number));
                SoundPlayer.playSound(BeepType.SUCCESS);

                adapter.notifyDataSetChanged();

                if (handler==null) {
                    handler = new Handler();
                    refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (changeListener!=null) {
                                changeListener.onPriceChanged();
                            }
                        }
                    };
                }
                if (refreshRunnable!=null) {
                    handler.removeCallbacks(refreshRunnable);
                }
                handler.postDelayed(refreshRunnable, 500 );
            }
        });

        mMinusIv.setOnClickListener(new View.OnClickListener() {  // 减法
            @Override
            public void onClick(View v) {
                // Same flow as the plus button, with a different beep.
                double number = item.unitPrice  -1.0;
                item.unitPrice = number;
                unitPriceTv.setText(NumericFormat.formatDouble(number));
                SoundPlayer.playSound(BeepType.MINUS);

                adapter.notifyDataSetChanged();

                if (handler==null) {
                    handler = new Handler();
                    refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (changeListener!=null) {
                                changeListener.onPriceChanged();
                            }
                        }
                    };
                }
                if (refreshRunnable!=null) {
                    handler.removeCallbacks(refreshRunnable);
                }
                handler.postDelayed(refreshRunnable, 500 );
            }
        });

        // 系统价格及差价
        TextView proPriceTv = (TextView) holder.getView(R.id.tv_proPrice);
        if (item.product!=null) {
            // System price label. The difference shown after it is item price minus system price,
            // with a plus sign for positive values.
            String baseStr= getString(R.string.sys_price) + NumericFormat.formatDouble(item.product.unitPrice) + currencySymbol;
            double chaPrice = item.unitPrice - item.product.unitPrice ;
            String diffStr = NumericFormat.formatDigitToStr(chaPrice, 2);
            if (chaPrice>0) diffStr = "+"+diffStr;
            // The span starts one past baseStr to skip the opening parenthesis and covers only
            // diffStr. Example: a 10-character baseStr and diffStr "+2.00" give baseStr +
            // "(+2.00)", with the span running from index 11 to 16.
            int greenStart = baseStr.length() + 1  ;
            int greenEnd = greenStart+diffStr.length() ;
            String contentStr = baseStr + String.format("(%s)", diffStr);
            SpannableString textColors = new SpannableString(contentStr);
            int color = Color.parseColor("#58c23d");
            // Green is used for zero and positive differences, red for negative ones.
            if (chaPrice<0) color = Color.RED;
            textColors.setSpan(new ForegroundColorSpan(color), greenStart, greenEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            proPriceTv.setText(textColors);
            proPriceTv.setVisibility(View.VISIBLE);

        } else {
            // Without product data there is no system price to compare, so the line is hidden.
            proPriceTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    /**
     * Overwrites each line's unitPrice with poPrice times rate, passed through formatDigit, and
     * sums unitPrice times number. Example: poPrice 10, rate 0.5 and number 3 give a unitPrice of
     * 5 and add 15. Prices set by hand are replaced, and the rows are not redrawn here;
     * refreshList does that.
     */
    public double recalculateTotal(double rate) {
        double total = 0;
        if (adapter!=null && adapter.getItemCount()>0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                PurchaseOrderDetail item = adapter.getItem(i);
                double price = item.poPrice;

                adapter.getItem(i).unitPrice = NumericFormat.formatDigit(price * rate);
                total +=  adapter.getItem(i).unitPrice  * adapter.getItem(i).number; //小计=单价*数量
            }
        }
        return total;
    }

    /**
     * Redraws all rows, e.g. after recalculateTotal or setCurrencySymbol; it does nothing before
     * the adapter exists.
     */
    public void refreshList() {
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes effect on the next bind, so call refreshList to update rows already shown.
     */
    public void setCurrencySymbol(String symbol) {
        this.currencySymbol = symbol;
    }

    public void setChangeListener(DetailChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Replaces the request parameters for the next load; the rows already shown are not cleared.
     */
    public void reloadWith(String url, String token, String orderId) {
        apiUrl = url;
        apiToken = token;
        this.orderId = orderId;

        XRecyclerView mRecyclerView = getRecyclerView();
        if (mRecyclerView!=null) {
            mRecyclerView.setRefreshingMoveDelta(true);
        }
    }

    @Override
    protected Observable getObservable() {
        // Tags the load as data type 7 before the request is built.
        presenter.setDataType(7);

        ReqPurchaseOrder req = new ReqPurchaseOrder();
        req.url = apiUrl;
        req.token = apiToken;
        req.poId = orderId;

        req.limit = 9999;// 当前订单只要设置最大
        // The offset steps by 9999 to match the limit: page 0 starts at 0, page 1 at 9999.
        req.offset = pageIndex * 9999;
        req.searchWord = searchWord;

        return new PurchaseApi(req.url, req.token).listPurchaseOrderDetails(req);
    }

    @Override
    public void onDataReceived(int dataType, Object obj) {
        if (changeListener!=null) {
            changeListener.onDetailsChanged();
        }
    }

    @Override
    public void onDataCountChanged(int count) {
        if (adapter == null) {
            setEmptyImage(R.mipmap.empty_box, true);
        } else if (adapter.getItemCount() <= 0) {
            setEmptyImage(R.mipmap.empty_box, true);
        }
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Adds a divider in kLineColor between rows.
        getRecyclerView().addItemDecoration(new ColorDividerDecoration(getResources().getColor(R.color.kLineColor), 1));
        getRecyclerView().setLoadingMoreEnabled(false); //关闭加载更多
    }

}
