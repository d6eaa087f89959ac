/*
 * Drop-down adapter for outlet search suggestions; each HolderOutlets shows its toString() text in
 * a one-line row, which also serves as the drop-down row.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cynevio.fieldmetrics.pojos.HolderOutlets;

import java.util.List;

public class OutletSearchAdapter extends ArrayAdapter<HolderOutlets> {

    public OutletSearchAdapter(Context context, List<HolderOutlets> outlets) {
        super(context, android.R.layout.simple_dropdown_item_1line, outlets);
    }
}
