/*
 * Works out a product's selling price from its package-tier prices (price1 unit, price2 bag,
 * price3 big bag, price4 box), an active promotion, a fixed soPrice used for the second and third
 * currencies, and exchange rates. getMinPrice and getPriceInfo share one precedence: a buyer's own
 * price first, then a promotion, which getPromoPrice only grants in the base currency, then
 * soPrice for the other currencies, and finally tier pricing. tranToProduct maps a CartDetail onto
 * an EProduct so cart lines go through the same rules. transferPrice divides by the base rate
 * after a price has been multiplied by a sale rate.
 */
package com.priratix.buyer.helper;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.api.bean.order.CartDetail;
import com.priratix.bean.PriceInfo;
import com.priratix.buyer.bean.PriceOption;
import com.priratix.db.litepal.EProduct;

import app.model.enums.CurrencyType;

public class PriceHelper {

    /**
     * 计算多挡位价格
     */
    public double getHelixPrice(EProduct product, PriceOption option) {
        // Tiers are tried from the largest package down. A tier applies only when it is enabled in
        // the option, its price is above zero, its packing size is above zero and the quantity
        // reaches that size. For example packingBox 12, price4 1.5 and totalNumber 24 give 1.5,
        // while totalNumber 10 falls through to the big-bag test.
        double helixPrice = 0;
        double totalNumber = option.totalNumber;
        double price = product.price1;
        if (option.enableBox && product.price4 > 0 && product.packingBox > 0 && totalNumber >= product.packingBox) {
            price = product.price4;

        } else if (option.enableBigBag && product.price3 > 0 && product.packingBigBag > 0 && totalNumber >= product.packingBigBag) {
            price = product.price3;

        } else if (option.enableBag && product.price2 > 0 && product.packingBag > 0 && totalNumber >= product.packingBag) {
            price = product.price2;

        } else if (option.enableUnit) {
            price = product.price1;
        }

        // A chosen tier price is always positive, so only price1 can be zero or below here, and
        // the fallback then returns price1 as it is.
        if (price > 0) {
            helixPrice = price;
        }

        if (helixPrice <= 0) {
            helixPrice = product.price1;
        }
        return helixPrice;
    }

    /**
     * 获取商品最高价格
     * @param currencyType 货币类型
     * @param currencyRate 汇率
     */
    public double getMaxPrice(EProduct product, String currencyType, PriceOption option, double currencyRate) {
        double price;
        // The currency is matched by prefix, unlike the exact matches in getPriceInfo, and soPrice
        // is returned without rate conversion; currencyType must not be null.
        if (currencyType.startsWith(CurrencyType.SecondCurrency.getLabel()) && product.soPrice > 0) {
            price = product.soPrice;
            return price;
        } else if (currencyType.startsWith(CurrencyType.ThirdCurrency.getLabel()) && product.soPrice > 0) {
            price = product.soPrice;
            return price;
        }
        price = product.price1;
        // With unit sales disabled, the first enabled tier is taken from the smallest package up,
        // with no quantity check; otherwise price1 is kept.
        if (!option.enableUnit) {
            if (option.enableBag && product.packingBag > 0 && product.price2 > 0) {
                price = product.price2;
            } else if (option.enableBigBag && product.packingBigBag > 0 && product.price3 > 0) {
                price = product.price3;
            } else if (option.enableBox && product.packingBox > 0 && product.price4 > 0) {
                price = product.price4;
            }
        }
        // Example: price 10, currencyRate 2 and baseRate 4 give 10 × 2 / 4 = 5; a currencyRate of
        // 0 leaves the price unconverted.
        if (currencyRate != 0) {
            return transferPrice(price * currencyRate, option.baseRate);
        }
        return price;
    }

