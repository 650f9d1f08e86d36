/*
 * Gson-mapped attributes of an included resource: name, location, thumbnail URL, floor number,
 * layout and building metadata. Every field is nullable, so any key missing from the JSON stays
 * null.
 */
package app.model2

import app.data.api.MetadataBuildings
import com.google.gson.annotations.SerializedName

data class IncludedAttributes(
    @SerializedName("name")
    val name: String?,
    @SerializedName("location")
    val location: String?,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String?,
    @SerializedName("floorNumber")
    val floorNumber: Int?,
    @SerializedName("layout")
    val layout: Layout?,
    @SerializedName("metadata")
    val metadata: MetadataBuildings?
)
