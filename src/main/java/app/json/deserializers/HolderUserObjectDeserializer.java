/*
 * Maps the login reply to HolderUserObject with default Gson, but first rejects an object that has
 * "ResponseStatus" and no "Token", throwing a JsonParseException instead. Any other element,
 * including a non-object one, goes straight to field mapping through the private, adapter-free
 * Gson.
 */
package app.json.deserializers;

import com.cynevio.fieldmetrics.pojos.HolderUserObject;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class HolderUserObjectDeserializer implements JsonDeserializer<HolderUserObject> {

    private final Gson gson = new Gson();

    @Override
    public HolderUserObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            // an error body {"ResponseStatus":{"ErrorCode","Message"}} is not a logged-in user
            if (object.has("ResponseStatus") && !object.has("Token")) {
                // The exception message is the error object's JSON text, so the caller can read
                // its code and message from it.
                throw new JsonParseException(object.get("ResponseStatus").toString());
            }
        }
        return gson.fromJson(json, HolderUserObject.class);
    }
}
