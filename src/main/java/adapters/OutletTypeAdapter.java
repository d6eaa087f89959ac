/*
 * Spinner adapter over HolderOutletTypes items; each item shows as its toString() text in the
 * simple spinner row and in the drop-down row.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cynevio.fieldmetrics.pojos.HolderOutletTypes;

import java.util.List;

public class OutletTypeAdapter extends ArrayAdapter<HolderOutletTypes> {

    public OutletTypeAdapter(Context context, List<HolderOutletTypes> outletTypes) {
        super(context, android.R.layout.simple_spinner_item, outletTypes);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
