/*
 * Splits an item's quantity into box, big-bag, bag and loose-unit counts, and builds display
 * strings for packing sizes and cart totals. The split goes greedily from the largest package
 * down, using the packing sizes stored on the CartDetail. The EProduct overload of distSpNumber
 * first copies those sizes from the product. PackingInfo flags decide which levels may take part,
 * and getSalePackInfo2 turns the summed counts of a CartSummary into one line of text.
 */
package com.priratix.buyer.helper;

import android.util.Log;

import com.cordova.tuziERP.R;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.buyer.bean.PackingInfo;
import com.priratix.buyer.bean.PriceOption;
import com.priratix.db.litepal.EProduct;
import com.priratix.pos.bean.SaleOption;
import com.priratix.ui.common.HtmlColorUtil;

import app.model.type.PackUnit;
import app.model.enums.PackageUnit;

import java.util.Map;

public class PackHelper {
    /**
     * 获取商品数字列表对应的规格名
     */
    private String getSpecName(Map<Integer, SaleOption> specMap, int key) {
        // Stays empty when the map is null or has no option for key, so callers append only the
        // number and its trailing space.
        String name = "";

        if (specMap != null) {
            if (specMap.containsKey(key)) {
                name = specMap.get(key).name;
            }
        }

        return name;
    }

    /**
     * 包装数处理
     */
    public CartDetail distSpNumber(CartDetail detail, EProduct eProduct, int unitIndex, PackingInfo packingInfo) {
        // The product's packing sizes overwrite those already on the detail, so the split below
        // uses them; the same detail object is mutated and returned.
        detail.packingBox = eProduct.packingBox;
        detail.packingBigBag = eProduct.packingBigBag;
        detail.packingBag = eProduct.packingBag;
        return distSpNumber(detail, unitIndex, packingInfo);
    }

    /**
     * Returns how many base units one package of the chosen level holds. A zero size, or an index
     * matching none of the three package levels, falls back to 1, so dividing by the result never
     * divides by zero; e.g. Box selected with packingBox 0 gives 1.
     */
    public double getPacking(CartDetail detail, int unitIndex) {
        double pack = 0;
        if (unitIndex == PackageUnit.Box.getIndex()) {
            pack = detail.packingBox;
        } else if (unitIndex == PackageUnit.BigBag.getIndex()) {
            pack = detail.packingBigBag;
        } else if (unitIndex == PackageUnit.Bag.getIndex()) {
            pack = detail.packingBag;
        }

        if (pack == 0) {
            pack = 1;
        }
        return pack;
    }

    /**
     * Joins with "/", in the order bag, big bag, box, the positive packing sizes whose level
     * priceOption enables. The level matching unitIndex is wrapped by HtmlColorUtil.colorText and
     * its size becomes packing. If none matches, packing stays 1, and desc is empty when no level
     * qualifies. E.g. bag 6 and box 24 enabled with the box index chosen give the plain 6, a slash
     * and the colored 24, with packing 24.
     */
    public PackingInfo getPackingInfo(EProduct mProduct, int unitIndex, PriceOption priceOption) {
        PackingInfo packingInfo = new PackingInfo();
        StringBuilder desc = new StringBuilder();
        double packing = 1;
        if (priceOption.enableBag && mProduct.packingBag > 0) {
            if (unitIndex == PackageUnit.Bag.getIndex()) {
                desc.append(HtmlColorUtil.colorText(NumericFormat.formatDouble(mProduct.packingBag)));
                packing = mProduct.packingBag;
            } else {
                desc.append(NumericFormat.formatDouble(mProduct.packingBag));
            }
        }
        if (priceOption.enableBigBag && mProduct.packingBigBag > 0) {
            if (!StringUtils.isEmpty(desc.toString())) {
                desc.append("/");
            }
            if (unitIndex == PackUnit.BigBag.getCode()) {
                desc.append(HtmlColorUtil.colorText(NumericFormat.formatDouble(mProduct.packingBigBag)));
                packing = mProduct.packingBigBag;
            } else {
                desc.append(NumericFormat.formatDouble(mProduct.packingBigBag));
            }
        }
        if (priceOption.enableBox && mProduct.packingBox > 0) {
            if (!StringUtils.isEmpty(desc.toString())) {
                desc.append("/");
            }
            if (unitIndex == PackageUnit.Box.getIndex()) {
                desc.append(HtmlColorUtil.colorText(NumericFormat.formatDouble(mProduct.packingBox)));
                packing = mProduct.packingBox;
            } else {
                desc.append(NumericFormat.formatDouble(mProduct.packingBox));
            }
        }
        packingInfo.desc = desc.toString();
        packingInfo.packing = packing;
        return packingInfo;
    }

