/*
 * Deserializes ConfirmRegCode with default Gson field mapping, then fills its response status from
 * the "ResponseStatus" member, which that mapping leaves unset. A non-object element, or an object
 * without that member, ends up with no status set here.
 */
package app.json.deserializers;

import com.cynevio.fieldmetrics.pojos.ConfirmRegCode;
import com.cynevio.fieldmetrics.pojos.ResponseStatus;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ConfirmRegCodeDeserializer implements JsonDeserializer<ConfirmRegCode> {

    private final Gson gson = new Gson();

    @Override
    public ConfirmRegCode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The private Gson has no adapters registered, so this call maps fields plainly and does
        // not come back into deserialize.
        ConfirmRegCode confirmRegCode = gson.fromJson(json, ConfirmRegCode.class);
        // the server names the error member "ResponseStatus"; the pojo field carries no @SerializedName
        if (json.isJsonObject() && json.getAsJsonObject().has("ResponseStatus")) {
            confirmRegCode.setResponseStatus(gson.fromJson(json.getAsJsonObject().get("ResponseStatus"), ResponseStatus.class));
        }
        return confirmRegCode;
    }
}
