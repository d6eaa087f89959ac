package apibase;

import com.google.android.gms.common.api.internal.RemoteCall;

// A call run against the connected client, completing the task source it is given
public interface ClientCall<ClientT, TaskSourceT> extends RemoteCall<ClientT, TaskSourceT> {
}
