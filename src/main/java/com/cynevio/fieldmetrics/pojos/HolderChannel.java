package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderChannel {

    @Expose
    @SerializedName("ChannelID")
    private int channelID;
    /**
     * CompanyID is an int here but a String in HolderAssetTypes and HolderGeoData. With Gson, a
     * non-numeric value for this key fails the whole parse instead of landing as text.
     */
    @Expose
    @SerializedName("CompanyID")
    private int companyID;
    /**
     * CreatedBy and ModifiedBy are nested objects. They stay null when the key is missing or null.
     */
    @Expose
    @SerializedName("CreatedBy")
    private CreatedBy createdBy;
    @Expose
    @SerializedName("DateCreated")
    private String dateCreated;
    @Expose
    @SerializedName("DateModified")
    private String dateModified;
    @Expose
    @SerializedName("Description")
    private String description;
    /**
     * managerID and productCount default to 0 when absent, so a real 0 cannot be told from a
     * missing value.
     */
    @Expose
    @SerializedName("ManagerID")
    private int managerID;
    @Expose
    @SerializedName("ModifiedBy")
    private ModifiedBy modifiedBy;
    @Expose
    @SerializedName("Name")
    private String name;
    /**
     * productCount is stored as given; nothing here recounts it from any product list.
     */
    @Expose
    @SerializedName("ProductCount")
    private int productCount;

    /**
     * @return The channelID
     */
    public int getChannelID() {
        return channelID;
    }

    /**
     * @param channelID
     *         The ChannelID
     */
    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    /**
     * @return The companyID
     */
    public int getCompanyID() {
        return companyID;
    }

    /**
     * @param companyID
     *         The CompanyID
     */
    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    /**
     * @return The createdBy
     */
    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy
     *         The CreatedBy
     */
    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return The dateCreated
     */
    public String getDateCreated() {
        return dateCreated;
    }

    /**
     * @param dateCreated
     *         The DateCreated
     */
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * @return The dateModified
     */
    public String getDateModified() {
        return dateModified;
    }

    /**
     * @param dateModified
     *         The DateModified
     */
    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *         The Description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The managerID
     */
    public int getManagerID() {
        return managerID;
    }

    /**
     * @param managerID
     *         The ManagerID
     */
    public void setManagerID(int managerID) {
        this.managerID = managerID;
    }

    /**
     * @return The modifiedBy
     */
    public ModifiedBy getModifiedBy() {
        return modifiedBy;
    }

    /**
     * @param modifiedBy
     *         The ModifiedBy
     */
    public void setModifiedBy(ModifiedBy modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *         The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The productCount
     */
    public int getProductCount() {
        return productCount;
    }

    /**
     * @param productCount
     *         The ProductCount
     */
    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    /**
     * Renders as name, null when unset.
     */
    @Override
    public String toString() {
        return getName();
    }
}
