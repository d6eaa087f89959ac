/*
 * Uploads one outlet to the server on a background thread and passes the outcome to a callback on
 * the main thread. The constructor fixes the outlet and whether it is new. onPreExecute shows a
 * progress dialog. doInBackground sends the outlet through sendOutletRequest as gzip-compressed
 * JSON, then either stores the new outlet locally or parses the server's reply. onPostExecute
 * dismisses the dialog and hands the result and any errorMessage to the callback; errorMessage and
 * statusCode are written on the worker thread and read afterwards there.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderNewOutletIncoming;
import com.cynevio.fieldmetrics.pojos.HolderNewOutletOutgoing;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/**
 * The execute parameters are never read; the outlet comes from the constructor, and the result is
 * null whenever the upload or its handling fails.
 */
public class OutletUploadTask extends AsyncTask<HolderNewOutletOutgoing, Void, HolderNewOutletIncoming> {
    HolderNewOutletOutgoing outgoing;
    Context context;
    FieldMetricsDatabaseHelper dataStore;
    Holder_DataLog dataLog;
    androidx.appcompat.app.AlertDialog dialog;
    androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    Activity activity;
    boolean dialogShown;
    /**
     * Set only when the server answers with a status other than 200; it stays null when the
     * request itself fails.
     */
    String errorMessage = null;
    /**
     * Remains 0 until a response arrives, so it is still 0 after a failed request.
     */
    int statusCode = 0;
    int timeoutSeconds = SupportRoutines.AppSettings.getTimeoutSeconds();
    /**
     * Chooses the request body, the URL and how a 200 reply is handled: true posts the
     * HolderOutlets inside the outgoing object, false posts the whole HolderNewOutletOutgoing.
     */
    boolean isNewOutlet = false;
    String responseBody;
    callbacks.OutletCallback callback;

    /**
     * The activity is kept for the dialog and the isFinishing checks, while the background calls
     * receive the application context.
     */
    public OutletUploadTask(Activity context, HolderNewOutletOutgoing outlet, boolean isNewOutlet) {
        outgoing = outlet;
        activity = context;
        this.context = context.getApplicationContext();
        dataStore = baseFieldMetrics.getDatabaseHelper();
        timeoutSeconds = SupportRoutines.AppSettings.getTimeoutSeconds();
        this.isNewOutlet = isNewOutlet;
    }

