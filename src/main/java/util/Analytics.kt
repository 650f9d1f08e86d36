/*
 * Gathers top-level helpers: builders for analytics event property maps, mappers that copy API
 * responses (a Gson JsonElement or typed DTOs) into the app's model classes, org.json read and
 * write helpers, small Android view helpers, and coroutine, duration, bitmap and calendar
 * arithmetic. Apart from the enabled flag and the WSAApplication statics, the functions hold no
 * shared state; the mappers build new model objects from their input and the view helpers change
 * only the views passed in. The JSON write helpers turn org.json's checked JSONException into
 * IllegalStateException, while the read helpers let it propagate. The duration helpers pack a unit
 * flag into the low bit of a Long, and durationFromLong falls back to durationFromMillis for the
 * millisecond form.
 */
package util

import app.analytics.EventDetails
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.model2.GetPoiTypesApiResponse
import app.model2.Included
import app.model2.PoisData
import app.model2.PoisDetailsApiResponse
import app.model2.SearchPoiApiModel
import app.model.building.FloorAttributes
import building.Layout
import app.model.building.ReferencePointsStore
import app.calendar.week.WeekDateRange
import collections.ArrayCollection
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.utils.WSAPreference
import continuations.InterceptableContinuation
import E5.SuspendLambda2
import coroutines.Continuation2
import coroutines.EmptyCoroutineContext
import duration.DurationUnit
import entries.EntryItem
import entriesapi.EntriesApiResponse
import function.Function1
import function.Function2
import geometry.ScaleType
import geometry.ScaleValue
import intrinsics.CompletionContextContinuation
import intrinsics.CompletionContinuation
import intrinsics.ReceiverCompletion
import intrinsics.ReceiverContextCompletion
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import app.mapping.MathUtils
import app.meetingroom2.BookMeetingRoomFragment
import model.DataLinks
import app.common.FloorDataStore
import model.IncludedAttributes
import app.common.IncludedFloorList
import app.common.IncludedLayout
import model.IncludedLinks
import app.common.IncludedMetadataBuilding
import model.IncludedRelationships
import app.common.Meta2
import model.Neighbourhood
import app.common.PoiTypeAmenityTypes
import app.common.PoiTypeAttributes
import app.common.PoiTypeLinks
import model.PoiTypesData
import app.common.PoiTypesModel
import app.common.PoisAttributesStore
import app.common.PoisDataStore
import model.PoisDetailsData
import model.PoisDetailsDataAttributes
import model.PoisDetailsDataRelationships
import model.PoisDetailsIncluded
import model.PoisDetailsMeta
import app.common.PoisDetailsResponseModel
import app.common.PoisRelationshipsStore
import app.common.PoisResponse
import app.common.RelationshipsFloor
import model.RelationshipsFloorData
import model.RelationshipsFloorLinks
import app.common.RelationshipsFloors
import app.common.RelationshipsLinks
import app.common.RelationshipsProject
import app.common.RelationshipsSite
import app.common.SearchPoiModel
import app.jsonapi.Meta
import app.jsonapi.NeighbourhoodsResponse
import app.jsonapi.ResourceAttributes
import app.jsonapi.ResourceData
import app.jsonapi.ResourceLinks
import app.api.model.NeighbourhoodsApiResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.core2.FailedResult
import scope.ScopeState
import strings.StringConcat

@JvmField
var enabled = true

fun getWsaApplication(): WSAApplication {
    // Returns WSAApplication's static field as it stands at the time of the call; nothing is
    // cached here.
    return WSAApplication.wsaApplication
}

fun getAppPreference(): WSAPreference {
    return WSAApplication.mAppPreference
}

fun buildGetNeighbourhoodsRequestEvent(projectUuid: String?, floorUuids: ArrayList<String>?): EventDetails {
    // A HashMap is used so that a null project uuid or floor list can be stored as a property
    // value rather than dropped.
    val properties = HashMap<String, Any?>().apply {
        put("Project Uuid", projectUuid)
        put("Floor Uuids", floorUuids)
    }
    return EventDetails("Get Neighbourhoods Request", properties)
}

/**
 * Like the other event builders, this only assembles an EventDetails with a fixed event name and a
 * property map keyed by display strings; sending the event is left to the caller.
 */
fun buildPoiAmenityFailureEvent(errorCode: String, screen: String?): EventDetails {
    val properties = HashMap<String, Any?>().apply {
        put("Error Code", errorCode)
        put("Error Description", "null")
        put("Screen", screen)
    }
    return EventDetails("Get Poi Amenity Types Failure", properties)
}

