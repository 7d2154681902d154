/*
 * Splits a cart line's total quantity across box, big-bag, bag and single-unit counts. It also
 * reads, adds to, weighs and describes those counts. The four enable flags are read from the app's
 * store preferences once, in the constructor, and decide which levels splitIntoPacks and
 * buildSpecInfo use. splitIntoPacks fills the per-level fields of a CartDetail from its number.
 * getTotalVolume and getTotalWeight then read those fields, so their results reflect the last
 * split or add.
 */
package app.cart.unit;

import app.model.type.PackUnit;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.store.Product;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.bean.SpecInfo;
import com.priratix.ui.common.HtmlColorUtil;

/**
 * 统一大/中/小/单位数量与整数部分数量的转换：
 * - 支持启用/禁用某个层级单位
 * - 根据启用的层级将数量拆分到各单位
 */
public class UnitConverter {

    /**
     * The flags are fixed at construction; a preference changed later only takes effect in a new
     * UnitConverter.
     */
    boolean boxEnabled;
    boolean bigBagEnabled;
    boolean bagEnabled;
    boolean unitEnabled;

    public UnitConverter() {
        SharePreferenceUtils sp = KFTApplication.getInstance().getAppStorePrefs();
        this.boxEnabled = sp.getBoolean("appEnableBoxUnit", false);
        this.bigBagEnabled = sp.getBoolean("appEnableBigBagUnit", false);
        this.bagEnabled = sp.getBoolean("appEnableBagUnit", false);
        this.unitEnabled = sp.getBoolean("appEnableUnitUnit", false);
    }

    /**
     * Anything other than Box, BigBag or Bag, null included, lands in unitNumber. The returned
     * number is only read, not updated, so it does not include the amount just added.
     */
    public double addNumber(CartDetail entity, PackUnit unitType, double number) {
        if (unitType == PackUnit.Box) {
            entity.boxNumber += number;
        } else if (unitType == PackUnit.BigBag) {
            entity.bigBagNumber += number;
        } else if (unitType == PackUnit.Bag) {
            entity.bagNumber += number;
        } else {
            entity.unitNumber += number ;
        }
        return entity.number;
    }

    /**
     * Greedy split from box downward. Each level takes floor(remaining / its size) and passes the
     * remainder on, but only if that level is enabled, its size is positive and its code is at
     * least baseUnit's. Example: number 130, box 50, bag 10, box and bag on, big bag off gives box
     * 2 (remainder 30), big bag 0, bag 3 (remainder 0) and unit 0.
     */
    public CartDetail splitIntoPacks(CartDetail entity, Product product, PackUnit baseUnit) {
        double remaining = entity.number;
        // Written as !(remaining > 0) so that NaN, zero and negatives all clear every level.
        if (!(remaining > 0)) {
            entity.boxNumber = 0;
            entity.bigBagNumber = 0;
            entity.bagNumber = 0;
            entity.unitNumber = 0;
            return entity;
        }

        int unitCode = baseUnit.getCode();

        // 先拆箱，再拆大袋，再拆袋，剩余计入单品
        if (boxEnabled && product.packingBox > 0 && PackUnit.Box.getCode() >= unitCode) {
            entity.boxNumber = Math.floor(remaining / product.packingBox);
            // Java's double % keeps fractions: 12.5 over a size of 5 leaves 2.5.
            remaining = remaining % product.packingBox;
        } else {
            entity.boxNumber = 0;
        }

        if (bigBagEnabled && remaining > 0 && product.packingBigBag > 0 && PackUnit.BigBag.getCode() >= unitCode) {
            entity.bigBagNumber = Math.floor(remaining / product.packingBigBag);
            remaining = remaining % product.packingBigBag;
        } else {
            entity.bigBagNumber = 0;
        }

        if (bagEnabled && remaining > 0 && product.packingBag > 0 && PackUnit.Bag.getCode() >= unitCode) {
            entity.bagNumber = Math.floor(remaining / product.packingBag);
            remaining = remaining % product.packingBag;
        } else {
            entity.bagNumber = 0;
        }

        // If single units are disabled, any remainder is kept in no field. For example, number 35
        // with only boxes of 10 enabled gives 3 boxes and drops 5.
        if (unitEnabled && remaining > 0) {
            entity.unitNumber = remaining;
        } else {
            entity.unitNumber = 0;
        }

        return entity;
    }


