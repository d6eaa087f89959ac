/*
 * Builds a GET request for all question subcategories available to the stored company and decodes
 * the JSON array into HolderQuestionSubcategory objects. Only the token and company ID are sent,
 * as query parameters. Parsing uses a Gson that carries the subcategory adapter, and the caller
 * queues the returned request.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderQuestionSubcategoryDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderQuestionSubcategory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QuestionSubcategoriesRequest {

    public static JsonRequest<ArrayList<HolderQuestionSubcategory>> fetchQuestionSubcategories(Response.Listener<ArrayList<HolderQuestionSubcategory>> listener,  Response.ErrorListener errorListener) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);

        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);
        String userId = SupportRoutines.getUserId(context);

        // The path ends in "/" before "?". For example, this produces base +
        // "questionsubcategories/?Token=<token>&CompanyID=<id>", with no user-specific part.
        String url = SupportRoutines.getBaseUrl() + "questionsubcategories/?"
                + "Token=" + token
                + "&CompanyID=" + companyId;


        // Registering the adapter for the element class means it runs once per array entry. Gson
        // builds the surrounding ArrayList itself.
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderQuestionSubcategory.class, new HolderQuestionSubcategoryDeserializer())
                .create();
        Type type = new TypeToken<ArrayList<HolderQuestionSubcategory>>(){}.getType();
        JsonRequest<ArrayList<HolderQuestionSubcategory>> GsonRequest =new JsonRequest<ArrayList<HolderQuestionSubcategory>>(url,type,GSON,listener,errorListener);

        return GsonRequest;
    }
}
