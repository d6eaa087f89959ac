package callbacks;

/** Receives the SKU movements fetch result. */
public interface FetchCallback {
    void onInventoryFetched(int itemCount, String errorMessage);
}
