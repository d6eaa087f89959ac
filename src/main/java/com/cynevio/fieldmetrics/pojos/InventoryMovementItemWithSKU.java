/*
 * Carries one inventory movement line joined with its SKU details (sender, recipient, quantities,
 * price, location and status) and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle every declared field in the same sequence, and
 * CREATOR depends on that when rebuilding an object. Instances are otherwise built with the
 * no-argument constructor and filled through the setters.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryMovementItemWithSKU implements Parcelable {
    /**
     * Fields have package access, so classes in this package can read or write them directly
     * without the setters.
     */
    String
            CompanyID,
            DateCreated;

    int MovementID;
    String RecipientName,
            RecipientRemarks,
            ReferenceNumber,
            SenderName,
            SenderRemarks,
            StatusName;
    int UniqueRowID;
    int RecipientUserID;

    int ReceivedInSession;

    int MovementSkuID ;
    /**
     * QuantitySent is held as a String while QtyReceived is a double, so comparing them needs a
     * parse first.
     */
    String QuantitySent;
    String ReceiverComments;
    //SKU FIELDS
    double Price, QtyReceived, Latitude, Longitude;
    String Name, SkuCode;
    int SkuID;

    /**
     * Leaves every field at its Java default (null, 0 or 0.0) until the setters run; the Parcel
     * constructor is the other way to build an instance.
     */
    public InventoryMovementItemWithSKU(){

    }


    public String getCompanyID() {
        return CompanyID;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public int getMovementID() {
        return MovementID;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public String getRecipientRemarks() {
        return RecipientRemarks;
    }

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public String getSenderName() {
        return SenderName;
    }

    public String getSenderRemarks() {
        return SenderRemarks;
    }

    public String getStatusName() {
        return StatusName;
    }

    public int getUniqueRowID() {
        return UniqueRowID;
    }

    public int getMovementSkuID() {
        return MovementSkuID;
    }

    public String getQuantitySent() {
        return QuantitySent;
    }

    public String getReceiverComments() {
        return ReceiverComments;
    }

    public double getPrice() {
        return Price;
    }

    public double getQtyReceived() {
        return QtyReceived;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public String getSkuCode() {
        return SkuCode;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public void setMovementID(int MovementID) {
        this.MovementID = MovementID;
    }

    public void setRecipientName(String RecipientName) {
        this.RecipientName = RecipientName;
    }

    public void setRecipientRemarks(String RecipientRemarks) {
        this.RecipientRemarks = RecipientRemarks;
    }

    public void setReferenceNumber(String ReferenceNumber) {
        this.ReferenceNumber = ReferenceNumber;
    }

    public void setSenderName(String SenderName) {
        this.SenderName = SenderName;
    }

    public void setSenderRemarks(String SenderRemarks) {
        this.SenderRemarks = SenderRemarks;
    }

    public void setStatusName(String StatusName) {
        this.StatusName = StatusName;
    }

    public void setUniqueRowID(int UniqueRowID) {
        this.UniqueRowID = UniqueRowID;
    }

    public void setMovementSkuID(int MovementSkuID) {
        this.MovementSkuID = MovementSkuID;
    }

    public void setQuantitySent(String QuantitySent) {
        this.QuantitySent = QuantitySent;
    }

    public void setReceiverComments(String ReceiverComments) {
        this.ReceiverComments = ReceiverComments;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public void setQtyReceived(double QtyReceived) {
        this.QtyReceived = QtyReceived;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setSkuCode(String SkuCode) {
        this.SkuCode = SkuCode;
    }

    public int getReceivedInSession() {
        return ReceivedInSession;
    }

    public void setReceivedInSession(int ReceivedInSession) {
        this.ReceivedInSession = ReceivedInSession;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Values are written in a fixed sequence that the Parcel constructor reads back one for one.
     * Inserting, removing or reordering a write without the matching read shifts every later
     * value, so each field after it is misread.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(CompanyID);
        out.writeString(DateCreated);
        out.writeInt(MovementID);
        out.writeString(RecipientName);
        out.writeString(RecipientRemarks);
        // RecipientUserID sits between RecipientRemarks and ReferenceNumber rather than beside the
        // other ints, and the reader uses the same position.
        out.writeInt(RecipientUserID);
        out.writeString(ReferenceNumber);
        out.writeString(SenderName);
        out.writeString(SenderRemarks);
        out.writeString(StatusName);
        out.writeInt(UniqueRowID);
        out.writeInt(MovementSkuID);
        out.writeString(QuantitySent);
        out.writeString(ReceiverComments);
        out.writeDouble(Price);
        out.writeString(Name);
        out.writeString(SkuCode);

        out.writeInt(SkuID);
        // These fields are declared near the end of the class but are still parcelled here; Parcel
        // writes a null string and reads it back as null.
        out.writeString(ID);
        out.writeString(Status);
        out.writeInt(StatusID);
        out.writeString(UniqueID);
        // QtyReceived, Latitude and Longitude follow the later-declared fields rather than Price,
        // and the reads match that order.
        out.writeDouble(QtyReceived);
        out.writeDouble(Latitude);
        out.writeDouble(Longitude);
        out.writeInt(ReceivedInSession);
        out.writeString(MasterUniqueID);

    }

    /**
     * Android requires this public static CREATOR to rebuild instances from a Parcel.
     * createFromParcel delegates to the protected constructor, and newArray sizes typed arrays.
     */
    public static final Parcelable.Creator<InventoryMovementItemWithSKU> CREATOR = new Parcelable.Creator<InventoryMovementItemWithSKU>() {
        public InventoryMovementItemWithSKU createFromParcel(Parcel in) {
            return new InventoryMovementItemWithSKU(in);
        }

        public InventoryMovementItemWithSKU[] newArray(int size) {
            return new InventoryMovementItemWithSKU[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; any change to one method must be made to
     * the other at the same position.
     */
    protected InventoryMovementItemWithSKU(Parcel in) {
        CompanyID = in.readString();
        DateCreated = in.readString();
        MovementID = in.readInt();
        RecipientName = in.readString();
        RecipientRemarks = in.readString();
        RecipientUserID = in.readInt();
        ReferenceNumber = in.readString();
        SenderName = in.readString();
        SenderRemarks = in.readString();
        StatusName = in.readString();
        UniqueRowID = in.readInt();
        MovementSkuID = in.readInt();
        QuantitySent = in.readString();
        ReceiverComments = in.readString();
        Price = in.readDouble();
        Name = in.readString();
        SkuCode = in.readString();

        SkuID = in.readInt();
        ID = in.readString();
        Status = in.readString();
        StatusID = in.readInt();
        UniqueID = in.readString();
        QtyReceived = in.readDouble();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        ReceivedInSession = in.readInt();
        MasterUniqueID = in.readString();
    }
    public int getSkuID() {
        return SkuID;
    }

    public String getID() {
        return ID;
    }

    public String getStatus() {
        return Status;
    }

    public int getStatusID() {
        return StatusID;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public int getRecipientUserID() {
        return RecipientUserID;
    }

    public void setSkuID(int SkuID) {
        this.SkuID = SkuID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setStatusID(int StatusID) {
        this.StatusID = StatusID;
    }

    public void setUniqueID(String UniqueID) {
        this.UniqueID = UniqueID;
    }

    public void setRecipientUserID(int RecipientUserID) {
        this.RecipientUserID = RecipientUserID;
    }
    //SKU INFO

    String ID, Status, UniqueID;
    int StatusID;

    public String getMasterUniqueID() {
        return MasterUniqueID;
    }

    public void setMasterUniqueID(String MasterUniqueID) {
        this.MasterUniqueID = MasterUniqueID;
    }

    /**
     * MasterUniqueID is the last value written and read, so new fields appended after it in both
     * methods leave earlier positions intact.
     */
    String MasterUniqueID;

}
