/*
 * Represents one cart line: product, colour and size, the quantity split into boxes, big bags,
 * bags and loose units, prices and discount, and copied product data for display, weight, volume
 * and stock. The qty overloads turn the four package counts into one unit total stored in number,
 * taking packing factors from a Product, an EProduct or the line's own fields; makeSku builds sku
 * from productId, color and size. Both write their result into the object, so number and sku are
 * only as fresh as the last call; setters and clearNumber never refresh them.
 */
package com.brivofen.api.bean.order;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.mallStore.MallStore;
import com.brivofen.api.bean.store.Product;
import com.priratix.db.litepal.EProduct;

public class CartDetail {

    /**
     * Initialised to the empty string so the no-arg constructor yields a non-null value; the full
     * constructor replaces it with its argument.
     */
    public String serv = "";
    /// <summary>
    /// 主键
    /// </summary>
    public Long ID;

    /**
     * Gson reads and writes this field under the JSON key id, so a server id lands in sid while ID
     * is a separate field.
     */
    @SerializedName("id")
    public long sid;


    /// <summary>
    /// 商店
    /// </summary>
    public MallStore appMallStore;
    /**
     * appMallStore and appMallStoreId are held independently; the full constructor sets only the
     * id and leaves appMallStore null, and no setter keeps the two in step.
     */
    public long appMallStoreId;

    /// <summary>
    /// 用户
    /// </summary>
    public long appUserId;

    /// <summary>
    /// 货币类型，基本价，铺货价，寄售价
    /// </summary>
    public String currencyType;

    /// <summary>
    /// 产品
    /// </summary>
    public long productId;
    /**
     * color and size, together with productId, are the inputs of makeSku.
     */
    public String color;
    public String size;

    /// <summary>
    /// 数量
    /// </summary>
    public double number;

    /// <summary>
    /// 基本价(商城单价)
    /// </summary>
    public double basePrice;

    /// <summary>
    /// 销售价
    /// </summary>
    public double soPrice;

    /// <summary>
    /// 优惠
    /// </summary>
    public double discount;

    /// <summary>
    /// 小计
    /// </summary>
    public double totalPrice;

    /// <summary>
    /// 备注
    /// </summary>
    public String memo;


    /**
     * deleted is a stored flag only; nothing here filters or clears anything based on it.
     */
    public boolean deleted;

    /**
     * Per-package counts entered for the line, held as doubles so fractions are allowed; qty
     * multiplies each by its packing factor and adds unitNumber, and clearNumber zeroes all four.
     */
    public double boxNumber;
    public double bigBagNumber;
    public double bagNumber;
    public double unitNumber;
    /**
     * Units per box, big bag and bag. qty() reads these fields, while the two overloads taking a
     * product read the same-named fields of that product instead.
     */
    public double packingBox;
    public double packingBigBag;
    public double packingBag;
    /**
     * Weight and volume at unit, bag, big bag and box level; no method here uses them, so any
     * total weight or volume is computed elsewhere.
     */
    public double unitWeight;
    public double unitVolume;
    public double bagWeight;
    public double bagVolume;
    public double bigBagWeight;
    public double bigBagVolume;
    public double boxWeight;
    public double boxVolume;

    /**
     * Rebuilt only by makeSku or set by setSku; changing productId, color or size leaves the old
     * value in place.
     */
    public String sku;

    public String title1;
    public String title2;
    public String title3;
    public String productNumber;

    public String staticUrl;
    public String thumbnailStaticUrl;

    /**
     * Price tiers and promotion data are only stored; no method here chooses among them or checks
     * the promo dates, which stay as text.
     */
    public double secondPrice;
    public double thirdPrice;
    public double boxPrice;
    public double bigBagPrice;
    public double bagPrice;
    public double unitPrice;
    public double promoPrice;
    public String promoStartDate;
    public String promoEndDate;
    /**
     * Capitalised field names differ from the constructor parameter overSale, which the
     * constructor assigns to OverSale explicitly.
     */
    public boolean OverSale;
    public boolean NotInAppShop;
    public double sumStock;

    /**
     * Leaves numbers at zero, flags false and references null except serv.
     */
    public CartDetail() {
    }

