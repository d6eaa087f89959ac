/*
 * Parcelable wrapper that carries a list of Holder_Audios through a Parcel. writeToParcel passes
 * the list to Parcel.writeList. The Parcel constructor, reached through CREATOR, creates a new
 * ArrayList and fills it with readList, using Holder_Audios' class loader to resolve the element
 * type.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Holder_AudiosArray implements Parcelable {

    ArrayList<Holder_Audios> arrAudios;

    /**
     * Leaves arrAudios null until setArrAudios is called.
     */
    public Holder_AudiosArray() {}

    public ArrayList<Holder_Audios> getArrAudios() {
        return arrAudios;
    }

    public void setArrAudios(ArrayList<Holder_Audios> arrAudios) {
        this.arrAudios = arrAudios;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeList(arrAudios); }

    protected Holder_AudiosArray(Parcel in) {
        // readList adds into an existing list rather than returning one, so the list must exist
        // before the read.
        this.arrAudios = new ArrayList<Holder_Audios>();
        in.readList(arrAudios, Holder_Audios.class.getClassLoader());
    }

    public static final Parcelable.Creator<Holder_AudiosArray> CREATOR = new Parcelable.Creator<Holder_AudiosArray>() {
        @Override
        public Holder_AudiosArray createFromParcel(Parcel source) { return new Holder_AudiosArray(source); }

        @Override
        public Holder_AudiosArray[] newArray(int size) {
            // Per the Parcelable.Creator contract, this returns an array of the requested size
            // with every slot null.
            return new Holder_AudiosArray[size];
        }
    };
}
