/*
 * Maintains buyer cart lines and the cart header in the local store. Each addToCart overload adds
 * a signed quantity to a CartDetail. It refuses an increase beyond stock unless over-sale is
 * enabled, reprices when helix pricing is on, and lets PackHelper split the total over pack units.
 * It then saves or deletes the line through BuyerDaoHelper and reports to the callback it was
 * given. resetCart is a separate step, not called from addToCart, that folds the summary of the
 * lines into the Cart row for the current store and user.
 */
package com.priratix.buyer.helper;

import android.app.Activity;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyInfo;
import com.lorvatia.bean.ImageInfo;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.api.bean.ImageColorInfo;
import com.brivofen.api.bean.order.Cart;
import com.brivofen.api.bean.order.CartDetail;
import com.brivofen.api.bean.order.CartSummary;
import com.brivofen.core.util.ToastUtil;
import com.priratix.bean.PriceInfo;
import com.priratix.buyer.bean.CartInfo;
import com.priratix.buyer.bean.PriceOption;
import com.priratix.buyer.bean.SKUColor;
import com.priratix.buyer.bean.UserFilter;
import com.priratix.db.litepal.EProduct;
import com.priratix.global.AppConst;
import com.priratix.global.ConfigManager;
import com.priratix.global.SPManager;

import app.model.type.PackUnit;
import app.cart.callback.CartDetailCallback;

public class CartHelper {

    CartDetailCallback callback;

    public CartHelper() {

    }

    public void setCallback(CartDetailCallback callback) {
        this.callback = callback;
    }

    /**
     * Shortcut for the full product overload: it uses the current serv from ConfigManager, the
     * product's totalStock as available stock, no SKU colour and an empty size.
     */
    public void addToCart(Activity activity,
                          CartDetail cartDetail, EProduct product,
                          int packUnitType, double spNumber, double number,
                          PriceInfo priceInfo, PriceOption priceOption,
                          CartDetailCallback callback) {
        addToCart(activity, ConfigManager.getInstance().serv(), cartDetail, product, packUnitType, spNumber, number,
                product.totalStock, null, "", priceInfo, priceOption, callback);
    }

