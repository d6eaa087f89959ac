package listeners;

import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the outlets loaded by OutletsLoadTask. */
public interface OutletsListener {
    void onOutletsFetched(boolean_custom result, ArrayList<HolderOutlets> outlets);
}
