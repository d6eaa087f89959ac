/*
 * Lists the app's "field_metrics" shared preferences as name and value rows under a "Settings"
 * header, read once when the view is created. Entries are sorted by key and the objAuthDetails
 * entry is left out. The remaining entries feed a two-line adapter, and nothing is written back.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynevio.fieldmetrics.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/** Settings panel (menu): the settings the app holds in its field_metrics preferences, read-only, by name. */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.txtPanelHeader)).setText("Settings");

        // getAll returns every stored key, with values of whichever preference type was saved.
        Map<String, ?> preferences = getActivity().getSharedPreferences("field_metrics", Context.MODE_PRIVATE).getAll();
        final ArrayList<Map.Entry<String, ?>> settings = new ArrayList<>();
        // Copying into a TreeMap orders the rows alphabetically by key, since getAll promises no
        // order.
        for (Map.Entry<String, ?> setting : new TreeMap<String, Object>(preferences).entrySet()) {
            // the stored login (token) is not a setting
            if (!"objAuthDetails".equals(setting.getKey())) {
                settings.add(setting);
            }
        }

        TextView emptyText = (TextView) view.findViewById(R.id.txtPanelEmpty);
        emptyText.setText("No settings yet.");
        // The empty text also shows when objAuthDetails is the only stored key.
        emptyText.setVisibility(settings.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) view.findViewById(R.id.listPanel)).setAdapter(new ArrayAdapter<Map.Entry<String, ?>>(getActivity(),
                android.R.layout.simple_list_item_2, android.R.id.text1, settings) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Map.Entry<String, ?> setting = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(setting.getKey());
                ((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(setting.getValue()));
                return row;
            }
        });
    }
}
