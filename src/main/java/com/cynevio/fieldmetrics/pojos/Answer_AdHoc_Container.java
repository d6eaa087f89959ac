/*
 * Gson-mapped envelope wrapping one JourneyPlan with the CompanyID, DevicePlanID and Token strings
 * under the JSON keys named in @SerializedName, plus a Version string. It has the same four
 * annotated fields as Answers2 and differs only by Version.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer_AdHoc_Container {

    @SerializedName("CompanyID")
    @Expose
    private String CompanyID;
    @SerializedName("DevicePlanID")
    @Expose
    private String DevicePlanID;
    /**
     * The field shares its type's name; Java keeps type and variable names apart, so JourneyPlan
     * in a type position still means the class.
     */
    @SerializedName("JourneyPlan")
    @Expose
    private JourneyPlan JourneyPlan;
    @SerializedName("Token")
    @Expose
    private String Token;


    /**
     *
     * @return
     * The CompanyID
     */
    public String getCompanyID() {
        return CompanyID;
    }

    /**
     *
     * @param CompanyID
     * The CompanyID
     */
    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    /**
     *
     * @return
     * The DevicePlanID
     */
    public String getDevicePlanID() {
        return DevicePlanID;
    }

    /**
     *
     * @param DevicePlanID
     * The DevicePlanID
     */
    public void setDevicePlanID(String DevicePlanID) {
        this.DevicePlanID = DevicePlanID;
    }

    /**
     *
     * @return
     * The JourneyPlan
     */
    public JourneyPlan getJourneyPlan() {
        return JourneyPlan;
    }

    /**
     *
     * @param JourneyPlan
     * The JourneyPlan
     */
    public void setJourneyPlan(JourneyPlan JourneyPlan) {
        this.JourneyPlan = JourneyPlan;
    }

    /**
     *
     * @return
     * The Token
     */
    public String getToken() {
        return Token;
    }

    /**
     *
     * @param Token
     * The Token
     */
    public void setToken(String Token) {
        this.Token = Token;
    }



    private String Version;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
