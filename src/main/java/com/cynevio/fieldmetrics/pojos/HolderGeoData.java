/*
 * Holds one geographic record with ID, name, description, parent ID and name, setup ID and a
 * company ID. Six of the seven fields carry Gson @Expose and @SerializedName annotations that map
 * them to capitalized JSON keys; CompanyID carries neither.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderGeoData {

    private String CompanyID;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("ID")
    private int iD;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("ParentID")
    private int parentID;
    @Expose
    @SerializedName("ParentName")
    private String parentName;
    @Expose
    @SerializedName("SetupID")
    private int setupID;

    public String getCompanyID() {
        return CompanyID;
    }

    public String getDescription() {
        return description;
    }

    public int getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public int getParentID() {
        return parentID;
    }

    public String getParentName() {
        return parentName;
    }

    /**
     * Declared to return Integer although the field is a primitive int, so the value is autoboxed
     * and is never null.
     */
    public Integer getSetupID() {
        return setupID;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setID(int iD) {
        this.iD = iD;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * The argument is unboxed into an int field, so passing null throws NullPointerException.
     */
    public void setSetupID(Integer setupID) {
        this.setupID = setupID;
    }

    @Override
    public String toString() {
        return getName();
    }
}
