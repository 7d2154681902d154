/*
 * Exercises the mall purchase side through a merchant login on a typed host, whose result is
 * handed back to the purchase screen before orders are listed, priced or scanned. merchantLogin is
 * the shared first step and scanSaleOrder builds on it, so every scan test starts from an accepted
 * login. Other tests cover a lone "." typed as a price, the import of the buyer's own order, and a
 * wrong password leaving no merchant stored.
 */
package jobs.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.priratix.ui.purchase.MerchantActivity;
import com.priratix.ui.purchase.PurchaseActivity;
import com.priratix.ui.purchase.PurchaseDetailActivity;
import com.priratix.ui.purchase.PurchaseDetailScanActivity;

import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.global.SPManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the mall purchase side, a merchant logged in on a typed host, its purchase orders. */
public class MallPurchaseJobTest extends PurchaseTestBase {

    /** Switches to the mall purchase screen and opens the merchant set-up with the given login. */
    static Object[] merchantLogin(String password) {
        Activity mall = openPurchaseFromMeTab();
        // the side last chosen opens; the ERP side switches over with its title button
        if (!(mall instanceof PurchaseActivity)) {
            click(mall, R.id.tv_right);
            mall = follow(mall);
        }
        assertEquals(PurchaseActivity.class, mall.getClass());
        click(mall, R.id.btn_get_order);
        Intent request = nextIntent(mall);
        Activity merchant = open(request);
        assertEquals(MerchantActivity.class, merchant.getClass());
        ((EditText) merchant.findViewById(R.id.et_server)).setText("https://shop.vendor.example");
        ((EditText) merchant.findViewById(R.id.et_username)).setText("buyer1");
        ((EditText) merchant.findViewById(R.id.et_pwd)).setText(password);
        // The toast count is taken before the submit, so the wait below ends either on a new
        // toast, as after a refused login, or on the merchant screen finishing after an accepted
        // one.
        int toasts = ShadowToast.shownToastCount();
        click(merchant, R.id.btn_submit);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts || merchant.isFinishing());
        // Callers unpack by position: 0 is the purchase screen, 1 the merchant screen and 2 the
        // request that opened it, which returnResult needs to answer.
        return new Object[]{mall, merchant, request};
    }

    @Test
    public void merchantLoginListsPurchaseOrdersAndOpensOne() {
        Object[] a = merchantLogin("secret1");
        Activity mall = (Activity) a[0];
        // Robolectric delivers no activity result on its own, so the merchant screen's result is
        // handed to the purchase screen here before its orders are used.
        returnResult((Activity) a[1], mall, (Intent) a[2]);
        toggleStock(mall, R.string.not_stocked, R.string.stocked);
        toggleStock(mall, R.string.stocked, R.string.not_stocked);
        clickRow(content(mall), "PO-501");
        Activity detail = follow(mall);
        assertEquals(PurchaseDetailActivity.class, detail.getClass());
        waitForText(content(detail), "Cotton shirt");
        exportAndShare(detail);
        // the unit prices are sent back (PUT .../purchase/order/details): the detail closes
        click(detail, R.id.btn_submit);
        waitUntil(detail::isFinishing);
    }

    /** A merchant logged in scans the supplier's sale order H401: its scan screen. */
    private Activity scanSaleOrder() {
        Object[] a = merchantLogin("secret1");
        Activity mall = (Activity) a[0];
        returnResult((Activity) a[1], mall, (Intent) a[2]);
        // Camera and storage permissions are granted up front, so the scan tap does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(mall, R.id.btn_scan_order);
        // The scanner itself never runs: its answer is faked as an OK result whose barCode extra
        // carries the order URL with sid xeu1 and soid H401.
        shadowOf(mall).receiveResult(nextIntent(mall), Activity.RESULT_OK,
                new Intent().putExtra("barCode", "https://one.service.example/order?sid=xeu1&soid=H401"));
        Activity scan = follow(mall);
        return scan;
    }

    @Test
    public void scansSaleOrderAndCommitsItAsPurchase() {
        Activity scan = scanSaleOrder();
        assertEquals(PurchaseDetailScanActivity.class, scan.getClass());
        waitForText(content(scan), "SO-401");
        tapInDialog("shop.vendor.example");
        exportAndShare(scan);
        click(scan, R.id.btn_submit);
        // Submitting raises two dialogs in turn, answered with not allow and then ignore, before
        // the scan screen finishes.
        tapInDialog(scan.getString(R.string.not_allow));
        tapInDialog(scan.getString(R.string.ignore));
        waitUntil(scan::isFinishing);
        // the supplier's factor 1 prices each line at its sale price: 12 x 7 + 4 x 11
        waitForText(content(follow(scan)), "128.00");
    }

    /** A unit price typed as a lone "." is not taken: the line keeps its price. */
    @Test
    public void lonePointAsUnitPriceKeepsPrice() {
        Activity scan = scanSaleOrder();
        waitForText(content(scan), "SO-401");
        tapInDialog("shop.vendor.example");
        // the supplier's factor 1 prices the first line at its sale price, 7
        TextView[] price = new TextView[1];
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            layOut(content(scan));
            // findViewById returns the first match in the tree, so this is the first line's price,
            // the same view that is asserted at the end.
            price[0] = content(scan).findViewById(R.id.tv_unitPrice);
            return price[0] != null && "7".equals(price[0].getText().toString());
        });
        price[0].performClick();
        ShadowLooper.idleMainLooper();
        // The price tap opens a number dialog. It is found among the shown dialogs by its
        // et_number field, given ".", and confirmed with btn_right.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.et_number) != null) {
                ((EditText) d.findViewById(R.id.et_number)).setText(".");
                d.findViewById(R.id.btn_right).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        layOut(content(scan));
        assertEquals("7", ((TextView) content(scan).findViewById(R.id.tv_unitPrice)).getText().toString());
    }

    /** The buyer's own order, imported from its detail (orders tab), opens on the scan screen with its lines. */
    @Test
    public void importsOwnOrderOnScanScreen() {
        Activity home = loginAsBuyer();
        // The PurchaseONE user flag is committed before any tab is opened, so it is already stored
        // when the order screens below start.
        SPManager.getInstance().getUserGlobal().put("PurchaseONE", true).commit();
        click(home, R.id.tab_order);
        click(home, R.id.tab2);
        clickRow(content(home), "WS501");
        Activity detail = follow(home);
        click(detail, R.id.tv_right);
        Activity scan = follow(detail);
        assertEquals(PurchaseDetailScanActivity.class, scan.getClass());
        waitForText(content(scan), "LS-01  Linen shirt");
    }

    @Test
    public void refusedMerchantLoginKeepsNoMerchant() {
        Activity merchant = (Activity) merchantLogin("wrong")[1];
        // A refused login ends the wait in merchantLogin on its toast, so the merchant screen must
        // still be open.
        assertFalse(merchant.isFinishing());
        // No merchant token is stored, or only an empty one. The DAO holds no settings for the
        // logged-in user, whether it returns null or an empty list.
        assertEquals("", KFTApplication.getInstance().getGlobalPrefs().getString("merchantToken", ""));
        List<MerchantSettings> kept = DaoHelper.getInstance().getMerchantSettings(KFTApplication.getInstance().getLoginUserID());
        assertTrue(kept == null || kept.isEmpty());
    }
}
