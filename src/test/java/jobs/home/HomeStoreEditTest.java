/*
 * Edits the home store list and checks the result on the server side. A long press offers the
 * store's phone number to dial, the memo dialog saves a buyer memo, and the delete button removes
 * a store after confirmation. serverStores reads the list directly from BuyerStoreApi, so the
 * checks see what the server holds rather than the rows on screen.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import app.buyer.api.BuyerStoreApi;

import com.cordova.tuziERP.R;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.buyer.req.ReqStore;
import com.priratix.db.greendao.BuyerStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class HomeStoreEditTest extends HomeTest {

    /** The user's stores as the server now lists them. */
    @SuppressWarnings("unchecked")
    private static List<BuyerStore> serverStores() {
        // Asks for up to 50 stores on page 1 and blocks until the first result arrives.
        ReqStore req = new ReqStore();
        req.limit = 50;
        req.page = 1;
        return ((ResData<Data<BuyerStore>>) new BuyerStoreApi().searchStores(req).toBlocking().first()).data.list;
    }

    @Test
    public void contactMemoAndDelete() {
        Activity home = loginAsBuyer();
        // A long press opens the contact dialog, and ll_phone starts a dial intent.
        row(home, "Main supplier").findViewById(R.id.root).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_phone).performClick();
        Intent dial = nextIntent(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+34 910 000 001", dial.getData().toString());

        row(home, "Main supplier").findViewById(R.id.memo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Shirts only");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> toast().equals(home.getString(R.string.success)));
        // The memo is read from the first store the server lists.
        assertEquals("Shirts only", serverStores().get(0).buyerMemo);

        row(home, "Sol Mall").findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Waits both for the list to drop to one row and for the removed toast.
        waitUntil(() -> rows(home).size() == 1 && toast().equals(home.getString(R.string.removed)));
        assertEquals(1, serverStores().size());
        // Only store 1 is left on the server.
        assertEquals(1L, serverStores().get(0).storeId);
    }
}
