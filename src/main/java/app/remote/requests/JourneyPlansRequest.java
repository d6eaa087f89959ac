/*
 * Builds a GET request for the current user's journey plans within a date window and parses the
 * reply into a single HolderJourneyPlans object rather than a list. The user ID, the token, the
 * company ID and the window bounds all come from SupportRoutines. The user ID goes into both the
 * path and the query.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderJourneyPlansDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderJourneyPlans;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JourneyPlansRequest {

    public static JsonRequest<HolderJourneyPlans> fetchJourneyPlans(Response.Listener<HolderJourneyPlans> listener, Response.ErrorListener errorListener) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);

        // The end of the window is driven by the app setting, so changing that setting changes how
        // far ahead the query reaches.
        int journeyPlanDays = SupportRoutines.AppSettings.getJourneyPlanDays();
        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);
        String userId = SupportRoutines.getUserId(context);
        // The start bound uses a fixed argument of -2 and the end bound uses journeyPlanDays.
        // getDateString turns both into the strings sent as StartDate and EndDate.
        String startDate = SupportRoutines.getDateString(-2);
        String endDate = SupportRoutines.getDateString(journeyPlanDays);

        // For example, user 42 gives
        // "merchandisers/42/journeyplans?...&UserID=42&StartDate=...&EndDate=...", with the same
        // ID in both places.
        String url = SupportRoutines.getBaseUrl() + "merchandisers/"+userId+"/journeyplans?"
                + "Token=" + token
                + "&CompanyID=" + companyId
                + "&UserID=" + userId
                + "&StartDate=" + startDate
                + "&EndDate=" + endDate;


        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderJourneyPlans.class, new HolderJourneyPlansDeserializer())
                .create();
        // The target is a single object, so the registered adapter must handle the whole response
        // body.
        Type type = new TypeToken<HolderJourneyPlans>(){}.getType();
        JsonRequest<HolderJourneyPlans> GsonRequest =new JsonRequest<HolderJourneyPlans>(url,type, GSON,listener,errorListener);

        return GsonRequest;
    }


}
