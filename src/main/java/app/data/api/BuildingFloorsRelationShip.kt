/*
 * Lists the floor references of a building, read from the JSON key "data".
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class BuildingFloorsRelationShip(
    @SerializedName("data") var data: ArrayList<BuildingFloorData>,


    )
