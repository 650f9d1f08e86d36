/*
 * Top-level response shape Gson fills: the ApiData list under data, plus meta.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class NeighbourhoodsApiResponse(
    @SerializedName("data") val data: ArrayList<ApiData>,
    @SerializedName("meta") val meta: NeighbourhoodsMeta,
)
