/*
 * Picks which of up to three stored text variants of a category, product, cart line or order line
 * to show, based on the application's current locale string. Each method applies the same rule.
 * The second variant wins when it is non-empty and the locale is neither exactly "en" nor "zh_CN".
 * The third wins when the locale is exactly "en" and it is non-empty. Otherwise the first variant
 * is returned. A region-qualified value such as "en_US" does not equal "en", so it is treated like
 * any other locale and can select the second variant.
 */
package com.priratix.ui.common;

import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.UserOrderDetail;
import com.brivofen.api.bean.store.Category;
import com.brivofen.api.bean.store.Product;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;

public class LocalizedNames {
    /**
     * The argument is dereferenced without a check, so it must be non-null. With locale "fr",
     * name2 "B" and name3 "C", the outer test fails and "B" is returned. With locale "en" the
     * outer test passes and, since name3 is non-empty, "C" is returned.
     */
    public String getCategoryName(Category category) {
        String result = "";
        String locale = KFTApplication.getInstance().getLocale().toString();
        if (StringUtils.isEmpty(category.name2) || locale.equalsIgnoreCase("en") || locale.equalsIgnoreCase("zh_CN")) {
            if (StringUtils.isEmpty(category.name3) || !locale.equalsIgnoreCase("en")) {
                result = category.name;
            } else {
                result = category.name3;
            }
        } else {
            result = category.name2;
        }
        return result;
    }

    /**
     * Same rule, with description1 as the fallback. With locale "zh_CN" the outer and inner tests
     * both pass, so description1 is returned whatever the other two fields hold.
     */
    public String getProductDescription(Product product) {
        String description = "";
        String locale = KFTApplication.getInstance().getLocale().toString();
        if (StringUtils.isEmpty(product.description2) || locale.equalsIgnoreCase("en") || locale.equalsIgnoreCase("zh_CN")) {
            if (StringUtils.isEmpty(product.description3) || !locale.equalsIgnoreCase("en")) {
                description = product.description1;
            } else {
                description = product.description3;
            }
        } else {
            description = product.description2;
        }
        return description;
    }

    /**
     * Same rule over title1 to title3. Whichever field is chosen is returned as it is, so an empty
     * or null title comes back unchanged.
     */
    public String getCartDetailTitle(CartDetail cartDetail) {
        String result = "";
        String locale = KFTApplication.getInstance().getLocale().toString();
        if (StringUtils.isEmpty(cartDetail.title2) || locale.equalsIgnoreCase("en") || locale.equalsIgnoreCase("zh_CN")) {
            if (StringUtils.isEmpty(cartDetail.title3) || !locale.equalsIgnoreCase("en")) {
                result = cartDetail.title1;
            } else {
                result = cartDetail.title3;
            }
        } else {
            result = cartDetail.title2;
        }
        return result;
    }

    public String getOrderProductTitle(UserOrderDetail.ProductInfo product) {
        String title = "";
        String locale = KFTApplication.getInstance().getLocale().toString();
        if (StringUtils.isEmpty(product.title2) || locale.equalsIgnoreCase("en") || locale.equalsIgnoreCase("zh_CN")) {
            if (StringUtils.isEmpty(product.title3) || !locale.equalsIgnoreCase("en")) {
                title = product.title1;
            } else {
                title = product.title3;
            }
        } else {
            title = product.title2;
        }
        return title;
    }

    public String getProductTitle(Product product) {
        String title = "";
        String locale = KFTApplication.getInstance().getLocale().toString();
        if (StringUtils.isEmpty(product.title2) || locale.equalsIgnoreCase("en") || locale.equalsIgnoreCase("zh_CN")) {
            if (StringUtils.isEmpty(product.title3) || !locale.equalsIgnoreCase("en")) {
                title = product.title1;
            } else {
                title = product.title3;
            }
        } else {
            title = product.title2;
        }
        return title;
    }
}
