/*
 * Gson-mapped id and type pair, both nullable and defaulting to null.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

data class PoiData2(
	@SerializedName("id")
	val id: String? = null,
	@SerializedName("type")
	val type: String? = null
) {
	/**
	 * Replaces the generated text, so a default instance prints PoiData(id=null, type=null).
	 */
	override fun toString(): String = "PoiData(id=$id, type=$type)"
}
