/*
 * Builds an uncached POST request to the login endpoint that sends the username, the password and
 * device details as a JSON body. It expects a HolderUserObject back, parsed through a Gson that
 * carries HolderUserObjectDeserializer. Unlike the other factories, the URL carries no token or
 * company ID, since the credentials travel in the body.
 */
package app.remote.requests;

import android.content.Context;
import android.util.Log;

import app.json.deserializers.HolderUserObjectDeserializer;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderUserObject;
import com.cynevio.fieldmetrics.pojos.Holder_activity_log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoginRequest {

    public static PostJsonRequest login(String username, String password, Response.Listener<HolderUserObject> listener, Response.ErrorListener errorListener) {

        String url = SupportRoutines.getBaseUrl() + "login";

        Gson GSON = new GsonBuilder()
                .registerTypeAdapter(HolderUserObject.class, new HolderUserObjectDeserializer())
                .create();
        JsonObject inputPost = new JsonObject();

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context,true);
        // When the application context is null, the activity's application context is used for the
        // activity log and for the device-ID and app-version lookups.
        if (context == null) {
            context = baseFieldMetrics.getActivity().getApplicationContext();
        }
        Holder_activity_log loginssss = new Holder_activity_log(context, true);
        // The credentials are added before the try block, so they are in the body even if a device
        // lookup fails.
        inputPost.addProperty("Username",username);
        inputPost.addProperty("Password",password);

        // An exception from any getter skips the remaining device fields. The login request is
        // still built with the credentials and whatever fields were added before the failure.
        try {
            String deviceBrand = SupportRoutines.getDeviceBrand() + "-" + SupportRoutines.getDeviceModel();

            inputPost.addProperty("OSPlatform","Android");
            inputPost.addProperty("OSVersion",SupportRoutines.getOsVersion());
            inputPost.addProperty("DeviceID",SupportRoutines.getDeviceId(context));
            inputPost.addProperty("DeviceManufacturer",SupportRoutines.getDeviceManufacturer());
            inputPost.addProperty("DeviceBrand",deviceBrand);
            inputPost.addProperty("DeviceProduct",SupportRoutines.getDeviceProduct());
            inputPost.addProperty("DeviceModel",SupportRoutines.getDeviceModel());
            inputPost.addProperty("AppVersion",SupportRoutines.getAppVersion(context));
        }catch(Exception e){
            Log.d("KUSH","getHolderUserObjectWithPost: failed to get device details. error is "+ e.getMessage());
        }

        Type type = new TypeToken<HolderUserObject>(){}.getType();
        PostJsonRequest<HolderUserObject> GsonRequest = new PostJsonRequest<>(url, inputPost.toString(), type, GSON, listener, errorListener);

        // Turning off caching means a later login never receives a stored response.
        GsonRequest.setShouldCache(false);

        // The DefaultRetryPolicy arguments are a 45000 ms initial timeout, one retry and a backoff
        // of 1. The retry therefore waits 45000 + 45000 = 90000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(45000,1,1f);
        GsonRequest.setRetryPolicy(retryPolicy);
        return GsonRequest;
    }
}
