/*
 * Accepts journey plans in two shapes: a bare JSON array of plans, which is wrapped in a new
 * HolderJourneyPlans with only its plan list set, or an object that Gson maps directly. The
 * private Gson has no adapters registered, so neither path calls back into this deserializer.
 */
package app.json.deserializers;

import com.cynevio.fieldmetrics.pojos.HolderJourneyPlans;
import com.cynevio.fieldmetrics.pojos.JourneyPlan;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class HolderJourneyPlansDeserializer implements JsonDeserializer<HolderJourneyPlans> {

    private final Gson gson = new Gson();

    @Override
    public HolderJourneyPlans deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            // a bare array of plans, without the {JourneyPlans, Merchandiser} wrapper
            HolderJourneyPlans plans = new HolderJourneyPlans();
            List<JourneyPlan> journeyPlans = gson.fromJson(json, new TypeToken<List<JourneyPlan>>() {
            }.getType());
            plans.setJourneyPlans(journeyPlans);
            return plans;
        }
        // Any non-array element, including a JSON object, is mapped field by field.
        return gson.fromJson(json, HolderJourneyPlans.class);
    }
}
