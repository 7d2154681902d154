/*
 * Seeds the local database with a cart of old user 101 that has no serv. It then marks that user
 * in OneUpgradeUserId with user 1 logged in, and starts the app. The splash routes to
 * UpgradeActivity, which starts HomeActivity and resets OneUpgradeUserId to 0. It leaves the
 * single cart under user 1 with serv ONE.
 */
package jobs.signin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivofen.api.bean.order.Cart;
import com.brivofen.ptutu.dao.helper.DaoManager;
import com.brivofen.ptutu.global.LocalDB;
import com.priratix.buyer.activity.HomeActivity;
import com.priratix.buyer.activity.UpgradeActivity;
import com.priratix.global.SPManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jobs.JobTest;

/** Job 7: with OneUpgradeUserId set, the splash opens the upgrade, which moves the old user's carts, then home. */
public class UpgradeJobTest extends JobTest {

    @Test
    public void upgradeMovesOldCartsToTheLoggedInUserThenOpensHome() {
        // Both run before getSession, which the insert below uses.
        LocalDB.getInstance().useDefDB();
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        Cart old = new Cart();
        old.setAppUserId(101);
        old.setStoreName("old cart");
        old.setServ(null);
        DaoManager.getInstance().getSession().getCartDao().insert(old);
        SPManager.getInstance().getAppGlobal().put("IsLogin", true).put("AccessToken", "tok").put("UserId", 1L)
                .put("OneUpgradeUserId", 101).commit();
        Activity upgrade = startApp();
        assertEquals(UpgradeActivity.class, upgrade.getClass());
        assertEquals(HomeActivity.class.getName(), nextIntent(upgrade).getComponent().getClassName());
        assertEquals(0, SPManager.getInstance().getAppGlobal().getInt("OneUpgradeUserId", 0));
        // detachAll drops the cached entities, so loadAll reads the rows as the upgrade left them
        // rather than the inserted object.
        DaoManager.getInstance().getSession().getCartDao().detachAll();
        List<Cart> carts = DaoManager.getInstance().getSession().getCartDao().loadAll();
        assertEquals(1, carts.size());
        assertEquals(1L, carts.get(0).getAppUserId());
        assertEquals("ONE", carts.get(0).getServ());
        // Logs out so later tests start on the login screen.
        SPManager.getInstance().getAppGlobal().put("IsLogin", false).put("AccessToken", "").commit();
    }
}
