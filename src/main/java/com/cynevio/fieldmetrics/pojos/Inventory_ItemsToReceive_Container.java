/*
 * Gson-mapped body for recording receipt of an inventory movement: company, receiving user,
 * recipient comments, reference number, unique ID and token, plus the list of per-item receipt
 * lines.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Inventory_ItemsToReceive_Container {

    ArrayList<Inventory_Items_for_Upload_Receipt> Items;
    @SerializedName("CompanyID")
    @Expose
    private String CompanyID;
    @SerializedName("ReceivedByUserID")
    @Expose
    private int ReceivedByUserID;
    @SerializedName("RecipientComments")
    @Expose
    private String RecipientComments;
    @SerializedName("ReferenceNumber")
    @Expose
    private String ReferenceNumber;

    @SerializedName("UniqueID")
    @Expose
    private String UniqueID;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    /**
     * Like the other String fields, Token is left out of the JSON by Gson's default settings while
     * it is null.
     */
    @SerializedName("Token")
    @Expose
    private String Token;

    public String getUniqueID() {
        return UniqueID;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }

    /**
     * @return The CompanyID
     */
    public String getCompanyID() {
        return CompanyID;
    }

    /**
     * @param CompanyID The CompanyID
     */
    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    /**
     * @return The Items
     */
    public ArrayList<Inventory_Items_for_Upload_Receipt> getItems() {
        return Items;
    }

    /**
     * @param Items The Items
     */
    public void setItems(ArrayList<Inventory_Items_for_Upload_Receipt> Items) {
        this.Items = Items;
    }

    /**
     * @return The ReceivedByUserID
     */
    public int getReceivedByUserID() {
        return ReceivedByUserID;
    }

    /**
     * @param ReceivedByUserID The ReceivedByUserID
     */
    public void setReceivedByUserID(int ReceivedByUserID) {
        this.ReceivedByUserID = ReceivedByUserID;
    }

    /**
     * @return The RecipientComments
     */
    public String getRecipientComments() {
        return RecipientComments;
    }

    /**
     * @param RecipientComments The RecipientComments
     */
    public void setRecipientComments(String RecipientComments) {
        this.RecipientComments = RecipientComments;
    }

    /**
     * @return The ReferenceNumber
     */
    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    /**
     * @param ReferenceNumber The ReferenceNumber
     */
    public void setReferenceNumber(String ReferenceNumber) {
        this.ReferenceNumber = ReferenceNumber;
    }

}