    /**
     * 商品摘要
     */
    public String getSalePackInfo2(CartSummary cartSummary, Map<Integer, SaleOption> specMap) {
        // hasV2 can turn true only inside the non-null branch, which lets the final step read
        // cartSummary.sumNumber safely.
        boolean hasV2 = false;
        String packInfo2 = "";

        if (cartSummary != null) {
            if (cartSummary != null && cartSummary.sumBoxNumber != 0) {
                // Each nonzero total, in the order box, big bag, bag, unit, is written as its
                // number, a space and the option name from specMap, joined by "、"; zero totals are
                // left out.
                packInfo2 += NumericFormat.formatDouble(cartSummary.sumBoxNumber) + " " + getSpecName(specMap, PackageUnit.Box.getIndex());
                hasV2 = true;
            }

            if (cartSummary != null && cartSummary.sumBigBagNumber != 0) {
                if (!StringUtils.isEmpty(packInfo2)) {
                    packInfo2 += "、";
                }
                packInfo2 += NumericFormat.formatDouble(cartSummary.sumBigBagNumber) + " " + getSpecName(specMap, PackageUnit.BigBag.getIndex());
                hasV2 = true;
            }

            if (cartSummary != null && cartSummary.sumBagNumber != 0) {
                if (!StringUtils.isEmpty(packInfo2)) {
                    packInfo2 += "、";
                }
                packInfo2 += NumericFormat.formatDouble(cartSummary.sumBagNumber) + " " + getSpecName(specMap, PackageUnit.Bag.getIndex());
                hasV2 = true;
            }

            if (cartSummary != null && cartSummary.sumUnitNumber != 0) {
                if (!StringUtils.isEmpty(packInfo2)) {
                    packInfo2 += "、";
                }
                packInfo2 += NumericFormat.formatDouble(cartSummary.sumUnitNumber) + " " + getSpecName(specMap, PackageUnit.Unit.getIndex());
                hasV2 = true;
            }

            if (cartSummary.sumUnitVolume != 0) {
                if (!StringUtils.isEmpty(packInfo2)) {
                    packInfo2 += "、";
                }
                // Volume and weight get one decimal digit and fixed m³ and kg suffixes instead of
                // spec names.
                packInfo2 += NumericFormat.formatDigit(cartSummary.sumUnitVolume, 1) + "m³";
                hasV2 = true;
            }

            if (cartSummary.sumUnitWeight != 0) {
                if (!StringUtils.isEmpty(packInfo2)) {
                    packInfo2 += "、";
                }
                packInfo2 += NumericFormat.formatDigit(cartSummary.sumUnitWeight, 1) + "kg";
                hasV2 = true;
            }
        }

        // With any part present, the total count and the unit_unit string lead and the parts go in
        // parentheses; otherwise the result is empty, also for a null cartSummary.
        if (hasV2 && !StringUtils.isEmpty(packInfo2)) {
            //1支(1箱、2大袋)
            packInfo2 = NumericFormat.formatDouble(cartSummary.sumNumber) + KFTApplication.getInstance().getString(R.string.unit_unit) + "(" + packInfo2 + ")";
        } else {
            packInfo2 = "";
        }

        return packInfo2;
    }

    /**
     * 包装数处理
     */
    public CartDetail distSpNumber(CartDetail detail, int unitIndex, PackingInfo packingInfo) {

        // Each enabled level with a positive size and an index not below unitIndex takes as many
        // whole packages as fit; the remainder passes down and ends as loose units, so every size
        // is in base units. E.g. number 53, box 24, big bag 10, bag 0: boxes floor(53/24)=2,
        // remain 5; big bags 0, remain 5; bag skipped; unitNumber 5.
        double remain = detail.number;

        if (remain > 0) {
            double packBox = detail.packingBox;
            if (packingInfo.enableBox && packBox > 0 && PackageUnit.Box.getIndex() >= unitIndex) {

                detail.boxNumber = Math.floor(remain / packBox);
                remain = remain % packBox;
            } else {
                detail.boxNumber = 0;
            }

            double packBigBag = detail.packingBigBag;
            // Once an earlier level has used up the quantity, later levels are set to 0 without
            // dividing.
            if (packingInfo.enableBigBag && remain > 0 && packBigBag > 0 && PackageUnit.BigBag.getIndex() >= unitIndex) {

                detail.bigBagNumber = Math.floor(remain / packBigBag);
                remain = remain % packBigBag;
            } else {
                detail.bigBagNumber = 0;
            }

            double packBag = detail.packingBag;
            if (packingInfo.enableBag && remain > 0 && packBag > 0 && PackageUnit.Bag.getIndex() >= unitIndex) {

                detail.bagNumber = Math.floor(remain / packBag);
                remain = remain % packBag;
            } else {
                detail.bagNumber = 0;
            }

            detail.unitNumber = remain;

        } else {
            // A zero or negative quantity clears all four counts.
            detail.boxNumber = 0;
            detail.bigBagNumber = 0;
            detail.bagNumber = 0;
            detail.unitNumber = 0;
        }

        Log.e("CALC_NUMBER", "2" + "-box:" + detail.boxNumber + "-big:" + detail.bigBagNumber + "-bag:" + detail.bagNumber + "-unit:" + detail.unitNumber);

        return detail;
    }
}
