/*
 * Hosts the order list in a child OrdersFragment and drives its filters from a search box and a
 * single-day date picker. A keyword search runs from the keyboard action or the search icon and
 * passes the text to setSearchWord. The clear icon empties the box and resets the keyword to an
 * empty string. Picking a date sends a range from 00:00:00 to 23:59:59 of that day to
 * setDateRange, and the close icon clears both bounds.
 */
package com.priratix.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.core.BaseFragment;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import app.cart.unit.SearchActionListener;

import java.util.Calendar;

public class TabOrdersFragment extends BaseFragment {
    private OrdersFragment ordersFragment;
    /**
     * The date the picker opens at: today when the view is built, then the last date picked. month
     * is 0-based, as DatePickerDialog expects.
     */
    private int year, month, day;
    TextView dateText;
    EditText searchEdit;
    ImageView clearButton;
    ImageView closeButton;

    public static TabOrdersFragment newInstance() {
        TabOrdersFragment fragment = new TabOrdersFragment();
        Bundle args = new Bundle();
        args.putBoolean("forceUpdate", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_order;
    }

    @Override
    protected void initView() {
        // 设置默认选中日期
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH); // 0 - 11
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Created once and reused when the view is rebuilt, so the child keeps its state.
        if (ordersFragment == null) {
            ordersFragment = OrdersFragment.newInstance(getActivity());
        }
        getChildFragmentManager().beginTransaction().replace(R.id.container, ordersFragment).commit();
        ordersFragment.setUserVisibleHint(true);

        // 按关键字搜索
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        // clearButton is assigned further down in initView. These handlers run only on user input,
        // after initView has finished.
        searchEdit.setOnEditorActionListener(new SearchActionListener() {
            @Override
            protected void onSearch(String keyword) {
                if (ordersFragment != null) {
                    ordersFragment.setSearchWord(keyword);
                }
                clearButton.setVisibility(StringUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
                UIHelper.hideSystemKeyBoard(searchEdit);
                // Selecting all the text means the next typing replaces the keyword instead of
                // adding to it.
                searchEdit.setSelection(0, searchEdit.length()); // 光标定位
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows whether the box is empty, including when the clear button
                // empties it through code.
                clearButton.setVisibility(StringUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        // 按关键字搜索
        rootView.findViewById(R.id.iv_search).setOnClickListener(v -> {
            // Unlike the keyboard action, the icon passes the raw text and does not change the
            // clear icon or the selection.
            if (ordersFragment != null) {
                ordersFragment.setSearchWord(searchEdit.getText().toString());
            }
            UIHelper.hideSystemKeyBoard(searchEdit);
        });

        // 按日期搜索
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        // The close icon and the date label stay hidden until a date is picked.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeButton.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                if (ordersFragment != null) {
                    // Empty strings for both bounds remove the date filter.
                    ordersFragment.setDateRange("", "");
                }
            }
        });
        rootView.findViewById(R.id.ll_date).setOnClickListener(view ->
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picked date is saved so the picker reopens on it.
                        TabOrdersFragment.this.year = year;
                        TabOrdersFragment.this.month = monthOfYear;
                        TabOrdersFragment.this.day = dayOfMonth;
                        // monthOfYear is 0-based, so 1 is added before the text is built:
                        // monthOfYear 2 and day 5 give a "-3-5" part. The text is then parsed and
                        // reformatted with the yyyy-MM-dd pattern.
                        String dateStr = DateUtil.date2Str(DateUtil.str2Date(
                                year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "yyyy-MM-dd"),
                                "yyyy-MM-dd");
                        dateText.setText(dateStr);
                        if (ordersFragment != null) {
                            // Covers the whole picked day, from its first to its last second.
                            ordersFragment.setDateRange(dateStr + " 00:00:00", dateStr + " 23:59:59");
                        }
                        closeButton.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.VISIBLE);
                    }
                }, year, month, day).show()
        );

        clearButton = (ImageView) rootView.findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which hides this button again.
                searchEdit.getText().clear();
                searchEdit.requestFocus();
                if (ordersFragment != null) {
                    ordersFragment.setSearchWord("");
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Asks the child to refresh. It does nothing before the child exists.
     */
    public void refreshOrders() {
        if (ordersFragment != null) {
            ordersFragment.onRefresh();
        }
    }

    /**
     * Calls the same child onRefresh as refreshOrders.
     */
    public void reloadOrders() {
        if (ordersFragment != null) {
            ordersFragment.onRefresh();
        }
    }
}