    /**
     * Takes every field except appMallStore, in an order that differs from the declarations (sid
     * and serv follow ID, appUserId precedes appMallStoreId); many adjacent parameters share type
     * double, so swapped counts, factors or prices compile silently. It calls neither qty nor
     * makeSku, so number and sku are exactly as passed.
     */
    public CartDetail(Long ID, long sid, String serv, long appUserId, long appMallStoreId, String currencyType, long productId, String color, String size, double number, double basePrice, double soPrice, double discount, double totalPrice, String memo, boolean deleted, double boxNumber, double bigBagNumber, double bagNumber, double unitNumber, double packingBox, double packingBigBag, double packingBag, double unitWeight, double unitVolume, double bagWeight, double bagVolume, double bigBagWeight, double bigBagVolume, double boxWeight, double boxVolume, String sku, String title1, String title2, String title3, String productNumber, String staticUrl, String thumbnailStaticUrl, double secondPrice, double thirdPrice, double boxPrice, double bigBagPrice, double bagPrice, double unitPrice, double promoPrice, String promoStartDate, String promoEndDate, boolean overSale, boolean NotInAppShop, double sumStock) {
        this.ID = ID;
        this.sid = sid;
        this.serv = serv;
        this.appUserId = appUserId;
        this.appMallStoreId = appMallStoreId;
        this.currencyType = currencyType;
        this.productId = productId;
        this.color = color;
        this.size = size;
        this.number = number;
        this.basePrice = basePrice;
        this.soPrice = soPrice;
        this.discount = discount;
        this.totalPrice = totalPrice;
        this.memo = memo;
        this.deleted = deleted;

        this.boxNumber = boxNumber;
        this.bigBagNumber = bigBagNumber;
        this.bagNumber = bagNumber;
        this.unitNumber = unitNumber;
        this.packingBox = packingBox;
        this.packingBigBag = packingBigBag;
        this.packingBag = packingBag;
        this.unitWeight = unitWeight;
        this.unitVolume = unitVolume;
        this.bagWeight = bagWeight;
        this.bagVolume = bagVolume;
        this.bigBagWeight = bigBagWeight;
        this.bigBagVolume = bigBagVolume;
        this.boxWeight = boxWeight;
        this.boxVolume = boxVolume;

        this.sku = sku;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.productNumber = productNumber;
        this.staticUrl = staticUrl;
        this.thumbnailStaticUrl = thumbnailStaticUrl;
        this.secondPrice = secondPrice;
        this.thirdPrice = thirdPrice;
        this.boxPrice = boxPrice;
        this.bigBagPrice = bigBagPrice;
        this.bagPrice = bagPrice;
        this.unitPrice = unitPrice;
        this.promoPrice = promoPrice;
        this.promoStartDate = promoStartDate;
        this.promoEndDate = promoEndDate;
        this.OverSale = overSale;
        this.NotInAppShop = NotInAppShop;
        this.sumStock = sumStock;
    }

    /**
     * Resets the four package counts but leaves number untouched, so number keeps the old total
     * until a qty overload runs again.
     */
    public void clearNumber() {
        this.boxNumber = 0;
        this.bigBagNumber = 0;
        this.bagNumber = 0;
        this.unitNumber = 0;
    }

    public long getAppMallStoreId() {
        return appMallStoreId;
    }

    public long getAppUserId() {
        return appUserId;
    }

    public double getBagNumber() {
        return bagNumber;
    }

    public double getBagPrice() {
        return bagPrice;
    }

    public double getBagVolume() {
        return bagVolume;
    }

