/*
 * Reports whether a package name resolves through the Android package manager, logging either the
 * found application info or the not-found message under the class tag.
 */
package app.cart.unit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brivofen.core.util.Logger;

/**
 * Apk检测工具
 */
public class ApkChecker {

    private String tag = "CheckApkExist";

    /**
     * 检测apk是否已安装
     * @param packageName 指定apk包名
     * @return 是否已安装
     */
    public boolean isAppInstalled(Context context, String packageName) {
        // An empty or null name is answered false without asking the package manager.
        if(TextUtils.isEmpty(packageName))
            return false;
        PackageManager packageManager = context
                .getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // Any lookup that succeeds with this flag counts as installed; only
            // NameNotFoundException turns into false.
            applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            Logger.d(tag, applicationInfo.toString());
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(tag, e.getMessage());
            return false;
        }
    }

}
