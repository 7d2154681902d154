/*
 * Confirm handler for the blocked-user dialog. It removes the blocked store for the logged-in user
 * and deletes that store's saved settings. If the blocked store is the one currently selected in
 * the store prefs, it also clears those prefs and switches to the first tab. The cart is refreshed
 * in either case.
 */
package com.priratix.ui;

import android.content.DialogInterface;

import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;

class OnConfirmClickListener implements DialogInterface.OnClickListener {

    final BlockedUserCallback callback;
    OnConfirmClickListener(BlockedUserCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long mallStoreId = callback.activity.appStorePrefs.getLong("mallStoreId", 0L);
        // The store prefs are cleared only when the blocked store is the selected one. A missing
        // ID reads as 0.
        if (mallStoreId == callback.storeId) {
            callback.activity.appStorePrefs
                    .remove("appMallStore")
                    .remove("storeName")
                    .remove("mallStoreId")
                    .remove("storeUrl")
                    .remove("storeLogoUrl")
                    .remove("storeIntro")
                    .commit();
        }
        if (callback.activity.cartFragment != null) {
            callback.activity.cartFragment.onRefresh();
        }
        //remove the store
        DaoHelper.getInstance().removeUserStore(callback.storeId, callback.activity.loginUserId);
        AppMallStoreSettings settings = DaoHelper.getInstance().getAppMallStoreSettings(callback.storeId);
        if (settings != null) {
            DaoHelper.getInstance().delete(settings);
        }

        // Repeats the same comparison, using the ID read before the prefs were cleared.
        if (mallStoreId == callback.storeId) {
            callback.activity.selectTab(0);
            if (callback.activity.storeListFragment != null) {
                callback.activity.storeListFragment.setSelectedIndex(callback.activity.selectedIndex);
            }
        }

        dialog.dismiss();
    }
}
