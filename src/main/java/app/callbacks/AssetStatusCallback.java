package app.callbacks;

import com.cynevio.fieldmetrics.pojos.HolderAssetStatuses;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the asset statuses loaded by AssetStatusLoadTask. */
public interface AssetStatusCallback {
    void onAssetStatusesLoaded(boolean_custom result, ArrayList<HolderAssetStatuses> statuses);
}
