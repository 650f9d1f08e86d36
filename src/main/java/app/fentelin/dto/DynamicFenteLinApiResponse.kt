/*
 * Gson-mapped response holding route points, a distance and three integer codes: status, mode and
 * replanType, which nothing here interprets.
 */
package app.fentelin.dto

import com.google.gson.annotations.SerializedName

data class DynamicFenteLinApiResponse(
    @SerializedName("routePoints") val routePoints: ArrayList<RoutePoint>,
    @SerializedName("distance") val distance: Double,
    @SerializedName("status") val status: Int,
    @SerializedName("mode") val mode: Int,
    @SerializedName("replanType") val replanType: Int

)
