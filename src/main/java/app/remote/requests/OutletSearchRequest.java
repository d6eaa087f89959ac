/*
 * Builds a GET request that searches outlets by free text and decodes the JSON array into
 * HolderOutlets objects. The result count is capped by a value from the app settings, and the
 * stored token and company ID complete the query. The returned request is queued by the caller.
 */
package app.remote.requests;

import android.content.Context;
import android.net.Uri;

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

public class OutletSearchRequest {

    public static JsonRequest<ArrayList<HolderOutlets>> searchOutlets(String txt, Response.Listener<ArrayList<HolderOutlets>> listener, Response.ErrorListener errorListener) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);

        String token = SupportRoutines.getToken(context);
        // The cap comes from the app settings and is sent as Max, so the server receives the limit
        // rather than the client trimming results.
        int maxResults = SupportRoutines.AppSettings.getMaxResults();
        String companyId = SupportRoutines.getCompanyId(context);

        // Only the search text is percent-encoded by Uri.encode, so spaces or "&" in it cannot
        // break the query. For example, "corner & co" becomes "corner%20%26%20co".
        String url = SupportRoutines.getBaseUrl() + "outlets?"
                + "Token=" + token
                + "&CompanyID=" + companyId
                + "&Text=" + Uri.encode(txt)
                + "&Max=" + maxResults;

        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderOutlets.class, new HolderOutletsDeserializer())
                .create();
        Type type = new TypeToken<ArrayList<HolderOutlets>>(){}.getType();
        JsonRequest<ArrayList<HolderOutlets>> GsonRequest =new JsonRequest<ArrayList<HolderOutlets>>(url,type, GSON,listener,errorListener);

        return GsonRequest;
    }

}
