/*
 * Gson model for response metadata; toString prints it labelled Meta, not Meta2.
 */
package poi.types.api

import com.google.gson.annotations.SerializedName

data class Meta2(
    @SerializedName("totalResourceCount")
    private val totalResourceCount: Int?
) {
    override fun toString(): String = "Meta(totalResourceCount=$totalResourceCount)"
}
