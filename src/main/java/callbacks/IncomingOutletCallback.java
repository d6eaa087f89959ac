package callbacks;

import listeners.OutletsListener;

/** Screen side of loading the outlet being edited. */
public interface IncomingOutletCallback extends OutletsListener {
}
