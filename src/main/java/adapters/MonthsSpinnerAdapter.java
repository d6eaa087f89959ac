/*
 * Spinner adapter over HolderMonths items; each item shows as its toString() text in the simple
 * spinner row and in the drop-down row.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cynevio.fieldmetrics.pojos.HolderMonths;

import java.util.List;

public class MonthsSpinnerAdapter extends ArrayAdapter<HolderMonths> {

    public MonthsSpinnerAdapter(Context context, List<HolderMonths> months) {
        super(context, android.R.layout.simple_spinner_item, months);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
