/*
 * Backs a view that shows the saved language's icon and label and a total order count. Both tasks
 * run as RxJava chains registered with the presenter's RxManage and switched by
 * RxSchedulers.normalSchedulers. The count passes from the inner order request to the view's
 * showMore through the mOrderCount field.
 */
package com.priratix.buyer.presenter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.brivofen.api.bean.LangBean;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.BasePresenter2;
import com.priratix.api.base.Data;
import com.priratix.api.mall.buyer.bean.ReqOrder;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.global.SPManager;

import app.buyer.api.WebshopOrderApi;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MePresenter extends BasePresenter2<MePresenter.MeView> {
    public void load() {
    }

    /**
     * Same lookup as in the login presenter: the saved AppLocale is matched exactly against
     * Constants.Languages, with the first entry used when it is empty or unmatched. Only the icon
     * and the optional text are updated.
     */
    public void initLanguages(Activity appCompatActivity, ImageView ivLang, TextView tvLang) {
        getRxManage().add(Observable.just(SPManager.getInstance().getAppGlobal().getString("AppLocale", ""))
                .map(new Func1<String, LangBean>() {
                    @Override
                    public LangBean call(String lang) {
                        if(!StringUtils.isEmpty(lang)){
                            List<LangBean> Languages = Constants.Languages;
                            for (int i = 0; i < Languages.size(); i++) {
                                LangBean bean = Languages.get(i);
                                if(lang.equals(bean.Locale)){
                                    return bean;
                                }
                            }
                        }
                        return Constants.Languages.get(0);
                    }
                }).compose(RxSchedulers.<LangBean>normalSchedulers())
                .subscribe(new RxSubscriber<LangBean>(appCompatActivity) {
                    @Override
                    protected void _onError(ErrData data) {

                    }

                    @Override
                    protected void _onNext(LangBean lang, int code) {
                        if(lang != null){
                            ivLang.setImageResource(lang.IconId);
                            if(tvLang != null)
                                tvLang.setText(lang.Text);
                        }
                    }
                })
        );
    }

    /**
     * Shared between the inner order request and the outer subscriber; reset to 0 at the start of
     * each loadStat.
     */
    private int mOrderCount;

    /**
     * Requests a single order (limit 1, page 1, ordered by orderDateTime) only to read the
     * response's total. showMore then receives whatever mOrderCount holds when the outer chain
     * emits: 0 if the request failed, reported a nonzero error code, or had not answered by then.
     */
    public void loadStat() {
        mOrderCount = 0;
        getRxManage().add(Observable.just("stat")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        ReqOrder req=new ReqOrder();
                        req.limit=1;
                        req.page=1;
                        req.orderBy="orderDateTime";
                        new WebshopOrderApi().listOrders(req)
                                .subscribe(new RxSubscriber<ResData<Data<WebShopOrder>>>(getContext()) {
                                    @Override
                                    protected void _onNext(ResData<Data<WebShopOrder>> data, int code) {
                                        // Only error code 0 updates the count.
                                        if(data.error.code == 0) {
                                            mOrderCount = data.data.total;
                                        }
                                    }

                                    @Override
                                    protected void _onError(ErrData data) {

                                    }
                                })
                        ;
                        // The map returns null; the outer _onNext still runs for it and ignores
                        // the value.
                        return null;
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(getContext()) {
                    @Override
                    protected void _onNext(Object o, int i) {
                        getView().showMore(mOrderCount);
                    }

                    @Override
                    protected void _onError(ErrData data) {

                    }
                }));
    }

    /**
     * Implemented by the view to display the order count.
     */
    public interface MeView {
        void showMore(int count);
    }
}
