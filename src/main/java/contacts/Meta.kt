/*
 * Gson model of response metadata with a nullable total resource count.
 */
package contacts

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("totalResourceCount")
    val totalResourceCount : Int?
)
