/*
 * Immutable value holding how a day cell is sized, which layout resource inflates it and which
 * binder fills it; equals, hashCode and toString cover all three fields.
 */
package app.calendar;

import app.calendar.listeners.FrameShape;
import app.calendar.listeners.MapViewBinder;

public final class DayConfig {

    public final FrameShape daySize;
    public final int dayViewRes;
    public final MapViewBinder dayBinder;

    public DayConfig(FrameShape daySize, int dayViewRes, MapViewBinder dayBinder) {
        this.daySize = daySize;
        this.dayViewRes = dayViewRes;
        this.dayBinder = dayBinder;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof DayConfig)) {
            return false;
        } else {
            DayConfig other = (DayConfig) o;
            FrameShape daySize = this.daySize;
            // daySize is compared by reference, not with equals, while dayBinder uses equals, so
            // two equal configs must share the same FrameShape instance.
            if (daySize != other.daySize) {
                return false;
            } else if (this.dayViewRes != other.dayViewRes) {
                return false;
            } else if (!this.dayBinder.equals(other.dayBinder)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order, daySize, then dayViewRes, then dayBinder;
        // daySize and dayBinder must be non-null or this throws NullPointerException.
        int hash = this.daySize.hashCode() * 31;
        hash = androidx.compose.runtime.a_2.b(this.dayViewRes, hash, 31);
        return this.dayBinder.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "DayConfig(daySize=" + this.daySize + ", dayViewRes=" + this.dayViewRes + ", dayBinder=" + this.dayBinder + ')';
    }
}
