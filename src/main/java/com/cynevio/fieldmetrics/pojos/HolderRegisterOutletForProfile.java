/*
 * Carries a token, company ID, user ID and a list of Integer items as plain values with getters
 * and setters. The list is stored by reference and stays null until setItems is called.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class HolderRegisterOutletForProfile {

    String token,CompanyID,UserID;
    ArrayList<Integer> Items;

    public String getToken() {return token;}
    public void setToken(String token) {this.token = token;}
    public String getCompanyID() {return CompanyID;}
    public void setCompanyID(String companyID) {CompanyID = companyID;}
    public String getUserID() {return UserID;}
    public void setUserID(String userID) {UserID = userID;}
    public ArrayList<Integer> getItems() {return Items;}
    public void setItems(ArrayList<Integer> items) {Items = items;}
}
