package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModifiedBy {

    @SerializedName("AvatarUrl")
    @Expose
    private String avatarUrl;
    @SerializedName("Company")
    @Expose
    private String company;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Email")
    @Expose
    private String email;
    /**
     * The field iD maps to the key "ID" and is reached through getID and setID.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Has three states: true, false, or null when the key is absent; unboxing null to boolean
     * throws.
     */
    @SerializedName("InActive")
    @Expose
    private Boolean inActive;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;
    /**
     * Integer, so it is null when its key is absent, like iD and teamID.
     */
    @SerializedName("RoleID")
    @Expose
    private Integer roleID;
    @SerializedName("Team")
    @Expose
    private String team;
    /**
     * teamID and the team text are stored independently; nothing here checks that they agree.
     */
    @SerializedName("TeamID")
    @Expose
    private Integer teamID;
    /**
     * Held as the raw string received; nothing here parses or validates it.
     */
    @SerializedName("Timezone")
    @Expose
    private String timezone;
    @SerializedName("UserName")
    @Expose
    private String userName;

    /**
     *
     * @return
     *     The avatarUrl
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     *
     * @param avatarUrl
     *     The AvatarUrl
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     *
     * @return
     *     The company
     */
    public String getCompany() {
        return company;
    }

    /**
     *
     * @param company
     *     The Company
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     *
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     *     The Description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     *
     * @param email
     *     The Email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     *
     * @return
     *     The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     *
     * @param iD
     *     The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     *
     * @return
     *     The inActive
     */
    public Boolean getInActive() {
        return inActive;
    }

    /**
     *
     * @param inActive
     *     The InActive
     */
    public void setInActive(Boolean inActive) {
        this.inActive = inActive;
    }

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     *     The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     *     The phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     *
     * @param phoneNumber
     *     The PhoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     *
     * @return
     *     The roleID
     */
    public Integer getRoleID() {
        return roleID;
    }

    /**
     *
     * @param roleID
     *     The RoleID
     */
    public void setRoleID(Integer roleID) {
        this.roleID = roleID;
    }

    /**
     *
     * @return
     *     The team
     */
    public String getTeam() {
        return team;
    }

    /**
     *
     * @param team
     *     The Team
     */
    public void setTeam(String team) {
        this.team = team;
    }

    /**
     *
     * @return
     *     The teamID
     */
    public Integer getTeamID() {
        return teamID;
    }

    /**
     *
     * @param teamID
     *     The TeamID
     */
    public void setTeamID(Integer teamID) {
        this.teamID = teamID;
    }

    /**
     *
     * @return
     *     The timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     *
     * @param timezone
     *     The Timezone
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     *
     * @return
     *     The userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     *
     * @param userName
     *     The UserName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