    /**
     * 获取商品最低价格
     */
    public PriceInfo getMinPrice(EProduct product, PriceOption option) {
        String currencyType = option.currencyType;

        // A buyer price fills soPrice, basePrice and buyerPrice alike and skips promotions,
        // currency prices and rate conversion.
        if (product.buyerPrice > 0) {// 优先使用顾客过去的报价
            PriceInfo priceInfo = new PriceInfo();
            priceInfo.soPrice = product.buyerPrice;
            priceInfo.basePrice = product.buyerPrice;
            priceInfo.buyerPrice = product.buyerPrice;
            return priceInfo;
        }

        PriceInfo priceInfo = getPromoPrice(product, option);
        // On a promotion, soPrice is the formatted promo price, basePrice becomes price1 and
        // fixedHelixPrice is set.
        if (priceInfo.hasPromo) {
            priceInfo.basePrice = product.price1;
            priceInfo.fixedHelixPrice = true;
            return priceInfo;
        }

        if (currencyType.startsWith(CurrencyType.SecondCurrency.getLabel()) && product.soPrice > 0) {
            priceInfo.basePrice = product.soPrice;
            priceInfo.soPrice = product.soPrice;
            priceInfo.fixedHelixPrice = true;
            return priceInfo;
        } else if (currencyType.startsWith(CurrencyType.ThirdCurrency.getLabel()) && product.soPrice > 0) {
            priceInfo.basePrice = product.soPrice;
            priceInfo.soPrice = product.soPrice;
            priceInfo.fixedHelixPrice = true;
            return priceInfo;
        }

        // getPriceInfo repeats the buyer-price and promotion checks, which have already failed
        // here, so its result comes from its later branches.
        priceInfo = getPriceInfo(product, option);
        // In the base currency soPrice is overwritten with the largest enabled tier price,
        // whatever the quantity; if no tier flag is enabled, getPriceInfo's value stays. It is
        // then converted as soPrice × rate / baseRate when rate is non-zero. Other currencies
        // return getPriceInfo's result unchanged.
        if (currencyType.equalsIgnoreCase(CurrencyType.BaseCurrency.getLabel())) {
            if (option.enableBox && product.packingBox > 0 && product.price4 > 0) {
                priceInfo.soPrice = product.price4;
            } else if (option.enableBigBag && product.packingBigBag > 0 && product.price3 > 0) {
                priceInfo.soPrice = product.price3;
            } else if (option.enableBag && product.packingBag > 0 && product.price2 > 0) {
                priceInfo.soPrice = product.price2;
            } else if (option.enableUnit) {
                priceInfo.soPrice = product.price1;
            }

            if (option.rate != 0) {
                priceInfo.soPrice = transferPrice(priceInfo.soPrice * option.rate, option.baseRate);
            }
        }

        return priceInfo;
    }

    /**
     * CartDetail将转换成EProduct
     */
    public EProduct tranToProduct(CartDetail cartDetail, String saleCurrencyType) {
        // Each cart package price lands in the tier field the pricing methods read, from box in
        // price4 down to unit in price1; buyerPrice is not set from the cart line.
        EProduct product = new EProduct();
        product.sid = cartDetail.productId;
        product.packingBox = cartDetail.packingBox;
        product.packingBigBag = cartDetail.packingBigBag;
        product.packingBag = cartDetail.packingBag;
        product.price5 = cartDetail.secondPrice;
        product.price6 = cartDetail.thirdPrice;
        product.price4 = cartDetail.boxPrice;
        product.price3 = cartDetail.bigBagPrice;
        product.price2 = cartDetail.bagPrice;
        product.price1 = cartDetail.unitPrice;
        product.promoPrice = cartDetail.promoPrice;
        product.promoStartDate = cartDetail.promoStartDate;
        product.promoEndDate = cartDetail.promoEndDate;
        // soPrice and basePrice are copied only on an exact, case-insensitive second or third
        // currency match; in the base currency they stay as a new EProduct leaves them.
        if (!StringUtils.isEmpty(saleCurrencyType) && (saleCurrencyType.equalsIgnoreCase(CurrencyType.SecondCurrency.getLabel()) || saleCurrencyType.equalsIgnoreCase(CurrencyType.ThirdCurrency.getLabel()))) {
            product.soPrice = cartDetail.soPrice;
            product.basePrice = cartDetail.basePrice;
        }
        return product;
    }


    /**
     * cartDetail将转换成priceInfo
     */
    public PriceInfo getPriceInfo(CartDetail cartDetail, PriceOption option) {
        // The option's currency decides in tranToProduct whether the cart's soPrice and basePrice
        // reach getPriceInfo.
        EProduct product = tranToProduct(cartDetail, option.currencyType);
        return getPriceInfo(product, option);
    }

