/*
 * Checks three rules outside the screen flows: the open server's answer to the Kft-Auth-Code
 * header, the Excel sheet PoiExcelHelper writes for scanned lines, and how
 * ImportDetailListFragment prices and totals imported lines. The pricing test still opens the scan
 * screen after a buyer login and waits for its two lines to load before calling the fragment.
 */
package jobs.purchase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.cordova.tuziERP.R;
import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.buyer.data.AppMallStoreData;
import com.priratix.api.mall.buyer.req.ReqImportDetail;
import com.priratix.api.mall.buyer.req.ReqImportProduct;
import com.priratix.bean.ExportParameter;
import com.priratix.buyer.activity.purchase.PurchaseScanActivity;
import com.priratix.buyer.fragment.ImportDetailListFragment;
import com.priratix.buyer.helper.KftAuthCode;
import com.priratix.buyer.helper.PoiExcelHelper;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.buyer.api.OrderApi;
import jobs.JobTest;

/** Rules of the purchase jobs: the open-server auth code, the prices of imported lines, the exported Excel rows. */
public class PurchaseRulesTest extends JobTest {

    @SuppressWarnings("unchecked")
    private static ResData<AppMallStoreData> mallStore(String authCode) {
        OrderApi api = new OrderApi("one.service.example", "");
        if (authCode != null) {
            api.setHeaders(Collections.singletonMap("Kft-Auth-Code", authCode));
        }
        return (ResData<AppMallStoreData>) api.getBySid("xeu1").toBlocking().first();
    }

    @Test
    public void openServerAcceptsOnlyTheAuthCodeMadeWithTheAppSecret() {
        assertEquals("Lumen Textiles", mallStore(new KftAuthCode().authCode()).data.store.storeName);
        // Both without the header and with a code not made by KftAuthCode, the server answers 401.
        assertEquals(401, mallStore(null).error.code);
        assertEquals(401, mallStore("1%7C1700000000%7C0123456789abcdef0123456789abcdef").error.code);
    }

    @Test
    public void excelHasOneRowPerLineWithTheBarcodeOfTheOrderKind() throws Exception {
        // Line a has only barCode2 and line b only barCode1. Each has a quantity, a sale price and
        // a set price1.
        ReqImportDetail a = line("LS-01", "", "8400000000011", 12, 7, 12.6), b = line("CT-03", "8400000000035", "", 4, 11, 19.8);
        Map<String, String> titles = new HashMap<>();
        // Only productNumber gets a title, so the header shows that title in its column and the
        // raw key for barCode1.
        titles.put("productNumber", "货号");
        ExportParameter p = new ExportParameter();
        p.titleMap = titles;
        p.supplierName = "Lumen Textiles";
        String path = new PoiExcelHelper().exportScanOrder(true, RuntimeEnvironment.getApplication(), Arrays.asList(a, b), "t.xlsx", "SO",
                Arrays.asList("image", "productNumber", "barCode1", "title1", "color", "size", "unitNumber", "costPrice", "unitPrice", "supplier"), p).path;
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(path))) {
            // getLastRowNum is zero-based, so 2 means one header row plus one row per line.
            assertEquals(2, wb.getSheet("SO").getLastRowNum());
            assertEquals("货号", wb.getSheet("SO").getRow(0).getCell(1).getStringCellValue());
            assertEquals("barCode1", wb.getSheet("SO").getRow(0).getCell(2).getStringCellValue());
            XSSFRow r1 = wb.getSheet("SO").getRow(1), r2 = wb.getSheet("SO").getRow(2);
            // barCode1 empty: barCode2 is used
            assertEquals("8400000000011", r1.getCell(2).getStringCellValue());
            assertEquals("8400000000035", r2.getCell(2).getStringCellValue());
            // Columns follow the key list: 6 unitNumber holds the quantity, 7 costPrice the sale
            // price, 8 unitPrice price1, and 9 supplier the export's supplierName. Numbers are
            // written as text without a trailing .0.
            assertEquals("12", r1.getCell(6).getStringCellValue());
            assertEquals("7", r1.getCell(7).getStringCellValue());
            assertEquals("12.6", r1.getCell(8).getStringCellValue());
            assertEquals("Lumen Textiles", r2.getCell(9).getStringCellValue());
        }
    }

    @Test
    public void importedLinesArePricedAtSalePriceTimesFactorRounded() {
        loginAsBuyer();
        // The scan screen is started with the order URL in its result extra, so the camera is
        // never used.
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), PurchaseScanActivity.class)
                .putExtra("result", "https://one.service.example/order?sid=xeu1&soid=H401");
        AppCompatActivity a = (AppCompatActivity) open(scan);
        waitUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && ((ImportDetailListFragment) a.getSupportFragmentManager().findFragmentById(R.id.container)).getDetails().size() == 2);
        ImportDetailListFragment f = (ImportDetailListFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        // 12 at 7.00 and 4 at 11.00, factor 1.833: 12.831 -> 12.83, 20.163 -> 20.16
        assertEquals(234.6, f.calcTotalAmount(1.833, 2, true), 1e-9);
        assertEquals(12.83, f.getDetails().get(0).price1, 1e-9);
        assertEquals(20.16, f.getDetails().get(1).price1, 1e-9);
        // without the sale price the prices set stay as they are
        f.getDetails().get(1).price1 = 20;
        // With the flag false the factor 3 is ignored: 12 x 12.83 = 153.96 plus 4 x 20 = 80, which
        // gives 233.96.
        assertEquals(233.96, f.calcTotalAmount(3, 2, false), 1e-9);
    }

    /**
     * Builds an order line whose product number doubles as its title, with both barcodes, the
     * quantity, the sale price and price1 as given.
     */
    private static ReqImportDetail line(String number, String barCode1, String barCode2, double n, double soPrice, double price1) {
        ReqImportDetail d = new ReqImportDetail();
        d.product = new ReqImportProduct();
        d.product.productNumber = number;
        d.product.title1 = number;
        d.product.barCode1 = barCode1;
        d.product.barCode2 = barCode2;
        d.totalNumber = n;
        d.soPrice = soPrice;
        d.price1 = price1;
        return d;
    }
}
