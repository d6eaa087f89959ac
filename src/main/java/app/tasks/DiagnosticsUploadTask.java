/*
 * Exports the local database to a file and posts it as a multipart form to the server's
 * diagnostics endpoint on a background thread, reporting true or false. onPreExecute may show a
 * non-cancelable dialog. doInBackground exports the file, logs sent and received byte counts,
 * sends the request and judges the response. onPostExecute dismisses the dialog and hands the
 * result and exported file to the callback. The uploadSucceeded flag starts each run as true and
 * every failure point clears it, so the returned value is true only when no step cleared it.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.DatabaseExporter;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.objAuthorizationResponse;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import callbacks.UploadCallback;

public class DiagnosticsUploadTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Static, so one value is shared by every instance; doInBackground resets it at the start of
     * each run.
     */
    static boolean uploadSucceeded;
    Context context;
    FieldMetricsDatabaseHelper dbHelper;
    boolean dialogShown = false;
    boolean notifyCallback;
    boolean showDialog;
    String lineSeparator = "\n";
    private final boolean flagC = false;
    private final boolean flagD = false;
    /**
     * The same number of seconds is applied to the connect, write and read timeouts of the client
     * built in doInBackground.
     */
    int timeoutSeconds = SupportRoutines.AppSettings.getTimeoutSeconds();
    AlertDialog progressDialog;
    AlertDialog.Builder dialogBuilder;
    private boolean hasProgressBar;
    private ProgressBar progressBar;
    UploadCallback callback;
    File databaseFile;
    int attempts = 0;

    /**
     * When notifyCallback is true, setCallback must be called before the task runs, since
     * onPostExecute calls the callback directly; when showDialog is true, context must be an
     * Activity, since showDialog casts it.
     */
    public DiagnosticsUploadTask(Context context, boolean showDialog, boolean notifyCallback) {
        this.context = context;

        this.showDialog = showDialog;
        this.notifyCallback = notifyCallback;
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.timeoutSeconds = SupportRoutines.AppSettings.getTimeoutSeconds();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if (this.showDialog) {
            showDialog("Kindly wait as data is uploaded...");
        }
    }

    protected Boolean doInBackground(Void... voids) {
        uploadSucceeded = true;
        String url = SupportRoutines.getBaseUrl() + "admin/diagnostics/submit/database";
        String exportedPath = new DatabaseExporter(this.context, false).exportDb();
        this.databaseFile = new File(exportedPath);
        // The export runs before this check; when the path is empty no request is built and the
        // method returns the true set above.
        if (SupportRoutines.isNotEmpty(exportedPath)) {
            try {
                objAuthorizationResponse auth = SupportRoutines.getAuthorizationResponse(this.context);
                String pass = auth.getJinaLaUficho();
                String userName = auth.getUserName();
                String key = auth.getKey();
                // Create HttpClient
                okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
                clientBuilder.connectTimeout(this.timeoutSeconds, TimeUnit.SECONDS);
                clientBuilder.writeTimeout(this.timeoutSeconds, TimeUnit.SECONDS);
                clientBuilder.readTimeout(this.timeoutSeconds, TimeUnit.SECONDS);
                okhttp3.OkHttpClient client = clientBuilder.build();

                // Create request body
                okhttp3.MultipartBody requestBody = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("file", this.databaseFile.getName(), okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/zip"), this.databaseFile))
                        .addFormDataPart("username", userName)
                        .addFormDataPart("token", key)
                        .addFormDataPart("CompanyID", SupportRoutines.getCompanyId(this.context))
                        .addFormDataPart("password", pass)
                        .build();

                // Create request

                okhttp3.Request request=new okhttp3.Request.Builder().url(url).post(requestBody).build();

                try {

                    // Logs the request size before sending; contentLength() on the multipart body
                    // can throw IOException, caught here so a logging failure does not stop the
                    // upload.
                    Holder_DataLog obj_DataLog_02=new Holder_DataLog(this.context, 4);
                    obj_DataLog_02.setContentType("FileUploadForDebug");
                    obj_DataLog_02.setSentBytes(request.body().contentLength());
                    obj_DataLog_02.saveToDB();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                try{

                    // The in-progress flag is set just around the blocking call and cleared on
                    // both the normal and the IOException path, so a network failure does not
                    // leave it set.
                    SupportRoutines.setUploadInProgress(this.context, true);
                    okhttp3.Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));

                    SupportRoutines.setUploadInProgress(this.context, false);

                    //Get Status code
                    int statusCode = response.code();
                    // Any status other than 200 fails at once, before the body is read and before
                    // the file is queued for deletion.
                    if (statusCode != 200) {
                        uploadSucceeded = false;
                        return uploadSucceeded;
                    }

                    // Parse responses

                    String responseBody = response.body().string();

                    try {
                        if (SupportRoutines.isNotEmpty(responseBody)) {

                            Holder_DataLog obj_DataLog_03 = new Holder_DataLog(this.context, 4);
                            obj_DataLog_03.setContentType("Server_FileUpload_return");
                            // Received bytes come from the network response's Content-Length
                            // header when present, else from the body's byte length; with no
                            // header and a body of OK the logged value is 2.
                            String contentLength = response.networkResponse().headers().get("Content-Length");
                            obj_DataLog_03.setReceivedBytes(contentLength != null ? Long.valueOf(contentLength) : (long) responseBody.getBytes().length);
                            obj_DataLog_03.saveToDB();

                            // A 200 response can still fail: a body containing errorcode in any
                            // letter case, for example ErrorCode, clears the flag.
                            if (responseBody.toLowerCase().contains("errorcode")) {
                                uploadSucceeded = false;
                            }
                        }
                    } catch (Exception e) {
                        uploadSucceeded = false;
                        e.printStackTrace();
                    }

                    // Reached after any 200 response, including one whose body reported an error
                    // or failed to log, so the exported file is registered with the database
                    // helper for deletion.
                    this.dbHelper.addDiagnosticFileToDelete(this.databaseFile.getPath());

                } catch (IOException e){
                    SupportRoutines.setUploadInProgress(this.context, false);
                    uploadSucceeded = false;
                    e.printStackTrace();
                }



            } catch (Exception e2) {
                uploadSucceeded = false;
            }
        }

        return Boolean.valueOf(uploadSucceeded);
    }

    protected void onProgressUpdate(Integer... voids) {
        super.onProgressUpdate(voids);
    }

    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);

        // dialogShown is set even when the activity was finishing and the dialog never appeared,
        // so isShowing is checked first; exceptions from dismiss are ignored.
        if (this.dialogShown && this.progressDialog != null) {
            try {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        if (this.hasProgressBar) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        if (this.notifyCallback) {
            this.callback.onDiagnosticsUploaded(bool, this.databaseFile);
        }
    }

    public void setCallback(UploadCallback uploadCallBack) {
        this.callback = uploadCallBack;
    }

    public void showDialog(String message) {
        this.dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.context, android.R.style.Theme_Holo_Light));
        this.dialogBuilder.setTitle("Submitting Diagnostics");
        this.dialogBuilder.setIcon(R.drawable.cloud_green_download);
        this.dialogBuilder.setMessage(message);
        this.dialogBuilder.setCancelable(false);
        this.progressDialog = this.dialogBuilder.create();
        this.dialogShown = true;
        if (!((Activity) this.context).isFinishing()) {
            this.progressDialog.show();
        }
    }

    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }
}
