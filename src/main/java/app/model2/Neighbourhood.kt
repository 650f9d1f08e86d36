package app.model2

import com.google.gson.annotations.SerializedName

// Neighbourhood Data
data class Neighbourhood(
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("projectUuid") val projectUuid: String?
)
