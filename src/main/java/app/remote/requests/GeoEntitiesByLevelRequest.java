/*
 * Builds a GET request for geographic entities filtered by either a level or a parent entity, and
 * decodes the array into HolderGeoData objects. Two candidate URLs are prepared, and one of them
 * is chosen before the request is created. The stored token and company ID travel in the query.
 */
package app.remote.requests;

import android.content.Context;

import app.json.deserializers.HolderGeoDataDeserializer;
import com.android.volley.Response;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderGeoData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GeoEntitiesByLevelRequest {

    public static JsonRequest<ArrayList<HolderGeoData>> fetchGeoEntitiesByLevel(final int levelId, int parentId, Response.Listener<ArrayList<HolderGeoData>> listener,  Response.ErrorListener errorListener) {

        Context context = baseFieldMetrics.getAppContext();
        SupportRoutines.setNetworkActive(context, true);

        String token = SupportRoutines.getToken(context);
        String companyId = SupportRoutines.getCompanyId(context);

        String parentIdUrl ="";

        // The parent URL is built only for a positive parentId. For zero or negative values it
        // stays empty.
        if (parentId > 0) {

            parentIdUrl = SupportRoutines.getBaseUrl() + "geo/entities?"
                    + "Token=" + token
                    + "&CompanyID=" + companyId
                    + "&ParentID="+parentId;
        }

        String levelUrl = "";
        // A positive levelId wins over a parent ID. With levelId 3 and parentId 12 only
        // "&LevelID=3" is sent. With levelId 0 and parentId 12 the query ends "&ParentID=12". When
        // both are zero or negative, url is empty and the request is still created with it.
        if (levelId > 0) {

            levelUrl = SupportRoutines.getBaseUrl() + "geo/entities?"
                    + "Token=" + token
                    + "&CompanyID=" + companyId
                    + "&LevelID=" + levelId;
        }


        // the level filter takes precedence over the parent filter
        String url = levelUrl.isEmpty() ? parentIdUrl:levelUrl;

        //deserialize to Java obj
        Gson GSON = new GsonBuilder().registerTypeAdapter(HolderGeoData.class, new HolderGeoDataDeserializer())
                .create();
        Type type = new TypeToken<ArrayList<HolderGeoData>>(){}.getType();
        // The diamond operator infers ArrayList<HolderGeoData>, which matches the TypeToken above.
        JsonRequest<ArrayList<HolderGeoData>> GsonRequest =new JsonRequest<>(url,type,GSON,listener,errorListener);

        return GsonRequest;
    }
}
