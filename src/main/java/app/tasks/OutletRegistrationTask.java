/*
 * Registers one outlet with the server for the signed-in merchandiser. doInBackground serialises
 * company id, token and a one-element outlet id list with Gson, gzips the JSON and posts it
 * through OkHttp, wrapped by Firebase Performance. It records the sent and received sizes as
 * Holder_DataLog entries. On HTTP 200 it marks a preference saying an outlet was registered and
 * calls the database helper with the outlet id; any other status or an exception gives false with
 * errorMessage filled. onPreExecute shows a progress dialog, and onPostExecute closes it and
 * passes result, message and outlet id to the callback.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderRegisterOutletForProfile;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import listeners.OutletRegistrationListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OutletRegistrationTask extends AsyncTask<Void, Integer, Boolean>
{

    private final boolean debugFlag = false;
    Activity activity;
    Context appContext;
    FieldMetricsDatabaseHelper dbHelper;
    ProgressDialog progressDialog;
    Holder_DataLog dataLog;
    int outletId;

    private final boolean trackingEnabled = false;
    String lineSeparator = "\n";
    String progressMessage;
    OutletRegistrationListener callback;

    boolean finished = false;
    int retryCount = 0;
    int errorCount = 0;
    int batchSize = 1;
    String responseBody;

    /**
     * Starts empty because the exception path appends to it instead of assigning.
     */
    String errorMessage = "";
    int httpStatusCode = 0;
    /**
     * Applied separately to connect, write and read, so one call can take longer than this in
     * total.
     */
    int timeoutSeconds = 30;

    TextView waitView;
    TextView logView;

    public OutletRegistrationTask(Activity activity, int outletId)
    {
        this.appContext = activity.getApplication().getApplicationContext();
        this.activity = activity;
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.outletId = outletId;
        // Created here but only shown from onPreExecute through showDialog.
        progressDialog = new ProgressDialog(activity);


    }

    /**
     * Any error while dismissing, such as a window already gone, is logged instead of thrown.
     */
    public void dismissDialog()
    {
        try
        {
            if (progressDialog != null)
            {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            Log.d("DEVLOG", "dismissDialog:error " + e.getMessage());
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean TaskSuccess = true;

        String companyId = SupportRoutines.getCompanyId(appContext);
        String merchandiserId = SupportRoutines.getMerchandiserId(appContext);
        String token = SupportRoutines.getToken(appContext);
        ContentValues cv = new ContentValues();

        // The server takes a list of outlet ids, so the single outlet is wrapped in a one-element
        // list.
        ArrayList<Integer> outletIDs = new ArrayList<>();
        outletIDs.add(outletId);

        HolderRegisterOutletForProfile holder = new HolderRegisterOutletForProfile();
        holder.setCompanyID(companyId);
        holder.setToken(token);
        holder.setItems(outletIDs);

        Gson gson = new Gson();
        String jsonBody = gson.toJson(holder);

        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

            byte[] jsonBytes = jsonBody.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStream gzipOs = new GZIPOutputStream(baos);
            gzipOs.write(jsonBytes);
            // Closing the gzip stream writes its trailer; reading baos before close would give an
            // incomplete archive.
            gzipOs.close();
            byte[] compressedBytes = baos.toByteArray();

            // The content type stays JSON while the Content-Encoding header tells the server the
            // bytes are gzip-compressed.
            RequestBody body = RequestBody.create(mediaType, compressedBytes);

            // Build the batch registration URL from the server base address
            String urlPath = SupportRoutines.getBaseUrl() + "merchandisers/" + merchandiserId + "/outlets/batch";

            Request req = new Request.Builder()
                    .url(urlPath)
                    .post(body)
                    .header("Content-Encoding", "gzip")
                    .build();

            try {
                dataLog = new Holder_DataLog(activity, 1);
                dataLog.setContentType("Outlet_Registration");
                // The logged size is the compressed length; the try exists because contentLength
                // declares IOException.
                long bytesSent = req.body().contentLength();
                dataLog.setSentBytes(bytesSent);
                dataLog.saveToDB();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // The in-progress flag is raised only around the blocking call.
            SupportRoutines.setRequestInProgress(appContext, true);
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(req));
            SupportRoutines.setRequestInProgress(appContext, false);

            httpStatusCode = response.code();
            if (httpStatusCode == 200) {
                SupportRoutines.savePreference(appContext, "field_metrics", "blnAtLeastOneOutletWasRegistered", true);

                // string() reads and consumes the whole response body, so it can be read only
                // once.
                responseBody = response.body().string();

                // Update database
                dbHelper.selectOutletsForRegion(merchandiserId, outletId, companyId);
                try {
                    if (SupportRoutines.isNotEmpty(responseBody)) {
                        dataLog = new Holder_DataLog(appContext, 1);
                        dataLog.setContentType("Server_NewOutlet_return_json");
                        // getBytes() uses the platform default charset to measure the received
                        // size.
                        long bytes = responseBody.getBytes().length;
                        dataLog.setReceivedBytes(bytes);
                        dataLog.saveToDB();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                TaskSuccess = false;
                String errorBody = response.message();
                // The message is the status code plus the reason phrase on a second line, for
                // example "Error code 404" followed by the phrase the server sent.
                errorMessage = "Error code " + httpStatusCode + "\n" + errorBody;
                return false;
            }
        } catch (Exception e) {
            TaskSuccess = false;
            // Appends after a space and a newline, so it adds to any earlier text in errorMessage.
            errorMessage += " \n" + e.getMessage();
            // Logs the simple class name, taken from the text after the last dot of the full name.
            Log.d("DEVLOG",getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
        }

        return TaskSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        dismissDialog();
        if (logView != null)
        {
            logView.setText("Done Registering Outlet");

        }
        // The callback must be set before execute, as it is used without a check.
        callback.onOutletRegistrationFinished(result, errorMessage, outletId);
    }


    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        if (logView != null)
        {
            logView.append(progressMessage + "\n");
        }

    }


    public void setCallback(OutletRegistrationListener callback)
    {
        this.callback = callback;
    }


    public void showDialog(String message) {
        if (progressDialog != null) {
            // Check if the activity is still valid before showing the dialog
            if (activity != null && !activity.isFinishing()) {
                // The dialog is left cancelable, so the user can close it while the request keeps
                // running.
                progressDialog.setCancelable(true);
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        }
    }


    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        if (waitView != null)
        {
            waitView.setText("Please wait...");

        }
        if (activity != null) {
            showDialog("Registering Outlet");
        }

    }
}
