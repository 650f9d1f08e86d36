/*
 * Holds a building's relationships, of which only floors is mapped, as a nullable wrapper.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class BuildingRelationships(
    @SerializedName("floors") var floors: BuildingFloorsRelationShip?

)
