/*
 * Base for searchable list adapters. allItems holds the full list and shownItems holds what the
 * list view displays. The Filter from getFilter rebuilds shownItems from allItems with a
 * case-insensitive substring match on nameOf. Subclasses supply nameOf and getView, and positions
 * in getCount, getItem and getView count in shownItems.
 */
package adapters;

import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Locale;

/** A list adapter whose filter shows the items whose name holds the typed text (every item for a blank text). */
public abstract class FilteredListAdapter<T> extends BaseAdapter implements Filterable {

    final ArrayList<T> allItems;
    ArrayList<T> shownItems;

    /**
     * Both fields start as the same list, so until the first filter runs the list shows every item
     * and a change made through either field is seen by both.
     */
    FilteredListAdapter(ArrayList<T> items) {
        this.allItems = items;
        this.shownItems = items;
    }

    /** The name the filter looks in. */
    abstract String nameOf(T item);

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
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Null or blank text becomes "", which keeps every item; for example "  Cola "
                // becomes "cola" and keeps an item named "Coca-Cola 1L".
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                ArrayList<T> matches = new ArrayList<>();
                for (T item : allItems) {
                    String name = nameOf(item);
                    // An item whose name is null passes only on a blank text.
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
                // shownItems is replaced by the fresh list, while allItems is left as it was; an
                // empty result invalidates the list instead of only notifying it of a change.
                shownItems = (ArrayList<T>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
