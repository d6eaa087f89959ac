package com.cynevio.fieldmetrics.pojos;

/**
 * No Gson annotations, so a field-based serializer uses the capitalised field names as keys.
 * MessageSenTime and PJP_ID are spelt as written, and renaming them changes those keys.
 */
public class HolderGCMMessage {

  /**
   * All strings start as null, and the getters return them unchanged.
   */
  String ActualMessageBody;
  String MessageID;
  String MessageType;
  String OutletName;
  String PJP_ID;
  String UserID;
  String UserName;
  String MessageFrom;
  String MessageTo;
  String MessageTitle;
  String MessageIcon;
  /**
   * CompanyID is a String here, unlike the int in HolderChannel, so it holds any text the sender
   * supplies.
   */
  String CompanyID;
  /**
   * Both times are longs whose unit is not fixed here. They start at 0, and nothing checks that
   * the received time comes after the sent time.
   */
  long MessageSenTime;
  long MessageReceivedTime;
  /**
   * UniqueRowID is 0 until set; nothing in this class assigns or checks it.
   */
  long UniqueRowID;

  /**
   * @return the uniqueRowID
   */
  public long getUniqueRowID() {
    return UniqueRowID;
  }

  /**
   * @param uniqueRowID
   *         the uniqueRowID to set
   */
  public void setUniqueRowID(long uniqueRowID) {
    this.UniqueRowID = uniqueRowID;
  }

  /**
   * @return the messageTo
   */
  public String getMessageTo() {
    return MessageTo;
  }

  /**
   * @param messageTo
   *         the messageTo to set
   */
  public void setMessageTo(String messageTo) {
    this.MessageTo = messageTo;
  }

  /**
   * @return the messageTitle
   */
  public String getMessageTitle() {
    return MessageTitle;
  }

  /**
   * @param messageTitle
   *         the messageTitle to set
   */
  public void setMessageTitle(String messageTitle) {
    this.MessageTitle = messageTitle;
  }

  /**
   * @return the messageIcon
   */
  public String getMessageIcon() {
    return MessageIcon;
  }

  /**
   * @param messageIcon
   *         the messageIcon to set
   */
  public void setMessageIcon(String messageIcon) {
    this.MessageIcon = messageIcon;
  }

  /**
   * @return the userID
   */
  public String getUserID() {
    return UserID;
  }

  /**
   * @param userID
   *         the userID to set
   */
  public void setUserID(String userID) {
    this.UserID = userID;
  }

  /**
   * @return the userName
   */
  public String getUserName() {
    return UserName;
  }

  /**
   * @param userName the userName to set
   */
  public void setUserName(String userName) {
    this.UserName = userName;
  }

  /**
   * @return the outletName
   */
  public String getOutletName() {
    return OutletName;
  }

  /**
   * @param oulletName
   *         - The name of the outlet that this message is about
   */
  public void setOutletName(String oulletName) {
    // The value is stored in OutletName with no trimming or null check.
    this.OutletName = oulletName;
  }

  /**
   * @return the messageFrom
   */
  public String getMessageFrom() {
    return MessageFrom;
  }

  /**
   * @param messageFrom
   *         the messageFrom to set
   */
  public void setMessageFrom(String messageFrom) {
    this.MessageFrom = messageFrom;
  }

  /**
   * @return the messageID
   */
  public String getMessageID() {
    return MessageID;
  }

  /**
   * @param messageID
   *         the messageID to set
   */
  public void setMessageID(String messageID) {
    this.MessageID = messageID;
  }

  /**
   * @return the actualMessageBody - the message
   */
  public String getActualMessageBody() {
    return ActualMessageBody;
  }

  /**
   * @param actualMessageBody
   *         the actualMessageBody to set
   */
  public void setActualMessageBody(String actualMessageBody) {
    this.ActualMessageBody = actualMessageBody;
  }

  /**
   * @return the messageType
   */
  public String getMessageType() {
    return MessageType;
  }

  /**
   * @param messageType
   *         the messageType to set
   */
  public void setMessageType(String messageType) {
    this.MessageType = messageType;
  }

  /**
   * @param PJP_ID
   *         the PJP_ID to set
   */
  public void setPJP_ID(String PJP_ID) {
    this.PJP_ID = PJP_ID;
  }

  /**
   * @return PJP_ID
   */
  public String getPJP_ID() {
    return PJP_ID;
  }

  /**
   * @return date message was sent
   */
  public long getMessageSenTime() {
    return MessageSenTime;
  }

  /**
   * @param messageTime
   *         - date message was sent
   */
  public void setMessageSenTime(long messageTime) {
    // This setter takes the sent time and setMessageReceivedTime writes the other field, so
    // swapping the two calls swaps the times.
    this.MessageSenTime = messageTime;
  }

  /**
   * @return date message was received
   */
  public long getMessageReceivedTime() {
    return MessageReceivedTime;
  }

  /**
   * @param messageTime
   *         - date message was received
   */
  public void setMessageReceivedTime(long messageTime) {
    this.MessageReceivedTime = messageTime;
  }

  /**
   * @return the companyID
   */
  public String getCompanyID() {
    return CompanyID;
  }

  /**
   * @param companyID the companyID to set
   */
  public void setCompanyID(String companyID) {
    this.CompanyID = companyID;
  }
}
