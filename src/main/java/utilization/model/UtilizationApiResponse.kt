package utilization.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson fills data by reflection, so a missing key can leave it null.
 */
data class UtilizationApiResponse(

    @SerializedName("data")
    val data: ArrayList<UtilizationResource>,

    @SerializedName("meta")
    val meta: UtilizationMeta?
)
