/*
 * Browses an ERP store and fills its cart from the product list and from a product's swipe detail
 * page, checking the stored cart and its lines. The store opens through openStore. Each test waits
 * for stored values to match because they are saved after the taps. The last test opens a store by
 * intent with an id the device does not hold.
 */
package jobs.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.order.CartDetail;
import com.priratix.buyer.activity.store.StoreActivity;
import com.priratix.buyer.activity.store.StoreProductActivity;
import com.priratix.buyer.helper.BuyerDBHelper;
import com.priratix.global.SPManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Jobs 1-3: browse an ERP store, fill its cart from the product list and from a product's detail. */
public class StoreJobsTest extends ErpJobTest {

    @Test
    public void browseStore() {
        Activity store = openStore();
        // getCategories(1, 0) must return two categories, and the banner and bag unit must be
        // saved in the sale preferences, before the screen is used.
        waitUntil(() -> BuyerDBHelper.getInstance().getCategories(1, 0).size() == 2);
        waitUntil(() -> SPManager.getInstance().getSaleGlobal().getString("ptu_store_banner", "").contains("Linen week"));
        waitUntil(() -> "bag".equals(SPManager.getInstance().getSaleGlobal().getString("BagUnit", "")));
        // Trousers opens the product list for category 12 directly.
        inRow(store, "Trousers", R.id.root).performClick();
        Intent leaf = nextIntent(store);
        assertEquals(StoreProductActivity.class.getName(), leaf.getComponent().getClassName());
        assertEquals(12, leaf.getLongExtra("categoryId", 0));
        // Shirts instead fills frame_right; its first root opens category 11.
        inRow(store, "Shirts", R.id.root).performClick();
        View[] all = new View[1];
        waitUntil(() -> (all[0] = store.findViewById(R.id.frame_right).findViewById(R.id.root)) != null);
        all[0].performClick();
        assertEquals(11, nextIntent(store).getLongExtra("categoryId", 0));
    }

    @Test
    public void productListPlusMinus() {
        Activity list = openProducts(openStore());
        assertTrue(list instanceof StoreProductActivity);
        inRow(list, "Cotton shirt", R.id.iv_plus).performClick();
        inRow(list, "Cotton shirt", R.id.iv_plus).performClick();
        waitUntil(() -> cart() != null && cart().sumNumber == 2);
        // 19.8 is 2 × 9.90, priced in EUR.
        assertEquals(19.8, cart().sumTotalPrice, 0.001);
        assertEquals("EUR", cart().currencyCode);
        inRow(list, "Cotton shirt", R.id.iv_minus).performClick();
        waitUntil(() -> cart().sumNumber == 1);
        inRow(list, "Cotton shirt", R.id.iv_minus).performClick();
        // The last minus removes the cart itself, not just its line.
        waitUntil(() -> cart() == null);
    }

    @Test
    public void productDetailPutsPacksPerColourIntoCart() {
        View page = detailPage("Linen shirt", "Blue");
        // Before any colour is tapped the box of 24 goes to White, as the lines show; Blue is then
        // chosen and a bag of 6 added, 30 pieces in all.
        inRow(page, R.id.tv_spec, "box[x24]", R.id.iv_plus).performClick();
        inRow(page, R.id.tv, "Blue", R.id.root).performClick();
        inRow(page, R.id.tv_spec, "bag[x6]", R.id.iv_plus).performClick();
        waitUntil(() -> cart() != null && cart().sumNumber == 30);
        List<CartDetail> lines = cartLines();
        Set<String> got = new TreeSet<>();
        for (CartDetail d : lines) got.add(d.color + " " + d.number + " " + d.boxNumber + "/" + d.bagNumber);
        // TreeSet sorts the lines so the string is stable: colour, pieces, boxes/bags.
        assertEquals("[Blue 6.0 0.0/1.0, White 24.0 1.0/0.0]", got.toString());
        // All 30 pieces at 12.5 each.
        assertEquals(12.5 * 30, cart().sumTotalPrice, 0.001);
    }

    @Test
    public void productDetailListsSizesOfChosenColour() {
        View page = detailPage("Chino trousers", "Navy");
        // Navy, then size 34, must both be chosen before the bag, so that the line holds both.
        inRow(page, R.id.tv, "Navy", R.id.root).performClick();
        inRow(page, R.id.tv, "34", R.id.root).performClick();
        inRow(page, R.id.tv_spec, "bag[x4]", R.id.iv_plus).performClick();
        waitUntil(() -> cart() != null && cart().sumNumber == 4);
        CartDetail line = cartLines().get(0);
        assertEquals("Navy 34", line.color + " " + line.size);
    }

    /** A store that is not kept on the device closes its screen instead of staying half built. */
    @Test
    public void storeNotOnTheDeviceClosesItsScreen() {
        loginAsBuyer();
        // Store 999 on server EU is not kept on the device, so the screen must finish.
        Activity store = open(new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)
                .putExtra("server", "EU").putExtra("storeId", 999L));
        assertTrue(store.isFinishing());
    }
}