/**
 * Unlike the failure builder, floorUuids is non-null here, while the project uuid and screen may
 * still be null.
 */
fun buildPoiAmenityRequestEvent(projectUuid: String?, screen: String?, floorUuids: ArrayList<String>): EventDetails {
    val properties = HashMap<String, Any?>().apply {
        put("Project Uuid", projectUuid)
        put("Floor Uuids", floorUuids)
        put("Screen", screen)
    }
    return EventDetails("Get Poi Amenity Types Request", properties)
}

fun mapPoisResponse(
    apiResponse: GetPoiTypesApiResponse
): PoiTypesModel {
    // Each DTO is copied into a new PoiTypesData; a null attributes object still yields a
    // PoiTypeAttributes, with every field null, because let runs on the nullable value and each
    // field is read with ?.
    val data: List<PoiTypesData> = apiResponse.data.map {
        PoiTypesData(
            id = it.id,
            type = it.type,
            attributes = it.attributes.let { attr ->
                PoiTypeAttributes(
                    poiTypeCategoryCode = attr?.poiTypeCategoryCode,
                    hasEmail = attr?.hasEmail,
                    bookable = attr?.bookable,
                    amenityTypes = attr?.amenityTypes?.map { amenity ->
                        PoiTypeAmenityTypes(
                            uuid = amenity.uuid,
                            name = amenity.name,
                            code = amenity.code,
                            projectUuid = amenity.projectUuid,
                            icon = amenity.icon,
                            floorUuid = amenity.floorUuid,
                            poiTypeCategories = amenity.poiTypeCategories
                        )
                    }?.let { amenities -> ArrayList(amenities) },
                    code = attr?.code,
                    name = attr?.name,
                    icon = attr?.icon,
                    poiTypeCategoryUuid = attr?.poiTypeCategoryUuid,
                    hasCapacity = attr?.hasCapacity,
                    poiTypeCategoryName = attr?.poiTypeCategoryName,
                    projectUuid = attr?.projectUuid
                )
            },
            links = PoiTypeLinks(self = it.links?.self)
        )
    }

    // A missing meta gives a null Meta2 instead of a Meta2 with a null count.
    val meta = apiResponse.meta?.let {
        Meta2(counts = it.totalResourceCount)
    }

    return PoiTypesModel(data = data, meta = meta)
}

fun Continuation2<Any?>.interceptedOrSelf(): Continuation2<Any?> {
    // A continuation that is not an InterceptableContinuation, or whose intercepted() returns
    // null, is returned as it is.
    return (this as? InterceptableContinuation)?.intercepted() ?: this
}

fun createCoroutineUnintercepted(completion: Continuation2<Any?>, block: Function1<*, *>): Continuation2<Any?> {
    // A SuspendLambda2 builds its own continuation through create; any other function type is
    // wrapped in a completion continuation instead.
    return if (block is SuspendLambda2) {
        block.create(completion)
    } else {
        val config = completion.context
        // The check uses reference identity (===) against the EmptyCoroutineContext object, so
        // only that exact context takes the lighter wrapper; every other context is carried by
        // CompletionContextContinuation.
        if (config === EmptyCoroutineContext) CompletionContinuation(completion, block)
        else CompletionContextContinuation(completion, config, block)
    }
}

fun Function2<*, *, *>.createReceiverCoroutine(receiver: Any?, completion: Continuation2<Any?>): Continuation2<Any?> {
    // Mirrors createCoroutineUnintercepted, but also passes the receiver; take care when editing,
    // because the two wrapper constructors take their arguments in different orders.
    return if (this is SuspendLambda2) {
        this.create(receiver, completion)
    } else {
        val config = completion.context
        if (config === EmptyCoroutineContext) ReceiverCompletion(this, receiver, completion)
        else ReceiverContextCompletion(completion, config, this, receiver)
    }
}

