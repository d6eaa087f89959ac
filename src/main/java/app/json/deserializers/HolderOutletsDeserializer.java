/*
 * Maps HolderOutlets with default Gson, then sets its attribute list from the "Attributes" member,
 * which that mapping leaves unfilled. The private Gson has no adapters registered, so neither call
 * recurses here. An object without "Attributes" keeps whatever attributes the first mapping gave.
 */
package app.json.deserializers;

import com.cynevio.fieldmetrics.pojos.Attribute;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class HolderOutletsDeserializer implements JsonDeserializer<HolderOutlets> {

    private final Gson gson = new Gson();

    @Override
    public HolderOutlets deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HolderOutlets outlet = gson.fromJson(json, HolderOutlets.class);
        // the pojo field is "attributes", the server member is "Attributes"
        if (json.isJsonObject() && json.getAsJsonObject().has("Attributes")) {
            // The TypeToken keeps the element type, so Gson builds Attribute objects and not maps.
            List<Attribute> attributes = gson.fromJson(json.getAsJsonObject().get("Attributes"), new TypeToken<List<Attribute>>() {
            }.getType());
            outlet.setAttributes(attributes);
        }
        return outlet;
    }
}
