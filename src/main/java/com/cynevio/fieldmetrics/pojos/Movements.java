/*
 * Holds one stock movement record as Gson maps it to and from JSON. Every field carries
 * @SerializedName with its JSON key and @Expose, so a Gson instance built to skip unannotated
 * fields still reads and writes all of them. The class has no logic: each getter returns its field
 * as stored and each setter replaces it, so dates and other values stay in the exact form the JSON
 * sent. Nested objects such as CreatedBy, ModifiedBy, Recipient and the MovementItem list are
 * filled by Gson through the same mapping.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Movements {

    @SerializedName("UniqueID")
    @Expose
    private String uniqueID;
    @SerializedName("ApprovalRemarks")
    @Expose
    private String approvalRemarks;

    /**
     * This and RecipientUserID and recipientOutletID are primitive int, so a missing JSON key
     * leaves 0 and callers cannot tell absent from an ID of 0; the boxed Integer fields such as
     * createdByUserID stay null when their key is absent.
     */
    @SerializedName("ReceivedByUserID")
    @Expose
    private int ReceivedByUserID;

    @SerializedName("RecipientRemarks")
    @Expose
    private String RecipientRemarks;

    @SerializedName("RecipientUserID")
    @Expose
    private int RecipientUserID;

    @SerializedName("CompanyID")
    @Expose
    private String companyID;
    /**
     * Null when the JSON has no "CreatedBy" object; the same holds for modifiedBy and recipient.
     */
    @SerializedName("CreatedBy")
    @Expose
    private CreatedBy createdBy;
    @SerializedName("CreatedByUserID")
    @Expose
    private Integer createdByUserID;
    /**
     * Dates are kept as raw strings; nothing here parses or checks their format, so each consumer
     * must parse them itself.
     */
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("DateModified")
    @Expose
    private String dateModified;
    @SerializedName("DateRequested")
    @Expose
    private String dateRequested;
    /**
     * FromType/FromTypeID and ToType/ToTypeID are stored as separate fields; the class never
     * derives the name from the ID, so they agree only if the source sends matching pairs.
     */
    @SerializedName("FromType")
    @Expose
    private String fromType;
    @SerializedName("FromTypeID")
    @Expose
    private Integer fromTypeID;
    @SerializedName("ModifiedBy")
    @Expose
    private ModifiedBy modifiedBy;
    @SerializedName("ModifiedByUserID")
    @Expose
    private Integer modifiedByUserID;
    @SerializedName("MovementID")
    @Expose
    private Integer movementID;
    /**
     * Starts as null, not an empty list, so a movement read from JSON without "MovementItems", or
     * built without calling setMovementItems, returns null from getMovementItems.
     */
    @SerializedName("MovementItems")
    @Expose
    private ArrayList<MovementItem> movementItems = null;
    /**
     * QuantityReceived, QuantitySent and SkuCount are independent boxed values; nothing here keeps
     * them consistent with each other or with the items list.
     */
    @SerializedName("QuantityReceived")
    @Expose
    private Integer quantityReceived;
    @SerializedName("QuantitySent")
    @Expose
    private Integer quantitySent;
    @SerializedName("Recipient")
    @Expose
    private Recipient recipient;
    @SerializedName("RecipientName")
    @Expose
    private String recipientName;
    @SerializedName("RecipientOutletID")
    @Expose
    private int recipientOutletID;
    @SerializedName("ReferenceNumber")
    @Expose
    private String referenceNumber;
    @SerializedName("SenderLocation")
    @Expose
    private String senderLocation;
    @SerializedName("SenderName")
    @Expose
    private String senderName;
    @SerializedName("SenderRemarks")
    @Expose
    private String senderRemarks;
    @SerializedName("SkuCount")
    @Expose
    private Integer skuCount;
    /**
     * Status, StatusID and StatusName are three separate JSON fields stored side by side; none is
     * computed from another, so they only agree when the source sends matching values.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    @SerializedName("StatusName")
    @Expose
    private String statusName;
    @SerializedName("ToType")
    @Expose
    private String toType;
    @SerializedName("ToTypeID")
    @Expose
    private Integer toTypeID;

    public String getApprovalRemarks() {
        return approvalRemarks;
    }

    public String getCompanyID() {
        return companyID;
    }

    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    /**
     * Returns null when the key was absent; assigning the result to an int unboxes it and throws
     * NullPointerException in that case.
     */
    public Integer getCreatedByUserID() {
        return createdByUserID;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getDateRequested() {
        return dateRequested;
    }

    public String getFromType() {
        return fromType;
    }

    public Integer getFromTypeID() {
        return fromTypeID;
    }

    public ModifiedBy getModifiedBy() {
        return modifiedBy;
    }

    public Integer getModifiedByUserID() {
        return modifiedByUserID;
    }

    public Integer getMovementID() {
        return movementID;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this Movements object.
     */
    public ArrayList<MovementItem> getMovementItems() {
        return movementItems;
    }

    public Integer getQuantityReceived() {
        return quantityReceived;
    }

    public Integer getQuantitySent() {
        return quantitySent;
    }

    /**
     * Returns 0 rather than null when the JSON lacked the key, because the field is int.
     */
    public int getReceivedByUserID() {
        return ReceivedByUserID;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public int getRecipientOutletID() {
        return recipientOutletID;
    }

    public String getRecipientRemarks() {
        return RecipientRemarks;
    }

    public int getRecipientUserID() {
        return RecipientUserID;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getSenderLocation() {
        return senderLocation;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderRemarks() {
        return senderRemarks;
    }

    public Integer getSkuCount() {
        return skuCount;
    }

    public String getStatus() {
        return status;
    }

    public Integer getStatusID() {
        return statusID;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getToType() {
        return toType;
    }

    public Integer getToTypeID() {
        return toTypeID;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setApprovalRemarks(String approvalRemarks) {
        this.approvalRemarks = approvalRemarks;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByUserID(Integer createdByUserID) {
        this.createdByUserID = createdByUserID;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setDateRequested(String dateRequested) {
        this.dateRequested = dateRequested;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setFromTypeID(Integer fromTypeID) {
        this.fromTypeID = fromTypeID;
    }

    public void setModifiedBy(ModifiedBy modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedByUserID(Integer modifiedByUserID) {
        this.modifiedByUserID = modifiedByUserID;
    }

    public void setMovementID(Integer movementID) {
        this.movementID = movementID;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getMovementItems.
     */
    public void setMovementItems(ArrayList<MovementItem> movementItems) {
        this.movementItems = movementItems;
    }

    public void setQuantityReceived(Integer quantityReceived) {
        this.quantityReceived = quantityReceived;
    }

    public void setQuantitySent(Integer quantitySent) {
        this.quantitySent = quantitySent;
    }

    /**
     * Assigns the capitalised field directly; the parameter differs from it only in case, so no
     * this. prefix is needed.
     */
    public void setReceivedByUserID(int receivedByUserID) {
        ReceivedByUserID = receivedByUserID;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setRecipientOutletID(int recipientOutletID) {
        this.recipientOutletID = recipientOutletID;
    }

    public void setRecipientRemarks(String recipientRemarks) {
        RecipientRemarks = recipientRemarks;
    }

    public void setRecipientUserID(int recipientUserID) {
        RecipientUserID = recipientUserID;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setSenderLocation(String senderLocation) {
        this.senderLocation = senderLocation;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderRemarks(String senderRemarks) {
        this.senderRemarks = senderRemarks;
    }

    public void setSkuCount(Integer skuCount) {
        this.skuCount = skuCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusID(Integer statusID) {
        this.statusID = statusID;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }

    public void setToTypeID(Integer toTypeID) {
        this.toTypeID = toTypeID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }
}