fun parseProjectsAndIncluded(
    jsonElement: JsonElement
): PoisResponse {
    // asJsonObject throws if the element is not a JSON object, so a top-level array or primitive
    // fails here before any mapping.
    val jsonObject = jsonElement.asJsonObject

    // getAsJsonArray returns null when "data" is absent, and orEmpty below turns that into an
    // empty list.
    val dataArray = jsonObject?.getAsJsonArray("data")
    val poisList = dataArray?.map { item ->
        val itemObject=item.asJsonObject
        // Each item is turned back into a string and parsed again by a new Gson instance into
        // PoisData; a null result maps to a default PoisDataStore, so the list keeps one entry per
        // input item.
        val poisData =
            Gson().fromJson(itemObject.toString(), PoisData::class.java)
        if (poisData == null) {
            PoisDataStore()
        } else {
            PoisDataStore(
                id = poisData.id,
                type = poisData.type,
                attributes = poisData.attributes?.run{
                    PoisAttributesStore(
                        name,
                        bookable,
                        groupUuids,
                        geoshape,
                        thumbnail,
                        photo,
                        email,
                        capacity,
                        poiTypeUuid,
                        poiTypeCode,
                        poiTypeName,
                        poiTypeCategoryUuid,
                        poiTypeCategoryCode,
                        poiTypeCategoryName,
                        amenityTypeUuids,
                        amenityTypeNames,
                        amenityTypeCodes,
                        modelUuid,
                        metadata,
                        Neighbourhood(
                            neighbourhood?.uuid,
                            neighbourhood?.name,
                            neighbourhood?.projectUuid
                        )
                    )
                },
                relationships = poisData.relationships?.run{
                    PoisRelationshipsStore(
                        FloorDataStore(
                            floor?.data?.type, floor?.data?.id
                        )
                    )
                }
            )
        }.also { Log.i("ProjectDetailsMapper", it.toString()) }
    }.orEmpty()

    // Unlike the data list, a missing "included" array is not replaced by an empty list, so
    // includedFloorList, and the PoisResponse field built from it, is null in that case.
    val includedArray = jsonObject?.getAsJsonArray("included")
    val includedFloorList = includedArray?.map { item ->
        val itemObject=item.asJsonObject
        val included =
            Gson().fromJson(itemObject.toString(), Included::class.java)
        IncludedFloorList().apply {
            id = included?.id
            type = included?.type
            // Only the layout is taken from the included item; the two other FloorAttributes
            // arguments are always null here.
            floorAttributesStore= FloorAttributes(
                layout = included?.attributes?.layout?.run{
                    Layout(
                        uuid, name,url,thumbnailUrl,tilesUrl,tilesType,processed,
                        width, height,
                        referencePoints.map {
                            ReferencePointsStore(
                                it.uuid,it.xy,it.latlong
                            )
                        }
                    )
                },
                null,
                null
            )
        }.also { Log.i("PoisDetailsMapper", it.toString()) }
    }

    return PoisResponse(poisList, includedFloorList)
}

fun mapAmenityResponse(
    apiResponse: NeighbourhoodsApiResponse
): NeighbourhoodsResponse {
    // Same shape as mapPoisResponse: a null attributes object becomes a ResourceAttributes with
    // null fields, and null links become a ResourceLinks with a null self.
    val data: List<ResourceData> = apiResponse.data.map {
        ResourceData(
            id = it.id,
            type = it.type,
            attributes = it.attributes.let { attr ->
                ResourceAttributes(
                    floorUuid = attr?.floorUuid,
                    name = attr?.name,
                    projectUuid = attr?.projectUuid,
                )

            },
            links = ResourceLinks(self = it.links?.self)
        )
    }

    // meta is read without ?., so this mapper expects the response to always carry a meta object.
    val meta = apiResponse.meta.let {
        Meta(counts = it.totalResourceCount)
    }

    return NeighbourhoodsResponse(data = data, meta = meta)
}

fun mapSearchPois(list: List<SearchPoiApiModel>): ArrayList<SearchPoiModel> {
    // The list is sized in advance to the input count; the output keeps the input order, one model
    // per input item.
    val searchPois = ArrayList<SearchPoiModel>(list.size)
    for (poi in list) {
        // Arguments are passed by position, so their order must match the SearchPoiModel
        // constructor's parameter order exactly; reordering either side silently swaps fields of
        // the same type.
        searchPois.add(
            SearchPoiModel(
                poi.uuid,
                poi.modelUuid,
                poi.groupUuids,
                poi.name,
                poi.projectUuid,
                poi.geoshape,
                poi.thumbnail,
                poi.photo,
                poi.email,
                poi.capacity,
                poi.poiTypeUuid,
                poi.poiType,
                poi.amenityTypes,
                poi.floorId,
                poi.floor,
                poi.metadata,
                poi.updatedAt,
                poi.bookable,
                poi.neighbourhoodId,
                poi.neighbourhood
            )
        )
    }
    return searchPois
}

