package app.desk.booking

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.JsonAdapter
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor as IncludedFloor
import java.lang.reflect.Type

/**
 * The user's desk bookings, with the POIs, floors and buildings that the response includes.
 * Read from the backend's JSON:API document (see [Parser]).
 */
@JsonAdapter(DeskBookingResponse.Parser::class)
data class DeskBookingResponse(
    val data: List<WSADeskBookingResponseData>?,
    val included: DeskBookingIncluded?
) {
    /**
     * GET desk-bookings answers JSON:API: each booking names its desk in relationships.poi.data,
     * and `included` is one list of resources that this splits by their type.
     */
    class Parser : JsonDeserializer<DeskBookingResponse> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DeskBookingResponse {
            // asJsonObject throws IllegalStateException when the document is not a JSON object.
            val document = json.asJsonObject
            // Without a "data" array, data is null, not an empty list.
            val data = document.get("data")?.takeIf { it.isJsonArray }?.asJsonArray?.map { element ->
                val booking = element.asJsonObject
                // A missing relationships, poi or data block gives a null poi, so the desk's id
                // and type are null.
                val poi = objectAt(objectAt(booking, "relationships"), "poi")?.let { objectAt(it, "data") }
                WSADeskBookingResponseData(
                    text(booking, "id"),
                    context.deserialize(booking.get("attributes"), DeskAttributes::class.java),
                    WSADeskRelationships(text(poi, "id"), text(poi, "type"))
                )
            }
            // A missing "included" yields empty lists, so DeskBookingIncluded is never null here.
            val included = document.get("included")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
            fun <T> ofType(type: String, model: Class<T>): List<T> =
                included.filter { text(it, "type") == type }.map { context.deserialize<T>(it, model) }
            return DeskBookingResponse(
                data,
                DeskBookingIncluded(
                    ofType("pois", WsaIncluded::class.java),
                    // Floors come in the backend's shape (reference points as "POINT(x y)" texts) and are mapped as the project's floors are.
                    app.repository.wsa.WsaRepository.toFloors(ofType("floors", app.model.building.Floor::class.java)),
                    ofType("buildings", WsaBuilding::class.java)
                )
            )
        }

        /**
         * Null when the parent is null or the field is absent or not an object.
         */
        private fun objectAt(parent: JsonObject?, name: String): JsonObject? =
            parent?.get(name)?.takeIf { it.isJsonObject }?.asJsonObject

        /**
         * Null for absent, null, object or array values; a number comes back as its text, e.g. 12
         * as "12".
         */
        private fun text(parent: JsonObject?, name: String): String? =
            parent?.get(name)?.takeIf { it.isJsonPrimitive }?.asString
    }
}

/**
 * Resources named by the bookings' relationships, split by type.
 */
data class DeskBookingIncluded(
    val pois: List<WsaIncluded> = emptyList(),
    val floors: List<IncludedFloor> = emptyList(),
    val buildings: List<WsaBuilding> = emptyList()
)
