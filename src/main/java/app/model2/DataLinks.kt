/*
 * Gson-parsed holder for a single nullable link read from key self.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class DataLinks(
    @SerializedName("self")
    val self: String?
)
