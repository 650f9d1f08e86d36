package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the workspace backend (mrdb-service, runtime-service, dynamic-fentelin-service and
 * the session token of api/v1/token) and for the sign-in token endpoint: a small working
 * replacement on 127.0.0.1, started by the tests and the start command on a free port. It loads
 * a small data set (workspace-data.json beside this file), keeps what the app stores in memory
 * and answers from it; it accepts only the bearer tokens that it issued itself.
 */
public final class WorkspaceServer implements AutoCloseable {
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One request: its path parameters, query, body and caller. */
    static final class Request {
        final String method;
        final Matcher path;
        final Map<String, String> query;
        final JsonElement body;
        final String form;

        Request(String method, Matcher path, Map<String, String> query, JsonElement body, String form) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.form = form;
        }
    }

    /** A redirect (302) to the given location, as the sign-in page answers. */
    static final class Redirect extends RuntimeException {
        final String location;

        Redirect(String location) {
            super(location);
            this.location = location;
        }
    }

    /** An OAuth error answer (400 {"error", "error_description"}). */
    static final class OAuthError extends RuntimeException {
        final String error;

        OAuthError(String error, String description) {
            super(description);
            this.error = error;
        }
    }

    /** An answer with a status other than 200 (204: done, no body). */
    static final class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;
        final boolean open;

        Route(String method, String path, Handler handler, boolean open) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
            this.open = open;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    final Gson gson = new Gson();
    final JsonObject data;

    public WorkspaceServer() throws IOException {
        try (InputStream in = WorkspaceServer.class.getResourceAsStream("workspace-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        // Floor-plan images (the floors' layout.url, under runtime-service/ as the app expects a
        // qualified layout link to be): generated, open like any image link.
        server.createContext("/runtime-service/floor-layouts/", this::serveFloorPlan);
        for (JsonElement floor : resources("floors")) {
            JsonObject layout = floor.getAsJsonObject().getAsJsonObject("attributes").getAsJsonObject("layout");
            if (layout != null && !string(layout, "url").startsWith("http")) layout.addProperty("url", baseUrl() + string(layout, "url"));
        }
        routes();
        server.start();
    }

    /**
     * A floor's plan as a PNG of the layout's width x height: a light floor with an outer wall and
     * one inner wall, drawn here (no fetched art). Unknown floors answer 404.
     */
    private void serveFloorPlan(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/runtime-service/floor-layouts/", "").replaceFirst("\\.png$", "");
        JsonObject layout = null;
        for (JsonElement floor : resources("floors")) {
            if (floor.getAsJsonObject().get("id").getAsString().equals(name)) {
                layout = floor.getAsJsonObject().getAsJsonObject("attributes").getAsJsonObject("layout");
            }
        }
        if (layout == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int width = layout.get("width").getAsInt();
        int height = layout.get("height").getAsInt();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xF4F4F0));
        g.fillRect(0, 0, width, height);
        g.setColor(new java.awt.Color(0x5A5A5A));
        g.setStroke(new java.awt.BasicStroke(6));
        g.drawRect(3, 3, width - 7, height - 7);
        g.drawLine(width * 2 / 3, 0, width * 2 / 3, height / 2);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The base URL that the app's setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static WorkspaceServer shared;

    /**
     * The one server of a test run, started on first use, with the app's base URL setting pointed
     * at it: the app keeps one Retrofit service (one base URL) per process, so test classes that
     * run in one process share it.
     */
    public static synchronized WorkspaceServer shared() throws IOException {
        if (shared == null) {
            shared = new WorkspaceServer();
            Runtime.getRuntime().addShutdownHook(new Thread(shared::close));
        }
        System.setProperty("wsa.baseUrl", shared.baseUrl());
        return shared;
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler, false));
    }

    // What the app stores: bookings by id, the favourite points of interest (the area levels are
    // kept in the loaded data set itself).
    private final Map<String, JsonObject> deskBookings = new LinkedHashMap<>();
    private final Map<String, JsonObject> roomBookings = new LinkedHashMap<>();
    private final Set<String> favourites = new LinkedHashSet<>();

    private void routes() {
        // Sign-in stand-in (OAuth authorization code with PKCE). The authorize endpoint stands for
        // the sign-in page once the user has signed in: it answers with the redirect to the app
        // that a browser would follow (the browser step itself is not rebuilt).
        routes.add(new Route("GET", "oauth/authorize", request -> {
            String redirect = request.query.get("redirect_uri");
            // Only the presence of client_id and redirect_uri is checked; any client id and any
            // redirect URI are accepted, whereas an OAuth 2.0 authorization server checks the
            // client and compares the redirect URI with the ones registered for it.
            if (redirect == null || redirect.isEmpty() || request.query.get("client_id") == null) {
                throw new Status(400, "client_id and redirect_uri required");
            }
            String answer = "code".equals(request.query.get("response_type"))
                    ? "code=" + issueCode(redirect, request.query.get("code_challenge"), request.query.get("nonce"))
                    : "error=unsupported_response_type";
            String state = request.query.get("state");
            throw new Redirect(redirect + (redirect.contains("?") ? "&" : "?") + answer
                    + (state == null ? "" : "&state=" + java.net.URLEncoder.encode(state, StandardCharsets.UTF_8)));
        }, true));
        // The token endpoint redeems a code that it issued (once, for the same redirect URI and
        // PKCE verifier) or a refresh token that it issued; anything else is an invalid grant.
        routes.add(new Route("POST", "oauth/token", request -> {
            String grant = request.query.get("grant_type");
            boolean granted;
            String[] code = null;
            if ("authorization_code".equals(grant)) {
                code = codes.remove(String.valueOf(request.query.get("code")));
                granted = code != null && code[0].equals(request.query.get("redirect_uri"))
                        && (code[1] == null || code[1].equals(challenge(request.query.get("code_verifier"))));
            } else {
                granted = "refresh_token".equals(grant) && refreshTokens.contains(String.valueOf(request.query.get("refresh_token")));
            }
            if (!granted) throw new OAuthError("invalid_grant", "code or refresh token not issued here, used or withdrawn");
            // The signed-in user: the access token carries the user's name claims, the id token
            // (OpenID Connect: issuer, audience = the client, the nonce of the authorization) the e-mail.
            JsonObject user = data.getAsJsonObject("user");
            JsonObject claims = new JsonObject();
            claims.addProperty("sub", "user:" + string(user, "uuid"));
            claims.add("name", user.get("name"));
            claims.add("given_name", user.get("firstName"));
            claims.add("family_name", user.get("lastName"));
            claims.add("unique_name", user.get("email"));
            JsonObject identity = new JsonObject();
            identity.addProperty("iss", baseUrl().replaceFirst("^http:", "https:"));
            identity.addProperty("sub", "user:" + string(user, "uuid"));
            identity.addProperty("aud", request.query.get("client_id"));
            identity.add("email", user.get("email"));
            identity.add("name", user.get("name"));
            if (code != null && code[2] != null) identity.addProperty("nonce", code[2]);
            String refreshToken = UUID.randomUUID().toString();
            refreshTokens.add(refreshToken);
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", issueToken(claims));
            answer.addProperty("id_token", issueToken(identity));
            answer.addProperty("token_type", "Bearer");
            answer.addProperty("expires_in", 3600);
            answer.addProperty("refresh_token", refreshToken);
            return answer;
        }, true));
        // The backend session token: a JWT with the signed-in user's claims.
        route("GET", "api/v1/token", request -> {
            JsonObject user = data.getAsJsonObject("user");
            JsonObject claims = new JsonObject();
            for (String claim : new String[] {"uuid", "userName", "firstName", "lastName", "email"}) claims.add(claim, user.get(claim));
            claims.add("groups", user.get("groups"));
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", issueToken(claims));
            answer.addProperty("token_type", "Bearer");
            return answer;
        });
        route("POST", "mrdb-service/api/ms-exchange-refresh-token", request -> {
            if (request.query.get("refresh_token") == null || request.query.get("refresh_token").isEmpty()) {
                throw new Status(400, "refresh_token missing");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("token_type", "Bearer");
            answer.addProperty("scope", "Calendars.ReadWrite offline_access");
            answer.addProperty("expires_in", 3600);
            answer.addProperty("access_token", issueToken());
            return answer;
        });

        // Projects with their sites, buildings and floors (include=sites.buildings.floors).
        route("GET", "mrdb-service/api/projects", request -> {
            JsonArray projects = filter(resources("projects"), request.query);
            return document(projects, includedTree(projects, request.query.get("include")));
        });
        route("GET", "mrdb-service/api/projects/([^/]+)", request -> {
            JsonObject project = find("projects", request.path.group(1));
            JsonArray one = new JsonArray();
            one.add(project);
            return document(project, includedTree(one, request.query.get("include")));
        });

        route("GET", "mrdb-service/api/pois", request -> {
            JsonArray pois = filter(resources("pois"), request.query);
            JsonObject answer = document(pois, related(pois, request.query.get("include")));
            answer.add("meta", count(pois.size()));
            return answer;
        });
        route("GET", "mrdb-service/api/poi-types", request -> {
            JsonObject answer = document(filter(resources("poiTypes"), request.query), null);
            answer.add("meta", count(answer.getAsJsonArray("data").size()));
            return answer;
        });
        // Amenity types; a floorUuid filter keeps the types that points of interest on those floors have.
        route("GET", "mrdb-service/api/amenity-types", request -> {
            Map<String, String> query = new LinkedHashMap<>(request.query);
            String floors = query.remove("filter[floorUuid][EQ]");
            if (floors == null) floors = query.remove("filter[floorUuid]");
            JsonArray types = filter(resources("amenityTypes"), query);
            if (floors == null) return listed(types);
            List<String> floorIds = Arrays.asList(floors.split(","));
            Set<String> codes = new LinkedHashSet<>();
            for (JsonElement poi : resources("pois")) {
                JsonObject attributes = poi.getAsJsonObject().getAsJsonObject("attributes");
                if (floorIds.contains(string(attributes, "floorUuid"))) codes.addAll(list(attributes, "amenityTypeCodes"));
            }
            JsonArray onFloors = new JsonArray();
            for (JsonElement type : types) {
                if (codes.contains(string(type.getAsJsonObject().getAsJsonObject("attributes"), "code"))) onFloors.add(type);
            }
            return listed(onFloors);
        });
        route("GET", "mrdb-service/api/neighbourhoods", request -> listed(filter(resources("neighbourhoods"), request.query)));
        route("GET", "mrdb-service/api/contacts", request -> {
            String search = request.query.getOrDefault("filter[search]", request.query.getOrDefault("search", "")).toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement contact : resources("contacts")) {
                JsonObject attributes = contact.getAsJsonObject().getAsJsonObject("attributes");
                String text = (string(attributes, "displayName") + " " + string(attributes, "email")).toLowerCase();
                if (text.contains(search)) found.add(contact);
            }
            JsonObject answer = document(found, null);
            answer.add("meta", count(found.size()));
            return answer;
        });
        route("GET", "mrdb-service/api/poi-poi-type/search", request -> {
            String floor = request.query.get("floorUuid");
            String name = request.query.getOrDefault("name", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement element : resources("pois")) {
                JsonObject poi = element.getAsJsonObject();
                JsonObject attributes = poi.getAsJsonObject("attributes");
                // floorUuid may name several floors, comma-separated (the app searches all chosen floors).
                if (floor != null && !Arrays.asList(floor.split(",")).contains(string(attributes, "floorUuid"))) continue;
                if (!string(attributes, "name").toLowerCase().contains(name)) continue;
                JsonObject hit = attributes.deepCopy();
                hit.addProperty("uuid", poi.get("id").getAsString());
                found.add(hit);
            }
            return found;
        });

        route("GET", "mrdb-service/api/news", request -> {
            JsonArray items = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("news")) {
                JsonObject item = element.getAsJsonObject();
                // An item for a wider scope (no building named) is shown in each building of it.
                if (scoped(item, "projectUuid", request) && scoped(item, "siteUuid", request) && scoped(item, "buildingUuid", request)) {
                    items.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("feedItems", items);
            return answer;
        });

        // Desk bookings: stored, read back, an overlapping booking of the same desk answers 409.
        route("GET", "mrdb-service/api/desk-bookings", request -> {
            JsonArray bookings = sorted(deskBookings, request.query.get("sort"));
            return document(bookings, related(bookings, request.query.get("include")));
        });
        route("POST", "mrdb-service/api/desk-bookings", request -> {
            JsonObject given = dataOf(request);
            JsonObject attributes = given.getAsJsonObject("attributes");
            String poiId = relatedId(given, "poi");
            JsonObject poi = find("pois", poiId);
            Instant from = time(string(attributes, "bookedFrom"));
            Instant until = time(string(attributes, "bookedUntil"));
            if (!from.isBefore(until)) throw new Status(400, "bookedFrom must be before bookedUntil");
            if (!from.isBefore(bookableUntil(poi))) throw new Status(400, "desk bookings open only a few working days ahead");
            synchronized (this) {
                if (!free(poiId, from, until)) throw new Status(409, "desk " + poiId + " is already booked then");
                JsonObject booking = booking("desk-bookings", poi, attributes, from, until);
                deskBookings.put(booking.get("id").getAsString(), booking);
                return document(booking, null);
            }
        });
        route("DELETE", "mrdb-service/api/desk-bookings/([^/]+)", request -> {
            synchronized (this) {
                if (deskBookings.remove(request.path.group(1)) == null) throw new Status(404, "no desk booking " + request.path.group(1));
            }
            throw new Status(204, null);
        });
        route("POST", "mrdb-service/api/desk-booking-requests", request -> {
            JsonObject attributes = dataOf(request).getAsJsonObject("attributes");
            JsonObject answer = availabilityRequest("desk-booking-requests", "desk", attributes);
            // The included desks' attributes under the names the app's desk request model reads
            // (app/api/IncludedAttributes: poiTypeCade, geoshaoe, amenityTypeCode).
            JsonArray included = answer.getAsJsonArray("included");
            for (int i = 0; i < included.size(); i++) {
                JsonObject desk = included.get(i).getAsJsonObject().deepCopy();
                JsonObject named = desk.getAsJsonObject("attributes");
                named.add("poiTypeCade", named.remove("poiTypeCode"));
                named.add("geoshaoe", named.remove("geoshape"));
                named.add("amenityTypeCode", named.remove("amenityTypeCodes"));
                included.set(i, desk);
            }
            return answer;
        });

        // Meeting room bookings; events are the user's room bookings seen as calendar events.
        route("GET", "mrdb-service/api/meeting-room-bookings", request -> {
            Map<String, String> query = new HashMap<>(request.query);
            JsonArray bookings = filter(inCalendar(sorted(roomBookings, query.get("sort")), query), query);
            return document(bookings, related(bookings, request.query.get("include")));
        });
        route("GET", "mrdb-service/api/meeting-room-bookings/([^/]+)", request -> {
            JsonObject booking = stored(roomBookings, request.path.group(1));
            JsonArray one = new JsonArray();
            one.add(booking);
            return document(booking, related(one, request.query.get("include")));
        });
        route("POST", "mrdb-service/api/meeting-room-bookings", request -> {
            JsonObject given = dataOf(request);
            JsonObject attributes = given.getAsJsonObject("attributes");
            String poiId = relatedId(given, "poi");
            if (poiId == null) poiId = roomByEmail(string(attributes, "calendarResourceId"));
            JsonObject poi = find("pois", poiId);
            Instant from = time(string(attributes, "bookedFrom"));
            Instant until = time(string(attributes, "bookedUntil"));
            if (!from.isBefore(until)) throw new Status(400, "bookedFrom must be before bookedUntil");
            synchronized (this) {
                if (!free(poiId, from, until)) throw new Status(409, "room " + poiId + " is already booked then");
                JsonObject booking = booking("meeting-room-bookings", poi, attributes, from, until);
                JsonObject stored = booking.getAsJsonObject("attributes");
                stored.addProperty("calendarEventName", string(attributes, "calendarEventName"));
                stored.addProperty("calendarResourceId", string(poi.getAsJsonObject("attributes"), "email"));
                stored.addProperty("calendarResourceName", string(poi.getAsJsonObject("attributes"), "name"));
                stored.addProperty("source", string(attributes, "source"));
                stored.addProperty("fetchedFromResource", false);
                stored.addProperty("cancelled", false);
                stored.addProperty("rsvp", "accepted");
                JsonElement attendees = relation(given, "attendees");
                if (attendees != null && attendees.isJsonArray()) {
                    JsonObject relationship = new JsonObject();
                    relationship.add("data", attendees);
                    booking.getAsJsonObject("relationships").add("attendees", relationship);
                }
                responses(booking);
                roomBookings.put(booking.get("id").getAsString(), booking);
                return document(booking, null);
            }
        });
        route("PATCH", "mrdb-service/api/meeting-room-bookings/([^/]+)", request -> {
            synchronized (this) {
                JsonObject booking = stored(roomBookings, request.path.group(1));
                JsonObject attributes = booking.getAsJsonObject("attributes");
                JsonObject changes = dataOf(request).getAsJsonObject("attributes");
                Instant from = time(changes.has("bookedFrom") ? string(changes, "bookedFrom") : string(attributes, "bookedFrom"));
                Instant until = time(changes.has("bookedUntil") ? string(changes, "bookedUntil") : string(attributes, "bookedUntil"));
                if (!from.isBefore(until)) throw new Status(400, "bookedFrom must be before bookedUntil");
                JsonObject given = dataOf(request);
                String poiId = relatedId(given, "poi") != null ? relatedId(given, "poi") : relatedId(booking, "poi");
                JsonObject others = roomBookings.remove(booking.get("id").getAsString());
                boolean free = free(poiId, from, until);
                roomBookings.put(others.get("id").getAsString(), others);
                if (!free) throw new Status(409, "room " + poiId + " is already booked then");
                for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                    if (!change.getValue().isJsonNull()) attributes.add(change.getKey(), change.getValue());
                }
                attributes.addProperty("bookedFrom", from.toString());
                attributes.addProperty("bookedUntil", until.toString());
                // A changed room or guest list in the relationships replaces the stored one.
                JsonObject poi = find("pois", poiId);
                booking.getAsJsonObject("relationships").add("poi", given.getAsJsonObject("relationships") != null
                        && relation(given, "poi") != null ? given.getAsJsonObject("relationships").get("poi") : booking.getAsJsonObject("relationships").get("poi"));
                attributes.addProperty("calendarResourceId", string(poi.getAsJsonObject("attributes"), "email"));
                attributes.addProperty("calendarResourceName", string(poi.getAsJsonObject("attributes"), "name"));
                attributes.addProperty("floorUuid", string(poi.getAsJsonObject("attributes"), "floorUuid"));
                JsonElement attendees = relation(given, "attendees");
                if (attendees != null && attendees.isJsonArray()) {
                    JsonObject relationship = new JsonObject();
                    relationship.add("data", attendees);
                    booking.getAsJsonObject("relationships").add("attendees", relationship);
                }
                responses(booking);
                return document(booking, null);
            }
        });
        route("DELETE", "mrdb-service/api/meeting-room-bookings/([^/]+)", request -> {
            synchronized (this) {
                if (roomBookings.remove(request.path.group(1)) == null) throw new Status(404, "no meeting room booking " + request.path.group(1));
            }
            throw new Status(204, null);
        });
        route("POST", "mrdb-service/api/meeting-room-booking-requests", request -> {
            JsonObject attributes = dataOf(request).getAsJsonObject("attributes");
            return availabilityRequest("meeting-room-booking-requests", "meeting-room", attributes);
        });
        route("GET", "mrdb-service/api/events", request -> {
            JsonArray events = new JsonArray();
            for (JsonElement element : sorted(roomBookings, "bookedFrom")) {
                JsonObject booking = element.getAsJsonObject();
                JsonObject attributes = booking.getAsJsonObject("attributes");
                JsonObject event = new JsonObject();
                event.addProperty("subject", string(attributes, "calendarEventName"));
                event.addProperty("calendarResourceId", string(attributes, "calendarResourceId"));
                event.addProperty("start", string(attributes, "bookedFrom"));
                event.addProperty("end", string(attributes, "bookedUntil"));
                event.addProperty("floorUuid", string(attributes, "floorUuid"));
                event.addProperty("rsvp", string(attributes, "rsvp"));
                JsonObject resource = new JsonObject();
                resource.add("id", booking.get("id"));
                resource.addProperty("type", "events");
                resource.add("attributes", event);
                resource.add("relationships", booking.get("relationships"));
                events.add(resource);
            }
            events = filter(events, request.query);
            return document(events, related(events, request.query.get("include")));
        });
        route("PATCH", "mrdb-service/api/event-rsvp/([^/]+)/([^/]+)", request -> {
            synchronized (this) {
                JsonObject attributes = stored(roomBookings, request.path.group(2)).getAsJsonObject("attributes");
                attributes.addProperty("rsvp", request.path.group(1));
                String answer = request.path.group(1).toLowerCase();
                String response = answer.startsWith("accept") ? "ACCEPTED" : answer.startsWith("decline") ? "DECLINED"
                        : answer.startsWith("tentative") ? "TENTATIVE" : null;
                if (response == null) throw new Status(400, "not an answer: " + request.path.group(1));
                attributes.getAsJsonObject("attendeeResponses").addProperty(string(data.getAsJsonObject("user"), "email"), response);
            }
            throw new Status(204, null);
        });

        // Availability follows the stored bookings.
        route("GET", "mrdb-service/api/availabilities/current", request -> {
            String floor = request.query.get("floorUuid");
            List<String> categories = request.query.containsKey("poiTypeCategoryCodes")
                    ? Arrays.asList(request.query.get("poiTypeCategoryCodes").split(",")) : null;
            Instant now = Instant.now();
            JsonArray availabilities = new JsonArray();
            for (JsonElement element : resources("pois")) {
                JsonObject attributes = element.getAsJsonObject().getAsJsonObject("attributes");
                if (floor != null && !floor.equals(string(attributes, "floorUuid"))) continue;
                if (categories != null && !categories.contains(string(attributes, "poiTypeCategoryCode"))) continue;
                String id = element.getAsJsonObject().get("id").getAsString();
                JsonObject availability = new JsonObject();
                availability.addProperty("poiId", id);
                boolean free = free(id, now, now.plusSeconds(1));
                availability.addProperty("available", free);
                availability.addProperty("status", free ? "AVAILABLE" : "NOT_AVAILABLE");
                availabilities.add(availability);
            }
            JsonObject answer = new JsonObject();
            answer.add("availabilities", availabilities);
            return answer;
        });
        route("GET", "mrdb-service/api/availabilities", request -> {
            int minutes = Integer.parseInt(request.query.getOrDefault("minDuration", "0"));
            JsonObject answer = new JsonObject();
            for (String email : request.query.getOrDefault("email", "").split(",")) {
                if (email.isEmpty()) continue;
                answer.add(email, roomAvailability(roomByEmail(email), Instant.now(), minutes));
            }
            return answer;
        });
        route("GET", "mrdb-service/api/utilization/current", request -> {
            JsonArray answer = new JsonArray();
            String floors = request.query.get("floorUuids");
            Instant now = Instant.now();
            // One entry per point of interest of the asked floors (the app looks each up by its
            // id): in use while a stored booking of it covers now.
            for (JsonElement element : resources("pois")) {
                String poi = element.getAsJsonObject().get("id").getAsString();
                String floor = string(element.getAsJsonObject().getAsJsonObject("attributes"), "floorUuid");
                if (floors != null && !Arrays.asList(floors.split(",")).contains(floor)) continue;
                int taken = free(poi, now, now.plusSeconds(1)) ? 0 : 1;
                int utilization = taken * 100;
                JsonObject attributes = new JsonObject();
                attributes.addProperty("uuid", poi);
                attributes.addProperty("type", "poi");
                attributes.addProperty("peopleCount", taken);
                attributes.addProperty("utilization", utilization);
                attributes.addProperty("utilizationStatus", utilization >= 80 ? "HIGH" : utilization >= 40 ? "MEDIUM" : "LOW");
                JsonObject resource = new JsonObject();
                resource.addProperty("id", poi);
                resource.addProperty("type", "utilization");
                resource.add("attributes", attributes);
                answer.add(resource);
            }
            JsonObject document = document(answer, null);
            document.add("meta", count(answer.size()));
            return document;
        });

        // Favourite points of interest of the user.
        route("GET", "mrdb-service/api/favorites", request -> {
            JsonObject answer = new JsonObject();
            synchronized (this) {
                answer.add("poiUuids", gson.toJsonTree(new ArrayList<>(favourites)));
            }
            return answer;
        });
        route("PUT", "mrdb-service/api/favorites/([^/]+)", request -> {
            String poiId = find("pois", request.path.group(1)).get("id").getAsString();
            synchronized (this) {
                favourites.add(poiId);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("poiUuid", poiId);
            return answer;
        });
        route("DELETE", "mrdb-service/api/favorites/([^/]+)", request -> {
            synchronized (this) {
                if (!favourites.remove(request.path.group(1))) throw new Status(404, "not a favourite: " + request.path.group(1));
            }
            throw new Status(204, null);
        });

        // Light and temperature levels of the control areas, stored and read back.
        route("GET", "mrdb-service/api/light-control/all-nearby-areas-level-options-v2/([^/]+)", request -> {
            JsonArray areas = new JsonArray();
            for (JsonObject area : areas("lightAreas", request)) {
                JsonObject answer = new JsonObject();
                for (String key : new String[] {"id", "name", "buildingUuid", "roomType", "presets"}) answer.add(key, area.get(key));
                JsonObject level = new JsonObject();
                level.addProperty("areaID", string(area, "id"));
                level.addProperty("level", string(area, "level"));
                level.addProperty("areaLevel", string(area, "level"));
                answer.add("currentAreaLevel", level);
                areas.add(answer);
            }
            JsonObject answer = new JsonObject();
            answer.add("areas", areas);
            return answer;
        });
        route("PUT", "mrdb-service/api/light-control/area-level-v2", request -> {
            JsonObject area = area("lightAreas", request.query.get("buildingUuid"), request.query.get("areaId"));
            String level = request.query.get("levelId");
            boolean known = false;
            for (JsonElement preset : area.getAsJsonArray("presets")) known |= preset.getAsJsonObject().get("level").getAsString().equals(level);
            if (!known) throw new Status(400, "no level " + level + " in area " + string(area, "id"));
            synchronized (this) {
                area.addProperty("level", level);
            }
            throw new Status(204, null);
        });
        route("GET", "mrdb-service/api/temperature-control/all-nearby-areas-level-options/([^/]+)", request -> {
            JsonArray areas = new JsonArray();
            for (JsonObject area : areas("temperatureAreas", request)) {
                JsonObject answer = new JsonObject();
                for (String key : new String[] {"id", "name", "allowedOffset", "functionType"}) answer.add(key, area.get(key));
                JsonObject level = new JsonObject();
                level.addProperty("areaID", string(area, "id"));
                level.addProperty("temperatureOffset", area.get("temperatureOffset").getAsInt());
                answer.add("currentAreaLevel", level);
                areas.add(answer);
            }
            JsonObject answer = new JsonObject();
            answer.add("areas", areas);
            return answer;
        });
        route("PATCH", "mrdb-service/api/temperature-control/area-level", request -> {
            JsonObject area = area("temperatureAreas", request.query.get("buildingUuid"), request.query.get("areaId"));
            int offset = request.body.getAsJsonObject().get("temperatureOffset").getAsInt();
            int allowed = area.get("allowedOffset").getAsInt();
            if (Math.abs(offset) > allowed) throw new Status(400, "offset " + offset + " outside +-" + allowed);
            synchronized (this) {
                area.addProperty("temperatureOffset", offset);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("temperatureOffset", offset);
            answer.addProperty("allowedOffset", allowed);
            return answer;
        });

        route("GET", "runtime-service/api/v1/softwareconfiguration/models/([^/]+)/config/status", request -> {
            for (JsonElement config : data.getAsJsonArray("floorConfigs")) {
                if (request.path.group(1).equals(string(config.getAsJsonObject(), "floorUuid"))) return config;
            }
            throw new Status(404, "no floor " + request.path.group(1));
        });
        // A route is the straight line through the given points (no walls in the stand-in's plans).
        route("POST", "dynamic-fentelin-service/api/v1/route", request -> {
            JsonObject given = request.body.getAsJsonObject();
            JsonArray lats = given.getAsJsonArray("lats");
            JsonArray longs = given.getAsJsonArray("longs");
            if (lats == null || longs == null || lats.size() < 2 || lats.size() != longs.size()) throw new Status(400, "need two or more points");
            JsonArray points = new JsonArray();
            double metres = 0;
            for (int i = 0; i < lats.size(); i++) {
                JsonObject point = new JsonObject();
                point.addProperty("lat", lats.get(i).getAsDouble());
                point.addProperty("long", longs.get(i).getAsDouble());
                points.add(point);
                if (i > 0) metres += distance(lats.get(i - 1).getAsDouble(), longs.get(i - 1).getAsDouble(), lats.get(i).getAsDouble(), longs.get(i).getAsDouble());
            }
            JsonObject answer = new JsonObject();
            answer.add("routePoints", points);
            answer.addProperty("distance", metres);
            answer.addProperty("status", 0);
            answer.addProperty("mode", 0);
            answer.addProperty("replanType", 0);
            return answer;
        });
    }

    // ---- data set -------------------------------------------------------------------------

    private JsonArray resources(String kind) {
        return data.getAsJsonArray(kind);
    }

    private JsonObject find(String kind, String id) {
        for (JsonElement element : resources(kind)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        throw new Status(404, "no " + kind + " " + id);
    }

    private static JsonObject stored(Map<String, JsonObject> store, String id) {
        JsonObject found = store.get(id);
        if (found == null) throw new Status(404, "no booking " + id);
        return found;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The data of a resource's relationship, or null where the relationship or its data is absent. */
    private static JsonElement relation(JsonObject resource, String relation) {
        JsonElement relationships = resource.get("relationships");
        if (relationships == null || !relationships.isJsonObject()) return null;
        JsonElement related = relationships.getAsJsonObject().get(relation);
        return related == null || !related.isJsonObject() ? null : related.getAsJsonObject().get("data");
    }

    /** The id that a resource's relationship names (one resource). */
    private static String relatedId(JsonObject resource, String relation) {
        JsonElement related = relation(resource, relation);
        return related == null || !related.isJsonObject() ? null : string(related.getAsJsonObject(), "id");
    }

    /** The ids of a resource's relationship (one or many). */
    private static List<String> relatedIds(JsonObject resource, String relation) {
        List<String> ids = new ArrayList<>();
        JsonElement related = relation(resource, relation);
        if (related == null || related.isJsonNull()) return ids;
        if (related.isJsonObject()) ids.add(string(related.getAsJsonObject(), "id"));
        else for (JsonElement one : related.getAsJsonArray()) ids.add(string(one.getAsJsonObject(), "id"));
        return ids;
    }

    /** Keeps the resources that match each filter[name]=value,value of the query (attribute or related id). */
    private static JsonArray filter(JsonArray all, Map<String, String> query) {
        JsonArray kept = new JsonArray();
        for (JsonElement element : all) {
            JsonObject resource = element.getAsJsonObject();
            boolean keep = true;
            for (Map.Entry<String, String> entry : query.entrySet()) {
                Matcher name = Pattern.compile("filter\\[(\\w+)](?:\\[(\\w+)])?").matcher(entry.getKey());
                if (!name.matches()) continue;
                List<String> wanted = Arrays.asList(entry.getValue().split(","));
                String key = name.group(1);
                String operator = name.group(2) == null ? "EQ" : name.group(2);
                List<String> values = new ArrayList<>();
                if ("id".equals(key)) values.add(string(resource, "id"));
                JsonElement attribute = resource.getAsJsonObject("attributes").get(key);
                if (attribute != null && attribute.isJsonArray()) {
                    for (JsonElement one : attribute.getAsJsonArray()) values.add(one.getAsString());
                } else if (attribute != null && !attribute.isJsonNull()) {
                    values.add(attribute.getAsString());
                }
                values.addAll(relatedIds(resource, key.replaceFirst("Uuids?$", "")));
                boolean any = false;
                for (String value : values) any |= compare(operator, value, wanted);
                keep &= any;
            }
            if (keep) kept.add(resource);
        }
        return kept;
    }

    /**
     * Room bookings in a calendar and a time window, as the schedule asks for them: filter[calendarResourceId]
     * names a calendar (the room's email, or a person: who booked, for whom, or an attendee);
     * filter[bookedFrom]/filter[bookedUntil] without an operator bound the window (bookings that
     * overlap it). These keys are taken out of the query; the others go to filter().
     */
    private static JsonArray inCalendar(JsonArray all, Map<String, String> query) {
        String calendar = query.remove("filter[calendarResourceId]");
        String from = query.remove("filter[bookedFrom]");
        String until = query.remove("filter[bookedUntil]");
        JsonArray kept = new JsonArray();
        for (JsonElement element : all) {
            JsonObject booking = element.getAsJsonObject();
            JsonObject attributes = booking.getAsJsonObject("attributes");
            if (calendar != null) {
                Set<String> calendars = new HashSet<>();
                for (String key : new String[] {"calendarResourceId", "bookedBy", "bookedFor"}) calendars.add(string(attributes, key));
                calendars.addAll(relatedIds(booking, "attendees"));
                if (!calendars.contains(calendar)) continue;
            }
            if (from != null && !time(string(attributes, "bookedUntil")).isAfter(time(from))) continue;
            if (until != null && !time(string(attributes, "bookedFrom")).isBefore(time(until))) continue;
            kept.add(booking);
        }
        return kept;
    }

    /** filter[name][operator]: EQ (one of the values), NE, LIKE (contains), LT, LE, GE, GT (numbers, times, else text). */
    private static boolean compare(String operator, String value, List<String> wanted) {
        if (value == null) return false;
        switch (operator) {
            case "EQ": return wanted.contains(value);
            case "NE": return !wanted.contains(value);
            case "LIKE": return value.toLowerCase().contains(wanted.get(0).toLowerCase());
            default:
                int order;
                try {
                    order = Double.compare(Double.parseDouble(value), Double.parseDouble(wanted.get(0)));
                } catch (NumberFormatException notNumbers) {
                    try {
                        order = time(value).compareTo(time(wanted.get(0)));
                    } catch (Status notTimes) {
                        order = value.compareTo(wanted.get(0));
                    }
                }
                switch (operator) {
                    case "LT": return order < 0;
                    case "LE": return order <= 0;
                    case "GE": return order >= 0;
                    case "GT": return order > 0;
                    default: throw new Status(400, "no filter operator " + operator);
                }
        }
    }

    private static JsonObject document(JsonElement primary, JsonArray included) {
        JsonObject answer = new JsonObject();
        answer.add("data", primary);
        if (included != null) answer.add("included", included);
        return answer;
    }

    private static JsonObject listed(JsonArray resources) {
        JsonObject answer = document(resources, null);
        answer.add("meta", count(resources.size()));
        return answer;
    }

    /** The meta of a list: its size, under both names that the app's models read. */
    private static JsonObject count(int count) {
        JsonObject meta = new JsonObject();
        meta.addProperty("count", count);
        meta.addProperty("totalResourceCount", count);
        return meta;
    }

    private static List<String> includeNames(String include) {
        return include == null || include.isEmpty() ? new ArrayList<>() : Arrays.asList(include.split("[.,]"));
    }

    /** The sites, buildings and floors below the projects, as far as include names them. */
    private JsonArray includedTree(JsonArray projects, String include) {
        List<String> names = includeNames(include);
        JsonArray included = new JsonArray();
        List<String> sites = new ArrayList<>();
        for (JsonElement project : projects) sites.addAll(relatedIds(project.getAsJsonObject(), "sites"));
        List<String> buildings = new ArrayList<>();
        for (String site : sites) {
            if (names.contains("sites")) included.add(find("sites", site));
            buildings.addAll(relatedIds(find("sites", site), "buildings"));
        }
        for (String building : buildings) {
            if (names.contains("buildings")) included.add(find("buildings", building));
            if (names.contains("floors")) for (String floor : relatedIds(find("buildings", building), "floors")) included.add(find("floors", floor));
        }
        return included;
    }

    /** The points of interest, floors and buildings that the given resources name, as far as include names them. */
    private JsonArray related(JsonArray resources, String include) {
        List<String> names = includeNames(include);
        Set<String> pois = new LinkedHashSet<>();
        Set<String> floors = new LinkedHashSet<>();
        Set<String> buildings = new LinkedHashSet<>();
        for (JsonElement element : resources) {
            JsonObject resource = element.getAsJsonObject();
            JsonObject attributes = resource.getAsJsonObject("attributes");
            String poi = "pois".equals(string(resource, "type")) ? string(resource, "id") : relatedId(resource, "poi");
            if (poi != null) pois.add(poi);
            if (string(attributes, "floorUuid") != null) floors.add(string(attributes, "floorUuid"));
            if (string(attributes, "buildingUuid") != null) buildings.add(string(attributes, "buildingUuid"));
        }
        JsonArray included = new JsonArray();
        if (names.contains("poi") || names.contains("pois")) for (String id : pois) included.add(find("pois", id));
        if (names.contains("floor") || names.contains("floors")) for (String id : floors) included.add(find("floors", id));
        if (names.contains("building") || names.contains("buildings")) for (String id : buildings) included.add(find("buildings", id));
        if (names.contains("attendees")) {
            // The attendees (guests and the room) as contacts named by their email, in the order of
            // their emails as in attendeeResponses (a guest who is no known contact by the email alone).
            Set<String> guests = new java.util.TreeSet<>();
            for (JsonElement element : resources) {
                JsonObject answers = element.getAsJsonObject().getAsJsonObject("attributes").getAsJsonObject("attendeeResponses");
                if (answers != null) guests.addAll(answers.keySet());
            }
            for (String email : guests) {
                JsonObject contact = new JsonObject();
                contact.addProperty("id", email);
                contact.addProperty("type", "contacts");
                JsonObject attributes = new JsonObject();
                attributes.addProperty("displayName", email);
                attributes.addProperty("email", email);
                for (JsonElement known : resources("contacts")) {
                    if (email.equals(string(known.getAsJsonObject().getAsJsonObject("attributes"), "email"))) {
                        attributes = known.getAsJsonObject().getAsJsonObject("attributes").deepCopy();
                    }
                }
                for (JsonElement room : resources("pois")) {
                    if (email.equals(string(room.getAsJsonObject().getAsJsonObject("attributes"), "email"))) {
                        attributes.addProperty("displayName", string(room.getAsJsonObject().getAsJsonObject("attributes"), "name"));
                    }
                }
                contact.add("attributes", attributes);
                included.add(contact);
            }
        }
        return included;
    }

    /**
     * The answers of a room booking: each guest's (UNKNOWN until the guest answers; kept
     * across changes) and the room's (ACCEPTED: the room was free when it was booked).
     */
    private void responses(JsonObject booking) {
        JsonObject attributes = booking.getAsJsonObject("attributes");
        JsonObject before = attributes.has("attendeeResponses") ? attributes.getAsJsonObject("attendeeResponses") : new JsonObject();
        JsonObject answers = new JsonObject();
        for (String guest : relatedIds(booking, "attendees")) {
            answers.addProperty(guest, before.has(guest) ? before.get(guest).getAsString() : "UNKNOWN");
        }
        // The room answers as an attendee too (under its email, the booking's calendarResourceId).
        answers.addProperty(string(attributes, "calendarResourceId"), "ACCEPTED");
        attributes.add("attendeeResponses", answers);
        JsonObject room = new JsonObject();
        room.addProperty(string(attributes, "calendarResourceId"), "ACCEPTED");
        attributes.add("resourceResponses", room);
    }

    private static boolean scoped(JsonObject item, String key, Request request) {
        String wanted = request.query.get(key);
        String value = string(item, key);
        return wanted == null || value == null || value.equals(wanted);
    }

    private List<JsonObject> areas(String kind, Request request) {
        String building = request.path.group(1);
        String floor = request.query.get("floorUuid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(kind)) {
            JsonObject area = element.getAsJsonObject();
            if (building.equals(string(area, "buildingUuid")) && (floor == null || floor.equals(string(area, "floorUuid")))) found.add(area);
        }
        return found;
    }

    private JsonObject area(String kind, String building, String id) {
        for (JsonElement element : data.getAsJsonArray(kind)) {
            JsonObject area = element.getAsJsonObject();
            if (area.get("id").getAsString().equals(id) && (building == null || building.equals(string(area, "buildingUuid")))) return area;
        }
        throw new Status(404, "no area " + id);
    }

    private String roomByEmail(String email) {
        for (JsonElement element : resources("pois")) {
            if (email != null && email.equalsIgnoreCase(string(element.getAsJsonObject().getAsJsonObject("attributes"), "email"))) {
                return element.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new Status(404, "no room with email " + email);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    // ---- bookings -------------------------------------------------------------------------

    private static JsonObject dataOf(Request request) {
        if (request.body == null || !request.body.isJsonObject() || !request.body.getAsJsonObject().has("data")) {
            throw new Status(400, "body needs data");
        }
        return request.body.getAsJsonObject().getAsJsonObject("data");
    }

    /** A time as the app sends it: with an offset or zone, else taken as UTC. */
    static Instant time(String text) {
        if (text == null) throw new Status(400, "time missing");
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeParseException withoutOffset) {
            try {
                return LocalDateTime.parse(text).toInstant(ZoneOffset.UTC);
            } catch (DateTimeParseException e) {
                throw new Status(400, "not a time: " + text);
            }
        }
    }

    private static Instant from(JsonObject booking) {
        return time(string(booking.getAsJsonObject("attributes"), "bookedFrom"));
    }

    private static Instant until(JsonObject booking) {
        return time(string(booking.getAsJsonObject("attributes"), "bookedUntil"));
    }

    /**
     * The end of the last day a desk of the building can be booked for: today and the next
     * cheetahNoOfDaysToBookRoom working days (building metadata, 2 when not set), in the building's time zone.
     */
    private Instant bookableUntil(JsonObject poi) {
        JsonObject building = find("buildings", string(poi.getAsJsonObject("attributes"), "buildingUuid"));
        JsonObject attributes = building.getAsJsonObject("attributes");
        JsonObject location = attributes.getAsJsonObject("location");
        java.time.ZoneId zone = location != null && string(location, "timezone") != null ? java.time.ZoneId.of(string(location, "timezone")) : ZoneOffset.UTC;
        JsonObject metadata = attributes.getAsJsonObject("metadata");
        int days = metadata != null && metadata.has("cheetahNoOfDaysToBookRoom") ? metadata.get("cheetahNoOfDaysToBookRoom").getAsInt() : 2;
        java.time.LocalDate last = java.time.LocalDate.now(zone);
        for (int day = 0; day < days; day++) {
            last = last.plusDays(1);
            while (last.getDayOfWeek() == java.time.DayOfWeek.SATURDAY || last.getDayOfWeek() == java.time.DayOfWeek.SUNDAY) last = last.plusDays(1);
        }
        return last.plusDays(1).atStartOfDay(zone).toInstant();
    }

    /** No stored booking of the point of interest overlaps [from, until). */
    private synchronized boolean free(String poiId, Instant from, Instant until) {
        for (Map<String, JsonObject> store : List.of(deskBookings, roomBookings)) {
            for (JsonObject booking : store.values()) {
                if (poiId.equals(relatedId(booking, "poi")) && from.isBefore(until(booking)) && from(booking).isBefore(until)) return false;
            }
        }
        return true;
    }

    /** The first moment from [from] on at which no stored booking of the point of interest overlaps the next [length]. */
    private synchronized Instant nextFree(String poiId, Instant from, java.time.Duration length) {
        Instant at = from;
        for (boolean moved = true; moved; ) {
            moved = false;
            for (Map<String, JsonObject> store : List.of(deskBookings, roomBookings)) {
                for (JsonObject booking : store.values()) {
                    if (poiId.equals(relatedId(booking, "poi")) && at.isBefore(until(booking)) && from(booking).isBefore(at.plus(length))) {
                        at = until(booking);
                        moved = true;
                    }
                }
            }
        }
        return at;
    }

    private JsonObject booking(String type, JsonObject poi, JsonObject given, Instant from, Instant until) {
        JsonObject poiAttributes = poi.getAsJsonObject("attributes");
        String user = string(data.getAsJsonObject("user"), "email");
        JsonObject attributes = new JsonObject();
        attributes.addProperty("floorUuid", string(poiAttributes, "floorUuid"));
        attributes.addProperty("buildingUuid", string(poiAttributes, "buildingUuid"));
        attributes.addProperty("bookedFrom", from.toString());
        attributes.addProperty("bookedUntil", until.toString());
        attributes.addProperty("bookedBy", given.has("bookedBy") ? string(given, "bookedBy") : user);
        attributes.addProperty("bookedFor", given.has("bookedFor") ? string(given, "bookedFor") : user);
        attributes.addProperty("createdAt", Instant.now().toString());
        attributes.addProperty("status", "BOOKED");
        JsonObject poiRef = new JsonObject();
        poiRef.addProperty("id", poi.get("id").getAsString());
        poiRef.addProperty("type", "pois");
        JsonObject poiRelation = new JsonObject();
        poiRelation.add("data", poiRef);
        JsonObject relationships = new JsonObject();
        relationships.add("poi", poiRelation);
        JsonObject booking = new JsonObject();
        booking.addProperty("id", UUID.randomUUID().toString());
        booking.addProperty("type", type);
        booking.add("attributes", attributes);
        booking.add("relationships", relationships);
        return booking;
    }

    /** The stored bookings, sorted by attributes (sort=bookedFrom, -bookedFrom for descending; keys joined by . or ,). */
    private synchronized JsonArray sorted(Map<String, JsonObject> store, String sort) {
        List<JsonObject> list = new ArrayList<>(store.values());
        if (sort != null && !sort.isEmpty()) {
            Comparator<JsonObject> order = null;
            for (String key : sort.split("[.,]")) {
                boolean descending = key.startsWith("-");
                String name = descending ? key.substring(1) : key;
                Comparator<JsonObject> byKey = Comparator.comparing(booking -> String.valueOf(string(booking.getAsJsonObject("attributes"), name)));
                if (descending) byKey = byKey.reversed();
                order = order == null ? byKey : order.thenComparing(byKey);
            }
            list.sort(order);
        }
        JsonArray answer = new JsonArray();
        for (JsonObject booking : list) answer.add(booking.deepCopy());
        return answer;
    }

    /** A room's availability from a moment on: free until its next booking (else until the day ends), else busy until the booking ends. */
    private synchronized JsonObject roomAvailability(String poiId, Instant at, int minutes) {
        Instant busyUntil = null;
        Instant nextStart = null;
        for (JsonObject booking : roomBookings.values()) {
            if (!poiId.equals(relatedId(booking, "poi"))) continue;
            if (!from(booking).isAfter(at) && until(booking).isAfter(at)) busyUntil = until(booking);
            else if (from(booking).isAfter(at) && (nextStart == null || from(booking).isBefore(nextStart))) nextStart = from(booking);
        }
        JsonObject answer = new JsonObject();
        boolean available = busyUntil == null && (nextStart == null || !at.plusSeconds(60L * minutes).isAfter(nextStart));
        answer.addProperty("available", available);
        answer.addProperty("start", at.toString());
        if (available) answer.addProperty("end", (nextStart != null ? nextStart : at.truncatedTo(java.time.temporal.ChronoUnit.DAYS).plus(java.time.Duration.ofDays(1))).toString());
        else if (busyUntil != null) answer.addProperty("end", busyUntil.toString());
        return answer;
    }

    /** Which points of interest of a type are free for the asked time (desk or meeting room requests). */
    private JsonObject availabilityRequest(String type, String poiTypeCode, JsonObject asked) {
        Instant start = time(string(asked, "start"));
        Instant end = time(string(asked, "end"));
        JsonObject query = new JsonObject();
        List<String> floors = list(asked, "floorUuids");
        List<String> pois = list(asked, "poiUuids");
        List<String> amenities = list(asked, "amenityTypeCodes");
        List<String> neighbourhoods = list(asked, "neighbourhoodUuids");
        int capacity = asked.has("capacity") && !asked.get("capacity").isJsonNull() ? asked.get("capacity").getAsInt() : 0;
        JsonArray availability = new JsonArray();
        JsonArray found = new JsonArray();
        JsonArray askedPois = new JsonArray();
        JsonArray foundRefs = new JsonArray();
        for (JsonElement element : resources("pois")) {
            JsonObject poi = element.getAsJsonObject();
            JsonObject attributes = poi.getAsJsonObject("attributes");
            String id = poi.get("id").getAsString();
            if (!poiTypeCode.equals(string(attributes, "poiTypeCode"))) continue;
            if (!floors.isEmpty() && !floors.contains(string(attributes, "floorUuid"))) continue;
            if (!pois.isEmpty() && !pois.contains(id)) continue;
            if (!list(attributes, "amenityTypeCodes").containsAll(amenities)) continue;
            JsonElement neighbourhood = attributes.get("neighbourhood");
            String neighbourhoodId = neighbourhood == null || !neighbourhood.isJsonObject() ? null : string(neighbourhood.getAsJsonObject(), "uuid");
            if (!neighbourhoods.isEmpty() && !neighbourhoods.contains(neighbourhoodId)) continue;
            if (attributes.has("capacity") && !attributes.get("capacity").isJsonNull() && attributes.get("capacity").getAsInt() < capacity) continue;
            boolean free = free(id, start, end);
            JsonObject one = new JsonObject();
            one.addProperty("poiId", id);
            one.addProperty("available", free);
            // The time the point of interest is next free for the asked duration (the asked start when free).
            Instant nextFree = nextFree(id, start, java.time.Duration.between(start, end));
            one.addProperty("start", nextFree.toString());
            one.addProperty("end", nextFree.plus(java.time.Duration.between(start, end)).toString());
            availability.add(one);
            // Every asked point of interest is included (the app pairs each availability entry
            // with its resource); only the free ones are found.
            askedPois.add(poi);
            if (!free) continue;
            found.add(poi);
            JsonObject ref = new JsonObject();
            ref.addProperty("id", id);
            ref.addProperty("type", "pois");
            foundRefs.add(ref);
        }
        JsonObject attributes = asked.deepCopy();
        attributes.add("poiUuids", gson.toJsonTree(pois));
        attributes.addProperty("createdAt", Instant.now().toString());
        attributes.addProperty("foundPois", found.size());
        attributes.add("availability", availability);
        JsonObject poisRelation = new JsonObject();
        poisRelation.add("data", foundRefs);
        JsonObject relationships = new JsonObject();
        relationships.add("pois", poisRelation);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", UUID.randomUUID().toString());
        answer.addProperty("type", type);
        answer.add("attributes", attributes);
        answer.add("relationships", relationships);
        return document(answer, askedPois);
    }

    private static List<String> list(JsonObject object, String name) {
        List<String> values = new ArrayList<>();
        JsonElement value = object.get(name);
        if (value != null && value.isJsonArray()) for (JsonElement one : value.getAsJsonArray()) values.add(one.getAsString());
        return values;
    }

    /** A token as the sign-in token endpoint issues it (the state sign-in leaves, for tests). */
    public String issueToken() {
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        return token;
    }

    // Sign-in state: codes not yet redeemed (redirect URI, PKCE challenge, nonce) and refresh tokens.
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private final byte[] signingKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private String issueCode(String redirectUri, String codeChallenge, String nonce) {
        String code = UUID.randomUUID().toString();
        codes.put(code, new String[] {redirectUri, codeChallenge, nonce});
        return code;
    }

    /** A signed JWT (HS256) with the given claims, accepted as a bearer token from now on. */
    private String issueToken(JsonObject claims) throws Exception {
        claims.addProperty("jti", UUID.randomUUID().toString());
        claims.addProperty("iat", Instant.now().getEpochSecond());
        claims.addProperty("exp", Instant.now().getEpochSecond() + 3600);
        java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String unsigned = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8));
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(signingKey, "HmacSHA256"));
        String token = unsigned + "." + base64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        issuedTokens.add(token);
        return token;
    }

    /** PKCE S256: the challenge that belongs to a code verifier. */
    private static String challenge(String verifier) throws Exception {
        if (verifier == null) return null;
        byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
    }

    /** The access and session tokens issued so far expire (calls with them answer 401); refresh tokens stay valid. */
    public void expireTokens() {
        expiredTokens.addAll(issuedTokens);
        issuedTokens.clear();
    }

    /** One token (e.g. a calendar token issued by the calendar refresh) expires. */
    public void expire(String token) {
        expiredTokens.add(token);
        issuedTokens.remove(token);
    }

    private final Set<String> expiredTokens = ConcurrentHashMap.newKeySet();

    /** The codes and refresh tokens issued so far are withdrawn (the token endpoint refuses them). */
    public void withdrawGrants() {
        codes.clear();
        refreshTokens.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = exchange.getRequestMethod();
        int code = 200;
        Object answer;
        try {
            answer = dispatch(exchange, method, path);
        } catch (Redirect redirect) {
            exchange.getResponseHeaders().add("Location", redirect.location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        } catch (OAuthError error) {
            code = 400;
            JsonObject refused = new JsonObject();
            refused.addProperty("error", error.error);
            refused.addProperty("error_description", error.getMessage());
            answer = refused;
        } catch (Status status) {
            code = status.code;
            JsonObject error = new JsonObject();
            error.addProperty("message", status.getMessage());
            // 204: done, no content.
            answer = code == 204 ? null : error;
        } catch (Exception e) {
            code = 500;
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e));
            answer = error;
        }
        byte[] bytes = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private final Map<String, Integer> calls = new ConcurrentHashMap<>();

    /** How many calls of the path (e.g. "mrdb-service/api/projects") the server has answered. */
    public int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    private Object dispatch(HttpExchange exchange, String method, String path) throws Exception {
        calls.merge(path, 1, Integer::sum);
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) continue;
            pathFound = true;
            if (!route.method.equals(method)) continue;
            if (!route.open) checkToken(exchange);
            // A calendar (Microsoft/Google) token that the app sends along must not have expired;
            // its own refresh call is the way to a new one.
            if (!route.open && !path.endsWith("ms-exchange-refresh-token")) checkCalendarToken(exchange);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            boolean isForm = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded");
            if (isForm) query.putAll(parseQuery(text));
            JsonElement body = text.isEmpty() || isForm ? null : JsonParser.parseString(text);
            return route.handler.handle(new Request(method, matcher, query, body, isForm ? text : null));
        }
        throw new Status(pathFound ? 405 : 404, method + " " + path);
    }

    private void checkCalendarToken(HttpExchange exchange) {
        for (String name : new String[] {"x-authorization-ms-exchange", "x-authorization-google"}) {
            String header = exchange.getRequestHeaders().getFirst(name);
            if (header != null && expiredTokens.contains(header.replaceFirst("^Bearer ", ""))) {
                throw new Status(401, "invalid user credentials");
            }
        }
    }

    private void checkToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        // Only membership in issuedTokens is checked: neither the JWT signature nor its exp claim
        // is read, so a token stays accepted past the hour that exp and expires_in announce until
        // expireTokens or expire drops it; a JWT check following RFC 7519 refuses a token once its
        // exp time has passed.
        if (header == null || !header.startsWith("Bearer ") || !issuedTokens.contains(header.substring(7))) {
            throw new Status(401, "unauthorized");
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.merge(key, value, (a, b) -> a + "," + b);
        }
        return query;
    }
}
