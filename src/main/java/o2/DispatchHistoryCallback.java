package o2;

import com.cynevio.fieldmetrics.pojos.Movements;

import java.util.ArrayList;

/** Receives the dispatched movements fetched by p_inventory_dispatch_history_fetch_async. */
public interface DispatchHistoryCallback {
    /**
     * Check hasError before relying on the movements; both arrive together.
     */
    void onDispatchHistoryFetched(ArrayList<Movements> movements, boolean hasError);
}
