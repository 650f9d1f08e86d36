/*
 * Value object holding one total resource count, compared and hashed by that count alone.
 */
package app.jsonapi;

import calendar.Analytics;

public final class Meta {
    public final int totalResourceCount;

    public Meta(int i) {
        this.totalResourceCount = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Meta)) {
            return false;
        }
        return totalResourceCount == ((Meta) obj).totalResourceCount;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so a count of 42 hashes to 42, which stays
        // consistent with equals.
        return Integer.hashCode(this.totalResourceCount);
    }

    public final String toString() {
        return Analytics.appendWithSuffix(new StringBuilder("Meta(totalResourceCount="), this.totalResourceCount, ')');
    }
}
