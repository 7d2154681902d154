/*
 * Lists the buyer's web-shop orders, 30 per page sorted by orderDateTime. They are filtered by
 * keyword, a one-day range, shipping statuses and paid status. The filter setters only store
 * values on fields, and getObservable copies them into a fresh ReqOrder on each load. Each row
 * shows the store, order number and time, total after tax in the order's own currency, quantity, a
 * modified mark, payment and shipping badges, and a distance when positive. Tapping a row stamps
 * the current server on the order and opens OrderDetailsActivity with the order, its address and
 * its ids.
 */
package com.priratix.buyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.lorvatia.bean.ImageInfo;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.api.mall.buyer.bean.ReqOrder;
import com.priratix.api.mall.buyer.bean.SimpleStore;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.buyer.activity.order.OrderDetailsActivity;
import com.priratix.buyer.presenter.OrdersPresenter;
import com.priratix.global.ConfigManager;
import com.priratix.ui.common.ImageLoader;

import app.buyer.api.WebshopOrderApi;
import app.model.enums.PickingStatus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class UserOrderListFragment extends
        BaseListFragment<OrdersPresenter, WebShopOrder> {

    /**
     * 查询
     */
    private String keyword;

    /**
     * Set together by setKeywordAndDate as the start and end of one day, with times appended.
     */
    private String startDate;
    private String endDate;

    /**
     * Sent unchanged as the request's shippingStatuses. It is null after clearFilters.
     */
    private String shippingStatuses;
    /**
     * Sent unchanged as the request's paidStatus. clearFilters leaves it as is, so only
     * setPaidStatus or setStatusFilter change it.
     */
    private String paidStatus;

    /**
     * Unit label appended after the total quantity, taken from resources in newInstance, or when first bound after recreation.
     */
    private String unitName;

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();

        // The empty state shows the order picture with the "no data" text.
        setCustomEmptyView(R.mipmap.erp_empty_order);
        setCustomEmptyText(getString(R.string.no_data));
    }

    public static UserOrderListFragment newInstance(Context context) {
        UserOrderListFragment fragment = new UserOrderListFragment();
        fragment.unitName = context.getString(R.string.unit_unit);
        return fragment;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, WebShopOrder item, final int position) {

        CurrencyInfo currency = item.currency;
        // Decimals and currency name come from each order, so rows in different currencies format
        // differently. item.currency must be non-null.
        int decimals = currency.decimals;
        String currencyName = currency.name;
        if (unitName == null) {
            unitName = getString(R.string.unit_unit);
        }

        // The total is formatted to the order's decimals, given thousands separators, then
        // followed by the currency name with no space. The quantity gets a space and unitName.
        holder.setText(R.id.tv_store_name, item.store.name)
                .setText(R.id.tv_soId, item.orderNo)
                .setText(R.id.tv_orderDateTime, item.orderDateTime)
                .setText(R.id.tv_totalPrice,
                        NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(item.totalPriceAfterTax, decimals)) + currencyName)
                .setText(R.id.tv_number, NumericFormat.formatDouble(item.totalNumber) + " " + unitName);

        ImageView iv = holder.getView(R.id.iv);
        // The placeholder is set first, so a reused row never keeps another store's picture. The
        // store image loads only for a non-empty url.
        iv.setImageResource(R.mipmap.erp_store_placeholder);

        //load store picture
        SimpleStore store = item.store;
        if (store != null && store.image != null) {
            ImageInfo image = store.image;
            loadStoreImage(iv, image);
        }

        TextView tvModified = holder.getView(R.id.tv_modified);
        tvModified.setVisibility(item.modified ? View.VISIBLE : View.GONE);

        TextView tvPayStatus = holder.getView(R.id.tvPayStatus);
        bindPaidStatus(item, tvPayStatus);

        TextView tvStatus = holder.getView(R.id.tv_status);
        bindShippingStatus(item, tvStatus);

        // Distance defaults to 0 without a buyer address. It is shown as "~", the formatted number
        // and "km", and hidden unless it is above 0.
        double distance = 0.00d;
        if (item.buyerAddress != null) {
            distance = item.buyerAddress.distance;
        }
        TextView tvDistance = holder.getView(R.id.tv_distance);
        tvDistance.setText("~" + NumericFormat.formatDouble(distance) + "km");
        tvDistance.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);

        // Clicks are taken on the row's main view and passed on with the position captured at bind
        // time.
        holder.getView(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view, position);
            }
        });
    }

    /**
     * 加载店铺图标
     *
     * @param iv
     * @param image
     */
    private void loadStoreImage(ImageView iv, ImageInfo image) {
        String url = image.url;
        if (!StringUtils.isEmpty(url)) {
            new ImageLoader().displayImageWithPlaceholder(getActivity(), iv,
                    R.mipmap.erp_store_placeholder,
                    url, url);
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        // The order in the adapter is changed in place: its server field is set from ConfigManager
        // before the order is put into the bundle.
        WebShopOrder order = mAdapter.getItem(position);
        order.server = ConfigManager.getInstance().servHand();

        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        bundle.putSerializable("address", order.buyerAddress);
        // The ids also travel as plain longs under "orderId" and "storeId".
        bundle.putLong("orderId", order.id);
        bundle.putLong("storeId", order.storeId);
        UIHelper.jumpActivityWithBundle(getActivity(), OrderDetailsActivity.class, bundle);
    }

    @Override
    protected List parseData(int position, Object obj) {
        ResData data = (ResData) obj;
        // A null response, null data or an empty list all give a new empty list.
        if (data != null && data.data != null && !ListUtils.isEmpty(((Data) data.data).list)) {
            return ((Data) data.data).list;
        }

        return new ArrayList<>();
    }

    @Override
    protected Observable getObservable() {
        ReqOrder req = new ReqOrder();
        // The page is one past the base class PAGE counter.
        req.limit = 30;   //分页条数
        req.page = PAGE + 1;//分页页码
        req.sw = keyword;

        req.startDate = startDate;
        req.endDate = endDate;
        req.orderBy = "orderDateTime"; //时间-排序字段

        req.shippingStatuses = shippingStatuses;
        req.paidStatus = paidStatus;

        return new WebshopOrderApi().listOrders(req);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.erp_item_user_order;
    }

    /**
     * Resets keyword, date range and shipping statuses, and keeps paidStatus. The change applies
     * from the next request getObservable builds.
     */
    public void clearFilters() {
        keyword = null;
        startDate = null;
        endDate = null;

        shippingStatuses = null;
    }

    /**
     * Sets both status filters at once. Passing null clears either one.
     */
    public void setStatusFilter(String shippingStatuses, String paidStatus) {
        setShippingStatuses(shippingStatuses);
        setPaidStatus(paidStatus);
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        this.paidStatus = paidStatus;
    }

    /**
     * 设置筛选条件
     *
     * @param keyword         搜索关键字
     * @param date            日期
     */
    public void setKeywordAndDate(String keyword, String date) {
        this.keyword = keyword;
        // The keyword is always replaced, but an empty date keeps the previous range. A date "D"
        // gives the range "D 00:00:00" to "D 23:59:59".
        if (!StringUtils.isEmpty(date)) {
            startDate = date + " 00:00:00";
            endDate = date + " 23:59:59";
        }
    }

    public String getShippingStatuses() {
        return shippingStatuses;
    }

    public void setShippingStatuses(String shippingStatuses) {
        this.shippingStatuses = shippingStatuses;
    }

    /**
     * 付款状态
     *
     * @param item
     * @param tvPayStatus
     */
    private void bindPaidStatus(WebShopOrder item, TextView tvPayStatus) {
        // A null paidStatus counts as not paid. "Paid" and "Paying" are matched exactly and
        // case-sensitively, and anything else shows not paid. All three cases use shape_green.
        String paidStatus = item.paidStatus == null ? "" : item.paidStatus;
        if (paidStatus.equals("Paid")) {
            tvPayStatus.setText(R.string.pay_state_paid);
            tvPayStatus.setBackgroundResource(R.drawable.shape_green);
        } else if (paidStatus.equals("Paying")) {
            tvPayStatus.setText(R.string.pay_state_paying);
            tvPayStatus.setBackgroundResource(R.drawable.shape_green);
        } else {
            tvPayStatus.setText(R.string.pay_state_notpaid);
            tvPayStatus.setBackgroundResource(R.drawable.shape_green);
        }
    }

    /**
     * 出货状态
     *
     * @param item
     * @param tvStatus
     */
    private void bindShippingStatus(WebShopOrder item, TextView tvStatus) {
        String status = item.shippingStatus;
        int bgRes = R.drawable.shape_yellow;
        // confirmerId 0 is checked first and shows "order sent" whatever shippingStatus holds.
        // Otherwise the status is compared case-insensitively with the PickingStatus labels.
        if (item.confirmerId == 0) {
            status = getString(R.string.order_sent);
            bgRes = R.drawable.shape_yellow;
        } else if (status.equalsIgnoreCase(PickingStatus.NotPicked.getLabel())) {
            status = getString(R.string.not_picked);
            bgRes = R.drawable.shape_green2;
        } else if (status.equalsIgnoreCase(PickingStatus.Picking.getLabel())) {
            status = getString(R.string.picking);
            bgRes = R.drawable.shape_green2;
        } else if (status.equalsIgnoreCase(PickingStatus.Picked.getLabel())) {
            status = getString(R.string.picked);
            bgRes = R.drawable.shape_green2;
        } else if (status.equalsIgnoreCase(PickingStatus.Shipping.getLabel())) {
            status = getString(R.string.shipping);
            bgRes = R.drawable.shape_green2;
        } else {
            // Any status that matches none of the four labels shows as received, with shape_green.
            status = getString(R.string.received);
            bgRes = R.drawable.shape_green;
        }

        tvStatus.setText(status);
        tvStatus.setBackgroundResource(bgRes);
    }
}