    /**
     * 促销价格
     */
    public PriceInfo getPromoPrice(EProduct product, PriceOption option) {
        //促销
        PriceInfo priceInfo = new PriceInfo();
        // Other currencies get an empty PriceInfo with hasPromo false, so callers test hasPromo
        // rather than soPrice. option.currencyType and option.saleCurrency must not be null.
        String saleCurrencyType = option.currencyType;
        if (saleCurrencyType.equalsIgnoreCase(CurrencyType.BaseCurrency.getLabel())) {
            if (product.promoPrice > 0 && !StringUtils.isEmpty(product.promoStartDate) && !StringUtils.isEmpty(product.promoEndDate)) {
                // When both dates begin with the same fixed prefix, the promotion applies with no
                // date check. Otherwise today must lie between start and end, which needs both day
                // distances below to be zero or more.
                if (product.promoStartDate.startsWith("2000-01-01") && product.promoEndDate.startsWith("2000-01-01")) {
                    priceInfo.soPrice = NumericFormat.formatDigit(product.promoPrice, option.saleCurrency.decimals);
                    priceInfo.hasPromo = true;

                } else {
                    String today = DateUtil.getCurDateStr("yyyy-MM-dd");
                    int diff = DateUtil.twoDateDistance(product.promoStartDate, today);
                    int diffNext = DateUtil.twoDateDistance(today, product.promoEndDate);
                    if (diff >= 0 && diffNext >= 0) {
                        priceInfo.soPrice = NumericFormat.formatDigit(product.promoPrice, option.saleCurrency.decimals);
                        priceInfo.hasPromo = true;
                    }
                }
            }
        }
        return priceInfo;
    }

    /**
     * 将商品转换成价格信息(basePrice, soPrice)
     */
    public PriceInfo getPriceInfo(EProduct product, PriceOption option) {
        PriceInfo priceInfo = new PriceInfo();
        // The three sources are tried in order: the buyer price, then tier and promotion logic
        // when enableHelixPrice is set, then the product's stored basePrice and soPrice.
        if (product.buyerPrice > 0) {
            priceInfo.soPrice = product.buyerPrice;
            priceInfo.basePrice = product.buyerPrice;
            priceInfo.buyerPrice = product.buyerPrice;
        } else if (option.enableHelixPrice) {
            priceInfo = getPromoPrice(product, option);
            if (priceInfo.hasPromo) {
                priceInfo.basePrice = product.price1;
                priceInfo.fixedHelixPrice = true;
            } else if (option.currencyType.equalsIgnoreCase(CurrencyType.SecondCurrency.getLabel()) && product.soPrice > 0) {
                priceInfo.soPrice = product.soPrice;
                priceInfo.basePrice = product.soPrice;
                priceInfo.fixedHelixPrice = true;
            } else if (option.currencyType.equalsIgnoreCase(CurrencyType.ThirdCurrency.getLabel()) && product.soPrice > 0) {
                priceInfo.soPrice = product.soPrice;
                priceInfo.basePrice = product.soPrice;
                priceInfo.fixedHelixPrice = true;
            } else {
                // soPrice follows the quantity in option.totalNumber, while basePrice stays the
                // unit price.
                priceInfo.soPrice = getHelixPrice(product, option);
                priceInfo.basePrice = product.price1;
            }

        } else {
            priceInfo.basePrice = product.basePrice;
            priceInfo.soPrice = product.soPrice;
        }

        // A zero soPrice from any branch, such as an empty promotion result or an unset stored
        // price, falls back to price1.
        if (priceInfo.soPrice == 0) {
            priceInfo.soPrice = product.price1;
        }
        return priceInfo;
    }

    /**
     * 通过汇率计算新的价格
     */
    public double transferPrice(double price, double baseRate) {
        // A baseRate of 0 means no conversion, which also avoids dividing by zero; for example 12
        // with baseRate 4 gives 3.
        if (baseRate != 0) {
            price = price / baseRate;
        }
        return price;
    }
}
