package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An attribute of a question set (HolderQuestionSet "SetAttributes"), kept with the subcategory it belongs to. */
public class QuestionSetAttributes extends HolderQuestionSubCatAttribute {

    @SerializedName("SubCategory")
    @Expose
    private String subCategory;
    @SerializedName("SubCategoryID")
    @Expose
    private int subCategoryID;

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSubCategoryID(int subCategoryID) {
        this.subCategoryID = subCategoryID;
    }
}
