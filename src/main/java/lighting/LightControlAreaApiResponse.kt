/*
 * Top-level list of areas that Gson fills from the areas key.
 */
package lighting

import com.google.gson.annotations.SerializedName

data class LightControlAreaApiResponse(
    @SerializedName("areas")
    val areas: ArrayList<Areas>
)
