/*
 * Holds one merchandiser profile that Gson maps from JSON keys such as "AvatarUrl" and
 * "PhoneNumber". Each field carries @Expose, so it stays in JSON even when Gson includes only
 * exposed fields, and getters and setters only read and store values with no checks.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Merchandiser {

    @SerializedName("AvatarUrl")
    @Expose
    private String AvatarUrl;
    @SerializedName("Company")
    @Expose
    private String Company;
    @SerializedName("Email")
    @Expose
    private String Email;
    /**
     * ID is a boxed Integer, so it is null when the key is missing; unboxing it (for example, int
     * id = getID()) then throws a NullPointerException.
     */
    @SerializedName("ID")
    @Expose
    private Integer ID;
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("PhoneNumber")
    @Expose
    private String PhoneNumber;
    @SerializedName("Team")
    @Expose
    private String Team;

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public String getCompany() {
        return Company;
    }

    public String getEmail() {
        return Email;
    }

    public Integer getID() {
        // Returns the Integer as stored, which may be null after deserializing JSON without an
        // "ID" key.
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getTeam() {
        return Team;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setTeam(String team) {
        Team = team;
    }
}
