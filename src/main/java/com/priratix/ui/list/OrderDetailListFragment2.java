/*
 * Lists the lines of one order (product, image, prices, quantity, color and size) and hands the
 * order that comes with the response to a listener. newInstance keeps the order id and currency
 * both in fields and in fragment arguments. getObservable and bindItem fall back to the arguments,
 * so a fragment that is rebuilt with empty fields still loads the same order and shows its
 * currency. Each received page goes to onDataReceived, which passes its order to the listener.
 */
package com.priratix.ui.list;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cordova.tuziERP.R;
import com.brivofen.api.bean.order.SimpleUserOrder;
import com.brivofen.api.bean.order.UserOrder;
import com.brivofen.api.bean.order.UserOrderDetail;
import com.brivofen.api.bean.rep.UserOrderData;
import com.brivofen.api.bean.req.ReqUserOrder;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.priratix.ui.common.LocalizedNames;
import com.priratix.ui.store.ShoppingListFetcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class OrderDetailListFragment2 extends BaseListFragment2<ShoppingListFetcher,UserOrderDetail>{

    private long userOrderId;//订单ID
    private SimpleUserOrder simpleOrder;
    private View headerView;
    private LocalizedNames productFormatter;
    /**
     * order may be null, in which case the stored currency argument is null too.
     */
    public static OrderDetailListFragment2 newInstance(SimpleUserOrder order, long lUserOrderId){
        OrderDetailListFragment2 fg = new OrderDetailListFragment2();
        fg.userOrderId=lUserOrderId;
        fg.simpleOrder=order;
        // This field is lost when the fragment is rebuilt, so bindItem creates it again when it is
        // null.
        fg.productFormatter=new LocalizedNames();
        Bundle args = new Bundle();
        args.putLong("userOrderId", lUserOrderId);
        args.putString("currencyName", order != null ? order.currencyName : null);
        fg.setArguments(args);
        return fg;
    }

    /**
     * Before the list is set up, this returns a new empty list, so callers never receive null.
     */
    public List<UserOrderDetail> getOrderDetails(){
        if (adapter == null) {
            return new ArrayList<>();
        }
        return adapter.getData();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_order_detail;
    }
    private OrderDetailSelectListener listener;
    public void setListener(OrderDetailSelectListener listener){
        this.listener = listener;
    }

    @Override
    protected void bindItem(BaseViewHolder2 holder, UserOrderDetail item, int position) {
        if (productFormatter == null) {
            productFormatter = new LocalizedNames();
        }
        final ImageView imageView = holder.getView(R.id.iv);
        // Rows are reused, so the placeholder is set first. Without it, a product with no image
        // would show the previous row's picture.
        imageView.setImageResource(R.mipmap.placeholder);
        if (item.product != null) {
            holder.setText3(R.id.tv_name, productFormatter.getOrderProductTitle(item.product));
            holder.setText3(R.id.tv_product_number, item.product.productNumber);
            if (item.product.image != null) {
                Glide.with(getActivity())
                    .load(item.product.image.thumbnailStaticUrl)
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .into(imageView);
            }
        } else {
            // Clearing both texts keeps a recycled row from showing another product's name and
            // number.
            holder.setText3(R.id.tv_name, "");
            holder.setText3(R.id.tv_product_number, "");
        }
        // After the fragment is rebuilt simpleOrder is null, so the currency comes from the arguments.
        final String currencyName = simpleOrder != null ? simpleOrder.currencyName : getArguments().getString("currencyName");
        holder.setText3(R.id.tv_soPrice, NumericFormat.formatDouble(item.soPrice) +currencyName);
        TextView tv_basePrice= (TextView) holder.getView(R.id.tv_basePrice);
        // The prices are compared exactly. With soPrice 80 and basePrice 100, the row shows 80 as
        // the price and 100 struck through; with equal prices the base price is hidden.
        if (item.soPrice!=item.basePrice){
            tv_basePrice.setVisibility(View.VISIBLE);
            tv_basePrice.setText(NumericFormat.formatDouble(item.basePrice)+currencyName);
            tv_basePrice.getPaint().setAntiAlias(true);
            // setFlags replaces all paint flags with strike-through plus anti-alias.
            tv_basePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else{
            tv_basePrice.setVisibility(View.GONE);
        }

        holder.setText3(R.id.tv_memo, StringUtils.isEmpty(item.memo)?"":item.memo);
        TextView tv = holder.getView(R.id.tv);
        tv.setText("x"+NumericFormat.formatDouble(item.number));
        TextView tv_color_size = holder.getView(R.id.tv_color_size);
        // Color "Red" and size "M" give "Red M"; size alone gives "M"; color alone gives "Red "
        // with a trailing space; when both are empty the view is hidden.
        String str = StringUtils.isEmpty(item.color)?"":item.color;
        if(!StringUtils.isEmpty(str)){
            str+=" ";
        }
        str+= StringUtils.isEmpty(item.size)?"":item.size;
        if (!StringUtils.isEmpty(str)) {
            tv_color_size.setVisibility(View.VISIBLE);
            tv_color_size.setText(str);
        }else{
            tv_color_size.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    public void onDataReceived(int pageIndex, Object data) {
        // The cast assumes every response is a ResData holding UserOrderData, and reads its order
        // for the listener.
        ResData<UserOrderData> d = (ResData<UserOrderData>) data;
        if(listener!=null){
            listener.onOrderSelected(d.data.order);
        }
    }

    @Override
    protected Observable getObservable() {
        fetcher.setDataType(4);
        ReqUserOrder req = new ReqUserOrder();
        Bundle args = getArguments();
        if (args != null) {
            // The argument is used when present, and the field's current value is the default.
            userOrderId = args.getLong("userOrderId", userOrderId);
        }
        req.appUserOrderId = userOrderId;
        req.limit=50;
        // Pages hold a fixed 50 lines, so page 1 starts at offset 50.
        req.offset=pageIndex*50;
        return fetcher.fetchUserOrders(req);
    }

    public interface OrderDetailSelectListener{
        void onOrderSelected(UserOrder item);
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // A header is added only if headerView has been set before the list is styled.
        if (headerView != null) {
            getRecyclerView().addHeaderView(headerView);
        }
    }
}
