/*
 * View contract that shows error data and can be told to close its dialog.
 */
package app.order.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;

public interface ErrorReportView extends BaseView {

    void showError(ErrData error);

    void dismissDialog();
}
