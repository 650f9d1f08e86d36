/*
 * Gson-mapped top-level response: a required data list and optional metadata.
 */
package api.amenitytypes.model

import com.google.gson.annotations.SerializedName

data class AmenityTypesAPIResponse(
    @SerializedName("data")
    val `data`: ArrayList<Data>,
    @SerializedName("meta")
    val meta: Meta?
)
