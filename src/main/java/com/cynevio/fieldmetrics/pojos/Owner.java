/*
 * Gson-mapped user profile: name, user name, contact details, company, role, team and time zone,
 * each exposed under its JSON key. The class only stores values; nothing here validates the email,
 * phone number, avatar URL or time zone text.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Owner {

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
    @SerializedName("ID")
    @Expose
    private Integer id;
    /**
     * Boxed Boolean with three states: null when the JSON lacks "InActive", otherwise true or
     * false; testing getInActive directly in an if unboxes it and throws NullPointerException on
     * null.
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
    @SerializedName("Role")
    @Expose
    private String role;
    /**
     * RoleID and Role, and TeamID and Team, are separate fields; no name is looked up from its ID,
     * so they agree only if the JSON sends matching pairs.
     */
    @SerializedName("RoleID")
    @Expose
    private Integer roleID;
    @SerializedName("Team")
    @Expose
    private String team;
    @SerializedName("TeamID")
    @Expose
    private Integer teamID;
    @SerializedName("Timezone")
    @Expose
    private String timezone;
    @SerializedName("UserName")
    @Expose
    private String userName;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCompany() {
        return company;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns null when the JSON had no "ID" key.
     */
    public Integer getID() {
        return id;
    }

    public Boolean getInActive() {
        return inActive;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRole() {
        return role;
    }

    public Integer getRoleID() {
        return roleID;
    }

    public String getTeam() {
        return team;
    }

    public Integer getTeamID() {
        return teamID;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public void setInActive(Boolean inActive) {
        this.inActive = inActive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoleID(Integer roleID) {
        this.roleID = roleID;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setTeamID(Integer teamID) {
        this.teamID = teamID;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
