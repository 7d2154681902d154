/*
 * Shows a confirm dialog that explains why a permission is needed and, when confirmed, opens this
 * app's page in the system settings so the user can grant it there.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorvatia.core.widget.dialog.DialogUtils;

import app.StringRes;

public class PermissionHelper {
    public PermissionHelper() {
        super();
    }

    public void showPermissionDialog(final Activity activity, String permissionStr) {
        // A permission outside the four matched cases keeps this empty rationale, so the dialog
        // then shows no message. Matching ignores letter case.
        String rationale = "";
        if (permissionStr.equalsIgnoreCase(Manifest.permission.CAMERA)) {
            rationale = activity.getString(StringRes.permission_camera);
        } else if (permissionStr.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            rationale = activity.getString(StringRes.permission_storage);
        } else if (permissionStr.equalsIgnoreCase(Manifest.permission.ACCESS_WIFI_STATE)) {
            rationale = activity.getString(StringRes.permission_wifi);
        } else if (permissionStr.equalsIgnoreCase(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            rationale = activity.getString(StringRes.permission_overlay);
        }

        DialogUtils.showConfirmDialog(
                activity,
                "",
                rationale,
                () -> {
                    // 跳转到本应用的系统设置详情页
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: scheme with this app's package name makes the settings screen
                    // open on this app rather than on the app list.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                });
    }
}
