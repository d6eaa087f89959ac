/*
 * Carries one user record between JSON and the app: Gson fills each annotated field from the
 * capitalised key in @SerializedName, and the getters and setters then read or replace single
 * fields with no checks or derived values. When the JSON omits a key, ints stay 0, booleans false
 * and strings null. One field, the stock-assignment selection, has no JSON annotations at all.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Holder_User {

    @SerializedName("UserID")
    @Expose
    private int userID;

    @SerializedName("Username")
    @Expose
    private String username;

    @SerializedName("DisplayName")
    @Expose
    private String displayName;

    @SerializedName("Mobile")
    @Expose
    private String mobile;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("Timezone")
    @Expose
    private String timezone;

    @SerializedName("Team")
    @Expose
    private String team;

    @SerializedName("TeamID")
    @Expose
    private int teamID;

    @SerializedName("OutletCount")
    @Expose
    private int outletCount;

    /**
     * Held as an int, not a boolean, so the JSON must carry a number here; a true/false value
     * would make Gson fail to parse the record.
     */
    @SerializedName("HasAvatar")
    @Expose
    private int hasAvatar;

    @SerializedName("CompanyName")
    @Expose
    private String companyName;

    @SerializedName("InActive")
    @Expose
    private boolean inActive;

    @SerializedName("IsAdministrator")
    @Expose
    private boolean isAdministrator;

    /**
     * CompanyID is an int here, whereas Holder_User_Dispatch_History keeps its CompanyID as a
     * String, so copying between them needs a conversion.
     */
    @SerializedName("CompanyID")
    @Expose
    private int companyID;

    @SerializedName("CompanyRole")
    @Expose
    private String companyRole;

    @SerializedName("CompanyRoleID")
    @Expose
    private int companyRoleID;

    @SerializedName("Description")
    @Expose
    private String description;

    @SerializedName("IsUsingLicense")
    @Expose
    private boolean isUsingLicense;

    @SerializedName("IsNullRecord")
    @Expose
    private boolean isNullRecord;

    boolean SelectedForStockAssignment;

    /**
     * Boolean getters here are named getX and drop the is prefix of their fields, e.g.
     * getAdministrator returns isAdministrator, while isSelectedForStockAssignment below uses the
     * is form.
     */
    public boolean getAdministrator() {
        return isAdministrator;
    }

    public int getCompanyID() {
        return companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyRole() {
        return companyRole;
    }

    public int getCompanyRoleID() {
        return companyRoleID;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public int getHasAvatar() {
        return hasAvatar;
    }

    public boolean getInActive() {
        return inActive;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean getNullRecord() {
        return isNullRecord;
    }

    public int getOutletCount() {
        return outletCount;
    }

    public boolean isSelectedForStockAssignment() {
        return SelectedForStockAssignment;
    }

    public String getTeam() {
        return team;
    }

    public int getTeamID() {
        return teamID;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public boolean getUsingLicense() {
        return isUsingLicense;
    }



    /**
     * Setters assign the argument as given, with no range or null checks; nothing stops a negative
     * ID or a null string.
     */
    public void setAdministrator(boolean administrator) {
        isAdministrator = administrator;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyRole(String companyRole) {
        this.companyRole = companyRole;
    }

    public void setCompanyRoleID(int companyRoleID) {
        this.companyRoleID = companyRoleID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHasAvatar(int hasAvatar) {
        this.hasAvatar = hasAvatar;
    }

    public void setInActive(boolean inActive) {
        this.inActive = inActive;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNullRecord(boolean nullRecord) {
        isNullRecord = nullRecord;
    }

    public void setOutletCount(int outletCount) {
        this.outletCount = outletCount;
    }

    public void setSelectedForStockAssignment(boolean selectedForStockAssignment) {
        SelectedForStockAssignment = selectedForStockAssignment;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setTeamID(int teamID) {
        this.teamID = teamID;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsingLicense(boolean usingLicense) {
        isUsingLicense = usingLicense;
    }
}
