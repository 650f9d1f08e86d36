package utilization.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson fills data by reflection; a missing key keeps the default empty list.
 */
data class UtilizationApiResponse(

    @SerializedName("data")
    val data: ArrayList<UtilizationResource> = ArrayList(),

    @SerializedName("meta")
    val meta: UtilizationMeta? = null
)
