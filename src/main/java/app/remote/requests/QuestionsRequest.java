/*
 * Builds a GET request for the question list and decodes the JSON array into HolderQuestions
 * objects. As in OutletTypesRequest, the token and company ID come from the caller rather than
 * from stored values. Only network activity is flagged through the app context.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderQuestionsDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderQuestions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QuestionsRequest {

    public static JsonRequest<ArrayList<HolderQuestions>> fetchQuestions( Response.Listener<ArrayList<HolderQuestions>> listener, Response.ErrorListener errorListener, String companyId,String dlToken) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);

        // The caller's dlToken and companyId are used as given. Nothing stored is consulted for
        // the query.
        String token = dlToken;

        // For example, this produces base + "questions?Token=<dlToken>&CompanyID=<companyId>",
        // unencoded.
        String url = SupportRoutines.getBaseUrl() + "questions?"
                + "Token=" + token
                + "&CompanyID=" + companyId;

        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderQuestions.class, new HolderQuestionsDeserializer())
                .create();
        Type type = new TypeToken<ArrayList<HolderQuestions>>(){}.getType();
        JsonRequest<ArrayList<HolderQuestions>> GsonRequest =new JsonRequest<ArrayList<HolderQuestions>>(url,type,GSON,listener,errorListener);

        return GsonRequest;
    }
}
