/*
 * Gson-mapped visit record for one outlet in a plan: answers, questions, a note, the visit date,
 * start and stop times and a status. AnswersToString flattens the Answers list into
 * newline-separated text, calling getAnswers at each step, so it reflects whatever list setAnswers
 * last stored.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Outlet {
    /**
     * Trims the accumulated text before each append, so a leading newline survives only with
     * exactly one answer: for "A" and "B", step one gives "\nA", step two trims it to "A" and
     * yields "A\nB", while "A" alone returns "\nA". A null answer text appends "null". Returns ""
     * for a null or empty list, and on any exception returns the text built so far.
     */
    public String AnswersToString(){
        String strAnswer ="";
        try
        {
            if (getAnswers()!=null && getAnswers().size() >0)
            {
                for (int i=0; i<getAnswers().size(); i++)
                {
                    strAnswer = strAnswer.trim() + "\n" + getAnswers().get(i).getAnswer();
                }
            }
        }
        catch (Exception e)
        {e.printStackTrace();}
        return strAnswer;
    }

    /**
     * Starts as an empty list rather than null; setAnswers(null) can still make it null, which
     * AnswersToString guards against.
     */
    @SerializedName("Answers")
    @Expose
    private List<Answer> Answers = new ArrayList<Answer>();
    @SerializedName("DateToVisit")
    @Expose
    private String DateToVisit;
    @SerializedName("Note")
    @Expose
    private Note Note;
    @SerializedName("OutletID")
    @Expose
    private String OutletID;
    @SerializedName("PlanOutletID")
    @Expose
    private Integer PlanOutletID;
    @SerializedName("Questions")
    @Expose
    private List<Question> Questions = new ArrayList<Question>();
    @SerializedName("StartDate")
    @Expose
    private String StartDate;
    @SerializedName("StartTime")
    @Expose
    private String StartTime;
    /**
     * Primitive int, so it reads 0 when the JSON lacks "StatusID".
     */
    @SerializedName("StatusID")
    @Expose
    private int StatusID;
    @SerializedName("StopTime")
    @Expose
    private String StopTime;

    public List<Answer> getAnswers() {
        return Answers;
    }

    public String getDateToVisit() {
        return DateToVisit;
    }

    public Note getNote() {
        return Note;
    }

    public String getOutletID() {
        return OutletID;
    }

    public Integer getPlanOutletID() {
        return PlanOutletID;
    }

    public List<Question> getQuestions() {
        return Questions;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getStatusID() {
        return StatusID;
    }

    public String getStopTime() {
        return StopTime;
    }

    public void setAnswers(List<Answer> answers) {
        Answers = answers;
    }

    public void setDateToVisit(String dateToVisit) {
        DateToVisit = dateToVisit;
    }

    public void setNote(Note note) {
        Note = note;
    }

    public void setOutletID(String outletID) {
        OutletID = outletID;
    }

    public void setPlanOutletID(Integer planOutletID) {
        PlanOutletID = planOutletID;
    }

    public void setQuestions(List<Question> questions) {
        Questions = questions;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setStatusID(int statusID) {
        StatusID = statusID;
    }

    public void setStopTime(String stopTime) {
        StopTime = stopTime;
    }
}
