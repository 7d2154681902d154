/*
 * Covers the register and forgot-password forms, both started for a result from the login screen.
 * The e-mail path is shared through submitByEmail. It opens the form, switches it to e-mail mode
 * and asks for a code, fills in the code and both passwords, then submits. Finally it hands the
 * form's result intent back to login, which opens HomeActivity. assertLoggedInAs then checks the
 * next intent and the Username and IsLogin preferences. The cellphone and mismatch tests drive the
 * forms by hand to reach their validation toasts.
 */
package jobs.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.HomeActivity;
import com.priratix.buyer.activity.login.ForgotPwdActivity;
import com.priratix.buyer.activity.login.RegisterActivity;
import com.priratix.global.SPManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jobs.JobTest;
import standin.StandIn;

/** Jobs 3 and 4: register by e-mail and code, and reset a password with a code; both log the account in. */
public class RegisterJobTest extends JobTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** From the login screen, opens the given form, fills it in e-mail mode and hands its result back to login. */
    private static Activity submitByEmail(int button, Class<? extends Activity> form, String email, String password) {
        // Each test removes LoginType together with the login flags. The cellphone test then finds
        // the form in phone mode, and one tap on tv_switch brings up the e-mail fields.
        SPManager.getInstance().getAppGlobal().put("IsLogin", false).put("AccessToken", "").remove("LoginType").commit();
        Activity login = startApp();
        click(login, button);
        ShadowActivity.IntentForResult started = nextForResult(login);
        assertEquals(form.getName(), started.intent.getComponent().getClassName());
        // The form is built through its own ActivityController so the test can drive it through
        // pause, stop and destroy afterwards.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(form, started.intent).setup();
        Activity f = screen.get();
        click(f, R.id.tv_switch);
        type(f, R.id.et_email, email);
        click(f, R.id.tv_sendCode);
        // The send-code answer arrives later. The success toast marks it done before the code is
        // typed.
        waitUntil(() -> lastToast().equals(f.getString(R.string.success)));
        type(f, R.id.et_code, StandIn.code());
        type(f, R.id.et_pwd, password);
        type(f, R.id.et_pwd2, password);
        click(f, R.id.btn_submit);
        // Submitting finishes the form only after the account call returns, so the test waits for
        // isFinishing and then expects RESULT_OK.
        waitUntil(f::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        // the send-code countdown must stop with the screen
        screen.pause().stop().destroy();
        // Moving the clock 31 seconds runs any countdown tick still queued for the destroyed form.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        // The form's own result intent is handed to login, which then logs in and starts
        // HomeActivity.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        return login;
    }

    /**
     * Expects HomeActivity as the next intent, the given Username and IsLogin true.
     */
    private static void assertLoggedInAs(Activity login, String email) {
        Intent home = nextIntent(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(email, SPManager.getInstance().getAppGlobal().getString("Username", ""));
        assertEquals(true, SPManager.getInstance().getAppGlobal().getBoolean("IsLogin", false));
    }

    @Test
    public void registersByEmailAndLogsIn() {
        Activity login = submitByEmail(R.id.btn_register, RegisterActivity.class, "new1@mail.example", "pw1234");
        assertLoggedInAs(login, "new1@mail.example");
    }

    @Test
    public void registersByCellphoneAndLogsIn() {
        SPManager.getInstance().getAppGlobal().put("IsLogin", false).put("AccessToken", "").remove("LoginType").commit();
        Activity login = startApp();
        click(login, R.id.btn_register);
        ShadowActivity.IntentForResult started = nextForResult(login);
        Activity f = open(started.intent);
        click(f, R.id.btn_submit);
        // An empty phone field on submit gives the phone label followed by can_not_empty.
        assertEquals(f.getString(R.string.phone) + f.getString(R.string.can_not_empty), lastToast());
        type(f, R.id.et_phone, "600000009");
        type(f, R.id.et_pwd, "pw9");
        type(f, R.id.et_pwd2, "pw8");
        click(f, R.id.btn_submit);
        // pw9 and pw8 differ, so the toast is password_not_same and the form stays open.
        assertEquals(f.getString(R.string.password_not_same), lastToast());
        type(f, R.id.et_pwd2, "pw9");
        click(f, R.id.btn_submit);
        waitUntil(f::isFinishing);
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        // On the phone path the number itself becomes the Username.
        assertLoggedInAs(login, "600000009");
        // at its next log-in the new account is not taken for the old version's stored user
        assertEquals(HomeActivity.class, loginFromStart("600000009", "pw9").getClass());
        assertEquals(0, SPManager.getInstance().getAppGlobal().getInt("OneUpgradeUserId", 0));
    }

    @Test
    public void resetRefusesAConfirmationThatDiffers() {
        SPManager.getInstance().getAppGlobal().put("IsLogin", false).put("AccessToken", "").remove("LoginType").commit();
        Activity login = startApp();
        click(login, R.id.tv_forget_pwd);
        Activity f = open(nextForResult(login).intent);
        click(f, R.id.tv_switch);
        type(f, R.id.et_email, "buyer2@mail.example");
        type(f, R.id.et_code, StandIn.code());
        type(f, R.id.et_pwd, "fresh22");
        type(f, R.id.et_pwd2, "fresh23");
        click(f, R.id.btn_submit);
        // No code was requested here. The differing confirmation is refused at once, with no wait,
        // and the form does not finish.
        assertEquals(f.getString(R.string.password_not_same), lastToast());
        assertEquals(false, f.isFinishing());
    }

    @Test
    public void resetsPasswordWithCodeAndTheNewOneLogsIn() {
        Activity login = submitByEmail(R.id.tv_forget_pwd, ForgotPwdActivity.class, "buyer2@mail.example", "fresh22");
        assertLoggedInAs(login, "buyer2@mail.example");
        // Clears the session and restarts the app. Here the login screen is filled by hand, so
        // cb_read must be ticked too.
        SPManager.getInstance().getAppGlobal().put("IsLogin", false).put("AccessToken", "").commit();
        Activity again = startApp();
        type(again, R.id.et_phone, "buyer2");
        type(again, R.id.et_password1, "fresh22");
        ((android.widget.CheckBox) again.findViewById(R.id.cb_read)).setChecked(true);
        click(again, R.id.btn_login);
        // The user name buyer2 with the new password fresh22 logs in. The stored Username this
        // time is the phone 600000002, not the e-mail used for the reset.
        assertLoggedInAs(again, "600000002");
    }
}
