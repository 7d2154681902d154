/*
 * Covers the Me tab's actions from the buyer's home screen: order count, language, sound, logout,
 * seller app, version check, password, nickname, avatar and cache clearing. meTab opens home,
 * switches to the tab and stores home in a field. Tests read that field later for started intents
 * and finishing state, so meTab must run before it is used. tap clicks a view inside the tab and
 * idles the main looper, so dialogs and posted work are in place before the next step.
 */
package jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivofen.api.bean.LangBean;
import com.brivofen.api.bean.store.Product;
import com.cordova.tuziERP.R;
import com.lorvatia.core.global.Constants;
import com.priratix.buyer.activity.LoginActivity;
import com.priratix.buyer.activity.user.PasswordActivity;
import com.priratix.buyer.activity.user.ProfileActivity;
import com.priratix.buyer.fragment.TabMeFragment;
import com.priratix.buyer.helper.SoundHelper;
import com.priratix.global.ConfigManager;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.priratix.global.SPManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import app.cart.unit.StoreDatabase;
import jobs.JobTest;
import standin.StandIn;

/** The Me tab's jobs, from the home screen as the program opens it. */
public class MeJobTest extends JobTest {

    /**
     * Null until meTab sets it; each call replaces it with a new home screen.
     */
    private Activity home;

    private Fragment meTab() {
        home = homeAsBuyer();
        click(home, R.id.tab_settings);
        // The tab fragment is found by a tag equal to its class name.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(TabMeFragment.class.getName());
    }

    private void tap(Fragment me, int id) {
        me.getView().findViewById(id).performClick();
        // Idling here lets click handlers that post work, or show dialogs, finish before
        // assertions read the result.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsOrderCount() {
        TextView count = meTab().getView().findViewById(R.id.tv_orderCount);
        // The count view shows the number, then a line break and its label, so "2\n" means two
        // orders.
        waitUntil(() -> count.getText().toString().startsWith("2\n"));
    }

