/*
 * Shows the line items of one web-shop order as a paged list. Each row has an index, title,
 * product number, thumbnail, sale price, a struck-through base price when it differs, quantity,
 * memo and color/size. getObservable builds a detail request from the store and order ids, which
 * are kept both on fields and in the fragment arguments. On the main thread the response first
 * goes to the host, if the host is an OrderDetailsActivity. parseData then gives the order header
 * to the optional OrderCallback and returns the detail rows. Prices are formatted with whatever
 * currency setCurrency last stored.
 */
package com.priratix.buyer.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.api.mall.buyer.bean.WebShopOrderDetail;
import com.priratix.api.mall.buyer.data.WebShopOrderDetailData;
import com.priratix.api.mall.buyer.req.ReqOrderDetail;
import com.priratix.buyer.activity.order.OrderDetailsActivity;
import com.priratix.buyer.helper.TitleHelper;
import com.priratix.buyer.presenter.OrdersPresenter;

import app.buyer.api.WebshopOrderApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailListFragment extends
        BaseListFragment<OrdersPresenter, WebShopOrderDetail> {

    /**
     * Store id sent with each detail request. getObservable overwrites it from the arguments and
     * uses this value only as the default.
     */
    private long storeId;

    private long orderId;

    private OrderCallback callback;

    /**
     * Passed to toPriceStr for both prices. It stays null until setCurrency is called.
     */
    private CurrencyInfo currency;
    /**
     * Built on the first bind from the fragment context and reused for every row.
     */
    private TitleHelper titleHelper;

    @Override
    protected void setItemData(BaseViewHolder holder, WebShopOrderDetail item, int position) {

        // Rows are numbered from 1, so position 0 shows "1.".
        holder.setText(R.id.tv_idx, (position + 1) + ".");

        if (titleHelper == null) {
            titleHelper = new TitleHelper(getContext());
        }

        holder.setText(R.id.tv_name, titleHelper.getTitleWithSys(item))
                .setText(R.id.tv_product_number, item.productNumber);

        ImageView iv = holder.getView(R.id.iv);
        // The placeholder is set before any load, so a reused row never keeps the previous item's
        // picture when this item has no image.
        iv.setImageResource(R.mipmap.placeholder);

        if (item.image != null) {
            // The placeholder covers both the loading and the failure case of the thumbnail
            // request.
            RequestBuilder dr = com.bumptech.glide.Glide
                    .with(getActivity())
                    .load(item.image.thumbnail)
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder);
            dr.into(iv);
        }

        holder.setText(R.id.tv_soPrice, KFTApplication.getInstance()
                .toPriceStr(item.soPrice, currency));
        TextView tvBasePrice = (TextView)holder.getView(R.id.tv_basePrice);
        // Prices are compared exactly as doubles. Any difference shows basePrice struck through
        // next to soPrice, and equal prices hide it.
        if (item.soPrice != item.basePrice) {
            tvBasePrice.setVisibility(View.VISIBLE);
            tvBasePrice.setText(KFTApplication.getInstance()
                    .toPriceStr(item.basePrice, currency));
            tvBasePrice.getPaint().setAntiAlias(true);
            // setFlags replaces the paint's flags with just strike-through and anti-alias.
            tvBasePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            tvBasePrice.setVisibility(View.GONE);
        }

        TextView num = holder.getView(R.id.tv);
        // The char 'x' concatenates with the formatted quantity string, so the view reads "x"
        // followed by the number.
        num.setText('x' + NumericFormat.formatDouble(item.totalNumber));

        holder.setText(R.id.tv_memo, StringUtils.isEmpty(item.memo) ? "" : item.memo);

        TextView tvColorSize = holder.getView(R.id.tv_color_size);
        // Color and size are joined by one space only when color exists. Color "Red" and size "L"
        // give "Red L", size only gives "L", color only gives "Red " and neither hides the view.
        String colorSize = StringUtils.isEmpty(item.color) ? "" : item.color;
        if (!StringUtils.isEmpty(colorSize)) {
            colorSize += " ";
        }
        colorSize += StringUtils.isEmpty(item.size) ? "" : item.size;
        if (!StringUtils.isEmpty(colorSize)) {
            tvColorSize.setVisibility(View.VISIBLE);
            tvColorSize.setText(colorSize);
        } else {
            tvColorSize.setVisibility(View.GONE);
        }
    }

    /**
     * The context argument is not used; ids are set on fields and kept in arguments.
     */
    public static OrderDetailListFragment newInstance(Context context, long storeId, long orderId) {
        OrderDetailListFragment fragment = new OrderDetailListFragment();
        fragment.storeId = storeId;
        fragment.orderId = orderId;
        Bundle args = new Bundle();
        args.putLong("storeId", storeId);
        args.putLong("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onItemClick(View v, int position) {
    }

    @Override
    protected int getItemLayout() {
        return R.layout.ptt_item_order_detail;
    }

    /**
     * Exposes the rows currently held by the adapter. mAdapter must already exist when this is
     * called.
     */
    public List<WebShopOrderDetail> getOrderDetails() {
        return mAdapter.getData();
    }

    @Override
    protected Observable getObservable() {
        // Ids are re-read from the arguments on every load, falling back to the field values when
        // a key is absent, so a recreated fragment still requests the right order.
        Bundle args = getArguments();
        if (args != null) {
            storeId = args.getLong("storeId", storeId);
            orderId = args.getLong("orderId", orderId);
        }
        ReqOrderDetail req = new ReqOrderDetail();
        // Up to 50 rows per page. The page is one past the base class PAGE counter.
        req.limit = 50;
        req.page = PAGE + 1;
        req.storeId = storeId;
        req.orderId = orderId;

        // The first observeOn moves to the main thread so handleOrderData can call into the
        // activity. The second moves later stages onto io threads.
        return new WebshopOrderApi()
                .getOrderDetails(req)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> handleOrderData((ResData) data))
                .observeOn(Schedulers.io());
    }

    private void handleOrderData(ResData data) {
        // Only acts when the response carries an order header and the host is an
        // OrderDetailsActivity. Any other host ignores the header.
        if (data.data != null && ((WebShopOrderDetailData) data.data).order != null) {
            if (getActivity() != null && getActivity() instanceof OrderDetailsActivity) {
                ((OrderDetailsActivity) getActivity()).refreshOrderDetails(((WebShopOrderDetailData) data.data).order);
            }
        }
    }

    @Override
    protected List parseData(int position, Object obj) {
        ResData data = (ResData) obj;
        if (data != null && data.data != null) {
            // The callback fires for every response with non-null data, even when order is null or
            // the list is empty, and it fires before the rows are returned.
            if (callback != null) {
                callback.call(((WebShopOrderDetailData) data.data).order);
            }

            if (!ListUtils.isEmpty(((WebShopOrderDetailData) data.data).list)) {
                return ((WebShopOrderDetailData) data.data).list;
            }
        }

        // Null data or an empty list yields a fresh empty list rather than null.
        return new ArrayList<>();
    }

    public void setCallback(OrderCallback callback) {
        this.callback = callback;
    }

    /***
     * 回调接口
     */
    public interface OrderCallback {

        /**
         * Receives the order header from each loaded page. The header may be null.
         */
        void call(WebShopOrder order);
    }

    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }
}
