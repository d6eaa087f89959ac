/*
 * Plain holder of a company ID, user ID, PJP_ID and outlet ID for one outlet, without Gson
 * annotations; the IDs are strings except OutletID, an int that stays 0 until set.
 */
package com.cynevio.fieldmetrics.pojos;

public class OutletsForZeroSalesHolder {
    String CompanyID;
    String UserID;
    String PJP_ID;
    int OutletID= 0;

    public String getCompanyID() {
        return CompanyID;
    }

    public int getOutletID() {
        return OutletID;
    }

    public String getPJP_ID() {
        return PJP_ID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setPJP_ID(String pjpId) {
        this.PJP_ID = pjpId;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
