/*
 * Holds the main data list and the included-records list of an events response, with equality,
 * hashing and a text form over both lists. Both fields start as null and are set from outside.
 * equals and hashCode call methods on both lists, so both must be set before either is used.
 */
package events;

import calendar.Analytics;

import java.util.ArrayList;

public final class EventsResponse {
    public ArrayList data;
    public ArrayList included;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventsResponse)) {
            return false;
        }
        EventsResponse eventsResponse = (EventsResponse) obj;
        if (!this.data.equals(eventsResponse.data)) {
            return false;
        }
        return this.included.equals(eventsResponse.included);
    }

    @Override
    public final int hashCode() {
        return this.included.hashCode() + (this.data.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("EventsResponse(data=");
        builder.append(this.data);
        builder.append(", included=");
        // Appends the included list and then the closing parenthesis.
        return Analytics.appendWithSuffix(builder, this.included, ')');
    }
}
