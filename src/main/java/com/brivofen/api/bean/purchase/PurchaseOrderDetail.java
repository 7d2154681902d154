package com.brivofen.api.bean.purchase;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 采购单详情
 */

@Entity
public class PurchaseOrderDetail {
    @Id(autoincrement = true)
    public Long _id;
    @SerializedName("id")
    public long detailId;
    public long purchaseOrderId;
    public String poId;
    public double poPrice;
    public String productNumber;
    public long productId;
    public String color;
    public String size;
    public long warehouseId;
    public String warehouseZone;
    public double boxNumber;
    public double bigBagNumber;
    public double bagNumber;
    public double unitNumber;
    /**
     * 采购需求的总数
     */
    public double number;
    public double recvNumber;
    public double totalPrice;
    /**
     * PO订单审核的状态
     */
    public String stockStatus;
    public String barcode1;
    public int guiGeType;
    public String guiGeName;
    public String guiGeCode;

    public double packingBigBag;
    public double packingBox;
    public double packingBag;

    @Transient
    public AppProduct product;
    public String productJson;
    /**
     * 扫描数量
     */
    public double scanNumber;
    /**
     * 最近扫描时间
     */
    public String lastUpdateTime;
    /**
     * 成本价
     */
    public double costPrice;
    public double unitPrice;

    @Generated(hash = 718247597)
    public PurchaseOrderDetail(Long _id, long detailId, long purchaseOrderId,
            String poId, double poPrice, String productNumber, long productId,
            String color, String size, long warehouseId, String warehouseZone,
            double boxNumber, double bigBagNumber, double bagNumber,
            double unitNumber, double number, double recvNumber,
            double totalPrice, String stockStatus, String barcode1, int guiGeType,
            String guiGeName, String guiGeCode, double packingBigBag,
            double packingBox, double packingBag, double scanNumber,
            String lastUpdateTime, double costPrice, double unitPrice,
            String productJson) {
        this._id = _id;
        this.detailId = detailId;
        this.purchaseOrderId = purchaseOrderId;
        this.poId = poId;
        this.poPrice = poPrice;
        this.productNumber = productNumber;
        this.productId = productId;
        this.color = color;
        this.size = size;
        this.warehouseId = warehouseId;
        this.warehouseZone = warehouseZone;
        this.boxNumber = boxNumber;
        this.bigBagNumber = bigBagNumber;
        this.bagNumber = bagNumber;
        this.unitNumber = unitNumber;
        this.number = number;
        this.recvNumber = recvNumber;
        this.totalPrice = totalPrice;
        this.stockStatus = stockStatus;
        this.barcode1 = barcode1;
        this.guiGeType = guiGeType;
        this.guiGeName = guiGeName;
        this.guiGeCode = guiGeCode;
        this.packingBigBag = packingBigBag;
        this.packingBox = packingBox;
        this.packingBag = packingBag;
        this.scanNumber = scanNumber;
        this.lastUpdateTime = lastUpdateTime;
        this.costPrice = costPrice;
        this.unitPrice = unitPrice;
        this.productJson = productJson;
    }

    @Generated(hash = 206381685)
    public PurchaseOrderDetail() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getDetailId() {
        return this.detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public long getPurchaseOrderId() {
        return this.purchaseOrderId;
    }

    public void setPurchaseOrderId(long purchaseOrderId) {
        this.purchaseOrderId = purchaseOrderId;
    }

    public String getPoId() {
        return this.poId;
    }

    public void setPoId(String poId) {
        this.poId = poId;
    }

    public double getPoPrice() {
        return this.poPrice;
    }

    public void setPoPrice(double poPrice) {
        this.poPrice = poPrice;
    }

    public String getProductNumber() {
        return this.productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getWarehouseId() {
        return this.warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseZone() {
        return this.warehouseZone;
    }

    public void setWarehouseZone(String warehouseZone) {
        this.warehouseZone = warehouseZone;
    }

    public double getBoxNumber() {
        return this.boxNumber;
    }

    public void setBoxNumber(double boxNumber) {
        this.boxNumber = boxNumber;
    }

    public double getBigBagNumber() {
        return this.bigBagNumber;
    }

    public void setBigBagNumber(double bigBagNumber) {
        this.bigBagNumber = bigBagNumber;
    }

    public double getBagNumber() {
        return this.bagNumber;
    }

    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
    }

    public double getUnitNumber() {
        return this.unitNumber;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
    }

    public double getNumber() {
        return this.number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public double getTotalPrice() {
        return this.totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getStockStatus() {
        return this.stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public double getRecvNumber() {
        return this.recvNumber;
    }

    public void setRecvNumber(double recvNumber) {
        this.recvNumber = recvNumber;
    }

    public String getBarcode1() {
        return this.barcode1;
    }

    public void setBarcode1(String barcode1) {
        this.barcode1 = barcode1;
    }

    public int getGuiGeType() {
        return this.guiGeType;
    }

    public void setGuiGeType(int guiGeType) {
        this.guiGeType = guiGeType;
    }

    public String getGuiGeName() {
        return this.guiGeName;
    }

    public void setGuiGeName(String guiGeName) {
        this.guiGeName = guiGeName;
    }

    public String getGuiGeCode() {
        return this.guiGeCode;
    }

    public void setGuiGeCode(String guiGeCode) {
        this.guiGeCode = guiGeCode;
    }

    public double getPackingBigBag() {
        return this.packingBigBag;
    }

    public void setPackingBigBag(double packingBigBag) {
        this.packingBigBag = packingBigBag;
    }

    public double getPackingBox() {
        return this.packingBox;
    }

    public void setPackingBox(double packingBox) {
        this.packingBox = packingBox;
    }

    public double getPackingBag() {
        return this.packingBag;
    }

    public void setPackingBag(double packingBag) {
        this.packingBag = packingBag;
    }

    public double getScanNumber() {
        return this.scanNumber;
    }

    public void setScanNumber(double scanNumber) {
        this.scanNumber = scanNumber;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public double getCostPrice() {
        return this.costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getUnitPrice() {
        return this.unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getProductJson() {
        return this.productJson;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }
}
