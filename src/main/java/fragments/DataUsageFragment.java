/*
 * Inflates the shared expandable-panel layout and runs DataLogSummaryTask on the thread pool with
 * itself as callback. The callback brings month summaries and three preformatted totals. The
 * totals replace the header text, and the summaries go to a DataLogAdapter with the first group
 * expanded.
 */
package fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.pojos.Holder_DataLogPermanentMother;

import java.util.ArrayList;

import adapters.DataLogAdapter;
import app.listeners.DataLogSummaryListener;
import app.tasks.DataLogSummaryTask;

/** Data usage panel (menu): mobile and WiFi data by month and day (DataLogSummaryTask over DataLogAdapter). */
public class DataUsageFragment extends Fragment implements DataLogSummaryListener {

    TextView headerText, emptyText;
    ExpandableListView usageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expandable_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerText = (TextView) view.findViewById(R.id.txtExpandablePanelHeader);
        emptyText = (TextView) view.findViewById(R.id.txtExpandablePanelEmpty);
        usageList = (ExpandableListView) view.findViewById(R.id.listExpandablePanel);
        headerText.setText("Data usage");

        DataLogSummaryTask summaryTask = new DataLogSummaryTask(getActivity());
        summaryTask.setCallback(this);
        summaryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDataLogSummaryLoaded(ArrayList<Holder_DataLogPermanentMother> summaries, String dayTotal, String mobileDataTotal, String wifiDataTotal) {
        // Skips the update when the callback arrives after the fragment has left its activity or
        // lost its view.
        if (!isAdded() || getView() == null) {
            return;
        }
        // The totals arrive already formatted, so the header only joins them; e.g. "1.2 MB", "800
        // KB" and "400 KB" give "Data usage: 1.2 MB" with "Mobile 800 KB   WiFi 400 KB" on a
        // second line.
        headerText.setText("Data usage: " + dayTotal + "\nMobile " + mobileDataTotal + "   WiFi " + wifiDataTotal);
        emptyText.setText("No data usage recorded yet.");
        emptyText.setVisibility(summaries.isEmpty() ? View.VISIBLE : View.GONE);
        usageList.setAdapter(new DataLogAdapter(getActivity(), summaries));
        // Opens the first group only when there is any data.
        if (!summaries.isEmpty()) {
            usageList.expandGroup(0);
        }
    }
}
