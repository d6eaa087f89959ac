/*
 * Gson-mapped record of one answer at an outlet: the answer text, barcode and its format, notes,
 * answered date as a string, SKU VAT and a list of image strings. Fields marked @Expose use the
 * JSON keys named in @SerializedName, while QuestionSetID has no annotations and is mapped only by
 * its field name, if at all.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Answer {

    /**
     * A primitive double, so a missing or null SKUVat key leaves 0.0 rather than null.
     */
    @SerializedName("SKUVat")
    @Expose
    private double SKUVat;
    @SerializedName("Answer")
    @Expose
    private String Answer;
    @SerializedName("Barcode")
    @Expose
    private String Barcode;
    @SerializedName("BarcodeFormat")
    @Expose
    private String BarcodeFormat;
    @SerializedName("DateAnswered")
    @Expose
    private String DateAnswered;
    @SerializedName("Notes")
    @Expose
    private String Notes;
    @SerializedName("OutletID")
    @Expose
    private String OutletID;

    /**
     * QuestionID and OutletID are kept as Strings here, unlike the Integer QuestionID in Action.
     */
    @SerializedName("QuestionID")
    @Expose
    private String QuestionID;

    int QuestionSetID;

    /**
     *
     * @return
     *     The sKUVat
     */
    public double getSKUVat() {
        return SKUVat;
    }

    /**
     *
     * @param SKUVat
     *     The SKUVat
     */
    public void setSKUVat(double SKUVat) {
        this.SKUVat = SKUVat;
    }

    /**
     *
     * @return
     *     The answer
     */
    public String getAnswer() {
        return Answer;
    }

    /**
     *
     * @param Answer
     *     The Answer
     */
    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

    /**
     *
     * @return
     *     The barcode
     */
    public String getBarcode() {
        return Barcode;
    }

    /**
     *
     * @param Barcode
     *     The Barcode
     */
    public void setBarcode(String Barcode) {
        this.Barcode = Barcode;
    }

    /**
     *
     * @return
     *     The barcodeFormat
     */
    public String getBarcodeFormat() {
        return BarcodeFormat;
    }

    /**
     *
     * @param BarcodeFormat
     *     The BarcodeFormat
     */
    public void setBarcodeFormat(String BarcodeFormat) {
        this.BarcodeFormat = BarcodeFormat;
    }

    /**
     *
     * @return
     *     The dateAnswered
     */
    public String getDateAnswered() {
        return DateAnswered;
    }

    /**
     *
     * @param DateAnswered
     *     The DateAnswered
     */
    public void setDateAnswered(String DateAnswered) {
        this.DateAnswered = DateAnswered;
    }

    @SerializedName("Images")
    @Expose
    private List<String> Images = new ArrayList<String>();

    /**
     *
     * @return
     *     The images
     */
    public List<String> getImages() {
        // Returns the stored list itself, so changes a caller makes show up in this Answer.
        return Images;
    }

    /**
     *
     * @param Images
     *     The Images
     */
    public void setImages(List<String> Images) {
        // Keeps the passed list by reference without copying it.
        this.Images = Images;
    }
    /**
     *
     * @return
     *     The notes
     */
    public String getNotes() {
        return Notes;
    }

    /**
     *
     * @param Notes
     *     The Notes
     */
    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    /**
     *
     * @return
     *     The outletID
     */
    public String getOutletID() {
        return OutletID;
    }

    /**
     *
     * @param OutletID
     *     The OutletID
     */
    public void setOutletID(String OutletID) {
        this.OutletID = OutletID;
    }

    /**
     *
     * @return
     *     The questionID
     */
    public String getQuestionID() {
        return QuestionID;
    }

    /**
     *
     * @param QuestionID
     *     The QuestionID
     */
    public void setQuestionID(String QuestionID) {
        this.QuestionID = QuestionID;
    }

    public int getQuestionSetID() {
        return QuestionSetID;
    }

    public void setQuestionSetID(int questionSetID) {
        QuestionSetID = questionSetID;
    }

}
