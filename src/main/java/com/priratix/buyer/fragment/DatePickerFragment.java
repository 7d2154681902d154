/*
 * Base for lazy fragments that let the user pick a date in a DatePickerDialog and receive it as a
 * yyyy-MM-dd string through onDateSelected. The last picked date is kept so the dialog reopens on
 * it.
 */
package com.priratix.buyer.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;

import com.brivofen.core.LazyFragment;
import com.lorvatia.core.utils.DateUtil;

import java.util.Calendar;

public abstract class DatePickerFragment extends LazyFragment {

    protected Dialog datePickerDialog;
    private int year, month, dayOfMonth;

    /**
     * Returns early if a dialog is already showing, which stops double taps from stacking dialogs.
     * While year is still 0, nothing has been picked yet, so the dialog starts on today.
     */
    protected void showDatePicker() {
        if (datePickerDialog != null && datePickerDialog.isShowing())
            return;
        if (year == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }
        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                year = y;
                month = m;
                dayOfMonth = d;
                // DatePicker months start at 0, so one is added. The text is then parsed and
                // formatted again with the yyyy-MM-dd pattern, so callers get it in that form.
                String dateStr = DateUtil.date2Str(DateUtil.str2Date(y + "-" + (m + 1) + "-" + d, "yyyy-MM-dd"), "yyyy-MM-dd");
                onDateSelected(dateStr);
            }
        }, year, month, dayOfMonth);
        datePickerDialog.show();
    }

    abstract void onRefresh();

    abstract void onDateSelected(String selDate);


}
