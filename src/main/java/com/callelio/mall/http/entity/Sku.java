/*
 * Serializable model of one sellable item, shared by lists, carts, checks, group buys and live
 * rooms. Most fields are read-only and arrive by reflection. Setters cover the values the client
 * changes locally: location ids, prices, quantity, stock, purchase count, group-buy state, tiered
 * prices and selection. Prices, weights and update times stay strings, counts and states are ints,
 * and the three time points are longs. There are two independent selection markers, the int
 * selectedStatus and the boolean check; setting one never changes the other.
 */
package com.callelio.mall.http.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品（SKU）；status 1 上架、0 下架、-1 售罄，groupBuyStatus 1 未开始、2 进行中、3 已结束、4 已满
 */
public class Sku implements Serializable {
    private String id;
    /**
     * Gson fills this field from either a "warehouseId" or a "wareroomId" key, so payloads using
     * either spelling end up in the same field. When Gson writes the object out, it always uses
     * "warehouseId". If a payload holds both keys, the one read last wins.
     */
    @SerializedName(value = "warehouseId", alternate = {"wareroomId"})
    private String warehouseId;
    private String warehouseName;
    /**
     * supplierId, routeCityId and addressId can be set locally after the item has been read,
     * unlike most other identifying fields.
     */
    private String supplierId;
    private String routeCityId;
    private String addressId;
    private String title;
    private String name;
    private String images;
    private String category;
    /**
     * All price fields are strings and no arithmetic is done on them here, so callers must parse
     * them before comparing or summing them.
     */
    private String price;
    private String singlePrice;
    private String singleStartPrice;
    private String singleEndPrice;
    private String countRange;
    private String priceUnit;
    private String productUnit;
    private String productTypeView;
    private String feeView;
    private String weight;
    private String properties;
    private String description;
    private String priceUpdatedAt;
    private String groupBuyId;
    private String groupBuyTitle;
    private String groupBuyDescribe;
    private String groupBuyProcessTitle;
    private String groupBuyProcessDescribe;
    private String skuPrefix;
    private String skuMid;
    private String skuSuffix;
    private String liveId;
    private String anchorId;
    /**
     * roomId is an int, whereas liveId and anchorId are strings, so they cannot be compared
     * without a conversion.
     */
    private int roomId;
    /**
     * quantity is writable, so a count the client changes is kept on the same object it later
     * reads back.
     */
    private int quantity;
    /**
     * SkuResult.setChecked writes only 1 or 0 here; any other value comes from the filled-in data
     * or from a direct setter call.
     */
    private int selectedStatus;
    private int status;
    private int warehouseStatus;
    /**
     * actualStocks and purchase have setters, so a local copy can take new counts without being
     * read again.
     */
    private int actualStocks;
    private int purchase;
    private int productType;
    private int productCount;
    private int type;
    private int badge;
    private int groupType;
    /**
     * groupBuyStatus can also be changed locally; its values follow the 1 to 4 scale in the class
     * comment.
     */
    private int groupBuyStatus;
    private int groupProgress;
    private int groupStatus;
    private int waitSupplement;
    private int liveStatus;
    private int favoritesStatus;
    private int buyAndOpt;
    /**
     * The group-buy start, the group-buy end and systemTime are longs kept side by side, so they
     * can be compared directly with one another.
     */
    private long groupBuyStartTime;
    private long groupBuyEndTime;
    private long systemTime;
    /**
     * Stays null until it is filled in or set. Each TieredResult is one quantity band with its own
     * price, and it is Serializable, so the whole Sku can still be serialized.
     */
    private ArrayList<TieredResult> tieredList;
    /**
     * A plain boolean selection flag that SkuResult.setChecked leaves untouched.
     */
    private boolean check;

    /**
     * Leaves every int at 0, every string and the tiered list null, and check false.
     */
    public Sku() {
    }

    /**
     * Builds an item holding only id and warehouseId; every other field keeps the defaults of the
     * no-arg constructor.
     */
    public Sku(String id, String warehouseId) {
        this.id = id;
        this.warehouseId = warehouseId;
    }

    public String getId() {
        return id;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getRouteCityId() {
        return routeCityId;
    }

    public void setRouteCityId(String routeCityId) {
        this.routeCityId = routeCityId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

    public String getCategory() {
        return category;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    public void setSingleStartPrice(String singleStartPrice) {
        this.singleStartPrice = singleStartPrice;
    }

    public void setSingleEndPrice(String singleEndPrice) {
        this.singleEndPrice = singleEndPrice;
    }

    public void setCountRange(String countRange) {
        this.countRange = countRange;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public String getProductTypeView() {
        return productTypeView;
    }

    public void setProductTypeView(String productTypeView) {
        this.productTypeView = productTypeView;
    }

    public String getFeeView() {
        return feeView;
    }

    public void setFeeView(String feeView) {
        this.feeView = feeView;
    }

    public String getWeight() {
        return weight;
    }

    public String getProperties() {
        return properties;
    }

    public String getDescription() {
        return description;
    }

    public String getPriceUpdatedAt() {
        return priceUpdatedAt;
    }

    public String getGroupBuyId() {
        return groupBuyId;
    }

    public String getGroupBuyTitle() {
        return groupBuyTitle;
    }

    public String getGroupBuyDescribe() {
        return groupBuyDescribe;
    }

    public String getGroupBuyProcessTitle() {
        return groupBuyProcessTitle;
    }

    public String getGroupBuyProcessDescribe() {
        return groupBuyProcessDescribe;
    }

    public String getSkuPrefix() {
        return skuPrefix;
    }

    public String getSkuMid() {
        return skuMid;
    }

    public String getSkuSuffix() {
        return skuSuffix;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(int selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getWarehouseStatus() {
        return warehouseStatus;
    }

    public int getActualStocks() {
        return actualStocks;
    }

    public void setActualStocks(int actualStocks) {
        this.actualStocks = actualStocks;
    }

    public int getPurchase() {
        return purchase;
    }

    public void setPurchase(int purchase) {
        this.purchase = purchase;
    }

    public int getProductType() {
        return productType;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getType() {
        return type;
    }

    public int getBadge() {
        return badge;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getGroupBuyStatus() {
        return groupBuyStatus;
    }

    public void setGroupBuyStatus(int groupBuyStatus) {
        this.groupBuyStatus = groupBuyStatus;
    }

    public int getGroupProgress() {
        return groupProgress;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public int getWaitSupplement() {
        return waitSupplement;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getFavoritesStatus() {
        return favoritesStatus;
    }

    public int getBuyAndOpt() {
        return buyAndOpt;
    }

    public long getGroupBuyStartTime() {
        return groupBuyStartTime;
    }

    public long getGroupBuyEndTime() {
        return groupBuyEndTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public ArrayList<TieredResult> getTieredList() {
        return tieredList;
    }

    public void setTieredList(ArrayList<TieredResult> tieredList) {
        this.tieredList = tieredList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
