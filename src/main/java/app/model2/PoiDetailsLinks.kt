/*
 * Holds the self URL of a detail record, which is null when the payload omits it.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiDetailsLinks(

    @SerializedName("self")
    val self: String?
)
