/*
 * Helpers for hand-written Parcel reads: readParcelable reads an int presence flag and then the
 * object itself, and enforceNoDataAvail fails a read that left bytes unconsumed.
 */
package app.location.internal;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

final class ParcelHelper {

    private ParcelHelper() {
    }

    // Read a parcelable written with a leading presence flag (0 = null)
    static Parcelable readParcelable(Parcel parcel, Parcelable.Creator creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return (Parcelable) creator.createFromParcel(parcel);
    }

    static void enforceNoDataAvail(Parcel parcel) {
        // Any bytes left unread mean the reader and the writer disagree on the layout, so the read
        // fails instead of silently dropping data.
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