    @Override
    protected HolderNewOutletIncoming doInBackground(HolderNewOutletOutgoing... params) {
        String strUserId = SupportRoutines.getUserId(context);
        String strCompanyId = SupportRoutines.getCompanyId(context);
        okhttp3.Response holder = null;
        HolderNewOutletIncoming holderNewOutletIncoming = null;
        try {
            // Call the method to send the request
            if (isNewOutlet) {
                HolderOutlets holderOutlets = new HolderOutlets();
                holderOutlets = outgoing.getOutlet();
                holder = sendOutletRequest(holderOutlets, isNewOutlet, null);
            } else holder = sendOutletRequest(null, false, outgoing);
            // When sendOutletRequest fails it returns null, so holder.code() throws and the outer
            // catch ends with a null result and errorMessage still null; the callback then
            // receives null for both.
            statusCode = holder.code();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    // An OkHttp body can be read only once, so it is kept in responseBody for both
                    // parsing and the size log; if reading fails it stays null and no outlet is
                    // parsed from it.
                    responseBody = holder.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Handle success response
                if (isNewOutlet) try {
                    dataStore.deleteOutletEditedOffline(outgoing.getOutlet());
                    dataStore.updateOutlet(outgoing.getOutlet(), true);

                    holderNewOutletIncoming = new HolderNewOutletIncoming();
                    holderNewOutletIncoming.setOutletID(outgoing.getOutletID());
                    holderNewOutletIncoming.setName(outgoing.getOutlet().getName());
                    holderNewOutletIncoming.setChannelID(outgoing.getOutlet().getChannelID());
                    holderNewOutletIncoming.setGeoName(outgoing.getOutlet().getGeoName());
                    holderNewOutletIncoming.setGeoItemID(outgoing.getOutlet().getGeoItemID());
                    holderNewOutletIncoming.setPhoneNumber(outgoing.getOutlet().getPhoneNumber());
                    holderNewOutletIncoming.setContact(outgoing.getOutlet().getContact());
                    holderNewOutletIncoming.setContactPhone(outgoing.getOutlet().getContactPhone());
                    holderNewOutletIncoming.setOutletType(outgoing.getOutlet().getOutletType());
                    holderNewOutletIncoming.setOutletTypeID(outgoing.getOutlet().getOutletTypeID());
                    holderNewOutletIncoming.setOutletCode(outgoing.getOutlet().getOutletCode());
                    holderNewOutletIncoming.setLatitude(outgoing.getOutlet().getLatitude());
                    holderNewOutletIncoming.setLongitude(outgoing.getOutlet().getLongitude());
                    holderNewOutletIncoming.setDistributorID(outgoing.getOutlet().getDistributorID());
                    holderNewOutletIncoming.setCompanyID(outgoing.getOutlet().getCompanyID());
                    holderNewOutletIncoming.setDescription(outgoing.getOutlet().getDescription());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                else try {
                    // For an existing outlet the reply JSON becomes the result, read as
                    // HolderNewOutletIncoming because false is passed. A null parse makes
                    // getOutletID throw, which the catch absorbs, leaving the result null.
                    holderNewOutletIncoming = parseResponse(responseBody, isNewOutlet);

                    // an outlet returned without an ID is not passed back
                    if (holderNewOutletIncoming.getOutletID() == null) {
                        holderNewOutletIncoming = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logs the reply size, counted in bytes of the default charset, only when a body
                // was read.
                if (SupportRoutines.isNotEmpty(responseBody)) try {
                    dataLog = new Holder_DataLog(context, 1);
                    dataLog.setContentType("Server_NewOutlet_return_json");
                    long bytesReceived = responseBody.getBytes().length;
                    dataLog.setReceivedBytes(bytesReceived);
                    dataLog.saveToDB();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else try {
                // Handle error responses
                errorMessage = holder.message();
                if (errorMessage != null) {
                    if (statusCode == 500)
                        errorMessage = "The Outlet Already Exists in the Database.\nChange its name ie add 1 or 2 etc to the end of the name";
                }
                errorMessage = "Error code " + statusCode + "\n" + errorMessage;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (holderNewOutletIncoming == null)
            Log.d("FIELDLOG", "doInBackground: holderNewOutletIncoming is null");
        return holderNewOutletIncoming;
    }

    /**
     * Deserializes a reply body with Gson. Malformed JSON is printed and gives null, and a null
     * body also gives null.
     */
    private HolderNewOutletIncoming parseResponse(String responseBody, boolean isNewOutlet) {

        Gson gson = new Gson();
        HolderNewOutletIncoming outlet = null;

        try {
            if (isNewOutlet) {
                TypeToken<HolderOutlets> typeToken = new TypeToken<HolderOutlets>() {
                };
                outlet = gson.fromJson(responseBody, typeToken.getType());
            } else {
                TypeToken<HolderNewOutletIncoming> typeToken = new TypeToken<HolderNewOutletIncoming>() {
                };
                outlet = gson.fromJson(responseBody, typeToken.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return outlet;
    }

    /**
     * Builds and posts the upload, returning the OkHttp response, or null if building or sending
     * throws, which is only logged. A non-numeric user ID leaves userId at 0.
     */
    public okhttp3.Response sendOutletRequest(HolderOutlets outletNew, boolean isNewOutlet, HolderNewOutletOutgoing holderNewOutletOutgoing) {
        // Request Params
        String strCompanyID = SupportRoutines.getCompanyId(context);
        String strCompanyCode = null;
        String strToken = SupportRoutines.getToken(context);
        String strActivationKey = "";
        int userId = 0;

        try {
            userId = Integer.valueOf(SupportRoutines.getUserId(context));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        int timeoutSeconds = SupportRoutines.AppSettings.getTimeoutSeconds();
        Gson gson = new Gson();
        okhttp3.Response response = null;
        okhttp3.OkHttpClient client;
        String requestBody;

        try {
            if (isNewOutlet) {
                // A new outlet is stamped with the current company and user before serialization,
                // so those values travel in the JSON.
                outletNew.setCompanyID(strCompanyID);
                outletNew.setUserID(userId);
                strActivationKey = outletNew.getOutletCode();
                strCompanyCode = SupportRoutines.getCompanyCode();
                Type type = new TypeToken<HolderOutlets>() {
                }.getType();
                requestBody = gson.toJson(outletNew, type);
            } else {
                strActivationKey = holderNewOutletOutgoing.getActivationKey();
                Type type = new TypeToken<HolderNewOutletOutgoing>() {
                }.getType();
                requestBody = gson.toJson(holderNewOutletOutgoing, type);
            }

            // All three timeouts use the same setting, in seconds, read again for each request.
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            client = builder.build();

            okhttp3.MediaType jsonType = okhttp3.MediaType.parse("application/json; charset=utf-8");

            // Gzip request body to reduce size
            final byte[] jsonRequestBytes = requestBody.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(jsonRequestBytes);
            gzip.close();

            okhttp3.RequestBody body = okhttp3.RequestBody.create(jsonType, baos.toByteArray());

            String baseUrl = SupportRoutines.getBaseUrl();
            // strCompanyCode is assigned only on the new-outlet path, and a new outlet's URL is
            // replaced below in any case, so this activation URL serves existing outlets. When the
            // code is empty, the activation key is replaced by the company code, and the token and
            // company ID are added as query parameters.
            String strUrl = baseUrl + "activation/" + strCompanyCode;

            if (!SupportRoutines.isNotEmpty(strCompanyCode)) {
                strActivationKey = SupportRoutines.getCompanyCode();
                strUrl = baseUrl + "activation/" + strActivationKey + "/?Token=" + strToken + "&CompanyID=" + strCompanyID;
            }

            if (isNewOutlet)
                strUrl = baseUrl + "outlets/?Token=" + strToken + "&CompanyID=" + strCompanyID;

            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(strUrl)
                    .post(body)
                    .header("Content-Encoding", "gzip")
                    .build();

            try {
                // Logs the compressed body length as sent bytes; contentLength can throw
                // IOException, which only skips the log entry.
                Holder_DataLog sentLog = new Holder_DataLog(context, 1);
                sentLog.setContentType("New_Outlet_Creation");
                sentLog.setSentBytes(request.body().contentLength());
                sentLog.saveToDB();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The upload flag covers only the network call. finally clears it even when execute
            // throws, and that exception then reaches the outer catch.
            SupportRoutines.setUploadInProgress(context, true);
            try {
                response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            } finally {
                SupportRoutines.setUploadInProgress(context, false);
            }

        } catch (Exception e) {
            Log.d("FIELDLOG", "GSR_RunInThreadOnly -> UploadOutlet error : " + e.getMessage());
        }
        return response;
    }

    @Override
    protected void onPostExecute(HolderNewOutletIncoming outlet) {
        super.onPostExecute(outlet);
        try {
            if (dialog != null) if (!activity.isFinishing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            // Call back to the activity...
            callback.onIncomingOutletSaved(outlet, errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(callbacks.OutletCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
    }

    public void showProgressDialog() {
        // The dialog is built on the activity with a Holo Light theme and can be cancelled;
        // nothing here links cancelling it to the task.
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light));
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.refresh_circle_orange_24);
        dialogBuilder.setMessage("Please wait. Saving Outlet...");
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        // Set even when the activity is finishing and the dialog is never shown.
        dialogShown = true;

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
