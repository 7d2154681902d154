/*
 * View contract that receives error data together with the product it belongs to.
 */
package app.order.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.priratix.db.litepal.EProduct;

public interface ProductView extends BaseView {

    void showProductError(ErrData error, EProduct product);
}
