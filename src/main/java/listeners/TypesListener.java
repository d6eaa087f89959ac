package listeners;

import com.cynevio.fieldmetrics.pojos.HolderAsset;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the assets loaded by AssetLoadTask. */
public interface TypesListener {
    void onAssetsLoaded(boolean_custom result, ArrayList<HolderAsset> assets);
}
