/*
 * Hosts an order list in a child container and drives it from a search box, a clear button and a
 * single-day date filter. Each control forwards to the list fragment's searchByWord or
 * searchByDateRange, behind a null check. The year, month and day fields are shared by initView,
 * which seeds them with today, and the date picker, which opens on them and overwrites them with
 * the last chosen date. All wiring happens in initView, while lazyLoad does nothing.
 */
package com.priratix.ui.list;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.cart.unit.SearchActionListener;

import com.cordova.tuziERP.R;
import com.brivofen.core.LazyFragment;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.utils.UIHelper;

import java.util.Calendar;
import java.util.Date;

public class OrderTabFragment extends LazyFragment {
    EditText searchEdit;
    TextView dateText;
    ImageView closeButton;
    ImageView clearButton;
    /**
     * Created once and kept, so a repeated initView reuses the same instance and only re-attaches
     * it to the container.
     */
    private UserOrderListFragment orderListFragment;
    /**
     * Month is zero-based, as in Calendar and DatePicker; it is turned into a one-based value only
     * when the date string is built.
     */
    private int year, month, day;

    /**
     * Runs the search from the search icon with whatever is in the box, and an empty query is
     * passed on as it is.
     */
    private void onSearchClick(View v) {
        if (orderListFragment != null) {
            orderListFragment.searchByWord(searchEdit.getText().toString());
        }
        UIHelper.hideSystemKeyBoard(searchEdit);
    }

    private void onDateClick(View v) {
        DatePickerDialog picker = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        OrderTabFragment.this.year = y;
                        OrderTabFragment.this.month = m;
                        OrderTabFragment.this.day = d;
                        StringBuilder builder = new StringBuilder();
                        // Builds an unpadded date from the picker values, adding 1 because the
                        // picker month is zero-based; for example month index 0 and day 5 give a
                        // string ending in -1-5.
                        builder.append(y).append("-").append(m + 1).append("-").append(d);
                        Date date = DateUtil.str2Date(builder.toString(), "yyyy-MM-dd");
                        // Parsing and formatting again with the same pattern pads the fields, so
                        // an ending of -1-5 becomes -01-05 before it is shown and used.
                        String dateStr = DateUtil.date2Str(date, "yyyy-MM-dd");
                        dateText.setText(dateStr);
                        if (orderListFragment != null) {
                            // Filters to the whole chosen day by spanning from its first second to
                            // its last.
                            orderListFragment.searchByDateRange(dateStr + " 00:00:00", dateStr + " 23:59:59");
                        }
                        // Reveals the close button so the date filter can be removed again.
                        closeButton.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.VISIBLE);
                    }
                },
                year, month, day);
        picker.show();
    }

    public static OrderTabFragment newInstance() {
        OrderTabFragment fragment = new OrderTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forceUpdate", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * refreshOrders and onRefresh do the same thing: they delegate to the hosted list and do
     * nothing before initView has created it.
     */
    public void refreshOrders() {
        if (orderListFragment != null) {
            orderListFragment.onRefresh();
        }
    }

    public void onRefresh() {
        if (orderListFragment != null) {
            orderListFragment.onRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_order;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initView() {
        // Seeds the picker with today, so the first dialog opens on the current date.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);


        if (orderListFragment == null) {
            orderListFragment = UserOrderListFragment.newInstance(getActivity());
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.container, orderListFragment);
        ft.commit();

        // Runs right after commit, which is asynchronous, so the child may not be attached yet
        // when its hint is set.
        orderListFragment.setUserVisibleHint(true);

        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new SearchActionListener() {
            @Override
            protected void onSearch(String txt) {
                if (orderListFragment != null) {
                    orderListFragment.searchByWord(txt);
                }
                // Shows the clear button only when the submitted query is non-empty.
                clearButton.setVisibility(StringUtils.isEmpty(txt) ? View.GONE : View.VISIBLE);
                UIHelper.hideSystemKeyBoard(searchEdit);
                // Selects the whole query so that the next typing replaces it instead of
                // appending.
                searchEdit.setSelection(0, searchEdit.length());
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the clear button in step with every edit, including the clearing done by
                // the clear button itself.
                clearButton.setVisibility(StringUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        rootView.findViewById(R.id.iv_search).setOnClickListener(this::onSearchClick);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        // Hidden until a date is picked, because until then there is no date filter to remove.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeButton.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                if (orderListFragment != null) {
                    // Empty start and end strings are how the date filter is lifted.
                    orderListFragment.searchByDateRange("", "");
                }
            }
        });

        rootView.findViewById(R.id.ll_date).setOnClickListener(this::onDateClick);
        clearButton = (ImageView) rootView.findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides this button; the list is
                // then reset with an empty query.
                searchEdit.getText().clear();
                searchEdit.requestFocus();
                if (orderListFragment != null) {
                    orderListFragment.searchByWord("");
                }
            }
        });
    }
}
