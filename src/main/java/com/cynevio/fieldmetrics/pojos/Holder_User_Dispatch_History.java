/*
 * Bundles one dispatch row's identifiers, SKU details, quantity sent, recipient and creation date.
 * It has no JSON annotations and no logic: plain setters fill the package-private fields and
 * getters read them back, with ints at 0 and strings null until set.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_User_Dispatch_History {
    //Properties
    int CreatedByUserID;
    /**
     * CompanyID is a String in this class, while Holder_User stores it as an int.
     */
    String CompanyID;
    int RecipientOutletID;
    int MovementID;
    String SkuCode;
    /**
     * UniquerowID and MovementID are separate fields; nothing here ties one to the other or checks
     * either for uniqueness.
     */
    int UniquerowID;
    /**
     * SkuCount and QuantitySent are independent ints; no method derives one from the other, so the
     * code that fills a row must set both.
     */
    int SkuCount;
    String SkuName;
    int QuantitySent;
    int RecipientUserID;
    String ReferenceNumber;
    /**
     * DateCreated is kept as text with no parsing, so its format is whatever the caller supplies.
     */
    String DateCreated;
    String RecipientName;
    int SkuID;

    //getters & setters
    public String getCompanyID() {
        return CompanyID;
    }

    public int getCreatedByUserID() {
        return CreatedByUserID;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public int getMovementID() {
        return MovementID;
    }

    public int getQuantitySent() {
        return QuantitySent;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public int getRecipientOutletID() {
        return RecipientOutletID;
    }

    public int getRecipientUserID() {
        return RecipientUserID;
    }

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public String getSkuCode() {
        return SkuCode;
    }

    public int getSkuCount() {
        return SkuCount;
    }

    public int getSkuID() {
        return SkuID;
    }

    public String getSkuName() {
        return SkuName;
    }

    public int getUniquerowID() {
        return UniquerowID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setCreatedByUserID(int createdByUserID) {
        CreatedByUserID = createdByUserID;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    public void setMovementID(int movementID) {
        MovementID = movementID;
    }

    public void setQuantitySent(int quantitySent) {
        QuantitySent = quantitySent;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    public void setRecipientOutletID(int recipientOutletID) {
        RecipientOutletID = recipientOutletID;
    }

    public void setRecipientUserID(int recipientUserID) {
        RecipientUserID = recipientUserID;
    }

    public void setReferenceNumber(String referenceNumber) {
        ReferenceNumber = referenceNumber;
    }

    public void setSkuCode(String skuCode) {
        SkuCode = skuCode;
    }

    public void setSkuCount(int skuCount) {
        SkuCount = skuCount;
    }

    public void setSkuID(int skuID) {
        SkuID = skuID;
    }

    public void setSkuName(String skuName) {
        SkuName = skuName;
    }

    public void setUniquerowID(int uniquerowID) {
        UniquerowID = uniquerowID;
    }
}
