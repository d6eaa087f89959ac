/*
 * Rebuilds a zzg from a safe-parcel object. Field 1 is read as a Status, and every other field is
 * skipped so that extra fields do not break parsing.
 */
package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzg;

public final class LocationStatusCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    Status status = null;
    int i = SafeParcelReader.validateObjectHeader(parcel);

    // validateObjectHeader returns the end position of the object. A missing field 1 leaves status
    // null, and a repeated field 1 keeps the last value.
    while (parcel.dataPosition() < i){
      int fieldId = SafeParcelReader.readHeader(parcel);
      if(SafeParcelReader.getFieldId(fieldId) == 1)
        status = SafeParcelReader.createParcelable(parcel, fieldId, Status.CREATOR);
      else
        SafeParcelReader.skipUnknownField(parcel, fieldId);
    }
    SafeParcelReader.ensureAtEnd(parcel, i);

    return new zzg(status);
  }

  @Override
  public final Object[] newArray(int v) {
    return new zzg[v];
  }
}
