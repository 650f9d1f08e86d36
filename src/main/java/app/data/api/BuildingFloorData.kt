/*
 * Identifies one floor by id and type, without any of its details.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class BuildingFloorData(
    @SerializedName("id") var id: String?,
    @SerializedName("type") var type: String?

)
