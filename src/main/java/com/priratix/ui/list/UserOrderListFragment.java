/*
 * Lists the logged-in user's orders page by page with optional word, date-range and status
 * filters, and opens an order's details on tap. The filter methods only store values in fields.
 * getObservable reads them on every load to build a ReqUserOrder sent through StoreOrderApi, so a
 * change applies on the next load. searchByWord and searchByDateRange check the network first; if
 * there is none, they show a status text instead of hiding the status and calling
 * setRefreshingMoveDelta. bindItem parses store JSON on demand, and onItemClick parses address
 * JSON the same way before passing both to OrderDetailsActivity.
 */
package com.priratix.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.core.util.StringUtils;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.order.SimpleUserOrder;
import com.brivofen.api.bean.order.UserAddress;
import com.brivofen.api.bean.order.UserOrder;
import com.brivofen.api.bean.req.ReqUserOrder;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.util.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.ui.OrderDetailsActivity;
import com.priratix.ui.common.ImageLoader;
import com.priratix.ui.store.ShoppingListFetcher;

import app.api.StoreOrderApi;

import rx.Observable;

//订单列表
public class UserOrderListFragment extends BaseListFragment2<ShoppingListFetcher,UserOrder>{

    private String startDate;
    private String endDate;
    private String searchWord;
    private String statusFilter;
    private String unitName;
    private boolean autoRefresh;

    /**
     * The unit label is read once from the context. bindItem falls back to the same resource when
     * this factory was not used.
     */
    public static UserOrderListFragment newInstance(Context context){
        UserOrderListFragment userOrderListFragment = new UserOrderListFragment();
        userOrderListFragment.unitName = context.getString(R.string.unit_unit);
        return userOrderListFragment;
    }

    /**
     * This only resets fields and does not reload. Unlike applySearchFilter, it also clears the
     * status filter.
     */
    public void clearFilters() {
        searchWord = null;
        startDate = null;
        endDate = null;
        statusFilter = null;
    }

    /**
     * A date D becomes the range "D 00:00:00" to "D 23:59:59", covering the whole day. An empty
     * date keeps the previous range, while the word is replaced even when it is null.
     */
    public void applySearchFilter(String in, String date){
        searchWord =in;
        if(!StringUtils.isEmpty(date)) {
            startDate = date + " 00:00:00";
            endDate = date + " 23:59:59";
        }
    }

    public void searchByWord(String word){
        searchWord =word;
        if(!KFTApplication.getInstance().hasNetwork()){
            setStatusText(R.string.no_network);
            return;
        }
        setStatusVisible(false);
        getRecyclerView().setRefreshingMoveDelta(true);
    }

    public void searchByDateRange(String start,String end){
        startDate = start;
        endDate = end;
        if(!KFTApplication.getInstance().hasNetwork()){
            setStatusText(R.string.no_network);
            // On this path the refresh indicator is also ended when there is no network;
            // searchByWord does not do this.
            getRecyclerView().refreshComplete();
            return;
        }
        setStatusVisible(false);
        getRecyclerView().setRefreshingMoveDelta(true);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.erp_item_user_order;
    }

