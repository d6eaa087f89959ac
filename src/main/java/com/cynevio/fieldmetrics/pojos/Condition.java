/*
 * Gson-mapped condition record tied to a question by QuestionID and to a set by SetID. It holds an
 * operator, a compare mode, a bitwise operation and up to two comparison values. Each of those
 * three choices comes both as text and as a numeric ID in separate fields. The class only stores
 * values and evaluates nothing, and its accessors read and assign fields without checks.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Condition {

    /**
     * Text and ID of each pair are set independently, and nothing here keeps them matching.
     */
    @SerializedName("BitwiseOperation")
    @Expose
    private String bitwiseOperation;
    @SerializedName("BitwiseOperationID")
    @Expose
    private Integer bitwiseOperationID;
    @SerializedName("CompareMode")
    @Expose
    private String compareMode;
    @SerializedName("CompareModeID")
    @Expose
    private Integer compareModeID;
    /**
     * Null when InActive is absent, so test it with Boolean.TRUE.equals to avoid an unboxing
     * exception.
     */
    @SerializedName("InActive")
    @Expose
    private Boolean inActive;
    @SerializedName("Operator")
    @Expose
    private String operator;
    @SerializedName("OperatorID")
    @Expose
    private Integer operatorID;
    @SerializedName("QuestionID")
    @Expose
    private Integer questionID;
    /**
     * Boxed, so null when absent; sorting conditions by rank must handle null before unboxing.
     */
    @SerializedName("Rank")
    @Expose
    private Integer rank;
    @SerializedName("SetID")
    @Expose
    private Integer setID;
    @SerializedName("Summary")
    @Expose
    private String summary;
    /**
     * Both values are strings whatever type is compared, so any numeric comparison needs parsing
     * by the caller. Either may be null when its key is absent.
     */
    @SerializedName("Value1")
    @Expose
    private String value1;
    @SerializedName("Value2")
    @Expose
    private String value2;

    public String getBitwiseOperation() {
        return bitwiseOperation;
    }

    public Integer getBitwiseOperationID() {
        return bitwiseOperationID;
    }

    public String getCompareMode() {
        return compareMode;
    }

    public Integer getCompareModeID() {
        return compareModeID;
    }

    public Boolean getInActive() {
        return inActive;
    }

    public String getOperator() {
        return operator;
    }

    public Integer getOperatorID() {
        return operatorID;
    }

    public Integer getQuestionID() {
        return questionID;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getSetID() {
        return setID;
    }

    public String getSummary() {
        return summary;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setBitwiseOperation(String bitwiseOperation) {
        this.bitwiseOperation = bitwiseOperation;
    }

    public void setBitwiseOperationID(Integer bitwiseOperationID) {
        this.bitwiseOperationID = bitwiseOperationID;
    }

    public void setCompareMode(String compareMode) {
        this.compareMode = compareMode;
    }

    public void setCompareModeID(Integer compareModeID) {
        this.compareModeID = compareModeID;
    }

    public void setInActive(Boolean inActive) {
        this.inActive = inActive;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorID(Integer operatorID) {
        this.operatorID = operatorID;
    }

    public void setQuestionID(Integer questionID) {
        this.questionID = questionID;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setSetID(Integer setID) {
        this.setID = setID;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

}
