/*
 * Builds a GET request for every outlet assigned to the current user and decodes the JSON array
 * into HolderOutletsMerc objects. The user ID read from the app context becomes part of the path,
 * and the token and company ID form the query. The returned request has to be queued by the
 * caller.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderOutletsMercDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderOutletsMerc;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MerchandiserOutletsRequest {

    //get all Merchandiser's outlets
    public static JsonRequest<ArrayList<HolderOutletsMerc>> fetchMerchandiserOutlets( Response.Listener<ArrayList<HolderOutletsMerc>> listener, Response.ErrorListener errorListener) {
        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);

        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);
        // The user ID is used only in the path. It is not repeated as a query parameter.
        String userId = SupportRoutines.getUserId(context);

        // For example, user 42 gives base +
        // "merchandisers/42/outlets?Token=<token>&CompanyID=<id>". The ID is concatenated as-is.
        String url = SupportRoutines.getBaseUrl() + "merchandisers/"+userId+"/outlets?"
                + "Token=" + token
                + "&CompanyID=" + companyId;

        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderOutletsMerc.class, new HolderOutletsMercDeserializer())
                .create();
        // The TypeToken keeps the list element type so each entry goes through
        // HolderOutletsMercDeserializer.
        Type type = new TypeToken<ArrayList<HolderOutletsMerc>>(){}.getType();
        JsonRequest<ArrayList<HolderOutletsMerc>> GsonRequest =new JsonRequest<ArrayList<HolderOutletsMerc>>(url,type, GSON,listener,errorListener);

        return GsonRequest;
    }
}
