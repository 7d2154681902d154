/*
 * Carries fetched services back to a ServicesLoader by writing them into its services field, but
 * only when ListUtils reports the list as non-empty, so an empty result keeps the loader's fresh
 * empty list. Errors are not reported here.
 */
package com.priratix.buyer.activity;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.priratix.api.sso.bean.ServiceInfo;

import java.util.List;

class ServicesSubscriber extends RxSubscriber<List<ServiceInfo>> {
    final ServicesLoader loader;

    ServicesSubscriber(ServicesLoader loader, Context context) {
        super(context);
        this.loader = loader;
    }

    @Override
    protected void _onError(ErrData data) {
    }

    @Override
    protected void _onNext(List<ServiceInfo> services, int i) {
        if (!ListUtils.isEmpty(services)) {
            loader.services = services;
        }
    }
}
