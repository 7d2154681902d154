/*
 * Works out the prices shown for products and cart lines: per-package prices, fixed prices in a
 * second or third currency, promotions with a date window, and exchange-rate conversion. The
 * constructor takes a snapshot of the enabled package units from the preferences that
 * MallStoreConfig writes, and getProductPrice and getSalePrice choose a package price from those
 * flags. createSalePrice works on a PriceBody instead, which fromCartDetail or fromProduct fills.
 * It combines a promotion price with a base price from resolveBasePrice and rounds both to the
 * requested scale. Each conversion multiplies by the caller's rate and then passes the result
 * through transferPrice.
 */
package com.priratix.ui.common;

import com.brivofen.api.bean.SalePrice;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.store.Product;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.KFTApplication;
import com.priratix.bean.PriceBody;

public class PriceCalculator {



    /**
     * These flags are read once in the constructor and default to false when a key is missing.
     * They are public, so callers can change them later, and the pricing methods read them on
     * every call.
     */
    public boolean boxUnitEnabled;
    public boolean bigBagUnitEnabled;
    public boolean bagUnitEnabled;
    public boolean unitUnitEnabled;



    public PriceCalculator() {

        SharePreferenceUtils prefs = KFTApplication.getInstance().getAppStorePrefs();
        boxUnitEnabled = prefs.getBoolean("appEnableBoxUnit", false);
        bigBagUnitEnabled = prefs.getBoolean("appEnableBigBagUnit", false);
        bagUnitEnabled = prefs.getBoolean("appEnableBagUnit", false);
        unitUnitEnabled = prefs.getBoolean("appEnableUnitUnit", false);
    }

    // If the price corresponding to the specific unit does not exist, return the base unitPrice.
    private double priceForUnit(PriceBody body, String unitName) {
        double result = 0;
        // Accepts a bare unit name or one ending in "Price", so "bigBagPrice" becomes "bigBag" and
        // then matches without regard to case.
        unitName = unitName.replace("Price","");
        if(unitName.equalsIgnoreCase("box")) {
            result = body.boxPrice;
        } else if(unitName.equalsIgnoreCase("bigBag")) {
            result = body.bigBagPrice;
        } else if(unitName.equalsIgnoreCase("bag")) {
            result = body.bagPrice;
        } else if(unitName.equalsIgnoreCase("unit")) {
            result = body.unitPrice;
        }
        // An unmatched name leaves 0 and lands here as well. For example, "bagPrice" with bagPrice
        // 0 and unitPrice 2.5 resolves to 2.5.
        if(result <= 0) {
            result = body.unitPrice;
        }
        return result;

    }

    // Picks the largest package price whose packing size the quantity reaches.
    private double bestPackagePrice(PriceBody body, double quantity) {
        double result = 0.0d;
        // Each step needs a positive price, a positive packing size and a quantity of at least
        // that size. Example: packingBox 24, boxPrice 40, packingBag 6, bagPrice 11, no big-bag
        // price and quantity 10 skip the box (10 < 24) and return 11.
        if(body.boxPrice > 0 && body.packingBox > 0 && quantity >= body.packingBox) {
            result = body.boxPrice;
        } else if(body.bigBagPrice > 0  && body.packingBigBag > 0 && quantity >= body.packingBigBag) {
            result = body.bigBagPrice;
        } else if(body.bagPrice > 0  && body.packingBag > 0 && quantity >= body.packingBag) {
            result = body.bagPrice;
        } else {
            result = body.unitPrice;
        }
        if(result <= 0) {
            result = body.unitPrice;
        }
        return result;
    }

