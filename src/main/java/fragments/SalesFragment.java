package fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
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
import com.cynevio.fieldmetrics.pojos.Sales_Header;
import com.cynevio.fieldmetrics.pojos.sales_single_header_with_detail;

import java.util.ArrayList;
import java.util.Locale;

import app.tasks.SalesSummaryTask;
import callbacks.SalesCallback;

/** Sales tab: today's sales per outlet (SalesSummaryTask); an outlet opens its sale, "Day summary" the day's sales. */
public class SalesFragment extends Fragment implements SalesCallback {

    TextView totalText, emptyText;
    ListView salesList;
    ArrayList<sales_single_header_with_detail> sales = new ArrayList<>();
    BroadcastReceiver salesReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sales_or_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalText = (TextView) view.findViewById(R.id.txtSalesOrOrdersTotal);
        emptyText = (TextView) view.findViewById(R.id.txtSalesOrOrdersEmpty);
        salesList = (ListView) view.findViewById(R.id.listSalesOrOrders);

        salesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(getActivity(), activity_order_or_sell.class);
                intent.putExtra("OutletID", sales.get(position).getSales_header().getOutletID());
                intent.putExtra("ShowingSales", true);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.btnDaySummary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), activity_day_sales_summary.class);
                intent.putExtra("blnShowingSales", true);
                startActivity(intent);
            }
        });

        salesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("source", 0) == 0 && intent.getIntExtra("ACTION", 0) == 601) {
                    loadSales();
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(salesReceiver, new IntentFilter("FRAGMENT_SALES"));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSales();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(salesReceiver);
        super.onDestroyView();
    }

    private void loadSales() {
        SalesSummaryTask summaryTask = new SalesSummaryTask(getActivity(), null);
        summaryTask.setCallback(this);
        summaryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onSalesFetched(ArrayList<sales_single_header_with_detail> loadedSales, double grandTotal) {
        if (!isAdded() || getView() == null) {
            return;
        }
        sales = loadedSales != null ? loadedSales : new ArrayList<sales_single_header_with_detail>();
        totalText.setText(String.format(Locale.US, "Sales today: %,.2f", grandTotal));
        emptyText.setText("No sales today.");
        emptyText.setVisibility(sales.isEmpty() ? View.VISIBLE : View.GONE);
        salesList.setAdapter(new ArrayAdapter<sales_single_header_with_detail>(getActivity(),
                android.R.layout.simple_list_item_2, android.R.id.text1, sales) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Sales_Header header = getItem(position).getSales_header();
                ((TextView) row.findViewById(android.R.id.text1)).setText(header.getOutletName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(String.format(Locale.US,
                        "Total %,.2f  (VAT %,.2f)", header.getOutletTotal(), header.getOutletVat()));
                return row;
            }
        });
    }
}
