/*
 * Sends a new outlet to the server as gzip-compressed JSON and passes either the outlet the server
 * returns or an error message to an OutletCallback. onPreExecute opens a saving dialog.
 * doInBackground serializes the request given to the constructor, posts it, writes data-log
 * entries for the bytes sent and received, and parses the reply. onPostExecute dismisses the
 * dialog and calls the listener with the result and errorMessage. errorMessage and responseCode
 * are fields written on the background thread and read afterwards in onPostExecute. The listener
 * must be set before the task runs.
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
import com.cynevio.fieldmetrics.pojos.HolderErrorResponse;
import com.cynevio.fieldmetrics.pojos.HolderNewOutletIncoming;
import com.cynevio.fieldmetrics.pojos.HolderNewOutletOutgoing;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.ResponseStatus;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import listeners.OutletCallback;

public class NewOutletSaveTask extends AsyncTask<HolderNewOutletOutgoing, Void, HolderNewOutletIncoming> {
    androidx.appcompat.app.AlertDialog            dialog;
    androidx.appcompat.app.AlertDialog.Builder    dialogBuilder;
    Context                          appContext;
    Activity                         activity;
    boolean                          dialogShown;
    HolderNewOutletOutgoing          outletRequest;
    FieldMetricsDatabaseHelper       dataAccess;
    OutletCallback                   listener;
    Holder_DataLog                   dataLog;
    String                           responseBody;
    /**
     * Read once when the field is initialized and again in the constructor, then used for the
     * connect, write and read timeouts.
     */
    int timeoutSeconds = SupportRoutines.AppSettings.getTimeoutSeconds();
    /**
     * Stays null on success and when an exception reaches the outer handler before a non-200
     * response; it is set only in the non-200 branch.
     */
    String                           errorMessage      = null;
    int                              responseCode      = 0;


    public NewOutletSaveTask(Activity activity, HolderNewOutletOutgoing outletRequest) {
        this.outletRequest = outletRequest;
        this.activity      = activity;
        // The application context is used for the network-activity flag and the received-bytes
        // log, while the activity is needed for the dialog and the sent-bytes log.
        this.appContext    = activity.getApplicationContext();
        this.dataAccess = baseFieldMetrics.getDatabaseHelper();

        timeoutSeconds = SupportRoutines.AppSettings.getTimeoutSeconds();
    }


    /**
     * Formats the value with df and stores it as a JSON string primitive, so the number appears
     * quoted. With the pattern used below, 0.0001 becomes "0.00010000".
     */
    private static JsonElement serializeDouble(DecimalFormat df, Double src, Type typeOfSrc, JsonSerializationContext context) { return new JsonPrimitive(df.format(src)); }

    /**
     * Gson returns null for an empty body, so the OutletID check in doInBackground then throws.
     * That exception is rethrown to the outer handler, and the method returns null.
     */
    private HolderNewOutletIncoming parseOutletResponse(String NewOutletResponse){
        Type incomingType = new TypeToken< HolderNewOutletIncoming >(){}.getType();
        Gson gson = new Gson();
        HolderNewOutletIncoming newReturnedOutlet = gson.fromJson(NewOutletResponse, incomingType);
        return newReturnedOutlet;
    }

    @Override
    protected HolderNewOutletIncoming doInBackground(HolderNewOutletOutgoing... params) {

        Gson gson;
        Type outgoingType;
        String json;


        // Double.toString can give exponent notation (e.g. 1.232312312E7),
        // so such coordinates are written with a fixed decimal format instead
        try {
            String OutletLatitude = Double.toString(outletRequest.getOutlet().getLatitude());
            String OutletLongitude = Double.toString(outletRequest.getOutlet().getLongitude());

            // Double.toString also uses exponent form for magnitudes below 0.001, so a coordinate
            // of 0.0001 ("1.0E-4") takes this branch too. Ordinary values such as -26.2 use
            // default Gson.
            if (OutletLatitude.contains("E") || OutletLongitude.contains("E")) {

                final DecimalFormat df = new DecimalFormat("#,##0.00000000");
                df.setGroupingUsed(false);

                // Registering for Double.class makes Gson route those values through
                // serializeDouble with the shared fixed-decimal format.
                gson = new GsonBuilder().registerTypeAdapter(Double.class, (JsonSerializer<Double>) (src, typeOfSrc, context) -> serializeDouble(df, src, typeOfSrc, context)).create();

                outgoingType = new TypeToken< HolderNewOutletOutgoing >() {  }.getType();
                json = gson.toJson(outletRequest, outgoingType);

            } else {

                gson = new Gson();
                outgoingType = new TypeToken<HolderNewOutletOutgoing>() {
                }.getType();
                json = gson.toJson(outletRequest, outgoingType);
            }
        }catch (NumberFormatException ex){
            gson = new Gson();
            outgoingType = new TypeToken<HolderNewOutletOutgoing>() {
            }.getType();
            json = gson.toJson(outletRequest, outgoingType);
            ex.printStackTrace();
        }


        HolderNewOutletIncoming savedOutlet = null;
        OkHttpClient client = null;

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
            builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            client = builder.build();

            Response              response;
            MediaType             jsonMediaType = MediaType.parse("application/json; charset=utf-8");
            // The JSON is encoded as UTF-8 and then gzipped. Closing the GZIP stream writes its
            // trailer, and the array taken afterwards is complete only because of that close.
            final byte[] uncompressed = json.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream baos  = new ByteArrayOutputStream();
            OutputStream          os    = new GZIPOutputStream(baos);
            os.write(uncompressed);
            os.close();

            byte[] compressed  = baos.toByteArray();
            // The media type stays JSON. The Content-Encoding header added below tells the server
            // that the body is gzip-compressed.
            RequestBody body   = RequestBody.create(jsonMediaType, compressed);
            String      AKey   = outletRequest.getActivationKey();

            // A missing or empty activation key is replaced by the default one, because the key
            // forms the last path segment after "activation/".
            if (!SupportRoutines.isNotEmpty(AKey)){
                AKey = SupportRoutines.getDefaultActivationKey();
            }
            String Url = SupportRoutines.getBaseUrl() + "activation/" + AKey;

            Request request = new Request.Builder().url(Url).post(body).header("Content-Encoding", "gzip").build();
            try {
                // The sent size is the compressed body length. An IOException while logging is
                // printed and does not stop the upload.
                dataLog = new Holder_DataLog(activity, 1);
                dataLog.setContentType("New_Outlet_Creation");
                dataLog.setSentBytes(request.body().contentLength());
                dataLog.saveToDB();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            SupportRoutines.setNetworkActive(appContext, true);
            // The Firebase Performance wrapper executes the call synchronously and records it;
            // this line blocks the background thread until a response arrives or a timeout throws.
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            SupportRoutines.setNetworkActive(appContext, false);

            responseCode = response.code();

            // Only 200 counts as success, so every other status, including other 2xx codes, goes
            // to the error branch.
            if (responseCode==200) {

                responseBody = response.body().string();

                HolderNewOutletIncoming newReturnedOutlet = parseOutletResponse(responseBody);


                //only an outlet that came back with an OutletID is handed on
                try {
                    if (newReturnedOutlet.getOutletID() != null) {
                        savedOutlet = newReturnedOutlet;
                    }
                } catch (Exception e) {
                    savedOutlet = newReturnedOutlet;
                    throw e;
                }

                try {
                    if (SupportRoutines.isNotEmpty(responseBody)){
                        dataLog            = new Holder_DataLog(appContext, 1);
                        dataLog.setContentType("Server_NewOutlet_return_json");
                        // The received size is measured on the decoded response string using the
                        // platform default charset.
                        long lngReceivedBytes = responseBody.getBytes().length;
                        dataLog.setReceivedBytes(lngReceivedBytes);
                        dataLog.saveToDB();
                    }
                }catch (Exception ex){ ex.printStackTrace(); }
                return savedOutlet;
            } else {
                // This text is kept whenever the error body cannot be read or parsed.
                errorMessage = "Error Occured Code:" + responseCode + "\"Most Likely,The Outlet Already Exists in the Database.\n\nChange its name ie add 1 or 2 etc to the end of the name\";";
                HolderErrorResponse errorResponse;
                try {
                    Type returnType = new TypeToken<HolderErrorResponse>(){}.getType();
                    // Reuses the Gson built for serialization. If the body parses but has no
                    // response status, the resulting exception reaches the outer handler, and
                    // errorMessage keeps the text set just above.
                    errorResponse = gson.fromJson(response.body().string(), returnType);
                    ResponseStatus status = errorResponse.getResponseStatus();
                    errorMessage  = "Error Code:" + responseCode + "\n\n" + status.getMessage();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (JsonSyntaxException syntaxEx){
                    syntaxEx.printStackTrace();
                }
                return null;
            }
        } catch (Exception ex) {
            // Logs only the simple class name, so "app.tasks.NewOutletSaveTask" is logged as
            // "NewOutletSaveTask".
            Log.d("JOVAR", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + ex.getMessage());
        }
        return savedOutlet;
    }


    //we post the result to the calling activity
    @Override
    protected void onPostExecute(HolderNewOutletIncoming newReturnedOutlet) {
        super.onPostExecute(newReturnedOutlet);

        try {
            // Dismissal is skipped once the activity is finishing, and any exception thrown by
            // dismiss is ignored so that the listener is still called.
            if (dialog != null && !activity.isFinishing()) {
                try { dialog.dismiss();} catch (Exception ex) {}
            }
            // On failure the listener receives a null outlet; errorMessage explains a non-200
            // reply and is null after other failures.
            listener.onIncomingOutletSaved(newReturnedOutlet, errorMessage);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setListener (OutletCallback listener) {
        this.listener = listener;
    }

    /**
     * The dialog is cancelable, so the user can close it with the back key; closing it does not
     * cancel the upload. It is shown only while the activity is not finishing.
     */
    public void showSavingDialog() {
        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(
                new androidx.appcompat.view.ContextThemeWrapper(this.activity,  android.R.style.Theme_Holo_Light)
        );
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.refresh_circle_orange_24);
        dialogBuilder.setMessage("Please wait. Saving Outlet...");
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialogShown=true;
        if (!activity.isFinishing()){
            dialog.show();
        }
    }

    /**
     * onPreExecute is always executed in main thread
     */
    @Override
    protected void onPreExecute() {
        //show the progbar
        super.onPreExecute();
        showSavingDialog();
    }
}