    @Test
    public void languageChoiceIsSavedAndLoginReopens() {
        tap(meTab(), R.id.ll_languages);
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        // Row 2 must exist before it is clicked.
        waitUntil(() -> rv.getChildCount() > 2);
        // The dialog's row 2 is expected to match entry 2 of Constants.Languages.
        LangBean pick = Constants.Languages.get(2);
        rv.getChildAt(2).performClick();
        assertEquals(pick.Locale, Constants.getLocaleStr(home));
        // ConfigManager keeps the same locale with dashes in place of underscores, so "en_US"
        // would become "en-US".
        assertEquals(pick.Locale.replace("_", "-"), ConfigManager.getInstance().getLocal());
        // Changing the language starts the login screen again and finishes home.
        assertEquals(LoginActivity.class.getName(), nextIntent(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void soundSwitchIsSavedForSoundHelper() {
        Fragment me = meTab();
        // Sound starts enabled, and each tap on the switch flips the saved flag that SoundHelper
        // reads.
        assertTrue(SoundHelper.enableSound());
        tap(me, R.id.sc_sound);
        assertFalse(SoundHelper.enableSound());
        tap(me, R.id.sc_sound);
        assertTrue(SoundHelper.enableSound());
    }

    @Test
    public void logoutDropsTokenAndOpensLogin() {
        tap(meTab(), R.id.ll_logout);
        // Logout happens only after the confirm dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent next = nextIntent(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told about the logout through the logout extra, and the saved access
        // token is empty.
        assertTrue(next.getBooleanExtra("logout", false));
        assertEquals("", ConfigManager.getInstance().getAccessToken());
        assertTrue(home.isFinishing());
    }

    @Test
    public void sellerAppOpensDownloadUnlessInstalled() {
        Fragment me = meTab();
        tap(me, R.id.ll_seller);
        // With no seller app installed, the tap opens its download link with ACTION_VIEW.
        Intent next = nextIntent(home);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://apps.example/download/pda_v2.apk", next.getDataString());
        // Registers an activity with a MAIN and LAUNCHER filter for the seller package, so the
        // package manager finds the app as installed.
        ComponentName pda = new ComponentName("com.priratix.pda", "com.priratix.pda.MainActivity");
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        pm.addActivityIfNotPresent(pda);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(pda, launcher);
        tap(me, R.id.ll_seller);
        // Now the same tap launches the installed app's package.
        assertEquals("com.priratix.pda", nextIntent(home).getComponent().getPackageName());
    }

    @Test
    public void versionCheckSaysNewestThenOffersNewer() {
        Fragment me = meTab();
        tap(me, R.id.rl_check_version);
        // The first check reports that this is already the newest version.
        waitUntil(() -> lastToast().contains(home.getString(R.string.latest_version)));
        // StandIn.release changes what the version check receives. The finally sets it back to (1,
        // 1) for later tests.
        StandIn.release(2, 1);
        try {
            tap(me, R.id.rl_check_version);
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("v1.1.0"));
            Dialog update = ShadowDialog.getLatestDialog();
            // The first newer version, v1.1.0, comes in a dialog that can be cancelled, and its
            // update button opens the download.
            assertTrue(shadowOf(update).isCancelable());
            clickText(update.getWindow().getDecorView(), home.getString(R.string.update_immediately));
            assertEquals("https://euadmin.service.example/app.apk", nextIntent(home).getDataString());
            // With v1.2.0 the dialog can no longer be cancelled.
            StandIn.release(3, 3);
            tap(me, R.id.rl_check_version);
            waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("v1.2.0"));
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        } finally {
            StandIn.release(1, 1);
        }
    }

    @Test
    public void passwordChangeRefusedForWrongOldPassword() {
        tap(meTab(), R.id.rl_pwd);
        Activity pwd = follow(home);
        assertEquals(PasswordActivity.class, pwd.getClass());
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("wrong1");
        ((EditText) pwd.findViewById(R.id.et_pwd2)).setText("secret1");
        ((EditText) pwd.findViewById(R.id.et_pwd3)).setText("secret1");
        click(pwd, R.id.btn_submit);
        waitUntil(() -> lastToast().contains("Wrong password"));
        assertFalse(pwd.isFinishing());
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("secret1");
        click(pwd, R.id.btn_submit);
        waitUntil(pwd::isFinishing);
    }

    @Test
    public void nicknameChangeIsSavedAndShownOnReturn() {
        Fragment me = meTab();
        tap(me, R.id.iv_edit);
        Activity profile = follow(home);
        assertEquals(ProfileActivity.class, profile.getClass());
        click(profile, R.id.rl_nickname);
        // The nickname row opens an input dialog; confirming it saves the new name.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("Ana B.");
        input.findViewById(R.id.btn_confirm).performClick();
        TextView name = profile.findViewById(R.id.tv_nickname);
        // contentEquals compares against the CharSequence from getText without turning it into a
        // String.
        waitUntil(() -> "Ana B.".contentEquals(name.getText()));
        // Calls the tab's onResume directly, as when coming back, so it refreshes the nickname it
        // shows.
        me.onResume();
        assertEquals("Ana B.", ((TextView) me.getView().findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void avatarIsUploadedAndTheNameKept() throws Exception {
        tap(meTab(), R.id.iv_edit);
        Activity profile = follow(home);
        // A nickname is stored before the upload, so the test can check the upload keeps it.
        String name = SPManager.getInstance().getAppGlobal().getString("Nickname", "");
        assertFalse(name.isEmpty());
        click(profile, R.id.iv_avatar);
        Intent pick = nextIntent(profile);
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // A three-byte temp file stands as the photo picked from the gallery.
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Answers the image picker with its own result code and list extra, as if one image was
        // chosen.
        shadowOf(profile).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // The saved avatar becomes the uploaded image's address, and the nickname stays the same.
        waitUntil(() -> SPManager.getInstance().getAppGlobal().getString("UserAvatar", "").startsWith("https://sso.service.example/sso/api/resource/img"));
        assertEquals(name, SPManager.getInstance().getAppGlobal().getString("Nickname", ""));
    }

    /** Confirmed, the clear empties Glide's disk cache and the stored products, shows "removed" and 0M. */
    @Test
    public void clearCacheEmptiesImagesAndTables() throws Exception {
        // Tears down Glide so no instance left from another test holds on to the cache directory.
        com.bumptech.glide.Glide.tearDown();
        // A one-byte file in the glide folder of the external cache gives the cache a size above
        // zero.
        File image = new File(org.robolectric.RuntimeEnvironment.getApplication().getExternalCacheDir(), "glide/img.0");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[]{1});
        Fragment me = meTab();
        org.junit.Assert.assertNotEquals(android.text.format.Formatter.formatFileSize(home, 0), ((TextView) me.getView().findViewById(R.id.tv_cacheSize)).getText().toString());
        Product p = new Product();
        p.pid = 7;
        // A stored product, pid 7 in store 1, must be gone after the clear as well.
        StoreDatabase.getInstance().saveProduct(p, 1);
        assertNotNull(StoreDatabase.getInstance().findProduct(7, 1));
        tap(me, R.id.rl_clear_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitUntil(() -> home.getString(R.string.removed).equals(lastToast()));
        // The size label reads "0M" after the clear, not the formatter's zero.
        assertEquals("0M", ((TextView) me.getView().findViewById(R.id.tv_cacheSize)).getText().toString());
        assertFalse(image.exists());
        assertNull(StoreDatabase.getInstance().findProduct(7, 1));
    }
}
