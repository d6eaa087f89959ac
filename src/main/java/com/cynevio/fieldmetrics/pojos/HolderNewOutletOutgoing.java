/*
 * Gson-mapped wrapper around one HolderOutlets object, together with an activation key, company
 * id, token and outlet id. Each is stored under a capitalized JSON key with @Expose.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderNewOutletOutgoing {

    @SerializedName("ActivationKey")
    @Expose
    private String activationKey;

    @SerializedName("CompanyID")
    @Expose
    private String CompanyID;

    @SerializedName("Outlet")
    @Expose
    private HolderOutlets outlet;

    /**
     * Primitive int, so it is 0 until setOutletID is called. HolderOutlets stores its own OutletID
     * as a nullable Integer, and the two values are not linked, so each must be set separately.
     */
    @SerializedName("OutletID")
    @Expose
    private int OutletID;

    @SerializedName("Token")
    @Expose
    private String token;



    public String getActivationKey() {
        return activationKey;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public HolderOutlets getOutlet() {
        return outlet;
    }

    public int getOutletID() {
        return OutletID;
    }

    public String getToken() {
        return token;
    }

    public void setActivationKey(String activationKey) {
        this.activationKey = activationKey;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setOutlet(HolderOutlets outlet) {
        this.outlet = outlet;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
