/*
 * Wraps the availability list that Gson reads from the availabilities key; equality delegates to
 * the list's element-wise equals on each Availability.
 */
package app.availability.model

import com.google.gson.annotations.SerializedName

class AvailabilityApiResponse {

	@SerializedName("availabilities")
	var availabilities: ArrayList<Availability>? = null
		private set

	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is AvailabilityApiResponse) return false

		// Two responses whose lists are both null count as equal.
		if (this.availabilities != other.availabilities) return false

		return true
	}

	override fun hashCode(): Int {
		return availabilities!!.hashCode()
	}

	override fun toString(): String {
		return "AvailabilityApiResponse(availabilities=$availabilities)"
	}

}
