/*
 * Holds a floor's layout, name and floor number, each left null when the JSON omits it.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class FloorAttributes(
    @SerializedName("layout") var layout: Layout?,
    @SerializedName("name") var name: String?,
    @SerializedName("floorNumber") var floorNumber: Int?

)
