/*
 * Puts the order list in R.id.container and narrows it by keyword, date, or payment and picking
 * status chosen in a popup. reloadList handles keyword and date by calling clearFilters and then
 * setting both on the child. The popup copies the child's current statuses into a map keyed 0 for
 * payment and 1 for picking, lets OrderFilterAdapter edit it, and on confirm applyFilter pushes
 * both values back and dismisses the popup. The child is found by its class-name tag each time,
 * and list steps are skipped while it is missing.
 */
package com.priratix.buyer.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cordova.tuziERP.R;
import com.priratix.buyer.bean.OrderFilterData;
import com.priratix.buyer.bean.OrderFilterItemData;

import app.model.enums.PaymentStatus;
import app.model.enums.PickingStatus;
import ui.adapter.OrderFilterAdapter;
import ui.adapter.GridSpanSizeLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order tab with search, date and a popup filter for payment and picking status over a child
 * UserOrderListFragment.
 */
public class TabOrderVersion3Fragment extends DatePickerFragment {

    @BindView(R.id.ivFilter)
    ImageView ivFilter;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.llHeader)
    LinearLayout llHeader;
    /**
     * Latest popup; showFilterPopup returns early while it is showing, so repeated taps do not
     * stack popups.
     */
    private PopupWindow filterPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.erp_frag_tab_order_version3;
    }

    private UserOrderListFragment getOrderListFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(UserOrderListFragment.class.getName());
        if (fragment != null) {
            return (UserOrderListFragment) fragment;
        }
        return null;
    }

    /**
     * Key 0 is payment and key 1 is picking, and a missing key becomes "", so after Reset both are
     * "". setStatusFilter takes the picking value first and the payment value second. The popup is
     * dismissed whether or not the child exists.
     */
    private void applyFilter(HashMap<Integer, String> filter, View confirmView) {
        UserOrderListFragment fragment = getOrderListFragment();
        if (fragment != null) {
            String payState = filter.get(0);
            String shippingState = filter.get(1);
            fragment.clearData();
            fragment.setStatusFilter(shippingState == null ? "" : shippingState, payState == null ? "" : payState);
            fragment.onRefresh();
        }
        filterPopup.dismiss();
    }

    public static TabOrderVersion3Fragment newInstance() {
        return new TabOrderVersion3Fragment();
    }

    /**
     * Trims the keyword and passes the date exactly as tvDate shows it, "" when cleared.
     */
    private void reloadList() {
        UserOrderListFragment fragment = getOrderListFragment();
        if (fragment != null) {
            fragment.clearFilters();
            fragment.setKeywordAndDate(etSearch.getText().toString().trim(), tvDate.getText().toString());
            fragment.onRefresh();
        }
    }

    private void showFilterPopup() {
        UserOrderListFragment fragment = getOrderListFragment();
        if (filterPopup != null && filterPopup.isShowing()) {
            return;
        }
        if (fragment == null) {
            return;
        }

        View contentView = LayoutInflater.from(requireContext()).inflate(R.layout.pop_order_filter, null);
        // Full-screen popup; the final true makes it focusable.
        filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        // The interceptor returns false, so every touch goes on to the popup's own views.
        filterPopup.setTouchInterceptor((v, event) -> false);

        TextView tvReset = contentView.findViewById(R.id.tvReset);
        TextView tvConfirm = contentView.findViewById(R.id.tvConfirm);
        RecyclerView recyclerView = contentView.findViewById(R.id.rvFilter);

        // Group 0 has three payment items and group 1 five picking items; these group numbers
        // match the map keys applyFilter reads. Each item pairs an enum label, used as the value,
        // with display text.
        List<OrderFilterData> list = new ArrayList<>();
        List<OrderFilterItemData> payChildren = new ArrayList<>();
        payChildren.add(new OrderFilterItemData(PaymentStatus.NotPaid.getLabel(), getString(R.string.pay_state_notpaid)));
        payChildren.add(new OrderFilterItemData(PaymentStatus.Paying.getLabel(), getString(R.string.pay_state_paying)));
        payChildren.add(new OrderFilterItemData(PaymentStatus.Paid.getLabel(), getString(R.string.pay_state_paid)));
        list.add(new OrderFilterData(getString(R.string.pay_state), 0, payChildren));

        List<OrderFilterItemData> shippingChildren = new ArrayList<>();
        shippingChildren.add(new OrderFilterItemData(PickingStatus.NotPicked.getLabel(), getString(R.string.not_picked)));
        shippingChildren.add(new OrderFilterItemData(PickingStatus.Picking.getLabel(), getString(R.string.picking)));
        shippingChildren.add(new OrderFilterItemData(PickingStatus.Picked.getLabel(), getString(R.string.picked)));
        shippingChildren.add(new OrderFilterItemData(PickingStatus.Shipping.getLabel(), getString(R.string.shipping)));
        shippingChildren.add(new OrderFilterItemData(PickingStatus.Received.getLabel(), getString(R.string.received)));
        list.add(new OrderFilterData(getString(R.string.shipping_state), 1, shippingChildren));

        // Pre-fills the map with the child's current statuses; empty ones are left out, so that
        // group starts with nothing chosen.
        HashMap<Integer, String> filter = new HashMap<>();
        String currentPaidStatus = fragment.getPaidStatus();
        if (!TextUtils.isEmpty(currentPaidStatus)) {
            filter.put(0, currentPaidStatus);
        }
        String currentShipping = fragment.getShippingStatuses();
        if (!TextUtils.isEmpty(currentShipping)) {
            filter.put(1, currentShipping);
        }

        OrderFilterAdapter adapter = new OrderFilterAdapter(list, filter);
        // Three columns; GridSpanSizeLookup, built on the adapter, sets each position's span.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Reset empties the shared map and redraws the choices; the list does not change until
        // Confirm.
        tvReset.setOnClickListener(v -> {
            filter.clear();
            adapter.notifyDataSetChanged();
        });

        // Confirm passes the same map the adapter edits to applyFilter.
        tvConfirm.setOnClickListener(confirm -> applyFilter(filter, confirm));
        // Opens anchored below the header row.
        filterPopup.showAsDropDown(llHeader);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * The date row opens the picker, the close icon clears the date, and the filter icon opens the
     * popup.
     */
    @OnClick({R.id.ll_date, R.id.iv_close, R.id.ivFilter})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                showDatePicker();
                break;
            case R.id.iv_close:
                onDateSelected("");
                break;
            case R.id.ivFilter:
                showFilterPopup();
                break;
        }
    }

    @Override
    protected void lazyLoad() {
    }


    /**
     * Only installs the list child under its class-name tag; the views are bound separately.
     */
    @Override
    protected void initView() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, UserOrderListFragment.newInstance(getActivity()), UserOrderListFragment.class.getName());
        transaction.commit();
    }

    /**
     * Sets the text before reloadList, which reads it. "" hides the icon and the date text (8 is
     * View.GONE); any other value shows both.
     */
    @Override
    void onDateSelected(String date) {
        tvDate.setText(date);
        reloadList();
        if (TextUtils.isEmpty(date)) {
            ivClose.setVisibility(8);
            tvDate.setVisibility(8);
        } else {
            ivClose.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
        }
    }
}
