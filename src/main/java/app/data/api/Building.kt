/*
 * Wraps one id-and-type reference, read from the JSON key "data".
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class Building(
    @SerializedName("data") var data: Data?

)
