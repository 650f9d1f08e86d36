/*
 * Gson model for one entry with nullable id, type, Attributes and Links; toString labels it Data
 * and nests their strings.
 */
package poi.types.api

import com.google.gson.annotations.SerializedName

data class ResourceData(
    @SerializedName("id")
    private val id: String?,
    @SerializedName("type")
    private val type: String?,
    @SerializedName("attributes")
    private val attributes: Attributes?,
    @SerializedName("links")
    private val links: Links?
) {
    override fun toString(): String =
        "Data(id=$id, type=$type, attributes=$attributes, links=$links)"
}
