/*
 * Adds a store by invite code from the home tab. The add screen is opened from btn_add_shop. A
 * known code finishes the screen, its result is handed back to home, and home then lists the new
 * store. An unknown code only shows a toast and leaves the screen open.
 */
package jobs.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cordova.tuziERP.R;
import com.priratix.buyer.helper.BuyerDaoHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class AddStoreTest extends HomeTest {

    /**
     * Taps add and returns the screen that the tap starts.
     */
    private static Activity addStore(Activity home) {
        click(home, R.id.btn_add_shop);
        return follow(home);
    }

    @Test
    public void inviteCodeAddsTheStoreToTheList() {
        Activity home = loginAsBuyer();
        click(home, R.id.btn_add_shop);
        Intent open = nextIntent(home);
        // Opened from the intent by hand, so that the same intent can be used to return the
        // result.
        Activity add = open(open);
        ((EditText) add.findViewById(R.id.et_invite)).setText("NORTE2");
        click(add, R.id.btn_invite);
        waitUntil(add::isFinishing);
        // The shadow does not forward the result, so the add screen's result is delivered to home
        // by hand.
        shadowOf(home).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        row(home, "Norte Bazar");
        // The added store is also stored locally under server EU.
        assertNotNull(BuyerDaoHelper.getInstance().getUserStore("EU", 2, 1));
    }

    @Test
    public void unknownCodeIsRefused() {
        Activity add = addStore(loginAsBuyer());
        ((EditText) add.findViewById(R.id.et_invite)).setText("NOPE99");
        click(add, R.id.btn_invite);
        waitUntil(() -> toast().equals(add.getString(R.string.invitation_not_found)));
        // Runs pending main-thread work, so a late finish would show up in the check below.
        ShadowLooper.idleMainLooper();
        assertFalse(add.isFinishing());
    }
}
