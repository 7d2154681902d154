/*
 * Takes a cart of three shirts from the store screen to a submitted order and checks the jobs the
 * order screen offers afterwards. report() fills the cart and opens ReportActivity from the
 * store's cart bar. details() submits that report and returns OrderDetailsActivity, whose intent
 * carries the WebShopOrder under "order". The tests check that the cart is cleared on success and
 * kept on failure. They also edit the memo, export and share a spreadsheet, reorder into the cart,
 * and pay through a web page whose bridge call payOnPage makes by reflection.
 */
package jobs.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivofen.api.bean.order.CartDetail;

import com.cordova.tuziERP.R;
import com.priratix.api.mall.buyer.bean.WebShopOrder;
import com.priratix.buyer.activity.StripePayActivity;
import com.priratix.buyer.activity.cart.CartDetailsActivity;
import com.priratix.buyer.activity.cart.ReportActivity;
import com.priratix.buyer.activity.order.OrderDetailsActivity;
import com.priratix.buyer.helper.BuyerDaoHelper;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.res.IdRes;
import app.dialog.res.DialogIdRes;
import standin.StandIn;

/** Jobs 6-8: submit the store's cart, the order's details, Stripe pay. */
public class OrderJobsTest extends ErpJobTest {

    /** Fills the cart with 3 cotton shirts (9.90) and opens the report from the store's cart bar. */
    private Activity report() {
        Activity store = openStore();
        Activity list = openProducts(store);
        // Each tap is waited for before the next, so sumNumber climbs 1, 2, 3; n copies i because
        // the lambda needs an effectively final value.
        for (int i = 1; i <= 3; i++) {
            inRow(list, "Cotton shirt", R.id.iv_plus).performClick();
            int n = i;
            waitUntil(() -> cart() != null && cart().sumNumber == n);
        }
        // iv_show opens the store's cart bar so its submit button can be clicked.
        click(store, R.id.iv_show);
        click(store, R.id.btn_submit);
        Activity report = follow(store);
        assertTrue(report instanceof ReportActivity);
        // The report is returned only after both its address and the shirt line have loaded.
        waitUntil(() -> "Gran Via 3".equals(((TextView) report.findViewById(R.id.tv_address)).getText().toString()));
        waitUntil(() -> findText(report.findViewById(R.id.recycleView), "Cotton shirt") != null);
        return report;
    }

    /** Submits the cart of report() and returns the order details it opens. */
    private Activity details() {
        Activity report = report();
        click(report, R.id.btn_submit);
        Activity details = follow(report);
        assertTrue(details instanceof OrderDetailsActivity);
        return details;
    }

    @Test
    public void submitOrderClearsCartAndShowsStoredOrder() {
        Activity details = details();
        // A successful submit removes the store's cart.
        assertNull(cart());
        WebShopOrder o = (WebShopOrder) details.getIntent().getSerializableExtra("order");
        assertTrue(o.confirmed);
        // 29.7 is 3 × 9.90; the after-tax total is checked as the order holds it.
        assertEquals(29.7, o.totalPrice, 0.001);
        assertEquals(35.94, o.totalPriceAfterTax, 0.001);
        // The order number shows as WS followed by the order id.
        waitUntil(() -> ("WS" + o.id).equals(((TextView) details.findViewById(R.id.tv_soId)).getText().toString()));
    }

    /** The network lost at the submit (no host name resolves): no order opens, the cart stays and the failure is shown. */
    @Test
    public void submitWithoutNetworkKeepsCart() {
        Activity report = report();
        String proxy = System.getProperty("https.proxyHost");
        // Pointing the HTTPS proxy at a .invalid host, which never resolves, cuts the network for
        // this submit only; the finally block puts the old value back.
        System.setProperty("https.proxyHost", "offline.invalid");
        try {
            click(report, R.id.btn_submit);
            Dialog loading = ShadowDialog.getLatestDialog();
            // The loading dialog closing marks the end of the failed submit.
            waitUntil(() -> !loading.isShowing());
        } finally {
            System.setProperty("https.proxyHost", proxy);
        }
        // No screen may start, the cart keeps its 3 pieces, and the toast names the lost
        // connection.
        assertNull(shadowOf(report).peekNextStartedActivity());
        assertNotNull(cart());
        assertEquals(3, cart().sumNumber, 0);
        assertTrue(toast().contains(report.getString(R.string.no_network_connection)));
    }

