/*
 * Reads the SimpleUserOrder passed in "sUserOrder" and shows its psoId in the title bar's right
 * text. It then puts OrderDetailListFragment2 for the order in the container.
 */
package com.priratix.ui;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.order.SimpleUserOrder;
import com.priratix.ui.list.OrderDetailListFragment2;

/**
 * A mall order ("sUserOrder") with its lines, loaded by OrderDetailListFragment2.
 */
public class OrderDetailsActivity extends TitleBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_container;
    }

    @Override
    public int getTitleId() {
        return R.string.order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing extra gives null, and the screen then closes without content.
        SimpleUserOrder order = (SimpleUserOrder) getIntent().getSerializableExtra("sUserOrder");
        if (order == null) {
            terminate(null);
            return;
        }
        rightText.setText(order.psoId);
        // The fragment is given both the order and its id.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, OrderDetailListFragment2.newInstance(order, order.id)).commit();
    }
}
