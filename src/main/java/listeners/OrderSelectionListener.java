package listeners;

/** Receives the stored order image path (FetchStringTask). */
public interface OrderSelectionListener {
    void openPhotoCapture(String existingImagePath, int outletId);
}
