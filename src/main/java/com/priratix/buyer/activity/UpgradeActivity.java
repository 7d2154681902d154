/*
 * Runs a one-off data migration behind a progress screen and then opens HomeActivity. A
 * four-second CountDownTimer steps the progress bar while an Rx chain switches to the default
 * database and runs CompatHelper.upgrade, from the user id stored under "OneUpgradeUserId" to the
 * current one. The chain then deletes that key and sleeps four seconds. Its single emission starts
 * HomeActivity and closes this screen.
 */
package com.priratix.buyer.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.UIHelper;
import com.brivofen.ptutu.dao.helper.DaoManager;
import com.brivofen.ptutu.global.LocalDB;
import com.priratix.buyer.helper.CompatHelper;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import rx.Observable;
import rx.functions.Func1;

public class UpgradeActivity extends TitleActivity {
    @BindView(R.id.progress)
    ProgressBar pb;
    private CountDownTimer countDownTimer;
    @Override
    public int getLayoutId() {
        return R.layout.act_upgrade;
    }

    @Override
    protected int getTitleId() {
        return R.string.upgrade;
    }

    @Override
    public void initView() {
        initToolbar();
        // Hidden, so the toolbar offers no way out while the migration runs.
        ivLeft.setVisibility(View.INVISIBLE);
        countDownTimer=new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division. For example, 2999 ms left gives index 2
                // and progress 100 - 2*25 = 50.
                int index=(int)millisUntilFinished/1000;
                int pos=100-index*25;
                pb.setProgress(pos);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
        mRxManager.add(Observable.just("upgrade").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                // Any exception is swallowed, so the chain still emits and the user still reaches
                // HomeActivity; the key is removed only when upgrade returns normally.
                try {
                    LocalDB.getInstance().useDefDB();
                    DaoManager.getInstance().init(mActivity);
                    long userId=ConfigManager.getInstance().getUserId();
                    int oldUserId= SPManager.getInstance().getAppGlobal().getInt("OneUpgradeUserId",0);
                    CompatHelper helper=new CompatHelper();
                    helper.upgrade(0,oldUserId,(int)userId);
                    SPManager.getInstance().getAppGlobal().remove("OneUpgradeUserId").commit();
                    Thread.sleep(4000);
                }catch (Exception ex){
                }
                return null;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(mActivity) {
            @Override
            protected void _onNext(Object o, int code) {
                UIHelper.jumpActivity(mActivity,HomeActivity.class);
                terminate(null);
            }

            @Override
            protected void _onError(ErrData e) {

            }
        }));

    }



}
