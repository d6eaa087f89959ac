/*
 * Maps HolderGeoData field by field with a private Gson that has no adapters registered, so
 * delegating to it never calls this deserializer again; Gson's own errors go straight to the
 * caller.
 */
package app.json.deserializers;

import com.cynevio.fieldmetrics.pojos.HolderGeoData;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class HolderGeoDataDeserializer implements JsonDeserializer<HolderGeoData> {

    private final Gson gson = new Gson();

    @Override
    public HolderGeoData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return gson.fromJson(json, HolderGeoData.class);
    }
}
