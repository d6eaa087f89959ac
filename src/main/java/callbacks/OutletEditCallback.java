package callbacks;

import com.cynevio.fieldmetrics.pojos.boolean_custom;

/** Receives the outcome of a background upload run by a worker. */
public interface OutletEditCallback {
    void onSuccess(boolean_custom result);

    void onFailure(boolean_custom result);

    void onRetry(boolean_custom result);
}
