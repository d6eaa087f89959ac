package callbacks;

/** Screen side of the distributors save. */
public interface DistributorSaveListener extends listeners.DistributorSaveListener {
}
