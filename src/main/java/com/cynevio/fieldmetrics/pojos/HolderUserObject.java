/*
 * Gson-mapped model of a user record: avatar URL, display name, email, token, user ID, username
 * and a list of Company entries. @SerializedName binds each field to the JSON key with the same
 * spelling, so renaming a Java field keeps the mapping but changing an annotation string breaks
 * it. @Expose marks each field for a Gson instance built with
 * excludeFieldsWithoutExposeAnnotation; a default Gson maps the fields either way.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HolderUserObject {

    @SerializedName("AvatarUrl")
    @Expose
    private String AvatarUrl;
    @SerializedName("Companies")
    @Expose
    private List<Company> Companies = new ArrayList<Company>();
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

    /**
     * 
     * @return
     *     The AvatarUrl
     */
    public String getAvatarUrl() {
        return AvatarUrl;
    }

    /**
     * 
     * @param AvatarUrl
     *     The AvatarUrl
     */
    public void setAvatarUrl(String AvatarUrl) {
        this.AvatarUrl = AvatarUrl;
    }

    /**
     * 
     * @return
     *     The Companies
     */
    public List<Company> getCompanies() {
        // Returns the stored list itself, so callers who add or remove entries change this
        // object's list.
        return Companies;
    }

    /**
     * 
     * @param Companies
     *     The Companies
     */
    public void setCompanies(List<Company> Companies) {
        // Keeps the caller's list reference rather than a copy; later changes the caller makes
        // show up here.
        this.Companies = Companies;
    }

    /**
     * 
     * @return
     *     The DisplayName
     */
    public String getDisplayName() {
        return DisplayName;
    }

    /**
     * 
     * @param DisplayName
     *     The DisplayName
     */
    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    /**
     * 
     * @return
     *     The Email
     */
    public String getEmail() {
        return Email;
    }

    /**
     * 
     * @param Email
     *     The Email
     */
    public void setEmail(String Email) {
        this.Email = Email;
    }

    /**
     * 
     * @return
     *     The Token
     */
    public String getToken() {
        return Token;
    }

    /**
     * 
     * @param Token
     *     The Token
     */
    public void setToken(String Token) {
        this.Token = Token;
    }

    /**
     * 
     * @return
     *     The UserID
     */
    public String getUserID() {
        return UserID;
    }

    /**
     * 
     * @param UserID
     *     The UserID
     */
    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    /**
     * 
     * @return
     *     The Username
     */
    public String getUsername() {
        return Username;
    }

    /**
     * 
     * @param Username
     *     The Username
     */
    public void setUsername(String Username) {
        this.Username = Username;
    }

}
