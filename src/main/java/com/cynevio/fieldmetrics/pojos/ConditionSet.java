/*
 * Carries one set of conditions as Gson reads or writes it: the JSON keys Conditions,
 * SetBitwiseOperation, SetBitwiseOperationID and SetID map onto the fields below. Plain getters
 * and setters store and return values as given, with no checks or copies.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConditionSet {

    /**
     * Starts as null rather than an empty list, so a JSON body without a Conditions key leaves
     * getConditions returning null, and callers must check before iterating.
     */
    @SerializedName("Conditions")
    @Expose
    private List<Condition> conditions = null;
    @SerializedName("SetBitwiseOperation")
    @Expose
    private String setBitwiseOperation;
    /**
     * Boxed Integer, so an absent key stays null instead of 0, and unboxing it into an int throws.
     */
    @SerializedName("SetBitwiseOperationID")
    @Expose
    private Integer setBitwiseOperationID;
    @SerializedName("SetID")
    @Expose
    private Integer setID;

    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    public String getSetBitwiseOperation() {
        return setBitwiseOperation;
    }

    public void setSetBitwiseOperation(String setBitwiseOperation) {
        this.setBitwiseOperation = setBitwiseOperation;
    }

    public Integer getSetBitwiseOperationID() {
        return setBitwiseOperationID;
    }

    public void setSetBitwiseOperationID(Integer setBitwiseOperationID) {
        this.setBitwiseOperationID = setBitwiseOperationID;
    }

    public Integer getSetID() {
        return setID;
    }

    public void setSetID(Integer setID) {
        this.setID = setID;
    }

}
