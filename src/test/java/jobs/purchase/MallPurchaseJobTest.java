package jobs.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cordova.tuziERP.R;
import com.priratix.ui.purchase.MerchantActivity;
import com.priratix.ui.purchase.PurchaseActivity;
import com.priratix.ui.purchase.PurchaseDetailActivity;

import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.ptutu.dao.DaoHelper;
import com.brivofen.ptutu.global.KFTApplication;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the mall purchase side, a merchant logged in on a typed host, its purchase orders. */
public class MallPurchaseJobTest extends PurchaseTestBase {

    /** Switches to the mall purchase screen and opens the merchant set-up with the given login. */
    static Object[] merchantLogin(String password) {
        Activity mall = openPurchaseFromMeTab();
        // the side last chosen opens; the ERP side switches over with its title button
        if (!(mall instanceof PurchaseActivity)) {
            click(mall, R.id.tv_right);
            mall = follow(mall);
        }
        assertEquals(PurchaseActivity.class, mall.getClass());
        click(mall, R.id.btn_get_order);
        Intent request = nextIntent(mall);
        Activity merchant = open(request);
        assertEquals(MerchantActivity.class, merchant.getClass());
        ((EditText) merchant.findViewById(R.id.et_server)).setText("https://shop.vendor.example");
        ((EditText) merchant.findViewById(R.id.et_username)).setText("buyer1");
        ((EditText) merchant.findViewById(R.id.et_pwd)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        click(merchant, R.id.btn_submit);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts || merchant.isFinishing());
        return new Object[]{mall, merchant, request};
    }

    @Test
    public void merchantLoginListsPurchaseOrdersAndOpensOne() {
        Object[] a = merchantLogin("secret1");
        Activity mall = (Activity) a[0];
        returnResult((Activity) a[1], mall, (Intent) a[2]);
        clickRow(content(mall), "PO-501");
        Activity detail = follow(mall);
        assertEquals(PurchaseDetailActivity.class, detail.getClass());
        waitForText(content(detail), "Cotton shirt");
    }

    @Test
    public void refusedMerchantLoginKeepsNoMerchant() {
        Activity merchant = (Activity) merchantLogin("wrong")[1];
        assertFalse(merchant.isFinishing());
        assertEquals("", KFTApplication.getInstance().getGlobalPrefs().getString("merchantToken", ""));
        List<MerchantSettings> kept = DaoHelper.getInstance().getMerchantSettings(KFTApplication.getInstance().getLoginUserID());
        assertTrue(kept == null || kept.isEmpty());
    }
}
