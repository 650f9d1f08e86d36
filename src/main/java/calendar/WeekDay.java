/*
 * Serializable value pairing a calendar date with an int position code, with equality and hashing
 * based on both fields. In the text form, codes 1, 2 and 3 print as InDate, RangeDate and OutDate.
 */
package calendar;

import enums.EnumHash;

import java.io.Serializable;
import java.time.LocalDate;

public final class WeekDay implements Serializable {
    public final LocalDate date;
    public final int position;

    public WeekDay(LocalDate date, int position) {
        androidx.compose.runtime.a_2.v(position, "position");
        this.date = date;
        this.position = position;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeekDay)) {
            return false;
        }
        WeekDay weekDay = (WeekDay) obj;
        if (!this.date.equals(weekDay.date)) {
            return false;
        }
        return this.position == weekDay.position;
    }

    @Override
    public final int hashCode() {
        // The date's hash is scaled by 31 before the position code's hash is added.
        return EnumHash.hash(this.position) + (this.date.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("WeekDay(date=");
        builder.append(this.date);
        builder.append(", position=");
        int position = this.position;
        // Any code other than 1, 2 or 3, such as 0, prints as the word null.
        builder.append(position != 1 ? position != 2 ? position != 3 ? "null" : "OutDate" : "RangeDate" : "InDate");
        builder.append(')');
        return builder.toString();
    }
}
