/*
 * Carries one team as Gson maps it from JSON keys such as "TeamID" and "Name". It also has two
 * fields without annotations, CurrentUsersTeamID and isLastSelectedTeamForGive, which hold extra
 * state beside the parsed data. The class only stores values: nothing here compares
 * CurrentUsersTeamID with teamID or sets the flag on its own. toString returns the team name, so
 * wherever the object is turned into text it shows that name.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Holder_Teams {

    @SerializedName("CreatedBy")
    @Expose
    private CreatedBy createdBy;
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("DateModified")
    @Expose
    private String dateModified;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * The int IDs and the member count stay 0 when their keys are missing from the JSON.
     */
    @SerializedName("GeoItemID")
    @Expose
    private int geoItemID;
    @SerializedName("MemberCount")
    @Expose
    private int memberCount;
    @SerializedName("ModifiedBy")
    @Expose
    private ModifiedBy modifiedBy;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("SupervisorID")
    @Expose
    private int supervisorID;
    @SerializedName("TeamID")
    @Expose
    private int teamID;
    @SerializedName("TeamLeaderID")
    @Expose
    private int teamLeaderID;
    int CurrentUsersTeamID;
    boolean isLastSelectedTeamForGive;

    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    public int getCurrentUsersTeamID() {
        return CurrentUsersTeamID;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getDescription() {
        return description;
    }

    public int getGeoItemID() {
        return geoItemID;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public ModifiedBy getModifiedBy() {
        return modifiedBy;
    }

    public String getName() {
        return name;
    }

    public int getSupervisorID() {
        return supervisorID;
    }

    public int getTeamID() {
        return teamID;
    }

    public int getTeamLeaderID() {
        return teamLeaderID;
    }

    /**
     * The getter is named isLastSelectedTeamForGive and the setter setLastSelectedTeamForGive, so
     * bean-style tools see a property called lastSelectedTeamForGive.
     */
    public boolean isLastSelectedTeamForGive() {
        return isLastSelectedTeamForGive;
    }

    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public void setCurrentUsersTeamID(int currentUsersTeamID) {
        CurrentUsersTeamID = currentUsersTeamID;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGeoItemID(int geoItemID) {
        this.geoItemID = geoItemID;
    }

    public void setLastSelectedTeamForGive(boolean lastSelectedTeamForGive) {
        isLastSelectedTeamForGive = lastSelectedTeamForGive;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setModifiedBy(ModifiedBy modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupervisorID(int supervisorID) {
        this.supervisorID = supervisorID;
    }

    public void setTeamID(int teamID) {
        this.teamID = teamID;
    }

    public void setTeamLeaderID(int teamLeaderID) {
        this.teamLeaderID = teamLeaderID;
    }

    @Override
    public String toString() {
        // Returns null when no name was set or parsed; string concatenation then prints "null".
        return getName();
    }
}
