package listeners;

import com.cynevio.fieldmetrics.pojos.Holder_OutletVisitsMother;

/** Receives the outlet visits loaded by VisitsLoadTask. */
public interface OutletSearchListener {
    void onOutletVisitsLoaded(Holder_OutletVisitsMother visits);
}
