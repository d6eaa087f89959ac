/*
 * Inflates the shared expandable-panel layout, then starts ActivityLogLoadTask on the thread pool
 * with itself as listener. onActivityLogLoaded turns each Holder_activity_log_Mother into a group
 * row keyed Day. Each day's entries become two-line child rows: the time with battery level, then
 * the notes. Both lists go to a SimpleExpandableListAdapter. The empty text is shown only when no
 * day came back; otherwise the first group is opened.
 */
package fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.pojos.Holder_activity_log;
import com.cynevio.fieldmetrics.pojos.Holder_activity_log_Mother;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tasks.ActivityLogLoadTask;
import listeners.ActivityLogListener;

/** Activity log panel (menu): the ActivityLog rows by day, newest day first (ActivityLogLoadTask). */
public class ActivityLogFragment extends Fragment implements ActivityLogListener {

    TextView emptyText;
    ExpandableListView logList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expandable_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.txtExpandablePanelHeader)).setText("Activity log");
        emptyText = (TextView) view.findViewById(R.id.txtExpandablePanelEmpty);
        logList = (ExpandableListView) view.findViewById(R.id.listExpandablePanel);

        ActivityLogLoadTask loadTask = new ActivityLogLoadTask(getActivity());
        loadTask.setListener(this);
        // The thread pool lets this load run alongside other AsyncTasks instead of queuing behind
        // them on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityLogLoaded(ArrayList<Holder_activity_log_Mother> logs) {
        // The task may finish after the fragment is detached or its view is destroyed; returning
        // early avoids touching views that no longer exist.
        if (!isAdded() || getView() == null) {
            return;
        }
        List<Map<String, String>> days = new ArrayList<>();
        List<List<Map<String, String>>> dayEntries = new ArrayList<>();
        for (Holder_activity_log_Mother day : logs) {
            Map<String, String> dayRow = new HashMap<>();
            dayRow.put("Day", day.getActivityDate());
            days.add(dayRow);
            List<Map<String, String>> entries = new ArrayList<>();
            for (Holder_activity_log log : day.getActivity_log_children()) {
                Map<String, String> entry = new HashMap<>();
                // e.g. a display time of 09:15 with 80 percent battery gives "09:15   Battery
                // 80%", with three spaces before Battery.
                entry.put("Time", log.getActivityDateToDisplay() + "   Battery " + log.getBatteryPercent() + "%");
                entry.put("Notes", log.getNotes());
                entries.add(entry);
            }
            dayEntries.add(entries);
        }
        emptyText.setText("The activity log is empty.");
        emptyText.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
        // Groups and children are matched by position: the n-th list in dayEntries holds the rows
        // shown under the n-th day.
        logList.setAdapter(new SimpleExpandableListAdapter(getActivity(),
                days, android.R.layout.simple_expandable_list_item_1, new String[]{"Day"}, new int[]{android.R.id.text1},
                dayEntries, android.R.layout.simple_list_item_2, new String[]{"Time", "Notes"},
                new int[]{android.R.id.text1, android.R.id.text2}));
        if (!days.isEmpty()) {
            logList.expandGroup(0);
        }
    }
}
