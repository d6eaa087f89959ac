package listeners;

/** Receives the asset details fetch result (p_assets_fetch_assetdetails_mother_async). */
public interface FetchListener {
    void onAssetsSaved(boolean success, int assetCount);
}
