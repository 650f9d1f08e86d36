/*
 * Gson-mapped holder for one optional floor relationship, read from the JSON key floor and
 * defaulting to null.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

data class PoiRelationships(
	@SerializedName("floor")
	val floor: Floor? = null
)
