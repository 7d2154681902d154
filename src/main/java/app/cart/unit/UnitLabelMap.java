/*
 * Builds maps from package-unit labels (box, big bag, bag, unit) to the store's display names for
 * those units, plus an appDefaultSalePackageType entry. The source is either the locally stored
 * store preferences or a settings object. Both methods produce the same five keys.
 */
package app.cart.unit;

import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.dao.AppMallStoreSettings;
import com.brivofen.ptutu.global.KFTApplication;

import app.model.type.PackUnit;

import java.util.HashMap;
import java.util.Map;

public class UnitLabelMap {

    /**
     * 从本地配置获得单位标签
     */
    public Map<String, String> getUnitLabels() {
        Map<String, String> unitLabels = new HashMap<>();
        SharePreferenceUtils appStorePrefs = KFTApplication.getInstance().getAppStorePrefs();
        // A unit name that was never saved reads as an empty string.
        unitLabels.put(PackUnit.Box.getLabel(), appStorePrefs.getString("appBoxUnit", ""));
        unitLabels.put(PackUnit.BigBag.getLabel(), appStorePrefs.getString("appBigBagUnit", ""));
        unitLabels.put(PackUnit.Bag.getLabel(), appStorePrefs.getString("appBagUnit", ""));
        unitLabels.put(PackUnit.Unit.getLabel(), appStorePrefs.getString("appUnitUnit", ""));
        // The default sale package falls back to the Unit label when unset, as in
        // getUnitLabelsFromSettings.
        unitLabels.put("appDefaultSalePackageType", appStorePrefs.getString("appDefaultSalePackageType", PackUnit.Unit.getLabel()));
        return unitLabels;
    }

    /**
     * 从店铺设置获得单位标签
     */
    public Map<String, String> getUnitLabelsFromSettings(AppMallStoreSettings settings) {
        Map<String, String> unitLabels = new HashMap<>();
        unitLabels.put(PackUnit.Box.getLabel(), settings.boxUnit);
        unitLabels.put(PackUnit.BigBag.getLabel(), settings.bigBagUnit);
        unitLabels.put(PackUnit.Bag.getLabel(), settings.bagUnit);
        unitLabels.put(PackUnit.Unit.getLabel(), settings.unitUnit);
        // An empty default package type is replaced by the Unit label; the unit names are copied
        // without any fallback.
        unitLabels.put("appDefaultSalePackageType", StringUtils.isEmpty(settings.defaultSalePackageType) ? PackUnit.Unit.getLabel() : settings.defaultSalePackageType);
        return unitLabels;
    }
}
