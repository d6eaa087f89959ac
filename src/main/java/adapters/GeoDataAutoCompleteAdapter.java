/*
 * Drop-down adapter for locality suggestions. It filters through FilteredListAdapter by each
 * HolderGeoData's name and draws each shown item as a one-line text row built from the same name.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.cynevio.fieldmetrics.pojos.HolderGeoData;

import java.util.ArrayList;

/** The localities of the outlet form's auto-complete; a blank text (the screen types " " to open the list) shows them all. */
public class GeoDataAutoCompleteAdapter extends FilteredListAdapter<HolderGeoData> {

    final Context context;

    public GeoDataAutoCompleteAdapter(Context context, AutoCompleteTextView autoCompleteTextView, int textViewResourceId, ArrayList<HolderGeoData> items) {
        super(items);
        this.context = context;
    }

    @Override
    String nameOf(HolderGeoData item) {
        return item.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The one-line drop-down layout's root is itself a
        // TextView, and the cast on the next line depends on that.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(shownItems.get(position).getName());
        return convertView;
    }
}
