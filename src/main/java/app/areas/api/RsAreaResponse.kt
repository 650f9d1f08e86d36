/*
 * Gson-mapped area description: identifier, name, shape text, number, purpose and integration
 * lists, a validity flag and a nested type record, all nullable.
 */
package app.areas.api

import com.google.gson.annotations.SerializedName

data class RsAreaResponse(
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("shape") val shape: String?,
    @SerializedName("areaNumber") val areaNumber: Int?,
    @SerializedName("purposes") val purposes: List<String>?,
    @SerializedName("activeIntegrations") val activeIntegrations: List<String>?,
    @SerializedName("isValid") val isValid: Boolean?,
    @SerializedName("type") val type: RsAreaTypeResponse?
)
