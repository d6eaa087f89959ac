package callbacks;

import com.cynevio.fieldmetrics.pojos.HolderGeoData;

import java.util.ArrayList;

/** Receives the regions or localities saved by GeoDataSaveTask. */
public interface GeoDataCallback {
    void onGeoDataSaved(boolean success, ArrayList<HolderGeoData> geoData, boolean isLocality);
}
