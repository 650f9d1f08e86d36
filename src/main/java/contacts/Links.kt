/*
 * Gson model holding the entry's self link, which may be null.
 */
package contacts

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("self")
    val self : String?
)
