/*
 * Spinner adapter over HolderGeoData regions; each region shows as its toString() text in the
 * simple spinner row and in the drop-down row.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cynevio.fieldmetrics.pojos.HolderGeoData;

import java.util.List;

public class GeoDataAdapter extends ArrayAdapter<HolderGeoData> {

    public GeoDataAdapter(Context context, List<HolderGeoData> regions) {
        super(context, android.R.layout.simple_spinner_item, regions);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
