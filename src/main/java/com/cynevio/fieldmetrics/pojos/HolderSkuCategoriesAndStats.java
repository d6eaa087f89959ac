/*
 * Plain data holder for one SKU category row: its ID, name, avatar URL and group name, its
 * question group, question counts and flags, and device start and end times in both text and
 * millisecond form. Each getter returns its field and each setter stores its argument with no
 * check or conversion. Nothing here keeps the text and millisecond times, or the answered and
 * total question counts, consistent with each other, so callers must set them together. The fields
 * are package-private, so other classes in this package can read or write them without using the
 * accessors.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderSkuCategoriesAndStats {
    String SKUCategoryAvatarUrl;
    /**
     * Every int field starts at 0 until its setter runs, so an unset ID, count or flag cannot be
     * told apart from a real 0.
     */
    int SkuCategoryID, QuestionCount, intQuestionGroupID, intAnsweredQuestions, intTotalQuestions, intShowAsList,IsAsset;
    String GroupName, SKUCategory,strDeviceStartTime, strDeviceEndTime;
    /**
     * These default to 0 and are never derived from the string device times; each pair is set
     * separately.
     */
    long lngStartTimeInMillis, lngEndTimeInMillis;
    /**
     * Defaults to false until setBlnShowSKUOnly is called.
     */
    boolean blnShowSKUOnly;

    public boolean isBlnShowSKUOnly() {
        return blnShowSKUOnly;
    }

    public void setBlnShowSKUOnly(boolean blnShowSKUOnly) {
        this.blnShowSKUOnly = blnShowSKUOnly;
    }

    public int getIntAnsweredQuestions() {
        return intAnsweredQuestions;
    }

    public void setIntAnsweredQuestions(int intAnsweredQuestions) {
        this.intAnsweredQuestions = intAnsweredQuestions;
    }

    public int getIntQuestionGroupID() {
        return intQuestionGroupID;
    }

    public void setIntQuestionGroupID(int intQuestionGroupID) {
        this.intQuestionGroupID = intQuestionGroupID;
    }

    public String getStrDeviceEndTime() { return strDeviceEndTime; }

    public void setStrDeviceEndTime(String strDeviceEndTime) { this.strDeviceEndTime = strDeviceEndTime; }

    public String getStrDeviceStartTime() { return strDeviceStartTime; }

    public void setStrDeviceStartTime(String strDeviceStartTime) { this.strDeviceStartTime = strDeviceStartTime; }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public int getIntShowAsList() {
        return intShowAsList;
    }

    public void setIntShowAsList(int intShowAsList) {
        this.intShowAsList = intShowAsList;
    }

    public int getIntTotalQuestions() {
        return intTotalQuestions;
    }

    public void setIntTotalQuestions(int intTotalQuestions) {
        this.intTotalQuestions = intTotalQuestions;
    }

    public int getIsAsset() {
        return IsAsset;
    }

    public void setIsAsset(int isAsset) {
        IsAsset = isAsset;
    }

    public long getLngEndTimeInMillis() { return lngEndTimeInMillis; }

    public void setLngEndTimeInMillis(long lngEndTimeInMillis) { this.lngEndTimeInMillis = lngEndTimeInMillis; }

    public long getLngStartTimeInMillis() { return lngStartTimeInMillis; }

    public void setLngStartTimeInMillis(long lngStartTimeInMillis) { this.lngStartTimeInMillis = lngStartTimeInMillis; }

    public int getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        QuestionCount = questionCount;
    }

    public String getSKUCategory() {
        return SKUCategory;
    }

    public void setSKUCategory(String SKUCategory) {
        this.SKUCategory = SKUCategory;
    }

    public String getSKUCategoryAvatarUrl() {
        return SKUCategoryAvatarUrl;
    }

    public void setSKUCategoryAvatarUrl(String SKUCategoryAvatarUrl) {
        this.SKUCategoryAvatarUrl = SKUCategoryAvatarUrl;
    }

    public int getSkuCategoryID() {
        return SkuCategoryID;
    }

    public void setSkuCategoryID(int skuCategoryID) {
        SkuCategoryID = skuCategoryID;
    }
}
