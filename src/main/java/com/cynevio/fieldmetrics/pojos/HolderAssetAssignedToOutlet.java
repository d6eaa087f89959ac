/*
 * Holds one outlet record that Gson reads from JSON keys such as "OutletID" and "Name", and lets
 * it cross between Android components as a Parcelable. Gson fills it through the no-argument
 * constructor. The Parcel path runs writeToParcel on the sending side and CREATOR with the
 * protected constructor on the receiving side. Both Parcel methods handle the same 27 fields in
 * one fixed order, and that shared order is the whole stream format, with no keys or version
 * marks. Each field is boxed or a reference, so a missing JSON key leaves null instead of 0 or
 * false.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HolderAssetAssignedToOutlet implements Parcelable {

    @SerializedName("OutletID")
    @Expose
    private Integer outletID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("GeoItemID")
    @Expose
    private Integer geoItemID;
    @SerializedName("GeoName")
    @Expose
    private String geoName;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("AreaType")
    @Expose
    private String areaType;
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Contact")
    @Expose
    private String contact;
    @SerializedName("ContactPhone")
    @Expose
    private String contactPhone;
    @SerializedName("ShopNumber")
    @Expose
    private String shopNumber;
    @SerializedName("MarketName")
    @Expose
    private String marketName;
    /**
     * Boxed Boolean has three states: true, false, or null when the key was absent. Code that
     * unboxes it, as in an if test, throws NullPointerException on null.
     */
    @SerializedName("InActive")
    @Expose
    private Boolean inActive;
    @SerializedName("OutletCode")
    @Expose
    private String outletCode;
    /**
     * Dates stay as the raw JSON text, and nothing in this class parses them.
     */
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("DateModified")
    @Expose
    private String dateModified;
    @SerializedName("CompanyID")
    @Expose
    private String companyID;
    @SerializedName("OutletType")
    @Expose
    private String outletType;
    @SerializedName("OutletTypeID")
    @Expose
    private Integer outletTypeID;
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("HasAvatar")
    @Expose
    private Boolean hasAvatar;
    /**
     * Boxed Double stays null when the payload has no coordinate, so null is kept apart from a
     * real 0.0.
     */
    @SerializedName("Longitude")
    @Expose
    private Double longitude;
    @SerializedName("Latitude")
    @Expose
    private Double latitude;
    @SerializedName("Channel")
    @Expose
    private String channel;
    /**
     * With only Object as the element type, Gson fills this with its generic forms: maps for JSON
     * objects, Double for numbers, and String, Boolean or nested lists. It stays null when the key
     * is absent.
     */
    @SerializedName("Attributes")
    @Expose
    private List<Object> attributes = null;
    @SerializedName("Distributor")
    @Expose
    private String distributor;
    @SerializedName("Street")
    @Expose
    private String street;

    /**
     * Rebuilds the object from a Parcel made by writeToParcel and must read in exactly the write
     * order. Each readValue reads back the type tag that writeValue stored, so a null geoItemID
     * returns as null. Swapping two reads of the same type, such as name and geoName, raises no
     * error but silently swaps the values. Swapping reads of different types throws
     * ClassCastException.
     */
    protected HolderAssetAssignedToOutlet(Parcel in) {
        outletID = (Integer) in.readValue(Integer.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        geoItemID = (Integer) in.readValue(Integer.class.getClassLoader());
        geoName = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        areaType = (String) in.readValue(String.class.getClassLoader());
        phoneNumber = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        contact = (String) in.readValue(String.class.getClassLoader());
        contactPhone = (String) in.readValue(String.class.getClassLoader());
        shopNumber = (String) in.readValue(String.class.getClassLoader());
        marketName = (String) in.readValue(String.class.getClassLoader());
        inActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        outletCode = (String) in.readValue(String.class.getClassLoader());
        dateCreated = (String) in.readValue(String.class.getClassLoader());
        dateModified = (String) in.readValue(String.class.getClassLoader());
        companyID = (String) in.readValue(String.class.getClassLoader());
        outletType = (String) in.readValue(String.class.getClassLoader());
        outletTypeID = (Integer) in.readValue(Integer.class.getClassLoader());
        imageUrl = (String) in.readValue(String.class.getClassLoader());
        hasAvatar = (Boolean) in.readValue(Boolean.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        channel = (String) in.readValue(String.class.getClassLoader());
        // readList fills an existing list, so it needs a non-null target
        attributes = new ArrayList<>();
        // A null list written by writeList is stored as a count of -1, so here it reads back as an
        // empty list instead of null.
        in.readList(attributes, Object.class.getClassLoader());
        distributor = (String) in.readValue(String.class.getClassLoader());
        street = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android looks up this exact public static name to rebuild single instances and arrays when
     * this type is read back from a Parcel or an Intent extra.
     */
    public static final Creator<HolderAssetAssignedToOutlet> CREATOR = new Creator<HolderAssetAssignedToOutlet>() {
        @Override
        public HolderAssetAssignedToOutlet createFromParcel(Parcel in) {
            return new HolderAssetAssignedToOutlet(in);
        }

        @Override
        public HolderAssetAssignedToOutlet[] newArray(int size) {
            // Returns an array of nulls of the requested size for Android to fill while
            // unparcelling an array of this type.
            return new HolderAssetAssignedToOutlet[size];
        }
    };

    public String getAreaType() {
        return areaType;
    }

    /**
     * Returns the list itself, not a copy, so a caller that adds to it changes this object and
     * what writeToParcel later sends.
     */
    public List<Object> getAttributes() {
        return attributes;
    }

    public String getChannel() {
        return channel;
    }

    public String getCompanyID() {
        return companyID;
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

    public String getDistributor() {
        return distributor;
    }

    public String getEmail() {
        return email;
    }

    public Integer getGeoItemID() {
        return geoItemID;
    }

    public String getGeoName() {
        return geoName;
    }

    public Boolean getHasAvatar() {
        return hasAvatar;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    /**
     * Keeps the given reference as it is. A null stored here comes back as an empty list after a
     * Parcel round trip.
     */
    public void setAttributes(List<Object> attributes) {
        this.attributes = attributes;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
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

    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGeoItemID(Integer geoItemID) {
        this.geoItemID = geoItemID;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public void setHasAvatar(Boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    /**
     * Writes fields in the exact order the Parcel constructor reads them. A new field needs one
     * write here and one read at the same place there, or every later field is read out of place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(outletID);
        dest.writeValue(name);
        dest.writeValue(geoItemID);
        dest.writeValue(geoName);
        dest.writeValue(description);
        dest.writeValue(areaType);
        dest.writeValue(phoneNumber);
        dest.writeValue(email);
        dest.writeValue(contact);
        dest.writeValue(contactPhone);
        dest.writeValue(shopNumber);
        dest.writeValue(marketName);
        dest.writeValue(inActive);
        dest.writeValue(outletCode);
        dest.writeValue(dateCreated);
        dest.writeValue(dateModified);
        dest.writeValue(companyID);
        dest.writeValue(outletType);
        dest.writeValue(outletTypeID);
        dest.writeValue(imageUrl);
        dest.writeValue(hasAvatar);
        dest.writeValue(longitude);
        dest.writeValue(latitude);
        dest.writeValue(channel);
        // writeList pairs with readList in the constructor. Each element goes through writeValue,
        // so the list may only hold types Parcel can write, such as String, Double, Boolean, Map
        // or List. Any other element type throws at write time.
        dest.writeList(attributes);
        dest.writeValue(distributor);
        dest.writeValue(street);
    }

    /**
     * Zero means the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field null, attributes included, until Gson or the setters fill them.
     */
    public HolderAssetAssignedToOutlet() {
    }
}
