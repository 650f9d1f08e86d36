/*
 * Gson model for a JSON object whose "data" key holds a list of Data entries.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class Pois(
    @SerializedName("data")
    val data: ArrayList<Data>,
)
