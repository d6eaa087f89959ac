/*
 * Gson model of a question rule: an id, name, description and company id, plus lists of
 * ConditionSet and Action objects, all read-only once parsed.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionRules {

    /**
     * Integer rather than int, so a missing RuleID stays null instead of 0.
     */
    @SerializedName("RuleID")
    @Expose
    private Integer ruleID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("CompanyID")
    @Expose
    private String companyID;
    /**
     * Both lists start as null and stay null when the JSON lacks the key, so callers must check
     * before iterating.
     */
    @SerializedName("ConditionSets")
    @Expose
    private List<ConditionSet> conditionSets = null;
    @SerializedName("Actions")
    @Expose
    private List<Action> actions = null;

    public Integer getRuleID() {
        return ruleID;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCompanyID() {
        return companyID;
    }

    public List<ConditionSet> getConditionSets() {
        return conditionSets;
    }

    public List<Action> getActions() {
        return actions;
    }
}
