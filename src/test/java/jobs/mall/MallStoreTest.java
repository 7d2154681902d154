package jobs.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;
import com.cordova.tuziERP.R;
import com.priratix.ui.StoreActivity;

import org.junit.Test;

import app.cart.unit.StoreDatabase;
import jobs.JobTest;

/** Jobs of buyer1's mall (ONE) store "Sol Mall" (id 3), opened by the home tab's store tap. */
public class MallStoreTest extends JobTest {

    /** The first text view showing the text, or null. */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the mall store's row on the home tab and opens the screen it starts. */
    static Activity tapMallStore(Activity home) {
        waitUntil(() -> find(home.getWindow().getDecorView(), "Sol Mall") != null);
        View row = find(home.getWindow().getDecorView(), "Sol Mall");
        while (row.findViewById(R.id.root) == null) row = (View) row.getParent();
        row.findViewById(R.id.root).performClick();
        Intent i = nextIntent(home);
        assertEquals(StoreActivity.class.getName(), i.getComponent().getClassName());
        return open(i);
    }

    /** Waits for the text on screen and taps the item holding it. */
    static void tap(Activity a, String text) {
        try {
            waitUntil(() -> find(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts(a.getWindow().getDecorView()) + " toast " + lastToast());
        }
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void browseStoreKeepsSettingsAndCategories() {
        Activity store = tapMallStore(homeAsBuyer());
        waitUntil(() -> StoreDatabase.getInstance().findCategories(3, 0, 31, 0, 99).size() == 1);
        assertEquals("Polo shirts", StoreDatabase.getInstance().findCategories(3, 0, 31, 0, 99).get(0).name);
        AppMallStoreSettings s = DaoHelper.getInstance().getAppMallStoreSettings(3L);
        assertTrue(s.enableTax);
        assertEquals(10, s.defaultTax, 0);
        assertFalse(s.enableOverSale);
        assertEquals("box", s.boxUnit);
        assertFalse(store.isFinishing());
    }

    @Test
    public void secondVisitRecordsTheDevice() {
        Activity home = homeAsBuyer();
        tapMallStore(home);
        waitUntil(() -> DaoHelper.getInstance().getAppMallStoreSettings(3L) != null);
        Activity again = tapMallStore(home);
        waitUntil(() -> !KFTApplication.getInstance().getGlobalPrefs().getString("PHONE_DEVICE", "").isEmpty());
        assertEquals(8, KFTApplication.getInstance().getAppStorePrefs().getString("android_id", "").length());
        assertFalse(again.isFinishing());
    }

    /** From the home tab through the store's category tree to the polo shirts, one put in the cart. */
    static Activity openPoloShirts() {
        Activity store = tapMallStore(homeAsBuyer());
        waitUntil(() -> StoreDatabase.getInstance().findCategories(3, 0, 31, 0, 99).size() == 1);
        tap(store, "Mall shirts");
        long t = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - t > 1500);
        tap(store, "Polo shirts");
        Intent i = nextIntent(store);
        assertEquals(311, i.getIntExtra("categoryId", 0));
        Activity products = open(i);
        try {
            waitUntil(() -> find(products.getWindow().getDecorView(), "Polo shirt") != null);
        } catch (AssertionError e) {
            throw new AssertionError(texts(products.getWindow().getDecorView()) + " toast " + lastToast());
        }
        View row = find(products.getWindow().getDecorView(), "Polo shirt");
        while (row.findViewById(R.id.iv_plus) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_plus).performClick();
        long uid = KFTApplication.getInstance().getLoginUserID();
        waitUntil(() -> DaoHelper.getInstance().getCart(uid, 3L) != null);
        assertEquals(1, DaoHelper.getInstance().getCartDetailsCount(3L, uid));
        return products;
    }

    @Test
    public void productListAddsToCart() {
        openPoloShirts();
    }

    @Test
    public void cartSubmitsOrder() {
        Activity products = openPoloShirts();
        products.findViewById(R.id.fl_shopping_cart).performClick();
        Activity cart = follow(products);
        waitUntil(() -> cart.findViewById(R.id.btn_submit) != null);
        cart.findViewById(R.id.btn_submit).performClick();
        Activity report = follow(cart);
        assertEquals(com.priratix.ui.ReportOrderActivity.class, report.getClass());
        waitUntil(() -> find(report.getWindow().getDecorView(), "600000001") != null);
        report.findViewById(R.id.btn_submit).performClick();
        Intent o = nextIntent(report);
        assertEquals(com.priratix.ui.OrderDetailsActivity.class.getName(), o.getComponent().getClassName());
        assertEquals(null, DaoHelper.getInstance().getCart(KFTApplication.getInstance().getLoginUserID(), 3L));
    }

    @Test
    public void plusBeyondStockIsRefused() {
        Activity products = openPoloShirts();
        for (int k = 0; k < 5; k++) {
            View row = find(products.getWindow().getDecorView(), "Polo shirt");
            while (row.findViewById(R.id.iv_plus) == null) row = (View) row.getParent();
            row.findViewById(R.id.iv_plus).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(products.getString(R.string.insufficient_inventory), lastToast());
        long uid = KFTApplication.getInstance().getLoginUserID();
        assertEquals(5, DaoHelper.getInstance().getCartDetails(3L, uid).get(0).number, 0);
    }
}
