/*
 * Gson-parsed type and id pair, both nullable strings, read from JSON.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class BuildingsData(
    @SerializedName("type")
    val type: String?,
    @SerializedName("id")
    val id: String?
)
