/*
 * Shows a status menu above a child order list and drives that list from search text, a date and a
 * status choice. initView wires the search box, date row and clear icon, builds the menu, and puts
 * a UserOrderListFragment into R.id.container under its class-name tag, which later steps use to
 * find it. A search or a date change goes through reloadList, which calls clearFilters, applies
 * keyword and date, refreshes, and returns the menu to its first entry. A menu tap instead clears
 * the list data and sets only the status key. Each list step is skipped while the child is not
 * found.
 */
package com.priratix.buyer.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.buyer.bean.MenuInfo;
import com.priratix.ui.list.UserOrderListFragment;
import app.cart.unit.SearchActionListener;

import java.util.ArrayList;
import java.util.List;

public class TabOrderVersion2Fragment extends DatePickerFragment {
    @BindView(R.id.rv)
    RecyclerView rv_tab;
    /**
     * Looked up with findViewById in initView rather than bound, so they are null until initView
     * runs.
     */
    EditText etSearch;
    TextView tvDate;
    ImageView ivClose;
    ImageView ivFilter;
    /**
     * Menu adapter; null until setupMenu runs, which reloadList checks.
     */
    private ItemListAdapter<MenuInfo> menuAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.erp_frag_tab_order_version2;
    }

    /**
     * Returns null when no child has the tag, for example before the transaction committed in
     * initView has run.
     */
    private UserOrderListFragment getOrderListFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(UserOrderListFragment.class.getName());
        if (fragment != null) {
            return (UserOrderListFragment) fragment;
        }
        return null;
    }

    /**
     * Five entries; the key "" stands for all orders, and the other keys are passed as-is to
     * setStatusFilter.
     */
    private void setupMenu() {
        List<MenuInfo> list = new ArrayList<>();
        list.add(new MenuInfo(R.mipmap.check_s, "", getString(R.string.all)));
        list.add(new MenuInfo(R.mipmap.check_s, "Sent", getString(R.string.order_sent)));
        list.add(new MenuInfo(R.mipmap.check_s, "Processed", getString(R.string.order_processed)));
        list.add(new MenuInfo(R.mipmap.check_s, "Picked", getString(R.string.order_picked)));
        list.add(new MenuInfo(R.mipmap.check_s, "Shipped", getString(R.string.order_shipped)));
        menuAdapter = new ItemListAdapter<MenuInfo>(R.layout.item_text_item2, list) {
            @Override
            protected void onBindViewHolder(ItemViewHolder itemViewHolder, MenuInfo menuInfo, int i) {
                // 8 is View.GONE, so the check icon never shows and selection appears only as the
                // text's selected state.
                itemViewHolder.getView(R.id.iv_check).setVisibility(8);
                TextView textView = (TextView) itemViewHolder.getView(R.id.text1);
                textView.setText(menuInfo.name);
                // Highlight depends on the adapter's selected position, so each tap sets the
                // position and then redraws every row.
                textView.setSelected(menuAdapter.getSelectPosition() == i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position i captured when the row was bound.
                        setSelectPosition(i);
                        notifyDataSetChanged();
                        UserOrderListFragment orderList = getOrderListFragment();
                        if (orderList != null) {
                            // Clears the loaded data, sets the status key (empty for the first
                            // entry), then refreshes.
                            orderList.clearData();
                            orderList.setStatusFilter(menuInfo.key);
                            orderList.onRefresh();
                        }
                    }
                });
            }
        };
        rv_tab.setAdapter(menuAdapter);
        // Starts with the first entry highlighted.
        this.menuAdapter.setSelectPosition(0);
        this.menuAdapter.notifyDataSetChanged();
    }

    private void onDateClicked(View view) {
        showDatePicker();
    }

    public static TabOrderVersion2Fragment newInstance() {
        return new TabOrderVersion2Fragment();
    }

    /**
     * The keyword is trimmed, and the date is whatever tvDate shows, which is empty after
     * clearing. The menu returns to its first entry after the list reload.
     */
    private void reloadList() {
        UserOrderListFragment orderList = getOrderListFragment();
        if (orderList != null) {
            orderList.clearFilters();
            orderList.applySearchFilter(etSearch.getText().toString().trim(), tvDate.getText().toString());
            orderList.onRefresh();
        }
        if (menuAdapter != null) {
            menuAdapter.setSelectPosition(0);
            menuAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Does nothing; TabOrderFragment.onRefresh reaches this when this tab is visible.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initView() {
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        // On a search action: hides the keyboard, selects the whole text so new typing replaces
        // it, then reloads the list.
        etSearch.setOnEditorActionListener(new SearchActionListener() {
            @Override
            protected void onSearch(String keyword) {
                UIHelper.hideSystemKeyBoard(etSearch);
                etSearch.setSelection(0, etSearch.length());
                reloadList();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows ivFilter only for non-empty text, and only when that field holds a view.
                if (ivFilter != null) {
                    ivFilter.setVisibility(StringUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        tvDate = rootView.findViewById(R.id.tv_date);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        // 8 is View.GONE; the clear icon stays hidden until a date is shown.
        ivClose.setVisibility(8);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing "" clears the date and reloads the list without it.
                onDateSelected("");
            }
        });
        rootView.findViewById(R.id.ll_date).setOnClickListener(view -> TabOrderVersion2Fragment.this.onDateClicked(view));
        setupMenu();
        // Marks the list visible, then installs it with replace under its class-name tag, the tag
        // getOrderListFragment searches for.
        UserOrderListFragment fragment = UserOrderListFragment.newInstance(getActivity());
        fragment.setUserVisibleHint(true);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, UserOrderListFragment.class.getName());
        transaction.commit();
    }


    /**
     * The text is set before reloadList because reloadList reads the date from tvDate. With "" the
     * list reloads without a date and both the icon and text become GONE (8); any other value
     * shows both.
     */
    @Override
    void onDateSelected(String str) {
        tvDate.setText(str);
        reloadList();
        if (TextUtils.isEmpty(str)) {
            ivClose.setVisibility(8);
            tvDate.setVisibility(8);
            return;
        }
        ivClose.setVisibility(View.VISIBLE);
        tvDate.setVisibility(View.VISIBLE);
    }
}
