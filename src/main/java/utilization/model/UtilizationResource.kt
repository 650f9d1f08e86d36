/*
 * Models one utilization entry with an id, a type and nested attributes. Every field is nullable
 * for absent keys.
 */
package utilization.model

import com.google.gson.annotations.SerializedName

data class UtilizationResource(

    @SerializedName("id")
    val id: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("attributes")
    val attributes: UtilizationAttributes?
) {

    override fun toString(): String = "Data(id=$id, type=$type, attributes=$attributes)"
}
