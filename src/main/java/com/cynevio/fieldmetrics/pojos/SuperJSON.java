/*
 * Gson mapping of a bundled payload with outlets, questions, question sets, question rules and a
 * deleted-items block. The constructor seeds four of the lists as empty, so callers can iterate or
 * add to them without a null check. deletedItems has no default and stays null unless it is set or
 * present in the JSON.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SuperJSON {

    @Expose
    @SerializedName("DeletedItems")
    private DeletedItems deletedItems;
    @Expose
    @SerializedName("Outlets")
    private ArrayList<HolderOutletsMerc> outlets;
    @Expose
    @SerializedName("QuestionRules")
    private ArrayList<QuestionRules> questionRules;
    @Expose
    @SerializedName("QuestionSets")
    private ArrayList<HolderQuestionSet> questionSets;
    @Expose
    @SerializedName("Questions")
    private ArrayList<HolderQuestions> questions;

    /**
     * Gson can use this no-arg constructor, so lists whose keys are missing from the JSON stay
     * empty. A setter called with null still replaces a list with null.
     */
    public SuperJSON(){
        questions=new ArrayList<>();
        questionSets=new ArrayList<>();
        outlets=new ArrayList<>();
        questionRules=new ArrayList<>();
    }

    public DeletedItems getDeletedItems() {
        return deletedItems;
    }

    public ArrayList<HolderOutletsMerc> getOutlets() {
        return outlets;
    }

    public ArrayList<QuestionRules> getQuestionRules() {
        return questionRules;
    }

    public ArrayList<HolderQuestionSet> getQuestionSets() {
        return questionSets;
    }

    public ArrayList<HolderQuestions> getQuestions() {
        return questions;
    }

    public void setDeletedItems(DeletedItems deletedItems) {
        this.deletedItems = deletedItems;
    }

    public void setOutlets(ArrayList<HolderOutletsMerc> outlets) {
        this.outlets = outlets;
    }

    public void setQuestionRules(ArrayList<QuestionRules> questionRules) {
        this.questionRules = questionRules;
    }

    public void setQuestionSets(ArrayList<HolderQuestionSet> questionSets) {
        this.questionSets = questionSets;
    }

    public void setQuestions(ArrayList<HolderQuestions> questions) {
        this.questions = questions;
    }
}
