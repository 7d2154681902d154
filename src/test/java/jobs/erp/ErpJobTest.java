package jobs.erp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.store.SwipeProductActivity;
import com.priratix.buyer.bean.UserFilter;
import com.priratix.buyer.fragment.BuyerStoresFragment;
import com.priratix.buyer.fragment.TabHomeFragment;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.LoginHelper;
import com.priratix.global.ConfigManager;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jobs.JobTest;

/**
 * Base of the ERP store job tests: the store is opened by a tap on the home tab's store list. The
 * screen is tall, so the plain test layouts show every list row.
 */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class ErpJobTest extends JobTest {
    protected Activity home;

    /** Starts each test logged out, as the program's state outlives a test. */
    @Before
    public void loggedOut() {
        new LoginHelper().logout();
    }

    /** Logs in as buyer1 and taps its store Lumen Textiles (server EU, shown by its memo) on the home tab. */
    protected Activity openStore() {
        home = loginAsBuyer();
        TabHomeFragment tab = (TabHomeFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(TabHomeFragment.class.getName());
        BuyerStoresFragment list = (BuyerStoresFragment) tab.getChildFragmentManager().findFragmentById(R.id.container);
        View[] row = new View[1];
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (View name : all(list.getView(), R.id.tv_store_name)) {
                String t = ((TextView) name).getText().toString();
                if (t.contains("Main supplier") || t.contains("Lumen Textiles")) row[0] = (View) name.getParent();
            }
            return row[0] != null;
        });
        while (row[0].findViewById(R.id.root) == null) row[0] = (View) row[0].getParent();
        row[0].findViewById(R.id.root).performClick();
        return follow(home);
    }

    /** The store's search button: the product list of all its products. */
    protected Activity openProducts(Activity store) {
        click(store, R.id.btn_search);
        return follow(store);
    }

    /** Opens the product's detail from the store's product list; its swipe page, found by a colour it shows. */
    protected View detailPage(String product, String colour) {
        return detailPage(openProducts(openStore()), product, colour);
    }

    /** The same, opened from a product list already shown. */
    protected View detailPage(Activity list, String product, String colour) {
        inRow(list, product, R.id.iv).performClick();
        Activity detail = follow(list);
        assertTrue(detail instanceof SwipeProductActivity);
        View page = inRow(detail, R.id.tv, colour, R.id.root);
        while (!(page.getParent() instanceof ViewPager)) page = (View) page.getParent();
        return page;
    }

    /** The view with the given id in the list row whose tv_name reads the title, once shown. */
    protected static View inRow(Activity a, String title, int id) {
        return inRow(a, R.id.tv_name, title, id);
    }

    protected static View inRow(Activity a, int textId, String title, int id) {
        return inRow(a.getWindow().getDecorView(), textId, title, id);
    }

    protected static View inRow(View root, int textId, String title, int id) {
        View[] v = new View[1];
        waitUntil(() -> {
            for (View name : all(root, textId)) {
                if (title.equals(((TextView) name).getText().toString())) {
                    View row = name;
                    while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
                    return (v[0] = row.findViewById(id)) != null;
                }
            }
            return false;
        });
        return v[0];
    }

    protected static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** Text of the latest toast (the app's toasts carry a custom view). */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        List<String> s = new ArrayList<>();
        texts(ShadowToast.getLatestToast().getView(), s);
        return String.join(" ", s);
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    protected static Cart cart() {
        UserFilter f = ConfigManager.getInstance().userFilter();
        return BuyerDaoHelper.getInstance().getCart(f.serv, f.appUserId, f.storeId);
    }

    /** The lines of the store's cart (Lumen Textiles, appMallStoreId 1). */
    protected static List<CartDetail> cartLines() {
        return BuyerDaoHelper.getInstance().getCartDetails(cart().serv, 1, cart().appUserId);
    }
}
