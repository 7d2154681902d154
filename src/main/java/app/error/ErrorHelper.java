/*
 * Turns an ErrorCode into ErrData by using the code's message as a string resource name.
 * getInstance lazily creates one shared instance, bound to the application context, using
 * double-checked locking.
 */
package app.error;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.ResourceUtils;
import com.brivofen.ptutu.global.KFTApplication;

import app.model.enums.ErrorCode;

public class ErrorHelper {

    public static ErrorHelper instance;

    public static ErrorHelper getInstance() {
        if (instance == null) {
            synchronized (ErrorHelper.class) {
                if (instance == null) {
                    instance = new ErrorHelper(KFTApplication.getInstance());
                }
            }
        }
        return instance;
    }


    private final Context context;

    private ErrorHelper(Context context) {
        this.context = context;
    }

    public ErrData toErrData(ErrorCode code) {
        String str = code.getMessage();
        int resId = ResourceUtils.getResId(context, str);
        // Only a positive id is treated as a found resource, whose text is then used. Otherwise
        // underscores become spaces; for example, NETWORK_ERROR becomes NETWORK ERROR.
        if (resId > 0) {
            str = context.getString(resId);
        } else {
            str = code.getMessage().replace("_", " ");
        }
        return new ErrData(code.getCode(), str);
    }

}
