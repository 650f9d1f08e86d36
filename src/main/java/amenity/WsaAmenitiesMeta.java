/*
 * Immutable value holding a single resource count; equals, hashCode and toString depend only on
 * that count, so two instances with the same count are interchangeable.
 */
package amenity;

public final class WsaAmenitiesMeta {

	public final int totalResourceCount;

	public WsaAmenitiesMeta(int totalResourceCount) {
		this.totalResourceCount = totalResourceCount;
	}

	@Override
	public final boolean equals(Object other) {

		if (this == other) {

			return true;
		}
		if (!( other instanceof WsaAmenitiesMeta )) {

			return false;
		}

		WsaAmenitiesMeta that = (WsaAmenitiesMeta) other;
		if (this.totalResourceCount != that.totalResourceCount) {

			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {

		// Integer.hashCode returns the count itself, which keeps the hash consistent with equals.
		return Integer.hashCode(totalResourceCount);
	}

	@Override
	public final String toString() {

		return "WsaAmenitiesMeta(totalResourceCount="+totalResourceCount+')';
	}
}
