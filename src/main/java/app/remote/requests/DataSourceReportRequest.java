/*
 * Builds an uncached POST request that asks for report data from one data source and expects an
 * ArrayList of Holder_Outlet_Visits back. The JSON body carries device details, the serialized
 * filter list and the stored token and company ID. The data-source ID goes into the URL path. The
 * request gets a long timeout with one retry.
 */
package app.remote.requests;

import android.content.Context;
import android.util.Log;

import app.json.deserializers.HolderUserObjectDeserializer;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_Outlet_Visits;
import com.cynevio.fieldmetrics.pojos.Holder_Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DataSourceReportRequest {

    public static PostJsonRequest postDataSourceReport(String dataSourceID, ArrayList<Holder_Request> listOfFilters, Response.Listener<ArrayList<Holder_Outlet_Visits>> listener, Response.ErrorListener errorListener) {

        Gson GSON = new GsonBuilder()
                .registerTypeAdapter(Holder_Request.class, new HolderUserObjectDeserializer())
                .create();
        JsonObject inputPost = new JsonObject();

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context,true);
        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);

        // When the application context is null, the activity's application context is used for the
        // device-ID and app-version lookups below. The token and company ID above were already
        // read with the original context.
        if (context == null) {
            context = baseFieldMetrics.getActivity().getApplicationContext();
        }

        Gson gson = new Gson();
        String arrayJson = null;
        try {
            // Filters are serialized with a plain Gson that has no custom adapters. If
            // serialization throws, arrayJson stays null, and addProperty then stores JSON null
            // for "Filters".
            arrayJson = gson.toJson(listOfFilters);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = SupportRoutines.getBaseUrl() + "dds/reports/datasources/" + dataSourceID + "/data/";
        // An exception from any device getter skips every property added after it, including
        // Filters, Token and CompanyID. The request is still built from whatever was added before
        // the failure.
        try {
            String deviceBrand = SupportRoutines.getDeviceBrand() + "-" + SupportRoutines.getDeviceModel();
            inputPost.addProperty("OSPlatform", "Android");
            inputPost.addProperty("OSVersion", SupportRoutines.getOsVersion());
            inputPost.addProperty("DeviceID", SupportRoutines.getDeviceId(context));
            inputPost.addProperty("DeviceManufacturer", SupportRoutines.getDeviceManufacturer());
            inputPost.addProperty("DeviceBrand", deviceBrand);
            inputPost.addProperty("DeviceProduct", SupportRoutines.getDeviceProduct());
            inputPost.addProperty("DeviceModel", SupportRoutines.getDeviceModel());
            inputPost.addProperty("AppVersion", SupportRoutines.getAppVersion(context));
            // The filter list is stored as a JSON string inside the body, not as a nested array,
            // so the server receives for example "Filters":"[{...}]".
            inputPost.addProperty("Filters", arrayJson);
            inputPost.addProperty("Token",token);
            inputPost.addProperty("CompanyID",companyId);
        }catch(Exception e){
            Log.d("KUSH","getHolder_RequestWithPost: failed to get device details. error is "+ e.getMessage());
        }

        //deserialize to Java object
        Type type = new TypeToken<ArrayList<Holder_Outlet_Visits>>(){}.getType();
        PostJsonRequest<ArrayList<Holder_Outlet_Visits>> GsonRequest = new PostJsonRequest<ArrayList<Holder_Outlet_Visits>>(url,inputPost.toString(),type,GSON,listener,errorListener);

        GsonRequest.setShouldCache(false);
        // The DefaultRetryPolicy arguments are a 300000 ms initial timeout, one retry and a
        // backoff of 1. Volley grows the timeout by timeout × backoff, so the retry waits 300000 +
        // 300000 = 600000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(300000,1,1f);
        GsonRequest.setRetryPolicy(retryPolicy);
        return GsonRequest;

    }
}
