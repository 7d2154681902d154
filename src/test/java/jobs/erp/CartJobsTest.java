/*
 * Drives the carts tab and one cart's detail screen through the UI, and checks the results in the
 * stored cart read by cart() and cartLines(). Each test opens the store's product list and adds
 * lines with the plus buttons. Before going on, it waits until the stored cart's sumNumber
 * matches, because the stored cart is updated after the tap and not at once. The store's row on
 * the home cart tab leads to CartDetailsActivity. Its submit opens ReportActivity, and from there
 * an order.
 */
package jobs.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brivofen.api.bean.order.CartDetail;
import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.cart.CartDetailsActivity;
import com.priratix.buyer.activity.cart.ReportActivity;
import com.priratix.buyer.activity.order.OrderDetailsActivity;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.global.ConfigManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.res.IdRes;
import standin.StandIn;

/** Jobs 4-5: the carts tab and one ERP cart's lines. */
public class CartJobsTest extends ErpJobTest {

    /** Two cotton shirts in the store's cart, then the home screen's cart tab. */
    private View cartRow() {
        // Each plus tap adds one shirt; waiting for sumNumber 2 makes sure both taps reached the
        // stored cart before the cart tab is read.
        Activity list = openProducts(openStore());
        inRow(list, "Cotton shirt", R.id.iv_plus).performClick();
        inRow(list, "Cotton shirt", R.id.iv_plus).performClick();
        waitUntil(() -> cart() != null && cart().sumNumber == 2);
        return storeCartRow();
    }

