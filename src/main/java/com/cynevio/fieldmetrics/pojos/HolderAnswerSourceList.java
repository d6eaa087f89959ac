/*
 * Groups an answer source list string with two int values, a fetch-from-DB value and a question
 * subtype ID, each behind a plain getter and setter.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderAnswerSourceList {

    String AnswerSourceList;
    /**
     * Stored as an int rather than a boolean. The setter keeps any value it receives, and a new
     * instance reads 0.
     */
    int AnswerSourceListFetchFromDB;
    int QuestionSubTypeID;

    public String getAnswerSourceList() {
        return AnswerSourceList;
    }

    public int getAnswerSourceListFetchFromDB() {
        return AnswerSourceListFetchFromDB;
    }

    public int getQuestionSubTypeID() {
        return QuestionSubTypeID;
    }

    public void setAnswerSourceList(String answerSourceList) {
        AnswerSourceList = answerSourceList;
    }

    public void setAnswerSourceListFetchFromDB(int answerSourceListFetchFromDB) {
        AnswerSourceListFetchFromDB = answerSourceListFetchFromDB;
    }

    public void setQuestionSubTypeID(int questionSubTypeID) {
        QuestionSubTypeID = questionSubTypeID;
    }
}
