/*
 * Outlet record combining descriptive data with working state. The descriptive data covers name,
 * code, type, address parts, contact details, coordinates, GPS radius and bypass, dates, and
 * company and distributor ids. The working state covers distance, selection, completion, manual
 * completion time and upload status, mapping, and whether questions were fetched. Fields carry no
 * Gson annotations, and the getters and setters pass values through with no conversion or checks.
 * toString returns the name, so anything that renders outlets through toString shows it.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.List;

public class HolderOutlets {

    private String AreaType;

    /**
     * Explicitly null, so getAttributes returns null until setAttributes runs. Code that iterates
     * the result must check for null first.
     */
    private List<Attribute> attributes = null;

    private int ChannelID;

    private String CompanyID;

    private String Contact;

    private String ContactPhone;

    /**
     * CreatedByUserID, GpsBypass, GpsRadiusInMeters, IsManuallyCompleted,
     * ManualCompletionTimeInMillis, blnOutletIsMapped, ManualCompletionUploadStatus,
     * QuestionsFetched and UserID are package-private. Code in the same package can therefore
     * change them without going through the setters.
     */
    int CreatedByUserID;

    private String DateCreated;

    private  String DateModified;

    private String Description;

    /**
     * Held as given. Nothing here computes it from Latitude and Longitude, so it is only as
     * current as the last setDistance call.
     */
    private double Distance;

    private int DistributorID;

    private String Email;

    /**
     * Boxed Integer like OutletID, so it can be null. ChannelID, DistributorID, OutletTypeID,
     * CreatedByUserID and UserID are ints that default to 0.
     */
    private Integer GeoItemID;

    private String GeoName;

    boolean GpsBypass;

    int GpsRadiusInMeters;

    private boolean HasAvatar;

    private String ImageUrl;

    /**
     * InActive is readable through both getInActive and isInActive, which return the same field.
     */
    private boolean InActive;

    boolean IsManuallyCompleted;

    /**
     * Goes together with ManualCompletionUploadStatus and IsManuallyCompleted. Each setter updates
     * its own field only, and nothing here keeps the three consistent.
     */
    long ManualCompletionTimeInMillis;

    /**
     * IsSelected and IsUserCreated are ints, not booleans, and are returned as stored; no mapping
     * to true or false happens here.
     */
    private int IsSelected;

    private int IsUserCreated;

    /**
     * Exposed as isCompleted and setCompleted, separate from IsManuallyCompleted; neither setter
     * touches the other field.
     */
    private boolean IsCompleted;

    boolean blnOutletIsMapped;

    /**
     * These primitive doubles default to 0.0, so an outlet with no coordinates set looks the same
     * here as one at latitude 0, longitude 0. blnOutletIsMapped is a separate flag and is not
     * derived from these values.
     */
    private double Latitude;

    private double Longitude;

    long ManualCompletionUploadStatus;

    private String MarketName;

    private String Name;

    private String OutletCode;

    /**
     * Boxed Integer that stays null until set. Unboxing it, for example in an int comparison,
     * throws NullPointerException when it is null.
     */
    private Integer OutletID;

    private String OutletType;

    /**
     * Primitive int that defaults to 0. It sits alongside the OutletType name, and nothing here
     * keeps the two in step.
     */
    private int OutletTypeID;

    boolean QuestionsFetched;

    private String PhoneNumber;

    private String ShopNumber;

    int UserID;

    public String getAreaType() {
        return AreaType;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public int getChannelID() {
        return ChannelID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getContact() {
        return Contact;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public int getCreatedByUserID() {
        return CreatedByUserID;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public String getDateModified() {
        return DateModified;
    }

    public String getDescription() {
        return Description;
    }

    public double getDistance() {
        return Distance;
    }

    public int getDistributorID() {
        return DistributorID;
    }

    public String getEmail() {
        return Email;
    }

    public Integer getGeoItemID() {
        return GeoItemID;
    }

    public String getGeoName() {
        return GeoName;
    }

    public int getGpsRadiusInMeters() {
        return GpsRadiusInMeters;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public boolean getInActive() {
        return InActive;
    }

    public int getIsSelected() {
        return IsSelected;
    }

    public int getIsUserCreated() {
        return IsUserCreated;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public long getManualCompletionTimeInMillis() {
        return ManualCompletionTimeInMillis;
    }

    public long getManualCompletionUploadStatus() {
        return ManualCompletionUploadStatus;
    }

    public String getMarketName() {
        return MarketName;
    }

    public String getName() {
        return Name;
    }

    public String getOutletCode() {
        return OutletCode;
    }

    public Integer getOutletID() {
        return OutletID;
    }

    public String getOutletType() {
        return OutletType;
    }

    public int getOutletTypeID() {
        return OutletTypeID;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getShopNumber() {
        return ShopNumber;
    }

    public int getUserID() {
        return UserID;
    }

    public boolean isBlnOutletIsMapped() {
        return blnOutletIsMapped;
    }

    public boolean isCompleted() {
        return IsCompleted;
    }

    public boolean isGpsBypass() {
        return GpsBypass;
    }

    /**
     * Reads the primitive HasAvatar, so it returns false rather than null when the value was never
     * set.
     */
    public boolean isHasAvatar() {
        return HasAvatar;

    }


    public boolean isInActive() {
        return InActive;
    }

    public boolean isManuallyCompleted() {
        return IsManuallyCompleted;
    }

    public boolean isQuestionsFetched() {
        return QuestionsFetched;
    }

    public void setAreaType(String areaType) {
        AreaType = areaType;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public void setBlnOutletIsMapped(boolean blnOutletIsMapped) {
        this.blnOutletIsMapped = blnOutletIsMapped;
    }

    public void setChannelID(int channelID) {
        ChannelID = channelID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setCompleted(boolean completed) {
        IsCompleted = completed;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public void setCreatedByUserID(int createdByUserID) {
        CreatedByUserID = createdByUserID;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    public void setDateModified(String dateModified) {
        DateModified = dateModified;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public void setDistributorID(int distributorID) {
        DistributorID = distributorID;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setGeoItemID(Integer geoItemID) {
        GeoItemID = geoItemID;
    }

    public void setGeoName(String geoName) {
        GeoName = geoName;
    }

    public void setGpsBypass(boolean gpsBypass) {
        GpsBypass = gpsBypass;
    }

    public void setGpsRadiusInMeters(int gpsRadiusInMeters) {
        GpsRadiusInMeters = gpsRadiusInMeters;
    }

    public void setHasAvatar(boolean hasAvatar) {
        HasAvatar = hasAvatar;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setInActive(boolean inActive) {
        InActive = inActive;
    }

    public void setIsSelected(int isSelected) {
        IsSelected = isSelected;
    }

    public void setIsUserCreated(int isUserCreated) {
        IsUserCreated = isUserCreated;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setManualCompletionTimeInMillis(long manualCompletionTimeInMillis) {
        ManualCompletionTimeInMillis = manualCompletionTimeInMillis;
    }

    public void setManualCompletionUploadStatus(long manualCompletionUploadStatus) {
        ManualCompletionUploadStatus = manualCompletionUploadStatus;
    }

    public void setManuallyCompleted(boolean manuallyCompleted) {
        IsManuallyCompleted = manuallyCompleted;
    }

    public void setMarketName(String marketName) {
        MarketName = marketName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOutletCode(String outletCode) {
        OutletCode = outletCode;
    }

    public void setOutletID(Integer outletID) {
        OutletID = outletID;
    }

    public void setOutletType(String outletType) {
        OutletType = outletType;
    }

    public void setOutletTypeID(int outletTypeID) {
        OutletTypeID = outletTypeID;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setQuestionsFetched(boolean questionsFetched) {
        QuestionsFetched = questionsFetched;
    }

    public void setShopNumber(String shopNumber) {
        ShopNumber = shopNumber;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    @Override
    public String toString() {
        // Returns null when Name was never set, which string concatenation prints as the text
        // null.
        return getName();
    }

}
