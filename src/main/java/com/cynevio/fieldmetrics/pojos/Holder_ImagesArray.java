/*
 * Parcelable wrapper that carries a list of Holder_Images between Android components.
 * writeToParcel writes the list as one value, and the protected constructor reads it back into a
 * new ArrayList, using Holder_Images' class loader to rebuild the elements.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Holder_ImagesArray implements Parcelable{

    ArrayList<Holder_Images> arrImages;

    public Holder_ImagesArray(){

    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; createFromParcel delegates to the
     * Parcel constructor, so the read order there must match writeToParcel.
     */
    public static final Creator<Holder_ImagesArray> CREATOR = new Creator<Holder_ImagesArray>() {
        @Override
        public Holder_ImagesArray createFromParcel(Parcel in) {
            return new Holder_ImagesArray(in);
        }

        @Override
        public Holder_ImagesArray[] newArray(int size) {
            return new Holder_ImagesArray[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    public ArrayList<Holder_Images> getArrImages() {
        return arrImages;
    }

    public void setArrImages(ArrayList<Holder_Images> arrImages) {
        this.arrImages = arrImages;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole list as a single value; the Parcel constructor must read exactly one
        // list for the two sides to stay in step.
        dest.writeList(arrImages);
    }

    protected Holder_ImagesArray(Parcel in) {
        // A fresh list is created before reading because readList adds into an existing list.
        arrImages = new ArrayList();
        in.readList(arrImages, Holder_Images.class.getClassLoader());
    }
}