    @Test
    public void checkRefusesSoldOutLine() {
        Activity report = report();
        CartDetail line = cartLines().get(0);
        // Asking 500 pieces, more than the 80 in stock that the line reads afterwards; the line is
        // saved back so the check at submit sees it.
        line.number = line.unitNumber = 500;
        BuyerDaoHelper.getInstance().saveOrUpdateCartDetail(line.serv, line);
        click(report, R.id.btn_submit);
        Activity cartDetails = follow(report);
        // The refused check sends the buyer to the cart detail with the stock-shortage toast.
        assertTrue(cartDetails instanceof CartDetailsActivity);
        assertEquals(report.getString(R.string.stock_shortage), toast());
        assertEquals(80, cartLines().get(0).sumStock, 0);
    }

    @Test
    public void orderDetailsMemoExportAndReorder() throws Exception {
        Activity details = details();
        WebShopOrder o = (WebShopOrder) details.getIntent().getSerializableExtra("order");
        click(details, R.id.iv_edit1);
        Dialog memo = ShadowDialog.getLatestDialog();
        ((EditText) memo.findViewById(IdRes.input_edit)).setText("Ring twice");
        memo.findViewById(DialogIdRes.confirm).performClick();
        // The new memo must show in the order intro once saved.
        waitUntil(() -> "Ring twice".equals(((TextView) details.findViewById(R.id.order_intro).findViewById(R.id.tv_memo)).getText().toString()));

        // Storage permissions are granted up front, so the export shows no permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(details, R.id.iv_right);
        // The export ends in a share chooser; the file is named s1_WS plus the order id, in the
        // app's external files directory.
        Intent share = nextIntent(details);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        File xlsx = new File(details.getExternalFilesDir(null), "s1_WS" + o.id + ".xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(xlsx))) {
            Row row = book.getSheetAt(0).getRow(1);
            // Cells 1, 3, 7 and 9 of the second row must read CS-02, Cotton shirt, 3 and 9.9.
            assertEquals("CS-02 Cotton shirt 3 9.9", row.getCell(1) + " " + row.getCell(3) + " " + row.getCell(7) + " " + row.getCell(9));
        }

        // The reorder button shows only once the order has loaded; tapping it refills the cart
        // with 3 and opens its detail.
        waitUntil(() -> details.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        click(details, R.id.btn_submit);
        Activity cartDetails = follow(details);
        assertTrue(cartDetails instanceof CartDetailsActivity);
        waitUntil(() -> cart() != null && cart().sumNumber == 3);
        assertEquals(80, cartLines().get(0).sumStock, 0);
    }

    @Test
    public void stripePayShowsUnpaidThenPaid() throws Exception {
        Activity details = details();
        WebShopOrder o = (WebShopOrder) details.getIntent().getSerializableExtra("order");
        Activity stripe = payOnPage(details);
        // The pay screen loads the checkout page for this order id; while the order is unpaid, the
        // page's bridge call closes the screen with req_pay_url false.
        assertEquals("https://pay.service.example/checkout/" + o.id, shadowOf((WebView) stripe.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(stripe.isFinishing());
        assertFalse(shadowOf(stripe).getResultIntent().getBooleanExtra("req_pay_url", true));

        // Once the order is marked paid, the same call returns req_pay_url true; handing that
        // result to the details screen must show paid and hide the pay button.
        StandIn.markPaid(o.id);
        Activity paid = payOnPage(details);
        Intent result = shadowOf(paid).getResultIntent();
        assertTrue(result.getBooleanExtra("req_pay_url", false));
        shadowOf(details).receiveResult(paid.getIntent(), Activity.RESULT_OK, result);
        TextView status = details.findViewById(R.id.tvPayStatus);
        waitUntil(() -> details.getString(R.string.pay_state_paid).equals(status.getText().toString()));
        assertEquals(View.GONE, details.findViewById(R.id.btn_pay_order).getVisibility());
    }

    /** Taps pay, opens the Stripe screen and makes the bridge call that its checkout page makes. */
    private static Activity payOnPage(Activity details) throws Exception {
        click(details, R.id.btn_pay_order);
        Activity stripe = open(nextIntent(details));
        assertTrue(stripe instanceof StripePayActivity);
        WebView web = stripe.findViewById(R.id.webView);
        // The page is fetched over HTTP by the test because Robolectric's WebView runs no script.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        String page;
        try (InputStream in = c.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The first window.mobile.name() call in the page names the bridge method, which is then
        // invoked on the object registered as "mobile".
        Matcher call = Pattern.compile("window\\.mobile\\.(\\w+)\\(\\)").matcher(page);
        assertTrue(call.find());
        Object bridge = shadowOf(web).getJavascriptInterface("mobile");
        Method m = bridge.getClass().getMethod(call.group(1));
        // setAccessible lets the call succeed even when the bridge class is not public.
        m.setAccessible(true);
        m.invoke(bridge);
        return stripe;
    }
}
