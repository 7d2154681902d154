/*
 * Drives the orders tab from the buyer's home screen. The mall list comes from child version 2,
 * and the ERP list from version 3 with its status menu, filter popup, keyword, date and region
 * choices. Tests also cover the address book reached from the Me tab. orderTab and addressBook set
 * the home field, and the other helpers find child fragments by their class name tags. Each helper
 * polls until its fragment and adapter have loaded, so tests compare order ids only against a full
 * list. The 400dp by 3000dp screen gives the lists room to lay out their rows.
 */
package jobs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.priratix.api.mall.buyer.bean.BuyerAddress;
import com.priratix.buyer.activity.addr.AddressActivity;
import com.priratix.buyer.activity.addr.AddressesActivity;
import com.priratix.buyer.fragment.AddressListFragment;
import com.priratix.buyer.fragment.TabMeFragment;
import com.priratix.buyer.fragment.TabOrderFragment;
import com.priratix.buyer.fragment.TabOrderVersion2Fragment;
import com.priratix.buyer.fragment.TabOrderVersion3Fragment;
import com.priratix.buyer.fragment.UserOrderListFragment;
import com.priratix.global.ConfigManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jobs.JobTest;
import standin.StandIn;

/** The orders tab from the home screen (mall orders, ERP orders with filters) and the ERP address book. */
@Config(qualifiers = "w400dp-h3000dp")
public class OrdersJobTest extends JobTest {

    /**
     * Set by orderTab and addressBook; the tests read it for follow.
     */
    private Activity home;

    /**
     * Child fragments are tagged with their class name. This returns null until the parent has
     * added that child.
     */
    static Fragment child(Fragment parent, Class<?> c) {
        return parent.getChildFragmentManager().findFragmentByTag(c.getName());
    }

    private Fragment orderTab() {
        home = homeAsBuyer();
        click(home, R.id.tab_order);
        // The orders tab fragment, found on the activity's manager under its class name.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(TabOrderFragment.class.getName());
    }

    private UserOrderListFragment erpList(Fragment v3) {
        // The ERP list is added inside the version 3 fragment after a delay, so this polls for it.
        waitUntil(() -> child(v3, UserOrderListFragment.class) != null);
        return (UserOrderListFragment) child(v3, UserOrderListFragment.class);
    }

    private Fragment erpTab() {
        Fragment tab = orderTab();
        // tab2 switches to the ERP view. The helper waits until the unfiltered list holds its two
        // orders before returning.
        tab.getView().findViewById(R.id.tab2).performClick();
        waitUntil(() -> child(tab, TabOrderVersion3Fragment.class) != null);
        Fragment v3 = child(tab, TabOrderVersion3Fragment.class);
        UserOrderListFragment list = erpList(v3);
        waitUntil(() -> list.mAdapter != null && list.mAdapter.getItemCount() == 2);
        return v3;
    }

