package app.listeners;

import com.cynevio.fieldmetrics.pojos.Holder_InventoryImages_forSubmissionCheck;

import java.util.ArrayList;

/** Receives the inventory images checked by ReceivedItemsUploadTask. */
public interface InventoryImagesListener {
    void onInventoryImagesLoaded(ArrayList<Holder_InventoryImages_forSubmissionCheck> images, int count);
}
