/*
 * Root of the utilization response; all content sits under the single data key.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiTypeCategoryUtilizationApiResponse(

    @SerializedName("data")
    val data: Data
)
