/*
 * Feeds scanned codes to the home screen through scan and checks where each one lands. An order
 * link starts PurchaseScanActivity with the scanned text. An add-store code starts
 * AddStoreActivity with its code. Login codes raise a dialog that confirm() accepts, followed by a
 * toast. The last test rebuilds home while the camera permission is being asked for and waits for
 * a new home to resume.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.AddStoreActivity;
import com.priratix.buyer.activity.purchase.PurchaseScanActivity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeScanTest extends HomeTest {

    /** Confirms in the login dialog, once it shows. */
    private static void confirm() {
        // The dialog may be built after the scan; wait until it shows and holds its button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative) != null);
        android.widget.TextView go = ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative);
        // In this dialog btn_negative carries the confirm label.
        assertEquals(go.getContext().getString(R.string.confirm), go.getText().toString());
        go.performClick();
    }

    @Test
    public void scannedCodesReachTheirJobs() {
        Activity home = loginAsBuyer();
        String order = "https://eu.service.example/so?sid=XEU1&soid=401&storeName=Lumen";
        scan(home, order);
        Intent purchase = nextIntent(home);
        assertEquals(PurchaseScanActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(order, purchase.getStringExtra("result"));

        // The code inside the JSON data is passed on as the "code" extra.
        scan(home, "https://eu.service.example/app?action=addStoreByCode&data={\"code\":\"NORTE2\"}");
        Intent add = nextIntent(home);
        assertEquals(AddStoreActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("NORTE2", add.getStringExtra("code"));

        scan(home, "https://eu.service.example/app?action=scanLogin&data={\"code\":\"QR77\"}");
        confirm();
        // A scan-login code, once confirmed, ends with the success toast.
        waitUntil(() -> toast().equals(home.getString(R.string.success)));
    }

    @Test
    public void codeLoginQrAsksToConfirmTheWebLogin() {
        Activity home = loginAsBuyer();
        scan(home, "https://one.service.example/code-login/confirm/WEB42");
        confirm();
        waitUntil(() -> toast().equals("Confirmed"));
    }

    @Test
    public void mallStoreQrAddsTheStore() {
        // buyer2 logs in from the start screen; the mall store must then appear as a row on home.
        Activity home = loginFromStart("buyer2", "secret2");
        scan(home, "https://one.service.example/add/mall/store/3");
        row(home, "Sol Mall");
    }

    /** Home rebuilt (a rotation) while it asks for the camera comes back. */
    @Test
    public void homeRebuiltWhileAskingForCameraComesBack() {
        Activity home = loginAsBuyer();
        // Recreating home while the camera request is pending; a home instance other than the old
        // one must reach RESUMED.
        click(home, R.id.btn_scan);
        home.recreate();
        waitUntil(() -> ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .anyMatch(a -> a != home && a.getClass() == home.getClass()));
    }
}
