/*
 * Parses sample QR texts with QRCodeHelper.handleQRCode and checks the request type and the fields
 * extracted for each kind: ERP and mall orders, web login, mall store, add-store and scan-login
 * codes, and rejected texts.
 */
package jobs.home;

import static org.junit.Assert.assertEquals;

import com.priratix.buyer.bean.QRCodeInfo;
import com.priratix.buyer.helper.QRCodeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.enums.RequestType;

@RunWith(RobolectricTestRunner.class)
public class QRCodeHelperTest {

    private static QRCodeInfo read(String code) {
        // The helper is built with null, because only parsing is exercised here.
        return new QRCodeHelper(null).handleQRCode(code);
    }

    @Test
    public void orderCodes() {
        // sid XEU12 splits into server EU and store id 12, and soid gives the order id 401.
        QRCodeInfo erp = read("https://h/so?sid=XEU12&soid=401&storeName=Lumen");
        assertEquals(RequestType.ORDER_ERP.getValue(), erp.type);
        assertEquals("EU", erp.server);
        assertEquals(12L, erp.storeId);
        assertEquals(401L, erp.orderId);
        // On the o path, sid and soid are kept as strings.
        QRCodeInfo one = read("https://h/o?sid=3&soid=H401");
        assertEquals(RequestType.ORDER_ONE.getValue(), one.type);
        assertEquals("3", one.oneStoreId);
        assertEquals("H401", one.oneOrderId);
    }

    @Test
    public void loginAndStoreCodes() {
        QRCodeInfo web = read("https://one.h/code-login/confirm/WEB42");
        assertEquals(RequestType.LOGIN_ONE.getValue(), web.type);
        assertEquals("WEB42", web.oneLoginCode);
        // The tail of the path becomes the code.
        QRCodeInfo mall = read("https://one.h/add/mall/store/SOL3");
        assertEquals(RequestType.ADD_STORE_ONE.getValue(), mall.type);
        assertEquals("SOL3", mall.code);
        // The code is read from the JSON in the data parameter.
        QRCodeInfo store = read("https://h/app?action=addStoreByCode&data={\"code\":\"NORTE2\"}");
        assertEquals(RequestType.ADD_STORE.getValue(), store.type);
        assertEquals("NORTE2", store.code);
        QRCodeInfo login = read("https://h/app?action=scanLogin&data={\"code\":\"QR77\"}");
        assertEquals(RequestType.LOGIN_PTU2.getValue(), login.type);
        assertEquals("QR77", login.code);
    }

    @Test
    public void unknownOrBrokenCodesAreNone() {
        assertEquals(RequestType.NONE.getValue(), read("hello").type);
        // sid X has no numeric store part, so the order code is rejected.
        assertEquals(RequestType.NONE.getValue(), read("https://h/so?sid=X&soid=1&storeName=a").type);
    }
}
