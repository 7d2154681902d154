/*
 * Checks two cart rules without the UI. The first is how PackHelper.distSpNumber spreads a line's
 * quantity over box, big bag, bag and unit counts. The second is how BuyerDaoHelper.getCartSummary
 * totals the saved lines of one server, user and store. Every line is built with boxes of 24 and
 * bags of 6 and passed through distSpNumber, so each saved line already carries its split when the
 * summary reads it back.
 */
package jobs.erp;

import static org.junit.Assert.assertEquals;

import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.CartSummary;
import com.priratix.buyer.helper.BuyerDaoHelper;
import com.priratix.buyer.helper.PackHelper;
import com.priratix.buyer.bean.PackingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.enums.PackageUnit;

/** Cart rules: a quantity split over the enabled pack units, and the cart totals summed over lines. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    /**
     * Builds a line for user 1 in store 1 on server EU with no colour or size. unit is the pack
     * unit the quantity is entered in, and the result is whatever distSpNumber returns for the
     * line.
     */
    private static CartDetail line(long productId, double number, double soPrice, PackingInfo packs, int unit) {
        CartDetail d = new CartDetail();
        d.serv = "EU";
        d.appUserId = 1;
        d.appMallStoreId = 1;
        d.productId = productId;
        d.color = "";
        d.size = "";
        // A box of 24 and a bag of 6 are the sizes every worked number below relies on.
        d.packingBox = 24;
        d.packingBag = 6;
        d.number = number;
        d.soPrice = soPrice;
        return new PackHelper().distSpNumber(d, unit, packs);
    }

    private static PackingInfo packs(boolean box, boolean bag) {
        PackingInfo p = new PackingInfo();
        p.enableBox = box;
        p.enableBag = bag;
        p.enableUnit = true;
        return p;
    }

    /**
     * Renders the box/bigBag/bag/unit counts so that one string compares the whole split.
     */
    private static String split(CartDetail d) {
        return d.boxNumber + "/" + d.bigBagNumber + "/" + d.bagNumber + "/" + d.unitNumber;
    }

    @Test
    public void quantitySplitsLargestEnabledPackFirst() {
        // 27 is one box of 24 plus 3 units, since no bag of 6 fits into the remaining 3.
        assertEquals("1.0/0.0/0.0/3.0", split(line(1, 27, 1, packs(true, true), PackageUnit.Unit.getIndex())));
        // 33 is 24 + 6 + 3, which gives one box, one bag and three units.
        assertEquals("1.0/0.0/1.0/3.0", split(line(1, 33, 1, packs(true, true), PackageUnit.Unit.getIndex())));
        // With boxes disabled, 27 is four bags of 6 plus 3 units.
        assertEquals("0.0/0.0/4.0/3.0", split(line(1, 27, 1, packs(false, true), PackageUnit.Unit.getIndex())));
        // Entered as Single, the whole 27 stays in units and no packs are formed.
        assertEquals("0.0/0.0/0.0/27.0", split(line(1, 27, 1, packs(true, true), PackageUnit.Single.getIndex())));
        // A negative quantity yields an all-zero split.
        assertEquals("0.0/0.0/0.0/0.0", split(line(1, -2, 1, packs(true, true), PackageUnit.Unit.getIndex())));
    }

    @Test
    public void cartSummaryAddsLinesWithQuantity() {
        BuyerDaoHelper dao = BuyerDaoHelper.getInstance();
        dao.saveOrUpdateCartDetail("EU", line(101, 30, 12.5, packs(true, true), PackageUnit.Unit.getIndex()));
        dao.saveOrUpdateCartDetail("EU", line(102, 7, 9.9, packs(true, true), PackageUnit.Unit.getIndex()));
        // The zero-quantity line is saved but must not count toward total.
        dao.saveOrUpdateCartDetail("EU", line(103, 0, 19, packs(true, true), PackageUnit.Unit.getIndex()));
        CartDetail other = line(104, 5, 3, packs(true, true), PackageUnit.Unit.getIndex());
        other.serv = "CN";
        // This line has the same user and store but server CN, so the EU summary must leave it
        // out.
        dao.saveOrUpdateCartDetail("CN", other);
        CartSummary s = dao.getCartSummary("EU", 1, 1);
        assertEquals(2, s.total);
        // 37 is 30 + 7; the CN line's 5 is excluded.
        assertEquals(37, s.sumNumber, 0);
        assertEquals(30 * 12.5 + 7 * 9.9, s.sumTotalPrice, 0.0001);
        // 30 splits into one box and one bag, and 7 into one bag and one unit, so the sums are 1
        // box, 2 bags and 1 unit.
        assertEquals("1.0/2.0/1.0", s.sumBoxNumber + "/" + s.sumBagNumber + "/" + s.sumUnitNumber);
    }
}
