/*
 * Drives the ERP purchase flow end to end: the purchase screen opened from the Me tab, a store
 * chosen in its dialog, the stock filter flipped and restored, order PO-301 opened, its Excel
 * exported and shared, and its prices submitted, ending on an OK result.
 */
package jobs.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.purchase.PurchaseActivity;
import com.priratix.buyer.activity.purchase.PurchaseDetailActivity;

import org.junit.Test;

/** Job 1: the ERP purchase orders of the store picked, their detail and pricing. */
public class ErpPurchaseJobTest extends PurchaseTestBase {

    @Test
    public void picksStoreListsOrdersAndPricesOne() {
        Activity purchase = openPurchaseFromMeTab();
        // the side last chosen opens; the mall side switches back with its second title button
        if (!(purchase instanceof PurchaseActivity)) {
            click(purchase, R.id.tv_right1);
            purchase = follow(purchase);
        }
        assertEquals(PurchaseActivity.class, purchase.getClass());
        // The store row opens a dialog listing stores, and the tap below picks one by its shown
        // name.
        click(purchase, R.id.rl_store);
        tapInDialog("Lumen Textiles");
        // Flipping to stocked and back checks both states and leaves the filter where it started
        // before the PO-301 row is looked up.
        toggleStock(purchase, R.string.not_stocked, R.string.stocked);
        toggleStock(purchase, R.string.stocked, R.string.not_stocked);
        clickRow(content(purchase), "PO-301");
        Activity detail = follow(purchase);
        assertEquals(PurchaseDetailActivity.class, detail.getClass());
        waitForText(content(detail), "Linen shirt");
        exportAndShare(detail);
        // the prices sent (POST .../import/scan/sale-order) are taken: the detail closes with OK
        click(detail, R.id.btn_submit);
        waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
