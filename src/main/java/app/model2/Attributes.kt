/*
 * Gson-parsed pair of a name and an optional nested Layout.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class Attributes(
    @SerializedName("name")
    val name: String?,
    @SerializedName("layout")
    val layout: Layout?
)
