/*
 * Checks the two ways the login screen changes where later calls go. Picking a region in the
 * tv_earth dialog stores its host in the Host preference and in ConfigManager. Four logo taps open
 * EnvActivity, whose SSO address is saved without its scheme in the erp_env preferences and then
 * used by SessionApi. StandIn.HOSTS is emptied before a call and read after it, to see which hosts
 * that call reached. Each test removes what it stored, since the preferences and the SessionApi
 * instance outlive a test.
 */
package jobs.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivofen.core.util.SharePreferenceUtils;
import com.cordova.tuziERP.R;
import com.priratix.api.sso.SessionApi;
import com.priratix.buyer.activity.EnvActivity;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.erp.dialog.ServiceSelectDialog;
import jobs.JobTest;
import standin.StandIn;

/** Jobs 5 and 6: the server choice on the login screen, and the environment switch behind the logo. */
public class ServerEnvJobTest extends JobTest {

    /**
     * Only clears the login flags; the test ticks cb_read itself before its login tap.
     */
    private static Activity loginScreen() {
        SPManager.getInstance().getAppGlobal().put("IsLogin", false).put("AccessToken", "").commit();
        return startApp();
    }

    @Test
    public void pickingAServerSavesItsHostForTheNextCalls() {
        Activity login = loginScreen();
        click(login, R.id.tv_earth);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ServiceSelectDialog);
        // The dialog lists two regions. Its list is laid out by hand so the rows exist, and the
        // second row reads Asia.
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        assertEquals("Asia", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        rv.getChildAt(1).performClick();
        // Choosing Asia writes Host, updates ConfigManager and the tv_earth label, and closes the
        // dialog.
        assertEquals("cn.service.example", SPManager.getInstance().getAppGlobal().getString("Host", ""));
        assertEquals("Asia", ((TextView) login.findViewById(R.id.tv_earth)).getText().toString());
        assertEquals("cn.service.example", ConfigManager.getInstance().getHost());
        assertTrue(!d.isShowing());
        ((EditText) login.findViewById(R.id.et_phone)).setText("buyer1");
        ((EditText) login.findViewById(R.id.et_password1)).setText("secret1");
        ((android.widget.CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        // Emptying HOSTS just before the tap leaves only the hosts reached by this login. If the
        // assert fails, its message prints the list.
        StandIn.HOSTS.clear();
        click(login, R.id.btn_login);
        nextIntent(login);
        assertTrue(StandIn.HOSTS.toString(), StandIn.HOSTS.contains("cn.service.example"));
        // Removes the four keys the choice wrote, so later tests do not start on Asia.
        SPManager.getInstance().getAppGlobal().remove("Host").remove("HostName").remove("SiteType").remove("SiteTypeByHand").commit();
    }

    @Test
    public void fourLogoTapsOpenTheEnvironmentWhoseSsoHostTheNextCallsUse() {
        Activity login = loginScreen();
        // Three taps start nothing; the fourth starts EnvActivity for a result.
        for (int i = 0; i < 3; i++) click(login, R.id.iv_logo);
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        click(login, R.id.iv_logo);
        Intent toEnv = nextForResult(login).intent;
        assertEquals(EnvActivity.class.getName(), toEnv.getComponent().getClassName());
        Activity env = open(toEnv);
        ((EditText) env.findViewById(R.id.et_sso)).setText("https://sso.test.example");
        StandIn.HOSTS.clear();
        click(env, R.id.btn);
        waitUntil(env::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(env).getResultCode());
        // The saved SSO value drops the https scheme, and the only host reached while saving is
        // that one.
        assertEquals("sso.test.example", new SharePreferenceUtils(env, "erp_env").getString("erp_env_sso", ""));
        assertEquals("[sso.test.example]", StandIn.HOSTS.toString());
        StandIn.HOSTS.clear();
        // A later blocking fetchSessions also reaches the new host, so SessionApi follows the
        // saved address.
        SessionApi.getInstance().fetchSessions().toBlocking().first();
        assertEquals("[sso.test.example]", StandIn.HOSTS.toString());
        // Clears erp_env and drops the SessionApi instance so later tests no longer see the test
        // address.
        new SharePreferenceUtils(env, "erp_env").clear().commit();
        SessionApi.getInstance().clearInstance();
    }
}
