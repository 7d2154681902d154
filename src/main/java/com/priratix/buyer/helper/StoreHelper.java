/*
 * Writes store configuration into SharePreferenceUtils. reflect stores each declared field of any
 * object under that field's name. storeSettingsToPrefs writes a fixed set of StoreSettings keys,
 * committing in batches. It then derives the default sale package and its unit name from the saved
 * default and the enabled package flags.
 */
package com.priratix.buyer.helper;

import com.lorvatia.bean.CurrencyInfo;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.priratix.db.greendao.StoreSettings;

import app.model.enums.PriceLevel;
import app.model.enums.PackageUnit;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StoreHelper {
    private String getString(String data){
        // Turns null or empty text into "", so unit names and the default package are stored as
        // empty strings rather than null.
        if(StringUtils.isEmpty(data)){
            return "";
        }
        return  data;
    }
    public void reflect(SharePreferenceUtils preferenceUtils,Object obj) throws Exception {
        // getDeclaredFields covers only this class's own fields, including static ones, and none
        // that are inherited.
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);// 设置成可访问
            String bolName = field.getName();
            Object value = field.get(obj);
            // Empty strings and nulls remove the key, so clearing a field also clears the value
            // stored before. CurrencyInfo is stored as JSON, and other values are passed to put as
            // they are.
            if(value instanceof  String && value.toString().equalsIgnoreCase("")){
                preferenceUtils.remove(bolName);
            }else if(value instanceof  CurrencyInfo){
                if(value!=null) {
                    preferenceUtils.put(bolName, Json2Bean.toJsonFromBean(value));
                }else {
                    preferenceUtils.remove(bolName);
                }
            }else if (value!=null){
                preferenceUtils.put(bolName,value);
            }else {
                preferenceUtils.remove(bolName);
            }
        }
        preferenceUtils.commit();
    }
    public void storeSettingsToPrefs(SharePreferenceUtils preferenceUtils,StoreSettings storeSettings) throws Exception {
        preferenceUtils.put("BaseCurrency", Json2Bean.toJsonFromBean(storeSettings.currency1))
                .put("SecondCurrency", Json2Bean.toJsonFromBean(storeSettings.currency2))
                .put("ThirdCurrency",Json2Bean.toJsonFromBean(storeSettings.currency3));

        preferenceUtils.put("BoxUnit",getString(storeSettings.BoxUnit))
                .put("BigBagUnit",getString(storeSettings.BigBagUnit))
                .put("BagUnit",getString(storeSettings.BagUnit))
                .put("UnitUnit",getString(storeSettings.UnitUnit));
        preferenceUtils.put("ShowCurrency1Ahead",storeSettings.ShowCurrency1Ahead)
                .put("ShowCurrency2Ahead",storeSettings.ShowCurrency2Ahead)
                .put("ShowCurrency3Ahead",storeSettings.ShowCurrency3Ahead);

        preferenceUtils.put("WebshopEnableBox",storeSettings.WebshopEnableBox)
                .put("WebshopEnableBigBag",storeSettings.WebshopEnableBigBag)
                .put("WebshopEnableBag",storeSettings.WebshopEnableBag)
                .put("WebshopEnableUnit",storeSettings.WebshopEnableUnit);
        preferenceUtils.put("WebshopDefaultSalePackage", getString(storeSettings.WebshopDefaultSalePackage))
                .commit();


        preferenceUtils.put("WebshopMinOrderPrice",storeSettings.WebshopMinOrderPrice)
                .put("WebshopHideProductPrice",storeSettings.WebshopHideProductPrice)
                .put("WebshopEnableOverSale",storeSettings.WebshopEnableOverSale)
                .put("WebshopStripePayEnabled",storeSettings.WebshopStripePayEnabled)
                .put("WebshopShowProductNumber",storeSettings.WebshopShowProductNumber);
                preferenceUtils.put("WebshopShowStock",storeSettings.WebshopShowStock)
                .put("WebshopOrderNeedCompanyRUT",storeSettings.WebshopOrderNeedCompanyRUT)
                .put("WebshopEnableHelixPrice",storeSettings.WebshopEnableHelixPrice)
                .put("WebshopEnableGroupPrice",storeSettings.WebshopEnableGroupPrice)
                .put("WebshopDefaultPriceGroup",StringUtils.isEmpty( storeSettings.WebshopDefaultPriceGroup)?PriceLevel.Unit.getLabel(): storeSettings.WebshopDefaultPriceGroup)
                .put("EnableSaleOrderTax",storeSettings.EnableSaleOrderTax)
                .put("DefaultTaxRate",storeSettings.DefaultTaxRate);
        preferenceUtils.put("enableColor",storeSettings.enableColor).put("enableSize",storeSettings.enableSize).commit();





        String sortBySaleType = PackageUnit.Unit.getLabel();
        // Reads back the default package committed in the earlier batch; if it is empty or not an
        // enabled package, the fallback below replaces it.
        sortBySaleType = preferenceUtils.getString("WebshopDefaultSalePackage",sortBySaleType);
        // The display name starts as the unit name and stays so for the Unit label or any label
        // not matched below.
        String sortBySaleTypeName = storeSettings.UnitUnit;

//***********DEFAULT SORT PACKAGE START***********//

        Set<String> saleUnits = new HashSet<>();
        // Only package types enabled for the web shop can become the default sort package.
        if(storeSettings.WebshopEnableBox){
            saleUnits.add(PackageUnit.Box.getLabel());
        }
        if(storeSettings.WebshopEnableBigBag){
            saleUnits.add(PackageUnit.BigBag.getLabel());
        }
        if(storeSettings.WebshopEnableBag){
            saleUnits.add(PackageUnit.Bag.getLabel());
        }
        if(storeSettings.WebshopEnableUnit){
            saleUnits.add(PackageUnit.Unit.getLabel());
        }


        // 默认包装未启用时，取第一个已启用的包装
        if (!saleUnits.contains(sortBySaleType)) {
            // HashSet iteration does not keep insertion order, so the package picked need not
            // follow the box-to-unit order above; with no package enabled, the saved default is
            // kept.
            Iterator<String> it = saleUnits.iterator();
            if(it.hasNext()){
                sortBySaleType= it.next();
            }
        }

        // Labels are compared ignoring case; for example, a saved Box default with box sales
        // enabled gets BoxUnit as its name.
        if (sortBySaleType.equalsIgnoreCase(PackageUnit.Box.getLabel())) {
            sortBySaleTypeName = storeSettings.BoxUnit;
        } else if (sortBySaleType.equalsIgnoreCase(PackageUnit.BigBag.getLabel())) {
            sortBySaleTypeName = storeSettings.BigBagUnit;
        } else if (sortBySaleType.equalsIgnoreCase(PackageUnit.Bag.getLabel())) {
            sortBySaleTypeName = storeSettings.BagUnit;
        }


//***********DEFAULT SORT PACKAGE END***********//

        preferenceUtils.put("SaleSalePackageType", sortBySaleType)
                .put("SaleSalePackageTypeName", sortBySaleTypeName).commit();

    }
}
