package listeners;

import com.cynevio.fieldmetrics.pojos.HolderAssetActions;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the asset actions loaded by AssetActionsLoadTask. */
public interface ActionsListener {
    void onAssetActionsLoaded(boolean_custom result, ArrayList<HolderAssetActions> actions);
}
