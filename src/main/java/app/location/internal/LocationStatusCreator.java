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
    int i = SafeParcelReader.B(parcel);

    while (parcel.dataPosition() < i){
      int fieldId = SafeParcelReader.t(parcel);
      if(SafeParcelReader.l(fieldId) == 1)
        status = SafeParcelReader.e(parcel, fieldId, Status.CREATOR);
      else
        SafeParcelReader.A(parcel, fieldId);
    }
    SafeParcelReader.k(parcel, i);

    return new zzg(status);
  }

  @Override
  public final Object[] newArray(int v) {
    return new zzg[v];
  }
}
