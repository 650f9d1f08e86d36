/*
 * Immutable value holding four margin sides, with equality, hashing and a text form based on those
 * sides. Its only constructor sets every side to zero.
 */
package app.calendar.listeners;

public final class MarginValues {
    public final int bottom;
    public final int end;
    public final int start;
    public final int top;

    public MarginValues() {
        this.start = 0;
        this.top = 0;
        this.end = 0;
        this.bottom = 0;
    }

    /**
     * Equal only when all four sides match; a null or an object of any other type is unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MarginValues)) {
            return false;
        }
        MarginValues marginValues = (MarginValues) obj;
        if (this.start != marginValues.start) {
            return false;
        }
        if (this.top != marginValues.top) {
            return false;
        }
        if (this.end != marginValues.end) {
            return false;
        }
        return this.bottom == marginValues.bottom;
    }

    @Override
    public final int hashCode() {
        // Folds the sides in the order start, top, end, bottom, multiplying the running total by
        // 31 before adding each next side; e.g. start=1 with the others zero gives 29791, and all
        // zeros give 0.
        return Integer.hashCode(this.bottom) + (Integer.hashCode(this.end) + (Integer.hashCode(this.top) + Integer.hashCode(this.start) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("MarginValues(start=");
        builder.append(this.start);
        builder.append(", top=");
        builder.append(this.top);
        builder.append(", end=");
        builder.append(this.end);
        builder.append(", bottom=");
        return builder.append(this.bottom).append(")").toString();
    }
}
