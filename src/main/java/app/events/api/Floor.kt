/*
 * Gson wrapper whose data holds a floor reference, which may be null.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

data class Floor(
    @SerializedName("data")
        val data: FloorData?
)
