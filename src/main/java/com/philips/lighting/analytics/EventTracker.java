/*
 * Turns a property map into a JSON object and hands it, with an event name, to the sender from
 * TrackerProvider, once for each entry in holders. track does nothing when enabled is false, and
 * sendCustomEvent does the conversion: collection values go through Gson into a JSONArray, and
 * other values are put as they are. Checked failures from that work leave track unwrapped through
 * sneakyThrow, so callers see them without a throws clause.
 */
package com.philips.lighting.analytics;

import exceptions.EmptyPropertiesException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import AppServices.EventSender;
import AppServices.TrackerProvider;

public final class EventTracker implements Serializable {
    /**
     * One send happens per entry, so two holders mean the same event is sent twice; with none,
     * track sends nothing and the properties are never checked.
     */
    public final ArrayList<AppHolder> holders;
    public boolean enabled;

    public EventTracker() {
        this.holders = new ArrayList<>();
        this.enabled = true;
    }

    /**
     * Not declared to throw, yet EmptyPropertiesException and TrackingException can still reach
     * the caller.
     */
    public final void track(String eventName, HashMap properties) {
        try {
            if(!enabled)
                return;

            for (AppHolder holder : this.holders) {
                sendCustomEvent(holder, eventName, properties);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private void sendCustomEvent(AppHolder holder, String eventName, HashMap properties)
            throws TrackingException, EmptyPropertiesException {
        String key;
        Object value;
        EventSender eventSender = TrackerProvider.getInstance();

        // Checked after the sender is fetched, so getInstance runs even for a rejected map.
        if (properties == null || properties.isEmpty()) {
            throw new EmptyPropertiesException("Properties map should not be null or empty.");
        }
        JSONObject jsonObj = new JSONObject();

        Iterator entryIterator = properties.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            try {
                if (entry.getValue() instanceof Collection) {
                    Collection propList = (Collection) entry.getValue();

                    TypeToken<List<?>> type = new TypeToken<List<?>>() {};
                    Gson gson = new Gson();

                    com.google.gson.JsonElement jsonElement = gson.toJsonTree(propList, type.getType());
                    com.google.gson.JsonArray jsonArray = jsonElement.getAsJsonArray();
                    // Reparsing the Gson output turns, say, a list [1, "a"] into an org.json array
                    // holding 1 and "a".
                    jsonObj.put((String) entry.getKey(), new JSONArray(jsonArray.toString()));
                } else {
                    key = (String) entry.getKey();
                    value = entry.getValue();
                    jsonObj.put(key, value);
                }
            } catch (JSONException error) {
                // The first failing entry stops the loop, so no event is sent for this holder.
                throw new TrackingException(error.getMessage());
            }
        }
        eventSender.sendEvent(jsonObj, eventName);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
