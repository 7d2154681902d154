/*
 * Drives the buyer's flows in mall store 3 through Robolectric by clicking real views, then checks
 * both the screens and local storage (StoreDatabase, DaoHelper). Most tests start on the buyer's
 * home screen. The static helpers chain together: tapMallStore opens the store, openPoloShirts
 * also puts one polo shirt in the cart, and openReport carries that cart on to the order report.
 * pick answers any screen that was started for a result. Server state is shared between tests, so
 * the test that zeroes stock and the one that stores a product both undo their change in a finally
 * block.
 */
package jobs.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.brivofen.api.bean.CategoryInfo;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.SimpleUserOrder;
import com.brivofen.api.bean.order.UserAddress;
import com.brivofen.api.bean.req.ReqProduct;
import com.brivofen.api.bean.store.Product;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.cordova.tuziERP.R;
import com.priratix.buyer.fragment.TabCartFragment;
import com.priratix.ui.EditAddressActivity;
import com.priratix.ui.ReportOrderActivity;
import com.priratix.ui.StoreActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cart.unit.StoreDatabase;
import jobs.JobTest;
import standin.StandIn;

/** Jobs of buyer1's mall (ONE) store "Sol Mall" (id 3), opened by the home tab's store tap. */
public class MallStoreTest extends JobTest {

    /** Taps the mall store's row on the home tab and opens the screen it starts. */
    static Activity tapMallStore(Activity home) {
        // The lookup happens twice: once inside the wait, because findText can still give null
        // while the list is being filled, and once more to get the view itself.
        waitUntil(() -> findText(home.getWindow().getDecorView(), "Sol Mall") != null);
        View row = findText(home.getWindow().getDecorView(), "Sol Mall");
        while (row.findViewById(R.id.root) == null) row = (View) row.getParent();
        row.findViewById(R.id.root).performClick();
        Intent i = nextIntent(home);
        // Checking the started intent's target first means a tap that opens the wrong screen fails
        // here, not later in some unrelated wait.
        assertEquals(StoreActivity.class.getName(), i.getComponent().getClassName());
        return open(i);
    }