fun mapEntries(response: EntriesApiResponse): ArrayList<EntryItem> {
    val entries = ArrayList<EntryItem>(response.data.size)
    for (entry in response.data) {
        entries.add(
            EntryItem().apply {
                id = entry.id
                type = entry.type
                count = entry.attributes?.count
                amount = entry.amount
                code = entry.code
            }
        )
    }
    return entries
}

fun mapToJsonObject(map: Map<String, String>): JSONObject {
    val json = JSONObject()
    // Each entry is checked and written through putStringField, so a bad entry stops the loop and
    // leaves the entries already written in the partly built object.
    for ((key, value) in map) {
        MathUtils.requireNotNull(key, "map entries must not have null keys")
        MathUtils.requireNotNull(value, "map entries must not have null values")
        putStringField(json, key, value)
    }
    return json
}

fun putStringField(
    json: JSONObject, field: String, value: String
) {
    MathUtils.requireNotNull(field, "field must not be null")
    MathUtils.requireNotNull(value, "value must not be null")
    // org.json declares JSONException on put; it is rethrown as an unchecked IllegalStateException
    // so callers need not handle a checked exception for string values.
    try {
        json.put(field, value)
    } catch (ex: JSONException) {
        throw IllegalStateException("JSONException thrown in violation of contract", ex)
    }
}

fun putJsonField(json: JSONObject, field: String, value: JSONObject) {
    // Only the value is checked here; the field name goes to json.put unchecked.
    MathUtils.requireNotNull(value, "value must not be null")
    try {
        json.put(field, value)
    } catch (ex: JSONException) {
        throw IllegalStateException("JSONException thrown in violation of contract", ex)
    }
}

fun putUriIfNotNull(json: JSONObject, field: String, uri: Uri?) {
    // A null uri leaves the object untouched, so any value already stored under field stays in
    // place instead of being removed.
    if (uri == null) {
        return
    }
    try {
        // The Uri is stored as its string form, which getUri and getUriIfDefined turn back into a
        // Uri with Uri.parse.
        json.put(field, uri.toString())
    } catch (ex: JSONException) {
        throw IllegalStateException("JSONException thrown in violation of contract", ex)
    }
}

fun putStringIfNotNull(json: JSONObject, field: String, value: String?) {
    // As with putUriIfNotNull, a null value writes nothing and keeps any earlier value under the
    // same key.
    if (value == null) {
        return
    }
    try {
        json.put(field, value)
    } catch (ex: JSONException) {
        throw IllegalStateException("JSONException thrown in violation of contract", ex)
    }
}

@Throws(JSONException::class)
fun jsonArrayToList(array: JSONArray): ArrayList<Any?> {
    MathUtils.requireNotNull(array, "jsonArray must not be null")
    val list = ArrayList<Any?>()
    // jsonArrayToList and jsonObjectToMap call each other, so nested arrays become ArrayLists and
    // nested objects become HashMaps at every depth; any other element, including org.json's NULL
    // marker, is added unchanged.
    for (i in 0 until array.length()) {
        var value = array.get(i)
        if (value is JSONArray) {
            value = jsonArrayToList(value)
        } else if (value is JSONObject) {
            value = jsonObjectToMap(value)
        }
        list.add(value)
    }
    return list
}

@Throws(JSONException::class)
fun jsonObjectToMap(json: JSONObject): HashMap<String, Any?> {
    MathUtils.requireNotNull(json, "json must not be null")
    // Keys go into a HashMap, so the order of the JSON object's keys is not kept in the result.
    val map = HashMap<String, Any?>()
    val keys = json.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        var value = json.get(key)
        if (value is JSONArray) {
            value = jsonArrayToList(value)
        } else if (value is JSONObject) {
            value = jsonObjectToMap(value)
        }
        map[key] = value
    }
    return map
}

fun getExpiresAt(json: JSONObject): Long? {
    MathUtils.requireNotNull(json, "json must not be null")
    // A missing key and an explicit JSON null both give null without touching getLong.
    if (json.has("expires_at") && !json.isNull("expires_at")) {
        // getLong throws for a value it cannot read as a number, and that case also returns null,
        // so callers cannot tell a bad value from an absent one.
        try {
            return json.getLong("expires_at")
        } catch (e: JSONException) {
            return null
        }
    }
    return null
}

