/*
 * Carries one image record (its ids, a file path and a creation time in milliseconds) as a mutable
 * Android Parcelable. Instances are filled through setters, written with writeToParcel, and
 * rebuilt through CREATOR, which calls the protected Parcel constructor.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Holder_Images implements Parcelable {

    int ResID;
    long QuestionRowID;
    int intOutletID;
    long UniqueImageRowID;
    String ImagePath;

    long DateCreatedInMillis;

    public long getDateCreatedInMillis() {
        return DateCreatedInMillis;
    }

    public String getImagePath() {
        return ImagePath;
    }
    public int getIntOutletID() {
        return intOutletID;
    }

    public long getQuestionRowID() {
        return QuestionRowID;
    }

    public int getResID() {
        return ResID;
    }

    public long getUniqueImageRowID() {
        return UniqueImageRowID;
    }

    public void setDateCreatedInMillis(long dateCreatedInMillis) {
        DateCreatedInMillis = dateCreatedInMillis;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public void setIntOutletID(int intOutletID) {
        this.intOutletID = intOutletID;
    }

    public void setQuestionRowID(long questionRowID) {
        QuestionRowID = questionRowID;
    }

    public void setResID(int resID) {
        ResID = resID;
    }

    public void setUniqueImageRowID(long uniqueImageRowID) {
        UniqueImageRowID = uniqueImageRowID;
    }

    /**
     * Leaves every numeric field at 0 and ImagePath null until the setters run.
     */
    public Holder_Images() {}

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order (int, long, int, long, String, long), and the Parcel
        // constructor must read them back in the same order; changing the order in only one place
        // misaligns every later read.
        dest.writeInt(ResID);
        dest.writeLong(QuestionRowID);
        dest.writeInt(intOutletID);
        dest.writeLong(UniqueImageRowID);
        dest.writeString(ImagePath);
        dest.writeLong(DateCreatedInMillis);
    }

    protected Holder_Images(Parcel in) {
        ResID = in.readInt();
        QuestionRowID = in.readLong();
        intOutletID = in.readInt();
        UniqueImageRowID = in.readLong();
        // Gives back null if ImagePath was null when written.
        ImagePath = in.readString();
        DateCreatedInMillis = in.readLong();
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray returns an array of
     * null entries for parcelled arrays.
     */
    public static final Parcelable.Creator<Holder_Images> CREATOR = new Parcelable.Creator<Holder_Images>() {
        @Override
        public Holder_Images createFromParcel(Parcel source) { return new Holder_Images(source); }

        @Override
        public Holder_Images[] newArray(int size) {
            return new Holder_Images[size];
        }
    };
}
