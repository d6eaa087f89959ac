/*
 * Holds one question's data as a plain mutable bean for Gson. Each value has a field and a public
 * getter/setter pair, with no logic beyond storing and returning it. Only three fields carry
 * @Expose and @SerializedName: the attribute list, read from the JSON key "Attributes",
 * PlanOutletQuestionID and QuestionID. Setters never validate, copy or relate values. Paired
 * fields, such as the minimum and maximum limits or the two forms of the expected date, stay
 * consistent only if callers set both.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HolderQuestions {

    /**
     * Package-private and named like its element type; Gson fills it from the JSON key
     * "Attributes". It has no initializer, so it stays null when that key is absent and callers
     * must check before iterating.
     */
    @Expose
    @SerializedName("Attributes")
    ArrayList<QuestionAttributes> QuestionAttributes;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * holder.
     */
    public ArrayList<com.cynevio.fieldmetrics.pojos.QuestionAttributes> getQuestionAttributes() {
        return QuestionAttributes;
    }

    /**
     * Keeps the passed reference as is; passing null clears the attributes.
     */
    public void setQuestionAttributes(ArrayList<com.cynevio.fieldmetrics.pojos.QuestionAttributes> questionAttributes) {
        QuestionAttributes = questionAttributes;
    }

    /**
     * Held as a primitive long, so it reads 0 rather than null when never set or absent from the
     * JSON.
     */
    @Expose
    @SerializedName("PlanOutletQuestionID")
    private long PlanOutletQuestionID;



    public long getPlanOutletQuestionID() {
        return PlanOutletQuestionID;
    }

    public void setPlanOutletQuestionID(long planOutletQuestionID) {
        PlanOutletQuestionID = planOutletQuestionID;
    }
    /**
     * Boxed Integer, unlike the int sub-type and category ids below: it is null until set, and
     * unboxing it into an int then throws NullPointerException.
     */
    @SerializedName("QuestionID")
    @Expose
    private Integer QuestionID;
    private int QuestionSubTypeID;

    private int SkuCategoryID;

    /**
     * ID is a separate field from QuestionID and carries no serialization annotations; setting one
     * never changes the other, and ID is null until set.
     */
    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    private Integer ID;

    public int getQuestionSubTypeID() {
        return QuestionSubTypeID;
    }

    public void setQuestionSubTypeID(int questionSubTypeID) {
        QuestionSubTypeID = questionSubTypeID;
    }

    public int getSkuCategoryID() {
        return SkuCategoryID;
    }

    public void setSkuCategoryID(int skuCategoryID) {
        SkuCategoryID = skuCategoryID;
    }

    public String getSkuCustomField1() {
        return SkuCustomField1;
    }

    public void setSkuCustomField1(String skuCustomField1) {
        SkuCustomField1 = skuCustomField1;
    }

    public String getSkuCustomField2() {
        return SkuCustomField2;
    }

    public void setSkuCustomField2(String skuCustomField2) {
        SkuCustomField2 = skuCustomField2;
    }

    public String getSkuCustomField3() {
        return SkuCustomField3;
    }

    public void setSkuCustomField3(String skuCustomField3) {
        SkuCustomField3 = skuCustomField3;
    }

    public String getSkuCustomField4() {
        return SkuCustomField4;
    }

    public void setSkuCustomField4(String skuCustomField4) {
        SkuCustomField4 = skuCustomField4;
    }

    private String SkuCustomField1;
    private String SkuCustomField2;
    private String SkuCustomField3;
    private String SkuCustomField4;

    /**
     * Minimum and maximum limits are stored independently; no setter compares them, and both
     * default to 0.0, so a fresh holder reports the range 0.0 to 0.0.
     */
    public double getMinimumNumberValue() {
        return MinimumNumberValue;
    }

    public void setMinimumNumberValue(double minimumNumberValue) {
        MinimumNumberValue = minimumNumberValue;
    }

    public double getMaximumNumberValue() {
        return MaximumNumberValue;
    }

    public void setMaximumNumberValue(double maximumNumberValue) {
        MaximumNumberValue = maximumNumberValue;
    }

    /**
     * Date limits are kept as strings exactly as set; nothing here parses or compares them.
     */
    public String getMinimumDateValue() {
        return MinimumDateValue;
    }

    public void setMinimumDateValue(String minimumDateValue) {
        MinimumDateValue = minimumDateValue;
    }

    public String getMaximumDateValue() {
        return MaximumDateValue;
    }

    public void setMaximumDateValue(String maximumDateValue) {
        MaximumDateValue = maximumDateValue;
    }

    private double MinimumNumberValue;
    private double MaximumNumberValue;
    private String MinimumDateValue;
    private String MaximumDateValue;

    public int getScoreOperator() {
        return ScoreOperator;
    }

    public void setScoreOperator(int scoreOperator) {
        ScoreOperator = scoreOperator;
    }

    private int ScoreOperator;

    public Integer getTargetPoints() {
        return TargetPoints;
    }

    public void setTargetPoints(Integer targetPoints) {
        TargetPoints = targetPoints;
    }

    /**
     * TargetPoints is boxed, so a holder can tell an unset target, which is null, from a target of
     * 0.
     */
    private Integer TargetPoints;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    private String Category;
    private String Notes;

    public String getAnswerInputPrefix() {
        return AnswerInputPrefix;
    }

    public void setAnswerInputPrefix(String answerInputPrefix) {
        AnswerInputPrefix = answerInputPrefix;
    }

    public String getAnswerInputSuffix() {
        return AnswerInputSuffix;
    }

    public void setAnswerInputSuffix(String answerInputSuffix) {
        AnswerInputSuffix = answerInputSuffix;
    }

    public String getAnswerSourceList() {
        return AnswerSourceList;
    }

    public void setAnswerSourceList(String answerSourceList) {
        AnswerSourceList = answerSourceList;
    }

    private String AnswerInputPrefix;
    private String AnswerInputSuffix;
    private String AnswerSourceList;

    public String getDefaultValue() {
        return DefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        DefaultValue = defaultValue;
    }

    /**
     * These boolean flags default to false, so a holder built without them reads as not hiding the
     * expected answer and not requiring an image.
     */
    public boolean isHideExpectedAnswer() {
        return HideExpectedAnswer;
    }

    public void setHideExpectedAnswer(boolean hideExpectedAnswer) {
        HideExpectedAnswer = hideExpectedAnswer;
    }

    public boolean isImageRequired() {
        return ImageRequired;
    }

    public void setImageRequired(boolean imageRequired) {
        ImageRequired = imageRequired;
    }

    public boolean isHighResImage() {
        return HighResImage;
    }

    public void setHighResImage(boolean highResImage) {
        HighResImage = highResImage;
    }

    public boolean isTriggerInventoryMovement() {
        return TriggerInventoryMovement;
    }

    public void setTriggerInventoryMovement(boolean triggerInventoryMovement) {
        TriggerInventoryMovement = triggerInventoryMovement;
    }

    private String DefaultValue;
    private boolean HideExpectedAnswer;
    private boolean ImageRequired;

    public int getImageRequiredModeID() {
        return ImageRequiredModeID;
    }

    public void setImageRequiredModeID(int imageRequiredModeID) {
        ImageRequiredModeID = imageRequiredModeID;
    }

    /**
     * ImageRequiredModeID is stored apart from ImageRequired; setting either one leaves the other
     * unchanged, and it defaults to 0.
     */
    private int ImageRequiredModeID;
    private boolean HighResImage;
    private boolean TriggerInventoryMovement;

    public String getSKUCategory() {
        return SKUCategory;
    }

    public void setSKUCategory(String SKUCategory) {
        this.SKUCategory = SKUCategory;
    }



    private String SKUCategory;

    /**
     * The expected answer is held as text in ExepectedAnswer and separately as a number in
     * ExpectedMaxAnsNumber; neither setter derives one from the other.
     */
    public String getExepectedAnswer() {
        return ExepectedAnswer;
    }

    public void setExepectedAnswer(String exepectedAnswer) {
        ExepectedAnswer = exepectedAnswer;
    }

    public double getExpectedMaxAnsNumber() {
        return ExpectedMaxAnsNumber;
    }

    public void setExpectedMaxAnsNumber(double expectedMaxAnsNumber) {
        ExpectedMaxAnsNumber = expectedMaxAnsNumber;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    public int getSubCategorySubTypeID() {
        return SubCategorySubTypeID;
    }

    public void setSubCategorySubTypeID(int subCategorySubTypeID) {
        SubCategorySubTypeID = subCategorySubTypeID;
    }

    private String SubCategory;

    public String getSKU() {
        return SKU;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    /**
     * SKUPrice and SKUVat are separate doubles that this class never rounds or combines; both
     * start at 0.0.
     */
    public double getSKUPrice() {
        return SKUPrice;
    }

    public void setSKUPrice(double SKUPrice) {
        this.SKUPrice = SKUPrice;
    }

    public double getSKUVat() {
        return SKUVat;
    }

    public void setSKUVat(double SKUVat) {
        this.SKUVat = SKUVat;
    }

    public String getSKUCategoryAvatarUrl() {
        return SKUCategoryAvatarUrl;
    }

    public void setSKUCategoryAvatarUrl(String SKUCategoryAvatarUrl) {
        this.SKUCategoryAvatarUrl = SKUCategoryAvatarUrl;
    }

    private String SKU;
    private double SKUPrice;
    private double SKUVat;
    private int SubCategorySubTypeID;

    /**
     * The expected date is held twice, as milliseconds here and as the ExpectedMaxAnsDate string.
     * Each setter writes only its own field, so code that changes one must update the other
     * itself.
     */
    public long getLngExpectedMaxAnsDateInMillis() {
        return lngExpectedMaxAnsDateInMillis;
    }

    public void setLngExpectedMaxAnsDateInMillis(long lngExpectedMaxAnsDateInMillis) {
        this.lngExpectedMaxAnsDateInMillis = lngExpectedMaxAnsDateInMillis;
    }

    /**
     * Package-private like the attribute list, so classes in this package can read or write it
     * directly without the accessors.
     */
    long lngExpectedMaxAnsDateInMillis;
    private String SKUCategoryAvatarUrl;
    public String getExpectedMaxAnsDate() {
        return ExpectedMaxAnsDate;
    }

    public void setExpectedMaxAnsDate(String expectedMaxAnsDate) {
        ExpectedMaxAnsDate = expectedMaxAnsDate;
    }

    private String ExpectedMaxAnsDate;

    /**
     * QuestionTypeID and the QuestionType string are independent fields; setting one does not fill
     * in the other, and the id is null until set.
     */
    public Integer getQuestionTypeID() {
        return QuestionTypeID;
    }

    public void setQuestionTypeID(Integer questionTypeID) {
        QuestionTypeID = questionTypeID;
    }

    private Integer QuestionTypeID;
    private String QuestionText;
    private String QuestionType;
    private String ExepectedAnswer;
    private double ExpectedMaxAnsNumber;

    public List<Integer> getOutletTypes() {
        return OutletTypes;
    }

    public void setOutletTypes(List<Integer> outletTypes) {
        OutletTypes = outletTypes;
    }

    /**
     * Starts as an empty ArrayList, so getOutletTypes returns an empty list rather than null on a
     * holder made by the no-args constructor. setOutletTypes replaces the reference and can store
     * null.
     */
    private List<Integer> OutletTypes=new ArrayList<Integer>();
    /**
     * No args constructor for use in serialization
     *
     */
    public HolderQuestions() {
    }

    /**
     *
     * @return
     * The QuestionID
     */
    public Integer getQuestionID() {
        return QuestionID;
    }

    /**
     *
     * @param QuestionID
     * The QuestionID
     */
    public void setQuestionID(Integer QuestionID) {
        this.QuestionID = QuestionID;
    }




    /**
     *
     * @return
     * The QuestionText
     */
    public String getQuestionText() {
        // Returns whatever was last set, or null on a fresh holder; the text is not trimmed or
        // checked.
        return QuestionText;
    }

    /**
     *
     * @param QuestionText
     * The QuestionText
     */
    public void setQuestionText(String QuestionText) {
        this.QuestionText = QuestionText;
    }

    /**
     *
     * @return
     * The QuestionType
     */
    public String getQuestionType() {
        return QuestionType;
    }

    /**
     *
     * @param QuestionType
     * The QuestionType
     */
    public void setQuestionType(String QuestionType) {
        this.QuestionType = QuestionType;
    }

}
