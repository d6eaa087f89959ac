/*
 * Tallies questions per category, five of them named pack, place, price, product and promo, each
 * as a pair of counters for how many are left and how many in total, plus one flag. Every field is
 * a package-private primitive behind a getter and setter that stores the value as given.
 */
package com.cynevio.fieldmetrics.pojos;

public class  HolderQuestionAnswerStatus {

    /**
     * The LEFT and TOTAL counters are independent ints; no method ties LEFT to TOTAL, so a LEFT
     * above TOTAL or below zero is stored as given.
     */
    int PACK_QUESTIONS_LEFT;

    public int getPACK_QUESTIONS_LEFT() {
        return PACK_QUESTIONS_LEFT;
    }

    public int getPACK_QUESTIONS_TOTAL() {
        return PACK_QUESTIONS_TOTAL;
    }

    public int getPLACE_QUESTIONS_LEFT() {
        return PLACE_QUESTIONS_LEFT;
    }

    public int getPLACE_QUESTIONS_TOTAL() {
        return PLACE_QUESTIONS_TOTAL;
    }

    public int getPRICE_QUESTIONS_LEFT() {
        return PRICE_QUESTIONS_LEFT;
    }

    public int getPRICE_QUESTIONS_TOTAL() {
        return PRICE_QUESTIONS_TOTAL;
    }

    public int getPRODUCT_QUESTIONS_LEFT() {
        return PRODUCT_QUESTIONS_LEFT;
    }

    public int getPRODUCT_QUESTIONS_TOTAL() {
        return PRODUCT_QUESTIONS_TOTAL;
    }

    public int getPROMO_QUESTIONS_LEFT() {
        return PROMO_QUESTIONS_LEFT;
    }

    public int getPROMO_QUESTIONS_TOTAL() {
        return PROMO_QUESTIONS_TOTAL;
    }

    /**
     * Fields left unset read as 0, so a category never filled looks the same as one with no
     * questions.
     */
    int PACK_QUESTIONS_TOTAL;
    int PLACE_QUESTIONS_LEFT;

    public boolean isBlnUserHasQuestions() {
        return blnUserHasQuestions;
    }

    /**
     * The flag changes only through this setter; nothing in the class derives it from the
     * counters, so it can disagree with them.
     */
    public void setBlnUserHasQuestions(boolean blnUserHasQuestions) {
        this.blnUserHasQuestions = blnUserHasQuestions;
    }

    int PLACE_QUESTIONS_TOTAL;
    int PRICE_QUESTIONS_LEFT;
    int PRICE_QUESTIONS_TOTAL;
    int PRODUCT_QUESTIONS_LEFT;
    int PRODUCT_QUESTIONS_TOTAL;
    int PROMO_QUESTIONS_LEFT;
    int PROMO_QUESTIONS_TOTAL;

    //WILL ESTABLISH IF USER HAS ANY STORE QUESTIONS....
    boolean blnUserHasQuestions;

    public void setPACK_QUESTIONS_LEFT(int pack_questions_left) {
        PACK_QUESTIONS_LEFT = pack_questions_left;
    }

    public void setPACK_QUESTIONS_TOTAL(int pack_questions_total) {
        PACK_QUESTIONS_TOTAL = pack_questions_total;
    }

    public void setPLACE_QUESTIONS_LEFT(int place_questions_left) {
        PLACE_QUESTIONS_LEFT = place_questions_left;
    }

    public void setPLACE_QUESTIONS_TOTAL(int place_questions_total) {
        PLACE_QUESTIONS_TOTAL = place_questions_total;
    }

    public void setPRICE_QUESTIONS_LEFT(int price_questions_left) {
        PRICE_QUESTIONS_LEFT = price_questions_left;
    }

    public void setPRICE_QUESTIONS_TOTAL(int price_questions_total) {
        PRICE_QUESTIONS_TOTAL = price_questions_total;
    }

    public void setPRODUCT_QUESTIONS_LEFT(int product_questions_left) {
        PRODUCT_QUESTIONS_LEFT = product_questions_left;
    }

    public void setPRODUCT_QUESTIONS_TOTAL(int product_questions_total) {
        PRODUCT_QUESTIONS_TOTAL = product_questions_total;
    }

    public void setPROMO_QUESTIONS_LEFT(int promo_questions_left) {
        PROMO_QUESTIONS_LEFT = promo_questions_left;
    }

    public void setPROMO_QUESTIONS_TOTAL(int promo_questions_total) {
        PROMO_QUESTIONS_TOTAL = promo_questions_total;
    }

}
