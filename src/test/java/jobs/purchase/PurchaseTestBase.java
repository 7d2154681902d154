/*
 * Shares the steps every purchase job uses: opening the purchase side, polling the Robolectric
 * main looper until a text shows, tapping rows and dialog buttons by their text, handing activity
 * results back and checking the Excel share. Every wait idles the looper in 20 ms slices and lays
 * the tree out again before searching, so rows bound late are still found. find and layOut are the
 * primitives the other helpers build on.
 */
package jobs.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import jobs.JobTest;

/** Drives the purchase side as opened from the Me tab. */
abstract class PurchaseTestBase extends JobTest {

    /** Logs in, opens the Me tab and taps its purchase entry; returns the purchase screen opened. */
    static Activity openPurchaseFromMeTab() {
        Activity home = loginAsBuyer();
        click(home, R.id.tab_settings);
        click(home, R.id.rl_scan);
        return follow(home);
    }

    /** Taps the text, once shown, through its nearest tappable view (or its list row). */
    static void clickRow(View root, String text) {
        View[] row = new View[1];
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            layOut(root);
            row[0] = find(root, text);
            return row[0] != null;
        });
        View v = row[0];
        // Climbs from the matched text to the first ancestor with a click listener, but stops at a
        // RecyclerView's direct child so that a list row is tapped as a whole. If no view has a
        // listener, it ends at the top view.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling after the tap runs whatever the click posted before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the given text in the dialog that is showing (a store in the store dialog, a button). */
    static void tapInDialog(String name) {
        View[] root = new View[1];
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // Every dialog still showing is searched. When several hold the name, the one listed
            // last wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    layOut(d.getWindow().getDecorView());
                    if (find(d.getWindow().getDecorView(), name) != null) root[0] = d.getWindow().getDecorView();
                }
            }
            return root[0] != null;
        });
        // The tap goes through clickRow within that dialog's own window, since dialogs are not
        // part of the activity's decor view.
        clickRow(root[0], name);
    }

    /** Hands the result the given activity finished with back to the one that started it. */
    static void returnResult(Activity from, Activity to, Intent request) {
        waitUntil(from::isFinishing);
        // Passes on both the result code and the result intent, then idles so the receiver's
        // result handling runs.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Taps the export button; the Excel file made is handed to a share chooser. */
    static void exportAndShare(Activity a) {
        // FileProvider keeps the roots it read first, the files dirs of an earlier test
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        click(a, R.id.btn_export);
        Intent chooser = nextIntent(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser must wrap an intent that carries the exported file as EXTRA_STREAM.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_STREAM));
    }

    /** Taps the row's stock state, confirms, and waits for the other state. */
    static void toggleStock(Activity a, int from, int to) {
        clickRow(content(a), a.getString(from));
        tapInDialog(a.getString(R.string.confirm));
        waitForText(content(a), a.getString(to));
    }

    /**
     * Polls until a visible TextView under root contains the text, laying the tree out again each
     * round.
     */
    static void waitForText(View root, String text) {
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            layOut(root);
            return find(root, text) != null;
        });
    }

    /** Lays the view tree out with unbounded height, so every list row is bound. */
    static void layOut(View root) {
        // The width is fixed at 480 px, and only the height is unbounded.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 480, root.getMeasuredHeight());
    }

    /** The first TextView under root whose text contains the given text. */
    static TextView find(View root, String text) {
        // Searches depth-first, parent before children. The match is by substring and hidden views
        // are skipped, so null means no visible match.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static View content(Activity a) {
        // The decor view covers the whole activity window, but not dialogs, which have windows of
        // their own.
        return a.getWindow().getDecorView();
    }
}
