/*
 * Base for receivers of fused location callbacks. It maps incoming binder transaction codes onto
 * the two FusedLocationCallback methods that subclasses implement.
 */
package app.location.internal;

import android.os.Parcel;

import com.google.android.gms.internal.location.zzg;

public abstract class FusedLocationCallbackStub extends BaseBinderStub implements FusedLocationCallback {
  public FusedLocationCallbackStub(){
    super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel parcel1, Parcel parcel2, int code2){
    // Code 2 reads nothing from the parcel. Code 1 reads one zzg and rejects leftover data before
    // calling onLocationResult. Any other code returns false, which reports the transaction as not
    // handled.
    switch(code){
      case 2: {
        onLocationUnavailable();
        break;
      }
      case 1: {
        zzg location = (zzg) ParcelHelper.readParcelable(parcel1, zzg.CREATOR);
        ParcelHelper.enforceNoDataAvail(parcel1);
        onLocationResult(location);
        break;
      }
      default:
        return false;
    }
    return true;
  }
}
