package app.location.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.location.m_2;

import apibase.ConnectionFailedListener;
import apibase.ConnectionListener;
import apisupport.ClientConfig;

// Builds the location client for LocationServices.API
final class LocationClientBuilder extends Api.AbstractClientBuilder {
  @Override
  public final Api.Client buildClient(Context ctx, Looper looper, ClientConfig settings, Object options, ConnectionListener connectedListeners, ConnectionFailedListener connectionFailedListener) {
    return new m_2(ctx, looper, settings, connectedListeners, connectionFailedListener);
  }
}
