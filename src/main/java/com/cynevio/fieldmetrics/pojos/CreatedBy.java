/*
 * Describes the user who created a record, as Gson maps it from the JSON keys given in each
 * @SerializedName: identity, contact details, team, timezone, avatar, role and an inactive flag.
 * Each field has a getter and setter that pass the value through unchanged.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatedBy {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("Company")
    @Expose
    private String company;
    @SerializedName("Team")
    @Expose
    private String team;
    /**
     * TeamID, ID and RoleID are boxed Integers, so an absent key reads back as null rather than 0.
     */
    @SerializedName("TeamID")
    @Expose
    private Integer teamID;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("UserName")
    @Expose
    private String userName;
    /**
     * Kept as the raw string from the JSON; nothing checks that it names a real time zone.
     */
    @SerializedName("Timezone")
    @Expose
    private String timezone;
    @SerializedName("AvatarUrl")
    @Expose
    private String avatarUrl;
    @SerializedName("RoleID")
    @Expose
    private Integer roleID;
    /**
     * Declared as Boolean rather than boolean, so a missing InActive key leaves it null, and
     * unboxing that in a condition throws a NullPointerException.
     */
    @SerializedName("InActive")
    @Expose
    private Boolean inActive;
    @SerializedName("Description")
    @Expose
    private String description;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public Integer getTeamID() {
        return teamID;
    }

    public void setTeamID(Integer teamID) {
        this.teamID = teamID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Integer getRoleID() {
        return roleID;
    }

    public void setRoleID(Integer roleID) {
        this.roleID = roleID;
    }

    public Boolean getInActive() {
        return inActive;
    }

    public void setInActive(Boolean inActive) {
        this.inActive = inActive;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
