/*
 * Sorts the text of a scanned QR code into a QRCodeInfo that holds a request type and the ids or
 * codes that type needs. The branches are tested in order: a query holding "&storeName=", a query
 * with both sid and soid, a login-confirm path, an add-store path, an addStoreByCode action and a
 * scanLogin action; anything else is NONE. Any exception during parsing also yields NONE, though
 * fields set before it stay filled.
 */
package com.priratix.buyer.helper;

import androidx.appcompat.app.AppCompatActivity;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ErrData;
import com.brivofen.core.util.Json2Bean;
import com.priratix.buyer.bean.QRCodeInfo;
import com.priratix.buyer.bean.QRScanLogin;
import com.priratix.global.ConfigManager;

import app.model.enums.RequestType;

public class QRCodeHelper {
    /**
     * Used only to read the warning string resource when a store id value is missing.
     */
    AppCompatActivity mActivity;
    public QRCodeHelper(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public QRCodeInfo handleQRCode(String content) {
        QRCodeInfo info = new QRCodeInfo();
        info.err = new ErrData();
        info.content = content;
        try {
            // With no "?", indexOf gives -1, so the whole content is treated as the parameter
            // string.
            String contentParam = content.substring(content.indexOf("?") + 1, content.length());
            if (contentParam.contains("&storeName=")) {
                info.type = RequestType.ORDER_ERP.getValue();
                String[] params = contentParam.split("&");
                String sid = "";
                long soid = 0;
                for (int i = 0; i < params.length; i++) {
                    // A parameter with no "=" leaves param with one element, so reading param[1]
                    // throws and the catch turns the result into NONE.
                    String[] param = params[i].split("=");
                    if (param[0].equalsIgnoreCase("sid")) {
                        sid = param[1];
                    } else if (param[0].equalsIgnoreCase("soid")) {
                        soid = Long.parseLong(param[1]);
                    }
                }
                // characters 1-2 of sid select the server, the rest is the store id
                String server = sid.substring(1, 3).toUpperCase();
                // A sid shorter than three characters, or one with a non-numeric tail, throws here
                // and the result becomes NONE.
                long storeId = Long.parseLong(sid.substring(3));
                String serverHost = ConfigManager.getInstance().getServHost(server);
                info.server = server;
                info.host = serverHost;
                info.storeId = storeId;
                info.orderId = soid;
            } else if (contentParam.contains("sid=") && contentParam.contains("soid=")) {
                info.type = RequestType.ORDER_ONE.getValue();
                // The keys are renamed so the loop below checks storeId and hId. An empty storeId
                // value puts a merchant-setting warning in err, while the type stays ORDER_ONE.
                String tempParam = contentParam.replace("sid=", "storeId=").replace("soid=", "hId=");
                String[] params = tempParam.split("&");
                for (int i = 0; i < params.length; i++) {
                    String[] param = params[i].split("=");
                    if (param[0].equalsIgnoreCase("storeId")) {
                        if (param.length > 1) {
                            info.oneStoreId = param[1];
                        } else {
                            info.err = new ErrData(mActivity.getString(R.string.warn_merchant_setting));
                        }
                    } else if (param[0].equalsIgnoreCase("hId")) {
                        info.oneOrderId = param[1];
                    }
                }
            } else if (content.contains("code-login/confirm/")) {
                info.type = RequestType.LOGIN_ONE.getValue();
                content = content.replace("https://", "");
                info.oneLoginCode = content.substring(content.lastIndexOf("/") + 1, content.length());
            } else if (content.contains("add/mall/store")) {
                info.type = RequestType.ADD_STORE_ONE.getValue();
                // The code is everything after the last slash, so a trailing slash yields an empty
                // code.
                info.code = content.substring(content.lastIndexOf("/") + 1, content.length());
            } else if (content.contains("action=addStoreByCode")) {
                content = content.replace("https://", "");
                // Parameters are read after the last "?"; if no data= entry exists, type and code
                // keep QRCodeInfo's initial values.
                String params = content.substring(content.lastIndexOf("?") + 1, content.length());
                String[] arrays = params.split("&");
                for (String param : arrays) {
                    if (param.startsWith("data=")) {
                        /*{"code":"xxxxxxx"}*/
                        info.code = param.split("=")[1].split(":")[1].replace("\"", "").replace("}", "");
                        info.type = RequestType.ADD_STORE.getValue();
                        break;
                    }
                }
            } else if (content.contains("action=scanLogin")) {
                content = content.replace("https://", "");
                String params = content.substring(content.lastIndexOf("?") + 1, content.length());
                String[] arrays = params.split("&");
                for (String param : arrays) {
                    if (param.startsWith("data=")) {
                        // The data value goes to the JSON parser as it stands, with no URL
                        // decoding first; any failure ends in the catch and gives NONE.
                        String data = param.split("=")[1];
                        QRScanLogin scanLogin = Json2Bean.getT(data, QRScanLogin.class);
                        info.code = scanLogin.code;
                        info.type = RequestType.LOGIN_PTU2.getValue();
                        break;
                    }
                }
            } else {
                info.type = RequestType.NONE.getValue();
            }
        } catch (Exception e) {
            info.type = RequestType.NONE.getValue();
        }

        return info;
    }
}
