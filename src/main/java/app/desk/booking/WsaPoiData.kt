/*
 * Identifies a POI by id alone: equals compares only id, and hashCode mixes in a fixed hash, so
 * equal ids hash alike.
 */
package app.desk.booking

data class WsaPoiData(
    val id: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WsaPoiData

        if (id != other.id) return false

        return true
    }

    // The type is always "pois"
    override fun hashCode(): Int {
        return "pois".hashCode() * 31 + id.hashCode()
    }

    override fun toString(): String {
        return "WsaPoiData(type=pois, id=$id)"
    }
}
