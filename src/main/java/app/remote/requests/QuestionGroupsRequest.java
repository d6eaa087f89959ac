/*
 * Builds a GET request for the question groups of the current user and decodes the JSON array into
 * HolderQuestionSet objects. The stored user ID goes into the path, and the token and company ID
 * go into the query. The caller must queue the returned request to receive the list.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderQuestionSetDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderQuestionSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QuestionGroupsRequest {

    public static JsonRequest<ArrayList<HolderQuestionSet>> fetchQuestionGroups(Response.Listener<ArrayList<HolderQuestionSet>> listener, Response.ErrorListener errorListener) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);

        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);
        // The user ID selects whose question groups are fetched. It appears only in the path.
        String userId = SupportRoutines.getUserId(context);

        // For example, user 42 gives base +
        // "users/42/question_groups?Token=<token>&CompanyID=<id>".
        String url = SupportRoutines.getBaseUrl() + "users/"+userId+"/question_groups?"
                + "Token=" + token
                + "&CompanyID=" + companyId;

        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderQuestionSet.class, new HolderQuestionSetDeserializer())
                .create();
        // The TypeToken lets Gson build an ArrayList and apply HolderQuestionSetDeserializer to
        // each element.
        Type type = new TypeToken<ArrayList<HolderQuestionSet>>(){}.getType();
        JsonRequest<ArrayList<HolderQuestionSet>> GsonRequest =new JsonRequest<ArrayList<HolderQuestionSet>>(url,type,GSON,listener,errorListener);

        return GsonRequest;
    }

}
