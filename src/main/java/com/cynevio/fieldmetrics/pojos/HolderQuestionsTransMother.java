/*
 * Groups a list of HolderQuestionsTrans records under one category label, an SKU category name
 * with its avatar URL, and an outlet type ID. It only stores these values. The list is held and
 * returned by reference, so changes to the returned list change the holder's list, and it stays
 * null until setArrQuestions is called.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class HolderQuestionsTransMother {


    String Category;
    String SKUCategory;
    String SKUCategoryAvatarUrl;
    int OutletTypeID;

    ArrayList<HolderQuestionsTrans> arrQuestions;

    public String getCategory() {return Category;}
    public void setCategory(String category) {this.Category = category;}

    public ArrayList<HolderQuestionsTrans> getArrQuestions() {return arrQuestions;}
    public void setArrQuestions(ArrayList<HolderQuestionsTrans> arrQuestions) {this.arrQuestions = arrQuestions;}
    public String getSKUCategoryAvatarUrl() {return SKUCategoryAvatarUrl;}
    public void setSKUCategoryAvatarUrl(String SKUCategoryAvatarUrl) {this.SKUCategoryAvatarUrl = SKUCategoryAvatarUrl;}
    public String getSKUCategory() {return SKUCategory;}
    public void setSKUCategory(String SKUCategory) {this.SKUCategory = SKUCategory;}


    public int getOutletTypeID() {return OutletTypeID;}
    public void setOutletTypeID(int outletTypeID) {OutletTypeID = outletTypeID;}
}
