package apibase;

import com.google.android.gms.common.api.internal.IStatusCallback;

// Remote callback receiving the Status of a location request or removal
public interface StatusCallback extends IStatusCallback {
}
