/*
 * Stand-in for the platform REST API server (https://www.ride-platform.example/api3/, used through
 * network/EbmApiFactory and the ebm_api services), which cannot be reached from here. It is a
 * small HTTP server on 127.0.0.1 (okhttp3 MockWebServer with a Dispatcher) that keeps users,
 * sessions, routes and accepted legal texts in memory and answers only the endpoints the app's
 * jobs call, in the reply shapes and with the API codes the app's code reads. As a licence server
 * it grants nothing: no map subscription, no free claim, no map licence, no premium pack.
 * Point PreferencesManager.setApiBaseUrl at the URL start() returns before EbmApiFactory is
 * first built. Set as the JVM's HTTP proxy, it also answers the app's internet probes (a GET for
 * another host) with 204, and nothing else of the outside.
 */
package es.sytara.bisite.tallazo.standin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

public final class ApiStandInServer {

    // API codes read by the app (utils/constants/Constants, interactors, presenters, fragments).
    private static final int SESSION_EXPIRED = 1500;            // EbmAuthTokenInterceptor: back to login
    private static final int LOGIN_UNKNOWN_USER = 1002;         // LoginFragment.onLoginFailed
    private static final int LOGIN_WRONG_PASSWORD = 1004;       // LoginFragment.onLoginFailed
    private static final int REGISTER_MAIL_IN_USE = 1008;       // RegisterFragment.onRegisterFail
    private static final int LOST_PASSWORD_UNKNOWN_MAIL = 1018; // LoginFragment.onEmailSendingFailed
    private static final int ROUTE_NOT_FOUND = 2004;            // Constants.DELETE_ROUTE__NOT_FOUND
    private static final int ROUTE_DELETED = 2005;              // Constants.DELETE_ROUTE_SUCCESS
    private static final int VERIFY_ROUTE_NO_CHANGES = 2018;
    private static final int VERIFY_ROUTE_HAS_CHANGED = 2019;
    private static final int ROUTE_ADDED = 2020;                // AddPendingRoutesInteract
    private static final int NO_ROUTES_FOUND = 2020;            // SearchResultFragment: "2020: no routes found"
    private static final int BIKE_PARAMETERS_NOT_VALID = 3002;  // AddErrorBikeInteract
    private static final int BIKE_DATA_STORED = 3010;           // AddErrorBikeInteract, LastPositionModelController
    private static final int BIKE_DEVICES_UPDATED = 3019;       // UpdateBikeDevicesInteract
    private static final int LICENSE_ADDED = 4005;              // Constants.ADD_LICENSE_SUCCESS
    private static final int MAP_NOT_LICENSED = 6002;           // DetailFragmentPresenter refusal
    private static final int SUBSCRIPTION_REFUSED = 7002;       // ContinentsFragment.onSubscriptionError
    private static final int DEVICE_ADDED = 8001;               // UpdateBikeInteract
    private static final int DEVICE_PARAMETERS_NOT_VALID = 8002;
    private static final int OEM_LIST = 9005;                   // CheckOemListInteract
    private static final int LEGAL_CONTENT_ACCEPTED_NOW = 9009; // AcceptLegalContentInteract
    private static final int LEGAL_CONTENT_ACCEPTED = 9014;     // CheckLegalContentAcceptedInteract
    // Codes the app only compares with the ones above; any other value would do.
    private static final int DONE = 1000;
    private static final int LEGAL_CONTENT_NOT_ACCEPTED = 9015;
    private static final int NO_PREMIUM_PACK = 9001;            // not 9000 (Constants.GET_PREMIUM_PACK_SUCCESS)
    private static final int OEM_UNKNOWN = 9007;                // not 9006 (SetDefaultOemInteract)
    private static final int GENERIC_ERROR = 0;                 // the app's "unknown error"

    private static final int ROUTE_CIRCULAR = 0;                // Constants.ROUTE_CIRCULAR
    private static final int ROUTE_LINEAL = 1;                  // Constants.ROUTE_LINEAL
    private static final double CIRCULAR_ROUTE_MAX_GAP_METRES = 200;
    private static final List<Integer> LEGAL_CONTENT_TYPES = Arrays.asList(1, 2); // terms of service, privacy policy
    private static final List<String> LOCATION_KEYS = Arrays.asList("latitude", "longitude", "date", "assistance",
            "speed", "calories", "heart_rate", "altitude", "battery_percentage", "instant_distance", "consumed_watts",
            "slope", "cadence", "battery_distance");

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private final MockWebServer server = new MockWebServer();
    private static final ObjectMapper mapper = new ObjectMapper();
    private final long tokenLifetimeMillis;
    private String baseUrl;

