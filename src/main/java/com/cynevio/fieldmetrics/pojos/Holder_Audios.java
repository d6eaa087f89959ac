/*
 * Holds the metadata of one audio recording (file paths, name, several identifiers, creation time,
 * size, duration and row ids) in plain mutable fields with getters and setters. It implements
 * Parcelable so an instance can be passed between Android components. writeToParcel flattens the
 * fields in a fixed order of seven strings, then five longs, then two ints, and the Parcel
 * constructor reads them back in exactly that order. CREATOR is how the framework rebuilds
 * instances, and it hands the work to that constructor.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Holder_Audios implements Parcelable {

    /**
     * Fields are package-private, so classes in this package can use them without the accessors.
     * Strings may be null, because Parcel's writeString and readString carry null through.
     */
    String AudioPath, AudioPathOriginal, RecordingName, CompanyID, PJP_ID, DevicePlanID, UserID;
    /**
     * A new instance starts with every long at 0, so an unset row id or timestamp reads as 0
     * rather than as absent.
     */
    long DateCreatedInMillis, FileSizeInKiloBytes, DurationInMillis, QuestionRowID, UniqueAudioRowID;

    int intOutletID, ResID;

    public String getAudioPath() {
        return AudioPath;
    }

    public void setAudioPath(String audioPath) {
        AudioPath = audioPath;
    }

    public String getAudioPathOriginal() {
        return AudioPathOriginal;
    }

    public void setAudioPathOriginal(String audioPathOriginal) {
        AudioPathOriginal = audioPathOriginal;
    }

    public String getRecordingName() {
        return RecordingName;
    }

    public void setRecordingName(String recordingName) {
        RecordingName = recordingName;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getDevicePlanID() {
        return DevicePlanID;
    }

    public void setDevicePlanID(String devicePlanID) {
        DevicePlanID = devicePlanID;
    }

    public String getPJP_ID() {
        return PJP_ID;
    }

    public void setPJP_ID(String PJP_ID) {
        this.PJP_ID = PJP_ID;
    }

    public long getDateCreatedInMillis() {
        return DateCreatedInMillis;
    }

    public void setDateCreatedInMillis(long dateCreatedInMillis) {
        DateCreatedInMillis = dateCreatedInMillis;
    }

    public long getDurationInMillis() {
        return DurationInMillis;
    }

    public void setDurationInMillis(long durationInMillis) {
        DurationInMillis = durationInMillis;
    }

    public long getFileSizeInKiloBytes() {
        return FileSizeInKiloBytes;
    }

    public void setFileSizeInKiloBytes(long fileSizeInKiloBytes) {
        FileSizeInKiloBytes = fileSizeInKiloBytes;
    }

    public long getQuestionRowID() {
        return QuestionRowID;
    }

    public void setQuestionRowID(long questionRowID) {
        QuestionRowID = questionRowID;
    }

    public long getUniqueAudioRowID() {
        return UniqueAudioRowID;
    }

    public void setUniqueAudioRowID(long uniqueAudioRowID) {
        UniqueAudioRowID = uniqueAudioRowID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public int getIntOutletID() {
        return intOutletID;
    }

    public void setIntOutletID(int intOutletID) {
        this.intOutletID = intOutletID;
    }

    public int getResID() {
        return ResID;
    }

    public void setResID(int resID) { ResID = resID; }

    /**
     * Returns 0 because no field is a file descriptor, so no special content flag is reported.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. A new field needs its write and its read at the same
        // position, or every later field is read from the wrong slot.
        dest.writeString(AudioPath);
        dest.writeString(AudioPathOriginal);
        dest.writeString(RecordingName);
        dest.writeString(CompanyID);
        dest.writeString(PJP_ID);
        dest.writeString(DevicePlanID);
        dest.writeString(UserID);
        dest.writeLong(DateCreatedInMillis);
        dest.writeLong(FileSizeInKiloBytes);
        dest.writeLong(DurationInMillis);
        dest.writeLong(QuestionRowID);
        dest.writeLong(UniqueAudioRowID);
        dest.writeInt(intOutletID);
        dest.writeInt(ResID);
    }

    /**
     * Leaves all strings null and all numbers 0; callers fill the fields through the setters.
     */
    public Holder_Audios() {}

    /**
     * Reads must mirror writeToParcel exactly. For example, the sixth readString yields
     * DevicePlanID because DevicePlanID was the sixth string written.
     */
    protected Holder_Audios(Parcel in) {
        AudioPath = in.readString();
        AudioPathOriginal = in.readString();
        RecordingName = in.readString();
        CompanyID = in.readString();
        PJP_ID = in.readString();
        DevicePlanID = in.readString();
        UserID = in.readString();
        DateCreatedInMillis = in.readLong();
        FileSizeInKiloBytes = in.readLong();
        DurationInMillis = in.readLong();
        QuestionRowID = in.readLong();
        UniqueAudioRowID = in.readLong();
        intOutletID = in.readInt();
        ResID = in.readInt();
    }

    /**
     * Parcelable requires this public static field named CREATOR, and the framework uses it when
     * unmarshalling.
     */
    public static final Parcelable.Creator<Holder_Audios> CREATOR = new Parcelable.Creator<Holder_Audios>() {
        @Override
        public Holder_Audios createFromParcel(Parcel source) { return new Holder_Audios(source); }

        @Override
        public Holder_Audios[] newArray(int size) {
            // Only allocates an array of the requested size with every slot null; the caller fills
            // the slots.
            return new Holder_Audios[size];
        }
    };
}
