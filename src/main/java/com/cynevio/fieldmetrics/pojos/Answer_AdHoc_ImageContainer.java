/*
 * Plain holder pairing an image path with its asset and unique identifiers and the company, device
 * plan, outlet, token and user values; all eight fields are Strings, null until set, with no
 * annotations.
 */
package com.cynevio.fieldmetrics.pojos;

public class Answer_AdHoc_ImageContainer {


    /**
     * AssetID and UniqueID are the two fields this holder has beyond those of
     * Answer_AdHoc_AudioContainer, apart from the name of the path field.
     */
    private String AssetID;
    private String CompanyID;
    private String DevicePlanID;
    /**
     * Kept as given; nothing here checks that the path exists.
     */
    private String ImagePath;
    private String OutletID;
    private String Token;
    private String UniqueID;
    private String UserID;
    public String getAssetID() {
        return AssetID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getDevicePlanID() {
        return DevicePlanID;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getOutletID() {
        return OutletID;
    }

    public String getToken() {
        return Token;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setAssetID(String assetID) {
        AssetID = assetID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setDevicePlanID(String devicePlanID) {
        DevicePlanID = devicePlanID;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setOutletID(String outletID) {
        OutletID = outletID;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
