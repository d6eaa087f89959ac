/*
 * Searches the local database on a background thread for assets whose serial number or barcode
 * matches a search term, then hands the outcome to an AssetCallback on the UI thread.
 * doInBackground fills the asset list and sets a boolean_custom success flag. onPostExecute clears
 * the shared "another barcode search running" setting. It then passes the flag, the list, and the
 * original search term and archive choice back to the listener. setListener must be called before
 * the task finishes, because the listener is called unconditionally.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderAsset;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

import listeners.AssetCallback;

public class FetchAssetsTask extends AsyncTask<Void, Void, Boolean> {

    Context context;
    FieldMetricsDatabaseHelper dbHelper;
    boolean succeeded=true;
    boolean_custom result;
    AssetCallback listener;
    ArrayList<HolderAsset> assets;
    String searchTerm;
    boolean includeArchived;

    public FetchAssetsTask(Context context, String searchTerm, boolean includeArchived) {
        this.context = context;
        this.searchTerm = searchTerm;
        this.includeArchived = includeArchived;
        this.result = new boolean_custom();
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
    }
    @Override
    protected Boolean doInBackground(Void... params) {
        this.result.setBlnOperationSucceeded(true);
        // Starts as an empty list, so the listener gets an empty list rather than null when the
        // query throws.
        assets=new ArrayList<>();
        try {

            assets=dbHelper.fetchAssetsBySerialOrBarcode(searchTerm, includeArchived);

        } catch (Exception e) {
            //clear the flag marking a barcode search as running
            SupportRoutines.setBooleanSetting(context, "field_metrics", "AnotherBarcodeSearchAlreadyRunning", false);
            succeeded = false;
            this.result.setBlnOperationSucceeded(false);
            // The tag suffix is the simple class name: app.tasks.FetchAssetsTask becomes
            // FetchAssetsTask.
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+" doInBackground: "+e.getMessage());
        }
        return null;
    }
    @Override
    protected void onPostExecute(Boolean result) {
        //clear the flag marking a barcode search as running
        SupportRoutines.setBooleanSetting(context, "field_metrics", "AnotherBarcodeSearchAlreadyRunning", false);
        listener.onAssetsFetched(this.result, assets, searchTerm, includeArchived);
        super.onPostExecute(result);
    }

    public void setListener(AssetCallback listener){
        this.listener=listener;
    }

}
