package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cynevio.fieldmetrics.pojos.HolderGeoData;

import java.util.ArrayList;
import java.util.Locale;

public class GeoDataAutoCompleteAdapter extends BaseAdapter implements Filterable {

    final Context context;
    final ArrayList<HolderGeoData> allItems;
    ArrayList<HolderGeoData> shownItems;

    public GeoDataAutoCompleteAdapter(Context context, AutoCompleteTextView autoCompleteTextView, int textViewResourceId, ArrayList<HolderGeoData> items) {
        this.context = context;
        this.allItems = items;
        this.shownItems = items;
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(shownItems.get(position).getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // a blank text (the screen types " " to open the list) shows every locality
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                ArrayList<HolderGeoData> matches = new ArrayList<>();
                for (HolderGeoData item : allItems) {
                    String name = item.getName();
                    if (text.isEmpty() || (name != null && name.toLowerCase(Locale.getDefault()).contains(text))) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownItems = (ArrayList<HolderGeoData>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
