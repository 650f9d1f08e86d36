package app.mapping

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import include.IncludeContainer

/** Helpers of the JSON:API mappers. */
object MappingUtils {
    /** The included resources of a response, split by type (sites, buildings, floors, pois, contacts). */
    @JvmStatic
    fun parseIncluded(included: JsonArray?): IncludeContainer {
        // A null included array gives five empty lists, not null.
        val items = included?.map { it.asJsonObject } ?: emptyList()
        // Items with no type, or whose type does not match exactly, go into no list.
        fun ofType(type: String): ArrayList<JsonObject> = ArrayList(items.filter { it.get("type")?.asString == type })
        return IncludeContainer(ofType("sites"), ofType("buildings"), ofType("floors"), ofType("pois"), ofType("contacts"))
    }

    @JvmStatic
    fun <T> checkNotNull(value: T?, message: String): T {
        if (value == null) {
            throw NullPointerException(message)
        }
        return value
    }
}
