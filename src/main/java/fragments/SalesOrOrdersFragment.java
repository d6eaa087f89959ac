/*
 * Shared base for a list of outlets with their totals. Subclasses supply the constructor settings
 * and load(), and hand loaded rows back through show. onViewCreated wires the list and the Day
 * summary button to their activities and registers a local broadcast receiver. onResume and
 * matching broadcasts both call load, and onDestroyView unregisters the receiver. The outlets
 * field is replaced on each show and is what item clicks index into, so it must stay the same list
 * the adapter holds.
 */
package fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.activity_day_sales_summary;
import com.cynevio.fieldmetrics.activities.activity_order_or_sell;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The Sales and Orders tabs (fragment_sales_or_orders): today's outlets with their totals and VAT; an outlet opens its
 * sale or order, "Day summary" the day's totals; the tab reloads on its broadcast (source 0 and its action).
 */
public abstract class SalesOrOrdersFragment extends Fragment {

    /** One listed outlet: its id, name, total and VAT. */
    protected static class OutletTotal {
        final int outletId;
        final String name;
        final double total, vat;

        public OutletTotal(int outletId, String name, double total, double vat) {
            this.outletId = outletId;
            this.name = name;
            this.total = total;
            this.vat = vat;
        }
    }

    /**
     * Passed to both opened activities so they open in sales or order mode.
     */
    private final boolean showingSales;
    /**
     * broadcast is the local action the receiver filters on. noun labels the total and empty
     * texts.
     */
    private final String broadcast, noun;
    /**
     * The value the broadcast's ACTION extra must equal for a reload to happen.
     */
    private final int reloadAction;
    TextView totalText, emptyText;
    ListView outletsList;
    /**
     * Starts empty, so the list has no rows to click before the first load. show replaces it
     * rather than clearing it.
     */
    ArrayList<OutletTotal> outlets = new ArrayList<>();
    BroadcastReceiver receiver;

    protected SalesOrOrdersFragment(boolean showingSales, String broadcast, int reloadAction, String noun) {
        this.showingSales = showingSales;
        this.broadcast = broadcast;
        this.reloadAction = reloadAction;
        this.noun = noun;
    }

    /** Starts the tab's load task, which hands its result to show. */
    protected abstract void load();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sales_or_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalText = (TextView) view.findViewById(R.id.txtSalesOrOrdersTotal);
        emptyText = (TextView) view.findViewById(R.id.txtSalesOrOrdersEmpty);
        outletsList = (ListView) view.findViewById(R.id.listSalesOrOrders);

        outletsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(getActivity(), activity_order_or_sell.class);
                // position indexes outlets, which is the same list given to the adapter in show.
                intent.putExtra("OutletID", outlets.get(position).outletId);
                intent.putExtra("ShowingSales", showingSales);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.btnDaySummary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), activity_day_sales_summary.class);
                // The summary screen reads its mode flag under a different extra key from
                // activity_order_or_sell.
                intent.putExtra("blnShowingSales", showingSales);
                startActivity(intent);
            }
        });

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0 for both keys. So intents without a source (or with
                // source 0) reload when ACTION matches; for example, the sales tab reloads on
                // ACTION 601.
                if (intent.getIntExtra("source", 0) == 0 && intent.getIntExtra("ACTION", 0) == reloadAction) {
                    load();
                }
            }
        };
        // Registered once per created view and removed in onDestroyView, so a recreated view gets
        // a fresh receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(broadcast));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from an outlet or summary screen shows current
        // totals.
        load();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /** Lists the loaded outlets and the day's total. */
    protected void show(ArrayList<OutletTotal> loaded, double grandTotal) {
        // Results can arrive after the view is gone, and the view fields used below would then be
        // stale.
        if (!isAdded() || getView() == null) {
            return;
        }
        outlets = loaded;
        // Locale.US gives a dot decimal point and comma grouping; for example, noun "Sales" with
        // 12345.6 gives "Sales today: 12,345.60".
        totalText.setText(String.format(Locale.US, "%s today: %,.2f", noun, grandTotal));
        // For example, noun "Sales" gives "No sales today."
        emptyText.setText("No " + noun.toLowerCase(Locale.US) + " today.");
        emptyText.setVisibility(outlets.isEmpty() ? View.VISIBLE : View.GONE);
        outletsList.setAdapter(new ArrayAdapter<OutletTotal>(getActivity(),
                android.R.layout.simple_list_item_2, android.R.id.text1, outlets) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                OutletTotal outlet = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(outlet.name);
                ((TextView) row.findViewById(android.R.id.text2)).setText(String.format(Locale.US,
                        "Total %,.2f  (VAT %,.2f)", outlet.total, outlet.vat));
                return row;
            }
        });
    }
}
