/*
 * Gson-mapped outlet record with address, contact, channel, distributor, geographic and GPS
 * settings, dates and type fields. Every field except CompanyID has @SerializedName and @Expose,
 * and the getters and setters do no conversion or checks. The mix of primitive and boxed types
 * decides what a missing JSON key becomes: primitives fall back to 0 or false, boxed types to
 * null. Dates stay as raw strings exactly as received.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderNewOutletIncoming {

    @SerializedName("AreaType")
    @Expose
    private String areaType;

    /**
     * An int, so an absent ChannelID reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("ChannelID")
    @Expose
    private int channelID;

    private String CompanyID;

    @SerializedName("Contact")
    @Expose
    private String contact;

    @SerializedName("ContactPhone")
    @Expose
    private String contactPhone;

    /**
     * Kept as the raw JSON string. Nothing here parses or validates the format, so any date
     * comparison is left to the caller.
     */
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;

    @SerializedName("DateModified")
    @Expose
    private String dateModified;

    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * Primitive like channelID, so a missing DistributorID deserializes as 0.
     */
    @SerializedName("DistributorID")
    @Expose
    private int distributorID;

    @SerializedName("Email")
    @Expose
    private String email;

    /**
     * Boxed Integer, unlike channelID and distributorID, so a missing GeoItemID stays null.
     * Unboxing it into an int then throws NullPointerException.
     */
    @SerializedName("GeoItemID")
    @Expose
    private Integer geoItemID;

    @SerializedName("GeoName")
    @Expose
    private String GeoName;

    /**
     * Primitive boolean that defaults to false when GpsBypass is absent. It is read through
     * isGpsBypass, the only is-prefixed getter in this class.
     */
    @SerializedName("GpsBypass")
    @Expose
    private boolean gpsBypass;

    /**
     * Primitive int, so an absent radius reads as 0 metres. No range check is applied here.
     */
    @SerializedName("GpsRadiusInMeters")
    @Expose
    private int gpsRadiusInMeters;

    /**
     * Boxed Boolean, so getHasAvatar returns null when the key is missing. Using that result
     * directly in an if unboxes it and throws NullPointerException on null.
     */
    @SerializedName("HasAvatar")
    @Expose
    private Boolean hasAvatar;

    @SerializedName("ImageUrl")
    @Expose
    private String ImageUrl;

    /**
     * Also a boxed Boolean, so it has the same null-when-absent behaviour as hasAvatar.
     */
    @SerializedName("InActive")
    @Expose
    private Boolean inActive;

    /**
     * Latitude and longitude are boxed Double, so a missing coordinate is null rather than 0.0.
     * Check both for null before building a location from them.
     */
    @SerializedName("Latitude")
    @Expose
    private Double latitude;

    @SerializedName("Longitude")
    @Expose
    private Double longitude;

    @SerializedName("MarketName")
    @Expose
    private String marketName;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("OutletCode")
    @Expose
    private String outletCode;

    /**
     * Boxed Integer that stays null until the JSON or setOutletID supplies it.
     */
    @SerializedName("OutletID")
    @Expose
    private Integer outletID;

    @SerializedName("OutletType")
    @Expose
    private String outletType;

    /**
     * Boxed Integer, whereas HolderOutlets keeps OutletTypeID as an int. Copying this value into
     * that class therefore needs a null check before unboxing.
     */
    @SerializedName("OutletTypeID")
    @Expose
    private Integer outletTypeID;

    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;

    @SerializedName("ShopNumber")
    @Expose
    private String shopNumber;

    @SerializedName("Street")
    @Expose
    private String street;

    public String getAreaType() {
        return areaType;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getContact() {
        return contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getDescription() {
        return description;
    }

    public int getDistributorID() {
        return distributorID;
    }

    public String getEmail() {
        return email;
    }

    public Integer getGeoItemID() {
        return geoItemID;
    }

    public String getGeoName() {
        return GeoName;
    }

    public int getGpsRadiusInMeters() {
        return gpsRadiusInMeters;
    }

    public Boolean getHasAvatar() {
        return hasAvatar;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public Boolean getInActive() {
        return inActive;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getName() {
        return name;
    }

    public String getOutletCode() {
        return outletCode;
    }

    public Integer getOutletID() {
        return outletID;
    }

    public String getOutletType() {
        return outletType;
    }

    public Integer getOutletTypeID() {
        return outletTypeID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getShopNumber() {
        return shopNumber;
    }

    public String getStreet() {
        return street;
    }

    public boolean isGpsBypass() {
        return gpsBypass;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistributorID(int distributorID) {
        this.distributorID = distributorID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGeoItemID(Integer geoItemID) {
        this.geoItemID = geoItemID;
    }

    public void setGeoName(String geoName) {
        GeoName = geoName;
    }

    public void setGpsBypass(boolean gpsBypass) {
        this.gpsBypass = gpsBypass;
    }

    public void setGpsRadiusInMeters(int gpsRadiusInMeters) {
        this.gpsRadiusInMeters = gpsRadiusInMeters;
    }

    public void setHasAvatar(Boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setInActive(Boolean inActive) {
        this.inActive = inActive;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutletCode(String outletCode) {
        this.outletCode = outletCode;
    }

    public void setOutletID(Integer outletID) {
        this.outletID = outletID;
    }

    public void setOutletType(String outletType) {
        this.outletType = outletType;
    }

    public void setOutletTypeID(Integer outletTypeID) {
        this.outletTypeID = outletTypeID;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setShopNumber(String shopNumber) {
        this.shopNumber = shopNumber;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
