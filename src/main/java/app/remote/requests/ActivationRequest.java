/*
 * Builds a Volley GET request that confirms a registration key with the server and parses the
 * reply into a single ConfirmRegCode. The key goes into the URL path, and the stored token and
 * company ID go into the query. Nothing is sent here: the caller must add the returned request to
 * a queue, and the result arrives on the listener.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.ConfirmRegCodeDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.ConfirmRegCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActivationRequest {

    public static JsonRequest<ConfirmRegCode> activateRegistrationCode(String key, Response.Listener<ConfirmRegCode> listener, Response.ErrorListener errorListener) {

        Context context = baseFieldMetrics.getAppContext();
        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);

        SupportRoutines.setNetworkActive(context,true);

        // The key is concatenated as-is, so it must already be URL-safe. For example, key "AB12"
        // gives base + "activation/AB12/?Token=...&CompanyID=...".
        String url = SupportRoutines.getBaseUrl() + "activation/" + key + "/?"
                + "Token=" + token
                + "&CompanyID=" + companyId;


        Gson GSON = new GsonBuilder().registerTypeAdapter(ConfirmRegCode.class, new ConfirmRegCodeDeserializer())
                .create();

        // The anonymous TypeToken subclass keeps the full target type at runtime for JsonRequest
        // to pass to Gson.
        Type type = new TypeToken<ConfirmRegCode>() {
        }.getType();
        JsonRequest<ConfirmRegCode> GsonRequest = new JsonRequest<ConfirmRegCode>(url, type, GSON, listener, errorListener);
        return GsonRequest;
    }

}
