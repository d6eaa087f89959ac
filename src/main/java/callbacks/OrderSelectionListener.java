package callbacks;

/** Screen side of the order image path fetch. */
public interface OrderSelectionListener extends listeners.OrderSelectionListener {
}
