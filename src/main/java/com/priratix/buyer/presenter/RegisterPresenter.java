/*
 * Drives the register, reset and verification-code screens, calling the account and session
 * services and reporting back through IRegisterView. register sends an email or cellphone sign-up
 * and, only when that returns code 0, logs in with the same credentials through login, which
 * stores the tokens and then calls onRegisterOrReset. reset, sendEmail and sendSms pass the
 * server's error straight to the view. selectAreas opens a bottom sheet of dialling areas loaded
 * from the session service. Picking a row runs onAreaSelected, which writes the choice to the
 * label and to app preferences and closes the sheet held in bottomSheet.
 */
package com.priratix.buyer.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.widget.BottomSheetDialog2;
import com.lorvatia.core.widget.adapter.ItemListAdapter;
import com.lorvatia.core.widget.adapter.ItemViewHolder;
import com.lorvatia.core.widget.decoration.DividerDecoration;
import com.priratix.api.base.SimpleData;
import com.priratix.api.sso.AccountApi;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.SessionApi;
import com.priratix.api.sso.bean.AreaInfo;
import com.priratix.api.sso.bean.CellphoneRegisterInfo;
import com.priratix.api.sso.bean.EmailRegisterInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.api.sso.data.AreaData;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.area.compare.AreaCodeComparator;
import app.model.enums.ContactType;
import app.model.enums.SourceSystem;
import app.model.enums.Theme;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RegisterPresenter extends BasePresenter<RegisterPresenter.IRegisterView> {

    /**
     * Area list from the most recent fetch in selectAreas, sorted in place with AreaCodeComparator
     * before it reaches the adapter.
     */
    List<AreaInfo> areaInfos;
    /**
     * Sheet opened by the latest selectAreas call. onAreaSelected and the close button both
     * dismiss this same instance, so each new call dismisses the old sheet before replacing the
     * reference.
     */
    BottomSheetDialog2 bottomSheet;
    
    /**
     * Reads the clicked AreaInfo from the adapter by position, so the adapter must already hold
     * the list loaded in selectAreas. For a code of 44 the label shows "+44", and 44 is committed
     * under the "Area" key of the app-global preferences. The adapterView, view and id arguments
     * are not used.
     */
    private void onAreaSelected(ItemListAdapter finalAdapter, TextView textView, AdapterView adapterView, View view, int position, long id) {
        AreaInfo newStatus = (AreaInfo) finalAdapter.getItem(position);
        textView.setText("+" + newStatus.code);
        SPManager.getInstance().getAppGlobal().put("Area", newStatus.code).commit();
        bottomSheet.dismiss();
    }

    /**
     * Sends the ReqSso that register has already filled, stamping the source system label on it
     * first; the progress text is the logging string while the request runs.
     */
    private void login(AppCompatActivity activity, String mLoginType, ReqSso req) {
        req.source = SourceSystem.PTU.getLabel();
        new SessionApi(ConfigManager.getInstance().sso(), false).login(req)
                .compose(RxSchedulers.<ResData<UserInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<UserInfo>>(activity, activity.getString(R.string.logging)) {
                    @Override
                    protected void _onError(ErrData err) {
                        // Kept on the presenter so the last login failure stays available; the
                        // user only sees a toast.
                        RegisterPresenter.this.errData = err;
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    protected void _onNext(ResData<UserInfo> resData, int ttt) {
                        // The error is kept on the presenter for both outcomes. When the code is
                        // not 0 it is recorded and shown as a toast, and the view is not called.
                        RegisterPresenter.this.errData = resData.error;
                        if (RegisterPresenter.this.errData.code == 0) {
                            String accessToken = resData.data.accessToken;
                            // The access token goes to two stores: the SPManager app-global
                            // preferences, together with OneId and OneAccessToken (replaced by an
                            // empty string when StringUtils reports it empty), and the
                            // SP_AppGlobal file through SharePreferenceUtils. Both writes are
                            // issued before the view is told.
                            SPManager.getInstance().getAppGlobal()
                                    .put("AccessToken", resData.data.accessToken)
                                    .put("OneId", resData.data.oneId)
                                    .put("OneAccessToken", StringUtils.isEmpty(resData.data.oneAccessToken) ? "" : resData.data.oneAccessToken)
                                    .commit();

                            new SharePreferenceUtils(activity, "SP_AppGlobal")
                                    .put("AccessToken", accessToken)
                                    .commit();

                            getView().onRegisterOrReset(resData.error, mLoginType, resData.data);
                        } else {
                            _onError(RegisterPresenter.this.errData);
                        }
                    }
                });
    }

    /**
     * Compares mLoginType case-insensitively with the CellEmail label to choose the email path;
     * any other type takes the cellphone path. The same account and password are copied into a
     * ReqSso up front, and that request goes to login only after the sign-up reply has code 0, so
     * a failed sign-up never leads to a login. code is used only on the email path and area only
     * on the cellphone path.
     */
    public void register(AppCompatActivity activity, String mLoginType, String name, String code, String area, String cellphone, String email, String password) {
        ReqSso req = new ReqSso();

        if (mLoginType.equalsIgnoreCase(ContactType.CellEmail.getLabel())) {
            EmailRegisterInfo registerInfo = new EmailRegisterInfo();
            registerInfo.nickname = name;
            registerInfo.code = code;
            registerInfo.email = email;
            registerInfo.password = password;

            req.username = email;
            req.password = password;
            req.type = mLoginType;

            getRxManager().add(new AccountApi().registerEmail(registerInfo)
                    .compose(RxSchedulers.<ResData<UserInfo>>normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<UserInfo>>(activity, activity.getString(R.string.loading)) {
                        @Override
                        protected void _onError(ErrData err) {
                            ToastUtil.getInstance().showToast(activity, err);
                        }

                        @Override
                        protected void _onNext(ResData<UserInfo> resData, int ttt) {
                            ErrData error = resData.error;
                            // Code 0 means the account was created; any other code is shown as a
                            // toast through _onError, and no login follows.
                            if (error.code == 0) {
                                login(activity, mLoginType, req);
                            } else {
                                _onError(error);
                            }
                        }
                    }));
        } else {
            CellphoneRegisterInfo registerInfo = new CellphoneRegisterInfo();
            registerInfo.nickname = name;
            registerInfo.area = area;
            registerInfo.cellphone = cellphone;
            registerInfo.password = password;

            // The area travels with the cellphone username, so the login uses the same area as the
            // sign-up.
            req.area = area;
            req.username = cellphone;
            req.password = password;
            req.type = mLoginType;

            getRxManager().add(new AccountApi().registerCellphone(registerInfo)
                    .compose(RxSchedulers.<ResData<UserInfo>>normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<UserInfo>>(activity, activity.getString(R.string.loading)) {
                        @Override
                        protected void _onError(ErrData err) {
                            ToastUtil.getInstance().showToast(activity, err);
                        }

                        @Override
                        protected void _onNext(ResData<UserInfo> resData, int ttt) {
                            ErrData error = resData.error;
                            if (error.code == 0) {
                                login(activity, mLoginType, req);
                            } else {
                                _onError(error);
                            }
                        }
                    }));
        }
    }

    /**
     * Calls registerWithCode with the account and code, then hands the reply to the view whatever
     * its error code, so the view must check err itself. Unlike register, no login follows, and
     * only failures delivered to _onError become a toast.
     */
    public void reset(AppCompatActivity activity, String mLoginType, String area, String name, String cellphone, String email, String code) {

        // email for email login, otherwise the cellphone number
        String account = mLoginType.equalsIgnoreCase(ContactType.CellEmail.getLabel()) ? email : cellphone;
        getRxManager().add(new AccountApi().registerWithCode(mLoginType, area, name, account, code)
                .compose(RxSchedulers.<ResData<UserInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<UserInfo>>(activity, activity.getString(R.string.loading)) {

                    @Override
                    protected void _onNext(ResData<UserInfo> resData, int ttt) {
                        getView().onRegisterOrReset(resData.error, mLoginType, resData.data);
                    }

                    @Override
                    protected void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }
                }));
    }

    
    
    /**
     * Builds a new sheet over the bottom_sheet_listview layout and shows it with a loading overlay
     * before any data arrives. In the map step, subscribing to SessionApi.fetchInfo lets its
     * _onNext store and sort the areas in areaInfos. The step then returns the areaInfos field as
     * it stands once that subscribe call returns. The outer subscriber hides the overlay and
     * refreshes the adapter with that list.
     */
    public void selectAreas(final Activity mActivity, final TextView textView) {
        if (bottomSheet != null)
            bottomSheet.dismiss();
        View view = View.inflate(mActivity, R.layout.bottom_sheet_listview, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.area);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        bottomSheet = new BottomSheetDialog2(mActivity);
        bottomSheet.setContentView(view);
        (view.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
            }
        });

        ConfigManager.getInstance().getAppTheme().equalsIgnoreCase(Theme.Night.getLabel());

        // Each row shows the code with a leading plus next to the area name, e.g. code 1 becomes
        // "+1".
        final ItemListAdapter finalAdapter1 = new ItemListAdapter<AreaInfo>(R.layout.ptt_item_area) {
            @Override
            protected void onBindViewHolder(ItemViewHolder holder, AreaInfo entity, int position) {
                holder.setText2(R.id.tv, "+" + entity.code);
                holder.setText2(R.id.tv1, entity.name);
            }
        };

        recyclerView.setAdapter(finalAdapter1);
        finalAdapter1.setOpenAnimationEnable(false);
        // Routes clicks to onAreaSelected with this adapter and the caller's TextView, so the
        // chosen code lands in the field that opened the sheet.
        finalAdapter1.setOnItemClickListener(((adapterView, view1, position, l) -> onAreaSelected(finalAdapter1, textView, adapterView, view1, position, l)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerDecoration(mActivity.getResources().getColor(R.color.app_lineColor), 1));
        bottomSheet.show();

        RelativeLayout rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_loading.setVisibility(View.VISIBLE);
        getRxManager().add(Observable.just("areas").map(new Func1<String, List<AreaInfo>>() {
            @Override
            public List<AreaInfo> call(String s) {

                // loads the areas and keeps them sorted in areaInfos
                SessionApi.getInstance().fetchInfo().subscribe(new RxSubscriber<ResData<AreaData>>(mActivity) {
                    @Override
                    protected void _onError(ErrData err) {
                        // The toast is posted with runOnUiThread so it is shown on the main
                        // thread, whichever thread delivers the error.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.getInstance().showToast(mActivity, err);
                            }
                        });

                    }

                    @Override
                    protected void _onNext(ResData<AreaData> resData, int ttt) {
                        areaInfos = resData.data.list;
                        Collections.sort(areaInfos, new AreaCodeComparator());
                    }
                });

                return areaInfos;
            }
        })
                .compose(RxSchedulers.<List<AreaInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<List<AreaInfo>>(mActivity) {
                    @Override
                    protected void _onNext(List<AreaInfo> areaInfoList, int ttt) {
                        // The overlay is hidden only on success; on error it stays visible and a
                        // toast is shown.
                        rl_loading.setVisibility(View.GONE);
                        finalAdapter1.refresh(areaInfoList);
                    }

                    @Override
                    protected void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(mActivity, err);
                    }
                }));

    }

    /**
     * Requests an email code for the given type and passes the reply's error to onSendEmail
     * whatever its code, so the view tells success (code 0) from failure.
     */
    public void sendEmail(AppCompatActivity mActivity, String email, String type) {
        getRxManager().add(new AccountApi().sendEmailCode(email, type)
                .compose(RxSchedulers.<ResData<SimpleData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleData>>(mActivity, true) {
                    @Override
                    protected void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(mActivity, err);
                    }

                    @Override
                    protected void _onNext(ResData<SimpleData> resData, int ttt) {
                        getView().onSendEmail(resData.error);
                    }
                }));
    }

    /**
     * Same flow for SMS: area and phone go to sendCellphoneCode, and the reply's error goes to
     * onSendSms.
     */
    public void sendSms(AppCompatActivity mActivity, String area, String phone, String type) {
        getRxManager().add(new AccountApi().sendCellphoneCode(area, phone, type)
                .compose(RxSchedulers.<ResData<SimpleData>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleData>>(mActivity, true) {
                    @Override
                    protected void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(mActivity, err);
                    }

                    @Override
                    protected void _onNext(ResData<SimpleData> resData, int ttt) {
                        getView().onSendSms(resData.error);
                    }
                }));
    }

    /**
     * Callbacks the presenter invokes after a server reply; each receives the reply's ErrData, so
     * implementations judge success by its code.
     */
    public interface IRegisterView extends BaseView {
        /**
         * Called after a successful login from register, and with any reply from reset, so err may
         * be non-zero when it comes from reset.
         */
        void onRegisterOrReset(ErrData err, String loginType, UserInfo userInfo);

        void onSendEmail(ErrData err);

        void onSendSms(ErrData err);

    }
}
