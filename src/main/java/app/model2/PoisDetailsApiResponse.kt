/*
 * Top-level shape of a POI details response, with the same data, included and meta layout as Pois.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoisDetailsApiResponse(

        @SerializedName("data")
        val data: ArrayList<PoisDetailsData>,
        @SerializedName("included")
        val included: ArrayList<PoisDetailsIncluded>,
        @SerializedName("meta")
        val meta: PoisDetailsMeta?

)
