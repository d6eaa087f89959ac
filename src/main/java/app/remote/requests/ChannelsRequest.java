/*
 * Builds a GET request for the channel list and decodes the JSON array into an ArrayList of
 * HolderChannel. It reads the token and company ID stored for the app context and sends them as
 * query parameters. The caller queues the returned request and receives the list on its listener.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderChannelDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderChannel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ChannelsRequest {

    public static JsonRequest<ArrayList<HolderChannel>> fetchChannels(final Response.Listener<ArrayList<HolderChannel>> listener, Response.ErrorListener errorListener) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);

        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);

        // Token and company ID are appended without encoding, so any reserved characters in them
        // go into the query unchanged.
        String url = SupportRoutines.getBaseUrl() + "channels?"
                + "Token=" + token
                + "&CompanyID=" + companyId;


        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderChannel.class, new HolderChannelDeserializer())
                .create();
        // The TypeToken keeps the ArrayList element type past erasure. The adapter registered
        // above applies to each HolderChannel element, while Gson handles the surrounding array
        // itself.
        Type type = new TypeToken<ArrayList<HolderChannel>>(){}.getType();
        JsonRequest<ArrayList<HolderChannel>> GsonRequest =new JsonRequest<ArrayList<HolderChannel>>(url,type, GSON,listener,errorListener);

        return GsonRequest;
    }
}
