/*
 * Spinner adapter over HolderYears items; each item shows as its toString() text in the simple
 * spinner row and in the drop-down row.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cynevio.fieldmetrics.pojos.HolderYears;

import java.util.List;

public class YearsSpinnerAdapter extends ArrayAdapter<HolderYears> {

    public YearsSpinnerAdapter(Context context, List<HolderYears> years) {
        super(context, android.R.layout.simple_spinner_item, years);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