    /** The store's row on the home screen's cart tab. */
    private View storeCartRow() {
        // Switching to the cart tab first; other tabs can hold views with the same tv_store_name
        // id.
        click(home, R.id.tab_shoppingcart);
        View[] row = new View[1];
        waitUntil(() -> {
            for (View v : all(home.getWindow().getDecorView(), R.id.tv_store_name)) {
                // Only a name that is shown counts, so a hidden copy on another tab is skipped;
                // the row is the name's parent view.
                if (v.isShown() && "Lumen Textiles".equals(((TextView) v).getText().toString())) row[0] = (View) v.getParent();
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void cartsTabDeletesCart() {
        View row = cartRow();
        // 19.80 is two shirts at 9.90; startsWith lets any text follow the amount.
        assertTrue(((TextView) row.findViewById(R.id.tv_total)).getText().toString().startsWith("19.80"));
        row.findViewById(R.id.delete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The negative button confirms the delete here, after which the stored cart must become
        // null.
        d.findViewById(IdRes.negative_button).performClick();
        waitUntil(() -> cart() == null);
    }

    @Test
    public void addToCartFlightsLeaveNoOverlay() {
        Activity list = openProducts(openStore());
        inRow(list, "Cotton shirt", R.id.iv_plus).performClick();
        inRow(list, "Cotton shirt", R.id.iv_plus).performClick();
        waitUntil(() -> cart() != null && cart().sumNumber == 2);
        waitUntil(() -> {
            // Idles the main looper 300 ms per poll so the add-to-cart animations can finish;
            // passes once no view with that id is left anywhere under the list's decor view.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return all(list.getWindow().getDecorView(), 2147483646).isEmpty();
        });
    }

    @Test
    public void failedPriceRequestKeepsLinesOnCurrencyChange() {
        Activity list = openProducts(openStore());
        inRow(list, "Cotton shirt", R.id.iv_plus).performClick();
        waitUntil(() -> cart() != null && cart().sumNumber == 1);
        // The products GET is set to fail once just before the currency change; the cart must
        // still hold its one line and a count of exactly one afterwards.
        StandIn.failOnce("GET /b/api/buyer/products");
        BuyerDaoHelper.getInstance().changeCartCurrency(list, ConfigManager.getInstance().getCurrencyOption("BaseCurrency"));
        assertEquals(1, cartLines().size());
        assertEquals(1, cart().sumNumber, 0);
    }

    @Test
    public void cartDetailEditsLinesAndReports() {
        cartRow().findViewById(R.id.main).performClick();
        // follow returns the activity started from home by the row tap.
        Activity detail = follow(home);
        assertTrue(detail instanceof CartDetailsActivity);
        inRow(detail, "Cotton shirt", R.id.iv_plus).performClick();
        waitUntil(() -> cart() != null && cart().sumNumber == 3);
        // The screen's count must also read 3, not only the stored cart.
        waitUntil(() -> "3".equals(((TextView) detail.findViewById(R.id.tv_number_desc)).getText().toString()));
        click(detail, R.id.btn_submit);
        assertTrue(follow(detail) instanceof ReportActivity);
    }

    @Test
    public void plusAndMinusKeepLineColourAndSizeIntoOrder() {
        View page = detailPage("Chino trousers", "Khaki");
        // Size 32 is chosen before the bag of 4 is added, so the new line carries colour and size;
        // 4 pieces in all.
        inRow(page, R.id.tv, "32", R.id.root).performClick();
        inRow(page, R.id.tv_spec, "bag[x4]", R.id.iv_plus).performClick();
        waitUntil(() -> cart() != null && cart().sumNumber == 4);
        storeCartRow().findViewById(R.id.main).performClick();
        Activity detail = follow(home);
        // Plus then minus on the cart detail moves the count 4 to 5 and back to 4; the line's
        // colour and size must survive both edits and reach the order.
        inRow(detail, "Chino trousers", R.id.iv_plus).performClick();
        waitUntil(() -> cart().sumNumber == 5);
        inRow(detail, "Chino trousers", R.id.iv_minus).performClick();
        waitUntil(() -> cart().sumNumber == 4);
        CartDetail line = cartLines().get(0);
        assertEquals("Khaki 32", line.color + " " + line.size);
        click(detail, R.id.btn_submit);
        Activity report = follow(detail);
        // The report has loaded once its address shows; only then is it submitted.
        waitUntil(() -> "Gran Via 3".equals(((TextView) report.findViewById(R.id.tv_address)).getText().toString()));
        click(report, R.id.btn_submit);
        Activity order = follow(report);
        assertTrue(order instanceof OrderDetailsActivity);
        waitUntil(() -> findText(order.getWindow().getDecorView(), "Khaki 32") != null);
    }

    /** Two lines taken to zero one right after the other both leave the list, not a neighbour. */
    @Test
    public void twoLinesMinusedToZeroAtOnceBothLeave() {
        // One shirt plus a chino bag of 4 makes 5 pieces in two lines.
        Activity list = openProducts(openStore());
        inRow(list, "Cotton shirt", R.id.iv_plus).performClick();
        View page = detailPage(list, "Chino trousers", "Khaki");
        inRow(page, R.id.tv, "32", R.id.root).performClick();
        inRow(page, R.id.tv_spec, "bag[x4]", R.id.iv_plus).performClick();
        waitUntil(() -> cart() != null && cart().sumNumber == 5);
        storeCartRow().findViewById(R.id.main).performClick();
        Activity detail = follow(home);
        // Each minus is waited for before the next: n runs 4, 3, 2, leaving one shirt and one
        // chino.
        for (int n = 4; n > 1; n--) {
            inRow(detail, "Chino trousers", R.id.iv_minus).performClick();
            int left = n;
            waitUntil(() -> cart().sumNumber == left);
        }
        ShadowLooper.idleMainLooper();
        List<View> minus = all(detail.getWindow().getDecorView(), R.id.iv_minus);
        // One minus button per line that is left.
        assertEquals(2, minus.size());
        // Both taps land before the looper runs again, so the second tap must still hit its own
        // line; afterwards no minus button may be left.
        minus.get(0).performClick();
        minus.get(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(all(detail.getWindow().getDecorView(), R.id.iv_minus).isEmpty());
    }
}
