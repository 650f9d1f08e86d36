/*
 * Builds the data object of a desk booking request; JvmOverloads gives Java callers overloads that
 * omit id, or both type and id.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class RequestData2 @JvmOverloads constructor(
    @SerializedName("relationships")
    val relationships: RequestRelationships2?,
    @SerializedName("type")
    val type: String? = "desk-bookings",
    @SerializedName("attributes")
    val attributes: RequestAttributes2?,
    /** The booking's id, in the backend's answer (absent from a request). */
    @SerializedName("id")
    val id: String? = null
) {
    /**
     * Leaves id out, so it never appears in the printed text.
     */
    override fun toString(): String =
        "RequestData(relationships=$relationships, type=$type, attributes=$attributes)"
}
