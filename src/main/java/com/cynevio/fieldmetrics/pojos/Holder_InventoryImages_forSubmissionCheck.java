/*
 * Plain holder for one image checked before an inventory submission: delivery note id, the note
 * number reported as missing an image, the image row id, a unique id, recipient user id and file
 * path. Getters and setters store and return values without checks; strings start null and the row
 * id starts at 0.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_InventoryImages_forSubmissionCheck {

    String DeliveryNoteID;
    String MissingImageDNoteNumber;
    /**
     * Stored as int, so any row id must fit in int range to be carried here.
     */
    int UniqueImageRowID;

    String UniqueID;
    String RecipientUserID;
    String ImagePath;

    public String getDeliveryNoteID() {
        return DeliveryNoteID;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getMissingImageDNoteNumber() {
        return MissingImageDNoteNumber;
    }

    public String getRecipientUserID() {
        return RecipientUserID;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public int getUniqueImageRowID() {
        return UniqueImageRowID;
    }

    public void setDeliveryNoteID(String deliveryNoteID) {
        DeliveryNoteID = deliveryNoteID;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setMissingImageDNoteNumber(String missingImageDNoteNumber) {
        MissingImageDNoteNumber = missingImageDNoteNumber;
    }

    public void setRecipientUserID(String recipientUserID) {
        RecipientUserID = recipientUserID;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }

    public void setUniqueImageRowID(int uniqueImageRowID) {
        UniqueImageRowID = uniqueImageRowID;
    }
}