    private final Map<String, Account> accounts = new LinkedHashMap<>();      // by mail
    private final Map<String, Session> sessions = new HashMap<>();            // by token
    private final Map<String, StoredRoute> routes = new LinkedHashMap<>();    // by id_hash
    private long nextUserId = 1;

    private static final class Account {
        long idHash;
        String mail, password, name, surname, birthdate, photoPath, lastActivity;
        Integer sex;
        Double weight, height;
        byte[] photo;
        final Map<String, Map<String, Object>> legalContents = new LinkedHashMap<>(); // by "brand/type"
    }

    private static final class Session {
        final Account account;
        final long issuedAt;

        Session(Account account, long issuedAt) {
            this.account = account;
            this.issuedAt = issuedAt;
        }
    }

    private static final class StoredRoute {
        Account owner;
        Map<String, Object> header;
        List<Map<String, Object>> locations;
        String partNumber;
    }

    /** Sessions last one day. */
    public ApiStandInServer() {
        this(TimeUnit.DAYS.toMillis(1));
    }

    public ApiStandInServer(long tokenLifetimeMillis) {
        this.tokenLifetimeMillis = tokenLifetimeMillis;
    }

    /**
     * Starts listening on a free port of 127.0.0.1 and returns the API base URL, ending in "/".
     */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (IOException | RuntimeException e) {
                    return error(400, GENERIC_ERROR, "Bad request: " + e);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        baseUrl = "http://127.0.0.1:" + server.getPort() + "/api3/";
        return baseUrl;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private synchronized MockResponse handle(RecordedRequest request) throws IOException {
        // Asked as an HTTP proxy: the app's internet probes (GET http://<public host>/...) find the internet,
        // played from here; nothing goes past this machine.
        String target = request.getRequestLine().split(" ")[1];
        if (request.getMethod().equals("GET") && target.startsWith("http://") && !target.startsWith(baseUrl)) {
            return new MockResponse().setResponseCode(204);
        }
        List<String> segments = new ArrayList<>(request.getRequestUrl().pathSegments());
        if (segments.isEmpty() || !segments.remove(0).equals("api3")) {
            return error(404, GENERIC_ERROR, "Unknown endpoint");
        }
        String path = join(segments);
        String method = request.getMethod();
        byte[] body = request.getBody().readByteArray();
        String contentType = request.getHeader("Content-Type");
        Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? parseForm(new String(body, UTF8)) : Collections.<String, String>emptyMap();

        // Calls made before there is a session.
        switch (path) {
            case "user/register":
                return register(form);
            case "user/login":
                return login(form);
            case "user/lostpassword":
                return accounts.containsKey(lower(form.get("mail")))
                        ? ok(DONE, "Password e-mail sent", new HashMap<>())
                        : error(LOST_PASSWORD_UNKNOWN_MAIL, "Unknown e-mail");
            default:
                break;
        }
        if (path.startsWith("user/photo/")) {
            return photo(segments.get(2));
        }

        String token = request.getHeader("token");
        Account account = sessionAccount(token);
        if (account == null) {
            return error(SESSION_EXPIRED, "Session expired");
        }

        if (segments.get(0).equals("route")) {
            return route(account, method, segments, form, body);
        }
        if (segments.get(0).equals("legalcontent")) {
            return legalContent(account, segments, form);
        }
        switch (path) {
            case "user/logout":
                sessions.remove(token);
                return ok(DONE, "Logged out", new HashMap<>());
            case "user/detail":
                return ok(DONE, "User detail", userJson(account));
            case "user/update":
                return updateUser(account, form);
            case "user/uploadphoto":
                return uploadPhoto(account, contentType, body);
            case "user/mobile/update":
                Map<String, Object> mobile = new LinkedHashMap<>();
                mobile.put("model", form.get("mobile_device_model"));
                mobile.put("brand", form.get("mobile_device_brand"));
                mobile.put("device_id", form.get("mobile_device_id"));
                return ok(DONE, "Mobile updated", mobile);
            case "device/add":
                return form.get("bike_part_number") != null && form.size() > 1
                        ? ok(DEVICE_ADDED, "Device data added", new HashMap<>())
                        : ok(DEVICE_PARAMETERS_NOT_VALID, "Parameters are not valid", new HashMap<>());
            case "bike/error":
                return form.get("bike_part_number") != null && form.get("error_code") != null
                        ? ok(BIKE_DATA_STORED, "Error added", new HashMap<>())
                        : ok(BIKE_PARAMETERS_NOT_VALID, "Parameters are not valid", new HashMap<>());
            case "bike/last/position/set":
                return form.get("latitude") != null && form.get("longitude") != null
                        ? ok(BIKE_DATA_STORED, "Last position stored", new HashMap<>())
                        : ok(BIKE_PARAMETERS_NOT_VALID, "Parameters are not valid", new HashMap<>());
            case "license/add":
                // No brand contact data is known here, so the reply carries none.
                return ok(LICENSE_ADDED, "License added", new HashMap<>());
            case "premium/oem/list":
                Map<String, Object> oems = new LinkedHashMap<>();
                oems.put("oem_list", new ArrayList<>());
                oems.put("user_oem", null);
                return ok(OEM_LIST, "OEM list", oems);
            case "premium/user/oem":
                return error(OEM_UNKNOWN, "Unknown OEM");
            case "subscription/my":
                // Only an expired subscription, in the fields ContinentsAdapter reads.
                Map<String, String> expired = new LinkedHashMap<>();
                expired.put("code", "EUR");
                expired.put("maps_availables", "5");
                expired.put("date_to", "2020-01-01 00:00:00");
                return ok(DONE, "Subscriptions", Collections.singletonList(expired));
            case "subscription/add":
                return error(SUBSCRIPTION_REFUSED, "Subscription refused");
            case "map/get":
                return error(MAP_NOT_LICENSED, "No licence for this map");
            default:
                break;
        }
        if (path.startsWith("premium/images/")) {
            return error(NO_PREMIUM_PACK, "No premium pack");
        }
        if (path.startsWith("bike/devices/update/")) {
            return ok(BIKE_DEVICES_UPDATED, "Devices updated", new HashMap<>());
        }
        return error(404, GENERIC_ERROR, "Unknown endpoint");
    }

    // ---------------------------------------------------------------- users

    private MockResponse register(Map<String, String> form) {
        String mail = lower(form.get("mail"));
        if (mail == null || form.get("password") == null) {
            return error(GENERIC_ERROR, "Missing parameters");
        }
        if (accounts.containsKey(mail)) {
            return error(REGISTER_MAIL_IN_USE, "E-mail already registered");
        }
        Account account = new Account();
        account.idHash = nextUserId++;
        account.mail = mail;
        account.password = form.get("password");
        account.name = form.get("name");
        account.surname = form.get("surname");
        accounts.put(mail, account);
        return ok(DONE, "User registered", new HashMap<>());
    }

    private MockResponse login(Map<String, String> form) {
        Account account = accounts.get(lower(form.get("username")));
        if (account == null) {
            return error(LOGIN_UNKNOWN_USER, "Unknown user");
        }
        if (!account.password.equals(form.get("password"))) {
            return error(LOGIN_WRONG_PASSWORD, "Wrong password");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(account, System.currentTimeMillis()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        if (account.lastActivity != null) {
            data.put("last_activity", account.lastActivity);
        }
        account.lastActivity = now();
        return ok(DONE, "Logged in", data);
    }

    /** The account of a live session; an unknown or expired token gives null. */
    private Account sessionAccount(String token) {
        Session session = token != null ? sessions.get(token) : null;
        if (session != null && System.currentTimeMillis() - session.issuedAt > tokenLifetimeMillis) {
            sessions.remove(token);
            session = null;
        }
        return session != null ? session.account : null;
    }

    private MockResponse updateUser(Account account, Map<String, String> form) {
        // Absent fields keep their value; "null" (String.valueOf of a missing number) clears it.
        if (form.containsKey("user_name")) account.name = form.get("user_name");
        if (form.containsKey("user_surname")) account.surname = form.get("user_surname");
        if (form.containsKey("sex")) account.sex = Integer.valueOf(form.get("sex"));
        if (form.containsKey("birthdate")) account.birthdate = form.get("birthdate");
        if (form.containsKey("weight")) account.weight = number(form.get("weight"));
        if (form.containsKey("height")) account.height = number(form.get("height"));
        return ok(DONE, "User updated", new HashMap<>());
    }

    private MockResponse uploadPhoto(Account account, String contentType, byte[] body) {
        byte[] photo = multipartPart(contentType, body, "photo");
        if (photo == null) {
            return error(GENERIC_ERROR, "Missing photo");
        }
        account.photo = photo;
        account.photoPath = baseUrl + "user/photo/" + account.idHash;
        return ok(DONE, "Photo uploaded", userJson(account));
    }

    private MockResponse photo(String idHash) {
        for (Account account : accounts.values()) {
            if (String.valueOf(account.idHash).equals(idHash) && account.photo != null) {
                return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(account.photo));
            }
        }
        return error(404, GENERIC_ERROR, "No photo");
    }

    /** The keys of UserResponse. */
    private Map<String, Object> userJson(Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id_hash", account.idHash);
        user.put("user_name", account.name);
        user.put("user_surname", account.surname);
        user.put("birthdate", account.birthdate);
        user.put("height", account.height);
        user.put("weight", account.weight);
        user.put("sex", account.sex);
        user.put("photo_path", account.photoPath);
        return user;
    }

    // ---------------------------------------------------------------- routes

    private MockResponse route(Account account, String method, List<String> segments, Map<String, String> form,
                               byte[] body) throws IOException {
        String action = segments.size() > 1 ? segments.get(1) : "";
        if (method.equals("DELETE") && segments.size() == 2) {
            StoredRoute route = routes.get(action);
            if (route == null || route.owner != account) {
                return error(ROUTE_NOT_FOUND, "Route not found");
            }
            routes.remove(action);
            return ok(ROUTE_DELETED, "Route deleted", new HashMap<>());
        }
        switch (action) {
            case "add":
                return addRoute(account, body);
            case "my":
                List<Map<String, Object>> mine = new ArrayList<>();
                for (StoredRoute route : routes.values()) {
                    if (route.owner == account) mine.add(route.header);
                }
                return ok(DONE, "My routes", mine);
            case "search":
                return searchRoutes(account, form);
            case "verify": {
                StoredRoute route = routes.get(form.get("id"));
                if (route == null) {
                    return error(ROUTE_NOT_FOUND, "Route not found");
                }
                return route.header.get("updated_at").equals(form.get("updated_at"))
                        ? ok(VERIFY_ROUTE_NO_CHANGES, "Route up to date", null)
                        : ok(VERIFY_ROUTE_HAS_CHANGED, "Route changed", routeDetail(route));
            }
            case "detail": {
                StoredRoute route = segments.size() > 2 ? routes.get(segments.get(2)) : null;
                return route == null ? error(ROUTE_NOT_FOUND, "Route not found")
                        : ok(DONE, "Route detail", routeDetail(route));
            }
            default:
                return error(404, GENERIC_ERROR, "Unknown endpoint");
        }
    }

    @SuppressWarnings("unchecked")
    private MockResponse addRoute(Account account, byte[] body) throws IOException {
        Map<String, Object> request = mapper.readValue(body, Map.class);
        List<Map<String, Object>> locations = new ArrayList<>();
        if (request.get("locations") instanceof List) {
            for (Map<String, Object> location : (List<Map<String, Object>>) request.get("locations")) {
                Map<String, Object> kept = new LinkedHashMap<>();
                for (String key : LOCATION_KEYS) kept.put(key, location.get(key));
                locations.add(kept);
            }
        }
        // The same recording sent again (same UUID) replaces the stored one under its id.
        StoredRoute route = null;
        for (StoredRoute stored : routes.values()) {
            if (stored.owner == account && request.get("UUID_route") != null
                    && request.get("UUID_route").equals(stored.header.get("UUID_route"))) {
                route = stored;
            }
        }
        String idHash = route != null ? (String) route.header.get("id_hash") : UUID.randomUUID().toString().replace("-", "");
        if (route == null) {
            route = new StoredRoute();
            route.owner = account;
            routes.put(idHash, route);
        }
        Map<String, Object> header = new LinkedHashMap<>(request);
        header.remove("locations");
        header.put("id_hash", idHash);
        header.put("updated_at", now());
        header.put("url", baseUrl + "route/detail/" + idHash);
        if (locations.size() > 1) {
            Map<String, Object> first = locations.get(0);
            Map<String, Object> last = locations.get(locations.size() - 1);
            header.put("latitude", first.get("latitude"));
            header.put("longitude", first.get("longitude"));
            header.put("route_type", metres(first, last) <= CIRCULAR_ROUTE_MAX_GAP_METRES ? ROUTE_CIRCULAR : ROUTE_LINEAL);
        } else if (header.get("route_type") == null) {
            header.put("route_type", ROUTE_LINEAL);
        }
        route.header = header;
        route.locations = locations;
        route.partNumber = (String) request.get("bike_part_number");

        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : Arrays.asList("id_hash", "updated_at", "route_type", "url")) {
            data.put(key, String.valueOf(header.get(key)));
        }
        return ok(ROUTE_ADDED, "Route added", data);
    }

    /** The keys of RouteUserBikeDataResponse: the route with its locations, its owner and bike. */
    private Map<String, Object> routeDetail(StoredRoute route) {
        Map<String, Object> full = new LinkedHashMap<>(route.header);
        full.put("locations", route.locations);
        Map<String, Object> bicycle = new LinkedHashMap<>();
        bicycle.put("part_number", route.partNumber);
        bicycle.put("model_name", null);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("route", full);
        detail.put("user", userJson(route.owner));
        detail.put("bicycle", bicycle);
        return detail;
    }

    /** Public (shared) routes of every user and the searcher's own; the app's "visibility" is always 0. */
    private MockResponse searchRoutes(Account account, Map<String, String> form) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (StoredRoute route : routes.values()) {
            boolean shared = route.header.get("shared") instanceof Number && ((Number) route.header.get("shared")).intValue() != 0;
            if ((shared || route.owner == account) && matches(route.header, form)) found.add(route.header);
        }
        int offset = form.get("offset") != null ? Integer.parseInt(form.get("offset")) : 0;
        int results = form.get("results") != null ? Integer.parseInt(form.get("results")) : 10;
        if (offset >= found.size()) {
            return error(NO_ROUTES_FOUND, "No routes found");
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("routes", found.subList(offset, Math.min(found.size(), offset + results)));
        page.put("next_offset", offset + results < found.size() ? offset + results : null);
        page.put("results_per_page", results);
        return ok(DONE, "Search results", page);
    }

    private boolean matches(Map<String, Object> route, Map<String, String> filter) {
        for (String key : Arrays.asList("bike_type", "route_type", "difficulty", "terrain")) {
            if (filter.get(key) != null && !filter.get(key).equals(String.valueOf(route.get(key)))) return false;
        }
        String keyword = lower(filter.get("keyword"));
        if (keyword != null && !(contains(route.get("route_name"), keyword) || contains(route.get("description"), keyword))) {
            return false;
        }
        double length = route.get("distance") instanceof Number ? ((Number) route.get("distance")).doubleValue() : 0;
        if (filter.get("length_ini") != null && length < Double.parseDouble(filter.get("length_ini"))) return false;
        if (filter.get("length_end") != null && length > Double.parseDouble(filter.get("length_end"))) return false;
        String day = route.get("date") != null ? String.valueOf(route.get("date")) : "";
        if (filter.get("date_ini") != null && day.compareTo(filter.get("date_ini")) < 0) return false;
        if (filter.get("date_end") != null && day.substring(0, Math.min(10, day.length())).compareTo(filter.get("date_end")) > 0) {
            return false;
        }
        if (filter.get("dist_lat") != null && filter.get("dist_lon") != null) {
            if (!(route.get("latitude") instanceof Number)) return false;
            Map<String, Object> centre = new HashMap<>();
            centre.put("latitude", Double.valueOf(filter.get("dist_lat")));
            centre.put("longitude", Double.valueOf(filter.get("dist_lon")));
            double metres = metres(centre, route);
            if (filter.get("dist_radius_min") != null && metres < Double.parseDouble(filter.get("dist_radius_min"))) return false;
            if (filter.get("dist_radius_max") != null && metres > Double.parseDouble(filter.get("dist_radius_max"))) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- legal content

    private MockResponse legalContent(Account account, List<String> segments, Map<String, String> form) {
        if (segments.size() == 2 && segments.get(1).equals("all")) {              // legalcontent/all
            List<Integer> types = form.get("contentTypes") != null ? csv(form.get("contentTypes")) : null;
            List<Map<String, Object>> accepted = new ArrayList<>();
            for (Map<String, Object> content : account.legalContents.values()) {
                if (types == null || types.contains(content.get("content_type"))) accepted.add(content);
            }
            return ok(DONE, "Accepted legal contents", accepted);
        }
        if (segments.size() < 3) {
            return error(404, GENERIC_ERROR, "Unknown endpoint");
        }
        String brand = segments.get(1);
        String what = segments.get(2);
        String last = segments.size() > 3 ? segments.get(3) : "";
        if (what.equals("all") && last.equals("verify")) {                          // {brand}/all/verify
            List<Map<String, Object>> pending = new ArrayList<>();
            for (Integer type : LEGAL_CONTENT_TYPES) {
                if (!account.legalContents.containsKey(brand + "/" + type)) {
                    Map<String, Object> notAccepted = new LinkedHashMap<>();
                    notAccepted.put("brand_prefix", brand);
                    notAccepted.put("content_type", type);
                    pending.add(notAccepted);
                }
            }
            return ok(DONE, "Legal contents not accepted", pending);
        }
        if (what.equals("all") && last.equals("accept")) {                          // {brand}/all/accept
            List<Map<String, Object>> accepted = new ArrayList<>();
            for (Integer type : csv(form.get("content_types"))) {
                accepted.add(accept(account, brand, type, form.get("language")));
            }
            return ok(DONE, "Legal contents accepted", accepted);
        }
        int type = Integer.parseInt(what);
        if (last.equals("verify")) {                                                 // {brand}/{type}/verify
            return account.legalContents.containsKey(brand + "/" + type)
                    ? ok(LEGAL_CONTENT_ACCEPTED, "Accepted", new HashMap<>())
                    : ok(LEGAL_CONTENT_NOT_ACCEPTED, "Not accepted", new HashMap<>());
        }
        return ok(LEGAL_CONTENT_ACCEPTED_NOW, "Accepted", accept(account, brand, type, form.get("language")));   // {brand}/{type}
    }

    /** Records the acceptance; the keys are those of LegalContentAcceptedResponse. */
    private Map<String, Object> accept(Account account, String brand, int type, String language) {
        int seconds = (int) (System.currentTimeMillis() / 1000);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("brand_prefix", brand);
        content.put("content_type", type);
        content.put("content_title", type == 1 ? "Terms of service" : type == 2 ? "Privacy policy" : "Legal content " + type);
        content.put("content_text", "Text of the local API stand-in; the real text is served by the platform.");
        content.put("language", language);
        content.put("updated_at", seconds);
        content.put("created_at", seconds);
        account.legalContents.put(brand + "/" + type, content);
        return content;
    }

    // ---------------------------------------------------------------- helpers

    private MockResponse ok(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return json(200, reply);
    }

    /** API errors come as HTTP 500 with a JacksonApiErrorResponse body, as the interceptor expects. */
    private MockResponse error(int code, String message) {
        return error(500, code, message);
    }

    private MockResponse error(int status, int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return json(status, reply);
    }

    /** A JSON reply; the weather stand-in answers with it too. */
    static MockResponse json(int status, Object body) {
        try {
            return new MockResponse().setResponseCode(status)
                    .setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(mapper.writeValueAsString(body));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] multipartPart(String contentType, byte[] body, String name) {
        int b = contentType != null ? contentType.indexOf("boundary=") : -1;
        if (b < 0) return null;
        String delimiter = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "");
        String text = new String(body, LATIN1); // one char per byte, so indexes are byte offsets
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            if (next < 0) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd > 0 && headersEnd < next
                    && text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next);
            }
            start = next + 2;
        }
        return null;
    }

