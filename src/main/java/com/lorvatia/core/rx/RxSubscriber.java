/*
 * Base RxJava subscriber for network requests that manages an optional loading dialog and turns
 * failures into ErrData codes. onStart shows a LoadingDialog when showDialog is set, which needs
 * the context to be an Activity. onNext hands each item to _onNext together with the stored what
 * value, then dismisses the dialog. onError dismisses the dialog, maps the exception type to an
 * ErrData and passes it to _onError. HTTP 403, HTTP 200 errors and a ResData with code 200 also
 * broadcast the logout intent. Subclasses implement only _onNext and _onError.
 */
package com.lorvatia.core.rx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.core.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.widget.dialog.LoadingDialog;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {
    private Context mContext;
    private LoadingDialog mDialog;
    private String msg;
    /**
     * Passed to the dialog as its cancelable flag; when false, onNext dismisses the dialog before
     * delivering data.
     */
    private boolean mCancel = true;
    /**
     * Request identifier handed back unchanged to _onNext so one subclass can tell several
     * requests apart.
     */
    private int mWhat = 0;
    private boolean showDialog = true;
    public int retryCount;
    public int retryMaxCount = 3;

    public RxSubscriber(Context context, boolean showDialog, int what) {
        // Uses the standard loading text from resources.
        this(context, context.getString(R.string.loading), showDialog, what);
    }

    //------单次请求
    public RxSubscriber(Context context) {
        // Single request with no dialog and what = 0.
        this(context, context.getString(R.string.loading), false, 0);
    }

    public RxSubscriber(Context context, boolean showDialog) {
        this(context, context.getString(R.string.loading), showDialog,0);
    }

    public RxSubscriber(Context context, boolean showDialog,boolean mCancel) {
        this(context, context.getString(R.string.loading), showDialog,0);
        // Set after delegating, because the main constructor always resets mCancel to true.
        this.mCancel = mCancel;
    }

    public RxSubscriber(Context context, String msg) {
        // Giving a message implies that the dialog is shown.
        this(context, msg, true,0);
    }

    public RxSubscriber(Context context, String msg, boolean mCancel) {
        this(context, msg, true,0);
        this.mCancel = mCancel;
    }

    public RxSubscriber(Context context, String msg, boolean showDialog,int what) {
        // Every constructor chain ends here, so the overloads that take mCancel must overwrite
        // this value afterwards.
        this.mCancel = true;
        this.mContext = context;
        this.mWhat=what;
        this.msg = msg;
        this.showDialog = showDialog;
    }
    //------单次请求


    protected abstract void _onNext(T t,int what);

    protected abstract void _onError(ErrData errData);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is dismissed before the error is reported, so _onError runs with no dialog on
        // screen.
        if (showDialog) {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        e.printStackTrace();
        ErrData errorData;

        // Timeouts and refused connections map to code 1000.
        if (e instanceof java.util.concurrent.TimeoutException
                || e instanceof SocketTimeoutException
                || e instanceof ConnectException) {//连接超时

            errorData = new ErrData(1000, mContext.getString(R.string
                    .connect_timeout));

        } else if (e instanceof NoRouteToHostException
                || e instanceof UnknownHostException || e instanceof ServerException) {
            //连接错误
            errorData = new ErrData(1001, mContext.getString(R.string
                    .no_network_connection) + "\n" + e.getMessage());
        } else if (e instanceof IllegalStateException) {
            errorData = new ErrData(1002, mContext.getString(R.string
                    .data_exception) + "\n" + e.getMessage());

        } else if (e instanceof JsonSyntaxException) {
            errorData = new ErrData(1003, mContext.getString(R.string
                    .data_parsing_exceptions) + "\n" + e.getMessage());
        } else if (e instanceof retrofit2.adapter.rxjava.HttpException) {

            retrofit2.adapter.rxjava.HttpException httpException = (retrofit2.adapter.rxjava
                    .HttpException) e;
            String code = httpException.getMessage();

            // Matches on the status code or the message text; code 403 gives ErrData 403
            // "403-Login expired" and broadcasts logout.
            if (httpException.code() == 403 || code.equalsIgnoreCase("HTTP 403 Forbidden")) {
                errorData = new ErrData(403, httpException.code() + "-Login expired");
                mContext.sendBroadcast(new Intent("act.action.logout"));
            } else if (httpException.code() == 200 || code.equalsIgnoreCase("IP Restriction")) {
                errorData = new ErrData(200, httpException.code() + "-IP Restriction");
                mContext.sendBroadcast(new Intent("act.action.logout"));
            } else if(httpException.code() == 502){
                errorData = new ErrData(httpException.code(), httpException.code()+"-502 bad gateway");
            } else {
                // Any other status, for example 404, gives 1004 with "404-", the http_err_code
                // text, a newline and the message.
                errorData = new ErrData(1004, httpException.code() + "-" +
                        mContext.getString(R.string.http_err_code) + "\n" + httpException.getMessage());
            }
        } else if (e instanceof NullPointerException) {

            errorData = new ErrData(1005, mContext.getString(R.string
                    .data_exception) + "\n" + e.getMessage());

        } else if (e instanceof SSLHandshakeException) {
            String errMsg = e.getMessage();

            // The hint is chosen by a substring of the handshake message, and every case ends up
            // as code 1006.
            if (errMsg.contains("Unacceptable certificate")) {
                errMsg = "您的时钟慢了";
            } else if (errMsg.contains("Connection reset")) {
                errMsg = "请核对用户信息";
            } else if (errMsg.contains("associated with hostname")) {
                errMsg = "请核对域名";
            } else if (errMsg.contains("Chain validation failed")) {
                errMsg = "请检查机器日期和时间";
            } else {
                errMsg = "SSL err:" + e.getMessage();
            }
            errorData = new ErrData(1006, errMsg);
        } else {
            // Fallback code 1100 for any exception not matched above.
            errorData = new ErrData(1100, mContext.getString(R.string.request_err)+"\n" + e
                    .getMessage());
        }
        _onError(errorData);
    }

    @Override
    public void onNext(T resData) {
        // A non-cancelable dialog is closed before data is delivered; otherwise it is closed after
        // the checks below.
        if (!mCancel && null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // _onNext runs before the code check, so the subclass receives the data even when it is
        // then reported as an error.
        _onNext(resData,mWhat);

        if (resData instanceof ResData) {
            ResData res = (ResData) resData;
                // A ResData with code 200 gets its error field filled, is passed to _onError and
                // triggers the logout broadcast, all after _onNext has already run.
                if (res.code == 200) {
                    ErrData errorData = new ErrData(res.code, res.message);
                    res.error = errorData;
                    _onError(errorData);
                    mContext.sendBroadcast(new Intent("act.action.logout"));
                }
        }


        if (showDialog) {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception while showing the dialog, such as a context that is not an Activity
        // failing the cast, is swallowed so the request still proceeds.
        try {
            if (showDialog) {
                // An earlier dialog from this subscriber is closed before a new one is shown.
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();

                }
                mDialog = LoadingDialog.showNew((Activity) mContext, msg, mCancel);
            }

        } catch (Exception e) {
        }
    }


}
