/*
 * V2 area list whose entries may be null, unlike LightControlAreaApiResponse.
 */
package lighting

import com.google.gson.annotations.SerializedName

data class LightControlAreaV2ApiResponse(
    @SerializedName("areas")
    val areas: ArrayList<AreasV2?>
)
