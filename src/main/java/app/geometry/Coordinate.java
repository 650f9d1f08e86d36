/*
 * Immutable pair of double values compared by value. equals checks each field with Double.compare,
 * so NaN equals NaN while 0.0 and -0.0 differ. hashCode uses Double.hashCode, which treats those
 * values the same way, so equal coordinates always hash alike.
 */
package app.geometry;

public final class Coordinate {
    public final double x;
    public final double y;

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final String toString() {
        return "Coordinate(x=" + this.x + ", y=" + this.y + ')';
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(this.x);
        // The two hashes are combined as hash(x) * 31 + hash(y), so swapping x and y usually gives
        // a different hash.
        return result * 31 + Double.hashCode(this.y);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Coordinate) {
                if (Double.compare(this.x, ((Coordinate) other).x) != 0) {
                    return false;
                }

                if (Double.compare(this.y, ((Coordinate) other).y) != 0) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