    @Override
    protected void bindItem(BaseViewHolder2 holder, final UserOrder item, final int position) {
        // The store may arrive only as JSON; it is parsed once and kept on the item. If both are
        // missing the store name is left empty.
        if(item.appMallStore==null&&!com.brivofen.core.util.StringUtils.isEmpty(item.appMallStoreJson)){
            item.appMallStore = Json2Bean.getT(item.appMallStoreJson,MallStore.class);
        }
        holder.setText3(R.id.tv_store_name,item.appMallStore!=null?item.appMallStore.storeName:"");
        holder.setText3(R.id.tv_soId,item.psoId);
        holder.setText3(R.id.tv_orderDateTime,item.orderDateTime);
        // The total is formatted, thousand separators are added, and the currency name is appended
        // without a space.
        holder.setText3(R.id.tv_totalPrice, NumericFormat.addThousandSeparator(NumericFormat.formatDouble(item.totalPrice))+item.currencyName);
        // The unit label is placed after the summed quantity, falling back to the string resource
        // when unitName is null.
        holder.setText3(R.id.tv_number, NumericFormat.formatDouble(item.sumNumber)+" "+ (unitName!=null?unitName:getString(R.string.unit_unit)));
        final ImageView iv = holder.getView(R.id.iv);
        iv.setImageResource(R.mipmap.erp_store_placeholder);
        if (item.appMallStore != null && !StringUtils.isEmpty(item.appMallStore.logoUrl)) {
            final String imgUrl = item.appMallStore.logoUrl;
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.displayImageWithPlaceholder(getActivity(), iv, R.mipmap.erp_store_placeholder, imgUrl, imgUrl);
        }

        TextView tvS = holder.getView(R.id.tv_status);
        TextView tvModified = holder.getView(R.id.tv_modified);
        tvModified.setVisibility(item.modified?View.VISIBLE:View.GONE);
        String status = getString(R.string.order_sent);
        // An empty status is written back to the item as "Sent", so later binds and the status
        // checks below always see a value.
        if(com.brivofen.core.util.StringUtils.isEmpty(item.status))
        {
            item.status = "Sent";
        }
        // Shipped orders get shape_green. Picked and Processed keep this default shape_green2. Any
        // other status, including Sent or an unknown value, gets shape_yellow and the sent text.
        int res =R.drawable.shape_green2;
        if(item.status.equalsIgnoreCase("Shipped"))
        {
            status = getString(R.string.order_shipped);
            res = R.drawable.shape_green;
        }
        else if(item.status.equalsIgnoreCase("Picked"))
            status = getString(R.string.order_picked);
        else if(item.status.equalsIgnoreCase("Processed"))
            status = getString(R.string.order_processed);
        else{
            if(item.status.equalsIgnoreCase("Sent"))
                status = getString(R.string.order_sent);
            res = R.drawable.shape_yellow;
        }
        tvS.setText(status);
        tvS.setBackgroundResource(res);

        double distance = item.appUserAddress!=null?item.appUserAddress.distance:0;
        TextView tv_distance = holder.getView(R.id.tv_distance);
        tv_distance.setText("~"+ NumericFormat.formatDouble(distance)+"km");
        // A missing address gives distance 0, and any distance of 0 or less hides the label. A
        // distance of 1.5 shows "~" plus the formatted number plus "km".
        tv_distance.setVisibility(distance>0?View.VISIBLE:View.GONE);
        holder.getView(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v,position);
            }
        });
    }

    @Override
    public void onDataCountChanged(int count) {
        // The empty image is shown when there is no adapter or it has no items. When items exist,
        // this method changes nothing.
        if(adapter==null){
            setEmptyImage(R.mipmap.erp_empty_order,true);
        }else if(adapter.getItemCount()<=0)
        {
            setEmptyImage(R.mipmap.erp_empty_order,true);
        }
    }

    public void setStatusFilter(String status){
        statusFilter = status;
    }

    @Override
    protected void onItemClick(View view, int position) {
        UserOrder e = adapter.getItem(position);
        // The address is parsed only when it is still missing and JSON exists. Otherwise it may
        // stay null and is put in the bundle as null.
        if(e.appUserAddress==null&&!com.brivofen.core.util.StringUtils.isEmpty(e.appUserAddressJson)){
            e.appUserAddress = Json2Bean.getT(e.appUserAddressJson,UserAddress.class);
        }
        Bundle b = new Bundle();
        // The detail screen receives a SimpleUserOrder built from the tapped order, not the full
        // item.
        b.putSerializable("sUserOrder",new SimpleUserOrder(e));
        b.putSerializable("sUserAddress",e.appUserAddress);
        UIHelper.jumpActivityWithBundle(getActivity(), OrderDetailsActivity.class,b);
    }

    @Override
    protected Observable getObservable() {
        fetcher.setDataType(3);
        ReqUserOrder req = new ReqUserOrder();
        req.limit=30;
        // Pages hold 30 orders, so page 2 starts at offset 60.
        req.offset=pageIndex*30;
        req.startDateTime = startDate;
        req.endDateTime = endDate;
        req.searchWord = searchWord;
        // Every request is limited to the currently logged-in user's ID.
        req.appUserId = KFTApplication.getInstance().getLoginUserID();
        req.status = statusFilter;
        StoreOrderApi api = new StoreOrderApi();
        return api.getOrders(req);
    }

    @Override
    public void onDataReceived(int pageIndex, Object data) {
        // While autoRefresh is false, each received page ends the list's load-more state.
        if(!autoRefresh)
            getRecyclerView().loadMoreComplete();
    }

    @Override
    protected void lazyLoad() {
        try {
            ReqUserOrder req = new ReqUserOrder();
            req.limit=2;
            req.offset=pageIndex*2;
            req.startDateTime = startDate;
            req.endDateTime = endDate;
            req.searchWord = searchWord;
            req.appUserId = KFTApplication.getInstance().getLoginUserID();
            super.lazyLoad();
        }catch (Exception e){
            // If the first lazyLoad throws, the cache is turned off and the load runs once more. A
            // second exception is not caught here.
            useCache=false;
            super.lazyLoad();
        }
    }
}
