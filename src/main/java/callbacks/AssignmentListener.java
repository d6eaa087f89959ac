/*
 * A single callback that delivers a result flag object with the list of inventory items assigned
 * to the user.
 */
package callbacks;

import com.cynevio.fieldmetrics.pojos.Inventory_user_assigned;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the assigned inventory from InventoryAssignmentFetchTask. */
public interface AssignmentListener {
    void onAssignedInventoryLoaded(boolean_custom result, ArrayList<Inventory_user_assigned> assignedItems);
}