    /** Waits for the text on screen and taps the item holding it. */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /**
     * This overload accepts any root view, so dialogs and fragment views can be searched as well
     * as an activity's window.
     */
    static void tap(View root, String text) {
        try {
            waitUntil(() -> findText(root, text) != null);
        } catch (AssertionError e) {
            // The failure message is rebuilt to list every text on screen and the last toast, so a
            // wait that times out shows what was actually displayed.
            throw new AssertionError(text + " not in " + texts(root) + " toast " + lastToast());
        }
        View v = findText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Opening the store must leave two categories for store 3 in the local database, with "Polo
     * shirts" first, and a settings row for store 3.
     */
    @Test
    public void browseStoreKeepsSettingsAndCategories() {
        Activity store = tapMallStore(homeAsBuyer());
        waitUntil(() -> StoreDatabase.getInstance().findCategories(3, 0, 31, 0, 99).size() == 2);
        assertEquals("Polo shirts", StoreDatabase.getInstance().findCategories(3, 0, 31, 0, 99).get(0).name);
        AppMallStoreSettings s = DaoHelper.getInstance().getAppMallStoreSettings(3L);
        assertTrue(s.enableTax);
        // With a delta of 0, the double tax rate has to be exactly 10.
        assertEquals(10, s.defaultTax, 0);
        assertFalse(s.enableOverSale);
        assertEquals("box", s.boxUnit);
        assertFalse(store.isFinishing());
    }

    /**
     * A repeat visit to the store must write a PHONE_DEVICE value to the global prefs and an
     * eight-character android_id to the store prefs.
     */
    @Test
    public void secondVisitRecordsTheDevice() {
        Activity home = homeAsBuyer();
        tapMallStore(home);
        // Waiting for the first visit's settings to be saved ensures the second tap counts as a
        // return visit, not a second first load.
        waitUntil(() -> DaoHelper.getInstance().getAppMallStoreSettings(3L) != null);
        Activity again = tapMallStore(home);
        waitUntil(() -> !KFTApplication.getInstance().getGlobalPrefs().getString("PHONE_DEVICE", "").isEmpty());
        assertEquals(8, KFTApplication.getInstance().getAppStorePrefs().getString("android_id", "").length());
        assertFalse(again.isFinishing());
    }

    /** From the home tab through the store's category tree to the polo shirts, one put in the cart. */
    static Activity openPoloShirts() {
        Activity store = tapMallStore(homeAsBuyer());
        waitUntil(() -> StoreDatabase.getInstance().findCategories(3, 0, 31, 0, 99).size() == 2);
        // Opening "Mall shirts" in the store's category tree makes "Polo shirts" available to tap.
        tap(store, "Mall shirts");
        long t = System.currentTimeMillis();
        // The wait acts only as a fixed pause of 1.5 seconds of wall-clock time between the two
        // category taps.
        waitUntil(() -> System.currentTimeMillis() - t > 1500);
        tap(store, "Polo shirts");
        Intent i = nextIntent(store);
        // The product list is opened with leaf category 311, which is the same id that
        // storedProductIsListedUnderItsLeafCategory stores its product under.
        assertEquals(311, i.getIntExtra("categoryId", 0));
        Activity products = open(i);
        try {
            waitUntil(() -> findText(products.getWindow().getDecorView(), "Polo shirt") != null);
        } catch (AssertionError e) {
            throw new AssertionError(texts(products.getWindow().getDecorView()) + " toast " + lastToast());
        }
        View row = findText(products.getWindow().getDecorView(), "Polo shirt");
        while (row.findViewById(R.id.iv_plus) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_plus).performClick();
        long uid = KFTApplication.getInstance().getLoginUserID();
        // The cart row is keyed by the logged-in user and store 3. Once it exists, the cart must
        // hold exactly one detail line.
        waitUntil(() -> DaoHelper.getInstance().getCart(uid, 3L) != null);
        assertEquals(1, DaoHelper.getInstance().getCartDetailsCount(3L, uid));
        return products;
    }

    /** From the polo shirt in the cart (in the currency named, if any) through the list's cart button, or the carts tab's mall list, to the order report. */
    static Activity openReport(boolean fromCartsTab, String currency) {
        // products is kept for the currency switch and the list-button path. cart is assigned in
        // both branches below.
        Activity products = openPoloShirts(), cart;
        if (currency != null) {
            // The currency button is clicked only once it becomes visible. The option is then
            // tapped by its label, for example "Dollar(1.1)", inside the latest dialog.
            waitUntil(() -> products.findViewById(R.id.fl_currency).getVisibility() == View.VISIBLE);
            products.findViewById(R.id.fl_currency).performClick();
            tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), currency);
        }
        if (fromCartsTab) {
            Activity home = homeAsBuyer();
            click(home, R.id.tab_shoppingcart);
            // The carts tab's fragment is found by using its class name as the tag.
            View tab = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(TabCartFragment.class.getName()).getView();
            tab.findViewById(R.id.tab2).performClick();
            // Running the main looper's pending work applies the switch to the mall list before
            // the wait for the store name begins.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            waitUntil(() -> findText(tab, "Sol Mall") != null);
            View row = findText(tab, "Sol Mall");
            while (row.findViewById(R.id.main) == null) row = (View) row.getParent();
            row.findViewById(R.id.main).performClick();
            // In this branch the cart detail is started from the home screen, so it is followed
            // from home, not from the product list.
            cart = follow(home);
            assertEquals(com.priratix.ui.CartDetailsActivity.class, cart.getClass());
            waitUntil(() -> findText(cart.getWindow().getDecorView(), "Polo shirt") != null);
        } else {
            products.findViewById(R.id.fl_shopping_cart).performClick();
            cart = follow(products);
        }
        waitUntil(() -> cart.findViewById(R.id.btn_submit) != null);
        // Both branches reach the same cart detail, and its submit button must open
        // ReportOrderActivity.
        cart.findViewById(R.id.btn_submit).performClick();
        Activity report = follow(cart);
        assertEquals(ReportOrderActivity.class, report.getClass());
        return report;
    }

    /** Picks the row showing the text in the screen started for a result and hands its result back. */
    static Intent pick(Activity from, String text) {
        // The picker is built from the very intent the caller started. That lets receiveResult
        // below match the caller's pending request.
        Intent i = nextIntent(from);
        Activity picker = open(i);
        tap(picker, text);
        // Tapping a row must close the picker. A picker that stays open fails here.
        assertTrue(picker.isFinishing());
        // Results do not pass between activities on their own in this setup, so the picker's
        // result intent is handed to the caller with RESULT_OK.
        shadowOf(from).receiveResult(i, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return shadowOf(picker).getResultIntent();
    }

    /** In dollars, at a table of the restaurant, picked up by the buyer: the order is committed in the cart's currency and its detail opens. */
    @Test
    public void cartSubmitsOrder() {
        // The cart is switched to the "Dollar(1.1)" currency before the report opens, and the
        // committed order must carry that currency.
        Activity report = openReport(false, "Dollar(1.1)");
        report.findViewById(R.id.rl_desk).performClick();
        pick(report, "Table 2");
        assertEquals("Table 2", ((TextView) report.findViewById(R.id.tv_desk)).getText().toString());
        View list = report.findViewById(R.id.recycleView);
        waitUntil(() -> findText(list, "Bank transfer") != null);
        View row = findText(list, "Bank transfer");
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Once the looper has run, the selected payment row marks its right icon as selected.
        assertTrue(((View) findText(list, "Bank transfer").getParent()).findViewById(R.id.label_right_icon).isSelected());
        // The pick-up button is driven by a raw ACTION_UP touch at (0, 0) with zero times and no
        // meta state, instead of performClick.
        report.findViewById(R.id.btn_self_taking).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        report.findViewById(R.id.btn_submit).performClick();
        Intent o = nextIntent(report);
        assertEquals(com.priratix.ui.OrderDetailsActivity.class.getName(), o.getComponent().getClassName());
        SimpleUserOrder order = (SimpleUserOrder) o.getSerializableExtra("sUserOrder");
        // Code, currency type, total and name are joined into one string so that a single
        // assertion checks all four fields of the order.
        assertEquals("USD SecondCurrency 8.8 Dollar", order.currencyCode + " " + order.currencyType + " " + order.totalPrice + " " + order.currencyName);
        // A committed order leaves no local cart for this user in store 3.
        assertEquals(null, DaoHelper.getInstance().getCart(KFTApplication.getInstance().getLoginUserID(), 3L));
    }

    /** Stock sold elsewhere meanwhile: the server's check flags the line and the order stops. */
    @Test
    public void orderOverServerStockIsStopped() {
        Activity report = openReport(true, null);
        // Product 301's stock on the server is set to zero only after the report has opened. The
        // cart line of one then exceeds the stock the server reports.
        StandIn.stock(301, 0);
        try {
            report.findViewById(R.id.btn_self_taking).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            report.findViewById(R.id.btn_submit).performClick();
            waitUntil(report::isFinishing);
        } finally {
            // Stock is restored to 5 even when the steps fail, because plusBeyondStockIsRefused
            // depends on exactly 5 in stock.
            StandIn.stock(301, 5);
        }
        assertEquals(report.getString(R.string.stock_shortage), lastToast());
        // The report closes itself and asks its caller to refresh the cart through the refreshCart
        // extra.
        assertTrue(shadowOf(report).getResultIntent().getBooleanExtra("refreshCart", false));
        CartDetail d = DaoHelper.getInstance().getCartDetails(3L, KFTApplication.getInstance().getLoginUserID()).get(0);
        assertTrue(d.OverSale);
        // The local cart line is flagged OverSale, and its stock is rewritten to the server's 0.
        assertEquals(0, d.sumStock, 0);
    }

    /** A first address is added at the device's position (street from the geocoder), changed, read back and chosen. */
    @Test
    public void addressIsAddedChangedAndChosen() {
        Activity report = openReport(false, null);
        waitUntil(() -> report.findViewById(R.id.rl_new_address).getVisibility() == View.VISIBLE);
        report.findViewById(R.id.rl_new_address).performClick();
        Intent add = nextIntent(report);
        Activity edit = open(add);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.4168);
        here.setLongitude(-3.7038);
        shadowOf((LocationManager) edit.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted in the shadow application, and then the form's result callback
        // is called directly with request code 1, as the system dialog would have done.
        edit.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> ((EditText) edit.findViewById(R.id.et_address)).getText().toString().contains("Calle Mayor 1"));
        ((EditText) edit.findViewById(R.id.et_contact)).setText("Ana");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("600000009");
        click(edit, R.id.btn_submit);
        waitUntil(edit::isFinishing);
        // The new address is handed back to the report by hand. The report must then show the
        // saved phone number.
        shadowOf(report).receiveResult(add, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("600000009", ((TextView) report.findViewById(R.id.tv_phone)).getText().toString());
        report.findViewById(R.id.rl_select_address).performClick();
        Activity list = open(nextIntent(report));
        waitUntil(() -> list.findViewById(R.id.iv_edit) != null);
        // The edit icon of the address list's first row opens the editor for that address.
        list.findViewById(R.id.iv_edit).performClick();
        Activity change = follow(list);
        ((EditText) change.findViewById(R.id.et_phone)).setText("600000010");
        click(change, R.id.btn_submit);
        // The edited address is not handed back to the report here. The report only learns of it
        // when it is picked in the next step.
        waitUntil(change::isFinishing);
        report.findViewById(R.id.rl_select_address).performClick();
        // Finding the row by the new phone number proves the change was read back. The picked
        // address must still hold the latitude taken from the location.
        UserAddress chosen = (UserAddress) pick(report, "600000010").getSerializableExtra("userAddress");
        assertEquals(40.4168, chosen.lat, 1e-6);
        assertEquals("600000010", ((TextView) report.findViewById(R.id.tv_phone)).getText().toString());
    }

    /** The address form refuses a save without a phone. */
    @Test
    public void addressWithoutPhoneIsRefused() {
        // setup() takes the form straight to its resumed state, with no report screen behind it.
        Activity edit = org.robolectric.Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_contact)).setText("Ana");
        ((EditText) edit.findViewById(R.id.et_address)).setText("Calle Sol 2");
        click(edit, R.id.btn_submit);
        // A missing phone is refused with the contact_empty toast, and the form stays open.
        assertEquals(edit.getString(R.string.contact_empty), lastToast());
        assertFalse(edit.isFinishing());
    }

    /** Granting location in the system dialog, whose first result is the location group's, fills the address. */
    @Test
    public void locationGrantFillsAddress() {
        Activity edit = org.robolectric.Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.4168);
        here.setLongitude(-3.7038);
        shadowOf((LocationManager) edit.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The first result is a denial for the location group and the second grants fine location.
        // The address must still fill from the later grant.
        edit.onRequestPermissionsResult(1, new String[]{Manifest.permission_group.LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> ((EditText) edit.findViewById(R.id.et_address)).getText().toString().contains("Calle Mayor 1"));
    }

    /** The category picker replaces the list's category, and a product's image opens its detail. */
    @Test
    public void categoryChoiceAndProductDetail() {
        Activity products = openPoloShirts();
        products.findViewById(R.id.ll_title).performClick();
        Intent i = nextIntent(products);
        Activity cats = open(i);
        // "Mall shirts" is opened first so that "Tank tops" can be tapped beneath it.
        tap(cats, "Mall shirts");
        tap(cats, "Tank tops");
        shadowOf(products).receiveResult(i, Activity.RESULT_OK, shadowOf(cats).getResultIntent());
        View root = products.getWindow().getDecorView();
        // The list must swap its rows to the new category: the tank top appears and the polo shirt
        // is gone.
        waitUntil(() -> findText(root, "Tank top") != null && findText(root, "Polo shirt") == null);
        Activity detail = openDetail(products, "Tank top");
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "Tank top") != null);
        // The detail lists each sale unit with its count, then the price and currency, for example
        // "box[x12] | pcs[x1] | 4.50 Euro".
        assertTrue(texts(detail.getWindow().getDecorView()).contains("box[x12] | pcs[x1] | 4.50 Euro"));
    }

    /** Taps the picture of the product row showing the title and opens the detail it starts. */
    private static Activity openDetail(Activity products, String title) {
        View row = findText(products.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.iv) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv).performClick();
        Activity detail = follow(products);
        assertEquals(com.priratix.ui.SwipeProductsActivity.class, detail.getClass());
        return detail;
    }

    /** A store that enables no sale unit still sells by the single unit from the product detail. */
    @Test
    public void detailWithoutUnitFlagsSellsBySingleUnit() {
        Activity products = openPoloShirts();
        // Both unit flags are switched off in the store prefs after the list is open and before
        // the detail is built.
        KFTApplication.getInstance().getAppStorePrefs().put("appEnableBoxUnit", false).put("appEnableUnitUnit", false).commit();
        Activity detail = openDetail(products, "Polo shirt");
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "Polo shirt") != null);
        String shown = texts(detail.getWindow().getDecorView());
        // The shown text is passed as the failure message, so a failure reveals which units were
        // displayed.
        assertTrue(shown, shown.contains("pcs[x1]") && !shown.contains("box[x"));
    }

    /** The product detail rebuilt by the system, as on rotation, shows its product again. */
    @Test
    public void rebuiltDetailShowsItsProduct() {
        Activity detail = openDetail(openPoloShirts(), "Polo shirt");
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "Polo shirt") != null);
        // recreate() builds a new instance of the detail screen. The wait skips the old instance
        // and needs a resumed instance of the same class that shows "Polo shirt" again.
        detail.recreate();
        waitUntil(() -> ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .anyMatch(a -> a != detail && a.getClass() == detail.getClass() && findText(a.getWindow().getDecorView(), "Polo shirt") != null));
    }

    @Test
    public void plusBeyondStockIsRefused() {
        Activity products = openPoloShirts();
        // openPoloShirts has already put 1 in the cart. Five more pluses would reach 6, but with
        // stock 5 the fifth plus is refused and the line stays at 5.
        for (int k = 0; k < 5; k++) {
            View row = findText(products.getWindow().getDecorView(), "Polo shirt");
            while (row.findViewById(R.id.iv_plus) == null) row = (View) row.getParent();
            row.findViewById(R.id.iv_plus).performClick();
            // The looper is run after each tap so that each change to the cart is handled before
            // the next click.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(products.getString(R.string.insufficient_inventory), lastToast());
        long uid = KFTApplication.getInstance().getLoginUserID();
        assertEquals(5, DaoHelper.getInstance().getCartDetails(3L, uid).get(0).number, 0);
    }

    /** A product kept on the device is listed under its own leaf category, the last id of its path. */
    @Test
    public void storedProductIsListedUnderItsLeafCategory() {
        tapMallStore(homeAsBuyer());
        waitUntil(() -> StoreDatabase.getInstance().findCategories(3, 0, 31, 0, 99).size() == 2);
        Product p = new Product();
        p.pid = 9311;
        p.title1 = "Stored polo";
        p.category = new CategoryInfo();
        p.category.id = 311;
        p.category.parentId = 31;
        // The product is saved with leaf category 311 under parent 31. A query for category 311
        // with a limit of 20 must then find it.
        StoreDatabase.getInstance().saveProduct(p, 3);
        try {
            ReqProduct req = new ReqProduct();
            req.appMallStoreId = 3;
            req.categoryId = 311;
            req.limit = 20;
            List<Product> found = StoreDatabase.getInstance().findProducts(req);
            assertEquals(1, found.size());
            assertEquals("Stored polo", found.get(0).title1);
        } finally {
            // The stored product is deleted even if an assertion fails, so the product lists in
            // other tests are not affected.
            StoreDatabase.getInstance().deleteProductByPid(9311, 3);
        }
    }

    /** From the carts tab's mall list, minus takes the cart line to zero; cancelling the delete keeps its stored quantity. */
    @Test
    public void cancelledDeleteKeepsCartLine() {
        openPoloShirts();
        Activity home = homeAsBuyer();
        click(home, R.id.tab_shoppingcart);
        View tab = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(TabCartFragment.class.getName()).getView();
        tab.findViewById(R.id.tab2).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        tap(tab, "Sol Mall");
        Activity cart = follow(home);
        assertEquals(com.priratix.ui.CartDetailsActivity.class, cart.getClass());
        waitUntil(() -> findText(cart.getWindow().getDecorView(), "Polo shirt") != null);
        View row = findText(cart.getWindow().getDecorView(), "Polo shirt");
        while (row.findViewById(R.id.iv_minus) == null) row = (View) row.getParent();
        // The main looper's clock is moved one second forward before minus is tapped.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The line holds one piece, so minus would take it to zero, and a delete dialog opens
        // instead.
        row.findViewById(R.id.iv_minus).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // The DAO session is cleared before the read, so the assertion checks the quantity stored
        // after the delete was cancelled.
        com.brivofen.ptutu.dao.helper.DaoManager.getInstance().getSession().clear();
        long uid = KFTApplication.getInstance().getLoginUserID();
        assertEquals(1, DaoHelper.getInstance().getCartDetails(3L, uid).get(0).number, 0);
    }
}
