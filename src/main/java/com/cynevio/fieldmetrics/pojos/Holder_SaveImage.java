/*
 * Holds what is needed to save one image: two paths, an asset and outlet ID, a question row ID,
 * and string IDs for company, user and plan. The getters and setters copy values without checks.
 * The fields are package-private, so code in this package can change them directly without the
 * setters.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_SaveImage {
    /**
     * Both IDs stay 0 when never set, so a zero AssetID cannot be told apart from one that was
     * never assigned.
     */
    int AssetID, OutletID;
    /**
     * ImagePath and ImagePathOriginal are stored separately, so setting one does not change the
     * other.
     */
    String ImagePath, ImagePathOriginal, CompanyID, TK, UserID, DevicePlanID;
    long  QuestionRowID;

    public int getAssetID() {
        return AssetID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getImagePathOriginal() {
        return ImagePathOriginal;
    }

    public int getOutletID() {
        return OutletID;
    }

    public long getQuestionRowID() {
        return QuestionRowID;
    }

    public String getTK() {
        return TK;
    }

    public String getUserID() {
        return UserID;
    }

    public String getDevicePlanID() {
        return DevicePlanID;
    }

    public void setDevicePlanID(String devicePlanID) {
        DevicePlanID = devicePlanID;
    }

    public void setAssetID(int assetID) {
        AssetID = assetID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setImagePathOriginal(String imagePathOriginal) {
        ImagePathOriginal = imagePathOriginal;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setQuestionRowID(long questionRowID) {
        QuestionRowID = questionRowID;
    }

    public void setTK(String TK) {
        this.TK = TK;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
