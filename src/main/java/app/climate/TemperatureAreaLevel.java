/*
 * Mutable pair of integer offsets with value equality over both fields.
 */
package app.climate;

public final class TemperatureAreaLevel {
    public int temperatureOffset;
    public int allowedOffset;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TemperatureAreaLevel)) {
            return false;
        }
        TemperatureAreaLevel temperatureAreaLevel = (TemperatureAreaLevel) obj;
        if (this.temperatureOffset != temperatureAreaLevel.temperatureOffset) {
            return false;
        }
        if (this.allowedOffset != temperatureAreaLevel.allowedOffset) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times temperatureOffset plus allowedOffset, so (2, 3) gives 65. Both
        // fields are public and mutable, and changing one while the object is a hash key loses it.
        return (Integer.hashCode(this.temperatureOffset) * 31) + Integer.hashCode(this.allowedOffset);
    }

    @Override
    public final String toString() {
        return "TemperatureAreaLevel(temperatureOffset=" + this.temperatureOffset + ", allowedOffset=" + this.allowedOffset + ')';
    }
}
