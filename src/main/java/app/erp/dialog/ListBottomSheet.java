/*
 * Builds and shows a white bottom sheet that holds a title, a close button and a RecyclerView for
 * the caller to fill. Each call to show inflates a new view and creates a new dialog, replacing
 * the fields, so getDialog and getRecyclerView return null until show has run. The close button
 * dismisses the sheet, and a divider in the app line color is added to the list once the sheet is
 * shown.
 */
package app.erp.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorvatia.core.widget.BottomSheetDialog2;
import com.lorvatia.core.widget.decoration.DividerDecoration;

public class ListBottomSheet {


    private BottomSheetDialog2 dialog;
    RecyclerView recyclerView;

    /**
     * Dismisses only while the sheet is showing, so an extra close tap does nothing.
     */
    private void dismissDialog(View view) {
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public BottomSheetDialog getDialog() {
        return dialog;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void show(Activity activity, String titles) {
        View view = View.inflate(activity, R.layout.bottom_sheet_listview, null);
        view.findViewById(R.id.root).setBackgroundColor(activity.getResources().getColor(R.color.white));
        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
         recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);

        dialog = new BottomSheetDialog2(activity);
        dialog.setContentView(view);

        tv_title.setText(titles);
        view.findViewById(R.id.iv_close).setOnClickListener(v->{
            dismissDialog(v);
        });
        dialog.show();
        recyclerView.addItemDecoration(new DividerDecoration(activity.getResources().getColor(R.color.app_lineColor), 1));
    }
}
