/*
 * Holds one asset log entry that Gson reads from keys such as "AssetLogID" and "LogText", and lets
 * it pass between Android components as a Parcelable. Its 8 fields are written by writeToParcel
 * and read back by the protected constructor in one shared order. toString returns the log text,
 * so list widgets that label items by toString show that text.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderAssetLog implements Parcelable {

    @SerializedName("AssetLogID")
    @Expose
    private Integer assetLogID;
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("LogText")
    @Expose
    private String logText;
    @SerializedName("AssignedToName")
    @Expose
    private String assignedToName;
    @SerializedName("AssignedToOutletName")
    @Expose
    private String assignedToOutletName;
    @SerializedName("AssignedToOutletID")
    @Expose
    private Integer assignedToOutletID;
    @SerializedName("CreatedByName")
    @Expose
    private String createdByName;
    @SerializedName("CreatedByID")
    @Expose
    private Integer createdByID;

    /**
     * Reads the 8 values in the order writeToParcel wrote them. Swapping two String reads, such as
     * logText and assignedToName, swaps those values silently. A mismatch in type throws
     * ClassCastException.
     */
    protected HolderAssetLog(Parcel in) {
        assetLogID = (Integer) in.readValue(Integer.class.getClassLoader());
        dateCreated = (String) in.readValue(String.class.getClassLoader());
        logText = (String) in.readValue(String.class.getClassLoader());
        assignedToName = (String) in.readValue(String.class.getClassLoader());
        assignedToOutletName = (String) in.readValue(String.class.getClassLoader());
        assignedToOutletID = (Integer) in.readValue(Integer.class.getClassLoader());
        createdByName = (String) in.readValue(String.class.getClassLoader());
        createdByID = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this by its exact public static name when rebuilding entries or arrays of
     * entries from a Parcel.
     */
    public static final Creator<HolderAssetLog> CREATOR = new Creator<HolderAssetLog>() {
        @Override
        public HolderAssetLog createFromParcel(Parcel in) {
            return new HolderAssetLog(in);
        }

        @Override
        public HolderAssetLog[] newArray(int size) {
            return new HolderAssetLog[size];
        }
    };

    public Integer getAssetLogID() {
        return assetLogID;
    }

    public String getAssignedToName() {
        return assignedToName;
    }

    public Integer getAssignedToOutletID() {
        return assignedToOutletID;
    }

    public String getAssignedToOutletName() {
        return assignedToOutletName;
    }

    public Integer getCreatedByID() {
        return createdByID;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getLogText() {
        return logText;
    }

    public void setAssetLogID(Integer assetLogID) {
        this.assetLogID = assetLogID;
    }

    public void setAssignedToName(String assignedToName) {
        this.assignedToName = assignedToName;
    }

    public void setAssignedToOutletID(Integer assignedToOutletID) {
        this.assignedToOutletID = assignedToOutletID;
    }

    public void setAssignedToOutletName(String assignedToOutletName) {
        this.assignedToOutletName = assignedToOutletName;
    }

    public void setCreatedByID(Integer createdByID) {
        this.createdByID = createdByID;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    /**
     * Returns logText as it is, which is null when no log text was set.
     */
    @Override
    public String toString() {
        return getLogText();
    }

    /**
     * Must keep the constructor's order. writeValue tags each value with its type, so null fields
     * are written and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(assetLogID);
        dest.writeValue(dateCreated);
        dest.writeValue(logText);
        dest.writeValue(assignedToName);
        dest.writeValue(assignedToOutletName);
        dest.writeValue(assignedToOutletID);
        dest.writeValue(createdByName);
        dest.writeValue(createdByID);
    }

    /**
     * Zero means the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves all fields null until Gson or the setters fill them.
     */
    public HolderAssetLog() {
    }
}
