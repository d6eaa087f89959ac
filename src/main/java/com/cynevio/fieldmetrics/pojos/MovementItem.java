/*
 * Holds one item of a movement as exchanged with JSON through Gson. Each field has a PascalCase
 * @SerializedName key and @Expose, so it is read and written even when Gson includes only exposed
 * fields. No method computes anything: getters return the stored value, setters overwrite it, and
 * calls may come in any order with no validation.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MovementItem {

    @SerializedName("CreatedByUserID")
    @Expose
    private Integer createdByUserID;
    /**
     * Dates stay as the raw JSON strings with no parsing here, so comparing dateCreated with
     * dateModified compares text, not points in time.
     */
    @SerializedName("DateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("DateModified")
    @Expose
    private String dateModified;
    /**
     * Boxed Integer fields are null when their key is absent; unboxing one (for example, int id =
     * getModifiedByUserID()) then throws a NullPointerException.
     */
    @SerializedName("ModifiedByUserID")
    @Expose
    private Integer modifiedByUserID;
    /**
     * movementID and movementSkuID are separate keys with nothing linking them; each setter
     * changes only its own field.
     */
    @SerializedName("MovementID")
    @Expose
    private Integer movementID;
    @SerializedName("MovementSkuID")
    @Expose
    private Integer movementSkuID;
    /**
     * Stored as a nullable Integer with no range check, so negative or missing quantities come
     * through as given.
     */
    @SerializedName("QuantitySent")
    @Expose
    private Integer quantitySent;
    @SerializedName("ReceiverComments")
    @Expose
    private String receiverComments;
    /**
     * Gson builds an SKU instance from the nested "SKU" JSON object; skuID below is stored
     * separately, and setting one does not update the other.
     */
    @SerializedName("SKU")
    @Expose
    private SKU sKU;
    @SerializedName("SenderComments")
    @Expose
    private String senderComments;
    @SerializedName("SkuID")
    @Expose
    private Integer skuID;
    /**
     * The status text and the numeric statusID sit side by side, and neither setter touches the
     * other, so callers keep them in step.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    /**
     * uniqueID is a String, unlike the Integer IDs above, so it needs no unboxing and is compared
     * with equals.
     */
    @SerializedName("UniqueID")
    @Expose
    private String uniqueID;

    /**
     *
     * @return
     *     The createdByUserID
     */
    public Integer getCreatedByUserID() {
        return createdByUserID;
    }

    /**
     *
     * @param createdByUserID
     *     The CreatedByUserID
     */
    public void setCreatedByUserID(Integer createdByUserID) {
        this.createdByUserID = createdByUserID;
    }

    /**
     *
     * @return
     *     The dateCreated
     */
    public String getDateCreated() {
        return dateCreated;
    }

    /**
     *
     * @param dateCreated
     *     The DateCreated
     */
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     *
     * @return
     *     The dateModified
     */
    public String getDateModified() {
        return dateModified;
    }

    /**
     *
     * @param dateModified
     *     The DateModified
     */
    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    /**
     *
     * @return
     *     The modifiedByUserID
     */
    public Integer getModifiedByUserID() {
        return modifiedByUserID;
    }

    /**
     *
     * @param modifiedByUserID
     *     The ModifiedByUserID
     */
    public void setModifiedByUserID(Integer modifiedByUserID) {
        this.modifiedByUserID = modifiedByUserID;
    }

    /**
     *
     * @return
     *     The movementID
     */
    public Integer getMovementID() {
        return movementID;
    }

    /**
     *
     * @param movementID
     *     The MovementID
     */
    public void setMovementID(Integer movementID) {
        this.movementID = movementID;
    }

    /**
     *
     * @return
     *     The movementSkuID
     */
    public Integer getMovementSkuID() {
        return movementSkuID;
    }

    /**
     *
     * @param movementSkuID
     *     The MovementSkuID
     */
    public void setMovementSkuID(Integer movementSkuID) {
        this.movementSkuID = movementSkuID;
    }

    /**
     *
     * @return
     *     The quantitySent
     */
    public Integer getQuantitySent() {
        // May return null when the JSON had no "QuantitySent" key.
        return quantitySent;
    }

    /**
     *
     * @param quantitySent
     *     The QuantitySent
     */
    public void setQuantitySent(Integer quantitySent) {
        this.quantitySent = quantitySent;
    }

    /**
     *
     * @return
     *     The receiverComments
     */
    public String getReceiverComments() {
        return receiverComments;
    }

    /**
     *
     * @param receiverComments
     *     The ReceiverComments
     */
    public void setReceiverComments(String receiverComments) {
        this.receiverComments = receiverComments;
    }

    /**
     *
     * @return
     *     The sKU
     */
    public SKU getSKU() {
        // Returns the stored SKU reference itself, so changes made through it show in this item.
        return sKU;
    }

    /**
     *
     * @param sKU
     *     The SKU
     */
    public void setSKU(SKU sKU) {
        // Replaces the reference outright; null is accepted and later reads then return null.
        this.sKU = sKU;
    }

    /**
     *
     * @return
     *     The senderComments
     */
    public String getSenderComments() {
        return senderComments;
    }

    /**
     *
     * @param senderComments
     *     The SenderComments
     */
    public void setSenderComments(String senderComments) {
        this.senderComments = senderComments;
    }

    /**
     *
     * @return
     *     The skuID
     */
    public Integer getSkuID() {
        // Returns the skuID field, which may differ from getSKU's contents when the two are set
        // separately.
        return skuID;
    }

    /**
     *
     * @param skuID
     *     The SkuID
     */
    public void setSkuID(Integer skuID) {
        this.skuID = skuID;
    }

    /**
     *
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     *     The Status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @return
     *     The statusID
     */
    public Integer getStatusID() {
        // Nullable like the other boxed IDs; check for null before comparing as an int.
        return statusID;
    }

    /**
     *
     * @param statusID
     *     The StatusID
     */
    public void setStatusID(Integer statusID) {
        this.statusID = statusID;
    }

    /**
     *
     * @return
     *     The uniqueID
     */
    public String getUniqueID() {
        return uniqueID;
    }

    /**
     *
     * @param uniqueID
     *     The UniqueID
     */
    public void setUniqueID(String uniqueID) {
        // Stores the argument unchanged; blank or null values are accepted.
        this.uniqueID = uniqueID;
    }

}
