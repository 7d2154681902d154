/*
 * Base subscriber for requests. onStart may open a loading dialog, and onNext, onCompleted and
 * onError each close it before passing on. Results go to _onNext together with the request code
 * given at construction. Any failure is turned into a readable message for _onError. Subclasses
 * implement only the two underscore methods and can use mContext.
 */
package com.brivofen.core.rx;

import android.app.Activity;
import android.content.Context;

import com.cordova.tuziERP.R;
import com.lorvatia.core.widget.dialog.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * Subscriber that may show a loading dialog while the request runs and hands the result to
 * _onNext with the request code, or a readable message to _onError.
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> {
    protected Context mContext;
    private final String msg;
    private final boolean showDialog;
    /**
     * Passed unchanged to every _onNext call, so one subclass serving several requests can tell
     * them apart.
     */
    private final int what;
    /**
     * Set only by onStart and cleared by dismiss.
     */
    private LoadingDialog dialog;

    /** No dialog. */
    public ProgressSubscriber(Context context) {
        this(context, null, false, 0);
    }

    /** Dialog with the given message. */
    public ProgressSubscriber(Context context, String msg) {
        this(context, msg, true, 0);
    }

    public ProgressSubscriber(Context context, boolean showDialog) {
        this(context, null, showDialog, 0);
    }

    public ProgressSubscriber(Context context, boolean showDialog, int what) {
        this(context, null, showDialog, what);
    }

    public ProgressSubscriber(Context context, String msg, boolean showDialog, int what) {
        this.mContext = context;
        this.msg = msg;
        this.showDialog = showDialog;
        this.what = what;
    }

    protected abstract void _onNext(T t, int what);

    protected abstract void _onError(String msg);

    /**
     * The dialog needs an Activity; with another context the request runs without it.
     */
    @Override
    public void onStart() {
        // Without a msg, the loading string resource is shown.
        if (showDialog && mContext instanceof Activity) {
            dialog = LoadingDialog.showNew((Activity) mContext,
                    msg != null ? msg : mContext.getString(R.string.loading), true);
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog is dismissed before _onNext runs, so it is already gone even if _onNext opens
        // another screen. On a stream with several items it closes at the first one.
        dismiss();
        _onNext(t, what);
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    /**
     * Timeouts, unreachable hosts and HTTP errors get their own message; others pass their own.
     */
    @Override
    public void onError(Throwable e) {
        dismiss();
        String message;
        // A refused connection gets the same message as a timeout.
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            message = mContext.getString(R.string.connect_timeout);
        } else if (e instanceof UnknownHostException) {
            message = mContext.getString(R.string.no_network_connection);
        } else if (e instanceof HttpException) {
            // For example, a 404 reads as "404-" followed by the http_err_code text.
            message = ((HttpException) e).code() + "-" + mContext.getString(R.string.http_err_code);
        } else {
            // This message can be null, and _onError then receives null.
            message = e.getMessage();
        }
        _onError(message);
    }

    /**
     * Runs more than once per request, since both onNext and onCompleted call it. Clearing the
     * field makes every later call do nothing.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
