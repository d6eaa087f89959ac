/*
 * Callback for storing outlet visits that reports whether they were stored, how many there were,
 * the visits themselves and a list of outlets to add.
 */
package listeners;

import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsMother;

import java.util.ArrayList;

/** Receives the result of SaveOutletVisitsTask. */
public interface OutletVisitsListener {
    void onOutletVisitsSaved(boolean stored, int visitCount, Holder_OutletVisitsMother visits, ArrayList<HolderOutlets> outletsToAdd);
}
