/*
 * Gson-mapped meta block carrying an optional total resource count.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Meta2(
    @SerializedName("totalResourceCount")
    val totalResourceCount: Int?
) {
    /**
     * The printed label is Meta, without the 2.
     */
    override fun toString(): String = "Meta(totalResourceCount=$totalResourceCount)"
}