    /**
     * Gives the price before any promotion. A fixed second or third currency price is returned as
     * stored, without conversion. Otherwise a named unit goes through priceForUnit, a gift line
     * through bestPackagePrice by quantity, and anything else uses unitPrice. These are converted
     * by the rate unless the currency name starts with BaseCurrency.
     */
    private double resolveBasePrice(PriceBody body, String currencyPrefsName, double exchangeRate, String unitName, boolean currentIsGiftProduct, double quantity) {
        double price = 0d;

        if (body.secondPrice > 0 && currencyPrefsName.startsWith("SecondCurrency")) {
            price  = body.secondPrice;
        } else if (body.thirdPrice > 0 && currencyPrefsName.startsWith("ThirdCurrency")) {
            price = body.thirdPrice;
        } else if (!StringUtils.isEmpty(unitName)) {
            price = priceForUnit(body, unitName );
            if (!currencyPrefsName.startsWith("BaseCurrency")) {
                price = price * exchangeRate;
                price = KFTApplication.getInstance().transferPrice(price);
            }
        } else {
            if(currentIsGiftProduct) {
                price = bestPackagePrice(body, quantity);
            } else {
                price = body.unitPrice;
            }
            if (currencyPrefsName != null &&
                    (!currencyPrefsName.startsWith("BaseCurrency"))) {
                price = price * exchangeRate;
                price = KFTApplication.getInstance().transferPrice(price);
            }
        }
        return price;
    }


    /**
     * The package search here runs bag, big bag, box, and only when the single-unit flag is off.
     * The result is multiplied by the rate in every case, including the base currency. Example:
     * unitUnitEnabled false, bagUnitEnabled true, packingBag 12, bagPrice 30 and rate 1 give
     * transferPrice(30).
     */
    public double getProductPrice(Product product, String currencyPrefsName, double exchangeRate) {
        if (product.secondPrice > 0 && currencyPrefsName.startsWith("SecondCurrency")) {
            return  product.secondPrice;
        } else if (product.thirdPrice > 0 && currencyPrefsName.startsWith("ThirdCurrency")) {
            return product.thirdPrice ;
        } else {
            double soPrice = product.unitPrice;
            if (!unitUnitEnabled) {
                if (bagUnitEnabled && product.packingBag > 0 && product.bagPrice > 0) {
                    soPrice = product.bagPrice;
                } else {
                    if (bigBagUnitEnabled && product.packingBigBag > 0 && product.bigBagPrice > 0) {
                        soPrice = product.bigBagPrice;
                    } else {
                        if (boxUnitEnabled && product.packingBox > 0 && product.boxPrice > 0) {
                            soPrice = product.boxPrice;
                        }
                    }
                }
            }
            soPrice = soPrice == 0 ? product.unitPrice : soPrice;
            soPrice = soPrice * exchangeRate;
            return KFTApplication.getInstance().transferPrice(soPrice);
        }
    }