    /** Great-circle distance in metres between two maps holding "latitude" and "longitude". */
    private static double metres(Map<String, Object> a, Map<String, Object> b) {
        double lat1 = Math.toRadians(((Number) a.get("latitude")).doubleValue());
        double lat2 = Math.toRadians(((Number) b.get("latitude")).doubleValue());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(((Number) b.get("longitude")).doubleValue() - ((Number) a.get("longitude")).doubleValue());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static List<Integer> csv(String text) {
        List<Integer> values = new ArrayList<>();
        if (text != null) {
            for (String value : text.split(",")) {
                if (!value.trim().isEmpty()) values.add(Integer.valueOf(value.trim()));
            }
        }
        return values;
    }

    private static Double number(String text) {
        try {
            return text != null ? Double.valueOf(text) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean contains(Object text, String lowerKeyword) {
        return text != null && text.toString().toLowerCase(Locale.ROOT).contains(lowerKeyword);
    }

    private static String lower(String text) {
        return text != null ? text.trim().toLowerCase(Locale.ROOT) : null;
    }

    private static String join(List<String> segments) {
        StringBuilder path = new StringBuilder();
        for (String segment : segments) {
            if (path.length() > 0) path.append('/');
            path.append(segment);
        }
        return path.toString();
    }

    /** The API's date-time text, as DateStringDeserializer and the mappers read it. */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
