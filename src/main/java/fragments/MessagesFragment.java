/*
 * Shows a list panel headed "Messages" and fills it from a background load started on every
 * resume. onViewCreated looks up the header, empty-text and list views. onResume starts
 * LoadGcmMessagesTask with this fragment as its callback, and onGcmMessagesLoaded builds a
 * two-line adapter over the returned messages. The view fields set in onViewCreated are shared
 * with that callback, so the callback returns early once the fragment is detached or its view is
 * gone.
 */
package fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderGCMMessage;

import java.util.ArrayList;

import app.listeners.GcmMessagesListener;
import app.tasks.LoadGcmMessagesTask;

/** Messages tab: the push messages kept in GCMMessages, newest first (LoadGcmMessagesTask). */
public class MessagesFragment extends Fragment implements GcmMessagesListener {

    /**
     * Set in onViewCreated and read later by onGcmMessagesLoaded, so they are only valid while the
     * view exists.
     */
    TextView headerText, emptyText;
    ListView messagesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerText = (TextView) view.findViewById(R.id.txtPanelHeader);
        emptyText = (TextView) view.findViewById(R.id.txtPanelEmpty);
        messagesList = (ListView) view.findViewById(R.id.listPanel);
        headerText.setText("Messages");
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadGcmMessagesTask loadTask = new LoadGcmMessagesTask(getActivity());
        loadTask.setCallback(this);
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them. Each resume starts a fresh task.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onGcmMessagesLoaded(ArrayList<HolderGCMMessage> messages) {
        // The task can finish after the fragment has left the screen. Without this check the view
        // fields below could refer to a destroyed view.
        if (!isAdded() || getView() == null) {
            return;
        }
        emptyText.setText("No messages.");
        // The empty text shows only when no messages came back. messages must not be null, because
        // isEmpty is called on it.
        emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        messagesList.setAdapter(new ArrayAdapter<HolderGCMMessage>(getActivity(),
                android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                HolderGCMMessage message = getItem(position);
                // When the title has no text, the message type is used as the row title instead.
                String title = SupportRoutines.hasText(message.getMessageTitle()) ? message.getMessageTitle() : message.getMessageType();
                // The second line is built in steps. It starts as the received time, the sender is
                // added after two spaces if present, and a non-empty body is put on its own line
                // above that. For example, body "Stock low" gives "Stock low\n<date>  <sender>".
                String details = SupportRoutines.formatDisplayDate(message.getMessageReceivedTime(), true);
                if (SupportRoutines.hasText(message.getMessageFrom())) {
                    details += "  " + message.getMessageFrom();
                }
                if (SupportRoutines.hasText(message.getActualMessageBody())) {
                    details = message.getActualMessageBody() + "\n" + details;
                }
                ((TextView) row.findViewById(android.R.id.text1)).setText(title);
                ((TextView) row.findViewById(android.R.id.text2)).setText(details);
                return row;
            }
        });
    }
}
