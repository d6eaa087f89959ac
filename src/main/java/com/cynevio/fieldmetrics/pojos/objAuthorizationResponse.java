/*
 * Maps an authorization response between JSON and a Java object with Gson: create parses a JSON
 * string into a new instance and serialize turns an instance back into JSON, while the accessors
 * read and change single fields in between. Gson fills and reads the fields directly by name, not
 * through the setters, so each JSON key must match a field name exactly, case included. The user
 * ID is kept twice, UserID as a long and strUserID as text, and nothing keeps the two in step.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.Gson;

public class objAuthorizationResponse {

    String AndroidVersion, DateRegistered, DeviceID, Email, FirstTransactionDate, Key, LatestTransactionDate;
    String LoginName, ManufacturerAndModel, Phone, SimIMEI, strUserID, UserName;
    String PhoneWithout254, jinaLaUficho;
    int RecordCount;
    long UserID;
    boolean blnUsingServerSideJPs, isRegisteredForWeb;

    /**
     * Keys missing from the JSON leave their fields at 0, false or null, unknown keys are ignored,
     * and malformed JSON makes Gson throw JsonSyntaxException; a null string gives null back.
     */
    public static objAuthorizationResponse create(String strJSON) {
        Gson g = new Gson();
        return g.fromJson(strJSON, objAuthorizationResponse.class);
    }

    /**
     * Private and with no getter; PhoneWithout254 is instead filled by create from a matching JSON
     * key and written out again by serialize.
     */
    private void setPhoneWithout254(String PhoneWithout254) {
        this.PhoneWithout254 = PhoneWithout254;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public String getDateRegistered() {
        return DateRegistered;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public String getEmail() {
        return Email;
    }

    public String getFirstTransactionDate() {
        return FirstTransactionDate;
    }

    public String getJinaLaUficho() {
        return jinaLaUficho;
    }

    public String getKey() {
        return Key;
    }

    public String getLatestTransactionDate() {
        return LatestTransactionDate;
    }

    public String getLoginName() {
        return LoginName;
    }

    public String getManufacturerAndModel() {
        return ManufacturerAndModel;
    }

    public String getPhone() {
        return Phone;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public String getSimIMEI() {
        return SimIMEI;
    }

    public String getStrUserID() {
        return strUserID;
    }

    public long getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public boolean isBlnUsingServerSideJPs() {
        return blnUsingServerSideJPs;
    }

    public boolean isRegisteredForWeb() {
        return isRegisteredForWeb;
    }

    /**
     * Gson's default settings leave out fields whose value is null, so a String never set does not
     * appear in the output, while numbers and booleans always appear, even at 0 or false.
     */
    public String serialize() {
        Gson g = new Gson();
        return g.toJson(this);
    }

    public void setAndroidVersion(String AndroidVersion) {
        this.AndroidVersion = AndroidVersion;
    }

    public void setBlnUsingServerSideJPs(boolean blnUsingServerSideJPs) {
        this.blnUsingServerSideJPs = blnUsingServerSideJPs;
    }

    public void setDateRegistered(String DateRegistered) {
        this.DateRegistered = DateRegistered;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setFirstTransactionDate(String FirstTransactionDate) {
        this.FirstTransactionDate = FirstTransactionDate;
    }

    public void setJinaLaUficho(String jinaLaUficho) {
        this.jinaLaUficho = jinaLaUficho;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public void setLatestTransactionDate(String LatestTransactionDate) {
        this.LatestTransactionDate = LatestTransactionDate;
    }

    public void setLoginName(String LoginName) {
        this.LoginName = LoginName;
    }

    public void setManufacturerAndModel(String ManufacturerAndModel) {
        this.ManufacturerAndModel = ManufacturerAndModel;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setRecordCount(int RecordCount) {
        this.RecordCount = RecordCount;
    }

    public void setRegisteredForWeb(boolean isRegisteredForWeb) {
        this.isRegisteredForWeb = isRegisteredForWeb;
    }

    public void setSimIMEI(String SimIMEI) {
        this.SimIMEI = SimIMEI;
    }

    public void setStrUserID(String strUserID) {
        this.strUserID = strUserID;
    }

    public void setUserID(long UserID) {
        this.UserID = UserID;
    }

    /**
     * Both overloads write the same long field; an int argument selects this one and widens
     * without loss, e.g. setUserID(42) stores 42L.
     */
    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

}
