/*
 * Gson-mapped company record whose JSON keys are bound by @SerializedName. RoleID is declared
 * after its accessors but maps the same way. Fields are plain get/set pairs, and toString returns
 * the name, so the object shows as that name wherever it is turned into text.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Company {

    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("JourneyPlanMode")
    @Expose
    private String JourneyPlanMode;
    @SerializedName("Outlets")
    @Expose
    private List<Object> Outlets = new ArrayList<Object>();
    @SerializedName("LogoUrl")
    @Expose
    private String LogoUrl;

    @SerializedName("Team")
    @Expose
    private String Team;
    @SerializedName("Role")
    @Expose
    private String Role;
    @SerializedName("FooterImageUrl")
    @Expose
    private String footerImageUrl;

    public String getTeam() {
        return Team;
    }

    public void setTeam(String team) {
        Team = team;
    }

    public int getRoleID() {
        return RoleID;
    }

    public void setRoleID(int roleID) {
        RoleID = roleID;
    }

    /**
     * Primitive int, so a missing RoleID reads as 0 instead of null, and that default can't be
     * told apart from a real zero.
     */
    @SerializedName("RoleID")
    @Expose
    private int RoleID;
    /**
     * @return The ID
     */
    public String getID() {
        return ID;
    }

    /**
     *
     * @param ID
     * The ID
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     *
     * @return
     * The Name
     */
    public String getName() {
        return Name;
    }

    /**
     *
     * @param Name
     * The Name
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     *
     * @return
     * The JourneyPlanMode
     */
    public String getJourneyPlanMode() {
        return JourneyPlanMode;
    }

    /**
     *
     * @param JourneyPlanMode
     * The JourneyPlanMode
     */
    public void setJourneyPlanMode(String JourneyPlanMode) {
        this.JourneyPlanMode = JourneyPlanMode;
    }

    /**
     *
     * @return
     * The Outlets
     */
    public List<Object> getOutlets() {
        return Outlets;
    }

    /**
     *
     * @param Outlets
     * The Outlets
     */
    public void setOutlets(List<Object> Outlets) {
        this.Outlets = Outlets;
    }

    /**
     *
     * @return
     * The LogoUrl
     */
    public String getLogoUrl() {
        return LogoUrl;
    }

    /**
     *
     * @param LogoUrl
     * The LogoUrl
     */
    public void setLogoUrl(String LogoUrl) {
        this.LogoUrl = LogoUrl;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getFooterImageUrl() {
        return footerImageUrl;
    }

    public void setFooterImageUrl(String footerImageUrl) {
        this.footerImageUrl = footerImageUrl;
    }

    @Override
    public String toString() {
        // Returns null when no name is set.
        return getName();
    }
}
