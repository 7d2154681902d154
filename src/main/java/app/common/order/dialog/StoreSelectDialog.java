/*
 * Adapts the base store dialog to two uses. setStoreListener is the picking mode: a tap picks a
 * store and the add entry asks for merchant setup. setSettingsListener also turns on deletion and
 * forwards selects, deletes and adds. Each setter wraps the caller's listener in a
 * StoreActionListener handed to the base dialog, and the base views are built at most once.
 */
package app.common.order.dialog;

import android.app.Activity;

import com.priratix.api.mall.my.bean.MyStore;

import app.erp.dialog.MyStoreDialog;

/**
 * Store picker of the purchase screens: the user's stores and saved merchants, with an entry to
 * set up a merchant. Listeners are set after show(), when the views exist.
 */
public class StoreSelectDialog extends MyStoreDialog {

    public StoreSelectDialog(Activity activity) {
        super(activity);
    }

    /**
     * Turns true on the first initViews call and never back, which blocks every later rebuild.
     */
    private boolean viewsMade;

    /**
     * Loads nothing more: the list loads once, when the views are made; a second load at the same
     * time would race it for the shared store list.
     */
    public void loadStores() {
    }

    /** Views are made once (in onCreate); later calls keep them. */
    @Override
    public void initViews() {
        if (!viewsMade) {
            viewsMade = true;
            super.initViews();
        }
    }

    public void setStoreListener(StoreSelectListener l) {
        // The add entry is shown before the listener that answers it is set.
        showAddButton();
        setListener(new StoreActionListener() {
            @Override
            public void onStoreSelected(MyStore store) {
                l.onStoreSelected(store);
            }

            // Deletions are ignored in picking mode.
            @Override
            public void onStoreDeleted(MyStore store) {
            }

            @Override
            public void onAddClicked() {
                l.onMerchantSetupClick();
            }
        });
    }

    /**
     * Also lets ONE-server stores be deleted.
     */
    public void setSettingsListener(SettingsListener l) {
        showAddButton();
        enableDeletion();
        setListener(new StoreActionListener() {
            @Override
            public void onStoreSelected(MyStore store) {
                l.onSelectStore(store);
            }

            @Override
            public void onStoreDeleted(MyStore store) {
                l.onDeleteStore(store);
            }

            @Override
            public void onAddClicked() {
                l.onAddStore();
            }
        });
    }

    /**
     * Sends the platform title call to the dialog's own title text, the same place setDialogTitle
     * writes.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public void setDialogTitle(CharSequence title) {
        setTitleText(title);
    }

    /**
     * Both dismissDialog and close call hideKeyboardAndDismiss.
     */
    public void dismissDialog() {
        hideKeyboardAndDismiss();
    }

    public void close() {
        hideKeyboardAndDismiss();
    }

    public interface StoreSelectListener {
        void onMerchantSetupClick();

        void onStoreSelected(MyStore store);

        void onStoreLongClick(MyStore store);
    }

    public interface SettingsListener {
        void onAddStore();

        void onDeleteStore(MyStore store);

        void onSelectStore(MyStore store);
    }
}
