/*
 * Carries a utilization entry's attributes as Gson parses them. Every field is nullable, so a key
 * missing from the JSON leaves it null.
 */
package utilization.model

import com.google.gson.annotations.SerializedName

data class UtilizationAttributes(

    @SerializedName("uuid")
    val uuid: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("peopleCount")
    val peopleCount: Int?,

    @SerializedName("utilization")
    val utilization: Int?,

    @SerializedName("utilizationStatus")
    val utilizationStatus: String?
) {

    /**
     * Prints with the label Attributes rather than the class name.
     */
    override fun toString(): String =
        "Attributes(uuid=$uuid, type=$type, peopleCount=$peopleCount, utilization=$utilization, utilizationStatus=$utilizationStatus)"
}
