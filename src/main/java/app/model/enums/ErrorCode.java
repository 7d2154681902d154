/*
 * Error constants that pair a message key with a numeric code, read through getMessage and
 * getCode. Each constant has a different code, so a code maps back to one constant. toString joins
 * the two parts.
 */
package app.model.enums;

public enum ErrorCode {

    ERR("error", 1000),
    ERR_CANCEL("error_cancel", 1100),

    ERR_PERMISSION_DENIED("err_permission_denied", 10001),
    ERR_OFFLINE_LOGIN_NUMBER("err_offline_login", 1002),

    ERR_NO_ACCOUNT("err_no_account", 20001),
    ERR_WRONG_PASSWORD("err_wrong_password", 20002),
    ERR_OFFLINE_NO_ACCOUNT("err_offline_no_account", 20003),
    ERR_OFFLINE_EXCEEDED_TIMES("err_offline_exceeded_times", 20004),

    ERR_STORE_NOT_ACTIVATED("err_store_not_activated", 21000),
    ERR_STORE_EXPIRED("err_store_expired", 21001),

    ERR_STORE_NO_SELECT("err_store_not_select", 22001),
    ERR_STORE_SETTINGS("err_store_settings", 22002),

    ERR_SAVE_ORDER("err_save_order", 23001),
    /**
     * Its code is 405, outside the numeric ranges the other constants use.
     */
    ERR_UPLOAD_ORDER_ALREADY_EXISTS("err_order_already_exists", 405); // "订单已经提交"

    private String message;
    private int code;

    ErrorCode(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Code comes first, e.g. ERR_STORE_EXPIRED prints "21001_err_store_expired".
        return code + "_" + message;
    }
}
