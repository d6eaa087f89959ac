package listeners;

import com.cynevio.fieldmetrics.pojos.boolean_custom;

/** Receives the result of ReceivedItemsUploadTask2. */
public interface UploadListener {
    void onUploadFinished(boolean_custom result, int itemCount);
}
