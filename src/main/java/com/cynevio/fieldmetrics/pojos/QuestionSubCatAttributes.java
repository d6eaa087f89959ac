/*
 * Filled field by field through setters and carries no Gson annotations. The name, value and
 * subcategory name have getters; AttributeValue has no setter and the two ids have no getters.
 */
package com.cynevio.fieldmetrics.pojos;

/** A question subcategory attribute as stored in the QuestionSubCatAttributes table. */
public class QuestionSubCatAttributes {

    int AttributeID;
    String AttributeName;
    /**
     * With no setter, only code in the same package can assign this; otherwise it stays null.
     */
    String AttributeValue;
    String SubCategory;
    int SubCategoryID;

    public String getAttributeName() {
        return AttributeName;
    }

    public String getAttributeValue() {
        return AttributeValue;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public void setAttributeID(int attributeID) {
        AttributeID = attributeID;
    }

    public void setAttributeName(String attributeName) {
        AttributeName = attributeName;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    public void setSubCategoryID(int subCategoryID) {
        SubCategoryID = subCategoryID;
    }
}
