/*
 * Checks the home store list: its rows, banner and search, which store screen a tap opens, and
 * that refused mall store edits are not reported as done. The refusal tests set an expired mall
 * access token before acting. assertRefusedNot then compares the latest toast with both the 403
 * error text and the success text.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cordova.tuziERP.R;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeStoresTest extends HomeTest {

    @Test
    public void showsStoresAndBannersAndSearches() {
        Activity home = loginAsBuyer();
        row(home, "Main supplier");
        row(home, "Sol Mall");
        waitUntil(() -> home.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        // The banner's image name must be saved in the app preferences.
        assertTrue(SPManager.getInstance().getAppGlobal().getString("ptu_run_banner", "").contains("banner-spring.jpg"));
        EditText search = home.findViewById(R.id.et_search);
        // Searching "sol" must leave Sol Mall as the only row.
        search.setText("sol");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(home).size() == 1 && title(rows(home).get(0)).equals("Sol Mall"));
    }

    @Test
    public void storeTapOpensMallStoreForOneAndErpStoreOtherwise() {
        Activity home = loginAsBuyer();
        row(home, "Sol Mall").findViewById(R.id.root).performClick();
        Intent mall = nextIntent(home);
        assertEquals(com.priratix.ui.StoreActivity.class.getName(), mall.getComponent().getClassName());
        // A mall store tap saves mall store id 3 in the app's store prefs; an ERP store tap passes
        // storeId 1 and server EU in the intent.
        assertEquals(3L, com.brivofen.ptutu.global.KFTApplication.getInstance().getAppStorePrefs().getLong("mallStoreId", 0));
        row(home, "Main supplier").findViewById(R.id.root).performClick();
        Intent erp = nextIntent(home);
        assertEquals(com.priratix.buyer.activity.store.StoreActivity.class.getName(), erp.getComponent().getClassName());
        assertEquals(1L, erp.getLongExtra("storeId", 0));
        assertEquals("EU", erp.getStringExtra("server"));
    }

    /** A mall store delete that the mall refuses (its login expired) is not shown as removed, though the store sync succeeds. */
    @Test
    public void refusedMallStoreDeleteIsNotShownRemoved() {
        Activity home = loginAsBuyer();
        // An expired mall token makes the mall refuse the request that follows.
        ConfigManager.getInstance().setOneAccessToken("expired");
        row(home, "Sol Mall").findViewById(R.id.delete).performClick();
        // btn_right confirms the delete in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertRefusedNot(home, R.string.removed);
    }

    /** Likewise a mall store memo that the mall refuses is not shown as saved. */
    @Test
    public void refusedMallStoreMemoIsNotShownSaved() {
        Activity home = loginAsBuyer();
        ConfigManager.getInstance().setOneAccessToken("expired");
        row(home, "Sol Mall").findViewById(R.id.memo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Shirts only");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertRefusedNot(home, R.string.success);
    }

    /** Waits for the refusal or the given success toast, and expects the refusal. */
    private static void assertRefusedNot(Activity home, int success) {
        // The refusal toast reads "403-" followed by the http_err_code string.
        String refused = "403-" + home.getString(R.string.http_err_code);
        // Waiting for either toast lets a wrongly shown success fail the assert at once instead of
        // timing out.
        waitUntil(() -> toast().equals(refused) || toast().equals(home.getString(success)));
        assertEquals(refused, toast());
    }
}
