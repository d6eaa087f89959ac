/*
 * Represents one asset record as Gson reads it from JSON, mapping keys such as AssetID, Barcode,
 * AssignedToOutletID and Logs onto the annotated fields. It also has unannotated fields for search
 * text, scan input and per-day entry state. Getters and setters pass every value through
 * unchanged, with no validation, copying or derived values. toString returns the name, so code
 * that renders the object as text shows only that name.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HolderAsset {
    @SerializedName("ActionID")
    @Expose
    int ActionID;

    String AssetTypeName;

    @SerializedName("AssetCode")
    @Expose
    private String assetCode;

    /**
     * A primitive int, like most ID fields here. A JSON body without the key leaves 0, which
     * cannot be told apart from a real 0.
     */
    @SerializedName("AssetID")
    @Expose
    private int assetID;

    @SerializedName("AssetTag")
    @Expose
    private String assetTag;

    @SerializedName("AssignedToOutletID")
    @Expose
    private int AssignedToOutletID;

    @SerializedName("AssignedToOutletName")
    @Expose
    private String assignedToOutletName;

    @SerializedName("AssignedToUserID")
    @Expose
    private int AssignedToUserID;

    @SerializedName("AssignedToUserName")
    @Expose
    private String assignedToUserName;

    @SerializedName("Barcode")
    @Expose
    private String barcode;

    @SerializedName("BarcodeFormat")
    @Expose
    private String barcodeFormat;

    /**
     * Unannotated like AssetTypeName, and separate from barcode: setBarcodeSearch never touches
     * barcode, and setBarcode never touches this field.
     */
    String BarcodeSearch;

    /**
     * Held as a String while the other IDs in this class are ints. Gson's string handling accepts
     * a JSON number here and keeps its text, so comparing this with an int ID needs a conversion.
     */
    @SerializedName("CompanyID")
    @Expose
    private String companyID;

    @SerializedName("CreatedByName")
    @Expose
    private String createdByName;

    @SerializedName("CreatedByUserID")
    @Expose
    private int createdByUserID;

    @SerializedName("CustomField1")
    @Expose
    private String customField1;

    @SerializedName("CustomField2")
    @Expose
    private String customField2;

    /**
     * This date and the ones below are strings taken straight from the JSON; nothing here parses
     * them or checks their format.
     */
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;

    @SerializedName("DateExpires")
    @Expose
    private String DateExpires;

    @SerializedName("DateInstalled")
    @Expose
    private String DateInstalled;

    @SerializedName("DateModified")
    @Expose
    private String dateModified;

    @SerializedName("DatePurchased")
    @Expose
    private String DatePurchased;

    @SerializedName("DateReceived")
    @Expose
    private String DateReceived;

    @SerializedName("Description")
    @Expose
    private String description;

    @SerializedName("Email")
    @Expose
    private String email;

    /**
     * Latitude and Longitude are primitive doubles and package-private. A missing key leaves 0.0,
     * and classes in this package can assign them without the setters.
     */
    @SerializedName("Latitude")
    @Expose
    double Latitude;

    @SerializedName("Longitude")
    @Expose
    double Longitude;


    /**
     * A boxed Boolean, unlike InputtedViaScan below, so it is null when the key is absent; see
     * getInActive.
     */
    @SerializedName("InActive")
    @Expose
    private Boolean inActive;

    /**
     * An unannotated flag; a new instance reads false until setInputtedViaScan is called.
     */
    boolean InputtedViaScan;

    /**
     * Stored as an int rather than a boolean, with no range check, and reached through
     * getIsAMandatoryField and setIsAMandatoryField. A new instance reads 0.
     */
    int isAMandatoryField;

    @SerializedName("Location")
    @Expose
    private String location;

    /**
     * Declared as List<Object>, so Gson fills it with its generic types: JSON objects become maps,
     * arrays become lists and numbers become Double. Because it starts as null, a missing key
     * leaves it null.
     */
    @SerializedName("Logs")
    @Expose
    private List<Object> Logs = null;

    /**
     * An unannotated int, like QuestionEntryStatus, UploadFailed and WasAssignedToday below. Each
     * starts at 0 and holds whatever int its setter receives.
     */
    int MarkedToAnswerToday;

    @SerializedName("Make")
    @Expose
    private String make;

    @SerializedName("Manufacturer")
    @Expose
    private String manufacturer;

    @SerializedName("Model")
    @Expose
    private String model;

    @SerializedName("ModifiedByUserID")
    @Expose
    private int modifiedByUserID;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;

    /**
     * A primitive double, so an absent price reads 0.0, and floating-point rounding applies to any
     * arithmetic done with it.
     */
    @SerializedName("PurchasePrice")
    @Expose
    private double PurchasePrice;

    int QuestionEntryStatus;

    @SerializedName("SerialNumber")
    @Expose
    private String serialNumber;

    /**
     * Unannotated, like BarcodeSearch. It is kept apart from serialNumber and is never derived
     * from it here.
     */
    String SerialNumberSearch;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("StatusID")
    @Expose
    private int statusID;

    @SerializedName("Type")
    @Expose
    private String type;

    @SerializedName("TypeID")
    @Expose
    private int typeID;

    /**
     * Kept as a String separate from the int assetID; nothing here keeps the two in step.
     */
    @SerializedName("UniqueID")
    @Expose
    private String uniqueID;

    int UploadFailed;

    @SerializedName("UrlLatestImage")
    @Expose
    private String urlLatestImage;

    @SerializedName("VendorName")
    @Expose
    private String vendorName;

    /**
     * Annotated but package-private, so classes in this package can write it without
     * setVisitNotes.
     */
    @SerializedName("VisitNotes")
    @Expose
    String VisitNotes;

    int WasAssignedToday;

    public int getActionID() {
        return ActionID;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public int getAssetID() {
        return assetID;
    }

    public String getAssetTag() {
        return assetTag;
    }

    public String getAssetTypeName() {
        return AssetTypeName;
    }

    public int getAssignedToOutletID() {
        return AssignedToOutletID;
    }

    public String getAssignedToOutletName() {
        return assignedToOutletName;
    }

    public int getAssignedToUserID() {
        return AssignedToUserID;
    }

    public String getAssignedToUserName() {
        return assignedToUserName;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeFormat() {
        return barcodeFormat;
    }

    public String getBarcodeSearch() {
        return BarcodeSearch;
    }

    public String getCompanyID() {
        return companyID;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public int getCreatedByUserID() {
        return createdByUserID;
    }

    public String getCustomField1() {
        return customField1;
    }

    public String getCustomField2() {
        return customField2;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateExpires() {
        return DateExpires;
    }

    public String getDateInstalled() {
        return DateInstalled;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getDatePurchased() {
        return DatePurchased;
    }

    public String getDateReceived() {
        return DateReceived;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the boxed value as it is. Assigning it to a boolean or testing it directly throws a
     * NullPointerException when the JSON had no InActive key.
     */
    public Boolean getInActive() {
        return inActive;
    }

    public int getIsAMandatoryField() {
        return isAMandatoryField;
    }

    public double getLatitude() {
        return Latitude;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this asset's
     * logs.
     */
    public List<Object> getLogs() {
        return Logs;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getMake() {
        return make;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public int getMarkedToAnswerToday() {
        return MarkedToAnswerToday;
    }

    public String getModel() {
        return model;
    }

    public int getModifiedByUserID() {
        return modifiedByUserID;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public double getPurchasePrice() {
        return PurchasePrice;
    }

    public int getQuestionEntryStatus() {
        return QuestionEntryStatus;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSerialNumberSearch() {
        return SerialNumberSearch;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusID() {
        return statusID;
    }

    public String getType() {
        return type;
    }

    public int getTypeID() {
        return typeID;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public int getUploadFailed() {
        return UploadFailed;
    }

    public String getUrlLatestImage() {
        return urlLatestImage;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVisitNotes() {
        return VisitNotes;
    }

    public int getWasAssignedToday() {
        return WasAssignedToday;
    }

    /**
     * This boolean getter uses the is prefix, while the int flag getters use get.
     */
    public boolean isInputtedViaScan() {
        return InputtedViaScan;
    }

    public void setActionID(int actionID) {
        ActionID = actionID;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public void setAssetID(int assetID) {
        this.assetID = assetID;
    }

    public void setAssetTag(String assetTag) {
        this.assetTag = assetTag;
    }

    public void setAssetTypeName(String assetTypeName) {
        AssetTypeName = assetTypeName;
    }

    public void setAssignedToOutletID(int assignedToOutletID) {
        AssignedToOutletID = assignedToOutletID;
    }

    public void setAssignedToOutletName(String assignedToOutletName) {
        this.assignedToOutletName = assignedToOutletName;
    }

    public void setAssignedToUserID(int assignedToUserID) {
        AssignedToUserID = assignedToUserID;
    }

    public void setAssignedToUserName(String assignedToUserName) {
        this.assignedToUserName = assignedToUserName;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeFormat(String barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public void setBarcodeSearch(String barcodeSearch) {
        BarcodeSearch = barcodeSearch;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setCreatedByUserID(int createdByUserID) {
        this.createdByUserID = createdByUserID;
    }

    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
    }

    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateExpires(String dateExpires) {
        DateExpires = dateExpires;
    }

    public void setDateInstalled(String dateInstalled) {
        DateInstalled = dateInstalled;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setDatePurchased(String datePurchased) {
        DatePurchased = datePurchased;
    }

    public void setDateReceived(String dateReceived) {
        DateReceived = dateReceived;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInActive(Boolean inActive) {
        this.inActive = inActive;
    }

    public void setInputtedViaScan(boolean inputtedViaScan) {
        InputtedViaScan = inputtedViaScan;
    }

    public void setIsAMandatoryField(int isAMandatoryField) {
        this.isAMandatoryField = isAMandatoryField;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through getLogs.
     */
    public void setLogs(List<Object> logs) {
        Logs = logs;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMarkedToAnswerToday(int markedToAnswerToday) {
        MarkedToAnswerToday = markedToAnswerToday;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModifiedByUserID(int modifiedByUserID) {
        this.modifiedByUserID = modifiedByUserID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPurchasePrice(double purchasePrice) {
        PurchasePrice = purchasePrice;
    }

    public void setQuestionEntryStatus(int questionEntryStatus) {
        QuestionEntryStatus = questionEntryStatus;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSerialNumberSearch(String serialNumberSearch) {
        SerialNumberSearch = serialNumberSearch;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public void setUploadFailed(int uploadFailed) {
        UploadFailed = uploadFailed;
    }

    public void setUrlLatestImage(String urlLatestImage) {
        this.urlLatestImage = urlLatestImage;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVisitNotes(String visitNotes) {
        VisitNotes = visitNotes;
    }

    public void setWasAssignedToday(int wasAssignedToday) {
        WasAssignedToday = wasAssignedToday;
    }

    /**
     * Overrides Object.toString to return the name unchanged, so a null name makes this return
     * null rather than text.
     */
    public String toString() {
        return getName();
    }
}
