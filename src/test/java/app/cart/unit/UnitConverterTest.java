/*
 * Checks how UnitConverter splits a cart line's total number into box, big bag, bag and
 * single-unit counts, depending on which pack units the app store prefs enable and on the
 * product's pack sizes.
 */
package app.cart.unit;

import static org.junit.Assert.assertEquals;

import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.store.Product;
import com.brivofen.ptutu.global.KFTApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.type.PackUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = KFTApplication.class)
public class UnitConverterTest {

    private UnitConverter converter(boolean box, boolean bigBag, boolean bag, boolean unit) {
        // The flags are committed before the converter is built, so each call sets the full
        // combination for the converter it returns.
        KFTApplication.getInstance().getAppStorePrefs().put("appEnableBoxUnit", box).put("appEnableBigBagUnit", bigBag)
                .put("appEnableBagUnit", bag).put("appEnableUnitUnit", unit).commit();
        return new UnitConverter();
    }

    private static Product product(double box, double bigBag, double bag) {
        Product p = new Product();
        p.packingBox = box;
        p.packingBigBag = bigBag;
        p.packingBag = bag;
        return p;
    }

    private static CartDetail detail(double number) {
        CartDetail d = new CartDetail();
        d.number = number;
        return d;
    }

    private static void assertPacks(CartDetail d, double box, double bigBag, double bag, double unit) {
        assertEquals(box, d.boxNumber, 0);
        assertEquals(bigBag, d.bigBagNumber, 0);
        assertEquals(bag, d.bagNumber, 0);
        assertEquals(unit, d.unitNumber, 0);
    }

    @Test
    public void numberSplitsFromTheLargestEnabledPackDown() {
        CartDetail d = detail(25);
        // Big bags disabled, sizes 12 and 5: 25 gives 2 boxes (24), and the remaining 1 is below a
        // bag, so 0 bags and 1 unit.
        converter(true, false, true, true).splitIntoPacks(d, product(12, 6, 5), PackUnit.Unit);
        assertPacks(d, 2, 0, 0, 1);
        d = detail(34);
        // All enabled: 34 gives 2 boxes (24), the 10 left give 1 big bag of 6, and the 4 left are
        // below a bag of 5, so 4 units.
        converter(true, true, true, true).splitIntoPacks(d, product(12, 6, 5), PackUnit.Unit);
        assertPacks(d, 2, 1, 0, 4);
    }

    @Test
    public void packsSmallerThanTheSaleUnitAreSkippedAndDisabledUnitDropsRest() {
        CartDetail d = detail(17);
        // Selling by box, the bag is smaller than the sale unit and skipped: 17 gives 1 box and
        // the remaining 5 stay as units.
        converter(true, false, true, true).splitIntoPacks(d, product(12, 0, 5), PackUnit.Box);
        assertPacks(d, 1, 0, 0, 5);
        d = detail(17);
        // Units disabled and sold by unit: 17 gives 1 box and one bag of 5, leaving nothing for
        // units.
        converter(true, false, true, false).splitIntoPacks(d, product(12, 0, 5), PackUnit.Unit);
        assertPacks(d, 1, 0, 1, 0);
    }

    @Test
    public void zeroOrNegativeNumberClearsEveryPack() {
        CartDetail d = detail(-3);
        // Preset counts show that the split overwrites old packs instead of leaving them.
        d.boxNumber = 4;
        d.unitNumber = 2;
        converter(true, true, true, true).splitIntoPacks(d, product(12, 6, 5), PackUnit.Unit);
        assertPacks(d, 0, 0, 0, 0);
    }

    @Test
    public void addNumberMovesOnlyTheGivenPackAndLeavesNumber() {
        CartDetail d = detail(24);
        UnitConverter c = converter(true, true, true, true);
        c.addNumber(d, PackUnit.Box, 2);
        c.addNumber(d, PackUnit.Bag, -1);
        // A null pack unit goes to unitNumber, and the negative step on Bag leaves a count of -1;
        // the total number stays untouched.
        c.addNumber(d, null, 3);
        assertPacks(d, 2, 0, -1, 3);
        assertEquals(24, d.number, 0);
    }

    @Test
    public void packingSizeFallsBackToOneWhenUnsetOrUnit() {
        UnitConverter c = converter(true, true, true, true);
        // A box size of 0 counts as 1, and Unit gives 1 whatever the product holds.
        Product p = product(0, 6, 5);
        assertEquals(1, c.getPackingSize(p, PackUnit.Box), 0);
        assertEquals(6, c.getPackingSize(p, PackUnit.BigBag), 0);
        assertEquals(1, c.getPackingSize(p, PackUnit.Unit), 0);
    }
}
