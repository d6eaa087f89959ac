/*
 * Spinner adapter over HolderDistributor items; each item shows as its toString() text in the
 * simple spinner row and in the drop-down row.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cynevio.fieldmetrics.pojos.HolderDistributor;

import java.util.List;

public class DistributorAdapter extends ArrayAdapter<HolderDistributor> {

    public DistributorAdapter(Context context, List<HolderDistributor> distributors) {
        super(context, android.R.layout.simple_spinner_item, distributors);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
