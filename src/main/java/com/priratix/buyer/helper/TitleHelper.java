/*
 * Chooses which of three language variants of a title, name or description to show, based on the
 * current locale string. Variant 2 is used for any locale other than "en" and "zh_CN" when it is
 * non-empty, and variant 3 for "en" when it is non-empty. Variant 1 is used in every other case,
 * including zh_CN and an empty preferred variant. Each overload applies this rule to a different
 * bean type.
 */
package com.priratix.buyer.helper;

import android.content.Context;

import com.lorvatia.core.global.Constants;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.api.mall.buyer.bean.WebShopOrderDetail;
import com.priratix.api.mall.buyer.req.ReqImportProduct;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.db.litepal.ECategory;
import com.priratix.db.litepal.EProduct;

public class TitleHelper {
    /**
     * Supplies the locale string for every method except getDescWithSys.
     */
    private Context context;

    public TitleHelper(Context context) {
        this.context = context;
    }

    public String getTitleWithSys(SimpleProduct product) {
        // Locales are compared ignoring case but as whole strings, so "en_US" is not treated as
        // "en" and gets title2 when that is set.
        String locale = Constants.getLocaleStr(context);
        if (!com.brivofen.core.util.StringUtils.isEmpty(product.title2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            return product.title2;
        } else if (!com.brivofen.core.util.StringUtils.isEmpty(product.title3) && locale.equalsIgnoreCase("en")) {
            return product.title3;
        } else {
            return product.title1;
        }
    }


    public String getTitleWithSys(WebShopOrderDetail webShopOrderDetail) {
        String locale = Constants.getLocaleStr(context);
        // Example: locale "fr" with an empty title2 falls to title1, never to title3, since title3
        // is used only for "en".
        if (!com.brivofen.core.util.StringUtils.isEmpty(webShopOrderDetail.title2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            return webShopOrderDetail.title2;
        } else if (!com.brivofen.core.util.StringUtils.isEmpty(webShopOrderDetail.title3) && locale.equalsIgnoreCase("en")) {
            return webShopOrderDetail.title3;
        } else {
            return webShopOrderDetail.title1;
        }
    }


    public String getTitleWithSys(ReqImportProduct importProduct) {
        String locale = Constants.getLocaleStr(context);
        if (!com.brivofen.core.util.StringUtils.isEmpty(importProduct.title2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            return importProduct.title2;
        } else if (!com.brivofen.core.util.StringUtils.isEmpty(importProduct.title3) && locale.equalsIgnoreCase("en")) {
            return importProduct.title3;
        } else {
            return importProduct.title1;
        }
    }

    public String getDescWithSys(EProduct product) {
        // The description takes the application's locale through toString, not the context-based
        // locale string the title methods use.
        String locale = KFTApplication.getInstance().getLocale().toString();
        if (!StringUtils.isEmpty(product.description2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            return product.description2;
        } else if (!StringUtils.isEmpty(product.description3) && locale.equalsIgnoreCase("en")) {
            return product.description3;
        } else {
            return product.description1;
        }
    }
    public String getTitleWithSys(EProduct product) {
        String locale = Constants.getLocaleStr(context);
        if (!com.brivofen.core.util.StringUtils.isEmpty(product.title2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            return product.title2;
        } else if (!com.brivofen.core.util.StringUtils.isEmpty(product.title3) && locale.equalsIgnoreCase("en")) {
            return product.title3;
        } else {
            return product.title1;
        }
    }
    public String getTitleWithSys(CartDetail cartDetail) {
        // Cart details follow the same choice as products, reading only title1 to title3 of the
        // line.
        String locale = Constants.getLocaleStr(context);
        if (!com.brivofen.core.util.StringUtils.isEmpty(cartDetail.title2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            return cartDetail.title2;
        } else if (!com.brivofen.core.util.StringUtils.isEmpty(cartDetail.title3) && locale.equalsIgnoreCase("en")) {
            return cartDetail.title3;
        } else {
            return cartDetail.title1;
        }
    }


    public String getTitleWithSys(ECategory category) {
        String locale = Constants.getLocaleStr(context);
        // Categories use name2 and name3 with name as the last fallback, so a category with only
        // name filled always shows name.
        if (!com.brivofen.core.util.StringUtils.isEmpty(category.name2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            return category.name2;
        } else if (!com.brivofen.core.util.StringUtils.isEmpty(category.name3) && locale.equalsIgnoreCase("en")) {
            return category.name3;
        } else {
            return category.name;
        }
    }


}
