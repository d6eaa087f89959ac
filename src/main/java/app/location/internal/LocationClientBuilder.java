/*
 * Builds the zzda client for LocationServices.API whenever the framework connects that api.
 */
package app.location.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.location.zzda;

// Builds the location client for LocationServices.API
final class LocationClientBuilder extends Api.AbstractClientBuilder {
  @Override
  public final Api.Client buildClient(Context ctx, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks connectedListeners, OnConnectionFailedListener connectionFailedListener) {
    // The options argument is ignored. The context, looper, settings and both connection callbacks
    // go straight into the zzda client.
    return new zzda(ctx, looper, settings, connectedListeners, connectionFailedListener);
  }
}
