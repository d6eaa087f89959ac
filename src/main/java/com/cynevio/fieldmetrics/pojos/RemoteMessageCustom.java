package com.cynevio.fieldmetrics.pojos;

/** A push message built by the app itself; a HolderGCMMessage that also carries the outlet and the question ids. */
public class RemoteMessageCustom extends HolderGCMMessage {

  int OutletID;
  String QuestionArray;

  public int getOutletID() {
    return OutletID;
  }

  public String getQuestionArray() {
    return QuestionArray;
  }
}
