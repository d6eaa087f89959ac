/*
 * Gson-mapped response carrying a DevicePlanID string, a PlanID integer and a list of Result
 * entries, plus an unannotated flag for the case where there is nothing to process.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnswerResponse {



    @SerializedName("DevicePlanID")
    @Expose
    private String DevicePlanID;
    @SerializedName("PlanID")
    @Expose
    private Integer PlanID;
    /**
     * Starts as an empty list, so a response built without Results still returns an empty list
     * unless the JSON holds an explicit null.
     */
    @SerializedName("Results")
    @Expose
    private List<Result> Results = new ArrayList<Result>();
    boolean blnZeroItemsToProcess;

    public boolean isBlnZeroItemsToProcess() {
        return blnZeroItemsToProcess;
    }

    public void setBlnZeroItemsToProcess(boolean blnZeroItemsToProcess) {
        this.blnZeroItemsToProcess = blnZeroItemsToProcess;
    }

    /**
     *
     * @return
     * The DevicePlanID
     */
    public String getDevicePlanID() {
        return DevicePlanID;
    }

    /**
     *
     * @param DevicePlanID
     * The DevicePlanID
     */
    public void setDevicePlanID(String DevicePlanID) {
        this.DevicePlanID = DevicePlanID;
    }

    /**
     *
     * @return
     * The PlanID
     */
    public Integer getPlanID() {
        return PlanID;
    }

    /**
     *
     * @param PlanID
     * The PlanID
     */
    public void setPlanID(Integer PlanID) {
        this.PlanID = PlanID;
    }

    /**
     *
     * @return
     * The Results
     */
    public List<Result> getResults() {
        return Results;
    }

    /**
     *
     * @param Results
     * The Results
     */
    public void setResults(List<Result> Results) {
        this.Results = Results;
    }

}
