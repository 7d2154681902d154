/*
 * Scans a supplier's sale-order QR from the home screen, picks the supplier, and submits the
 * priced order. It then checks that the purchase list shows the order with its 128.00 total and
 * its supplier.
 */
package jobs.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.purchase.PurchaseActivity;
import com.priratix.buyer.activity.purchase.PurchaseScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 2: a supplier's sale-order QR scanned from home, priced and imported as a purchase order. */
public class ScanImportJobTest extends PurchaseTestBase {

    @Test
    public void scansOneOrderFromHomeAndImportsIt() {
        // Camera is granted before the scan tap, and the scanner's answer is faked as an OK result
        // carrying the order URL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = loginAsBuyer();
        click(home, R.id.btn_scan);
        Intent capture = nextIntent(home);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("barCode", "https://one.service.example/order?sid=xeu1&soid=H401"));
        Activity scan = follow(home);
        assertEquals(PurchaseScanActivity.class, scan.getClass());
        waitForText(content(scan), "SO-401");
        tapInDialog("Lumen Textiles");
        // sale factor 1 of the supplier: each line priced at its sale price, 12 x 7 + 4 x 11
        waitForText(content(scan), "128.00");
        click(scan, R.id.btn_submit);
        // Submit raises two dialogs, answered with not allow and then ignore, before the screen
        // finishes with OK.
        tapInDialog(scan.getString(R.string.not_allow));
        tapInDialog(scan.getString(R.string.ignore));
        waitUntil(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // A fresh purchase list is built to see the imported order. Its row is found by the 128.00
        // total, and the supplier name must be shown too.
        Activity list = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        clickRow(content(list), "128.00");
        TextView supplier = find(content(list), "Lumen Textiles");
        assertTrue(supplier != null);
    }
}
