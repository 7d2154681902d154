/*
 * Base for activities: onCreate sets up a layout, ButterKnife bindings, a presenter obtained from
 * TUtil.getT and an RxManager in a fixed order, and onDestroy tears them down. Subclasses supply
 * getLayoutId and initView, and may override initData, needCheckNetwork and
 * onBeforeSetContentView. Each activity registers with the AppUtil app manager while it is created
 * and unregisters on destroy. Its base context is wrapped so that resources follow the app locale.
 */
package com.brivofen.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;
import com.brivofen.core.util.AppUtil;
import com.lorvatia.core.utils.NetUtil;
import com.brivofen.core.util.StatusBarCompat;
import com.brivofen.core.util.TUtil;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.dialog.KAlertDialog;

public abstract class BaseActivity<T extends BasePresenter2> extends AppCompatActivity {

    /**
     * Set in onCreate from TUtil.getT and may be null; injectPresenter and onDestroy both check
     * for null.
     */
    protected T presenter;
    /**
     * Set to this in onCreate; showAlert and the showToast methods use it as their context, so
     * they depend on onCreate having run.
     */
    public Activity activity;
    protected RxManager rxManager;
    public ErrData errData;
    private Unbinder unbinder;
    /**
     * Built on the first showAlert call and reused after that, so this class keeps a single alert
     * instance.
     */
    private KAlertDialog alertDialog;

    public abstract int getLayoutId();
    protected abstract void initView();
    protected void initData(){};

    //检查网络是否可用
    protected boolean checkNetwork() {
        // When offline it shows a toast and returns false; it does not finish the activity or
        // block anything else.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.no_network));
            return false;
        }
        return true;
    }

    /**
     * Returns false by default; an override that returns true makes onCreate call checkNetwork
     * after initData.
     */
    protected boolean needCheckNetwork() { return false;};

    protected void injectPresenter() {
        if (presenter != null) {
            // Passes this as both the context and the view; inject also runs the presenter's
            // onStart, so presenter setup happens before initView.
            presenter.inject(this, this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with CoreApp's locale before the activity uses it; on APIs
        // below N the helper updates the app resources instead and returns the context unchanged.
        super.attachBaseContext(new LocaleHelper().wrapContext(newBase));
    }

    protected void onBeforeSetContentView() {
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(ColorResIds.firstId));

        // Registers this activity with the app manager; onDestroy removes it again.
        AppUtil.getAppManager().addActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the activity to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rxManager = new RxManager();
        activity = this;
        // Runs before setContentView so the status bar color and the registration come first;
        // ButterKnife.bind must follow setContentView because it finds views in the inflated
        // layout.
        onBeforeSetContentView();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // The presenter is injected before initView, so views can call it during setup.
        presenter = TUtil.getT(this, 0);
        injectPresenter();
        initView();
        initData();
        if (needCheckNetwork())
            checkNetwork();
    }

    @Override
    protected void onDestroy() {
        // The presenter's teardown clears its own RxManager; the activity's rxManager is cleared
        // separately on the next line.
        if (presenter != null) {
            presenter.onDestroy();
        }
        rxManager.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
        // Unregistered only after super.onDestroy has run.
        AppUtil.getAppManager().removeActivity(this);
    }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event){
       // The back key finishes through terminate without a transition, and the key event is still
       // passed to super afterwards.
       if(KeyEvent.KEYCODE_BACK==keyCode){
             terminate(null);
       }
       return super.onKeyDown(keyCode,event);
   }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the window background drawable on every resume.
        getWindow().setBackgroundDrawable(null);
    }

    public void showAlert(String msg) {
        // The first call builds the dialog with a button that only dismisses it; later calls only
        // replace the message.
        if (alertDialog == null) {
            alertDialog = KAlertDialog.createSimple(activity, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            alertDialog.setMessage(msg);
        }
        // Skips show while the dialog is already on screen, so repeated calls just update the
        // text.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void showToast(int resId) {
        ToastUtil.getInstance().showToast(activity, getString(resId));
    }

    public void showToast(String msg) {
        ToastUtil.getInstance().showToast(activity, msg);
    }

    /**
     * Takes a View so it can serve as a click handler (onKeyDown passes null); passing 0, 0 to
     * overridePendingTransition turns off the exit animation.
     */
    public void terminate(View v) {
        finish();
        overridePendingTransition(0,0);
    }
}
