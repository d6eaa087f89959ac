/*
 * Gson model of one distributor record. Only the @Expose fields with the listed JSON names take
 * part when Gson is built with excludeFieldsWithoutExposeAnnotation. Only the id and the name have
 * setters.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderDistributor {

    /**
     * Primitive int, so a record without DistributorID reads as 0.
     */
    @Expose
    @SerializedName("DistributorID")
    private int distributorID;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Contact")
    private String contact;
    @Expose
    @SerializedName("ContactPhone")
    private String contactPhone;
    @Expose
    @SerializedName("Telephone")
    private String telephone;
    @Expose
    @SerializedName("Description")
    private String description;
    /**
     * Both dates are kept as the raw JSON strings; nothing here parses them.
     */
    @Expose
    @SerializedName("DateCreated")
    private String dateCreated;
    @Expose
    @SerializedName("DateModified")
    private String dateModified;

    public int getDistributorID() {
        return distributorID;
    }

    public void setDistributorID(int distributorID) {
        this.distributorID = distributorID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDescription() {
        return description;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    /** The spinner shows, and the form compares, the name (as for channels and outlet types). */
    @Override
    public String toString() {
        // Returns the raw name, which is null when Name was missing from the JSON.
        return getName();
    }
}
