/*
 * Helpers for end-to-end tests that drive the app on Robolectric: screens are opened from the
 * intents earlier screens start, the main looper is pumped until a condition holds, and views are
 * found and read by id or by visible text. Started intents are queued by the shadows and each
 * lookup takes one off, so tests must follow screens in the order the app opens them.
 */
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
        // Checked before the first idle, so a condition already true returns at once without
        // running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round runs the tasks now due on the main looper; the sleep then gives other
            // threads time to post more.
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
            // Intents started from the application context land on the application's list, not the
            // activity's, so both are polled; each poll removes the intent it returns.
            if (next[0] == null) next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) {
        try {
            // Only an explicit intent works here: the activity class is loaded from the component
            // name.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start and resume, so the returned screen
            // is ready for clicks.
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
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advances the looper clock by 15 s so the launcher's delayed countdown runs at once.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        return follow(loading);
    }

    /** From the start, logs in on the login screen with the given account and returns the home screen. */
    protected static Activity loginFromStart(String user, String password) {
        // App singletons (SPManager) outlive a test, and with them an earlier test's login.
        com.priratix.global.SPManager.getInstance().getAppGlobal().put("IsLogin", false).commit();
        // With IsLogin reset, the launcher leads to the login screen instead of home.
        Activity login = startApp();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user);
        ((EditText) login.findViewById(R.id.et_password1)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        // With both fields and the checkbox set, the click starts the login; follow then waits
        // until a next screen is started.
        login.findViewById(R.id.btn_login).performClick();
        return follow(login);
    }

    protected static Activity loginAsBuyer() {
        return loginFromStart("buyer1", "secret1");
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        // One idle runs what the click posted, but not what other threads post later; waitUntil
        // covers that.
        ShadowLooper.idleMainLooper();
    }

    /** The visible texts of a view and its children, in order, joined by " | ". */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collectTexts(v, b);
        return b.toString();
    }

    private static void collectTexts(View v, StringBuilder b) {
        // A hidden view hides its whole subtree; the separator goes in only before a later
        // non-empty text, so "Name", "" and "Price" give "Name | Price".
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) v).getText();
            if (t != null && t.length() > 0) b.append(b.length() > 0 ? " | " : "").append(t);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectTexts(((android.view.ViewGroup) v).getChildAt(i), b);
        }
    }

    /** The text of the latest toast (the app's toasts carry their own view), "" when none. */
    protected static String lastToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return "";
        // A toast without a custom view falls back to its plain text.
        return t.getView() != null ? texts(t.getView()) : String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The home screen from the start, as a fresh process: settings of earlier tests dropped, then logged in as buyer1. */
    protected static Activity homeAsBuyer() {
        try {
            // Clears the static "instance" field of SPManager through reflection so settings
            // cached by earlier tests are dropped; setAccessible lets the write pass even if the
            // field is private.
            java.lang.reflect.Field f = com.priratix.global.SPManager.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return loginAsBuyer();
    }

    /** Clicks the first visible view under root whose text is the given one. */
    protected static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + texts(root));
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first visible text view under v whose text is the given one, or null. */
    protected static View findText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares any CharSequence, spanned text included, and needs the whole text
        // to match; the search is depth-first, so the first match in child order wins.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The activity that the given one started for a result (taken off the plain started list too). */
    protected static org.robolectric.shadows.ShadowActivity.IntentForResult nextForResult(Activity from) {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        // The same start also sits on the plain started list; removing it there keeps a later
        // nextIntent or follow from opening this screen again.
        shadowOf(from).getNextStartedActivity();
        return r;
    }
}
