/*
 * Holds the meta block of a utilization response, that is, its total resource count.
 */
package utilization.model

import com.google.gson.annotations.SerializedName

data class UtilizationMeta(

    @SerializedName("totalResourceCount")
    val totalResourceCount: Int?
) {

    override fun toString(): String = "Meta(totalResourceCount=$totalResourceCount)"
}
