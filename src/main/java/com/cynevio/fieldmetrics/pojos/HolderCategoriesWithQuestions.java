/*
 * Carries five independent yes or no flags, one each for pack, place, price, product and
 * promotion, each read and written through its own getter and setter with no shared logic. All
 * flags start false, so a fresh instance reports no category as having questions until a setter
 * marks it.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderCategoriesWithQuestions {

  /**
   * These fields are package-private, so code in the same package can change them without going
   * through the setters.
   */
  boolean PACK_HAS_QUESTIONS;
  boolean PLACE_HAS_QUESTIONS;
  boolean PRICE_HAS_QUESTIONS;
  boolean PRODUCT_HAS_QUESTIONS;
  boolean PROMOTION_HAS_QUESTIONS;

  public boolean isPACK_HAS_QUESTIONS() {
    return PACK_HAS_QUESTIONS;
  }

  public boolean isPLACE_HAS_QUESTIONS() {
    return PLACE_HAS_QUESTIONS;
  }

  public boolean isPRICE_HAS_QUESTIONS() {
    return PRICE_HAS_QUESTIONS;
  }

  public boolean isPRODUCT_HAS_QUESTIONS() {
    return PRODUCT_HAS_QUESTIONS;
  }

  public boolean isPROMOTION_HAS_QUESTIONS() {
    return PROMOTION_HAS_QUESTIONS;
  }

  public void setPACK_HAS_QUESTIONS(boolean PACK_HAS_QUESTIONS) {
    this.PACK_HAS_QUESTIONS = PACK_HAS_QUESTIONS;
  }

  public void setPLACE_HAS_QUESTIONS(boolean PLACE_HAS_QUESTIONS) {
    this.PLACE_HAS_QUESTIONS = PLACE_HAS_QUESTIONS;
  }

  public void setPRICE_HAS_QUESTIONS(boolean PRICE_HAS_QUESTIONS) {
    this.PRICE_HAS_QUESTIONS = PRICE_HAS_QUESTIONS;
  }

  public void setPRODUCT_HAS_QUESTIONS(boolean PRODUCT_HAS_QUESTIONS) {
    this.PRODUCT_HAS_QUESTIONS = PRODUCT_HAS_QUESTIONS;
  }

  public void setPROMOTION_HAS_QUESTIONS(boolean PROMOTION_HAS_QUESTIONS) {
    this.PROMOTION_HAS_QUESTIONS = PROMOTION_HAS_QUESTIONS;
  }
}
