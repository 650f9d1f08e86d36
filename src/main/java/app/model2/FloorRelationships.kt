/*
 * Gson-parsed floor relationship made of nullable floor data plus links.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class FloorRelationships(
    @SerializedName("data")
    val data: RelationshipsFloorData?,
    @SerializedName("links")
    val links: RelationshipsFloorLinks?
) {
    /**
     * Output is labelled RelationshipsFloor, not this class's name.
     */
    override fun toString(): String = "RelationshipsFloor(data=$data, links=$links)"
}
