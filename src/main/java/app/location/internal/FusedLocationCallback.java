/*
 * Binder interface with two callbacks: one delivers a zzg location result, and the other signals
 * that location is unavailable.
 */
package app.location.internal;

import android.os.IInterface;

import com.google.android.gms.internal.location.zzg;

// FusedLocationProviderCallback
public interface FusedLocationCallback extends IInterface {
  void onLocationResult(zzg result);

  void onLocationUnavailable();
}