    /**
     * Tries an active promotion first, then a fixed currency price, then a package price, with
     * unitPrice as the last resort. basePrice is filled only when a promotion is returned.
     */
    public SalePrice getSalePrice(Product product, String currencyPrefsName, double exchangeRate) {
        SalePrice salePrice = new SalePrice();
        double soPrice = product.unitPrice;

        if (product.promoPrice > 0
                && !StringUtils.isEmpty(product.promoEndDate)
                && !StringUtils.isEmpty(product.promoStartDate)) {
            try {
                // When both dates start with 2000-01-01, the promotion has no time limit and
                // applies without any date check.
                if(product.promoStartDate.startsWith("2000-01-01") &&
                        product.promoEndDate.startsWith("2000-01-01")){
                    soPrice = product.promoPrice;
                    salePrice.hasPromo = true;
                } else {
                    // A ten-character end date means whole days are compared. Any other length is
                    // parsed with a time of day, and today's date is formatted the same way.
                    String dateFormat = (product.promoEndDate.length() == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
                    String today = DateUtil.getCurDateStr(dateFormat);
                    int dis1 = DateUtil.twoDateDistance(product.promoStartDate, today);
                    int dis2 = DateUtil.twoDateDistance(today, product.promoEndDate);

                    // Both distances must be zero or more for the promotion to apply. Otherwise
                    // soPrice becomes 0 and the method falls through to the regular price.
                    if (dis1 >= 0 && dis2 >= 0) {

                        soPrice = product.promoPrice;
                        salePrice.hasPromo = true;
                    } else {
                        soPrice = 0;
                    }
                }
                // Only second and third currencies convert the promotion price; for any other name
                // it stays as stored. The basePrice set below is still multiplied by the rate.
                if (currencyPrefsName.startsWith("SecondCurrency")) {
                    soPrice = soPrice * exchangeRate;
                    soPrice = KFTApplication.getInstance().transferPrice(soPrice);
                } else if (currencyPrefsName.startsWith("ThirdCurrency")) {
                    soPrice = soPrice * exchangeRate;
                    soPrice = KFTApplication.getInstance().transferPrice(soPrice);
                }
            } catch (Exception e) {
                // fall back to the regular price below
                soPrice = 0;
                salePrice.hasPromo = false;
            }
            salePrice.soPrice = soPrice;
            // A promotion that ends at 0, from the date check or an exception, is not returned, so
            // the lookups below start with soPrice at 0.
            if (soPrice > 0) {
                if (salePrice.hasPromo) {
                    salePrice.basePrice = KFTApplication.getInstance().transferPrice(product.unitPrice * exchangeRate);
                }
                return salePrice;
            }
        }
        if (product.secondPrice > 0 && currencyPrefsName.startsWith("SecondCurrency")) {
            salePrice.soPrice = product.secondPrice ;
            return salePrice;
        } else if (product.thirdPrice > 0 && currencyPrefsName.startsWith("ThirdCurrency")) {
            salePrice.soPrice = product.thirdPrice ;
            return salePrice;
        }
        // Priority here is box, big bag, bag, the reverse of getProductPrice. If nothing matches
        // after a failed promotion, soPrice is still 0, and the next step restores unitPrice.
        if (boxUnitEnabled && product.packingBox > 0 && product.boxPrice > 0) {
            soPrice = product.boxPrice;
        } else if (bigBagUnitEnabled && product.packingBigBag > 0 && product.bigBagPrice > 0) {
            soPrice = product.bigBagPrice;
        } else if (bagUnitEnabled && product.packingBag > 0 && product.bagPrice > 0) {
            soPrice = product.bagPrice;
        } else if (unitUnitEnabled) {
            soPrice = product.unitPrice;
        }
        soPrice = soPrice == 0 ? product.unitPrice : soPrice;
        soPrice = soPrice * exchangeRate;
        salePrice.soPrice = KFTApplication.getInstance().transferPrice(soPrice);
        return salePrice;
    }

    /**
     * A result of 0 means there is no fixed price for the named currency. That always includes the
     * base currency, which is never looked up.
     */
    public double getCurrencyPrice(Product product, String currencyPrefsName) {
        if (product.secondPrice > 0 && currencyPrefsName.startsWith("SecondCurrency")) {
            return  product.secondPrice;
        } else if (product.thirdPrice > 0 && currencyPrefsName.startsWith("ThirdCurrency")) {
            return product.thirdPrice ;
        } else {
            return 0;
        }
    }

    /**
     * Example: an active promotion of 8 with a base of 10 gives soPrice 8, basePrice 10, theSame
     * false and hasPromo true. An expired promotion leaves soPrice at 0, which is replaced by the
     * base, so both are 10 and theSame is true.
     */
    public SalePrice createSalePrice(PriceBody priceBody, int price_scale, String currencyPrefsName, double exchangeRate,
                                     String unitName, boolean currentIsGiftProduct, double quantity) {
        SalePrice salePrice = new SalePrice();
        double soPrice = 0;
        boolean hasPromo = false;
        boolean noDateLimit = false;
        double basePrice = 0;
        if (priceBody.promoPrice > 0
                && !StringUtils.isEmpty(priceBody.promoEndDate)
                && !StringUtils.isEmpty(priceBody.promoStartDate)) {
            try {
                if(priceBody.promoStartDate.startsWith("2000-01-01") &&
                        priceBody.promoEndDate.startsWith("2000-01-01")){
                    soPrice = priceBody.promoPrice;
                    // If converting throws, the promotion price stays in soPrice but hasPromo
                    // stays false.
                    noDateLimit = true;
                } else {
                    String dateFormat = (priceBody.promoEndDate.length() == 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
                    String today = DateUtil.getCurDateStr(dateFormat);
                    int dis1 = DateUtil.twoDateDistance(priceBody.promoStartDate, today);
                    int dis2 = DateUtil.twoDateDistance(today, priceBody.promoEndDate);

                    if (dis1 >= 0 && dis2 >= 0) {

                        soPrice = priceBody.promoPrice;
                        hasPromo = true;
                    } else {
                        soPrice = 0;
                    }
                }
                if (currencyPrefsName.startsWith("SecondCurrency")) {
                    soPrice = soPrice * exchangeRate;
                    soPrice = KFTApplication.getInstance().transferPrice(soPrice);
                } else if (currencyPrefsName.startsWith("ThirdCurrency")) {
                    soPrice = soPrice * exchangeRate;
                    soPrice = KFTApplication.getInstance().transferPrice(soPrice);
                }
                // an undated promotion only counts once its price is converted
                if (noDateLimit) {
                    hasPromo = true;
                }
            } catch (Exception e) {
                // keep the price computed so far
            }
        }
        basePrice = resolveBasePrice(priceBody, currencyPrefsName, exchangeRate, unitName, currentIsGiftProduct, quantity);
        basePrice = NumericFormat.formatDigit(basePrice, price_scale);
        if(soPrice != 0) {
            soPrice = NumericFormat.formatDigit(soPrice, price_scale);
        } else {
            soPrice = basePrice;
        }
        // The comparison is exact on doubles. It is true whenever no promotion applied, because
        // soPrice was then copied from basePrice.
        salePrice.theSame = soPrice == basePrice;
        salePrice.basePrice = basePrice;
        salePrice.soPrice = soPrice;
        salePrice.hasPromo = soPrice > 0 && hasPromo;
        return salePrice;
    }


    /**
     * Copies only the pricing fields that createSalePrice and its helpers read. item must be
     * non-null, unlike in fromProduct, which returns an unfilled PriceBody for null.
     */
    public PriceBody fromCartDetail(CartDetail item) {
        PriceBody pbody = new PriceBody();
        pbody.packingBox = item.packingBox;
        pbody.packingBigBag = item.packingBigBag;
        pbody.packingBag = item.packingBag;
        pbody.secondPrice = item.secondPrice;
        pbody.thirdPrice = item.thirdPrice;
        pbody.boxPrice = item.boxPrice;
        pbody.bigBagPrice = item.bigBagPrice;
        pbody.bagPrice = item.bagPrice;
        pbody.unitPrice = item.unitPrice;
        pbody.promoPrice = item.promoPrice;
        pbody.promoStartDate = item.promoStartDate;
        pbody.promoEndDate = item.promoEndDate;
        return pbody;
    }

    public PriceBody fromProduct(Product product) {
        PriceBody pbody = new PriceBody();
        if(product == null) return pbody;
        pbody.packingBox = product.packingBox;
        pbody.packingBigBag = product.packingBigBag;
        pbody.packingBag = product.packingBag;
        pbody.secondPrice = product.secondPrice;
        pbody.thirdPrice = product.thirdPrice;
        pbody.boxPrice = product.boxPrice;
        pbody.bigBagPrice = product.bigBagPrice;
        pbody.bagPrice = product.bagPrice;
        pbody.unitPrice = product.unitPrice;
        pbody.promoPrice = product.promoPrice;
        pbody.promoStartDate = product.promoStartDate;
        pbody.promoEndDate = product.promoEndDate;
        return pbody;
    }
}
