/*
 * Deserializes HolderQuestions by default Gson field mapping; the private Gson has no adapters
 * registered, so delegating to it does not loop back into this deserializer.
 */
package app.json.deserializers;

import com.cynevio.fieldmetrics.pojos.HolderQuestions;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class HolderQuestionsDeserializer implements JsonDeserializer<HolderQuestions> {

    private final Gson gson = new Gson();

    @Override
    public HolderQuestions deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return gson.fromJson(json, HolderQuestions.class);
    }
}
