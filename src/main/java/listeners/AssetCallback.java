/*
 * Callback for an asset fetch that passes the search term and archived flag back together with the
 * result flag and the assets found.
 */
package listeners;

import com.cynevio.fieldmetrics.pojos.HolderAsset;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the assets found by FetchAssetsTask. */
public interface AssetCallback {
    void onAssetsFetched(boolean_custom result, ArrayList<HolderAsset> assets, String searchTerm, boolean includeArchived);
}
