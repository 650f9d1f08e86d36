/*
 * Immutable route result made of an untyped list of points, a distance and three int codes, with
 * value equality over all five fields. routePoints must be non-null because equals and hashCode
 * call methods on it.
 */
package app.fentelin.request;

import java.util.ArrayList;

public final class WsaDynamicFenteLinResponse {

	public final ArrayList routePoints;
	public final double distance;
	public final int status;
	public final int mode;
	public final int replanType;

	public WsaDynamicFenteLinResponse(ArrayList routePoints, double distance, int status, int mode, int replanType) {
		this.routePoints = routePoints;
		this.distance = distance;
		this.status = status;
		this.mode = mode;
		this.replanType = replanType;
	}

	@Override
	public final boolean equals(Object other) {

		if (this == other) {

			return true;
		}
		if (!(other instanceof WsaDynamicFenteLinResponse)) {

			return false;
		}

		WsaDynamicFenteLinResponse response = (WsaDynamicFenteLinResponse) other;
		if (!routePoints.equals(response.routePoints)) {

			return false;
		}
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
		// Double.hashCode.
		if (Double.compare(distance, response.distance) != 0) {

			return false;
		}
		if (status != response.status) {

			return false;
		}
		if (mode != response.mode) {

			return false;
		}

		return replanType == response.replanType;
	}

	@Override
	public final int hashCode() {

		// Folds the fields in declaration order as h = h*31 + next; for example, all parts equal
		// to 1 give 31^4+31^3+31^2+31+1 = 954305.
		int hashCode = routePoints.hashCode()*31 + Double.hashCode(distance);
		return Integer.hashCode(replanType) + (Integer.hashCode(mode) + (Integer.hashCode(status) + hashCode*31) * 31) * 31;
	}

	@Override
	public final String toString() {

		return "WsaDynamicFenteLinResponse(routePoints="+routePoints+
			", distance="+distance+
			", status="+status+
			", mode="+mode+
			", replanType="+replanType+')';
	}

}
