/*
 * Builds a GET request for the outlet-type list and decodes the JSON array into HolderOutletTypes
 * objects. Unlike most factories here, it takes the token and company ID from its caller instead
 * of reading the stored values, so it can be used with credentials that are not yet saved. It
 * still marks network activity through the app context.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderOutletTypesDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderOutletTypes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OutletTypesRequest {

    public static JsonRequest<ArrayList<HolderOutletTypes>> fetchOutletTypes( Response.Listener<ArrayList<HolderOutletTypes>> listener, Response.ErrorListener errorListener, String companyId, String dlToken) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);

        // The caller's dlToken is used as-is, and a null token would be appended as the text
        // "null".
        String token = dlToken;

        String url = SupportRoutines.getBaseUrl() + "outlettypes?"
                + "Token="+token
                + "&CompanyID=" + companyId;



        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderOutletTypes.class, new HolderOutletTypesDeserializer())
                .create();
        // The element type is kept at runtime so each entry goes through
        // HolderOutletTypesDeserializer.
        Type type = new TypeToken<ArrayList<HolderOutletTypes>>(){}.getType();
        JsonRequest<ArrayList<HolderOutletTypes>> GsonRequest =new JsonRequest<ArrayList<HolderOutletTypes>>(url,type,GSON,listener,errorListener);

        return GsonRequest;
    }
}
