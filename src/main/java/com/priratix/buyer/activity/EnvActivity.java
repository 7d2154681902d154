/*
 * Lets the user pick an SSO host, either typed or from two presets, and saves it with matching
 * default hosts in the "erp_env" preference store. It then reloads the session list, saves the
 * returned servers, switches to the first one and closes with RESULT_OK. On an error or an empty
 * list it shows a toast and stays open.
 */
package com.priratix.buyer.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseTitleActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.api.sso.SessionApi;
import com.priratix.global.ConfigManager;

import java.util.List;

public class EnvActivity extends BaseTitleActivity {

    @BindView(R.id.et_sso)
    EditText et_sso;

    private SharePreferenceUtils prefs;

    @Override
    public int getLayoutId() {
        return R.layout.act_env;
    }

    @Override
    protected int getTitleId() {
        return R.string.settings;
    }

    @Override
    public void initView() {

        findViewById(R.id.iv_back).setOnClickListener(v -> terminate(v));

        // All three buttons write to this one store, so the last button pressed wins.
        prefs = new SharePreferenceUtils(mActivity, "erp_env");

        // The production host is shown when no host has been saved yet.
        et_sso.setText(prefs.getString("erp_env_sso", "sso.prod.example"));

        findViewById(R.id.btn).setOnClickListener(v -> {
            // This button keeps whatever host is typed and sets only the default host, so any
            // "erp_env_one" value from an earlier preset stays as it was.
            prefs.put("erp_env_sso", getSsoHost()).put("erp_env_def", "eu.prod.example").commit();
            loadServers();
        });
        findViewById(R.id.btn2).setOnClickListener(v -> {

            // The field is filled before getSsoHost is read, so the preset host is the one that
            // gets saved.
            et_sso.setText("shop-sso.staging.example");

            prefs.put("erp_env_sso", getSsoHost()).put("erp_env_def", "shop-cn.staging.example").put("erp_env_one", "one.staging.example").commit();
            loadServers();
        });

        findViewById(R.id.btn3).setOnClickListener(v -> {

            et_sso.setText("sso.prod.example");

            prefs.put("erp_env_sso", getSsoHost()).put("erp_env_def", "eu.prod.example").put("erp_env_one", "one.alt.example").commit();
            loadServers();
        });

    }

    private void loadServers() {
        // The cached API instance is dropped, and the next getInstance call builds a new one after
        // the new preferences are committed.
        SessionApi.getInstance().clearInstance();
        SessionApi api = SessionApi.getInstance();
        mRxManager.add(api.fetchSessions().compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<ServiceInfo>>(mActivity, true) {

                    @Override
                    protected void _onError(ErrData data) {
                        showToast(data);
                    }

                    @Override
                    protected void _onNext(List<ServiceInfo> data, int unused) {
                        // A null or empty list goes to the error path with the no-network message,
                        // and the activity stays open.
                        if (!ListUtils.isEmpty(data)) {
                            ConfigManager.getInstance().saveServers(data);
                            // The first returned entry becomes the active server, with its server
                            // field mapped to a host through ConfigManager.
                            ServiceInfo info = data.get(0);
                            String host = ConfigManager.getInstance().getHost(info.server);
                            ConfigManager.getInstance().changeServer(info.code,host);
                            setResult(Activity.RESULT_OK);
                            terminate(null);
                        } else {
                            _onError(new ErrData(getResources().getString(R.string.no_network)));
                        }

                    }
                }));
    }

    public String getSsoHost() {
        return et_sso.getText().toString().replace("https://", "");
    }
}
