/*
 * Gson-parsed wrapper around one nullable FloorData read from key data.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Floor(
    @SerializedName("data")
    val data: FloorData?
)
