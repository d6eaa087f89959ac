/*
 * Gson-mapped record of one asset as exchanged in JSON. Each field carries @SerializedName with
 * the exact, case-sensitive JSON key. Each also carries @Expose, so it stays included when Gson is
 * built to skip unannotated fields. Gson fills the fields by reflection, and the getters and
 * setters only read and assign them, with no validation, copying or conversion. Numbers and flags
 * are boxed, so any key missing from the JSON leaves its field null, dates stay raw strings, and
 * nested log entries arrive as a list of HolderAssetLog.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-arg constructor, which Gson can call, so field initializers run before
 * JSON values are applied.
 */
public class AssetForUpload {
    /**
     * Integer rather than int, so an absent ActionID reads back as null, and unboxing it into an
     * int throws NullPointerException.
     */
    @SerializedName("ActionID")
    @Expose
    private Integer actionID;
    /**
     * Text label kept beside actionID; nothing in this class keeps the name and the ID consistent.
     */
    @SerializedName("ActionName")
    @Expose
    private String actionName;
    @SerializedName("AssetCode")
    @Expose
    private String assetCode;
    @SerializedName("AssetID")
    @Expose
    private Integer assetID;
    @SerializedName("AssetTag")
    @Expose
    private String assetTag;
    /**
     * The assigned-to outlet and user each come as a separate ID key and name key, stored
     * independently, so either half can be null while the other is set.
     */
    @SerializedName("AssignedToOutletID")
    @Expose
    private Integer assignedToOutletID;
    @SerializedName("AssignedToOutletName")
    @Expose
    private String assignedToOutletName;
    @SerializedName("AssignedToUserID")
    @Expose
    private Integer assignedToUserID;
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
     * Boxed like every ID here, so a response without CompanyID leaves null rather than 0.
     */
    @SerializedName("CompanyID")
    @Expose
    private Integer companyID;
    @SerializedName("CreatedByName")
    @Expose
    private String createdByName;
    @SerializedName("CreatedByUserID")
    @Expose
    private Integer createdByUserID;
    @SerializedName("CustomField1")
    @Expose
    private String customField1;
    @SerializedName("CustomField2")
    @Expose
    private String customField2;
    /**
     * DateCreated and DateModified hold the JSON text exactly as received, so any parsing,
     * time-zone handling or ordering by date is left to callers.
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
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * Boolean, not boolean: a missing InActive stays null, so testing it directly in an if throws
     * on unboxing, while Boolean.TRUE.equals(getInActive()) treats null as false.
     */
    @SerializedName("InActive")
    @Expose
    private Boolean inActive;
    @SerializedName("LastVisitedByName")
    @Expose
    private String lastVisitedByName;
    @SerializedName("Location")
    @Expose
    private String location;
    /**
     * Starts null, not as an empty list, and stays null when the JSON has no Logs key, so callers
     * must null-check before iterating. Gson builds each element as HolderAssetLog from the
     * generic type.
     */
    @SerializedName("Logs")
    @Expose
    private List<HolderAssetLog> logs = null;
    @SerializedName("Make")
    @Expose
    private String make;
    @SerializedName("Manufacturer")
    @Expose
    private String manufacturer;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("ModifiedByName")
    @Expose
    private String modifiedByName;
    @SerializedName("ModifiedByUserID")
    @Expose
    private Integer modifiedByUserID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;
    /**
     * Whole numbers only: Gson rejects a fractional JSON value such as 12.5 for an Integer field
     * with a JsonSyntaxException, which fails the whole parse.
     */
    @SerializedName("PurchasePrice")
    @Expose
    private Integer purchasePrice;
    @SerializedName("SerialNumber")
    @Expose
    private String serialNumber;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * StatusID and TypeID sit beside the Status and Type text fields, and setting one does not
     * update the other.
     */
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("TypeID")
    @Expose
    private Integer typeID;
    @SerializedName("UniqueID")
    @Expose
    private String uniqueID;
    /**
     * Holds whatever string the JSON supplies, with no URL format check.
     */
    @SerializedName("UrlLatestImage")
    @Expose
    private String urlLatestImage;
    @SerializedName("VendorName")
    @Expose
    private String vendorName;
    @SerializedName("VisitNotes")
    @Expose
    private String visitNotes;

    /**
     * Every getter returns its field as stored, so each may return null when the key was absent or
     * a setter was given null.
     */
    public Integer getActionID() {
        return actionID;
    }

    public String getActionName() {
        return actionName;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public Integer getAssetID() {
        return assetID;
    }

    public String getAssetTag() {
        return assetTag;
    }

    public Integer getAssignedToOutletID() {
        return assignedToOutletID;
    }

    public String getAssignedToOutletName() {
        return assignedToOutletName;
    }

    public Integer getAssignedToUserID() {
        return assignedToUserID;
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

    public Integer getCompanyID() {
        return companyID;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public Integer getCreatedByUserID() {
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

    public String getDateModified() {
        return dateModified;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the boxed value, which may be null; see the field for safe testing.
     */
    public Boolean getInActive() {
        return inActive;
    }

    public String getLastVisitedByName() {
        return lastVisitedByName;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object and in
     * anything Gson later serializes from it.
     */
    public List<HolderAssetLog> getLogs() {
        return logs;
    }

    public String getMake() {
        return make;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getModifiedByName() {
        return modifiedByName;
    }

    public Integer getModifiedByUserID() {
        return modifiedByUserID;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Integer getPurchasePrice() {
        return purchasePrice;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getStatus() {
        return status;
    }

    public Integer getStatusID() {
        return statusID;
    }

    public String getType() {
        return type;
    }

    public Integer getTypeID() {
        return typeID;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public String getUrlLatestImage() {
        return urlLatestImage;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVisitNotes() {
        return visitNotes;
    }

    /**
     * Setters assign without checks, and passing null clears a value; Gson by default leaves null
     * fields out when serializing.
     */
    public void setActionID(Integer actionID) {
        this.actionID = actionID;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public void setAssetID(Integer assetID) {
        this.assetID = assetID;
    }

    public void setAssetTag(String assetTag) {
        this.assetTag = assetTag;
    }

    public void setAssignedToOutletID(Integer assignedToOutletID) {
        this.assignedToOutletID = assignedToOutletID;
    }

    public void setAssignedToOutletName(String assignedToOutletName) {
        this.assignedToOutletName = assignedToOutletName;
    }

    public void setAssignedToUserID(Integer assignedToUserID) {
        this.assignedToUserID = assignedToUserID;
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

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setCreatedByUserID(Integer createdByUserID) {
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

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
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

    public void setLastVisitedByName(String lastVisitedByName) {
        this.lastVisitedByName = lastVisitedByName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list change this object too.
     */
    public void setLogs(List<HolderAssetLog> logs) {
        this.logs = logs;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModifiedByName(String modifiedByName) {
        this.modifiedByName = modifiedByName;
    }

    public void setModifiedByUserID(Integer modifiedByUserID) {
        this.modifiedByUserID = modifiedByUserID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Takes a boxed whole number; see the field for what Gson accepts when parsing.
     */
    public void setPurchasePrice(Integer purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusID(Integer statusID) {
        this.statusID = statusID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeID(Integer typeID) {
        this.typeID = typeID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public void setUrlLatestImage(String urlLatestImage) {
        this.urlLatestImage = urlLatestImage;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVisitNotes(String visitNotes) {
        this.visitNotes = visitNotes;
    }

}