    public double getBagWeight() {
        return bagWeight;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public double getBigBagNumber() {
        return bigBagNumber;
    }

    public double getBigBagPrice() {
        return bigBagPrice;
    }

    public double getBigBagVolume() {
        return bigBagVolume;
    }

    public double getBigBagWeight() {
        return bigBagWeight;
    }

    public double getBoxNumber() {
        return boxNumber;
    }

    public double getBoxPrice() {
        return boxPrice;
    }

    public double getBoxVolume() {
        return boxVolume;
    }

    public double getBoxWeight() {
        return boxWeight;
    }

    public String getColor() {
        return color;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public double getDiscount() {
        return discount;
    }

    public Long getID() {
        return ID;
    }

    public String getMemo() {
        return memo;
    }

    public boolean getNotInAppShop() {
        return NotInAppShop;
    }

    public double getNumber() {
        return number;
    }

    public boolean getOverSale() {
        return OverSale;
    }

    public double getPackingBag() {
        return packingBag;
    }

    public double getPackingBigBag() {
        return packingBigBag;
    }

    public double getPackingBox() {
        return packingBox;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getPromoEndDate() {
        return promoEndDate;
    }

    public double getPromoPrice() {
        return promoPrice;
    }

    public String getPromoStartDate() {
        return promoStartDate;
    }

    public double getSecondPrice() {
        return secondPrice;
    }

    public String getServ() {
        return serv;
    }

    public long getSid() {
        return sid;
    }

    public String getSize() {
        return size;
    }

    public String getSku() {
        return sku;
    }

    public double getSoPrice() {
        return soPrice;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    public double getSumStock() {
        return sumStock;
    }

    public double getThirdPrice() {
        return thirdPrice;
    }

    public String getThumbnailStaticUrl() {
        return thumbnailStaticUrl;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getUnitNumber() {
        return unitNumber;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getUnitVolume() {
        return unitVolume;
    }

    public double getUnitWeight() {
        return unitWeight;
    }

    /**
     * Joins productId, color and size with hyphens, for example 42, Red, M gives 42-Red-M; Java
     * string concatenation writes a null color or size as the text null, giving 42-null-M.
     */
    public void makeSku() {
        this.sku = this.productId + "-" + this.color + "-" + this.size;
    }

    /**
     * Recomputes and stores number from the package counts and the given product's packing
     * factors. Example: 2 boxes at 24, 1 big bag at 6, 3 bags at 2 and 5 units give 48 + 6 + 6 + 5
     * = 65. A null product, or one whose pid differs from productId, sets number to 0 and returns
     * 0, discarding the previous value.
     */
    public double qty(Product product) {
        if (product != null && product.pid == this.productId) {
            this.number = (this.boxNumber * product.packingBox)
                    + (this.bigBagNumber * product.packingBigBag)
                    + (this.bagNumber * product.packingBag)
                    + this.unitNumber;
        } else {
            // After a lookup that found no matching product the total reads 0, never the stale
            // earlier value.
            this.number = 0;
        }
        return this.number;
    }

    public void setAppMallStoreId(long appMallStoreId) {
        this.appMallStoreId = appMallStoreId;
    }

    public void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }

    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
    }

    public void setBagPrice(double bagPrice) {
        this.bagPrice = bagPrice;
    }

    public void setBagVolume(double bagVolume) {
        this.bagVolume = bagVolume;
    }

    public void setBagWeight(double bagWeight) {
        this.bagWeight = bagWeight;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setBigBagNumber(double bigBagNumber) {
        this.bigBagNumber = bigBagNumber;
    }

    public void setBigBagPrice(double bigBagPrice) {
        this.bigBagPrice = bigBagPrice;
    }

    public void setBigBagVolume(double bigBagVolume) {
        this.bigBagVolume = bigBagVolume;
    }

    public void setBigBagWeight(double bigBagWeight) {
        this.bigBagWeight = bigBagWeight;
    }

    public void setBoxNumber(double boxNumber) {
        this.boxNumber = boxNumber;
    }

    public void setBoxPrice(double boxPrice) {
        this.boxPrice = boxPrice;
    }

    public void setBoxVolume(double boxVolume) {
        this.boxVolume = boxVolume;
    }

    public void setBoxWeight(double boxWeight) {
        this.boxWeight = boxWeight;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNotInAppShop(boolean NotInAppShop) {
        this.NotInAppShop = NotInAppShop;
    }

    /**
     * Overwrites the total directly; the next qty call replaces it with the computed value.
     */
    public void setNumber(double number) {
        this.number = number;
    }

    public void setOverSale(boolean OverSale) {
        this.OverSale = OverSale;
    }

    public void setPackingBag(double packingBag) {
        this.packingBag = packingBag;
    }

    public void setPackingBigBag(double packingBigBag) {
        this.packingBigBag = packingBigBag;
    }

    public void setPackingBox(double packingBox) {
        this.packingBox = packingBox;
    }

    /**
     * Does not rebuild sku; makeSku must run after productId, color or size change for sku to
     * match.
     */
    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductNumber(String pdNum) {
        this.productNumber = pdNum;
    }

    public void setPromoEndDate(String promoEndDate) {
        this.promoEndDate = promoEndDate;
    }

    public void setPromoPrice(double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public void setPromoStartDate(String promoStartDate) {
        this.promoStartDate = promoStartDate;
    }

    public void setSecondPrice(double secondPrice) {
        this.secondPrice = secondPrice;
    }

    public void setServ(String serv) {
        this.serv = serv;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
    }

    public void setStaticUrl(String staticUrl) {
        this.staticUrl = staticUrl;
    }

    public void setSumStock(double sumStock) {
        this.sumStock = sumStock;
    }

    public void setThirdPrice(double thirdPrice) {
        this.thirdPrice = thirdPrice;
    }

    public void setThumbnailStaticUrl(String thumbnailStaticUrl) {
        this.thumbnailStaticUrl = thumbnailStaticUrl;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUnitVolume(double unitVolume) {
        this.unitVolume = unitVolume;
    }

    public void setUnitWeight(double unitWeight) {
        this.unitWeight = unitWeight;
    }

    /**
     * Same calculation as the Product overload, but the match compares the EProduct's sid with
     * productId; a mismatch or null again stores and returns 0.
     */
    public double qty(EProduct product) {
        if (product != null && product.sid == this.productId) {
            this.number = (this.boxNumber * product.packingBox)
                    + (this.bigBagNumber * product.packingBigBag)
                    + (this.bagNumber * product.packingBag)
                    + this.unitNumber;
        } else {
            this.number = 0;
        }
        return this.number;
    }

    /**
     * Uses the line's own packing fields and checks no product id. With the factors left at their
     * default 0, only unitNumber counts: 2 boxes and 3 units give 3.
     */
    public double qty() {
        this.number = (this.boxNumber * this.packingBox)
                + (this.bigBagNumber * this.packingBigBag)
                + (this.bagNumber * this.packingBag)
                + this.unitNumber;
        return this.number;
    }
}
