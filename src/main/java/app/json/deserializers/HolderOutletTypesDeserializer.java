/*
 * Deserializes HolderOutletTypes with default Gson field mapping; the private Gson instance has no
 * adapters registered, so handing the element to it cannot recurse into this deserializer.
 */
package app.json.deserializers;

import com.cynevio.fieldmetrics.pojos.HolderOutletTypes;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class HolderOutletTypesDeserializer implements JsonDeserializer<HolderOutletTypes> {

    private final Gson gson = new Gson();

    @Override
    public HolderOutletTypes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return gson.fromJson(json, HolderOutletTypes.class);
    }
}
