/*
 * Provides the helpers for the home tab tests. Each test starts logged out, and store rows are
 * read from the current children of recycler_view. Lookups poll while the main looper runs. Toast
 * text is gathered from the toast's custom view, and scan drives the scanner screen with a preset
 * code. The tall screen qualifier lets the list lay out every row as a child.
 */
package jobs.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.priratix.buyer.helper.LoginHelper;
import com.scan.CaptureActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jobs.JobTest;

/** Home tab helpers: the store rows as shown, the last toast's text, a scan from home. */
@Config(qualifiers = "w360dp-h1600dp")
abstract class HomeTest extends JobTest {

    /** Starts each test logged out, as the program's state outlives a test. */
    @Before
    public void loggedOut() {
        new LoginHelper().logout();
    }

    /**
     * Only children the RecyclerView has laid out are seen. A child counts as a store row when it
     * holds tv_store_name, and a missing list gives an empty result.
     */
    static List<View> rows(Activity home) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_store_name) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_store_name)).getText().toString();
    }

    /** The row showing the given title, waited for. */
    static View row(Activity home, String title) {
        View[] found = new View[1];
        waitUntil(() -> {
            // Runs main-thread work for 20 ms on each poll so that the list can fill.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // Matches the title exactly; when several rows match, the last one wins.
            for (View r : rows(home)) if (title.equals(title(r))) found[0] = r;
            return found[0] != null;
        });
        return found[0];
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : text(ShadowToast.getLatestToast().getView());
    }

    /**
     * Returns a TextView's own text; for a group, the texts of all descendants joined with no
     * separator; for any other view, an empty string.
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** Scans the code with the home screen's scan button and hands the scanner's result back. */
    static void scan(Activity home, String code) {
        // The camera permission is granted so that the scan button starts the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Presets the code that the scanner activity returns.
        CaptureActivity.setNextCode(code);
        click(home, R.id.btn_scan);
        Intent scan = nextIntent(home);
        Activity capture = open(scan);
        // Hands the scanner's result to home by hand, and home then acts on the code.
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }
}
