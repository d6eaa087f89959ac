/*
 * Gson-mapped record of one SKU assigned to a user's inventory, with its display name, owner,
 * quantity, default batch size, price and tax. Each @SerializedName key is the capitalised JSON
 * name of its lower-camel field, and plain getters and setters are the only behaviour.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InventoryAssignedInventory {
    @SerializedName("DefaultBatchSize")
    @Expose
    private Integer defaultBatchSize;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("Owner")
    @Expose
    private Owner owner;
    @SerializedName("Quantity")
    @Expose
    private Integer quantity;
    @SerializedName("SkuID")
    @Expose
    private Integer skuID;
    @SerializedName("SkuName")
    @Expose
    private String skuName;
    /**
     * Price and tax are primitive doubles, so a missing key leaves 0.0 rather than null.
     */
    @SerializedName("SkuPrice")
    @Expose
    private double skuPrice;
    @SerializedName("SkuTax")
    @Expose
    private double skuTax;
    @SerializedName("UserID")
    @Expose
    private Integer userID;

    /**
     * 
     * @return
     *     The defaultBatchSize
     */
    public Integer getDefaultBatchSize() {
        return defaultBatchSize;
    }

    /**
     * 
     * @param defaultBatchSize
     *     The DefaultBatchSize
     */
    public void setDefaultBatchSize(Integer defaultBatchSize) {
        this.defaultBatchSize = defaultBatchSize;
    }

    /**
     * 
     * @return
     *     The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 
     * @param displayName
     *     The DisplayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 
     * @return
     *     The owner
     */
    public Owner getOwner() {
        return owner;
    }

    /**
     * 
     * @param owner
     *     The Owner
     */
    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    /**
     * 
     * @return
     *     The quantity
     */
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * 
     * @param quantity
     *     The Quantity
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * 
     * @return
     *     The skuID
     */
    public Integer getSkuID() {
        return skuID;
    }

    /**
     * 
     * @param skuID
     *     The SkuID
     */
    public void setSkuID(Integer skuID) {
        this.skuID = skuID;
    }

    /**
     * 
     * @return
     *     The skuName
     */
    public String getSkuName() {
        return skuName;
    }

    /**
     * 
     * @param skuName
     *     The SkuName
     */
    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    /**
     * 
     * @return
     *     The skuPrice
     */
    public double getSkuPrice() {
        return skuPrice;
    }

    /**
     * 
     * @param skuPrice
     *     The SkuPrice
     */
    public void setSkuPrice(double skuPrice) {
        this.skuPrice = skuPrice;
    }

    /**
     * 
     * @return
     *     The skuTax
     */
    public double getSkuTax() {
        return skuTax;
    }

    /**
     * 
     * @param skuTax
     *     The SkuTax
     */
    public void setSkuTax(double skuTax) {
        this.skuTax = skuTax;
    }

    /**
     * Overload taking an Integer: the value is unboxed and widened to double, so 15 becomes 15.0,
     * and a null argument throws NullPointerException.
     */
    public void setSkuTax(Integer integer) {
        this.skuTax = integer;
    }

    /**
     * 
     * @return
     *     The userID
     */
    public Integer getUserID() {
        return userID;
    }

    /**
     * 
     * @param userID
     *     The UserID
     */
    public void setUserID(Integer userID) {
        this.userID = userID;
    }

}
