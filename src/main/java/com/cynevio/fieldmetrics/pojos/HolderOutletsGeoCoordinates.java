/*
 * Holds one outlet's latitude and longitude together with company, user and token strings, as a
 * plain mutable bean with a getter and setter per field and no checks.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderOutletsGeoCoordinates
{
    String CompanyID;
    /**
     * Latitude and Longitude are primitives, so an unset coordinate reads as 0.0 and cannot be
     * told apart from a real zero; OutletID likewise defaults to 0.
     */
    double Latitude;
    double Longitude;
    int OutletID;
    String Token;

    public String getCompanyID() {
        return CompanyID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public int getOutletID() {
        return OutletID;
    }

    public String getToken() {
        return Token;
    }

    public String getUserID() {
        return UserID;
    }

   String UserID;

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

}
