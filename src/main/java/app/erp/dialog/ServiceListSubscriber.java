/*
 * Subscriber that hands a fetched service list back to its ServiceListFunc by writing the owner's
 * services field.
 */
package app.erp.dialog;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.priratix.api.sso.bean.ServiceInfo;

import java.util.List;

class ServiceListSubscriber extends RxSubscriber<List<ServiceInfo>> {

    final ServiceListFunc owner;

    ServiceListSubscriber(ServiceListFunc func, Context context) {
        super(context);
        owner = func;
    }

    @Override
    protected void _onNext(List<ServiceInfo> serviceInfos, int limit) {
        // A null or empty result leaves the owner's list as it was, and errors are ignored.
        if (!ListUtils.isEmpty(serviceInfos)) {
            owner.services = serviceInfos;
        }
    }

    @Override
    protected void _onError(ErrData ex) {

    }
}
