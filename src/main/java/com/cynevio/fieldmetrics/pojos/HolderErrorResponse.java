/*
 * Wraps one ResponseStatus value, null until set, with a plain getter and setter.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderErrorResponse {

  private ResponseStatus ResponseStatus;

  public ResponseStatus getResponseStatus() {
    return ResponseStatus;
  }

  public void setResponseStatus(ResponseStatus responseStatus) {
    ResponseStatus = responseStatus;
  }
}
