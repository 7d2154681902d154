/*
 * Supplies a fixed, built-in list of mall zones without any I/O. fetchMallZones emits one ResData
 * holding 17 MallZone entries, and parseListData unpacks those records for BaseListPresenter2.
 */
package com.priratix.ui.store;

import com.brivofen.api.bean.mallStore.MallZone;
import com.brivofen.api.bean.rep.MallZonesData;
import com.lorvatia.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter2;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MallZoneListFetcher extends BaseListPresenter2 {

    public Observable fetchMallZones() {
        // The list is rebuilt on every subscription.
        return Observable.create(new Observable.OnSubscribe<ResData<MallZonesData>>() {
            @Override
            public void call(Subscriber<? super ResData<MallZonesData>> subscriber) {
                ResData<MallZonesData> response = new ResData<>();
                MallZonesData zonesData = new MallZonesData();
                // The order below is kept as given, with "Globle" first and "Argentina" last.
                List<MallZone> mallZones = new ArrayList<>();

                // Each MallZone pairs an English key with a Chinese label.
                mallZones.add(new MallZone("Globle", "不区分"));
                mallZones.add(new MallZone("Chile", "智利"));
                mallZones.add(new MallZone("Hungary", "匈牙利"));
                mallZones.add(new MallZone("Poland", "波兰"));
                mallZones.add(new MallZone("Italy", "意大利"));
                mallZones.add(new MallZone("Spain", "西班牙"));
                mallZones.add(new MallZone("France", "法国"));
                mallZones.add(new MallZone("Germany", "德国"));
                mallZones.add(new MallZone("Croatia", "克罗地亚"));
                mallZones.add(new MallZone("Czech", "捷克"));
                mallZones.add(new MallZone("Slovakia", "斯洛伐克"));
                mallZones.add(new MallZone("Ukraine", "乌克兰"));
                mallZones.add(new MallZone("Romania", "罗马尼亚"));
                mallZones.add(new MallZone("Bulgaria", "保加利亚"));
                mallZones.add(new MallZone("Greece", "希腊"));
                mallZones.add(new MallZone("South Africa", "南非"));
                mallZones.add(new MallZone("Argentina", "阿根廷"));

                zonesData.records = mallZones;
                // recordCount equals the list size, which is 17.
                zonesData.recordCount = mallZones.size();
                response.data = zonesData;
                subscriber.onNext(response);
            }
        });
    }


    @Override
    protected List parseListData(int requestSeq, Object response) {
        ResData<MallZonesData> resData = (ResData<MallZonesData>) response;

        // Returns the records, or an empty list when any level of the response is null or empty.
        if (null != resData && null != resData.data && !ListUtils.isEmpty(resData.data.records)) {
            return resData.data.records;
        }
        return new ArrayList();
    }
}
