/*
 * Gson-mapped receipt line for one inventory item: where it was received, how much, receiver
 * comments and a unique ID, held in the Items list of Inventory_ItemsToReceive_Container.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Inventory_Items_for_Upload_Receipt {
    /**
     * Latitude and Longitude are boxed Double, so they stay null when unset, and Gson leaves null
     * fields out by default.
     */
    @SerializedName("Latitude")
    @Expose
    private Double Latitude;

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }


    @SerializedName("Longitude")
    @Expose
    private Double Longitude;

    public double getQuantityReceived() {
        return QuantityReceived;
    }

    public void setQuantityReceived(double quantityReceived) {
        QuantityReceived = quantityReceived;
    }

    /**
     * A primitive double, so it is always serialised and is 0.0 when never set.
     */
    @SerializedName("QuantityReceived")
    @Expose
    private double QuantityReceived;


    public String getReceiverComments() {
        return ReceiverComments;
    }

    public void setReceiverComments(String receiverComments) {
        ReceiverComments = receiverComments;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }

    @SerializedName("ReceiverComments")
    @Expose
    private String ReceiverComments;



    @SerializedName("UniqueID")
    @Expose
    private String UniqueID;
 }
