/*
 * Holds nine integer counts summarising a bundle. These are totals of outlets, questions, question
 * sets, rule actions and rule condition sets, plus counts for deleted items, regions, localities
 * and Distributoirs. It has no Gson annotations, so if a default Gson instance reads it, the JSON
 * keys must match the field names exactly. That includes capitalisation and the spelling of
 * Distributoirs.
 */
package com.cynevio.fieldmetrics.pojos;

public class SuperJSONSummary {

    /**
     * All the fields are primitive ints that start at 0. An unset or missing count therefore
     * cannot be told apart from a real count of zero.
     */
    int DeletedItems;
    int Distributoirs;
    int Localities;
    int OutletsTotal;
    int QuestionSetRulesActionsTotal;
    int QuestionSetRulesConditionSetsTotal;
    int QuestionSetTotal;
    int QuestionsTotal;
    int Regions;

    public int getDeletedItems() {
        return DeletedItems;
    }

    public int getDistributoirs() {
        return Distributoirs;
    }

    public int getLocalities() {
        return Localities;
    }

    public int getOutletsTotal() {
        return OutletsTotal;
    }

    public int getQuestionSetRulesActionsTotal() {
        return QuestionSetRulesActionsTotal;
    }

    public int getQuestionSetRulesConditionSetsTotal() {
        return QuestionSetRulesConditionSetsTotal;
    }

    public int getQuestionSetTotal() {
        return QuestionSetTotal;
    }

    public int getQuestionsTotal() {
        return QuestionsTotal;
    }

    public int getRegions() {
        return Regions;
    }

    public void setDeletedItems(int deletedItems) {
        DeletedItems = deletedItems;
    }

    /**
     * This setter, like its getter, keeps the field's spelling. Any bean-style mapper therefore
     * sees the property as distributoirs.
     */
    public void setDistributoirs(int distributoirs) {
        Distributoirs = distributoirs;
    }

    public void setLocalities(int localities) {
        Localities = localities;
    }

    public void setOutletsTotal(int outletsTotal) {
        OutletsTotal = outletsTotal;
    }

    public void setQuestionSetRulesActionsTotal(int questionSetRulesActionsTotal) {
        QuestionSetRulesActionsTotal = questionSetRulesActionsTotal;
    }

    public void setQuestionSetRulesConditionSetsTotal(int questionSetRulesConditionSetsTotal) {
        QuestionSetRulesConditionSetsTotal = questionSetRulesConditionSetsTotal;
    }

    public void setQuestionSetTotal(int questionSetTotal) {
        QuestionSetTotal = questionSetTotal;
    }

    public void setQuestionsTotal(int questionsTotal) {
        QuestionsTotal = questionsTotal;
    }

    public void setRegions(int regions) {
        Regions = regions;
    }
}
