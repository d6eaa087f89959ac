/*
 * Builds a GET request for the distributor list and decodes the JSON array into an ArrayList of
 * HolderDistributor, using a Gson that carries the distributor adapter. The stored token and
 * company ID are read from the app context and sent as query parameters. The returned request must
 * be queued by the caller.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderDistributorDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderDistributor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DistributorsRequest {

    public static JsonRequest<ArrayList<HolderDistributor>> fetchDistributors(Response.Listener<ArrayList<HolderDistributor>> listener, Response.ErrorListener errorListener) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);

        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);

        // For example, this produces base + "distributors?Token=<token>&CompanyID=<id>". No other
        // filter is sent, so the server decides which distributors are returned.
        String url = SupportRoutines.getBaseUrl() + "distributors?"
                + "Token=" + token
                + "&CompanyID=" + companyId;

        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderDistributor.class, new HolderDistributorDeserializer())
                .create();
        // The element type is kept at runtime so each array entry goes through
        // HolderDistributorDeserializer.
        Type type = new TypeToken<ArrayList<HolderDistributor>>(){}.getType();
        JsonRequest<ArrayList<HolderDistributor>> GsonRequest =new JsonRequest<ArrayList<HolderDistributor>>(url,type,GSON,listener,errorListener);

        return GsonRequest;
    }
}
