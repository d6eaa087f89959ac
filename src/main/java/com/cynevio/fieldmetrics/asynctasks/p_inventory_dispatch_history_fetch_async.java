/*
 * Downloads SKU movement records for a recent date window on a background thread, stores those
 * whose FromTypeID is 0 with their SKU lines in two SQLite tables, and hands the parsed list to a
 * DispatchHistoryCallback on the UI thread. The constructor sets an in-progress preference and may
 * show a dialog; doInBackground builds the URL, and fetchMovements, readStream and parseMovements
 * fill the shared movements field, which saveMovements writes in one transaction. onPostExecute
 * passes on the list with the hasError flag, clears the preference and updates the title and
 * status view, so setCallback has to be called before the task finishes.
 */
package com.cynevio.fieldmetrics.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.MovementItem;
import com.cynevio.fieldmetrics.pojos.Movements;
import com.cynevio.fieldmetrics.pojos.SKU;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import o2.DispatchHistoryCallback;

/**
 * Runs with no parameters, publishes Integer progress and yields the downloaded list; like any
 * AsyncTask an instance can be executed only once.
 */
public class p_inventory_dispatch_history_fetch_async extends AsyncTask<Void,Integer,ArrayList<Movements>>{
    /**
     * hasError is set on the background thread by a failed fetch or an exception, and
     * onPostExecute reads it to decide the error line and what the callback receives.
     */
    boolean autoDismiss,showTitle,showProgressDialog,hasError;
    Activity activity;
    String progressMessage,errorMessage,statusMessage,elapsedTime;
    TextView statusView;
    /**
     * A dialogMode of 1 makes the dialog created in onPreExecute non-cancelable; any other value
     * lets the user cancel it.
     */
    int dialogMode;
    ProgressDialog progressDialog;
    FieldMetricsDatabaseHelper database;
    DispatchHistoryCallback callback;
    ArrayList<Integer> ids;
    /**
     * fetchMovements, parseMovements and doInBackground each store their result here, so a failed
     * parse leaves the list stored before it, which on a first run is the empty list from the
     * constructor.
     */
    ArrayList<Movements> movements;
    /**
     * startTime is taken at construction, so the elapsed time computed in onPostExecute includes
     * any wait before the task starts executing.
     */
    long startTime,preExecuteTime;
    /**
     * saveMovements writes these on the background thread once per movement, so they track rows
     * processed, not bytes downloaded.
     */
    public String progressText;
    public double progressPercent;
    public p_inventory_dispatch_history_fetch_async(boolean showTitle,Activity activity,TextView statusView,boolean showProgressDialog,ProgressDialog progressDialog){
        this.autoDismiss=true;
        this.progressMessage="Fetching required Data";
        this.dialogMode=1;
        this.hasError=false;
        this.errorMessage="";
        this.activity=activity;
        this.statusView=statusView;
        // A dialog passed in is shown right away, before execute is called; onPreExecute then
        // finds it showing and does not create a second one.
        if(progressDialog!=null){
            this.progressDialog=progressDialog;
            this.progressDialog.show();
        }
        this.showProgressDialog=showProgressDialog;
        movements=new ArrayList<>();
        this.ids=ids;
        this.database=baseFieldMetrics.getDatabaseHelper();
        // The preference overrides the value of 1 set above, and its own default is also 1, so the
        // dialog is modal unless the setting says otherwise.
        this.dialogMode=SupportRoutines.getIntPreference(activity, "field_metrics", "ENFORCE_MODAL_DIALOGS",1);
        // Marks the fetch as running; onPostExecute sets the same key back to false.
        SupportRoutines.putBooleanPreference(activity, "field_metrics","InventoryDispatchHistoryFetchInProgress",true);
        startTime= System.currentTimeMillis();
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissProgressDialog();
        cancel(true);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Without an activity there is nothing to attach a dialog or title to, so the dialog setup
        // and preExecuteTime are skipped.
        if(activity==null)return;
        if(showTitle)activity.setTitle("Inventory...");
        if(showProgressDialog){
            // The two branches differ only in the last argument of ProgressDialog.show, the
            // cancelable flag: false for mode 1, true otherwise; both dialogs are indeterminate.
            if(dialogMode==1){
                if(progressDialog==null||!progressDialog.isShowing()){
                    progressDialog=ProgressDialog.show(activity,"communicating with server...",progressMessage,true,false);
                }
            }else {
                if(progressDialog==null||!progressDialog.isShowing()){
                    progressDialog=ProgressDialog.show(activity,"communicating with server...",progressMessage,true,true);
                }
            }
        }
        if(statusView!=null){
            // Green marks the status view as active; onPostExecute switches it to Blue when a
            // status message was produced.
            statusView.setTextColor(activity.getResources().getColor(R.color.Green));
        }
        preExecuteTime=System.currentTimeMillis();
    }
    @Override
    protected ArrayList<Movements> doInBackground(Void... voids) {
        String token= SupportRoutines.getToken(activity);
        String company_id=SupportRoutines.getCompanyId(activity);
        SupportRoutines.getUsername(activity);
        SupportRoutines.getCaller(activity);
        int days= SupportRoutines.AppSettings.getHistoryDays();
        // The long literal forces 64-bit arithmetic: 30 days is 2,592,000,000 ms, above the int
        // maximum of 2,147,483,647, so an int product would overflow.
        long mlsDays=days*86400000L;
        long mlsCurrent= System.currentTimeMillis();
        // The window runs from getTodayMillis minus the configured days up to now; with 7 days,
        // 604,800,000 ms are subtracted from the value getTodayMillis returns.
        String sDate= SupportRoutines.formatDate(SupportRoutines.getTodayMillis()-mlsDays);
        String eDate= SupportRoutines.formatDate(mlsCurrent);
        // Token, company ID and the two formatted dates go into the query string exactly as
        // SupportRoutines returns them.
        String url=SupportRoutines.getBaseUrl()+"sku/movement?Token="+token+"&CompanyID="+company_id+"&StartDate="+sDate+"&EndDate="+eDate;
        if(!TextUtils.isEmpty(url)){
            try {
                movements=fetchMovements(url);

                // The tables are cleared and rewritten only when at least one movement came back,
                // so an empty response keeps the previously stored history.
                if (movements.size()>0){
                    saveMovements(database,movements,company_id);
                }
            }catch (Exception e){
                // Failures from the download, a non-200 status or the save land here, including a
                // null list from parsing whose size check throws; the exception message becomes
                // errorMessage for the status view.
                hasError=true;
                errorMessage=e.getMessage();
                Log.d("ORIN", getClass().getName().substring(getClass().getName().lastIndexOf(".")+1) +" doInBackground: "
                        +e.getMessage());
                SupportRoutines.putBooleanPreference(activity, "field_metrics","InventoryFetchInProgress",false);
            }
        }
        // This may be null if parsing produced null; onPostExecute replaces null with an empty
        // list.
        return movements;
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The published value is not read; only the title is refreshed from statusMessage when
        // showTitle is set.
        if(showTitle)activity.setTitle(statusMessage);
    }
    @Override
    protected void onPostExecute(ArrayList<Movements> movements) {
        super.onPostExecute(movements);
        // This dismisses the dialog whatever showProgressDialog says; the later
        // dismissProgressDialog call only acts when that flag is set.
        if(progressDialog!=null){
            if(progressDialog.isShowing())progressDialog.dismiss();
        }
        long elapsed= System.currentTimeMillis()-startTime;
        elapsedTime=Long.toString(elapsed);
        elapsedTime= SupportRoutines.formatDuration(elapsed);
        // Guarantees the callback gets a non-null list even when parsing produced null.
        if(movements==null)movements=new ArrayList<>();
        movements.size();
        movements.size();

        // The list and hasError travel together, so a caller can receive an empty or partly filled
        // list that is marked as failed.
        if(callback!=null)callback.onDispatchHistoryFetched(movements,hasError);
        SupportRoutines.putBooleanPreference(activity, "field_metrics",
                "InventoryDispatchHistoryFetchInProgress",false);
        dismissProgressDialog();
        // Within this class statusMessage is only set when the server answers with a status other
        // than 200, so the title, appended text and blue color below follow that path.
        if(showTitle&& SupportRoutines.isNotEmpty(statusMessage)){
            activity.setTitle(statusMessage);
        }
        if(statusView!=null&& SupportRoutines.isNotEmpty(statusMessage)){
            statusView.append(statusMessage);
        }
        if(statusView!=null&& SupportRoutines.isNotEmpty(statusMessage)){
            statusView.setTextColor(activity.getResources().getColor(R.color.Blue));
        }
        // errorMessage holds the caught exception's message, for example the DownloadException
        // text after a non-200 response.
        if(statusView!=null&&hasError){
            statusView.append("\nError Processing Inventory"+errorMessage+"\n");
        }
    }
    /**
     * Must be set before onPostExecute runs; without a callback the outcome only shows in the
     * preference and the views.
     */
    public void setCallback(DispatchHistoryCallback callback){
        this.callback=callback;
    }
    private void dismissProgressDialog(){
        // Acts only when showProgressDialog is set and both the dialog and the activity are
        // present.
        if(showProgressDialog && progressDialog!=null&&activity!=null){
            if(progressDialog!=null){
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }
    }
    /**
     * readLine drops line terminators, so lines are joined with no separator; JSON survives this
     * as long as no string value spans lines. The stream is closed after the last line is read.
     */
    private String readStream(InputStream is)throws IOException{
        String data="";
        BufferedReader reader=new BufferedReader(new InputStreamReader(is));
        String inputStr;
        while ((inputStr=reader.readLine())!=null){
            data+=inputStr;
        }
        if(is!=null){
            is.close();
        }
        return data;
    }

    /**
     * Thrown by fetchMovements for any HTTP status other than 200; doInBackground catches it with
     * the other exceptions.
     */
    public class DownloadException extends Exception {
        public DownloadException(String s) {
            super(s);
        }
    }
    /**
     * Runs synchronously on the background thread; the Firebase Performance wrapper executes the
     * OkHttp call and records it as a network trace.
     */
    private ArrayList<Movements> fetchMovements(String url)throws p_inventory_dispatch_history_fetch_async.DownloadException,IOException {
        OkHttpClient httpClient =new OkHttpClient();
        Request httpRequest=new Request.Builder().url(url).build();
        Response response= FirebasePerfOkHttpClient.execute(httpClient.newCall(httpRequest));
        // Only 200 counts as success: a 204 or 304, for example, takes the error branch and
        // throws.
        if(response.code()==200){
            // If the task was cancelled while the request ran, the body is not read and the
            // current movements field is returned unchanged.
            if(!isCancelled()){
                publishProgress(3);
                BufferedInputStream bis=new BufferedInputStream(response.body().byteStream());
                String data=readStream(bis);
                movements=parseMovements(data);
            }
        }else{
            // statusMessage is set before throwing so onPostExecute can show it in the title and
            // status view.
            hasError=true;
            statusMessage="Error occurred. check internet data.";
            SupportRoutines.putBooleanPreference(activity, "field_metrics","InventoryFetchInProgress",false);
            throw new DownloadException("Failed to fetch data!!");
        }
        return movements;
    }
    /**
     * On malformed JSON the stack trace is printed and the field keeps its previous value, which
     * is then returned.
     */
    private ArrayList<Movements> parseMovements(String data){
        if(!isCancelled()){
            try {
                Gson gson=new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, which
                // ArrayList.class would lose, so Gson builds Movements objects instead of maps.
                Type cList=new TypeToken<ArrayList<Movements>>(){}.getType();
                movements=gson.fromJson(data,cList);
            }catch (JsonSyntaxException jse){
                jse.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return movements;
    }
    /**
     * Returns false only when a SQLException reaches the outer catch, as when beginning or
     * committing the transaction fails; failed single-row inserts are caught inside the loop and
     * still count as success.
     */
    private boolean saveMovements(FieldMetricsDatabaseHelper helper,ArrayList<Movements> availableMovements,String company_id){
        SupportRoutines.getUsername(activity);
        // These ContentValues are reused across iterations; every key is put again for each row,
        // so no value carries over from one row to the next.
        ContentValues movement=new ContentValues();
        ContentValues skus=new ContentValues();
        ContentValues item=new ContentValues();
        ContentValues category=new ContentValues();
        ContentValues movement_file=new ContentValues();
        FieldMetricsDatabaseHelper helper1=null;
        // A null helper falls back to the application-wide helper from baseFieldMetrics.
        if(helper==null){
            helper1=baseFieldMetrics.getDatabaseHelper();
        }else{
            helper1=helper;
        }
        SQLiteDatabase sqLiteDatabase=helper1.getWritableDatabase();
        boolean success=true;
        // This local startTime shadows the field, so the logged duration covers only the save, not
        // the download.
        long startTime= System.currentTimeMillis();
        // Both clear calls run before the transaction begins, so their effect is not undone if the
        // inserts later roll back.
        helper1.clearInventoryDispatchHistory();
        helper1.clearInventoryDispatchHistory2();

        if(availableMovements!=null){
            try{
                int max=0;
                if(availableMovements.size()>0){
                    max=availableMovements.size();
                    // setMax only sets the dialog's maximum; the loop updates progressPercent and
                    // progressText, not the dialog.
                    if(progressDialog!=null){
                        progressDialog.setMax(max);
                    }
                    // All inserts share one transaction instead of committing each row separately.
                    FieldMetricsDatabaseHelper.beginTransactionSafely(sqLiteDatabase);
                    // The loop stops early on cancellation; rows inserted so far are still
                    // committed below.
                    for (int i=0;i<availableMovements.size()&&!isCancelled();i++){
                        try {
                          // only movements with FromTypeID 0 are stored
                          if(availableMovements.get(i).getFromTypeID()==0){
                              int RecipientUserId = availableMovements.get(i).getReceivedByUserID();
                              String ApprovalRemarks = availableMovements.get(i).getApprovalRemarks();
                              int CreatedByUserId = availableMovements.get(i).getCreatedByUserID();
                              String DateCreated = availableMovements.get(i).getDateCreated();
                              String DateModified = availableMovements.get(i).getDateModified();
                              String DateRequested = availableMovements.get(i).getDateRequested();
                              String FromType = availableMovements.get(i).getFromType();
                              int FromTypeId = availableMovements.get(i).getFromTypeID();
                              int ModifiedByUserId = availableMovements.get(i).getModifiedByUserID();
                              int MovementId = availableMovements.get(i).getMovementID();
                              String RecipientName = availableMovements.get(i).getRecipientName();
                              String RecipientRemarks = availableMovements.get(i).getRecipientRemarks();
                              String ReferenceNumber = availableMovements.get(i).getReferenceNumber();
                              String SenderLocation = availableMovements.get(i).getSenderLocation();
                              String SenderName = availableMovements.get(i).getSenderName();
                              String SenderRemarks = availableMovements.get(i).getSenderRemarks();
                              int skuCount = availableMovements.get(i).getSkuCount();
                              String Status = availableMovements.get(i).getStatus();
                              int StatusId = availableMovements.get(i).getStatusID();
                              String StatusName = availableMovements.get(i).getStatusName();
                              String ToType = availableMovements.get(i).getToType();
                              int ToTypeId = availableMovements.get(i).getToTypeID();
                              String UniqueId = availableMovements.get(i).getUniqueID();
                              int QuantitySent = availableMovements.get(i).getQuantitySent();
                              int QuantityReceived = availableMovements.get(i).getQuantityReceived();
                              int RecipientOutletId = availableMovements.get(i).getRecipientOutletID();

                              movement.put("ApprovalRemarks", ApprovalRemarks);
                              movement.put("CompanyId", company_id);
                              movement.put("CreatedByUserId", CreatedByUserId);
                              movement.put("DateCreated", DateCreated);
                              movement.put("DateModified", DateModified);
                              movement.put("DateRequested", DateRequested);
                              movement.put("FromType", FromType);
                              movement.put("FromTypeId", FromTypeId);
                              movement.put("ModifiedByUserId", ModifiedByUserId);
                              movement.put("MovementId", MovementId);
                              movement.put("QuantityReceived", QuantityReceived);
                              movement.put("QuantitySent", QuantitySent);
                              movement.put("RecipientName", RecipientName);
                              movement.put("RecipientRemarks", RecipientRemarks);
                              movement.put("RecipientUserId", RecipientUserId);
                              movement.put("ReferenceNumber", ReferenceNumber);
                              movement.put("SenderLocation", SenderLocation);
                              movement.put("SenderName", SenderName);
                              movement.put("SenderRemarks", SenderRemarks);
                              movement.put("SkuCount", skuCount);
                              movement.put("Status", Status);
                              movement.put("StatusId", StatusId);
                              movement.put("StatusName", StatusName);
                              movement.put("ToType", ToType);
                              movement.put("ToTypeId", ToTypeId);
                              movement.put("UniqueId", UniqueId);
                              movement.put("RecipientOutletID", RecipientOutletId);
                              // insertOrThrow turns a constraint failure into a SQLException,
                              // caught by the per-movement handler, which skips this movement's
                              // SKU rows but continues with the next movement.
                              sqLiteDatabase.insertOrThrow("InventoryDispatchHistory", null, movement);
                              SKU sku = new SKU();
                              ArrayList<MovementItem> skuList = new ArrayList<>();
                              // getMovementItems may return null; the loop condition checks for
                              // that before reading the size.
                              skuList = availableMovements.get(i).getMovementItems();
                              MovementItem item1 = new MovementItem();
                              for (int s = 0; skuList != null && s < skuList.size(); s++) {
                                  int MovementSkuID = skuList.get(s).getMovementSkuID();
                                  int QuantitySent1 = skuList.get(s).getQuantitySent();
                                  String UniqueID = skuList.get(s).getUniqueID();
                                  int StatusID = skuList.get(s).getStatusID();
                                  String Status1 = skuList.get(s).getStatus();
                                  int MovementID = skuList.get(s).getMovementID();
                                  int SkuID = skuList.get(s).getSkuID();
                                  sku = skuList.get(s).getSKU();
                                  // Items without an SKU object produce no row at all, so their
                                  // movement-item fields are not stored either.
                                  if (sku == null) continue;
                                  try {
                                      String Name = sku.getName();
                                      String SkuCode = sku.getSkuCode();
                                      String Description = sku.getDescription();
                                      double Price = sku.getPrice();
                                      double Tax = sku.getTax();
                                      boolean IsMustSellItem = sku.getIsMustSellItem();
                                      boolean IsPrimary = sku.getIsPrimary();
                                      int MasterSKUID = sku.getMasterSkuID();
                                      skus.put("MovementSkuID", MovementSkuID);
                                      skus.put("QuantitySent", QuantitySent1);
                                      skus.put("UniqueID", UniqueID);
                                      skus.put("StatusID", StatusID);
                                      skus.put("Status", Status1);
                                      skus.put("MovementID", MovementID);
                                      skus.put("SkuID", SkuID);
                                      skus.put("Name", Name);
                                      skus.put("SkuCode", SkuCode);
                                      skus.put("Description", Description);
                                      skus.put("Price", Price);
                                      skus.put("Tax", Tax);
                                      skus.put("IsMustSellItem", IsMustSellItem);
                                      skus.put("IsPrimary", IsPrimary);
                                      skus.put("MasterSKUID", MasterSKUID);
                                      // MasterUniqueID takes the parent movement's UniqueId, not
                                      // the item's, linking each SKU row to its
                                      // InventoryDispatchHistory row.
                                      skus.put("MasterUniqueID", UniqueId);
                                      sqLiteDatabase.insertOrThrow("InventoryDispatchHistorySKU", null, skus);
                                  } catch (SQLException sqe) {
                                      // A failing SKU insert is logged and the remaining items of
                                      // the same movement are still tried.
                                      sqe.printStackTrace();
                                  }
                              }
                          }
                        }catch (SQLException sqe){
                            sqe.printStackTrace();
                        }
                        // Counts every movement, including ones the filter skips, before the
                        // increment: with 4 movements the values are 0, 25, 50 and 75, so it stays
                        // below 100.
                        progressPercent=((double)i/(double) max)*100;
                        // The format rounds to a whole number and adds grouping separators, so
                        // 37.5 becomes "38".
                        progressText=String.format("%,.0f",progressPercent);

                        if(isCancelled()){
                            break;
                        }
                    }
                }
                // Commit runs after the loop even when it ended through cancellation.
                FieldMetricsDatabaseHelper.commitTransactionSafely(sqLiteDatabase);
            }catch (SQLException sqe){
                success=false;
                // On a transaction-level failure the transaction is ended here and success becomes
                // false.
                FieldMetricsDatabaseHelper.endTransactionSafely(sqLiteDatabase);
                sqe.printStackTrace();
            }


        }
        long duration= System.currentTimeMillis();
        Log.d("ORIN",getClass().getName().substring(getClass().getName().lastIndexOf(".")+1)+
                "-----------saveQuestionsToDB-----------");
        Log.d("ORIN",getClass().getName().substring(getClass().getName().lastIndexOf(".")+1)+
                " saveInventoryToDB took: "+ SupportRoutines.getElapsedTime(startTime));
        Log.d("ORIN",getClass().getName().substring(getClass().getName().lastIndexOf(".")+1)+
                "-----------end of saveQuestionsToDB-----------");
        return success;
    }
}
