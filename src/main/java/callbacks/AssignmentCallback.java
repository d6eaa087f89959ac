package callbacks;

import com.cynevio.fieldmetrics.pojos.Inventory_user_assigned;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.pojos.inventory_userAssignmentsUserList;

import java.util.ArrayList;

/** Receives the assigned inventory and the user lists from InventoryAssignmentFetchTask. */
public interface AssignmentCallback {
    void onAssignmentsLoaded(boolean_custom result, ArrayList<Inventory_user_assigned> assignedItems, ArrayList<inventory_userAssignmentsUserList> userLists);
}
