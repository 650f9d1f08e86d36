/*
 * Gson model of a links object holding only its self URL.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class Links(
    @field:SerializedName("self")
    val self: String?
)
