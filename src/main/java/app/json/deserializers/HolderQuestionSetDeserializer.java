/*
 * Maps HolderQuestionSet with default Gson, then reads the EnforceOutletQuestionsFromChannelSkus
 * flag separately, because the field mapping cannot fill it. The private Gson has no adapters
 * registered, so nothing recurses back into deserialize.
 */
package app.json.deserializers;

import com.cynevio.fieldmetrics.pojos.HolderQuestionSet;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class HolderQuestionSetDeserializer implements JsonDeserializer<HolderQuestionSet> {

    private final Gson gson = new Gson();

    @Override
    public HolderQuestionSet deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HolderQuestionSet questionSet = gson.fromJson(json, HolderQuestionSet.class);
        // the pojo's @SerializedName for this flag ends in a space, so plain Gson never fills it
        if (json.isJsonObject()) {
            JsonElement enforce = json.getAsJsonObject().get("EnforceOutletQuestionsFromChannelSkus");
            // A missing flag or a JSON null leaves the value from the first mapping unchanged.
            if (enforce != null && !enforce.isJsonNull()) {
                questionSet.setEnforceOutletQuestionsFromChannelSkus(gson.fromJson(enforce, boolean.class));
            }
        }
        return questionSet;
    }
}
