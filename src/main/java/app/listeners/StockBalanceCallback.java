package app.listeners;

/** Dashboard side of the user assigned inventory (stock balance) fetch. */
public interface StockBalanceCallback extends callbacks.InventoryFetchCallback {
    void onStockBalanceFetched(int itemCount, boolean hasError);

    default void onInventoryFetched(int itemCount, boolean hasError) {
        onStockBalanceFetched(itemCount, hasError);
    }
}
