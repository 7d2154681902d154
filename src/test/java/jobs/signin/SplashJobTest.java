/*
 * Runs LoadingActivity, the splash, under Robolectric's controlled clock. Tests seed the
 * app-global preferences, build the activity, move the main looper forward and read the next
 * started intent. Promo pages come from the ptu_run_banner JSON kept in those preferences. Routing
 * depends on IsLogin, AccessToken and OneUpgradeUserId. The countdown tests first drain intents
 * already started, so a later null from getNextStartedActivity proves nothing new was started.
 * Each test removes the banner key it wrote.
 */
package jobs.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.HomeActivity;
import com.priratix.buyer.activity.LoadingActivity;
import com.priratix.buyer.activity.LoginActivity;
import com.priratix.buyer.activity.UpgradeActivity;
import com.priratix.global.SPManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jobs.JobTest;

/** Job 1: the splash shows the version and the cached promo images, then routes by the saved login. */
public class SplashJobTest extends JobTest {

    /**
     * Builds a fresh splash with the given flags and moves the clock 15 seconds, well past the
     * countdown, so the splash routes on its own.
     */
    private static Intent routeWith(boolean isLogin, String token, int upgradeUserId) {
        SPManager.getInstance().getAppGlobal().put("IsLogin", isLogin).put("AccessToken", token)
                .put("OneUpgradeUserId", upgradeUserId).commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        return nextIntent(loading);
    }

    @Test
    public void showsVersionAndCachedBannersThenOpensLogin() {
        // Two cached banners, one with a link and one without, each become a pager page.
        SPManager.getInstance().getAppGlobal().put("IsLogin", false)
                .put("ptu_run_banner", "[{\"title\":\"a\",\"url\":\"https://img.example/a.png\",\"link\":\"shop.example\"},"
                        + "{\"title\":\"b\",\"url\":\"https://img.example/b.png\"}]").commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(((TextView) loading.findViewById(R.id.tv_version)).getText().toString().startsWith("v"));
        // The pager's adapter is set later than setup, so the test waits for it before counting
        // pages.
        waitUntil(() -> ((ViewPager) loading.findViewById(R.id.viewPager)).getAdapter() != null);
        assertEquals(2, ((ViewPager) loading.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The countdown label is visible. Five seconds on the clock end the countdown, and with
        // IsLogin false the splash opens LoginActivity.
        assertEquals(View.VISIBLE, loading.findViewById(R.id.tv_seconds).getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), nextIntent(loading).getComponent().getClassName());
        SPManager.getInstance().getAppGlobal().remove("ptu_run_banner").commit();
    }

    @Test
    public void routesByLoginTokenAndUpgradeFlag() {
        // A saved login with a token and upgrade id 0 opens HomeActivity with checkLogin true. Id
        // 101 opens UpgradeActivity instead. An empty token, or IsLogin false, opens
        // LoginActivity. The last call leaves the preferences logged out.
        Intent home = routeWith(true, "tok", 0);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("checkLogin", false));
        assertEquals(UpgradeActivity.class.getName(), routeWith(true, "tok", 101).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), routeWith(true, "", 0).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), routeWith(false, "tok", 0).getComponent().getClassName());
        routeWith(false, "", 0);
    }

    /** Two quick taps on the countdown skip to the login screen once, without a crash. */
    @Test
    public void doubleTapOnCountdownSkipsOnce() {
        SPManager.getInstance().getAppGlobal().put("IsLogin", false)
                .put("ptu_run_banner", "[{\"title\":\"a\",\"url\":\"https://img.example/a.png\"}]").commit();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitUntil(() -> ((ViewPager) loading.findViewById(R.id.viewPager)).getAdapter() != null);
        // Two taps before the clock moves start LoginActivity. After five more seconds nothing
        // else is started, so neither the second tap nor the countdown opens it again.
        loading.findViewById(R.id.tv_seconds).performClick();
        loading.findViewById(R.id.tv_seconds).performClick();
        assertEquals(LoginActivity.class.getName(), nextIntent(loading).getComponent().getClassName());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SPManager.getInstance().getAppGlobal().remove("ptu_run_banner").commit();
    }

    /** Back during the countdown leaves the app: the countdown opens no screen afterwards. */
    @Test
    public void backDuringCountdownOpensNothing() {
        SPManager.getInstance().getAppGlobal().put("IsLogin", false)
                .put("ptu_run_banner", "[{\"title\":\"a\",\"url\":\"https://img.example/a.png\"}]").commit();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
        Activity loading = controller.get();
        waitUntil(() -> ((ViewPager) loading.findViewById(R.id.viewPager)).getAdapter() != null);
        // Back, then a full teardown of the splash, then five seconds on the clock: no screen is
        // started.
        loading.onBackPressed();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SPManager.getInstance().getAppGlobal().remove("ptu_run_banner").commit();
    }
}
