/*
 * Builds a GET request for outlets within a radius of a coordinate and decodes the JSON array into
 * HolderOutlets objects. The URL is assembled only when both coordinates are non-zero. Radius,
 * longitude and latitude are appended in that order after the stored token and company ID.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderOutletsDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NearbyOutletsRequest {

    public static JsonRequest<ArrayList<HolderOutlets>> fetchNearbyOutlets(double radius, double longitude, double latitude, boolean refresh, Response.Listener<ArrayList<HolderOutlets>> listener, Response.ErrorListener errorListener) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);
        // url starts empty and keeps that value whenever the coordinate check below fails.
        String url ="";
        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);

        // If either coordinate is exactly 0, no URL is built and the request is created with an
        // empty string.
        if (latitude != 0 && longitude != 0) {
            // Both branches of the refresh flag assemble the same query string.
            if(refresh)
            {
                // The doubles are formatted with Java's default string conversion. For example,
                // radius 500 gives "Radius=500.0" and longitude 36.82 gives "Longitude=36.82".
                url = SupportRoutines.getBaseUrl() + "outlets/nearby/?"
                        + "Token=" + token
                        + "&CompanyID=" + companyId
                        + "&Longitude=" + longitude
                        + "&Latitude=" + latitude
                        + "&Radius=" + radius;
            }else {
             url = SupportRoutines.getBaseUrl() + "outlets/nearby/?"
                    + "Token=" + token
                    + "&CompanyID=" + companyId
                    + "&Longitude=" + longitude
                    + "&Latitude=" + latitude
                    + "&Radius=" + radius;
            }
        }

        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderOutlets.class, new HolderOutletsDeserializer())
                .create();
        Type type = new TypeToken<ArrayList<HolderOutlets>>(){}.getType();
        JsonRequest<ArrayList<HolderOutlets>> GsonRequest =new JsonRequest<ArrayList<HolderOutlets>>(url,type, GSON,listener,errorListener);

        return GsonRequest;
    }

}
