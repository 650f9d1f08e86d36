/*
 * Gson-mapped preset pairing a name with a level carried as text.
 */
package app.areas.api

import com.google.gson.annotations.SerializedName

data class PresetsApi(
    @SerializedName("name") val name: String?,
    @SerializedName("level") val level: String?
)
