/*
 * Response metadata in which only totalResourceCount is read, and it may be absent.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoisDetailsMeta(

        @SerializedName("totalResourceCount")
        val totalResourceCount: Int?

)
