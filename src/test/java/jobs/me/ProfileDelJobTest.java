/*
 * Deletes the account from the Me tab: profile, deletion screen, then confirm. All three screens
 * finish, the token is cleared, and signing in again with the same details shows a toast and
 * starts nothing.
 */
package jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.cordova.tuziERP.R;
import com.priratix.buyer.activity.user.ProfileActivity;
import com.priratix.buyer.activity.user.ProfileDelActivity;
import com.priratix.buyer.fragment.TabMeFragment;
import com.priratix.global.ConfigManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jobs.JobTest;

/** Account deletion from the Me tab's profile screen; the account then no longer signs in. */
public class ProfileDelJobTest extends JobTest {

    @Test
    public void deletedAccountCanNoLongerSignIn() {
        Activity home = homeAsBuyer();
        click(home, R.id.tab_settings);
        ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(TabMeFragment.class.getName())
                .getView().findViewById(R.id.iv_edit).performClick();
        Activity profile = follow(home);
        assertEquals(ProfileActivity.class, profile.getClass());
        click(profile, R.id.btn_submit);
        Activity del = follow(profile);
        assertEquals(ProfileDelActivity.class, del.getClass());
        click(del, R.id.btn_submit);
        // btn_right on the deletion dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitUntil(home::isFinishing);
        assertTrue(profile.isFinishing() && del.isFinishing());
        assertEquals("", ConfigManager.getInstance().getAccessToken());
        // Starts the app again from its login screen, with the same account and the terms box
        // ticked.
        Activity login = startApp();
        ((EditText) login.findViewById(R.id.et_phone)).setText("buyer1");
        ((EditText) login.findViewById(R.id.et_password1)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        click(login, R.id.btn_login);
        waitUntil(() -> !lastToast().isEmpty());
        // A refused sign-in shows a toast and starts no next screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }
}
