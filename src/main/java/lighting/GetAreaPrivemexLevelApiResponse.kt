/*
 * Unlike the other lighting models, areaID here is parsed as an Int; the level list may be null.
 */
package lighting

import com.google.gson.annotations.SerializedName

data class GetAreaPrivemexLevelApiResponse(
    @SerializedName("areaID")
    val areaID: Int?,

    @SerializedName("luminairelevels")
    val luminairelevels: ArrayList<AreaPrivemexLevel?>?
)
