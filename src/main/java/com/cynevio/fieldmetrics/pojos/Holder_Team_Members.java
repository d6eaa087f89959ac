/*
 * Maps one team-member JSON entry through Gson: the user record is a nested object under the
 * "Holder_User" key and the role is a string under "Role". Each is null when its key is absent.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//User data is buried inside "Holder_User" Object
public class Holder_Team_Members {

    @SerializedName("Holder_User")
    @Expose
    private Holder_User holderTeamUser;
    @SerializedName("Role")
    @Expose
    private String role;

    public Holder_User getHolderTeamUser() {
        return holderTeamUser;
    }

    public String getRole() {
        return role;
    }

    public void setHolderTeamUser(Holder_User holderTeamUser) {
        this.holderTeamUser = holderTeamUser;
    }

    public void setRole(String role) {
        this.role = role;
    }

}
