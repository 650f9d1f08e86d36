/*
 * Gson-serialized request body carrying latitude, longitude and floor-number lists plus a building
 * UUID; its private fields are read only through serialization.
 */
package app.fentelin.dto

import com.google.gson.annotations.SerializedName

data class DynamicFenteLinApiRequest(
    @SerializedName("lats") private val lats: ArrayList<Double>,
    @SerializedName("longs") private val longs: ArrayList<Double>,
    @SerializedName("floorNumbers") private val floorNumbers: ArrayList<Int>,
    @SerializedName("buildingUuid") private val buildingUuid : String,
)
