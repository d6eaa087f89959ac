/*
 * Plain holder for one image record: a resource id, question row, outlet id, unique row id, file
 * path and creation time in milliseconds. Getters and setters only store and return values; with
 * no constructor, numbers start at 0 and the path starts null.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_Images {

    int ResID;
    long QuestionRowID;
    int intOutletID;
    /**
     * Declared long here, while Holder_InventoryImages_forSubmissionCheck keeps its field of the
     * same name as int.
     */
    long UniqueImageRowID;
    String ImagePath;

    /**
     * Any long is accepted; no range or clock check is made when it is set.
     */
    long DateCreatedInMillis;

    public long getDateCreatedInMillis() {
        return DateCreatedInMillis;
    }

    public String getImagePath() {
        return ImagePath;
    }
    public int getIntOutletID() {
        return intOutletID;
    }

    public long getQuestionRowID() {
        return QuestionRowID;
    }

    public int getResID() {
        return ResID;
    }

    public long getUniqueImageRowID() {
        return UniqueImageRowID;
    }

    public void setDateCreatedInMillis(long dateCreatedInMillis) {
        DateCreatedInMillis = dateCreatedInMillis;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setIntOutletID(int intOutletID) {
        this.intOutletID = intOutletID;
    }

    public void setQuestionRowID(long questionRowID) {
        QuestionRowID = questionRowID;
    }

    public void setResID(int resID) {
        ResID = resID;
    }

    public void setUniqueImageRowID(long uniqueImageRowID) {
        UniqueImageRowID = uniqueImageRowID;
    }
}