    public double getNumberByUnit(CartDetail entity, PackUnit unitType) {
        if (unitType == PackUnit.Box) {
            return entity.boxNumber;
        } else if (unitType == PackUnit.BigBag) {
            return entity.bigBagNumber;
        } else if (unitType == PackUnit.Bag) {
            return entity.bagNumber;
        } else {
            return entity.unitNumber;
        }
    }


    /**
     * Joins the enabled pack sizes from bag up to box with slashes. The size matching baseUnit is
     * coloured and becomes saleSpecNumber, which stays 1 for a single-unit base or a disabled or
     * zero level. Example: bag 10, box 50, both on, base Box gives formatted 10, a slash, then
     * coloured 50, with saleSpecNumber 50.
     */
    public SpecInfo buildSpecInfo(Product product, PackUnit baseUnit) {
        SpecInfo spec = new SpecInfo();
        double saleSpecNumber = 1 ;
        String specDesc = "";
        if (bagEnabled && product.packingBag > 0) {

            if (baseUnit == PackUnit.Bag) {
                specDesc += HtmlColorUtil.colorText(NumericFormat.formatDouble(product.packingBag));
                saleSpecNumber = product.packingBag;
            } else {
                specDesc += NumericFormat.formatDouble(product.packingBag);
            }
        }
        if (bigBagEnabled && product.packingBigBag > 0) {
            // The emptiness check puts a slash only between parts, so no leading slash appears
            // when bags are skipped.
            if (!StringUtils.isEmpty(specDesc)) {
                specDesc += "/";
            }
            if (baseUnit == PackUnit.BigBag) {
                specDesc += HtmlColorUtil.colorText(NumericFormat.formatDouble(product.packingBigBag));
                saleSpecNumber = product.packingBigBag;
            } else {
                specDesc += NumericFormat.formatDouble(product.packingBigBag);
            }
        }
        if (boxEnabled && product.packingBox > 0) {
            if (!StringUtils.isEmpty(specDesc)) {
                specDesc += "/";
            }
            if (baseUnit == PackUnit.Box) {
                specDesc += HtmlColorUtil.colorText(NumericFormat.formatDouble(product.packingBox));
                saleSpecNumber = product.packingBox;
            } else {
                specDesc += NumericFormat.formatDouble(product.packingBox);
            }
        }
        spec.specDesc = specDesc;
        spec.saleSpecNumber = saleSpecNumber;

        return spec;
    }

    /**
     * The single-unit base and any other unit give 1. A zero size also falls back to 1, so the
     * result is never zero as a divisor.
     */
    public double getPackingSize(Product product, PackUnit baseUnit) {
        double packingSize = 1;
        if (baseUnit == PackUnit.Box) {
            packingSize = product.packingBox;
        } else if (baseUnit == PackUnit.BigBag) {
            packingSize = product.packingBigBag;
        } else if (baseUnit == PackUnit.Bag) {
            packingSize = product.packingBag;
        } else {
            packingSize = 1;
        }
        if (packingSize == 0) {
            packingSize = 1;
        }
        return packingSize;
    }


    /**
     * Unlike the flags, names are read from preferences on every call; an unset name comes back as
     * an empty string.
     */
    public String getUnitName(PackUnit unitType) {
        SharePreferenceUtils sp = KFTApplication.getInstance().getAppStorePrefs();
        String unitName = "";
        if (unitType == PackUnit.Box) {
            unitName =  sp.getString("appBoxUnit", "");
        } else if (unitType == PackUnit.BigBag) {
            unitName = sp.getString("appBigBagUnit", "");
        } else if (unitType == PackUnit.Bag) {
            unitName = sp.getString("appBagUnit", "");
        } else {
            unitName = sp.getString("appUnitUnit", "");
        }
        return unitName;
    }


    /**
     * Sums count times per-level volume over the four levels, so it depends on the counts last set
     * by splitIntoPacks or addNumber.
     */
    public double getTotalVolume(CartDetail entity) {
        return entity.boxNumber * entity.boxVolume
                + entity.bigBagNumber * entity.bigBagVolume
                + entity.bagNumber * entity.bagVolume
                + entity.unitNumber * entity.unitVolume;
    }

    public double getTotalWeight(CartDetail entity) {
        return entity.boxNumber * entity.boxWeight
                + entity.bigBagNumber * entity.bigBagWeight
                + entity.bagNumber * entity.bagWeight
                + entity.unitNumber * entity.unitWeight;
    }
}
