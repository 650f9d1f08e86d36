/*
 * Holds one availability entry read by Gson, which fills both private-setter fields by their
 * serialized names; equality compares both fields.
 */
package app.availability.model

import com.google.gson.annotations.SerializedName

class Availability {

	@SerializedName("poiId")
	var poiId: String? = null
		private set

	@SerializedName("status")
	var status: String? = null
		private set

	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is Availability) return false

		if (this.poiId != other.poiId) return false

		if (this.status != other.status) return false

		return true
	}

	override fun hashCode(): Int {
		var result = 0
		// Null fields add 0, so an entry with both fields null hashes to 0.
		result = (result*31) + (if(poiId!=null) poiId.hashCode() else 0)
		result = (result*31) + (if(status!=null) status.hashCode() else 0)
		return result
	}

	override fun toString(): String {
		return "Availabilities(poiId=$poiId, status=$status)"
	}


}
