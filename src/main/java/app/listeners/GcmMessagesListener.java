package app.listeners;

import com.cynevio.fieldmetrics.pojos.HolderGCMMessage;

import java.util.ArrayList;

/** Receives the stored push messages from LoadGcmMessagesTask. */
public interface GcmMessagesListener {
    void onGcmMessagesLoaded(ArrayList<HolderGCMMessage> messages);
}
