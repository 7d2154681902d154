/*
 * View contract that shows a user store, an empty state, or error data.
 */
package app.order.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.brivofen.api.bean.mallStore.UserStore;

public interface UserStoreView extends BaseView {

    void showUserStore(UserStore userStore);
    void showEmpty();

    void showError(ErrData error);
}
