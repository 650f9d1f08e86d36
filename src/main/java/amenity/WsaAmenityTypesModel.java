/*
 * Immutable pair of an untyped list and a WsaAmenitiesMeta, compared field by field through each
 * one's equals. Both fields must be non-null because equals and hashCode call methods on them.
 */
package amenity;

import java.util.ArrayList;

public final class WsaAmenityTypesModel {

	public final ArrayList data;
	public final WsaAmenitiesMeta meta;

	public WsaAmenityTypesModel(ArrayList arrayList, WsaAmenitiesMeta wsaAmenitiesMeta) {
		this.data = arrayList;
		this.meta = wsaAmenitiesMeta;
	}

	@Override
	public final boolean equals(Object obj) {

		if (this == obj) {

			return true;
		}

		if (!( obj instanceof WsaAmenityTypesModel )) {

			return false;
		}

		WsaAmenityTypesModel model = (WsaAmenityTypesModel)obj;
		if (!data.equals(model.data)) {

			return false;
		}

		if (!meta.equals(model.meta)) {

			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {

		// Adding the raw count gives the same result as adding meta.hashCode(); for example, list
		// hash 2 and count 5 give 2*31+5 = 67.
		int hash = data.hashCode() * 31;
		return hash + meta.totalResourceCount;
	}

	@Override
	public final String toString() {

		return "WsaAmenityTypesModel(data="+data+", meta="+meta+')';
	}
}