@Throws(JSONException::class)
fun getString(json: JSONObject, field: String): String {
    MathUtils.requireNotNull(json, "json must not be null")
    // A missing field is reported as a JSONException naming the field, instead of returning null
    // as getStringIfDefined does.
    if (!json.has(field)) {
        throw JSONException(StringConcat.concat("field \"", field, "\" not found in json object"))
    }
    val value: String? = json.getString(field)
    if (value == null) {
        throw JSONException(StringConcat.concat("field \"", field, "\" is mapped to a null value"))
    }
    return value
}

@Throws(JSONException::class)
fun getStringIfDefined(json: JSONObject, field: String): String? {
    MathUtils.requireNotNull(json, "json must not be null")
    // Absence is the only case that returns null; a present field is read just as getString reads
    // it.
    if (!json.has(field)) {
        return null
    }
    val value: String? = json.getString(field)
    if (value == null) {
        throw JSONException(StringConcat.concat("field \"", field, "\" is mapped to a null value"))
    }
    return value
}

@Throws(JSONException::class)
fun getStringMap(json: JSONObject, field: String): LinkedHashMap<String, String> {
    val map = LinkedHashMap<String, String>()
    MathUtils.requireNotNull(json, "json must not be null")
    // A missing field gives an empty map, but a field that is present and not an object makes
    // getJSONObject throw JSONException.
    if (!json.has(field)) {
        return map
    }
    val jsonObject = json.getJSONObject(field)
    // A LinkedHashMap keeps the nested object's keys in the order the iterator returns them; each
    // value is read with getString.
    val keys = jsonObject.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val value = jsonObject.getString(key)
        MathUtils.requireNotNull(value, "additional parameter values must not be null")
        map[key] = value
    }
    return map
}

@Throws(JSONException::class)
fun getUri(json: JSONObject, field: String): Uri {
    MathUtils.requireNotNull(json, "json must not be null")
    // No has() check is made first: org.json's getString throws JSONException for a missing field,
    // so a missing field fails here just as in getString.
    val value: String? = json.getString(field)
    if (value == null) {
        throw JSONException(StringConcat.concat("field \"", field, "\" is mapped to a null value"))
    }
    // Uri.parse does not validate its input, so any string, even a malformed one, becomes a Uri.
    return Uri.parse(value)
}

@Throws(JSONException::class)
fun getUriIfDefined(json: JSONObject, field: String): Uri? {
    MathUtils.requireNotNull(json, "json must not be null")
    // A missing field returns null; when present, the value is parsed exactly as in getUri.
    if (!json.has(field)) {
        return null
    }
    val value: String? = json.getString(field)
    if (value == null) {
        throw JSONException(StringConcat.concat("field \"", field, "\" is mapped to a null value"))
    }
    return Uri.parse(value)
}

