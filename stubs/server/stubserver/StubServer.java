/*
 * Stand-in for the company's FieldMetrics server (the web API under .../api/1.0/), which cannot be had here.
 * A plain JDK HTTP server on the loopback address. It holds the records of seed.json (Store), answers the calls the app
 * makes from them, keeps everything the app uploads in the Store, and prints one line per request it handled.
 *   Start:       java -cp <these classes>:<gson jar> stubserver.StubServer [port]     (port 0 or none = any free port)
 *   In-process:  StubServer server = StubServer.start(0); server.baseUrl(); server.store.answers ...; server.stop();
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class StubServer {

    /** Outlet fields the app may send and the server keeps. */
    private static final String[] OUTLET_FIELDS = {"Name", "OutletTypeID", "ChannelID", "DistributorID", "GeoItemID", "GeoName",
            "PhoneNumber", "Contact", "ContactPhone", "Email", "OutletCode", "ShopNumber", "MarketName", "Description", "AreaType",
            "Street", "Latitude", "Longitude", "InActive", "GpsBypass", "GpsRadiusInMeters"};
    private static final String[] MOVEMENT_STATUS = {"Pending", "Received", "Partially received"};
    /** Movement ends (FromTypeID/ToTypeID): 0 a user's own stock, 1 a warehouse, 2 an outlet. */
    private static final String[] MOVEMENT_END = {"User", "Warehouse", "Outlet"};
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final long ACTIVATION_CODE_LIFETIME_MILLIS = 60 * 60 * 1000L;

    public final Store store = new Store();
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final AtomicLong nextId = new AtomicLong(700000);
    private final Map<String, Long> planIdsByDevicePlanId = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubServer listening on port " + server.port() + " - base URL " + server.baseUrl());
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        for (JsonObject outlet : store.outlets) {
            setIfAbsent(outlet, "DateCreated", now());
            setIfAbsent(outlet, "DateModified", now());
        }
        for (JsonObject movement : store.movements) {
            setIfAbsent(movement, "DateCreated", ZonedDateTime.now().minusDays(num(movement, "DaysAgo")).withNano(0).format(ISO));
            setIfAbsent(movement, "DateModified", str(movement, "DateCreated"));
            setIfAbsent(movement, "ModifiedByUserID", num(movement, "CreatedByUserID"));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        for (JsonElement phone : store.activationPhones) {
            issueActivationCode(str(phone.getAsJsonObject(), "CompanyID"), str(phone.getAsJsonObject(), "PhoneNumber"));
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port() + "/api/1.0/"; }

    public void stop() {
        http.stop(0);
    }

    /** Issues the code the outlet phone would get by SMS (the log line shows it); activation/{code} accepts it for an hour. */
    public String issueActivationCode(String companyId, String phoneNumber) {
        String code;
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (store.activationCodes.containsKey(code));
        store.activationCodes.put(code, obj("ActivationCode", code, "PhoneNumber", phoneNumber, "DevicePhoneNumber", phoneNumber,
                "CompanyID", (int) parseDouble(companyId), "DateCreated", now(), "NotificationsSent", 1,
                "RequestID", nextId.incrementAndGet(), "IssuedAtMillis", System.currentTimeMillis()));
        log("SMS to " + phoneNumber + ": your outlet activation code is " + code);
        return code;
    }

    // ---------------------------------------------------------------- request plumbing

    private record Reply(int code, String body, boolean json) { }

    private static final class Call {
        String method, path, userId, companyId, siteBase, note = "";
        String[] seg;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        JsonObject body = new JsonObject(), user;
        Upload file;

        boolean is(String method, String pattern) {
            String[] parts = pattern.split("/");
            if (!this.method.equalsIgnoreCase(method) || parts.length != seg.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].equals("*") && !parts[i].equalsIgnoreCase(seg[i])) return false;
            }
            return true;
        }

        /** A request value by name, from the query, the form fields or the JSON body, ignoring case. */
        String param(String name) {
            String key = name.toLowerCase(Locale.ROOT);
            if (query.containsKey(key) || form.containsKey(key)) return query.containsKey(key) ? query.get(key) : form.get(key);
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name) && entry.getValue().isJsonPrimitive()) return entry.getValue().getAsString();
            }
            return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call();
        Reply reply;
        try {
            read(exchange, call);
            reply = call.path == null ? error(404, "Not found") : route(call);
        } catch (Exception e) {
            reply = error(500, e.toString());
        }
        byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (reply.json() ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(reply.code(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + reply.code()
                + (call.userId != null ? " user " + call.userId : "") + (call.companyId != null ? "/" + call.companyId : "")
                + (call.note.isEmpty() ? "" : " (" + call.note + ")"));
    }

    private void log(String line) {
        store.log.add(line);
        System.out.println(line);
    }

    private static void read(HttpExchange exchange, Call call) throws IOException {
        call.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int at = path.toLowerCase(Locale.ROOT).indexOf("/api/1.0/");
        if (at >= 0) {
            call.path = path.substring(at + "/api/1.0/".length()).replaceAll("^/+|/+$", "");
            call.seg = call.path.isEmpty() ? new String[0] : call.path.split("/+");
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        call.siteBase = "http://" + (host != null ? host : InetAddress.getLoopbackAddress().getHostAddress()) + "/";
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            call.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase(Locale.ROOT), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (raw.length > 0 && "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && boundary.find()) {
            readMultipart(raw, boundary.group(1), call);
        } else if (raw.length > 0) {
            try {
                JsonElement body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                call.body = body.isJsonObject() ? body.getAsJsonObject() : call.body;
            } catch (RuntimeException notJson) {
                call.note = "body is not JSON";
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** Keeps the form fields of a multipart body and its file part (as call.file). */
    private static void readMultipart(byte[] data, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        String fileName = null, contentType = null;
        byte[] fileBytes = null;
        int position = indexOf(data, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            int next = indexOf(data, delimiter, start);
            int headersEnd = indexOf(data, blankLine, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headersEnd + blankLine.length, Math.max(headersEnd + blankLine.length, next - 2));
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            Matcher partType = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
            if (file.find()) {
                fileName = file.group(1);
                fileBytes = content;
                contentType = partType.find() ? partType.group(1) : "application/octet-stream";
            } else if (name.find()) {
                call.form.put(name.group(1).toLowerCase(Locale.ROOT), new String(content, StandardCharsets.UTF_8));
            }
            position = next;
        }
        if (fileBytes != null) {
            call.file = new Upload(call.path, fileName, contentType, fileBytes, call.form);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routing

    private Reply route(Call c) {
        if (c.is("POST", "login")) return login(c);
        String token = c.param("Token");
        c.userId = token == null ? null : store.tokens.get(token);
        c.user = c.userId == null ? null : store.user(c.userId);
        if (c.user == null) {
            c.userId = null;
            return error(401, "The token is missing or has expired. Please log in again.");
        }
        c.companyId = membership(c.user, c.param("CompanyID")) != null ? c.param("CompanyID")
                : str(c.user.getAsJsonArray("Companies").get(0).getAsJsonObject(), "ID");
        String cid = c.companyId;
        if (c.method.equalsIgnoreCase("GET")) {
            if (c.is("GET", "settings")) return settings(c);
            if (c.is("GET", "device/system/*/data")) return data(c);
            if (c.is("GET", "outlettypes")) return outletTypes(c);
            if (c.is("GET", "questionsubcategories")) return subCategories(c);
            if (c.is("GET", "geo/setup")) return json(views(store.geoSetup));
            if (c.is("GET", "geo/entities")) return geoEntities(c);
            if (c.is("GET", "distributors")) return json(views(ofCompany(store.distributors, cid), "CompanyID"));
            if (c.is("GET", "channels")) return json(views(ofCompany(store.channels, cid)));
            if (c.is("GET", "questions")) return json(questions(cid));
            if (c.is("GET", "users/*/question_groups")) return json(questionSets(c.seg[1], cid));
            if (c.is("GET", "merchandisers/*/outlets")) return json(merchandiserOutlets(c.seg[1], cid));
            if (c.is("GET", "merchandisers/*/journeyplans")) return journeyPlans(c);
            if (c.is("GET", "outlets/nearby")) return nearbyOutlets(c);
            if (c.is("GET", "outlets")) return searchOutlets(c);
            if (c.is("GET", "activation/*")) return confirmActivationCode(c);
            if (c.is("GET", "assets")) return assets(c);
            if (c.is("GET", "simple_items/*")) return simpleItems(c);
            if (c.is("GET", "sku/movement")) return movements(c);
            if (c.is("GET", "sku/inventory")) return inventory(c);
            if (c.is("GET", "users")) return users(c);
        } else {
            if (c.is("POST", "activation/*")) return activateOutlet(c);
            if (c.is("POST", "outlets")) return saveOutlet(c, c.body, false);
            if (c.is("POST", "outlets/*/geo")) return outletGeo(c);
            if (c.is("POST", "merchandisers/activity/batch")) return batch(c, "Activities", store.activities);
            if (c.is("POST", "merchandisers/*/outlets/batch")) return registerOutlets(c);
            if (c.is("POST", "merchandisers/*/journeyplans/*")) return answers(c);
            if (c.is("POST", "merchandisers/*/journeyplans/*/images") || c.is("POST", "outlets/*/avatar") || c.is("POST", "users/*/avatar")
                    || c.is("POST", "assets/*/media") || c.is("POST", "sku/movement/*/media")) return media(c);
            if (c.is("POST", "assets/*")) return saveAsset(c);
            if (c.is("POST", "sku/movement/*/receive")) return receive(c);
            if (c.is("POST", "journeyplans/*/outlets/*/complete/*")) return outletStatus(c);
            if (c.is("POST", "users/*/logs/mobiledata")) return batch(c, "Items", store.dataUsage);
            if (c.is("POST", "users/*/devices/*")) return device(c);
            if (c.path.toLowerCase(Locale.ROOT).matches("dds/reports/datasources/.*/data")) return visitsReport(c);
            if (c.is("POST", "admin/diagnostics/submit/database")) return media(c);
        }
        return error(404, "No endpoint " + c.method + " " + c.path);
    }

    // ---------------------------------------------------------------- session and settings

    private Reply login(Call c) {
        for (JsonObject user : store.users) {
            if (str(user, "Username").equalsIgnoreCase(String.valueOf(c.param("Username"))) && str(user, "Password").equals(c.param("Password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                c.userId = str(user, "UserID");
                store.tokens.put(token, c.userId);
                JsonArray companies = new JsonArray();
                for (JsonElement element : user.getAsJsonArray("Companies")) {
                    JsonObject membership = element.getAsJsonObject();
                    JsonObject company = store.company(str(membership, "ID"));
                    JsonArray outletIds = new JsonArray();
                    for (JsonObject outlet : outletsOf(c.userId, str(company, "ID"))) {
                        outletIds.add(num(outlet, "OutletID"));
                    }
                    companies.add(obj("ID", str(company, "ID"), "Name", str(company, "Name"), "JourneyPlanMode", str(company, "JourneyPlanMode"),
                            "LogoUrl", str(company, "LogoUrl"), "FooterImageUrl", str(company, "FooterImageUrl"), "Team", str(user, "Team"),
                            "Role", str(membership, "Role"), "RoleID", num(membership, "RoleID"), "Outlets", outletIds));
                }
                c.note = str(user, "Username") + " logged in";
                return json(obj("Token", token, "UserID", c.userId, "Username", str(user, "Username"), "DisplayName", str(user, "DisplayName"),
                        "Email", str(user, "Email"), "AvatarUrl", "", "Companies", companies));
            }
        }
        c.note = "refused " + c.param("Username");
        return error(401, "The user name or password is incorrect.");
    }

    private Reply settings(Call c) {
        Map<String, String> values = new TreeMap<>(store.settings);
        values.putIfAbsent("SERVER_TIME_UTC", String.valueOf(System.currentTimeMillis() / 1000));
        values.put("URL_LIVE", c.siteBase + "api/1.0/");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> setting : values.entrySet()) {
            out.add(obj("Name", setting.getKey(), "Value", setting.getValue(), "DefaultValue", setting.getValue(), "DateModified", now()));
        }
        c.note = out.size() + " settings";
        return json(out);
    }

    // ---------------------------------------------------------------- questions and outlets

    private Reply data(Call c) {
        String deviceId = c.param("DeviceID") == null ? "" : c.param("DeviceID");
        String state = String.valueOf(store.deviceStates.get(deviceId)).toLowerCase(Locale.ROOT);
        if (deviceId.isBlank()) return error(406, "The device id is blank.");
        if (state.equals("unknown")) return error(650, "Device " + deviceId + " is not registered.");
        if (state.equals("pending")) return error(651, "Device " + deviceId + " is awaiting authorization.");
        if (state.equals("denied")) return error(652, "Device " + deviceId + " was denied authorization.");
        List<String> deleted = new ArrayList<>();
        for (JsonObject outlet : ofCompany(store.outlets, c.companyId)) {
            if (bool(outlet, "Deleted")) {
                deleted.add(str(outlet, "OutletID"));
            }
        }
        JsonArray questions = questions(c.companyId);
        JsonArray sets = questionSets(c.userId, c.companyId);
        JsonArray outlets = merchandiserOutlets(c.userId, c.companyId);
        c.note = questions.size() + " questions, " + sets.size() + " sets, " + outlets.size() + " outlets";
        return json(obj("Questions", questions, "QuestionSets", sets, "QuestionRules", views(ofCompany(store.questionRules, c.companyId)),
                "Outlets", outlets, "DeletedItems", obj("Outlets", String.join(",", deleted), "DeletedItemsTime", now())));
    }

    private JsonArray questions(String companyId) {
        JsonArray out = views(ofCompany(store.questions, companyId), "CompanyID");
        for (JsonElement question : out) {
            setIfAbsent(question.getAsJsonObject(), "TargetPoints", 0);
        }
        return out;
    }

    private JsonArray questionSets(String userId, String companyId) {
        JsonArray out = new JsonArray();
        for (JsonObject set : ofCompany(store.questionSets, companyId)) {
            JsonArray questions = new JsonArray();
            JsonArray ids = set.getAsJsonArray("Questions");
            for (int i = 0; i < ids.size(); i++) {
                questions.add(obj("QuestionID", ids.get(i).getAsInt(), "Rank", i + 1));
            }
            JsonArray outletIds = new JsonArray();
            for (JsonObject outlet : outletsOf(userId, companyId)) {
                if (containsText(set.getAsJsonArray("OutletTypes"), str(outlet, "OutletTypeID"))) {
                    outletIds.add(num(outlet, "OutletID"));
                }
            }
            out.add(obj("QuestionGroupID", num(set, "QuestionGroupID"), "Name", str(set, "Name"), "Description", str(set, "Description"),
                    "Rank", num(set, "Rank"), "InActive", bool(set, "InActive"), "Questions", questions, "Outlets", outletIds));
        }
        return out;
    }

    private List<JsonObject> outletsOf(String userId, String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject outlet : ofCompany(store.outlets, companyId)) {
            if (!bool(outlet, "Deleted") && outlet.has("UserIDs") && containsText(outlet.getAsJsonArray("UserIDs"), userId)) {
                out.add(outlet);
            }
        }
        return out;
    }

    private JsonArray merchandiserOutlets(String userId, String companyId) {
        JsonArray out = new JsonArray();
        JsonObject company = store.company(companyId);
        for (JsonObject outlet : outletsOf(userId, companyId)) {
            JsonObject creator = store.user(str(outlet, "CreatedByUserID"));
            out.add(obj("OutletID", num(outlet, "OutletID"), "Name", str(outlet, "Name"), "CompanyID", companyId, "CompanyName", str(company, "Name"),
                    "ChannelID", num(outlet, "ChannelID"), "DistributorID", num(outlet, "DistributorID"),
                    "CreatedBy", creator != null ? str(creator, "DisplayName") : str(company, "Name"),
                    "WeeklyVisits", num(outlet, "WeeklyVisits"), "MonthlyVisits", num(outlet, "MonthlyVisits"), "GpsBypass", bool(outlet, "GpsBypass"),
                    "GpsRadiusInMeters", num(outlet, "GpsRadiusInMeters"),
                    "Attributes", outlet.has("Attributes") ? outlet.get("Attributes").deepCopy() : new JsonArray(), "Outlet", outletView(outlet)));
        }
        return out;
    }

    /** An outlet as HolderOutlets / HolderNewOutletIncoming read it. */
    private JsonObject outletView(JsonObject outlet) {
        JsonObject view = view(outlet, "UserIDs", "Deleted", "CreatedByUserID", "WeeklyVisits", "MonthlyVisits", "Attributes");
        JsonObject type = Store.find(store.outletTypes, "OutletTypeID", str(outlet, "OutletTypeID"));
        JsonObject place = Store.find(store.geoEntities, "ID", str(outlet, "GeoItemID"));
        view.addProperty("OutletType", str(type, "Name"));
        setIfAbsent(view, "GeoName", str(place, "Name"));
        view.addProperty("HasAvatar", bool(outlet, "HasAvatar"));
        return view;
    }

    private Reply outletTypes(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject type : ofCompany(store.outletTypes, c.companyId)) {
            if (!"1".equals(c.param("VisibleOnDeviceOnly")) || bool(type, "VisibleOnDevice")) {
                out.add(view(type, "CompanyID"));
            }
        }
        return json(out);
    }

    private Reply subCategories(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject subCategory : ofCompany(store.subCategories, c.companyId)) {
            JsonObject entry = view(subCategory, "CompanyID");
            int count = 0;
            for (JsonObject question : ofCompany(store.questions, c.companyId)) {
                count += str(question, "SubCategory").equals(str(subCategory, "Name")) ? 1 : 0;
            }
            entry.addProperty("QuestionCount", count);
            entry.add("Attributes", subCategory.has("Attributes") ? subCategory.get("Attributes").deepCopy() : new JsonArray());
            out.add(entry);
        }
        return json(out);
    }

    private Reply geoEntities(Call c) {
        String level = c.param("LevelID"), parent = c.param("ParentID");
        JsonArray out = new JsonArray();
        for (JsonObject place : store.geoEntities) {
            if ((level == null || str(place, "SetupID").equals(level)) && (parent == null || str(place, "ParentID").equals(parent))) {
                JsonObject entry = view(place);
                entry.addProperty("ParentName", str(Store.find(store.geoEntities, "ID", str(place, "ParentID")), "Name"));
                setIfAbsent(entry, "Description", str(place, "Name"));
                out.add(entry);
            }
        }
        return json(out);
    }

    private Reply journeyPlans(Call c) {
        JsonObject user = store.user(c.seg[1]);
        if (user == null) return error(404, "No merchandiser " + c.seg[1]);
        ZonedDateTime day = LocalDate.now().atStartOfDay(ZonedDateTime.now().getZone());
        JsonArray plans = new JsonArray();
        for (JsonObject plan : ofCompany(store.journeyPlans, c.companyId)) {
            if (!str(plan, "UserID").equals(c.seg[1])) continue;
            // the device keys a day's plan by its local day number (answers and statuses are posted under it)
            String devicePlanId = String.valueOf(Math.floorDiv(day.toInstant().toEpochMilli() + day.getOffset().getTotalSeconds() * 1000L, 86400000L));
            JsonArray outlets = new JsonArray();
            JsonArray ids = plan.getAsJsonArray("Outlets");
            for (int i = 0; i < ids.size(); i++) {
                int status = 0;
                for (JsonObject uploaded : store.outletStatuses) {
                    if (str(uploaded, "DevicePlanID").equals(devicePlanId) && str(uploaded, "OutletID").equals(ids.get(i).getAsString())) {
                        status = num(uploaded, "StatusID");
                    }
                }
                outlets.add(obj("OutletID", ids.get(i).getAsString(), "PlanOutletID", num(plan, "PlanID") * 100 + i + 1, "DateToVisit", day.format(ISO),
                        "StartTime", day.plusHours(8).format(ISO), "StopTime", day.plusHours(17).format(ISO), "StatusID", status));
            }
            plans.add(obj("PlanID", num(plan, "PlanID"), "DevicePlanID", devicePlanId, "Name", str(plan, "Name"), "Description", str(plan, "Description"),
                    "StatusID", 1, "CompanyControlled", true, "StartDate", day.format(ISO), "EndDate", day.plusDays(1).minusSeconds(1).format(ISO),
                    "Outlets", outlets));
        }
        c.note = plans.size() + " plans";
        return json(obj("JourneyPlans", plans, "Merchandiser", ownerView(user, c.companyId)));
    }

    private Reply nearbyOutlets(Call c) {
        double latitude = parseDouble(c.param("Latitude")), longitude = parseDouble(c.param("Longitude"));
        double radius = c.param("Radius") == null ? 1000 : parseDouble(c.param("Radius"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject outlet : ofCompany(store.outlets, c.companyId)) {
            double dLat = Math.toRadians(dbl(outlet, "Latitude") - latitude), dLon = Math.toRadians(dbl(outlet, "Longitude") - longitude);
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(dbl(outlet, "Latitude"))) * Math.pow(Math.sin(dLon / 2), 2);
            double metres = 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            if (!bool(outlet, "Deleted") && metres <= radius) {
                JsonObject entry = outletView(outlet);
                entry.addProperty("Distance", Math.round(metres));
                found.add(entry);
            }
        }
        found.sort((a, b) -> Double.compare(dbl(a, "Distance"), dbl(b, "Distance")));
        c.note = found.size() + " within " + radius + " m";
        return json(gson.toJsonTree(found));
    }

    private Reply searchOutlets(Call c) {
        String text = String.valueOf(c.param("Text")).toLowerCase(Locale.ROOT);
        int max = c.param("Max") == null ? 50 : (int) parseDouble(c.param("Max"));
        JsonArray out = new JsonArray();
        for (JsonObject outlet : ofCompany(store.outlets, c.companyId)) {
            String searched = (str(outlet, "Name") + " " + str(outlet, "OutletCode") + " " + str(outlet, "Contact")).toLowerCase(Locale.ROOT);
            if (!bool(outlet, "Deleted") && searched.contains(text) && out.size() < max) {
                out.add(outletView(outlet));
            }
        }
        c.note = out.size() + " found";
        return json(out);
    }

    // ---------------------------------------------------------------- outlet registration and edits

    private JsonObject validActivation(String code) {
        JsonObject issued = store.activationCodes.get(code);
        boolean expired = issued != null && System.currentTimeMillis() - issued.get("IssuedAtMillis").getAsLong() > ACTIVATION_CODE_LIFETIME_MILLIS;
        return issued == null || expired || issued.has("UsedForOutletID") ? null : issued;
    }

    private Reply confirmActivationCode(Call c) {
        String code = c.seg[1];
        JsonObject issued = validActivation(code);
        c.note = (issued != null ? "code " + code + " for " + str(issued, "PhoneNumber") : "refused code " + code);
        if (!store.activationCodes.containsKey(code)) return error(401, "Activation code " + code + " is not valid.");
        return issued == null ? error(405, "Activation code " + code + " has expired or was already used.") : json(view(issued, "IssuedAtMillis"));
    }

    private Reply activateOutlet(Call c) {
        String key = c.seg[1];
        JsonObject issued = validActivation(key);
        if (issued == null && !key.equalsIgnoreCase(str(store.company(c.companyId), "DefaultActivationKey")) && !isOn(store.settings.get("BypassCodeEnabled"))) {
            c.note = "refused key " + key;
            return error(401, "Activation key " + key + " is not valid.");
        }
        Reply reply = saveOutlet(c, c.body.has("Outlet") && c.body.get("Outlet").isJsonObject() ? c.body.getAsJsonObject("Outlet") : c.body, true);
        if (issued != null && reply.code() == 200) {
            issued.addProperty("UsedForOutletID", num(JsonParser.parseString(reply.body()).getAsJsonObject(), "OutletID"));
        }
        return reply;
    }

    /** Edits the outlet the body names (answered with the outlet, or its id as text), or registers a new one with the next id. */
    private Reply saveOutlet(Call c, JsonObject sent, boolean answerWithOutlet) {
        JsonObject outlet = store.outlet(num(c.body, "OutletID"));
        if (outlet != null && str(outlet, "CompanyID").equals(c.companyId)) {
            copyOutletFields(outlet, sent);
            outlet.addProperty("DateModified", now());
            store.editedOutlets.add(merged(received(c), obj("Outlet", sent.deepCopy(), "OutletID", num(outlet, "OutletID"))));
            c.note = "outlet " + str(outlet, "OutletID") + " edited";
            return answerWithOutlet ? json(outletView(outlet)) : text(str(outlet, "OutletID"));
        }
        for (JsonObject known : ofCompany(store.outlets, c.companyId)) {
            if (!bool(known, "Deleted") && str(known, "Name").equalsIgnoreCase(str(sent, "Name").trim())) {
                return error(409, "An outlet named " + str(sent, "Name") + " already exists.");
            }
        }
        int id = 0;
        for (JsonObject known : store.outlets) {
            id = Math.max(id, num(known, "OutletID"));
        }
        JsonArray userIds = new JsonArray();
        userIds.add(c.userId);
        outlet = obj("OutletID", id + 1, "CompanyID", c.companyId, "UserIDs", userIds, "CreatedByUserID", c.userId,
                "IsUserCreated", 1, "DateCreated", now(), "DateModified", now());
        copyOutletFields(outlet, sent);
        store.outlets.add(outlet);
        store.newOutlets.add(outlet);
        c.note = "new outlet " + (id + 1) + " " + str(outlet, "Name");
        return json(outletView(outlet));
    }

    private static void copyOutletFields(JsonObject outlet, JsonObject sent) {
        for (String field : OUTLET_FIELDS) {
            if (sent.has(field) && !sent.get(field).isJsonNull()) {
                outlet.add(field, sent.get(field).deepCopy());
            }
        }
    }

    private Reply outletGeo(Call c) {
        JsonObject outlet = store.outlet((int) parseDouble(c.seg[1]));
        if (outlet == null) return error(404, "No outlet " + c.seg[1]);
        outlet.addProperty("Latitude", dbl(c.body, "Latitude"));
        outlet.addProperty("Longitude", dbl(c.body, "Longitude"));
        outlet.addProperty("DateModified", now());
        store.outletGeo.add(received(c));
        c.note = "outlet " + c.seg[1] + " at " + dbl(c.body, "Latitude") + "," + dbl(c.body, "Longitude");
        return text(str(outlet, "OutletID"));
    }

    private Reply registerOutlets(Call c) {
        int count = 0;
        for (JsonElement id : c.body.has("Items") ? c.body.getAsJsonArray("Items") : new JsonArray()) {
            JsonObject outlet = store.outlet(id.getAsInt());
            if (outlet != null && str(outlet, "CompanyID").equals(c.companyId)) {
                JsonArray userIds = outlet.has("UserIDs") ? outlet.getAsJsonArray("UserIDs") : new JsonArray();
                if (!containsText(userIds, c.seg[1])) {
                    userIds.add(c.seg[1]);
                }
                outlet.add("UserIDs", userIds);
                count++;
            }
        }
        c.note = count + " outlets registered for " + c.seg[1];
        return text(String.valueOf(count));
    }

    // ---------------------------------------------------------------- answers, visits and media

    private Reply answers(Call c) {
        String devicePlanId = c.seg[3];
        JsonObject plan = c.body.has("JourneyPlan") && c.body.get("JourneyPlan").isJsonObject() ? c.body.getAsJsonObject("JourneyPlan") : new JsonObject();
        long planId = num(plan, "PlanID") > 0 ? num(plan, "PlanID") : planIdsByDevicePlanId.computeIfAbsent(devicePlanId, k -> nextId.incrementAndGet());
        JsonArray results = new JsonArray();
        int saved = 0, notes = 0;
        for (JsonElement element : plan.has("Outlets") ? plan.getAsJsonArray("Outlets") : new JsonArray()) {
            JsonObject outlet = element.getAsJsonObject();
            int outletId = num(outlet, "OutletID");
            JsonObject who = obj("OutletID", outletId, "PlanOutletID", num(outlet, "PlanOutletID"), "DevicePlanID", devicePlanId, "PlanID", planId,
                    "UserID", c.userId, "CompanyID", c.companyId, "ReceivedAt", now());
            if (outlet.has("Note") && outlet.get("Note").isJsonObject() && !str(outlet.getAsJsonObject("Note"), "Note").isEmpty()) {
                store.notes.add(merged(outlet.getAsJsonObject("Note"), who));
                notes++;
            }
            for (JsonElement answer : outlet.has("Answers") ? outlet.getAsJsonArray("Answers") : new JsonArray()) {
                int questionId = num(answer.getAsJsonObject(), "QuestionID");
                if (Store.find(ofCompany(store.questions, c.companyId), "ID", String.valueOf(questionId)) == null) {
                    results.add(obj("QuestionID", questionId, "OutletID", outletId, "PlanOutletQuestionID", 0, "Successful", false,
                            "Message", "Question " + questionId + " does not exist.", "IsFatal", true));
                    continue;
                }
                long planOutletQuestionId = nextId.incrementAndGet();
                JsonObject kept = merged(answer.getAsJsonObject(), who);
                kept.addProperty("PlanOutletQuestionID", planOutletQuestionId);
                store.answers.add(kept);
                saved++;
                results.add(obj("QuestionID", questionId, "OutletID", outletId, "PlanOutletQuestionID", planOutletQuestionId, "Successful", true,
                        "Message", "Saved", "IsFatal", false));
            }
        }
        c.note = saved + " answers saved, " + (results.size() - saved) + " refused, " + notes + " notes";
        return json(obj("PlanID", planId, "DevicePlanID", devicePlanId, "Results", results));
    }

    private Reply outletStatus(Call c) {
        JsonObject status = received(c);
        status.addProperty("DevicePlanID", c.seg[1]);
        status.addProperty("OutletID", (int) parseDouble(c.seg[3]));
        status.addProperty("StatusID", (int) parseDouble(c.seg[5]));
        store.outletStatuses.add(status);
        c.note = "outlet " + c.seg[3] + " status " + c.seg[5];
        return text("true");
    }

    /** Keeps a multipart upload: images, audio, or the diagnostics zip. */
    private Reply media(Call c) {
        if (c.file == null) return error(400, "The upload carries no file part.");
        boolean diagnostics = c.is("POST", "admin/diagnostics/submit/database");
        (diagnostics ? store.diagnostics : c.file.contentType.toLowerCase(Locale.ROOT).startsWith("audio") ? store.audio : store.images).add(c.file);
        JsonObject owner = c.is("POST", "outlets/*/avatar") ? store.outlet((int) parseDouble(c.seg[1]))
                : c.is("POST", "users/*/avatar") ? store.user(c.seg[1]) : null;
        if (owner != null) {
            owner.addProperty("HasAvatar", 1);
        }
        c.note = c.file.fileName + " " + c.file.contentType + " " + c.file.bytes.length + " bytes";
        JsonArray results = new JsonArray();
        results.add(obj("Successful", true, "Message", "Received " + c.file.fileName));
        return json(diagnostics ? obj("Successful", true, "Message", "Diagnostics received") : obj("Results", results));
    }

    /** Keeps each item of the body's list (activities, data usage), answered with their count. */
    private Reply batch(Call c, String listName, List<JsonObject> into) {
        JsonArray list = c.body.has(listName) ? c.body.getAsJsonArray(listName) : new JsonArray();
        for (JsonElement item : list) {
            into.add(merged(item.getAsJsonObject(), obj("UserID", c.userId, "CompanyID", c.companyId, "DeviceID", str(c.body, "DeviceID"), "ReceivedAt", now())));
        }
        c.note = list.size() + " " + listName;
        return text(String.valueOf(list.size()));
    }

    private Reply device(Call c) {
        JsonObject registration = received(c);
        registration.addProperty("UserID", c.seg[1]);
        store.deviceTokens.put(c.seg[3], registration);
        c.note = "device " + c.seg[3] + " token " + str(c.body, "GCMToken");
        return json(obj("Successful", true, "Message", "Device registered"));
    }

    /** Outlet visits (one per outlet status received) for the report data source, filtered as the app asks. */
    private Reply visitsReport(Call c) {
        JsonElement sent = c.body.get("Filters");
        JsonArray filters = sent == null ? new JsonArray() : sent.isJsonArray() ? sent.getAsJsonArray() : JsonParser.parseString(sent.getAsString()).getAsJsonArray();
        JsonArray rows = new JsonArray();
        for (JsonObject status : ofCompany(store.outletStatuses, c.companyId)) {
            JsonObject outlet = store.outlet(num(status, "OutletID"));
            JsonObject shown = outlet == null ? new JsonObject() : outletView(outlet);
            JsonObject user = store.user(str(status, "UserID"));
            ZonedDateTime at = ZonedDateTime.parse(str(status, "ReceivedAt"), ISO);
            int statusId = num(status, "StatusID");
            boolean completed = statusId == 3 || statusId == 4 || statusId == 5 || statusId == 99;
            int answers = 0;
            for (JsonObject answer : store.answers) {
                answers += str(answer, "DevicePlanID").equals(str(status, "DevicePlanID")) && num(answer, "OutletID") == num(status, "OutletID") ? 1 : 0;
            }
            JsonObject row = obj("CompanyID", (int) parseDouble(c.companyId), "OutletID", num(status, "OutletID"), "OutletName", str(shown, "Name"),
                    "OutletType", str(shown, "OutletType"), "Latitude", dbl(shown, "Latitude"), "Longitude", dbl(shown, "Longitude"),
                    "Locality", str(shown, "GeoName"), "DateToVisit", at.toLocalDate().atStartOfDay(at.getZone()).format(ISO),
                    "DayOfVisit", at.toLocalDate().toString(), "DayName", at.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    "DayIndex", at.getDayOfMonth(), "MonthIndex", at.getMonthValue(), "YEAR", at.getYear(),
                    "WEEK", at.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR), "StatusID", statusId, "STATUS", completed ? "Completed" : "Open",
                    "Completed", completed ? 1 : 0, "CompletionRemark", str(status, "Comment"), "MerchandizerUserID", num(status, "UserID"),
                    "DisplayName", str(user, "DisplayName"), "TeamName", str(user, "Team"), "Timezone", str(user, "Timezone"),
                    "StopTimeLocalTime", at.toLocalTime().toString(), "TotAnswers", answers);
            if (matches(row, filters)) {
                rows.add(row);
            }
        }
        // Each row carries its day's totals (visits and completed of the user that day), which the app reads off one row.
        Map<String, int[]> days = new HashMap<>();
        for (JsonElement row : rows) {
            int[] day = days.computeIfAbsent(dayOf(row.getAsJsonObject()), key -> new int[2]);
            day[0]++;
            day[1] += num(row.getAsJsonObject(), "Completed");
        }
        for (JsonElement row : rows) {
            int[] day = days.get(dayOf(row.getAsJsonObject()));
            row.getAsJsonObject().addProperty("TotVisits", day[0]);
            row.getAsJsonObject().addProperty("Completed", day[1]);
        }
        c.note = rows.size() + " visits";
        return json(rows);
    }

    private static String dayOf(JsonObject row) {
        return str(row, "DayOfVisit") + "/" + num(row, "MerchandizerUserID");
    }

    private static boolean matches(JsonObject row, JsonArray filters) {
        for (JsonElement element : filters) {
            JsonObject filter = element.getAsJsonObject();
            String field = null;
            for (String name : row.keySet()) {
                field = name.equalsIgnoreCase(str(filter, "FieldAlias")) ? name : field;
            }
            boolean any = field == null;
            for (JsonElement value : filter.has("Values") ? filter.getAsJsonArray("Values") : new JsonArray()) {
                String wanted = value.isJsonObject() ? str(value.getAsJsonObject(), "Value") : value.getAsString();
                String have = str(row, String.valueOf(field));
                int order = isNumber(have) && isNumber(wanted) ? Double.compare(parseDouble(have), parseDouble(wanted)) : have.compareTo(wanted);
                String operator = str(filter, "Operator");
                any |= operator.equals(">") ? order > 0 : operator.equals("<") ? order < 0 : operator.equals(">=") ? order >= 0
                        : operator.equals("<=") ? order <= 0 : order == 0;
            }
            if (!any) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- assets

    private Reply assets(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject asset : ofCompany(store.assets, c.companyId)) {
            JsonObject entry = view(asset);
            entry.addProperty("Type", str(Store.find(store.assetTypes, "ItemID", str(asset, "TypeID")), "Name"));
            entry.addProperty("Status", str(Store.find(store.assetStatuses, "ItemID", str(asset, "StatusID")), "Name"));
            entry.addProperty("AssignedToOutletName", str(store.outlet(num(asset, "AssignedToOutletID")), "Name"));
            entry.addProperty("AssignedToUserName", str(store.user(str(asset, "AssignedToUserID")), "DisplayName"));
            entry.addProperty("InActive", bool(asset, "InActive"));
            entry.add("Logs", asset.has("Logs") ? asset.get("Logs").deepCopy() : new JsonArray());
            out.add(entry);
        }
        c.note = out.size() + " assets";
        return json(out);
    }

    private Reply simpleItems(Call c) {
        List<JsonObject> items = c.seg[1].equals("1") ? store.assetTypes : c.seg[1].equals("2") ? store.assetStatuses
                : c.seg[1].equals("3") ? store.assetActions : new ArrayList<>();
        JsonArray out = new JsonArray();
        for (JsonObject item : ofCompany(items, c.companyId)) {
            JsonObject entry = view(item);
            entry.addProperty("InActive", bool(item, "InActive"));
            entry.addProperty("IsSystem", bool(item, "IsSystem"));
            setIfAbsent(entry, "Description", str(item, "Name"));
            out.add(entry);
        }
        return json(out);
    }

    private Reply saveAsset(Call c) {
        String uniqueId = c.seg[1];
        JsonObject sent = c.body.has("Asset") && c.body.get("Asset").isJsonObject() ? c.body.getAsJsonObject("Asset") : new JsonObject();
        JsonObject asset = Store.find(store.assets, "UniqueID", uniqueId);
        if (asset == null) {
            int id = 0;
            for (JsonObject known : store.assets) {
                id = Math.max(id, num(known, "AssetID"));
            }
            asset = obj("UniqueID", uniqueId, "AssetID", id + 1, "CompanyID", c.companyId, "CreatedByUserID", (int) parseDouble(c.userId), "DateCreated", now());
            store.assets.add(asset);
        }
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            if (!field.getValue().isJsonNull() && !Arrays.asList("UniqueID", "AssetID", "CompanyID", "Logs").contains(field.getKey())) {
                asset.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        asset.addProperty("ModifiedByUserID", (int) parseDouble(c.userId));
        asset.addProperty("DateModified", now());
        store.assetUploads.add(received(c));
        c.note = "asset " + uniqueId + (bool(c.body, "IsVisit") ? " visited" : " saved");
        return text(uniqueId);
    }

    // ---------------------------------------------------------------- stock

    private Reply movements(Call c) {
        List<Integer> statuses = new ArrayList<>();
        Matcher number = Pattern.compile("\\d+").matcher(String.valueOf(c.param("StatusIDs")));
        while (number.find()) {
            statuses.add(Integer.parseInt(number.group()));
        }
        String from = dateOnly(c.param("StartDate")), to = dateOnly(c.param("EndDate"));
        JsonArray out = new JsonArray();
        for (JsonObject movement : ofCompany(store.movements, c.companyId)) {
            String day = str(movement, "DateCreated").substring(0, 10);
            boolean mine = str(movement, "RecipientUserID").equals(c.userId) || fromTypeId(movement) == 0 && str(movement, "CreatedByUserID").equals(c.userId);
            if (mine && (c.param("StatusIDs") == null || statuses.contains(num(movement, "StatusID")))
                    && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
                out.add(movementView(movement));
            }
        }
        c.note = out.size() + " movements";
        return json(out);
    }

    private static String dateOnly(String text) {
        Matcher date = Pattern.compile("\\d{4}-\\d{2}-\\d{2}").matcher(String.valueOf(text));
        return date.find() ? date.group() : null;
    }

    /** Where a stored movement comes from: its FromTypeID, or the warehouse; 0 is its creator's own stock (a dispatch). */
    private static int fromTypeId(JsonObject movement) { return movement.has("FromTypeID") ? num(movement, "FromTypeID") : 1; }

    private static String movementStatus(int statusId) {
        return statusId >= 0 && statusId < MOVEMENT_STATUS.length ? MOVEMENT_STATUS[statusId] : "Status " + statusId;
    }

    private static String itemUniqueId(JsonObject movement, int index) { return str(movement, "UniqueID") + "-" + (index + 1); }

    /** A stock movement as Movements / MovementItem / SKU read it. */
    private JsonObject movementView(JsonObject movement) {
        JsonArray items = new JsonArray();
        int sent = 0, received = 0, toTypeId = movement.has("RecipientOutletID") ? 2 : 0;
        JsonArray stored = movement.getAsJsonArray("Items");
        for (int i = 0; i < stored.size(); i++) {
            JsonObject item = stored.get(i).getAsJsonObject();
            JsonObject sku = Store.find(store.skus, "SkuID", str(item, "SkuID"));
            JsonObject skuView = merged(view(sku, "CompanyID"), obj("IsMustSellItem", bool(sku, "IsMustSellItem"), "IsPrimary", bool(sku, "IsPrimary"),
                    "MasterSkuID", num(sku, "MasterSkuID")));
            items.add(obj("UniqueID", itemUniqueId(movement, i), "MovementSkuID", num(movement, "MovementID") * 100 + i + 1,
                    "MovementID", num(movement, "MovementID"), "SkuID", num(item, "SkuID"), "QuantitySent", num(item, "QuantitySent"),
                    "QuantityReceived", num(item, "QuantityReceived"), "ReceiverComments", str(item, "ReceiverComments"),
                    "StatusID", num(item, "StatusID"), "Status", movementStatus(num(item, "StatusID")), "CreatedByUserID", num(movement, "CreatedByUserID"),
                    "ModifiedByUserID", num(movement, "ModifiedByUserID"), "DateCreated", str(movement, "DateCreated"),
                    "DateModified", str(movement, "DateModified"), "SKU", skuView));
            sent += num(item, "QuantitySent");
            received += num(item, "QuantityReceived");
        }
        return obj("UniqueID", str(movement, "UniqueID"), "MovementID", num(movement, "MovementID"), "CompanyID", str(movement, "CompanyID"),
                "ReferenceNumber", str(movement, "ReferenceNumber"), "SenderName", str(movement, "SenderName"),
                "SenderLocation", str(movement, "SenderLocation"), "SenderRemarks", str(movement, "SenderRemarks"),
                "ApprovalRemarks", str(movement, "ApprovalRemarks"), "RecipientRemarks", str(movement, "RecipientRemarks"),
                "RecipientUserID", num(movement, "RecipientUserID"), "RecipientOutletID", num(movement, "RecipientOutletID"),
                "RecipientName", movement.has("RecipientOutletID") ? str(Store.find(store.outlets, "OutletID", str(movement, "RecipientOutletID")), "Name")
                        : str(store.user(str(movement, "RecipientUserID")), "DisplayName"),
                "ReceivedByUserID", num(movement, "ReceivedByUserID"), "CreatedByUserID", num(movement, "CreatedByUserID"),
                "ModifiedByUserID", num(movement, "ModifiedByUserID"), "DateCreated", str(movement, "DateCreated"),
                "DateModified", str(movement, "DateModified"), "DateRequested", str(movement, "DateCreated"), "FromType", MOVEMENT_END[fromTypeId(movement)],
                "FromTypeID", fromTypeId(movement), "ToType", MOVEMENT_END[toTypeId],
                "ToTypeID", toTypeId, "StatusID", num(movement, "StatusID"),
                "Status", movementStatus(num(movement, "StatusID")), "StatusName", movementStatus(num(movement, "StatusID")),
                "SkuCount", items.size(), "QuantitySent", sent, "QuantityReceived", received, "MovementItems", items,
                "Recipient", userView(str(movement, "RecipientUserID"), str(movement, "CompanyID")),
                "CreatedBy", userView(str(movement, "CreatedByUserID"), str(movement, "CompanyID")),
                "ModifiedBy", userView(str(movement, "ModifiedByUserID"), str(movement, "CompanyID")));
    }

    /** A user as the movement's Recipient/CreatedBy/ModifiedBy objects carry it (empty fields when there is no such user). */
    private JsonObject userView(String userId, String companyId) {
        JsonObject user = store.user(userId);
        return user != null ? ownerView(user, companyId) : obj("ID", 0, "Name", "", "TeamID", 0, "RoleID", 0, "InActive", false);
    }

    private Reply receive(Call c) {
        JsonObject movement = Store.find(ofCompany(store.movements, c.companyId), "UniqueID", c.seg[2]);
        if (movement == null) return error(404, "No stock movement " + c.seg[2]);
        JsonArray items = movement.getAsJsonArray("Items");
        int receivedItems = 0;
        for (JsonElement element : c.body.has("Items") ? c.body.getAsJsonArray("Items") : new JsonArray()) {
            JsonObject line = element.getAsJsonObject();
            for (int i = 0; i < items.size(); i++) {
                if (itemUniqueId(movement, i).equalsIgnoreCase(str(line, "UniqueID"))) {
                    merged(items.get(i).getAsJsonObject(), obj("QuantityReceived", num(line, "QuantityReceived"),
                            "ReceiverComments", str(line, "ReceiverComments"), "StatusID", 1));
                    receivedItems++;
                }
            }
        }
        boolean all = true;
        for (JsonElement item : items) {
            all &= num(item.getAsJsonObject(), "StatusID") == 1;
        }
        merged(movement, obj("StatusID", all ? 1 : 2, "ReceivedByUserID", c.param("ReceivedByUserID") != null ? c.param("ReceivedByUserID") : c.userId,
                "RecipientRemarks", str(c.body, "RecipientComments"), "ModifiedByUserID", c.userId, "DateModified", now()));
        store.receipts.add(received(c));
        c.note = c.seg[2] + ": " + receivedItems + " items received";
        return text(c.seg[2]);
    }

    /** Stock per user and SKU: what the store assigned, plus what they received, less what they dispatched and their answers moved out. */
    private Reply inventory(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject user : usersOf(c.companyId)) {
            String userId = str(user, "UserID");
            Map<Integer, Integer> quantities = new TreeMap<>();
            Map<Integer, Integer> batchSizes = new HashMap<>();
            for (JsonObject row : ofCompany(store.inventory, c.companyId)) {
                if (str(row, "UserID").equals(userId)) {
                    quantities.merge(num(row, "SkuID"), num(row, "Quantity"), Integer::sum);
                    batchSizes.put(num(row, "SkuID"), num(row, "DefaultBatchSize"));
                }
            }
            for (JsonObject movement : ofCompany(store.movements, c.companyId)) {
                for (JsonElement item : str(movement, "RecipientUserID").equals(userId) ? movement.getAsJsonArray("Items") : new JsonArray()) {
                    if (num(item.getAsJsonObject(), "QuantityReceived") > 0) {
                        quantities.merge(num(item.getAsJsonObject(), "SkuID"), num(item.getAsJsonObject(), "QuantityReceived"), Integer::sum);
                    }
                }
                for (JsonElement item : fromTypeId(movement) == 0 && str(movement, "CreatedByUserID").equals(userId) ? movement.getAsJsonArray("Items") : new JsonArray()) {
                    quantities.merge(num(item.getAsJsonObject(), "SkuID"), -num(item.getAsJsonObject(), "QuantitySent"), Integer::sum);
                }
            }
            for (JsonObject answer : store.answers) {
                JsonObject question = Store.find(store.questions, "ID", str(answer, "QuestionID"));
                JsonObject sku = question == null ? null : Store.find(ofCompany(store.skus, c.companyId), "Name", str(question, "SKU"));
                if (sku != null && bool(question, "TriggerInventoryMovement") && str(answer, "UserID").equals(userId) && isNumber(str(answer, "Answer"))) {
                    quantities.merge(num(sku, "SkuID"), -num(answer, "Answer"), Integer::sum);
                }
            }
            for (Map.Entry<Integer, Integer> quantity : quantities.entrySet()) {
                JsonObject sku = Store.find(store.skus, "SkuID", String.valueOf(quantity.getKey()));
                out.add(obj("SkuID", quantity.getKey(), "SkuName", str(sku, "Name"), "SkuPrice", dbl(sku, "Price"), "SkuTax", dbl(sku, "Tax"),
                        "Quantity", quantity.getValue(), "UserID", num(user, "UserID"), "DisplayName", str(user, "DisplayName"),
                        "DefaultBatchSize", batchSizes.getOrDefault(quantity.getKey(), 1), "Owner", ownerView(user, c.companyId)));
            }
        }
        c.note = out.size() + " inventory rows";
        return json(out);
    }

    // ---------------------------------------------------------------- users

    private List<JsonObject> usersOf(String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject user : store.users) {
            if (membership(user, companyId) != null) {
                out.add(user);
            }
        }
        return out;
    }

    private static JsonObject membership(JsonObject user, String companyId) {
        for (JsonElement element : user.getAsJsonArray("Companies")) {
            if (str(element.getAsJsonObject(), "ID").equals(companyId)) return element.getAsJsonObject();
        }
        return null;
    }

    /** A user as Owner / Merchandiser read it. */
    private JsonObject ownerView(JsonObject user, String companyId) {
        JsonObject membership = membership(user, companyId);
        return obj("ID", num(user, "UserID"), "Name", str(user, "DisplayName"), "UserName", str(user, "Username"), "PhoneNumber", str(user, "Mobile"),
                "Email", str(user, "Email"), "Team", str(user, "Team"), "TeamID", num(user, "TeamID"), "Company", str(store.company(companyId), "Name"),
                "AvatarUrl", "", "InActive", bool(user, "InActive"), "RoleID", num(membership, "RoleID"), "Role", str(membership, "Role"),
                "Timezone", str(user, "Timezone"), "Description", str(user, "DisplayName") + ", " + str(user, "Team"));
    }

    private Reply users(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject user : usersOf(c.companyId)) {
            JsonObject membership = membership(user, c.companyId);
            out.add(obj("UserID", num(user, "UserID"), "Username", str(user, "Username"), "DisplayName", str(user, "DisplayName"),
                    "Mobile", str(user, "Mobile"), "Email", str(user, "Email"), "Timezone", str(user, "Timezone"), "Team", str(user, "Team"),
                    "TeamID", num(user, "TeamID"), "OutletCount", outletsOf(str(user, "UserID"), c.companyId).size(), "HasAvatar", num(user, "HasAvatar"),
                    "CompanyName", str(store.company(c.companyId), "Name"), "InActive", bool(user, "InActive"),
                    "IsAdministrator", bool(user, "IsAdministrator"), "CompanyID", (int) parseDouble(c.companyId), "CompanyRole", str(membership, "Role"),
                    "CompanyRoleID", num(membership, "RoleID"), "Description", str(user, "DisplayName") + ", " + str(user, "Team"),
                    "IsUsingLicense", true, "IsNullRecord", false));
        }
        c.note = out.size() + " users";
        return json(out);
    }

    // ---------------------------------------------------------------- small helpers

    private static List<JsonObject> ofCompany(List<JsonObject> records, String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : records) {
            if (!record.has("CompanyID") || str(record, "CompanyID").equals(companyId)) {
                out.add(record);
            }
        }
        return out;
    }

    /** A JSON object from name, value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            out.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value : value instanceof Number ? new JsonPrimitive((Number) value)
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : value == null ? JsonNull.INSTANCE : new JsonPrimitive(value.toString()));
        }
        return out;
    }

    /** Adds the fields of extra to record and returns record. */
    private static JsonObject merged(JsonObject record, JsonObject extra) {
        for (Map.Entry<String, JsonElement> field : extra.entrySet()) {
            record.add(field.getKey(), field.getValue().deepCopy());
        }
        return record;
    }

    private static JsonObject view(JsonObject record, String... without) {
        JsonObject copy = record == null ? new JsonObject() : record.deepCopy();
        for (String field : without) {
            copy.remove(field);
        }
        return copy;
    }

    private static JsonArray views(List<JsonObject> records, String... without) {
        JsonArray out = new JsonArray();
        for (JsonObject record : records) {
            out.add(view(record, without));
        }
        return out;
    }

    /** The request body as it arrived, less its token, with who sent it and when. */
    private static JsonObject received(Call c) {
        return merged(view(c.body, "Token", "token"), obj("UserID", c.userId, "CompanyID", c.companyId, "ReceivedAt", now()));
    }

    private static boolean containsText(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static void setIfAbsent(JsonObject record, String field, Object value) {
        if (!record.has(field)) {
            record.add(field, obj(field, value).get(field));
        }
    }

    private static String str(JsonObject record, String field) {
        return record != null && record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static int num(JsonObject record, String field) { return (int) parseDouble(str(record, field)); }

    private static double dbl(JsonObject record, String field) { return parseDouble(str(record, field)); }

    private static boolean bool(JsonObject record, String field) { return isOn(str(record, field)); }

    private static boolean isOn(String value) { return value != null && (value.equalsIgnoreCase("true") || value.equals("1")); }

    private static boolean isNumber(String text) { return text != null && text.trim().matches("-?\\d+(\\.\\d+)?"); }

    private static double parseDouble(String text) { return isNumber(text) ? Double.parseDouble(text.trim()) : 0; }

    private static String now() { return ZonedDateTime.now().withNano(0).format(ISO); }

    private Reply json(JsonElement body) { return new Reply(200, gson.toJson(body), true); }

    private static Reply text(String body) { return new Reply(200, body, false); }

    private Reply error(int code, String message) {
        return new Reply(code, gson.toJson(obj("ResponseStatus", obj("ErrorCode", String.valueOf(code), "Message", message))), true);
    }
}
