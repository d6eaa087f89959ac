/*
 * Saves a list of outlets into the local SQLite database on a worker thread, as one transaction,
 * while a progress dialog and an optional status TextView report progress on the UI thread. The
 * caller builds the task from plain outlets or from merc wrappers, which doInBackground converts
 * to plain outlets first. It then registers a listener with setListener and executes the task.
 * onPreExecute shows the dialog, doInBackground clears the target tables and inserts each outlet
 * with its attributes, and onPostExecute or onCancelled closes the dialog and reports the outcome.
 * Progress text passes between the threads through the progressText field.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.globalSupportRoutines.UploadRoutines;
import com.cynevio.fieldmetrics.pojos.Attribute;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.HolderOutletsMerc;

import java.util.ArrayList;
import java.util.List;

import listeners.OutletSaveListener;

public class OutletSaveTask extends AsyncTask<Void, Integer, Boolean>
{
    /**
     * Percentage of outlets handled so far, from 0 to 100, recomputed after each item; percentText
     * holds the same value formatted with no decimals.
     */
    public double percentDone;
    public String percentText;
    Context appContext;
    String progressText;
    private final boolean bWriteExceptionsToFile = false;
    private final boolean bDebug = false;
    ProgressDialog progressDialog;
    Activity activity;
    String lineBreak = "\n";
    boolean failed  = false;
    public boolean mercMode;
    /**
     * Number of outlets to save, set in doInBackground and compared with savedCount to decide the
     * result.
     */
    int totalOutlets = 0;
    /**
     * Number of rows actually inserted; a failed insert leaves it unchanged.
     */
    int savedCount;
    /**
     * Number of outlets attempted, including those whose insert failed; this is the count the
     * listener receives.
     */
    int outletsProcessed = 0;
    /**
     * Preference value read in showProgressDialog; a value of 1 makes the dialog non-cancelable.
     */
    int enforceModal = 1;
    /**
     * When true, outlets go to OutletsForRegion with IsSelected 0 and fewer columns; when false,
     * they go to Outlets with IsSelected 1. Only the first constructor can set it.
     */
    boolean selectionMode = false;
    FieldMetricsDatabaseHelper dbHelper;
    TextView statusView;
    TextView waitView;
    ArrayList<HolderOutlets> outlets;
    ArrayList<HolderOutletsMerc> mercOutlets;

    /**
     * When true, doInBackground rebuilds the outlets list from mercOutlets before inserting.
     */
    boolean useMercData;
    OutletSaveListener listener;

    /**
     * Closes the progress dialog only if it is showing; any exception is logged rather than
     * thrown, so the completion callbacks can call this unconditionally.
     */
    public void dismissDialog()
    {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        catch (Exception e){
            Log.d("KUSH", "dismissDialog:error " + e.getMessage());
        }
    }

    public void setStatusView(TextView view) {
        statusView = view;
    }

    /**
     * Builds a task for plain outlets; the mercMode argument is stored as selectionMode, which
     * picks the OutletsForRegion table. A dialog is created only when an activity is given.
     */
    public OutletSaveTask(Activity act, ArrayList<HolderOutlets> outletsArray, boolean mercMode) {
        this.appContext = baseFieldMetrics.getContext();
        this.activity = act;
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        if(act != null) {
            progressDialog = new ProgressDialog(act);
        }
        this.outlets = outletsArray;
        this.selectionMode = mercMode; //Single
        useMercData = false;
    }

    /**
     * Builds a task for merc outlets; exec decides whether they are converted in doInBackground,
     * and mercMode goes into the public mercMode field rather than selectionMode, so this path
     * writes to the Outlets table.
     */
    public OutletSaveTask(TextView view, Activity act, ArrayList<HolderOutletsMerc> mOutlets, boolean mercMode, boolean exec) {
        this.appContext = baseFieldMetrics.getContext();
        this.activity = act;
        useMercData = exec;
        this.mercOutlets = mOutlets;
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        if(act != null) {
            progressDialog = new ProgressDialog(act);
        }
        OutletSaveTask.this.mercMode = mercMode;
        this.setStatusView(view);
    }
    
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground; the dialog maximum is set to the outlet
        // count, and any exception here is printed so the background work still starts.
        super.onPreExecute();
        try{
            if(activity != null) {
                if(waitView != null){
                    waitView.setText("Please wait...");
                }
                if (progressDialog != null) {
                    progressDialog.show();
                    if(this.outlets != null && this.outlets.size() > 0) {
                        progressDialog.setMax(this.outlets.size());
                    }
                }
                String message = "Saving " + this.outlets.size() + " Outlets.";
                showProgressDialog(message);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog.
     * @param strMessage The message to display as dialog text.
     */
    public void showProgressDialog(final String strMessage) {
        try {
            if(progressDialog == null || activity == null || activity.isFinishing())  {
                return;
            }
            // Read again on every call with a default of 1, so the dialog stays modal unless the
            // preference holds some other value.
            enforceModal = SupportRoutines.getIntPreference(appContext,
                    "field_metrics", "ENFORCE_MODAL_DIALOGS",1);
            progressDialog.setCancelable(enforceModal != 1);
            progressDialog.setMessage(strMessage);
            progressDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Returns true only when every outlet was inserted, the loop was not cancelled and no
        // SQLException reached the outer handler. A null or empty list leaves totalOutlets and
        // savedCount both 0, so the result is true.
        String selectedCompanyID = SupportRoutines.getSelectedCompanyID(appContext);
        String UserID = SupportRoutines.getUserID(appContext);
        ContentValues values = new ContentValues();
        if(dbHelper == null)
            dbHelper = baseFieldMetrics.getDatabaseHelper();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        /* Must come before we insert the outlet */
        if(!SupportRoutines.getBooleanPreference(appContext, "field_metrics",
                "OutletsAttributesTblExists", false)) {
            /* Create the outlet attribute tbl if it doesn't exist */
            try {
                // Attribute rows are inserted before each outlet row, so this table has to exist
                // before the transaction starts; a failure here is only printed.
                dbHelper.createOutletAttributesTable(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The clears below and every insert share this transaction. It is committed only at the
        // end; on cancellation or an escaped SQLException it is ended through endTransactionSafely
        // without the commit call.
        FieldMetricsDatabaseHelper.beginTransactionSafely(db);
        dbHelper.clearOutletAttributes();
        if(selectionMode) {
            //Single
            dbHelper.deleteAllOutletsForRegion();
        }
        else {
            dbHelper.clearOutlets();
        }

        boolean message = true;

        // Each merc wrapper's own outlet object is reused and given the wrapper's company ID and
        // attributes, plus an outlet type name looked up by type ID for the selected company; a
        // null or blank name leaves the existing type untouched.
        if(useMercData){
            //Merc - Process the Outlets from Merc
            outlets = new ArrayList<>();
            for(int a = 0; a < mercOutlets.size(); a++){
                HolderOutlets holderOutlet = new HolderOutlets();
                holderOutlet = mercOutlets.get(a).getOutlet();
                holderOutlet.setCompanyID(mercOutlets.get(a).getCompanyID());

                int outletTypeId = mercOutlets.get(a).getOutlet().getOutletTypeID();
                String outletType = dbHelper.getOutletTypeName(outletTypeId, selectedCompanyID);
                String geoName = mercOutlets.get(a).getOutlet().getGeoName();
                List<Attribute> attributes = new ArrayList<>();
                attributes = mercOutlets.get(a).getAttributes();

                if(geoName != null && geoName.trim().length() > 0)
                    holderOutlet.setGeoName(geoName);
                holderOutlet.setAttributes(attributes);
                if(outletType != null && outletType.trim().length() > 0)
                    holderOutlet.setOutletType(outletType);
                outlets.add(holderOutlet);
            }
        }

        /* INSERT Outlets */
        Throwable tException;
        try {
            if (this.outlets != null && !this.outlets.isEmpty() && this.outlets.size() > 0) {
                totalOutlets = this.outlets.size();
                this.savedCount = 0;
                /* iterate all items and save them */
                int count = 1;
                // Cancellation stops the loop early; it is checked both in the loop condition and
                // after each item.
                for (int a = 0; a < this.outlets.size() && !this.isCancelled(); a++) {
                    /* get the item's fields and save them */
                    int outletID = this.outlets.get(a).getOutletID();
                    String outletName = this.outlets.get(a).getName();
                    String companyId = this.outlets.get(a).getCompanyID();
                    // A null company ID, or one that matches the selected company ignoring case,
                    // is replaced by the selected ID; for example "abc" with "ABC" selected is
                    // stored as "ABC", while any other ID is kept as given.
                    if (companyId == null || selectedCompanyID.compareToIgnoreCase(companyId) == 0) {
                        companyId = selectedCompanyID;
                    }

                    outletsProcessed++;

                    String GeoName = this.outlets.get(a).getGeoName();
                    String Description = this.outlets.get(a).getDescription();
                    String AreaType = this.outlets.get(a).getAreaType();
                    String PhoneNumber = this.outlets.get(a).getPhoneNumber();
                    String Email = this.outlets.get(a).getEmail();
                    String Contact = this.outlets.get(a).getContact();
                    String ContactPhone = this.outlets.get(a).getContactPhone();
                    String ShopNumber = this.outlets.get(a).getShopNumber();
                    String MarketName = this.outlets.get(a).getMarketName();
                    boolean InActive = this.outlets.get(a).getInActive();
                    String OutletCode = this.outlets.get(a).getOutletCode();
                    String DateCreated = this.outlets.get(a).getDateCreated();
                    String DateModified = this.outlets.get(a).getDateModified();
                    String OutletType = this.outlets.get(a).getOutletType();
                    int outletTypeID = this.outlets.get(a).getOutletTypeID();
                    double Longitude = this.outlets.get(a).getLongitude();
                    double Latitude = this.outlets.get(a).getLatitude();
                    String imageUrl = this.outlets.get(a).getImageUrl();
                    int HasAvatar = 0;
                    if (this.outlets.get(a).isHasAvatar()) {
                        HasAvatar = 1;
                    }
                    int DistributorID = this.outlets.get(a).getDistributorID();

                    // The fallbacks of a 200 m radius and no bypass apply only to what is left
                    // unread: if the radius getter succeeds and the bypass getter throws, the
                    // radius keeps its read value.
                    int GpsRadiusInMeters = 200;//Default value if anything breaks
                    int GpsBypass = 0;//Default value if anything breaks
                    try {
                        GpsRadiusInMeters = this.outlets.get(a).getGpsRadiusInMeters();
                        GpsBypass = this.outlets.get(a).isGpsBypass() ? 1 : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // One ContentValues instance serves every outlet, so it must be cleared here
                    // or GeoItemID and the mode-specific columns would carry into the next row.
                    values.clear();
                    if (this.outlets.get(a).getGeoItemID() != null)
                        values.put("GeoItemID", this.outlets.get(a).getGeoItemID().intValue());

                    /* Attributes */
                    List<Attribute> outletAttributes = new ArrayList<>();
                    outletAttributes = this.outlets.get(a).getAttributes();
                    // These inserts sit outside the per-item try, so an SQLException thrown here
                    // is not skipped per item; it reaches the outer catch, which ends the
                    // transaction and returns false.
                    if(outletAttributes != null && outletAttributes.size() > 0) {
                        int attributesOutletID = this.outlets.get(a).getOutletID();
                        String attributesOutletName = this.outlets.get(a).getName();
                        String attributesTableName = "OutletAttributes";

                        UploadRoutines.insertAttributes(db, attributesTableName, outletAttributes,
                                attributesOutletID, attributesOutletName, UserID, selectedCompanyID);
                    }

                    try {
                        values.put("CompanyID", companyId);
                        values.put("OutletID", outletID);
                        values.put("Name", outletName);
                        values.put("GeoName", GeoName);
                        values.put("PhoneNumber", PhoneNumber);
                        values.put("Contact", Contact);
                        values.put("ContactPhone", ContactPhone);
                        values.put("OutletCode", OutletCode);
                        values.put("DateCreated", DateCreated);
                        values.put("OutletType", OutletType);
                        values.put("OutletTypeID", outletTypeID);
                        values.put("Latitude", Latitude);
                        values.put("Longitude", Longitude);
                        values.put("HasAvatar", HasAvatar);
                        values.put("ImageUrl", imageUrl);
                        values.put("UserID", UserID);
                        values.put("Description", Description);
                        values.put("DistributorID", DistributorID);
                        values.put("GpsBypass", GpsBypass);
                        values.put("GpsRadiusInMeters", GpsRadiusInMeters);

                        // Selection mode writes only the shared columns; AreaType, Email,
                        // ShopNumber, MarketName, InActive and DateModified go only into Outlets.
                        if (!selectionMode) {
                            values.put("AreaType", AreaType);
                            values.put("Email", Email);
                            values.put("ShopNumber", ShopNumber);
                            values.put("MarketName", MarketName);
                            values.put("InActive", InActive);
                            values.put("DateModified", DateModified);
                        }

                        if(selectionMode){
                            values.put("IsSelected",0);
                        }else {
                            values.put("IsSelected",1);
                        }

                        // insert the outlet
                        if (!selectionMode) {
                            // An insert failure is printed and rethrown to the per-item catch
                            // below, which skips this outlet without counting it and continues
                            // within the same open transaction.
                            try {
                                db.insertOrThrow("Outlets", null, values);
                            } catch (SQLException ee) {
                                ee.printStackTrace();
                                throw ee;
                            }
                        } else {
                            try {
                                db.insertOrThrow("OutletsForRegion", null, values);
                            } catch (SQLException ff) {
                                ff.printStackTrace();
                                throw ff;
                            }

                        }

                        this.savedCount++;
                        publishProgress(a);
                    } catch (SQLException e) {
                        /* log the exception and continue with next item */
                        e.printStackTrace();
                    }


                    // count is one-based, so the 3rd of 12 outlets gives 100 * 3 / 12 = 25.0,
                    // shown as "25"; the message itself uses the zero-based index a, here 2.
                    this.percentDone = 100.0 * (count / (double) this.totalOutlets);
                    this.percentText = String.format("%,.0f", this.percentDone);

                    try {
                        this.progressText = "Saving Outlet " + a + " of " + this.totalOutlets + " " + this.percentText + "%";
                    } catch (Exception e) {
                        this.progressText = "Saving Outlet ";
                    }
                    publishProgress(a);
                    count++;
                    if (isCancelled()) break;
                }
                // Runs after the loop but still inside the transaction, even when some inserts
                // were skipped.
                this.dbHelper.updateOutletsForRegionSelection();
            }

            this.progressText = "All " + this.totalOutlets + " Records Saved Successfully";
            // Any skipped insert, or a cancellation that stops the loop early, makes the counts
            // differ and turns the result false; for example 12 outlets with 11 saved reports an
            // error.
            if (this.totalOutlets != this.savedCount) {
                /* error found - not all items could be saved - return error */
                this.progressText = "Error Found " + this.totalOutlets + " Records but only " + savedCount + " were Saved.";
                message = false;
            }

            // An index one past the last outlet marks the final message; onProgressUpdate ignores
            // the index and shows progressText.
            publishProgress(this.totalOutlets + 1);

            // A cancelled run ends the transaction without committing and returns false; AsyncTask
            // then calls onCancelled instead of onPostExecute, and onCancelled informs the
            // listener.
            if (isCancelled()) {
                FieldMetricsDatabaseHelper.endTransactionSafely(db);
                return false;
            }
            FieldMetricsDatabaseHelper.commitTransactionSafely(db);
        }
        catch (SQLException e) {
            // Reached only by SQLExceptions thrown outside the per-item try, such as from
            // attribute inserts or the region selection update.
            tException = e;
            tException.printStackTrace();
            FieldMetricsDatabaseHelper.endTransactionSafely(db);
            message = false;
        }

        return message;
    }

    /**
     * @param b Whether saving succeeded.
     */
    @Override
    protected void onPostExecute(final Boolean b) {
        // Called on the UI thread only when the task was not cancelled; the listener is used
        // without a null check, so setListener must be called before execution.
        super.onPostExecute(b);
        dismissDialog();
        if (statusView != null) {
            statusView.setText("Done Saving Outlets");
        }
        listener.onOutletsSaved(b, outletsProcessed);
    }

    @Override
    protected void onProgressUpdate(final Integer ... values) {
        // The published index is not used. The dialog message is replaced on each call, while the
        // status view appends, so it keeps a running log of every message.
        super.onProgressUpdate(values);

        try {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(progressText + lineBreak);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        if(statusView != null) {
            statusView.append(progressText + lineBreak);
        }
    }

    /**
     * @param l A listener that will respond once the saving has finished.
     */
    public void setListener(final OutletSaveListener l){
        this.listener = l;
    }

    /**
     * Tell the task that it is cancelled.
     */
    @Override
    protected void onCancelled(){
        // Runs on the UI thread in place of onPostExecute once the task is cancelled, and reports
        // failure together with the number of outlets attempted so far.
        super.onCancelled();
        /* cancel the task */
        this.cancel(true);
        dismissDialog();
        listener.onOutletsSaved(false, outletsProcessed);
    }
}
