/*
 * Shows the line items of one order, fetched through the presenter 50 at a time with the order id
 * and data type 4. When data arrives, the order carried in the response goes to the optional
 * listener. Each row shows the product title from LocalizedNames, a rounded thumbnail loaded by
 * Glide and the sale price with the order's currency. When the base price differs, it is shown
 * struck through. Rows also show the memo, the quantity and a combined color and size label.
 */
package com.priratix.ui.fragment;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.order.SimpleUserOrder;
import com.brivofen.api.bean.order.UserOrder;
import com.brivofen.api.bean.order.UserOrderDetail;
import com.brivofen.api.bean.rep.UserOrderData;
import com.brivofen.api.bean.req.ReqUserOrder;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.store.ShoppingListFetcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class OrderDetailsFragment extends BaseListFragment<ShoppingListFetcher, UserOrderDetail> {
    private SimpleUserOrder userOrder;
    /**
     * This id is sent as appUserOrderId in every page request.
     */
    private long appUserOrderId;
    private LocalizedNames nameFormatter;
    private OrderDetailsFragment.OnOrderLoadedListener listener;
    private View footerView;

    public static OrderDetailsFragment newInstance(SimpleUserOrder userOrder, long appUserOrderId) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        fragment.appUserOrderId = appUserOrderId;
        fragment.userOrder = userOrder;
        fragment.nameFormatter = new LocalizedNames();
        return fragment;
    }

    @Override
    public void onDataLoaded(int orderType, Object obj) {
        // obj must be a ResData whose data is a UserOrderData; any other type throws
        // ClassCastException, even when no listener is set.
        ResData resData = (ResData) obj;
        if (listener != null)
            listener.onOrderLoaded(((UserOrderData) resData.data).order);
    }

    @Override
    protected void onItemClick(View view, final int position) {

    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, UserOrderDetail userOrderDetail, int position) {
        // nameFormatter is set only by newInstance, so it is created here when the fragment was
        // built another way.
        if (nameFormatter == null)
            nameFormatter = new LocalizedNames();
        ImageView iv = (ImageView) holder.findView(R.id.iv);
        // View holders are reused, so the placeholder is set first; otherwise a row whose product
        // or image is null would keep an earlier row's picture.
        iv.setImageResource(R.mipmap.placeholder);
        if (userOrderDetail.product != null) {
            holder.setText2(R.id.tv_name, nameFormatter.getOrderProductTitle(userOrderDetail.product))
                    .setText2(R.id.tv_product_number, userOrderDetail.product.productNumber);
            if (userOrderDetail.product.image != null) {
                Glide.with(getActivity())
                        .load(userOrderDetail.product.image.thumbnailStaticUrl)
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(getActivity(), 5)})
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder)
                        .into(iv);
            }
        } else {
            // The texts are cleared so a reused row does not keep an earlier product's name or
            // number.
            holder.setText2(R.id.tv_name, "")
                    .setText2(R.id.tv_product_number, "");
        }
        // userOrder is only set by newInstance, so a recreated fragment shows prices without a
        // currency name.
        String currencyName = userOrder == null ? "" : userOrder.currencyName;
        holder.setText2(R.id.tv_soPrice, NumericFormat.formatDouble(userOrderDetail.soPrice) + currencyName);
        TextView basePriceTv = (TextView) holder.findView(R.id.tv_basePrice);
        // The prices are compared exactly as doubles. For example, soPrice 80 and basePrice 100
        // shows 80 and a struck-through 100, while equal prices hide the base price.
        if (userOrderDetail.soPrice != userOrderDetail.basePrice) {
            basePriceTv.setVisibility(View.VISIBLE);
            basePriceTv.setText(NumericFormat.formatDouble(userOrderDetail.basePrice) + currencyName);
            basePriceTv.getPaint().setAntiAlias(true);
            // setFlags replaces every paint flag with just strike-through and anti-alias.
            basePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            basePriceTv.setVisibility(View.GONE);
        }
        holder.setText2(R.id.tv_memo, StringUtils.isEmpty(userOrderDetail.memo) ? "" : userOrderDetail.memo);
        TextView tv = (TextView) holder.findView(R.id.tv);
        // The quantity is shown as "x" followed by the formatted number.
        tv.setText("x" + NumericFormat.formatDouble(userOrderDetail.number));
        TextView tvColorSize = (TextView) holder.findView(R.id.tv_color_size);
        String color = StringUtils.isEmpty(userOrderDetail.color) ? "" : userOrderDetail.color;
        // The space is added only after a color. "Red" and "M" give "Red M", a color alone gives
        // "Red " with a trailing space, and neither hides the label.
        if (!StringUtils.isEmpty(color))
            color += " ";
        String temp = color + (StringUtils.isEmpty(userOrderDetail.size) ? "" : userOrderDetail.size);
        if (!StringUtils.isEmpty(temp)) {
            tvColorSize.setVisibility(View.VISIBLE);
            tvColorSize.setText(temp);
        } else {
            tvColorSize.setVisibility(View.GONE);
        }
    }

    public void setListener(OrderDetailsFragment.OnOrderLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_order_detail;
    }

    @Override
    protected Observable getObservable() {
        // Sets the presenter's data type to 4 before each request.
        presenter.setDataType(4);
        ReqUserOrder req = new ReqUserOrder();
        req.appUserOrderId = appUserOrderId;
        req.limit = 50;
        // Pages are 50 rows, so pageNum 1 gives offset 50.
        req.offset = pageNum * req.limit;
        return presenter.fetchUserOrders(req);
    }

    @Override
    protected void initLayoutManager() {
        super.initLayoutManager();
        if (footerView != null)
            getRecyclerView().addHeaderView(footerView);
    }

    public interface OnOrderLoadedListener {
        void onOrderLoaded(UserOrder userOrder);
    }

    public List<UserOrderDetail> getItems() {
        // Before the adapter exists this returns a new empty list; afterwards it returns the
        // adapter's own list.
        return adapter == null ? new ArrayList<>() : adapter.getData();
    }
}
