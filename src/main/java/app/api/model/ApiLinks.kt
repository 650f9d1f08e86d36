/*
 * Holds the nullable self link read by Gson from a links object.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

data class ApiLinks(
    @SerializedName("self") val self: String?,
)
