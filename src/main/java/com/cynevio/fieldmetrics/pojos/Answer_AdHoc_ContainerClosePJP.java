/*
 * Gson-mapped set of four strings, CompanyID, DevicePlanID, Token and UserID, with no JourneyPlan,
 * unlike Answer_AdHoc_Container; every field is null until set.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer_AdHoc_ContainerClosePJP {

    @SerializedName("CompanyID")
    @Expose
    private String CompanyID;
    @SerializedName("DevicePlanID")
    @Expose
    private String DevicePlanID;

    @SerializedName("Token")
    @Expose
    private String Token;

    /**
     * UserID is mapped here but is absent from Answer_AdHoc_Container and Answers2.
     */
    @SerializedName("UserID")
    @Expose
    private String UserID;

    public String getCompanyID() {
        return CompanyID;
    }

    public String getDevicePlanID() {
        return DevicePlanID;
    }

    public String getToken() {
        return Token;
    }

    public String getUserID() {
        return UserID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setDevicePlanID(String devicePlanID) {
        DevicePlanID = devicePlanID;
    }

    /**
     * Stored as given; no value here is checked or trimmed.
     */
    public void setToken(String token) {
        Token = token;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
