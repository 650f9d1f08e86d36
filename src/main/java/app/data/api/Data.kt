/*
 * Generic reference with nullable id and type, which Building uses as its data payload.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("id") var id: String?,
    @SerializedName("type") var type: String?

)
