package callbacks;

/** Screen side of the outlet questions check. */
public interface ProcessCallback extends listeners.ProcessCallback {
}
