/*
 * View contract that receives a cart summary to display, and a product paired with its error data.
 */
package app.order.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.brivofen.api.bean.order.CartSummary;
import com.priratix.db.litepal.EProduct;

public interface CartSummaryView extends BaseView {

    void showSummary(CartSummary summary);

    void showProductResult(ErrData data, EProduct product);
}
