/*
 * Serializes an outlet record to JSON with Gson, gzips it and POSTs it through OkHttp, returning
 * the server's Response. The constructor's isUpdate flag picks both the payload and the endpoint:
 * an update sends the outlets holder to the outlets endpoint, otherwise the new-outlet holder goes
 * to an activation endpoint. Before sending, it saves the body size to a data log and raises the
 * uploading flag in SupportRoutines for the length of the call. The result is null if an exception
 * is thrown before the call returns.
 */
package app.dorvitor;

import android.content.Context;
import android.util.Log;

import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderNewOutletOutgoing;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OutletUploader {

    boolean isUpdate;
    Context context;
    HolderOutlets outlets;
    HolderNewOutletOutgoing newOutletRequest;

    public OutletUploader(Context context, HolderOutlets outlets, boolean isUpdate) {
        this.context = context;
        this.outlets = outlets;
        this.isUpdate = isUpdate;
    }

    public Response upload() {

        Response response = null;
        String tmpCode, jsonRequest;
        // Stays 0 when the stored user id does not parse as an integer, and that 0 is what an
        // update sends.
        int userID = 0;
        try {
            userID = Integer.valueOf(SupportRoutines.getUserId(context));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String companyID = SupportRoutines.getCompanyID(context);
        String token = SupportRoutines.getToken(context);
        int timeout = SupportRoutines.AppSettings.getTimeoutSeconds();

        try {
            Gson gson = new Gson();
            Type requestType;
            // For an update, the company and user ids are stamped onto the outlets object before
            // it is serialized, so they travel in the JSON body as well as in the URL.
            if (isUpdate) {
                outlets.setCompanyID(companyID);
                outlets.setUserID(userID);
                tmpCode = outlets.getOutletCode();
                tmpCode = SupportRoutines.getOutletCode();
                requestType = new TypeToken<HolderOutlets>() {
                }.getType();
                jsonRequest = gson.toJson(outlets, requestType);
            } else {
                tmpCode = newOutletRequest.getActivationKey();
                tmpCode = null;
                requestType = new TypeToken<HolderNewOutletOutgoing>() {
                }.getType();
                jsonRequest = gson.toJson(newOutletRequest, requestType);
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .build();

            // The JSON is UTF-8 encoded and then gzip-compressed. The GZIPOutputStream must be
            // closed before toByteArray() so the gzip trailer is written; the Content-Encoding
            // header added below tells the server to expect gzip.
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            byte[] gzippedRequest = jsonRequest.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream s = new ByteArrayOutputStream();
            GZIPOutputStream os = new GZIPOutputStream(s);
            os.write(gzippedRequest);
            os.close();
            RequestBody body = RequestBody.create(JSON, s.toByteArray());

            // The URL is chosen in layers: the bare activation path first, then the activation
            // path with Token and CompanyID if tmpCode is non-empty. The outlets endpoint
            // overrides both when isUpdate is true.
            String requestUrl = SupportRoutines.getBaseUrl() + "activation/" + tmpCode;
            if (!SupportRoutines.isNullOrEmpty(tmpCode)) {
                tmpCode = SupportRoutines.getOutletCode();
                requestUrl = SupportRoutines.getBaseUrl() + "activation/" + tmpCode + "/?Token=" + token + "&CompanyID=" + companyID;
            }
            if (isUpdate) {
                requestUrl = SupportRoutines.getBaseUrl() + "outlets/?Token=" + token + "&CompanyID=" + companyID;
            }

            Request request = new Request.Builder().url(requestUrl).post(body).header("Content-Encoding", "gzip").build();

            // contentLength() may throw IOException. That is caught here so a logging failure does
            // not stop the upload.
            try {
                Holder_DataLog dataLog = new Holder_DataLog(context, 1);
                dataLog.setContentType("New_Outlet_Creation");
                dataLog.setSentBytes(request.body().contentLength());
                dataLog.saveToDB();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // The finally block clears the uploading flag even when execute throws.
            SupportRoutines.setUploading(context, true);
            try {
                response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            } finally {
                SupportRoutines.setUploading(context, false);
            }
        } catch (Exception ex) {
            Log.d("DEBUG_TAG", "GSR_RunInThreadOnly -> UploadOutlet error : " + ex.getMessage());
        }

        // The caller owns this Response and, as OkHttp requires, must close it.
        return response;
    }
}
