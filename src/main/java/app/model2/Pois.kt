/*
 * Holds a whole POI list response as Gson parses it: the data entries, the included resources and
 * an optional meta block.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Pois(

        @SerializedName("data")
        val data: ArrayList<PoisData>,
        @SerializedName("included")
        val included: ArrayList<Included>,
        @SerializedName("meta")
        val meta: Meta2?

)
