/*
 * A single callback that delivers a result flag, the inventory movements with their SKUs, and an
 * int named receivedInSession.
 */
package callbacks;

import com.cynevio.fieldmetrics.pojos.InventoryMovementItemWithSKU;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the inventory movements from InventoryMovementFetchTask. */
public interface MovementCallback {
    void onInventoryMovementsLoaded(boolean_custom result, ArrayList<InventoryMovementItemWithSKU> movements, int receivedInSession);
}
