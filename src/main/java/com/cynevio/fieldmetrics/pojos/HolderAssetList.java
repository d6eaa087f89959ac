/*
 * Holds one asset record that Gson reads from keys such as "AssetID" and "AssetTag", and lets it
 * cross between Android components as a Parcelable. Gson fills it through the no-argument
 * constructor. writeToParcel and the protected Parcel constructor handle the same 25 fields in one
 * shared order, which is the only thing that ties the written data to the fields read back.
 * toString returns just the name, so widgets that label items by toString, such as an
 * ArrayAdapter, show the asset name.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderAssetList implements Parcelable {

    @SerializedName("AssetID")
    @Expose
    private Integer assetID;
    @SerializedName("AssetTag")
    @Expose
    private String assetTag;
    @SerializedName("AssignedToOutletID")
    @Expose
    private Integer assignedToOutletID;
    @SerializedName("AssignedToOutletName")
    @Expose
    private String assignedToOutletName;
    /**
     * Unlike in the outlet record, CompanyID is held as an Integer here. A JSON value Gson cannot
     * read as an int fails the parse.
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
    /**
     * The two custom fields are kept as opaque strings, and nothing here reads them.
     */
    @SerializedName("CustomField1")
    @Expose
    private String customField1;
    @SerializedName("CustomField2")
    @Expose
    private String customField2;
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("DateModified")
    @Expose
    private String dateModified;
    @SerializedName("DatePurchased")
    @Expose
    private String datePurchased;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * Boxed Boolean can be null when "InActive" is missing, and unboxing it in a condition then
     * throws NullPointerException.
     */
    @SerializedName("InActive")
    @Expose
    private Boolean inActive;
    @SerializedName("Location")
    @Expose
    private String location;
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
     * Gson reads this as an int, so a JSON value of 1500 gives 1500, while 1500.5 makes the parse
     * throw instead of rounding.
     */
    @SerializedName("PurchasePrice")
    @Expose
    private Integer purchasePrice;
    @SerializedName("SerialNumber")
    @Expose
    private String serialNumber;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("TypeID")
    @Expose
    private Integer typeID;
    @SerializedName("UniqueID")
    @Expose
    private String uniqueID;
    @SerializedName("UrlLatestImage")
    @Expose
    private String urlLatestImage;

    /**
     * Reads fields in the same order writeToParcel writes them. readValue restores the type tag
     * with each value, so nulls survive the trip. Swapping two reads of one type, such as name and
     * location, swaps their values silently. Swapping reads of different types throws
     * ClassCastException.
     */
    protected HolderAssetList(Parcel in) {
        assetID = (Integer) in.readValue(Integer.class.getClassLoader());
        assetTag = (String) in.readValue(String.class.getClassLoader());
        assignedToOutletID = (Integer) in.readValue(Integer.class.getClassLoader());
        assignedToOutletName = (String) in.readValue(String.class.getClassLoader());
        companyID = (Integer) in.readValue(Integer.class.getClassLoader());
        createdByName = (String) in.readValue(String.class.getClassLoader());
        createdByUserID = (Integer) in.readValue(Integer.class.getClassLoader());
        customField1 = (String) in.readValue(String.class.getClassLoader());
        customField2 = (String) in.readValue(String.class.getClassLoader());
        dateCreated = (String) in.readValue(String.class.getClassLoader());
        dateModified = (String) in.readValue(String.class.getClassLoader());
        datePurchased = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        inActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        location = (String) in.readValue(String.class.getClassLoader());
        modifiedByUserID = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        phoneNumber = (String) in.readValue(String.class.getClassLoader());
        purchasePrice = (Integer) in.readValue(Integer.class.getClassLoader());
        serialNumber = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        typeID = (Integer) in.readValue(Integer.class.getClassLoader());
        uniqueID = (String) in.readValue(String.class.getClassLoader());
        urlLatestImage = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android finds this by its exact public static name when rebuilding single instances or
     * arrays from a Parcel.
     */
    public static final Creator<HolderAssetList> CREATOR = new Creator<HolderAssetList>() {
        @Override
        public HolderAssetList createFromParcel(Parcel in) {
            return new HolderAssetList(in);
        }

        @Override
        public HolderAssetList[] newArray(int size) {
            // Returns an array of nulls for Android to fill while unparcelling an array of this
            // type.
            return new HolderAssetList[size];
        }
    };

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

    public String getDatePurchased() {
        return datePurchased;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getInActive() {
        return inActive;
    }

    public String getLocation() {
        return location;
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

    public void setDatePurchased(String datePurchased) {
        this.datePurchased = datePurchased;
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

    public void setLocation(String location) {
        this.location = location;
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

    public void setPurchasePrice(Integer purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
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

    /**
     * Returns name unchanged, which is null if it was never set.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Zero means the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the constructor read for read. A new field needs a write here and
     * a read at the same place there, or every later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(assetID);
        dest.writeValue(assetTag);
        dest.writeValue(assignedToOutletID);
        dest.writeValue(assignedToOutletName);
        dest.writeValue(companyID);
        dest.writeValue(createdByName);
        dest.writeValue(createdByUserID);
        dest.writeValue(customField1);
        dest.writeValue(customField2);
        dest.writeValue(dateCreated);
        dest.writeValue(dateModified);
        dest.writeValue(datePurchased);
        dest.writeValue(description);
        dest.writeValue(email);
        dest.writeValue(inActive);
        dest.writeValue(location);
        dest.writeValue(modifiedByUserID);
        dest.writeValue(name);
        dest.writeValue(phoneNumber);
        dest.writeValue(purchasePrice);
        dest.writeValue(serialNumber);
        dest.writeValue(type);
        dest.writeValue(typeID);
        dest.writeValue(uniqueID);
        dest.writeValue(urlLatestImage);
    }

    /**
     * Leaves every field null until Gson or the setters fill them.
     */
    public HolderAssetList() {
    }
}
