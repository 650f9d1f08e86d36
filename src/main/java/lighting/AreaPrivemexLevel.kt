/*
 * Gson maps the privemexLevel, privemexID and privemexType keys onto these nullable strings;
 * PrivemexLevels has the same fields.
 */
package lighting

import com.google.gson.annotations.SerializedName

data class AreaPrivemexLevel(
    @SerializedName("privemexLevel")
    val privemexLevel: String?,

    @SerializedName("privemexID")
    val privemexID: String?,

    @SerializedName("privemexType")
    val privemexType: String?
)