fun hideSoftKeyboard(view: View, context: Context?) {
    // A null context, or a service that is not an InputMethodManager, makes the safe cast yield
    // null, and the call does nothing.
    val inputMethodManager =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun inflateLayout(
    layout: LinearLayout,
    resource: Int
): View {
    val inflater = LayoutInflater.from(layout.context)
    // attachToRoot is false, so the parent only supplies layout parameters; the caller must add
    // the returned view to a parent itself.
    return inflater.inflate(resource, layout, false)
}

fun setButtonEnabledState(
    context: Context,
    state: Boolean,
    buyBackDrawable: Int,
    imageView: ImageView,
    textView: TextView
) {
    imageView.isEnabled = state
    imageView.isClickable = state

    // The drawable is loaded afresh on each call, so re-enabling after a disable shows the
    // resource without the gray filter applied earlier.
    var drawable = context.resources.getDrawable(buyBackDrawable)
    val hexColour = Color.GRAY
    if (state != true) {
        // mutate() gives this drawable its own state before the gray SRC_IN filter is set, so
        // other drawables loaded from the same resource are not tinted too.
        drawable = drawable?.mutate()
        drawable?.setColorFilter(hexColour, PorterDuff.Mode.SRC_IN)
    }
    imageView.setImageDrawable(drawable)
    val buyBackColour = ContextCompat.getColor(context, R.color.buyback_card_text_colour)
    // Text uses the buyback colour resource when enabled and the same gray as the icon when
    // disabled.
    textView.setTextColor(if (state) buyBackColour else hexColour)
}

fun setVisibleOrGone(
    view: View,
    visible: Boolean
) {
    // GONE removes the view from layout entirely instead of just hiding it as INVISIBLE would.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

fun getFragmentDrawable(fragment: BookMeetingRoomFragment, resId: Int): Drawable? {
    val activity = fragment.activity
    // A fragment that is not attached has no activity, so the result is null in that case instead
    // of an exception.
    return if (activity != null) ContextCompat.getDrawable(activity, resId) else null
}

fun Iterable<String>?.joinScopes(): String? {
    // A null receiver gives null; an empty iterable also gives null, because the set stays empty.
    if (this == null) {
        return null
    }
    // mutableSetOf keeps first-seen order and drops repeats, so ["read", "write", "read"] joins to
    // "read write".
    val withoutDuplicates = mutableSetOf<String>()

    forEach { scope ->
        MathUtils.checkArgument(!TextUtils.isEmpty(scope), "individual scopes cannot be null or empty")

        withoutDuplicates.add(scope)
    }

    return if (withoutDuplicates.isEmpty()) null else TextUtils.join(" ", withoutDuplicates)
}


/**
 * Throws the exception if on failure
 */
fun Any?.throwIfFailure() {
    // Any other value, including null, returns normally.
    if (this is FailedResult) throw exception
}

fun failureOf(exception: Throwable): FailedResult {
    return FailedResult(exception)
}

fun createScopeState(block: Function2<*, *, *>): ScopeState {
    // The ScopeState must exist before the coroutine is built, since it is passed as both receiver
    // and completion; its continuation field is filled only afterwards.
    val coroutine = ScopeState()
    // The scope state is both the receiver and the completion of the block.
    coroutine.continuation = block.createReceiverCoroutine(coroutine, coroutine)
    return coroutine
}

fun durationFromInt(value: Int, unit: DurationUnit): Long {
    // The when comparison relies on DurationUnit order: units up to SECONDS become nanoseconds
    // shifted left one bit, leaving the low bit 0; larger units go through durationFromLong's
    // range check.
    return if (unit <= DurationUnit.SECONDS) {
        MathUtils.convertUnit(value.toLong(), unit, DurationUnit.NANOSECONDS) shl 1
    } else {
        durationFromLong(value.toLong(), unit)
    }
}

fun durationFromLong(value: Long, unit: DurationUnit): Long {
    val nanoseconds = DurationUnit.NANOSECONDS
    // The bound is the largest nanosecond value converted into the caller's unit; values within
    // plus or minus that bound are stored as shifted nanoseconds.
    val maxInUnit = MathUtils.convertUnit(4611686018426999999L, nanoseconds, unit)
    if (-maxInUnit <= value && value <= maxInUnit) {
        return MathUtils.convertUnit(value, unit, nanoseconds) shl 1
    }
    val milliseconds = DurationUnit.MILLISECONDS
    // Larger values are converted to milliseconds through the TimeUnit conversion, clamped to the
    // given bounds, then encoded with the low bit set.
    return durationFromMillis(
        MathUtils.coerceIn(
            milliseconds.timeUnit.convert(value, unit.timeUnit),
            -4611686018427387903L,
            4611686018427387903L
        )
    )
}

// The low bit marks the value as milliseconds rather than nanoseconds.
fun durationFromMillis(millis: Long): Long {
    // For example, 5 ms encodes as (5 shl 1) + 1 = 11.
    return (millis shl 1) + 1L
}

fun coroutineFrame(name: String, exception: Exception): StackTraceElement {
    // Uses the exception's top stack frame for file and line, so an exception with an empty stack
    // trace throws ArrayIndexOutOfBoundsException here.
    val element = exception.stackTrace[0]
    // Produces a synthetic frame whose class is "_COROUTINE." plus name and whose method is "_",
    // keeping the real file name and line number.
    return StackTraceElement("_COROUTINE.$name", "_", element.fileName, element.lineNumber)
}

fun rangeEquals(array: Array<Any?>, offset: Int, length: Int, other: List<*>): Boolean {
    // A length that differs from other.size returns false at once, before the array is read;
    // otherwise elements are compared pairwise with equals.
    if (length != other.size) {
        return false
    }
    for (index in 0 until length) {
        // The slice is not bounds-checked against the array first, so offset + length past the end
        // throws ArrayIndexOutOfBoundsException.
        if (array[offset + index] != other[index]) {
            return false
        }
    }
    return true
}

fun rangeToString(array: Array<Any?>, offset: Int, length: Int, thisCollection: ArrayCollection): String {
    // The capacity is only a starting size; the StringBuilder grows as elements are appended.
    val builder = StringBuilder(length * 3 + 2)
    builder.append("[")
    for (index in 0 until length) {
        if (index > 0) {
            builder.append(", ")
        }
        val element = array[offset + index]
        // A collection that holds itself is printed as a marker, so that building the string never
        // calls back into its own toString.
        if (element === thisCollection) {
            builder.append("(this Collection)")
        } else {
            builder.append(element)
        }
    }
    return builder.append("]").toString()
}

fun dimensionToFloat(dimension: MathUtils, scale: ScaleType): Float {
    // A ScaleValue gives its own value; any other dimension falls back to a bound chosen by scale
    // type.
    if (dimension is ScaleValue) {
        return dimension.value
    }
    // The when has no else branch, so adding a ScaleType constant requires a branch here and in
    // sizeMultiplier.
    return when (scale) {
        ScaleType.FILL -> Float.MIN_VALUE
        ScaleType.FIT -> Float.MAX_VALUE
    }
}

fun sizeMultiplier(width: Int, height: Int, targetWidth: Int, targetHeight: Int, scale: ScaleType): Double {
    // A zero width or height makes the ratio infinite, or NaN when the target is also zero,
    // instead of throwing.
    val widthRatio = targetWidth.toDouble() / width
    val heightRatio = targetHeight.toDouble() / height
    // FILL takes the larger ratio so the result covers the target, and FIT the smaller so it fits
    // inside: scaling 200x100 to 100x100 gives ratios 0.5 and 1.0, so FILL returns 1.0 and FIT
    // 0.5.
    return when (scale) {
        ScaleType.FILL -> Math.max(widthRatio, heightRatio)
        ScaleType.FIT -> Math.min(widthRatio, heightRatio)
    }
}

fun bitmapAllocationByteCount(bitmap: Bitmap): Int {
    // A recycled bitmap is rejected before any size is read, with its dimensions and config in the
    // message.
    if (bitmap.isRecycled) {
        val message = "Cannot obtain size for recycled bitmap: $bitmap [${bitmap.width} x ${bitmap.height}] + ${bitmap.config}"
        throw IllegalStateException(message.toString())
    }
    return try {
        bitmap.allocationByteCount
    } catch (e: Exception) {
        val width = bitmap.width
        val pixels = bitmap.height * width
        val config = bitmap.config
        // Fall back to an estimate from the pixel count and bytes per pixel.
        val bytesPerPixel = when {
            config == Bitmap.Config.ALPHA_8 -> 1
            config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 -> 2
            config == Bitmap.Config.RGBA_F16 -> 8
            else -> 4
        }
        // For example, a 100x50 RGB_565 bitmap is estimated at 2 * 5000 = 10000 bytes; configs not
        // listed count as 4 bytes per pixel.
        bytesPerPixel * pixels
    }
}

fun alignToWeeks(startDate: LocalDate, endDate: LocalDate, firstDayOfWeek: DayOfWeek): WeekDateRange {
    val dayOfWeek = startDate.dayOfWeek
    // Moves back to the first day of the week: a Wednesday (3) with Monday (1) as the first day
    // gives (3 - 1 + 7) % 7 = 2 days back; adding 7 keeps the result non-negative when the first
    // day comes later in the week.
    val startDateAdjusted = startDate.minusDays(((dayOfWeek.value - firstDayOfWeek.value + 7) % 7).toLong())
    // WEEKS.between counts whole weeks only, so an endDate 10 days after the adjusted start gives
    // 1 week, and the range ends at start + 7 + 6 = start + 13 days, the last day of the week
    // holding endDate.
    val endDateAdjusted = startDateAdjusted
        .plusWeeks(ChronoUnit.WEEKS.between(startDateAdjusted, endDate).toInt().toLong())
        .plusDays(6L)
    return WeekDateRange(startDateAdjusted, endDateAdjusted)
}


fun mapProjectResponse(apiResponse: PoisDetailsApiResponse): PoisDetailsResponseModel {
    // Missing list attributes become empty ArrayLists, while scalar attributes stay null.
    val data = ArrayList(apiResponse.data.map {
        PoisDetailsData(
            uuid = it.id,
            type = it.type,
            attributes = it.attributes.let { attr ->
                PoisDetailsDataAttributes(
                    poiTypeCategoryCode = attr?.poiTypeCategoryCode,
                    bookable = attr?.bookable,
                    thumbnail = attr?.thumbnail,
                    metadata = attr?.metadata,
                    amenityTypeUuids = attr?.amenityTypeUuids ?:ArrayList(),
                    photo = attr?.photo,
                    poiTypeCategoryUuid = attr?.poiTypeCategoryUuid,
                    poiTypeCode = attr?.poiTypeCode,
                    modelUuid = attr?.modelUuid,
                    geoshape = attr?.geoshape,
                    projectUuid = attr?.projectUuid,
                    capacity = attr?.capacity,
                    poiTypeName = attr?.poiTypeName,
                    amenityTypeNames = attr?.amenityTypeNames ?:ArrayList(),
                    neighbourhood = attr?.neighbourhood,
                    name = attr?.name,
                    groupUuids = attr?.groupUuids ?:ArrayList(),
                    poiTypeUuid = attr?.poiTypeUuid,
                    email = attr?.email,
                    poiTypeCategoryName = attr?.poiTypeCategoryName,
                    amenityTypeCodes = attr?.amenityTypeCodes ?:ArrayList()
                )
            },
            relationships = it.relationships.let { rel ->
                PoisDetailsDataRelationships(
                    floor = rel?.floor.let { floor ->
                        RelationshipsFloor(
                            data = RelationshipsFloorData(
                                id = floor?.data?.id,
                                type = floor?.data?.type
                            ), links = RelationshipsFloorLinks(
                                self = floor?.links?.self,
                                related = floor?.links?.related
                            )
                        )
                    })
            },
            links = DataLinks(self = it.links?.self, related = null)
        )
    })
    // A missing meta gives a null PoisDetailsMeta.
    val meta = apiResponse.meta?.let {
        PoisDetailsMeta(total = it.totalResourceCount)
    }

    // Each included item always gets a layout, metadata and relationship wrappers; absent source
    // values become wrappers with null fields, and a missing referencePoints list stays null
    // instead of becoming an empty list.
    val included = ArrayList(apiResponse.included.map {
        PoisDetailsIncluded(
            uuid = it.id,
            type = it.type,
            attributes = it.attributes.let { attr ->
                IncludedAttributes(
                    name = attr?.name,
                    location = attr?.location,
                    thumbnailUrl = attr?.thumbnailUrl,
                    floorNumber = attr?.floorNumber,
                    layout = attr?.layout.let { layout ->
                        IncludedLayout(
                            name = layout?.name,
                            uuid = layout?.uuid,
                            url = layout?.url,
                            thumbnailUrl = layout?.thumbnailUrl,
                            tilesUrl = layout?.tilesUrl,
                            tilesType = layout?.tilesType,
                            processed = layout?.processed,
                            width = layout?.width,
                            height = layout?.height,
                            referencePoints = layout?.referencePoints?.map { point ->
                                ReferencePointsStore(
                                    uuid = point.uuid, xy = point.xy, latlong = point.latlong

                                )
                            }
                        )
                    },
                    metadata = attr?.metadata.let { metadata ->
                        IncludedMetadataBuilding(
                            daysToBookRoom = metadata?.noOfDaysToBookRoom,
                            lightDashboardEnabled = metadata?.enableLightDashboard,
                            segmentedFwUpgradeEnabled = metadata?.enableSegmentedFWUpgrade,
                            ipsConfig = metadata?.ipsconfig,
                            dynamicFenteLinEnabled = metadata?.dynamicFentelin,
                            startDate = metadata?.startDate,
                            startYear = metadata?.startyear,
                            startDay = metadata?.startday,
                            startMonth = metadata?.startmonth,
                            buildingId = metadata?.buildingId,
                            floorPerimeter = metadata?.floorPerimeter,
                            href = metadata?.href,
                            pictureUrl = metadata?.picture,
                            uuid = metadata?.uuid,
                        )
                    })
            },
            relationships = it.relationships.let { rel ->
                IncludedRelationships(
                    floors = rel?.floors.let { floors ->
                        RelationshipsFloors(
                            links = RelationshipsLinks(self = floors?.links?.self)
                        )
                    }, project = rel?.project.let { project ->
                        RelationshipsProject(
                            links = RelationshipsLinks(self = project?.links?.self)
                        )
                    }, site = rel?.site.let { site ->
                        RelationshipsSite(
                            links = RelationshipsLinks(self = site?.links?.self)
                        )
                    })
            },
            links = IncludedLinks(self = it.links?.self)
        )
    })

    // data and included are copied into ArrayLists before the model is built.
    return PoisDetailsResponseModel(data = data, meta = meta, included = included)
}
