/*
 * Plain holder for an audio file path with the company, device plan, outlet, token and user
 * identifiers that go with it; every field is a String, null until set, and no value is checked.
 */
package com.cynevio.fieldmetrics.pojos;

public class Answer_AdHoc_AudioContainer {


    private String AudioPath;
    private String CompanyID;
    private String DevicePlanID;
    private String OutletID;
    private String Token;
    private String UserID;


    public String getAudioPath() {
        return AudioPath;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getDevicePlanID() {
        return DevicePlanID;
    }

    public String getOutletID() {
        return OutletID;
    }

    public String getToken() {
        return Token;
    }

    public String getUserID() {
        return UserID;
    }

    public void setAudioPath(String audioPath) {
        AudioPath = audioPath;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setDevicePlanID(String devicePlanID) {
        DevicePlanID = devicePlanID;
    }

    public void setOutletID(String outletID) {
        OutletID = outletID;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
