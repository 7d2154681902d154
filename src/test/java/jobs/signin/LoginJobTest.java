/*
 * Drives the login screen end to end under Robolectric. Each test sets the login keys in the
 * app-global preferences before starting the app, because those preferences outlive a test. It
 * then types into fields, taps buttons and checks three things: the next started screen, the
 * latest toast, and the session values the login writes back. Three tests start from loginScreen.
 * expiredTokenLogsOutToLogin instead seeds a logged-in state, so that startup lands on
 * HomeActivity.
 */
package jobs.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.HomeActivity;
import com.priratix.buyer.activity.LoginActivity;
import com.priratix.buyer.activity.login.LoginEmailActivity;
import com.priratix.global.SPManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jobs.JobTest;

/** Job 2: log in with phone or e-mail and password, its checks, its error path and token expiry. */
public class LoginJobTest extends JobTest {

    /**
     * Clears IsLogin and AccessToken before startApp so the app opens on LoginActivity. A session
     * saved earlier would otherwise route to HomeActivity, as expiredTokenLogsOutToLogin shows. It
     * also ticks cb_read, so every test built on this screen taps btn_login with that box checked.
     */
    private static Activity loginScreen() {
        SPManager.getInstance().getAppGlobal().put("IsLogin", false).put("AccessToken", "").commit();
        Activity login = startApp();
        assertEquals(LoginActivity.class, login.getClass());
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        return login;
    }

    /**
     * Sets the text straight on the EditText; no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void picksAreaFromTheSortedListAndLogsInWithPhoneThenOpensHome() {
        Activity login = loginScreen();
        click(login, R.id.tv_area);
        // The area picker opens as a dialog. The test polls until its list holds three entries,
        // then measures and lays it out by hand at 1000 by 1000 so that getChildAt returns bound
        // rows.
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        // The first row reads +34. Tapping it copies +34 into tv_area, and after login the Area
        // preference holds 34, without the plus sign.
        assertEquals("+34", ((TextView) rv.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        rv.getChildAt(0).performClick();
        assertEquals("+34", ((TextView) login.findViewById(R.id.tv_area)).getText().toString());
        type(login, R.id.et_phone, "600000001");
        type(login, R.id.et_password1, "secret1");
        click(login, R.id.btn_login);
        // A successful phone login starts HomeActivity and stores the session: IsLogin true, a
        // token beginning tok1x, and UserId 1.
        assertEquals(HomeActivity.class.getName(), nextIntent(login).getComponent().getClassName());
        assertTrue(SPManager.getInstance().getAppGlobal().getBoolean("IsLogin", false));
        assertTrue(SPManager.getInstance().getAppGlobal().getString("AccessToken", "").startsWith("tok1x"));
        assertEquals(1L, SPManager.getInstance().getAppGlobal().getLong("UserId", 0));
        assertEquals("34", SPManager.getInstance().getAppGlobal().getString("Area", ""));
    }

    @Test
    public void emptyFieldsAreRefusedAndWrongPasswordStays() {
        Activity login = loginScreen();
        type(login, R.id.et_phone, "buyer1");
        click(login, R.id.btn_login);
        // With a user name but no password, the toast is password_not_empty.
        assertEquals(login.getString(R.string.password_not_empty), lastToast());
        type(login, R.id.et_phone, "");
        type(login, R.id.et_password1, "secret1");
        click(login, R.id.btn_login);
        // With a password but an empty phone field, the toast is the phone label followed by
        // can_not_empty.
        assertEquals(login.getString(R.string.phone) + login.getString(R.string.can_not_empty), lastToast());
        type(login, R.id.et_phone, "buyer1");
        type(login, R.id.et_password1, "nope");
        click(login, R.id.btn_login);
        // The wrong-password answer arrives later, so the test waits for its toast. It then checks
        // that no screen was started, that login is not finishing, and that IsLogin is still
        // false.
        waitUntil(() -> lastToast().contains("Wrong password"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(SPManager.getInstance().getAppGlobal().getBoolean("IsLogin", false));
    }

    @Test
    public void emailButtonOpensEmailLoginWhoseResultClosesLogin() {
        Activity login = loginScreen();
        click(login, R.id.btn_email);
        // The e-mail button starts LoginEmailActivity for a result, and open builds that screen
        // from the captured intent.
        Intent toEmail = nextForResult(login).intent;
        assertEquals(LoginEmailActivity.class.getName(), toEmail.getComponent().getClassName());
        Activity email = open(toEmail);
        type(email, R.id.et_email, "buyer1@mail.example");
        type(email, R.id.et_password, "secret1");
        click(email, R.id.btn_login);
        // A successful e-mail login starts HomeActivity, returns RESULT_OK and stores the e-mail
        // as Username.
        assertEquals(HomeActivity.class.getName(), nextIntent(email).getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(email).getResultCode());
        assertEquals("buyer1@mail.example", SPManager.getInstance().getAppGlobal().getString("Username", ""));
        // Feeding that RESULT_OK back into the login screen makes it finish.
        shadowOf(login).receiveResult(toEmail, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void expiredTokenLogsOutToLogin() {
        // OneUpgradeUserId 0 keeps startup off UpgradeActivity, which SplashJobTest reaches with
        // 101. So the saved flags alone bring the app up on HomeActivity even with the token
        // expired.
        SPManager.getInstance().getAppGlobal().put("IsLogin", true).put("AccessToken", "expired").put("OneUpgradeUserId", 0).commit();
        Activity home = startApp();
        assertEquals(HomeActivity.class, home.getClass());
        // Home then starts LoginActivity. Idling the main looper lets the logout run before the
        // test checks that IsLogin and AccessToken are cleared.
        Intent next = nextIntent(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        assertFalse(SPManager.getInstance().getAppGlobal().getBoolean("IsLogin", false));
        assertEquals("", SPManager.getInstance().getAppGlobal().getString("AccessToken", ""));
    }
}
