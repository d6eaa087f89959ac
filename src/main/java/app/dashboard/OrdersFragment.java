package app.dashboard;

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
import com.cynevio.fieldmetrics.pojos.Order_Header;
import com.cynevio.fieldmetrics.pojos.Order_single_header_withDetail;

import java.util.ArrayList;
import java.util.Locale;

import app.tasks.OrderLoadTask;
import listeners.OrderActionListener;

/** Orders tab: today's orders per outlet (OrderLoadTask); an outlet opens its order, "Day summary" the day's orders. */
public class OrdersFragment extends Fragment implements OrderActionListener {

    TextView totalText, emptyText;
    ListView ordersList;
    ArrayList<Order_single_header_withDetail> orders = new ArrayList<>();
    BroadcastReceiver ordersReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sales_or_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalText = (TextView) view.findViewById(R.id.txtSalesOrOrdersTotal);
        emptyText = (TextView) view.findViewById(R.id.txtSalesOrOrdersEmpty);
        ordersList = (ListView) view.findViewById(R.id.listSalesOrOrders);

        ordersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(getActivity(), activity_order_or_sell.class);
                intent.putExtra("OutletID", orders.get(position).getOrder_header().getOutletID());
                intent.putExtra("ShowingSales", false);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.btnDaySummary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), activity_day_sales_summary.class);
                intent.putExtra("blnShowingSales", false);
                startActivity(intent);
            }
        });

        ordersReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("source", 0) == 0 && intent.getIntExtra("ACTION", 0) == 501) {
                    loadOrders();
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(ordersReceiver, new IntentFilter("FRAGMENT_ORDERS"));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOrders();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(ordersReceiver);
        super.onDestroyView();
    }

    private void loadOrders() {
        OrderLoadTask loadTask = new OrderLoadTask(getActivity(), null);
        loadTask.setListener(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onOrdersLoaded(ArrayList<Order_single_header_withDetail> loadedOrders, double grandTotal) {
        if (!isAdded() || getView() == null) {
            return;
        }
        orders = loadedOrders != null ? loadedOrders : new ArrayList<Order_single_header_withDetail>();
        totalText.setText(String.format(Locale.US, "Orders today: %,.2f", grandTotal));
        emptyText.setText("No orders today.");
        emptyText.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        ordersList.setAdapter(new ArrayAdapter<Order_single_header_withDetail>(getActivity(),
                android.R.layout.simple_list_item_2, android.R.id.text1, orders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Order_Header header = getItem(position).getOrder_header();
                ((TextView) row.findViewById(android.R.id.text1)).setText(header.getOutletName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(String.format(Locale.US,
                        "Total %,.2f  (VAT %,.2f)", header.getOutletTotal(), header.getOutletVat()));
                return row;
            }
        });
    }
}
