/*
 * Gson-parsed relationships holder with one nullable Floor under key floor.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Relationships(
    @SerializedName("floor")
    val floor: Floor?
)
