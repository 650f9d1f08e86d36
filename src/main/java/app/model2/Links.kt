/*
 * Gson-mapped single self link string, null when the JSON omits it.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("self")
    val self: String?
)
