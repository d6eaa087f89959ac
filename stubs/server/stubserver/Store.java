package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the stand-in server holds: the records of seed.json, changed by the app's uploads, and everything that arrived. */
public class Store {

    // held records (field names as the app's pojos read them; CompanyID/UserIDs say whose they are)
    public final List<JsonObject> companies = list(), users = list(), outletTypes = list(), channels = list(), distributors = list(),
            geoSetup = list(), geoEntities = list(), outlets = list(), subCategories = list(), questions = list(), questionSets = list(),
            questionRules = list(), skus = list(), movements = list(), inventory = list(), assetTypes = list(), assetStatuses = list(),
            assetActions = list(), assets = list(), journeyPlans = list();
    /** setting name -> value, sent by the settings call (URL_LIVE, and SERVER_TIME_UTC unless set here, are added at request time) */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    /** device id -> "unknown", "pending" or "denied"; a device not listed here is authorized */
    public final Map<String, String> deviceStates = new ConcurrentHashMap<>();
    /** token issued at login -> user id */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** activation code -> {ActivationCode, PhoneNumber, CompanyID, DateCreated, IssuedAtMillis, RequestID, UsedForOutletID} */
    public final Map<String, JsonObject> activationCodes = new ConcurrentHashMap<>();

    // what arrived from the app (each JSON record with UserID, CompanyID and ReceivedAt added)
    public final List<JsonObject> answers = list(), notes = list(), outletStatuses = list(), newOutlets = list(), editedOutlets = list(),
            outletGeo = list(), activities = list(), dataUsage = list(), receipts = list(), assetUploads = list();
    public final List<Upload> images = new CopyOnWriteArrayList<>(), audio = new CopyOnWriteArrayList<>(), diagnostics = new CopyOnWriteArrayList<>();
    /** device id -> the device registration (GCMToken, UserID, device fields) */
    public final Map<String, JsonObject> deviceTokens = new ConcurrentHashMap<>();
    /** one line per request handled */
    public final List<String> log = new CopyOnWriteArrayList<>();

    final JsonArray activationPhones;

    @SuppressWarnings("unchecked")
    Store() {
        JsonObject seed;
        try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json cannot be read", e);
        }
        List<?>[] lists = {companies, users, outletTypes, channels, distributors, geoSetup, geoEntities, outlets, subCategories, questions,
                questionSets, questionRules, skus, movements, inventory, assetTypes, assetStatuses, assetActions, assets, journeyPlans};
        String[] names = {"Companies", "Users", "OutletTypes", "Channels", "Distributors", "GeoSetup", "GeoEntities", "Outlets", "SubCategories",
                "Questions", "QuestionSets", "QuestionRules", "Skus", "Movements", "Inventory", "AssetTypes", "AssetStatuses", "AssetActions",
                "Assets", "JourneyPlans"};
        for (int i = 0; i < names.length; i++) {
            for (JsonElement element : seed.getAsJsonArray(names[i])) {
                ((List<JsonObject>) lists[i]).add(element.getAsJsonObject());
            }
        }
        for (Map.Entry<String, JsonElement> setting : seed.getAsJsonObject("Settings").entrySet()) {
            settings.put(setting.getKey(), setting.getValue().getAsString());
        }
        activationPhones = seed.getAsJsonArray("ActivationPhones");
    }

    private static List<JsonObject> list() {
        return new CopyOnWriteArrayList<>();
    }

    public JsonObject user(String userId) {
        return find(users, "UserID", userId);
    }

    public JsonObject company(String companyId) {
        return find(companies, "ID", companyId);
    }

    public JsonObject outlet(int outletId) {
        return find(outlets, "OutletID", String.valueOf(outletId));
    }

    /** The record whose field has this value (compared as text). */
    public static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject record : list) {
            if (record.has(field) && record.get(field).isJsonPrimitive() && record.get(field).getAsString().equalsIgnoreCase(value)) {
                return record;
            }
        }
        return null;
    }
}
