package app.callbacks;

import com.cynevio.fieldmetrics.pojos.HolderAssetTypes;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the asset types loaded by AssetTypeLoadTask. */
public interface AssetListener {
    void onAssetTypesLoaded(boolean_custom result, ArrayList<HolderAssetTypes> assetTypes);
}
