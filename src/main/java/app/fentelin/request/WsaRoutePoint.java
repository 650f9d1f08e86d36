/*
 * Immutable point with longitude, latitude, floor and an int stop flag, compared and hashed over
 * all four fields.
 */
package app.fentelin.request;

public final class WsaRoutePoint {

	public final double lon;
	public final double lat;
	public final int floorNumber;
	public final int isStop;

	public WsaRoutePoint(double lon, double lat, int floorNumber, int isStop) {
		this.lon = lon;
		this.lat = lat;
		this.floorNumber = floorNumber;
		this.isStop = isStop;
	}

	@Override
	public final boolean equals(Object other) {

		if (this == other) {

			return true;
		}

		if (!( other instanceof WsaRoutePoint )) {

			return false;
		}

		WsaRoutePoint point = (WsaRoutePoint) other;
		// Double.compare makes NaN coordinates equal to each other and keeps 0.0 apart from -0.0,
		// in line with Double.hashCode.
		if (Double.compare(lon, point.lon) != 0) {

			return false;
		}

		if (Double.compare(lat, point.lat) != 0) {

			return false;
		}

		if (floorNumber != point.floorNumber) {

			return false;
		}
		return isStop == point.isStop;
	}

	@Override
	public final int hashCode() {

		// Same 31-multiplier fold as the response type: lon, lat and floorNumber are folded in,
		// then isStop is added last without a final multiply.
		int hash = Double.hashCode(lon) * 31;
		hash = (Double.hashCode(lat)+hash) * 31;
		hash = (Integer.hashCode(floorNumber) + hash) * 31;
		return Integer.hashCode(isStop) + hash;
	}

	@Override
	public final String toString() {

		return "WsaRoutePoint(lon="+lon+
			", lat="+lat+
			", floorNumber="+floorNumber+
			", isStop="+isStop+")";
	}
}
