package listeners;

/** Receives the result of SaveDistributorsTask. */
public interface DistributorSaveListener {
    void onDistributorsSaved(boolean success);
}
