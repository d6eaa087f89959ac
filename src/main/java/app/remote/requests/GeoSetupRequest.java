/*
 * Builds a GET request for the geographic setup list and decodes the JSON array into
 * HolderGeoSetup objects through a Gson that carries the matching adapter. The stored token and
 * company ID go in the query. The returned request has to be queued by the caller to run.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderGeoSetupDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderGeoSetup;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GeoSetupRequest {

    public static JsonRequest<ArrayList<HolderGeoSetup>> fetchGeoSetup(Response.Listener<ArrayList<HolderGeoSetup>> listener, Response.ErrorListener errorListener) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);
        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);

        // For example, this produces base + "geo/setup?Token=<token>&CompanyID=<id>". The values
        // are appended without encoding.
        String url = SupportRoutines.getBaseUrl() + "geo/setup?"
                + "Token=" + token
                + "&CompanyID=" + companyId;

        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderGeoSetup.class, new HolderGeoSetupDeserializer())
                .create();
        // The TypeToken preserves ArrayList<HolderGeoSetup> so Gson builds a list and applies the
        // registered adapter to each element.
        Type type = new TypeToken<ArrayList<HolderGeoSetup>>(){}.getType();
        JsonRequest<ArrayList<HolderGeoSetup>> GsonRequest =new JsonRequest<ArrayList<HolderGeoSetup>>(url,type,GSON,listener,errorListener);

        return GsonRequest;
    }

}
