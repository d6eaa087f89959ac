/*
 * Deserializes HolderChannel by plain field mapping through a private Gson that has no adapters
 * registered, so the call does not come back into this deserializer; malformed input raises Gson's
 * own exception.
 */
package app.json.deserializers;

import com.cynevio.fieldmetrics.pojos.HolderChannel;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class HolderChannelDeserializer implements JsonDeserializer<HolderChannel> {

    private final Gson gson = new Gson();

    @Override
    public HolderChannel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return gson.fromJson(json, HolderChannel.class);
    }
}
