/*
 * Drives the login screen's setup for its view. It loads the service list and stores each
 * service's host and title in the app-global preferences, and restores the saved app language
 * before asking the view to load services for it. It shows bottom-sheet pickers for language and
 * area, offers an upgrade dialog, checks the device's GMT offset against the store's, and admits
 * the user only inside the stored working hours. Background work runs as RxJava chains registered
 * with the presenter's RxManager and switched by RxSchedulers.normalSchedulers before results
 * reach the view. Preferences carry state between steps: AppLocale, Area, IgnoreApkCode,
 * LoginDaily and per-service keys.
 */
package com.priratix.buyer.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.brivofen.api.bean.LangBean;
import com.lorvatia.core.global.Constants;
import com.lorvatia.core.manager.ActivityManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.lorvatia.core.utils.TimeZoneUtil;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.BottomSheetDialog2;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.lorvatia.core.widget.decoration.DividerDecoration;
import com.lorvatia.core.widget.decoration.OffsetDecoration;
import com.lorvatia.core.widget.dialog.DialogUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.api.sso.SessionApi;
import com.priratix.api.sso.data.AreaData;
import com.priratix.buyer.activity.LoginActivity;
import com.priratix.global.Config;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.area.compare.AreaCodeComparator;
import app.model.enums.Theme;
import com.priratix.ui.adapter.LanguageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class LoginPresenter extends BasePresenter<LoginPresenter.ILoginView> {

    /**
     * Callbacks the presenter makes on the view: setServer after services load, loadServices with
     * the resolved language, pingBeforeLogin when a non-forced upgrade dialog closes, and goHome
     * when the current time lies inside working hours.
     */
    public interface ILoginView extends BaseView{
        void setServer();
        void loadServices(LangBean langBean);
        void pingBeforeLogin();
        void goHome();
    }


    /**
     * Filled by the area request in selectAreas and sorted in place by AreaCodeComparator; it
     * stays null until that request's _onNext has run at least once.
     */
    List<AreaInfo> areaInfos;

    /**
     * Fetches services inside a map step and writes each host under its lower-cased code and each
     * title under "SiteTitle_" plus that code. It switches ConfigManager to any service whose code
     * matches the SiteTypeByHand preference (default "EU"), then tells the view to set the server.
     * The tvArea argument is not read.
     */
    public void getServices(Activity mActivity,TextView tvArea){
        getRxManager().add(Observable.just("services")
                .map(new Func1<String, List<ServiceInfo>>() {
                    // Holder the inner subscriber can replace; it is reset on each call of the map
                    // function.
                    List<ServiceInfo> data;

                    @Override
                    public List<ServiceInfo> call(String k) {
                        // Starting from an empty list means the loop below does nothing when the
                        // fetch yields nothing.
                        data = new ArrayList<>();
                        // The loop below walks whatever _onNext has assigned by the time subscribe
                        // returns; on an error or an empty result, data stays empty and only the
                        // commit and setServer still run.
                        SessionApi.getInstance().fetchSessions().subscribe(new RxSubscriber<List<ServiceInfo>>(mActivity) {
                            @Override
                            protected void _onNext(List<ServiceInfo> maps, int code) {
                                if (!ListUtils.isEmpty(maps))
                                    data = maps;
                            }

                            @Override
                            protected void _onError(ErrData data) {
                            }
                        });
                        SharePreferenceUtils sp= SPManager.getInstance().getAppGlobal();
                        // The match is case-insensitive, so a stored "eu" matches code "EU";
                        // changeService is called once for each matching service.
                        String siteTypeByHand = sp.getString("SiteTypeByHand","EU");
                        for (ServiceInfo services : data) {
                            // The lower-cased code becomes the key, e.g. a service with code "EU"
                            // is stored under "eu" and "SiteTitle_eu".
                            String GSL = services.code.toLowerCase();
                            sp.put(GSL,
                                    ConfigManager.getInstance()
                                    .getHost(services.server))
                                    .put("SiteTitle_"+GSL,services.title)
                            ;
                            if(GSL.equalsIgnoreCase(siteTypeByHand))
                                ConfigManager.getInstance().changeService(services);
                        }
                        // A single commit after the loop persists all the puts together.
                        sp.commit();
                        return data;
                    }
                }).compose(RxSchedulers.<List<ServiceInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(mActivity) {
            @Override
            protected void _onError(ErrData data) {
                ToastUtil.getInstance().showToast(mActivity,data);
            }


            @Override
            protected void _onNext(List<ServiceInfo> data, int code) {
                // Runs after the map step has committed the host entries, so the view can read
                // them.
                getView().setServer();
            }
            }));
    }

    /**
     * Resolves the saved AppLocale to an entry in Constants.Languages, using the first entry when
     * the preference is empty or matches no entry. It then passes that entry to the view's
     * loadServices and shows its icon and, when tvLang is given, its text.
     */
    public void initLanguages(AppCompatActivity appCompatActivity, ImageView ivLang, TextView tvLang) {
        getRxManager().add(Observable.just(SPManager.getInstance().getAppGlobal().getString("AppLocale", ""))
                .map(new Func1<String, LangBean>() {
                    @Override
                    public LangBean call(String lang) {
                        if(!StringUtils.isEmpty(lang)){
                            List<LangBean> Languages = Constants.Languages;
                            for (int i = 0; i < Languages.size(); i++) {
                                LangBean bean = Languages.get(i);
                                // Exact, case-sensitive match on the Locale string; the first
                                // match wins.
                                if(lang.equals(bean.Locale)){
                                    return bean;
                                }
                            }
                        }
                        // Fallback, e.g. both "" and a stored locale missing from the list resolve
                        // to index 0.
                        return Constants.Languages.get(0);
                    }
                }).compose(RxSchedulers.<LangBean>normalSchedulers())
                .subscribe(new RxSubscriber<LangBean>(appCompatActivity) {
                    @Override
                    protected void _onError(ErrData data) {

                    }

                    @Override
                    protected void _onNext(LangBean lang, int code) {
                        // loadServices is called before the icon and text are updated.
                        if(lang != null){
                            getView().loadServices(lang);
                            ivLang.setImageResource(lang.IconId);
                            if(tvLang != null)
                                tvLang.setText(lang.Text);
                        }
                    }
                })
        );
    }

    /**
     * Shows every entry of Constants.Languages in a two-column grid inside a bottom sheet and
     * marks the saved locale. A pick applies the new locale and restarts the login screen.
     */
    public void selectLanguages(Activity mActivity,ImageView ivLang) {
        View view= View.inflate(mActivity, R.layout.bottom_sheet_listview,null);
        TextView title= (TextView) view.findViewById(R.id.tv_title);
        title.setText(R.string.multi_language);
        RecyclerView rv= (RecyclerView) view.findViewById(R.id.recycleView);

        final BottomSheetDialog2 bsd=new BottomSheetDialog2(mActivity);
        bsd.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsd.dismiss();
            }
        });
        final LanguageAdapter adapter=new LanguageAdapter(mActivity,Constants.Languages);
        // The default here is "zh_CN", whereas initLanguages falls back to the first Languages
        // entry.
        adapter.setSelectedLocale(SPManager.getInstance().getAppGlobal().getString("AppLocale", "zh_CN"));
        adapter.setOnItemClickListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, LangBean bean) {
                ivLang.setImageResource(bean.IconId);
                // Order matters: the locale is passed to Constants and the application, the
                // application's resulting Locale is read back and applied as its language, and
                // only then are all activities finished and LoginActivity started, so the new
                // screen is built under the new language.
                Constants.setLocale(mActivity,bean.Locale,bean.Text);
                KFTApplication.getInstance().setLocale(bean.Locale);
                Locale locale= KFTApplication.getInstance().getLocale();
                KFTApplication.getInstance().setLanguage(locale);
                ActivityManager.getInstance().finishAllActivity();
                UIHelper.jumpActivity(mActivity, LoginActivity.class);
                bsd.dismiss();
                // The calling activity is finished explicitly after the new LoginActivity is
                // launched.
                mActivity.finish();
            }
        });
        rv.setLayoutManager(new GridLayoutManager(mActivity,2));
        rv.addItemDecoration(new OffsetDecoration(1,2));
        rv.setAdapter(adapter);
        bsd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        bsd.show();
    }

    /**
     * Area picker sheet kept as a field so selectAreas can dismiss an earlier one and
     * onAreaSelected can close the current one.
     */
    BottomSheetDialog2 bsd;

    /**
     * Shows a centered, full-width upgrade dialog with the change log. When force is true it
     * ignores back and outside touches and hides the ignore button, which leaves upgrade as the
     * only action. Closing a non-forced dialog by any route calls pingBeforeLogin.
     */
    public void showUpgradeDialog(final AppCompatActivity mActivity, final boolean force, final int apkCode, final String changeLogs) {
        final SPManager spManager= SPManager.getInstance();
        SharePreferenceUtils appGlobal=spManager.getAppGlobal();

        final Dialog dialog=new Dialog(mActivity,R.style.StandardDialog);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        dialog.getWindow().setLayout(-1,-2);
        dialog.getWindow().setGravity(Gravity.CENTER);
        final View view= mActivity.getLayoutInflater().inflate(R.layout.dlg_upgrade,null);
        dialog.setContentView(view);
        if(force){
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        // The listener is set after show(); it fires on any later dismissal, including those from
        // the button handlers below.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onUpgradeDialogDismiss(force, dialogInterface);
            }
        });

        TextView tv= (TextView) view.findViewById(R.id.tv_message);
        tv.setText(changeLogs);
        TextView tvIgnore= (TextView) view.findViewById(R.id.tv_ignore);
        tvIgnore.setVisibility(force?View.GONE:View.VISIBLE);
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIgnoreUpgradeClick(mActivity, appGlobal, apkCode, dialog, v);
            }
        });
        view.findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpgradeClick(mActivity, dialog, v);
            }
        });
    }

    /**
     * A forced dialog closed through the upgrade button does not ping, so login continues through
     * pingBeforeLogin only when force is false.
     */
    private void onUpgradeDialogDismiss(boolean force, DialogInterface dialogInterface) {
        if(!force){
            getView().pingBeforeLogin();
        }
    }

    /**
     * Stores apkCode under IgnoreApkCode in the app-global preferences before closing the dialog.
     */
    private void onIgnoreUpgradeClick(AppCompatActivity mActivity, SharePreferenceUtils appGlobal, int apkCode, Dialog dialog, View v) {
        ToastUtil.getInstance().showToast(mActivity,mActivity.getString(R.string.ignore_this_version));
        appGlobal.put("IgnoreApkCode",apkCode).commit();
        // Dismissing a non-forced dialog calls pingBeforeLogin from the dismiss listener, once.
        dialog.dismiss();
    }

    /**
     * Starts the install before dismissing; with a non-forced dialog the dismissal still triggers
     * pingBeforeLogin.
     */
    private void onUpgradeClick(AppCompatActivity mActivity, Dialog dialog, View v) {
        installApk(mActivity);
        dialog.dismiss();
    }

    /**
     * Installs only when the file named pos2.0_auto.apk exists at the path Config resolves;
     * otherwise it does nothing and shows no message.
     */
    private void installApk(AppCompatActivity mActivity) {
        String apkPath = Config.instance().apkPath("pos2.0_auto.apk");
        if(new File(apkPath).exists())
            Config.instance().installApk(mActivity,apkPath);
    }

    /**
     * Opens a bottom sheet listing areas as "+code" and name, shows a loading overlay, fetches and
     * sorts the area list, and fills the adapter. Picking an item writes its code to the TextView
     * to and to the Area preference.
     */
    public void selectAreas(Activity mActivity,TextView to) {
        // Closes any sheet left open by an earlier call before the field is replaced.
        if(bsd!=null)bsd.dismiss();
        View view= View.inflate(mActivity, R.layout.bottom_sheet_listview,null);
        TextView title= (TextView) view.findViewById(R.id.tv_title);
        title.setText(R.string.area);
        RecyclerView rv= (RecyclerView) view.findViewById(R.id.recycleView);

        bsd = new BottomSheetDialog2(mActivity);
        bsd.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsd.dismiss();
            }
        });
        ConfigManager.getInstance().getAppTheme().equalsIgnoreCase(Theme.Night.getLabel());
        final ItemListAdapter adapter=new ItemListAdapter<AreaInfo>(R.layout.ptt_item_area) {
            @Override
            protected void onBindViewHolder(ItemViewHolder holder, AreaInfo data, int position) {
                holder.setText2(R.id.tv,"+"+ data.code);
                holder.setText2(R.id.tv1,data.name);
            }
        };
        rv.setAdapter(adapter);
        adapter.setOpenAnimationEnable(false);

        adapter.setOnItemClickListener((parent, itemView, position, itemId) -> onAreaSelected(adapter, to, parent, itemView, position, itemId));
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.addItemDecoration(new DividerDecoration(mActivity.getResources().getColor(R.color.app_lineColor),1));
        bsd.show();

        final RelativeLayout rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_loading.setVisibility(View.VISIBLE);
        getRxManager().add(Observable.just("areas")
                .map(new Func1<String, List<AreaInfo>>() {
                    @Override
                    public List<AreaInfo> call(String k) {
                        // As in getServices, the returned list is whatever areaInfos holds when
                        // subscribe returns: the freshly sorted list if _onNext ran by then,
                        // otherwise the value from an earlier call or null. Errors are toasted
                        // through runOnUiThread because this callback can run inside the map step.
                        SessionApi.getInstance().fetchInfo().subscribe(new RxSubscriber<ResData<AreaData>>(mActivity) {
                            @Override
                            protected void _onError(final ErrData data) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.getInstance().showToast(mActivity,data);
                                    }
                                });
                            }
                            @Override
                            protected void _onNext(ResData<AreaData> data, int code) {
                                // Sorting mutates the list taken from the response in place.
                                areaInfos = data.data.list;
                                Collections.sort(areaInfos,new AreaCodeComparator());
                            }
                        } );
                        return areaInfos;
                    }
                }).compose(RxSchedulers.<List<AreaInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<List<AreaInfo>>(mActivity) {

                    @Override
                    protected void _onNext(List<AreaInfo> data, int code) {
                        // The overlay is hidden only on a delivered result, not in _onError.
                        rl_loading.setVisibility(View.GONE);
                        // An empty or null list shows the no_network message instead of
                        // refreshing, so any earlier rows remain.
                        if (!ListUtils.isEmpty(data)){
                            adapter.refresh(data);
                        }else {
                            ToastUtil.getInstance().showToast(mActivity, mActivity.getString(R.string.no_network));
                        }
                    }

                    @Override
                    protected void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(mActivity,data);
                    }


                }));
    }

    /**
     * The position indexes the adapter's data; the code is shown with a leading "+", e.g. code 86
     * shows "+86", and is saved under Area before the sheet closes.
     */
    private void onAreaSelected(ItemListAdapter adapter, TextView to, AdapterView parent, View view, int position, long id) {
        AreaInfo item = (AreaInfo) adapter.getItem(position);
        to.setText("+"+item.code);
        SPManager.getInstance().getAppGlobal().put("Area", item.code).commit();
        bsd.dismiss();
    }

    /**
     * Compares the store's saved GMT string (sale-global "gmt", default "GMT+08:00") with the
     * device's, ignoring case, and calls back at once on a match. Otherwise a dialog titled with
     * the store name and offset appears. Confirming sets the saved zone and calls back when
     * SET_TIME_ZONE is granted or the API is below 23; otherwise it opens date settings with
     * request code 1000 and does not call back. Ignoring calls back unchanged.
     */
    public void checkTimeZone(final AppCompatActivity mActivity, final timeZoneCallback callback) {
        SharePreferenceUtils sp = SPManager.getInstance().getSaleGlobal();
        final String timezone = sp.getString("timezone", "Asia/Shanghai");
        final String gmt = sp.getString("gmt", "GMT+08:00");
        String storeName = sp.getString("storeName", "");
        final TimeZoneUtil zoneUtil = new TimeZoneUtil();
        if (!gmt.equalsIgnoreCase(zoneUtil.getGMT())) {
            DialogUtils.createDialog(mActivity, 0,
                    storeName + "【"+gmt+"】",
                    mActivity.getString(R.string.pos_time_zone),
                    new DialogUtils.Callback() {
                        @Override
                        public void callBack() {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // From API 23 the permission is checked at runtime, passed as
                                    // its literal name.
                                    int result = ContextCompat.checkSelfPermission(mActivity, "android.permission.SET_TIME_ZONE");
                                    if (result == PackageManager.PERMISSION_GRANTED) {
                                        zoneUtil.setTimeZone(timezone, gmt, mActivity);
                                        callback.callback();
                                    } else {
                                        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                                        mActivity.startActivityForResult(intent,1000);
                                    }
                                } else {
                                    zoneUtil.setTimeZone(timezone,gmt,mActivity);
                                    callback.callback();
                                }
                            } catch (Exception e) {
                                // Any exception while setting the zone ends in a toast, and
                                // callback is not invoked.
                                ToastUtil.getInstance().showToast(mActivity,e.getMessage());
                            }
                        }
                    }).setNegativeButton(mActivity.getString(R.string.ignore), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.callback();
                }
            });
        }else {
            callback.callback();
        }
    }

    /**
     * Admits the user only when the current minute of the day lies in the sale-global window from
     * workingTimeStart to workingTimeEnd, both ends inclusive; the defaults 0 and 1440 cover the
     * whole day.
     */
    public void go(AppCompatActivity mActivity) {
        SharePreferenceUtils spSale = SPManager.getInstance().getSaleGlobal();
        int workingTimeEnd = spSale.getInt("workingTimeEnd", 1440);
        int workingTimeStart = spSale.getInt("workingTimeStart", 0);
        String curTime = DateUtil.getCurDateStr("HH:mm:ss");
        String[] times = curTime.split("\\:");
        // Hours and minutes become minutes since midnight and seconds are dropped, e.g. "13:45:10"
        // gives 13*60+45 = 825.
        int mins = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
        // E.g. start 480 and end 1200 admit 825 but not 1230.
        if (mins >= workingTimeStart && mins <= workingTimeEnd) {
            // Records today's date under LoginDaily before navigating home.
            SPManager.getInstance().getAppGlobal()
                    .put("LoginDaily", DateUtil.getCurDateStr("yyyy-MM-dd"))
                    .commit();
            getView().goHome();
        } else {
            // Outside the window, a message with both bounds formatted by DateUtil.toHHmm is shown
            // and nothing else happens.
            String workTime = "【" + DateUtil.toHHmm(workingTimeStart) + "~" + DateUtil.toHHmm(workingTimeEnd) + "】";
            String msg = mActivity.getString(R.string.login_working_time) + "\n" + mActivity.getString(R.string.working_time) + workTime;
            DialogUtils.showSimpleDialog(mActivity, "", msg, new DialogUtils.Callback() {
                @Override
                public void callBack() {
                }
            });
        }
    }

    /**
     * Continuation for checkTimeZone, invoked once the flow may proceed.
     */
    public interface timeZoneCallback {
        void callback();
    }
}
