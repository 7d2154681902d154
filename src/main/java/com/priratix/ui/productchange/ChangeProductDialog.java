/*
 * Shows a list of product changes in a dialog that back press and outside touches cannot cancel,
 * leaving the close icon, handled through OnCloseListener, as its way out. The recycler view is
 * looked up in onCreate, so setProducts works only after the dialog has been created.
 */
package com.priratix.ui.productchange;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.purchase.AppChangeProduct;
import com.brivofen.core.widget.decoration.ColorDividerDecoration;
import com.priratix.ui.adapter.AppChangeProductAdapter;

import java.util.List;

public class ChangeProductDialog extends Dialog {

    private RecyclerView recyclerView;
    private List<AppChangeProduct> products;
    private OnCloseListener listener;

    public ChangeProductDialog(Context context) {
        super(context, R.style.StandardDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_product);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; the listener has to.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void setProducts(List<AppChangeProduct> products){
        this.products = products;
        // Each call builds a new adapter around the given list.
        AppChangeProductAdapter adapter = new AppChangeProductAdapter(getContext(), this.products);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ColorDividerDecoration(getContext().getResources().getColor(R.color.kLineColor), 1));
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
