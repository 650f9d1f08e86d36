/*
 * Gson-mapped floor layout: uuid, name, image, thumbnail and tile URLs with tile type, a processed
 * flag, width, height and reference points.
 */
package app.model2

import app.data.api.ReferencePoints
import com.google.gson.annotations.SerializedName

/**
 * Only referencePoints is declared non-null, but Gson sets fields by reflection and can leave it
 * null when the key is missing.
 */
data class Layout(
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String?,
    @SerializedName("tilesUrl")
    val tilesUrl: String?,
    @SerializedName("tilesType")
    val tilesType: String?,
    @SerializedName("processed")
    val processed: Boolean?,
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?,
    @SerializedName("referencePoints")
    val referencePoints: ArrayList<ReferencePoints>
)
