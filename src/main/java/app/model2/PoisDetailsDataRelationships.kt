/*
 * Relationships of a details entry, of which only the floor link is mapped.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoisDetailsDataRelationships(

        @SerializedName("floor")
        val floor: FloorRelationships?

)
