/*
 * Collects the state of one face check in a mutable holder: flags for detection, liveness,
 * blinking, smiling, head movement, roll angle and box size, plus the roll angle itself, blink and
 * face counts, and banner text. Every accessor reads or writes a single field with no validation,
 * so no value is derived from another here; setting fltRollAngle, for example, leaves
 * blnRollAngleMoreThanThreshold unchanged, and the caller must set both.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderFaceDetection {

  /**
   * All flags default to false and the counts and angle to zero, so an untouched instance reports
   * no face detected and zero faces.
   */
  boolean blnAskUserToMoveHead;
  boolean blnBoundingBoxTooSmall;
  boolean blnFaceDetected;
  boolean blnFaceIsOfALivingPerson;
  boolean blnRollAngleMoreThanThreshold;
  boolean blnSubjectBlinked;
  boolean blnSubjectSmiled;
  boolean blnUserHasMovedFromSideToSide;
  /**
   * Stored exactly as given; no unit or threshold is applied here, and the comparison result lives
   * only in blnRollAngleMoreThanThreshold.
   */
  float fltRollAngle;
  /**
   * intCountOfBlinks and blnSubjectBlinked are separate fields, so raising the count does not set
   * the flag, and setting the flag does not change the count.
   */
  int intCountOfBlinks;
  int intCountOfFaces;
  /**
   * Null until setStrSelfieBannerText is called.
   */
  String strSelfieBannerText;

  public float getFltRollAngle() {
    return fltRollAngle;
  }

  public int getIntCountOfBlinks() {
    return intCountOfBlinks;
  }

  public int getIntCountOfFaces() {
    return intCountOfFaces;
  }

  public String getStrSelfieBannerText() {
    return strSelfieBannerText;
  }

  public boolean isBlnAskUserToMoveHead() {
    return blnAskUserToMoveHead;
  }

  public boolean isBlnBoundingBoxTooSmall() {
    return blnBoundingBoxTooSmall;
  }

  public boolean isBlnFaceDetected() {
    return blnFaceDetected;
  }

  public boolean isBlnFaceIsOfALivingPerson() {
    return blnFaceIsOfALivingPerson;
  }

  public boolean isBlnRollAngleMoreThanThreshold() {
    return blnRollAngleMoreThanThreshold;
  }

  public boolean isBlnSubjectBlinked() {
    return blnSubjectBlinked;
  }

  public boolean isBlnSubjectSmiled() {
    return blnSubjectSmiled;
  }

  public boolean isBlnUserHasMovedFromSideToSide() {
    return blnUserHasMovedFromSideToSide;
  }

  public void setBlnAskUserToMoveHead(boolean blnAskUserToMoveHead) {
    this.blnAskUserToMoveHead = blnAskUserToMoveHead;
  }

  public void setBlnBoundingBoxTooSmall(boolean blnBoundingBoxTooSmall) {
    this.blnBoundingBoxTooSmall = blnBoundingBoxTooSmall;
  }

  public void setBlnFaceDetected(boolean blnFaceDetected) {
    this.blnFaceDetected = blnFaceDetected;
  }

  public void setBlnFaceIsOfALivingPerson(boolean blnFaceIsOfALivingPerson) {
    this.blnFaceIsOfALivingPerson = blnFaceIsOfALivingPerson;
  }

  public void setBlnRollAngleMoreThanThreshold(boolean blnRollAngleMoreThanThreshold) {
    this.blnRollAngleMoreThanThreshold = blnRollAngleMoreThanThreshold;
  }

  public void setBlnSubjectBlinked(boolean blnSubjectBlinked) {
    this.blnSubjectBlinked = blnSubjectBlinked;
  }

  public void setBlnSubjectSmiled(boolean blnSubjectSmiled) {
    this.blnSubjectSmiled = blnSubjectSmiled;
  }

  public void setBlnUserHasMovedFromSideToSide(boolean blnUserHasMovedFromSideToSide) {
    this.blnUserHasMovedFromSideToSide = blnUserHasMovedFromSideToSide;
  }

  public void setFltRollAngle(float fltRollAngle) {
    this.fltRollAngle = fltRollAngle;
  }

  public void setIntCountOfBlinks(int intCountOfBlinks) {
    this.intCountOfBlinks = intCountOfBlinks;
  }

  public void setIntCountOfFaces(int intCountOfFaces) {
    this.intCountOfFaces = intCountOfFaces;
  }

  public void setStrSelfieBannerText(String strSelfieBannerText) {
    this.strSelfieBannerText = strSelfieBannerText;
  }
}
