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
        routes();
        server.start();
    }

    /** The base URL that the app's setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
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
        // Sign-in stand-in: the token endpoint issues a token for any authorization code or
        // refresh token that it is given (the browser step is not rebuilt).
        routes.add(new Route("POST", "oauth/token", request -> {
            String token = issueToken();
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("token_type", "Bearer");
            answer.addProperty("expires_in", 3600);
            answer.addProperty("refresh_token", UUID.randomUUID().toString());
            return answer;
        }, true));
        route("GET", "api/v1/token", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", issueToken());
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
        route("GET", "mrdb-service/api/amenity-types", request -> listed(filter(resources("amenityTypes"), request.query)));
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
                if (floor != null && !floor.equals(string(attributes, "floorUuid"))) continue;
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
            return availabilityRequest("desk-booking-requests", "desk", attributes);
        });

        // Meeting room bookings; events are the user's room bookings seen as calendar events.
        route("GET", "mrdb-service/api/meeting-room-bookings", request -> {
            JsonArray bookings = filter(sorted(roomBookings, request.query.get("sort")), request.query);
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
                stored.addProperty("rsvp", "accepted");
                JsonElement attendees = relation(given, "attendees");
                if (attendees != null && attendees.isJsonArray()) {
                    JsonObject relationship = new JsonObject();
                    relationship.add("data", attendees);
                    booking.getAsJsonObject("relationships").add("attendees", relationship);
                }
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
                String poiId = relatedId(booking, "poi");
                JsonObject others = roomBookings.remove(booking.get("id").getAsString());
                boolean free = free(poiId, from, until);
                roomBookings.put(others.get("id").getAsString(), others);
                if (!free) throw new Status(409, "room " + poiId + " is already booked then");
                for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                    if (!change.getValue().isJsonNull()) attributes.add(change.getKey(), change.getValue());
                }
                attributes.addProperty("bookedFrom", from.toString());
                attributes.addProperty("bookedUntil", until.toString());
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
                stored(roomBookings, request.path.group(2)).getAsJsonObject("attributes").addProperty("rsvp", request.path.group(1));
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
            for (JsonElement element : resources("floors")) {
                String floor = element.getAsJsonObject().get("id").getAsString();
                if (floors != null && !Arrays.asList(floors.split(",")).contains(floor)) continue;
                int desks = 0;
                int taken = 0;
                for (JsonElement poi : resources("pois")) {
                    JsonObject attributes = poi.getAsJsonObject().getAsJsonObject("attributes");
                    if (!floor.equals(string(attributes, "floorUuid")) || !"desk".equals(string(attributes, "poiTypeCode"))) continue;
                    desks++;
                    if (!free(poi.getAsJsonObject().get("id").getAsString(), now, now.plusSeconds(1))) taken++;
                }
                int utilization = desks == 0 ? 0 : taken * 100 / desks;
                JsonObject attributes = new JsonObject();
                attributes.addProperty("uuid", floor);
                attributes.addProperty("type", "floor");
                attributes.addProperty("peopleCount", taken);
                attributes.addProperty("utilization", utilization);
                attributes.addProperty("utilizationStatus", utilization >= 80 ? "HIGH" : utilization >= 40 ? "MEDIUM" : "LOW");
                JsonObject resource = new JsonObject();
                resource.addProperty("id", floor);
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
        return included;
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

    /** No stored booking of the point of interest overlaps [from, until). */
    private synchronized boolean free(String poiId, Instant from, Instant until) {
        for (Map<String, JsonObject> store : List.of(deskBookings, roomBookings)) {
            for (JsonObject booking : store.values()) {
                if (poiId.equals(relatedId(booking, "poi")) && from.isBefore(until(booking)) && from(booking).isBefore(until)) return false;
            }
        }
        return true;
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

    /** A room's availability from a moment on: free until its next booking, else busy until the booking ends. */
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
        answer.addProperty("start", (busyUntil == null ? at : busyUntil).toString());
        if (available && nextStart != null) answer.addProperty("end", nextStart.toString());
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
            one.addProperty("start", start.toString());
            one.addProperty("end", end.toString());
            availability.add(one);
            if (!free) continue;
            found.add(poi);
            JsonObject ref = new JsonObject();
            ref.addProperty("id", id);
            ref.addProperty("type", "pois");
            foundRefs.add(ref);
        }
        JsonObject attributes = asked.deepCopy();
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
        return document(answer, found);
    }

    private static List<String> list(JsonObject object, String name) {
        List<String> values = new ArrayList<>();
        JsonElement value = object.get(name);
        if (value != null && value.isJsonArray()) for (JsonElement one : value.getAsJsonArray()) values.add(one.getAsString());
        return values;
    }

    String issueToken() {
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = exchange.getRequestMethod();
        int code = 200;
        Object answer;
        try {
            answer = dispatch(exchange, method, path);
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

    private Object dispatch(HttpExchange exchange, String method, String path) throws Exception {
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) continue;
            pathFound = true;
            if (!route.method.equals(method)) continue;
            if (!route.open) checkToken(exchange);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            boolean isForm = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded");
            if (isForm) query.putAll(parseQuery(text));
            JsonElement body = text.isEmpty() || isForm ? null : JsonParser.parseString(text);
            return route.handler.handle(new Request(method, matcher, query, body, isForm ? text : null));
        }
        throw new Status(pathFound ? 405 : 404, method + " " + path);
    }

    private void checkToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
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
