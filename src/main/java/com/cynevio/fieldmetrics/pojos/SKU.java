/*
 * Describes one stock-keeping item mapped by Gson from JSON keys such as "SkuID", "Price" and
 * "IsMustSellItem". Besides identity, pricing and flags, it carries a latitude and longitude pair.
 * Every field is a boxed type, so any key missing from the JSON leaves its field null. Callers
 * that unbox a price, tax, flag or id must check for null first, or they get a
 * NullPointerException.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SKU{

    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("IsMustSellItem")
    private Boolean isMustSellItem;
    @Expose
    @SerializedName("IsPrimary")
    private Boolean isPrimary;
    /**
     * The latitude and longitude are stored as given and are not checked against any range. They
     * are null until set or read from JSON.
     */
    @Expose
    @SerializedName("Latitude")
    private Double Latitude;
    @Expose
    @SerializedName("Longitude")
    private Double Longitude;
    @Expose
    @SerializedName("MasterSkuID")
    private Integer masterSkuID;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Price")
    private Double price;
    @Expose
    @SerializedName("SkuCode")
    private String skuCode;
    @Expose
    @SerializedName("SkuID")
    private Integer skuID;
    @Expose
    @SerializedName("Tax")
    private Double tax;



    public String getDescription() {
        return description;
    }

    public Boolean getIsMustSellItem() {
        return isMustSellItem;
    }

    public Boolean getIsPrimary() {
        return isPrimary;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public Integer getMasterSkuID() {
        return masterSkuID;
    }

    /**
     * This returns the same field as getIsMustSellItem. Both getter/setter pairs share
     * isMustSellItem, so a write through either setter is seen by both getters.
     */
    public Boolean getMustSellItem() {
        return isMustSellItem;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * This is a second accessor for isPrimary, matching getIsPrimary. setPrimary and setIsPrimary
     * also write the same field.
     */
    public Boolean getPrimary() {
        return isPrimary;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public Integer getSkuID() {
        return skuID;
    }

    public Double getTax() {
        return tax;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsMustSellItem(Boolean isMustSellItem) {
        this.isMustSellItem = isMustSellItem;
    }

    public void setIsPrimary(Boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setMasterSkuID(Integer masterSkuID) {
        this.masterSkuID = masterSkuID;
    }

    public void setMustSellItem(Boolean isMustSellItem) {
        this.isMustSellItem = isMustSellItem;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPrimary(Boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSkuID(Integer skuID) {
        this.skuID = skuID;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }
}
