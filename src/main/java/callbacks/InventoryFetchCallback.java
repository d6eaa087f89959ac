package callbacks;

/** Receives the user assigned inventory fetch result. */
public interface InventoryFetchCallback {
    void onInventoryFetched(int itemCount, boolean hasError);
}
