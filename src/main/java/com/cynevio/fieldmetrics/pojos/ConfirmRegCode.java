/*
 * Holds a registration activation record mapped by Gson from the JSON keys named in each
 * @SerializedName, plus a response status that is filled separately. Every field has a getter and
 * a setter that return or store the value unchanged.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmRegCode {

    @SerializedName("ActivationCode")
    @Expose
    private String activationCode;
    @SerializedName("CompanyID")
    @Expose
    private Integer companyID;
    /**
     * The date arrives as text and is kept as text; nothing here parses it or checks its format.
     */
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("DevicePhoneNumber")
    @Expose
    private String devicePhoneNumber;
    /**
     * The Integer fields here are boxed, so any key missing from the JSON leaves them null rather
     * than 0.
     */
    @SerializedName("NotificationsSent")
    @Expose
    private Integer notificationsSent;
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("RequestID")
    @Expose
    private Integer requestID;

    ResponseStatus responseStatus;

    public String getActivationCode() {
        return activationCode;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDevicePhoneNumber() {
        return devicePhoneNumber;
    }

    public Integer getNotificationsSent() {
        return notificationsSent;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Integer getRequestID() {
        return requestID;
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDevicePhoneNumber(String devicePhoneNumber) {
        this.devicePhoneNumber = devicePhoneNumber;
    }

    public void setNotificationsSent(Integer notificationsSent) {
        this.notificationsSent = notificationsSent;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRequestID(Integer requestID) {
        this.requestID = requestID;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }
}
