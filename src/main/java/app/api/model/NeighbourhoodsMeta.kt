package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * Paging information of the neighbourhoods list.
 */
data class NeighbourhoodsMeta(
    @SerializedName("count") val count: Int?,
)