    /**
     * Joins the adapter's order numbers with spaces, for example "WS501 WS502", so a list can be
     * compared in a single equals.
     */
    private static String orderNos(UserOrderListFragment list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.mAdapter.getItemCount(); i++) b.append(list.mAdapter.getItem(i).orderNo).append(' ');
        return b.toString().trim();
    }

    private Fragment mallTab() {
        Fragment tab = orderTab();
        // The mall view, version 2, is the tab's default child, so no tab click is needed.
        waitUntil(() -> child(tab, TabOrderVersion2Fragment.class) != null);
        return child(tab, TabOrderVersion2Fragment.class);
    }

    private static com.priratix.ui.list.UserOrderListFragment mallList(Fragment v2) {
        waitUntil(() -> child(v2, com.priratix.ui.list.UserOrderListFragment.class) != null);
        com.priratix.ui.list.UserOrderListFragment list = (com.priratix.ui.list.UserOrderListFragment)
                child(v2, com.priratix.ui.list.UserOrderListFragment.class);
        // Returns only after the adapter has at least one order.
        waitUntil(() -> list.adapter != null && list.adapter.getItemCount() > 0);
        return list;
    }

    /**
     * Joins each order's psoId in adapter order, with spaces between.
     */
    private static String psoIds(com.priratix.ui.list.UserOrderListFragment list) {
        StringBuilder b = new StringBuilder();
        for (Object o : list.adapter.getData()) b.append(((com.brivofen.api.bean.order.UserOrder) o).psoId).append(' ');
        return b.toString().trim();
    }

    @Test
    public void mallOrdersListAndOpenDetail() {
        com.priratix.ui.list.UserOrderListFragment list = mallList(mallTab());
        // Unfiltered, the mall list holds two orders, in this order.
        assertEquals("PSO601 PSO602", psoIds(list));
        waitUntil(() -> list.getView().findViewById(R.id.main) != null);
        // findViewById returns the first matching row, so this opens the first order's detail.
        list.getView().findViewById(R.id.main).performClick();
        assertEquals(com.priratix.ui.OrderDetailsActivity.class, follow(home).getClass());
    }

    /** The status menu, then the search word, of the mall tab narrow the list the server returns. */
    @Test
    public void mallStatusAndSearchNarrowTheList() {
        Fragment v2 = mallTab();
        com.priratix.ui.list.UserOrderListFragment list = mallList(v2);
        RecyclerView menu = v2.getView().findViewById(R.id.rv);
        waitUntil(() -> findText(menu, home.getString(R.string.order_shipped)) != null);
        // Picking the shipped status narrows the list to PSO601.
        findText(menu, home.getString(R.string.order_shipped)).performClick();
        waitUntil(() -> "PSO601".equals(psoIds(list)));
        ((EditText) v2.getView().findViewById(R.id.et_search)).setText("pso602");
        v2.getView().findViewById(R.id.iv_close).performClick();
        waitUntil(() -> "PSO602".equals(psoIds(list)));
    }

    @Test
    public void erpOrdersListAndOpenDetail() {
        UserOrderListFragment list = erpList(erpTab());
        waitUntil(() -> list.getView().findViewById(R.id.main) != null);
        list.getView().findViewById(R.id.main).performClick();
        // An ERP row opens the buyer order detail screen, a different class from the mall one.
        assertEquals(com.priratix.buyer.activity.order.OrderDetailsActivity.class, follow(home).getClass());
    }

    /** The region chosen from the ERP tab's server icon is saved, and the list then loads from its host. */
    @Test
    public void regionChoiceSavesHostForTheList() {
        Fragment v3 = erpTab();
        // The server icon belongs to the parent tab fragment, not to version 3.
        v3.getParentFragment().getView().findViewById(R.id.iv_server).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getChildCount() == 2);
        // The region dialog lists two regions, and the second one is "Asia".
        assertEquals("Asia", texts(rv.getChildAt(1)));
        rv.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing a region closes the dialog and saves its host.
        assertFalse(d.isShowing());
        assertEquals("cn.service.example", ConfigManager.getInstance().getHost());
        // Clears the recorded hosts, so the check below sees only requests made after the change.
        StandIn.HOSTS.clear();
        // iv_close reloads the list, and that request must go to the saved host.
        v3.getView().findViewById(R.id.iv_close).performClick();
        waitUntil(() -> StandIn.HOSTS.contains("cn.service.example"));
    }

    /** Payment and shipping choices of the filter popup, then keyword and date, narrow the list the server returns. */
    @Test
    public void filterChoicesNarrowTheErpList() {
        Fragment v3 = erpTab();
        UserOrderListFragment list = erpList(v3);
        v3.getView().findViewById(R.id.ivFilter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rv = popup.getContentView().findViewById(R.id.rvFilter);
        // Only paid orders pass, leaving WS501, and the list reports "Paid" as its pay state.
        choose(rv, home.getString(R.string.pay_state_paid));
        popup.getContentView().findViewById(R.id.tvConfirm).performClick();
        waitUntil(() -> "WS501".equals(orderNos(list)));
        assertEquals("Paid", list.getPaidStatus());
        v3.getView().findViewById(R.id.ivFilter).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        rv = popup.getContentView().findViewById(R.id.rvFilter);
        // Paid is tapped again along with not picked, and WS502, which the paid filter had left
        // out, comes back. So the second tap takes paid off.
        choose(rv, home.getString(R.string.pay_state_paid));
        choose(rv, home.getString(R.string.not_picked));
        popup.getContentView().findViewById(R.id.tvConfirm).performClick();
        waitUntil(() -> "WS502".equals(orderNos(list)));
        ((EditText) v3.getView().findViewById(R.id.et_search)).setText("WS50");
        v3.getView().findViewById(R.id.ll_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets a date in the picker and confirms it with the positive button.
        picker.updateDate(2026, 11, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "WS501".equals(orderNos(list)));
        ((EditText) v3.getView().findViewById(R.id.et_search)).setText("WS502");
        v3.getView().findViewById(R.id.iv_close).performClick();
        waitUntil(() -> "WS502".equals(orderNos(list)));
    }

    /**
     * Clicks the first row whose whole text equals the label, then idles the looper. It throws if
     * there is no such row, and it does not scroll.
     */
    private static void choose(RecyclerView rv, String label) {
        waitUntil(() -> rv.getChildCount() > 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (label.equals(texts(rv.getChildAt(i)))) {
                rv.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    private Activity addressBook() {
        home = homeAsBuyer();
        click(home, R.id.tab_settings);
        Fragment me = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(TabMeFragment.class.getName());
        // The address book opens from the Me tab's address row.
        me.getView().findViewById(R.id.rl_addr).performClick();
        Activity book = follow(home);
        assertEquals(AddressesActivity.class, book.getClass());
        return book;
    }

    /** An address changed from its row's edit button is saved and the list reloads with it. */
    @Test
    public void addressChangeIsSavedAndListed() {
        Activity book = addressBook();
        // The list fragment sits in the book's R.id.frame container.
        AddressListFragment list = (AddressListFragment) ((FragmentActivity) book).getSupportFragmentManager().findFragmentById(R.id.frame);
        waitUntil(() -> list.getView().findViewById(R.id.iv_edit) != null);
        list.getView().findViewById(R.id.iv_edit).performClick();
        Intent editIntent = nextIntent(book);
        Activity edit = open(editIntent);
        EditText street = edit.findViewById(R.id.et_address);
        // Appends a suffix to the current street, so the changed row can be found by its text.
        String changed = street.getText() + " B";
        // The count is taken before the save, because the edit must change a row and not add one.
        int count = list.mAdapter.getItemCount();
        street.setText(changed);
        click(edit, R.id.btn_submit);
        waitUntil(edit::isFinishing);
        // Hands the edit screen's result to the book, which then reloads its list.
        shadowOf(book).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitUntil(() -> texts(list.getRecyclerView()).contains(changed));
        assertEquals(count, list.mAdapter.getItemCount());
    }

    /** From the Me tab: the position fills the street, an incomplete address is refused, a complete one is added, another deleted, and one chosen. */
    @Test
    public void addressBookAddAndChoose() {
        Activity book = addressBook();
        click(book, R.id.btn_submit);
        Intent addIntent = nextIntent(book);
        // Permissions and position are set before the add screen opens, because it reads them when
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission_group.LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.4168);
        here.setLongitude(-3.7038);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity edit = open(addIntent);
        assertEquals(AddressActivity.class, edit.getClass());
        EditText street = edit.findViewById(R.id.et_address);
        waitUntil(() -> street.getText().toString().contains("Calle Mayor 1"));
        // Clearing the geocoded street makes the address incomplete, and submit is refused with
        // the contact_empty message.
        street.setText("");
        ((EditText) edit.findViewById(R.id.et_contact)).setText("Ana");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("600000001");
        click(edit, R.id.btn_submit);
        assertEquals(edit.getString(R.string.contact_empty), lastToast());
        ((EditText) edit.findViewById(R.id.et_address)).setText("Calle Sol 2");
        click(edit, R.id.btn_submit);
        waitUntil(edit::isFinishing);
        shadowOf(book).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        AddressListFragment list = (AddressListFragment) ((FragmentActivity) book).getSupportFragmentManager().findFragmentById(R.id.frame);
        // The new address joins the one already stored, which gives two rows.
        waitUntil(() -> list.mAdapter != null && list.mAdapter.getItemCount() == 2);
        RecyclerView rv = list.getRecyclerView();
        waitUntil(() -> texts(rv).contains("Calle Sol 2"));
        // Deletes the row holding the address that existed before; the dialog's btn_right confirms
        // the delete.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains("Gran Via 3")) rv.getChildAt(i).findViewById(R.id.delete).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitUntil(() -> list.mAdapter.getItemCount() == 1);
        waitUntil(() -> !texts(rv).contains("Gran Via 3"));
        // Recreating the book reloads the list from scratch, which shows the delete lasted.
        book.recreate();
        AddressListFragment reloaded = (AddressListFragment) ((FragmentActivity) book).getSupportFragmentManager().findFragmentById(R.id.frame);
        waitUntil(() -> reloaded.mAdapter != null && reloaded.mAdapter.getItemCount() == 1);
        waitUntil(() -> reloaded.getView().findViewById(R.id.main) != null);
        // Tapping the remaining row chooses it. The book finishes with it in its address extra,
        // and ConfigManager saves it as the buyer's address.
        reloaded.getView().findViewById(R.id.main).performClick();
        assertTrue(book.isFinishing());
        BuyerAddress chosen = (BuyerAddress) shadowOf(book).getResultIntent().getSerializableExtra("address");
        assertEquals("Calle Sol 2", chosen.address);
        assertEquals("Calle Sol 2", ConfigManager.getInstance().getBuyerAddress().address);
    }
}
