/*
 * Holds one user record as mapped by Gson: avatar link, display name, email, token, user id,
 * username and a list of Company entries. Each field carries @SerializedName with a capitalized
 * JSON key and @Expose, so Gson reads and writes it even when it is built to exclude unexposed
 * fields. The getters and setters only pass values through.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HolderInventoryReceivedItems {

    @SerializedName("AvatarUrl")
    @Expose
    private String AvatarUrl;

    /**
     * Starts as an empty ArrayList, so a freshly built instance, or JSON without a Companies key,
     * yields an empty list rather than null. setCompanies replaces the list reference, not its
     * contents.
     */
    @SerializedName("Companies")
    @Expose
    private List<Company> Companies = new ArrayList<>();

    @SerializedName("DisplayName")
    @Expose
    private String DisplayName;

    @SerializedName("Email")
    @Expose
    private String Email;

    @SerializedName("Token")
    @Expose
    private String Token;

    @SerializedName("UserID")
    @Expose
    private String UserID;

    @SerializedName("Username")
    @Expose
    private String Username;

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public List<Company> getCompanies() {
        return Companies;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getEmail() {
        return Email;
    }

    public String getToken() {
        return Token;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUsername() {
        return Username;
    }

    public void setAvatarUrl(String avatarUrl) {
        AvatarUrl = avatarUrl;
    }

    public void setCompanies(List<Company> companies) {
        Companies = companies;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUsername(String username) {
        Username = username;
    }
}
