/*
 * Wraps one asset for upload with a visit flag and a unique ID, which Gson maps to "IsVisit",
 * "UniqueID" and "Asset". It is plain data with no Parcel support.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderAssetForUpload {

    @SerializedName("IsVisit")
    @Expose
    private Boolean isVisit;
    @SerializedName("UniqueID")
    @Expose
    private String uniqueID;
    @SerializedName("Asset")
    @Expose
    private AssetForUpload asset;

    public AssetForUpload getAsset() {
        return asset;
    }

    public Boolean getIsVisit() {
        return isVisit;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    /**
     * getVisit and getIsVisit return the same isVisit field.
     */
    public Boolean getVisit() {
        return isVisit;
    }

    public void setAsset(AssetForUpload asset) {
        this.asset = asset;
    }

    public void setIsVisit(Boolean isVisit) {
        this.isVisit = isVisit;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    /**
     * setVisit and setIsVisit write the same field, so the last call of either one wins.
     */
    public void setVisit(Boolean isVisit) {
        this.isVisit = isVisit;
    }
}
