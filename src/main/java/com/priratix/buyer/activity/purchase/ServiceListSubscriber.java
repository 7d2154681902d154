/*
 * Hands the session list to a ServiceInfoFetcher by overwriting its services field, but only with
 * a non-empty list. An empty result or an error leaves the fetcher's empty list in place, so its
 * lookup returns null.
 */
package com.priratix.buyer.activity.purchase;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.priratix.api.sso.bean.ServiceInfo;

import java.util.List;

class ServiceListSubscriber extends RxSubscriber<List<ServiceInfo>> {
    final ServiceInfoFetcher fetcher;

    ServiceListSubscriber(ServiceInfoFetcher serviceInfoFetcher, Context context) {
        super(context);
        this.fetcher = serviceInfoFetcher;
    }

    @Override
    protected void _onNext(List<ServiceInfo> result, int t) {
        if (!ListUtils.isEmpty(result)) {
            fetcher.services = result;
        }
    }

    @Override
    protected void _onError(ErrData errData) {

    }
}
