package callbacks;

/** Screen side of OutletCountLoadTask. */
public interface OutletCountCallback extends app.callbacks.OutletCountCallback {
}