    public void addToCart(Activity activity,
                          String serv,
                          CartDetail cartDetail, EProduct product,
                          int packUnitType, double spNumber, double number,
                          double availStock,
                          SKUColor skuColor, String size, PriceInfo priceInfo, PriceOption priceOption,
                          CartDetailCallback callback) {

        // A detail with no ID is not yet stored, so it is replaced by a fresh one built from the
        // product. The caller's object is then not the one updated, and priceInfo seeds prices
        // only on this new line.
        if (cartDetail.ID == null) {
            cartDetail = toCartDetail(product);

            if (priceInfo != null) {
                cartDetail.soPrice = priceInfo.soPrice;
                cartDetail.basePrice = priceInfo.basePrice;
            }
        }

        // Available stock is refreshed on every call, before the check, so the line carries the
        // stock figure that the check used.
        cartDetail.sumStock = availStock;
        double newNumber = cartDetail.number + number;
        // Only increases are checked. Example: with 8 already in the cart, number 3 and availStock
        // 10, newNumber is 11 > 10. With over-sale off a toast is shown and the method returns
        // with nothing saved; with over-sale on it goes on and may show an out-of-stock toast.
        if (number > 0 && newNumber > availStock) {
            if (!ConfigManager.getInstance().enableOverSale()) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.insufficient_inventory));
                return;
            } else if (AppConst.showOutOfStock) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.out_of_stock));
            }
        }
        // Helix pricing depends on the total quantity, so totalNumber is set to the new total
        // before asking PriceHelper, and the result overrides any price seeded from priceInfo.
        if (priceOption.enableHelixPrice) {
            priceOption.totalNumber = newNumber;
            priceInfo = new PriceHelper().getPriceInfo(product, priceOption);
            cartDetail.soPrice = priceInfo.soPrice;
            cartDetail.basePrice = priceInfo.basePrice;
        }

        cartDetail.number = newNumber;
        // spNumber => (packBox,packBigBag,packBag,packUnit)
        new PackHelper().distSpNumber(cartDetail, product, packUnitType, priceOption);

        String colorName = "";
        if (skuColor != null) {
            colorName = skuColor.name;
            ImageColorInfo imageColorInfo = skuColor.image;
            if (imageColorInfo != null) {
                cartDetail.thumbnailStaticUrl = imageColorInfo.thumbnail;
            }
        }
        // A null or empty colour or size is stored as an empty string; the thumbnail is replaced
        // only when the SKU colour has an image.
        cartDetail.color = (StringUtils.isEmpty(colorName) ? "" : colorName);
        cartDetail.size = (StringUtils.isEmpty(size) ? "" : size);
        // The product keeps a reference to this detail. The detail is saved whatever its quantity;
        // only the detail-based overloads delete lines at zero or below.
        product.onlyCartDetail = cartDetail;
        BuyerDaoHelper.getInstance().saveOrUpdateCartDetail(serv, cartDetail);
        if (callback != null) {
            // The callback receives the change passed in, not the new total as the detail-based
            // overloads pass.
            callback.onCartDetailChanged(cartDetail, number);
        }
    }

    public CartInfo resetCart() {
        return resetCart(ConfigManager.getInstance().serv());
    }

    /**
     * Recomputes the Cart header for the current user and store from the summary of its lines: a
     * non-zero quantity creates or updates the row, and zero deletes it. The returned CartInfo
     * holds the Cart as loaded or built, which is null when no row existed and the summary is
     * zero.
     */
    public CartInfo resetCart(String serv) {
        UserFilter userFilter = ConfigManager.getInstance().userFilter();
        // 1.以shoppingcartId为单位，更新购物车的合计数量和合计总价数据
        CartSummary cartSummary = BuyerDaoHelper.getInstance().getCartSummary(serv, userFilter.storeId, userFilter.appUserId);
        // 2.把上面的合计数据映射到，主表上
        //2.1 get Cart
        Cart cart = BuyerDaoHelper.getInstance().getCart(serv, userFilter.appUserId, userFilter.storeId);

        if (cartSummary.sumNumber != 0) {

            //2.2 genarate Cart and CartSummary

            if (cart == null) {
                // A new header takes the store name, URL and logo saved in the sale-global
                // preferences, each defaulting to an empty string, plus the current sale currency.
                SharePreferenceUtils spUtils = SPManager.getInstance().getSaleGlobal();

                cart = new Cart();
                cart.serv = serv;
                cart.appUserId = userFilter.appUserId;
                cart.appMallStoreId = userFilter.storeId;

                cart.storeName = spUtils.getString("storeName", "");
                cart.storeUrl = spUtils.getString("storeUrl", "");
                cart.storeLogoUrl = spUtils.getString("storeLogoUrl", "");

                CurrencyInfo currencyInfo = ConfigManager.getInstance().getSaleCurrency();
                cart.currencyId = currencyInfo.id;
                cart.currencyCode = currencyInfo.code;
                cart.currencyName = currencyInfo.name;
                cart.currencyDecimals = currencyInfo.decimals;
                cart.currencyType = ConfigManager.getInstance().getSaleCurrencyType();
            }
            // A stored decimal count of 0 is treated as unset and replaced by the configured sale
            // currency decimals, for new and existing carts alike.
            if (cart.currencyDecimals == 0) {
                cart.currencyDecimals = ConfigManager.getInstance().getSaleCurrencyDecimals();
            }
            cart.total = cartSummary.total;
            cart.sumNumber = cartSummary.sumNumber;
            cart.sumPackingNumber = cartSummary.sumPackingNumber;
            cart.sumTotalPrice = cartSummary.sumTotalPrice;

            BuyerDaoHelper.getInstance().insertOrReplace(cart);
        } else {
            BuyerDaoHelper.getInstance().removeCart(serv, userFilter.appUserId, userFilter.storeId);
        }

        CartInfo cartInfo = new CartInfo();
        cartInfo.cart = cart;
        cartInfo.cartSummary = cartSummary;

        return cartInfo;
    }

    /**
     * Builds an unsaved line from a product for the current user filter. The first image, if any,
     * gives both image URLs. The numbered prices map as price1 unit, price2 bag, price3 big bag,
     * price4 box, price5 second and price6 third.
     */
    public CartDetail toCartDetail(EProduct product) {
        CartDetail cartDetail = new CartDetail();
        UserFilter userFilter = ConfigManager.getInstance().userFilter();
        cartDetail.serv = userFilter.serv;
        cartDetail.appUserId = userFilter.appUserId;
        cartDetail.appMallStoreId = userFilter.storeId;
        cartDetail.productId = product.sid;

        if (!ListUtils.isEmpty(product.images)) {
            ImageInfo imageInfo = product.images.get(0);
            cartDetail.staticUrl = imageInfo.url;
            cartDetail.thumbnailStaticUrl = imageInfo.thumbnail;
        }
        cartDetail.title1 = product.title1;
        cartDetail.title2 = product.title2;
        cartDetail.title3 = product.title3;
        cartDetail.productNumber = product.productNumber;
        cartDetail.packingBox = product.packingBox;
        cartDetail.packingBigBag = product.packingBigBag;
        cartDetail.packingBag = product.packingBag;

        // Initial stock comes from totalStock; the product overload of addToCart overwrites it
        // with the available stock it is given.
        cartDetail.sumStock = product.totalStock;

        cartDetail.secondPrice = product.price5;
        cartDetail.thirdPrice = product.price6;
        cartDetail.boxPrice = product.price4;
        cartDetail.bigBagPrice = product.price3;
        cartDetail.bagPrice = product.price2;
        cartDetail.unitPrice = product.price1;
        cartDetail.promoPrice = product.promoPrice;
        cartDetail.promoStartDate = product.promoStartDate;
        cartDetail.promoEndDate = product.promoEndDate;

        cartDetail.unitWeight = product.unitWeight;
        cartDetail.unitVolume = product.unitVolume;
        cartDetail.bagWeight = product.bagWeight;
        cartDetail.bagVolume = product.bagVolume;
        cartDetail.bigBagWeight = product.bigBagWeight;
        cartDetail.bigBagVolume = product.bigBagVolume;
        cartDetail.boxWeight = product.boxWeight;
        cartDetail.boxVolume = product.boxVolume;

        return cartDetail;
    }

    /**
     * Returns the line's quantity in the pack unit named by the PackUnit code; an unknown code
     * gives 0.
     */
    public double getSpecNumber(CartDetail cartDetail, int packUnitType) {
        if (packUnitType == PackUnit.Box.getCode()) {
            return cartDetail.boxNumber;
        } else if (packUnitType == PackUnit.BigBag.getCode()) {
            return cartDetail.bigBagNumber;
        } else if (packUnitType == PackUnit.Bag.getCode()) {
            return cartDetail.bagNumber;
        } else if (packUnitType == PackUnit.Unit.getCode()) {
            return cartDetail.unitNumber;
        } else {
            return 0;
        }
    }

    /**
     * Changes the quantity of an existing line without a product: the stock check uses the line's
     * stored sumStock, and helix prices are computed from the line itself. Example: a line of 2
     * with number -2 ends at 0 and is deleted if it has an ID, or simply not saved if it has none;
     * the callback then gets the new total.
     */
    public void addToCart(Activity activity, String serv, CartDetail cartDetail, int packUnitType, double spNumber, double number, PriceOption priceOption, CartDetailCallback callback) {
        double newNumber = cartDetail.number + number;
        if (number > 0 && newNumber > cartDetail.sumStock) {
            if (!ConfigManager.getInstance().enableOverSale()) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.insufficient_inventory));
                return;
            } else if (AppConst.showOutOfStock) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.out_of_stock));
            }
        }
        if (priceOption.enableHelixPrice) {
            priceOption.totalNumber = newNumber;
            PriceInfo priceInfo = new PriceHelper().getPriceInfo(cartDetail, priceOption);
            cartDetail.soPrice = priceInfo.soPrice;
            cartDetail.basePrice = priceInfo.basePrice;
        }

        cartDetail.number = newNumber;
        // spNumber => (packBox,packBigBag,packBag,packUnit)
        new PackHelper().distSpNumber(cartDetail, packUnitType, priceOption);
        if (cartDetail.number <= 0) {
            if (cartDetail.ID != null) {
                BuyerDaoHelper.getInstance().removeCartDetail(cartDetail.ID);
            }
        } else {
            BuyerDaoHelper.getInstance().saveOrUpdateCartDetail(serv, cartDetail);
        }
        if (callback != null) {
            callback.onCartDetailChanged(cartDetail, newNumber);
        }
    }

    /**
     * Reprices a product whose price depends on the summed quantity of its cart lines. With no
     * summary given, it loads the product's summary for this store and the logged-in user. It asks
     * PriceHelper for prices at that sum and writes them onto the summary and into the stored cart
     * through setHelixPriceToCart.
     */
    public CartSummary resetHelixPrice(String serv,
                                       long appMallStoreId,
                                       EProduct product,
                                       PriceOption priceOption,
                                       CartSummary cartSummary) {
        long appUserId = ConfigManager.getInstance().getUserId();
        if (cartSummary == null) {
            cartSummary = BuyerDaoHelper.getInstance().getSummary(serv, appMallStoreId, appUserId, product.sid);
        }
        priceOption.totalNumber = cartSummary.sumNumber;
        PriceInfo priceInfo = new PriceHelper().getPriceInfo(product, priceOption);
        cartSummary.soPrice = priceInfo.soPrice;
        cartSummary.basePrice = priceInfo.basePrice;

        BuyerDaoHelper.getInstance().setHelixPriceToCart(serv,appMallStoreId, appUserId,  product.sid,
                priceInfo.soPrice, priceInfo.basePrice);

        return cartSummary;
    }

    /**
     * Unlike the other overloads, this one does not price the line itself. After the line is saved
     * or deleted, resetHelixPrice reads the product's summary from the store, so the write must
     * come first for the new quantity to count in the price.
     */
    public void addToCartForHelix(Activity activity, String serv,
                                  CartDetail cartDetail, int packUnitType, double spNumber, double number, PriceOption priceOption, CartDetailCallback callback) {

        double newNumber = cartDetail.number + number;
        if (number > 0 && newNumber > cartDetail.sumStock) {
            if (!ConfigManager.getInstance().enableOverSale()) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.insufficient_inventory));
                return;
            } else if (AppConst.showOutOfStock) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.out_of_stock));
            }
        }

        cartDetail.number = newNumber;
        if (cartDetail.number <= 0) {
            if (cartDetail.ID != null) {
                BuyerDaoHelper.getInstance().removeCartDetail(cartDetail.ID);
            }
        } else {
            // spNumber => (packBox,packBigBag,packBag,packUnit)
            new PackHelper().distSpNumber(cartDetail, packUnitType, priceOption);
            BuyerDaoHelper.getInstance().saveOrUpdateCartDetail(serv, cartDetail);
        }

        // The product for pricing is rebuilt from the line with the option's currency type, and
        // passing a null summary makes resetHelixPrice load it fresh.
        new CartHelper().resetHelixPrice(serv, cartDetail.appMallStoreId,
                new PriceHelper().tranToProduct(cartDetail, priceOption.currencyType), priceOption, null);

        if (callback != null) {
            callback.onCartDetailChanged(cartDetail, newNumber);
        }
    }
}
