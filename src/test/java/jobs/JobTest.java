package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.LoadingActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/**
 * Base of the job tests: the backend stand-in runs for each class, and the program is driven from
 * its start (PTTApp from the manifest, then the launcher) as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /** Started per test (a no-op once running): in @BeforeClass its TLS handshakes hang. */
    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandIn.stop();
    }

    /** Runs the main looper (and so Rx main-thread work) until the condition holds, 20 s at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that the given one (or the application) starts, waited for. */
    protected static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            if (next[0] == null) next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that the given one starts next. */
    protected static Activity follow(Activity from) {
        return open(nextIntent(from));
    }

    /** The launcher, through its countdown, to the screen it opens (login, or home when logged in). */
    protected static Activity startApp() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        return follow(loading);
    }

    /** From the start, logs in on the login screen with the given account and returns the home screen. */
    protected static Activity loginFromStart(String user, String password) {
        Activity login = startApp();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user);
        ((EditText) login.findViewById(R.id.et_password1)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return follow(login);
    }

    protected static Activity loginAsBuyer() {
        return loginFromStart("buyer1", "secret1");
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}
