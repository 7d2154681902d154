package standin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.LoadingActivity;
import com.priratix.buyer.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jobs.JobTest;

/**
 * The README's start command (not a test: its name does not end in Test): Robolectric creates PTTApp from
 * the manifest and launches the launcher, with the backend stand-in running; it follows the screens that
 * open, logs in as buyer1 on the login screen, and prints each screen with the visible texts of its views.
 */
public class ProgramStart extends JobTest {

    @Test
    public void start() {
        System.out.println("== application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        for (int i = 0; screen != null && i < 5; i++) {
            show(screen);
            if (screen instanceof LoginActivity) {
                ((EditText) screen.findViewById(R.id.et_phone)).setText("buyer1");
                ((EditText) screen.findViewById(R.id.et_password1)).setText("secret1");
                ((CheckBox) screen.findViewById(R.id.cb_read)).setChecked(true);
                System.out.println("   (log in as buyer1)");
                screen.findViewById(R.id.btn_login).performClick();
            }
            screen = next(screen);
        }
    }

    /** Waits up to 20 s for the screen to start another, and opens it; null when none opens. */
    private static Activity next(Activity from) {
        Intent to;
        try {
            to = nextIntent(from);
        } catch (AssertionError e) {
            return null;
        }
        try {
            return open(to);
        } catch (Throwable e) {
            System.out.println("== screen " + to.getComponent().getClassName() + " failed to open: " + e);
            return null;
        }
    }

    private static void show(Activity a) {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        System.out.println("== screen: " + a.getClass().getName());
        print(a.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = "";
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
            }
            System.out.println("   " + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
