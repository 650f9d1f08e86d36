/*
 * Holds an abstract base for entries that have a label, build an Intent and may filter display
 * items, together with a companion of static helpers. The helpers cover view layout parameters,
 * integer ranges, read-only collection snapshots, precondition checks, number clamping, duration
 * conversion, Kotlin class lookups and coroutine context joining. drawableToBitmap renders any
 * Drawable into a Bitmap of a requested size and uses roundToIntSafe to turn scaled sizes into
 * pixels. parseSiteData walks a mixed JSON array of sites, buildings, floors, contacts and points
 * of interest, then links them into a site, building, floor and POI tree by the ids each record
 * lists. No helper keeps state between calls; parseSiteData builds all its maps and lists inside a
 * single call.
 */
package app.mapping

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import app.calendar.listeners.FrameShape
import app.calendar.listeners.MarginValues
import app.common.Neighbourhood
import app.common.PoisAttributesStore
import app.common.PoisDataStore
import app.data.api.SiteApiResponse
import app.data.api.BuildingApiResponse
import app.data.api.FloorApiResponse
import app.availability.model.AvailabilityApiResponse
import app.availability.domain.AvailabilityItem
import app.model.building.Building
import app.model.building.BuildingAttributes
import app.model.building.BuildingMetadata
import app.model.building.Floor
import app.model.building.FloorAttributes
import app.model.building.FloorRelationship
import app.model.building.Layout
import app.model.building.Location2
import app.model.building.ReferencePointsStore
import app.model.building.Site
import app.model.building.SiteAttributes
import app.model.building.TypedId
import app.model2.PoisData
import contacts.ContactsApiResponse
import meetingroom.api.ContactResource
import contacts.model.ContactsAttributes
import contacts.model.ContactsData
import contacts.model.ContactsLinks
import contacts.model.ContactsMeta
import contacts.model.ContactsResponse
import app.ui.DisplayItem
import geometry.ScaleType
import geometry.Size2
import include.IncludeContainer
import scaling.computeScaleFactor
import sizing.toPx
import java.io.Closeable
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import com.google.gson.Gson
import com.google.gson.JsonArray

abstract class MathUtils {
    abstract var label: String
    abstract fun buildIntent(): Intent

    open fun shouldShow(item: DisplayItem): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun applyLayoutMargins(
            frameShape: FrameShape,
            marginValues: MarginValues,
            linearLayout: ViewGroup,
        ) {
            // Square, SeventhWidth and Rectangle fill the parent's width, and every other shape
            // wraps its content.
            val width =
                if (frameShape == FrameShape.Square || frameShape == FrameShape.SeventhWidth || frameShape == FrameShape.Rectangle) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }

            // Only Rectangle fills the parent's height as well, so Square and SeventhWidth stretch
            // horizontally but keep their content height.
            val height = if (frameShape == FrameShape.Rectangle) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // A fresh MarginLayoutParams replaces whatever params the view had before. Start and
            // end margins are relative, so they swap sides in right-to-left layouts.
            val marginLayoutParams = ViewGroup.MarginLayoutParams(width, height)
            marginLayoutParams.bottomMargin = marginValues.bottom
            marginLayoutParams.topMargin = marginValues.top
            marginLayoutParams.marginStart = marginValues.start
            marginLayoutParams.marginEnd = marginValues.end
            linearLayout.layoutParams = marginLayoutParams
        }

        @JvmStatic
        fun stepRange(step: Int, range: IntRange): IntProgression {
            require(step > 0) { "Step must be positive, was: $step." }

            val adjustedStep = if (range.step <= 0) -step else step

            return IntProgression.fromClosedRange(
                rangeStart = range.first,
                rangeEnd = range.last,
                step = adjustedStep
            )
        }

        @JvmStatic
        fun toReadOnlyList(builder: ArrayList<*>): List<*> {
            return when (builder.size) {
                0 -> emptyList<Any?>()
                1 -> listOf(builder.single())
                else -> Collections.unmodifiableList(ArrayList(builder))
            }
        }

        @JvmStatic
        fun toReadOnlyMap(builder: Map<*, *>): Map<*, *> {
            return when (builder.size) {
                0 -> emptyMap<Any?, Any?>()
                1 -> {
                    val entry = builder.entries.first()
                    Collections.singletonMap(entry.key, entry.value)
                }
                else -> Collections.unmodifiableMap(LinkedHashMap(builder))
            }
        }

        @JvmStatic
        fun rangeUntil(start: Int, endExclusive: Int): IntRange {
            return if (endExclusive <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(
                start = start,
                endInclusive = endExclusive - 1
            )
        }

        @JvmStatic
        fun addSuppressedCompat(e1: Throwable, e2: Throwable): Unit {
            if (e1 === e2) {
                return
            }

            e1.addSuppressed(e2)
        }

        @JvmStatic
        fun require(condition: Boolean, lazyMessage: String) {
            if (!condition) {
                throw IllegalArgumentException(lazyMessage)
            }
        }

        @JvmStatic
        fun requireNotBlank(string: String?, lazyMessage: String) {
            requireNotNull(string, lazyMessage)
            require(!TextUtils.isEmpty(string), lazyMessage)
        }

        @JvmStatic
        fun requireNotNull(obj: Any?, lazyMessage: String) {
            if (obj == null) {
                throw NullPointerException(lazyMessage)
            }
        }

        @JvmStatic
        fun requireNotBlankIfNotNull(string: String?, lazyMessage: String) {
            if (string != null) {
                requireNotBlank(string, lazyMessage)
            }
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            if (radix !in IntRange(2, 36)) {
                throw IllegalArgumentException(
                    "radix $radix was not in valid range ${IntRange(2, 36)}"
                )
            }
        }

        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (e2: Throwable) {
                        addSuppressedCompat(cause, e2)
                    }
                }
            }
        }

        @JvmStatic
        fun coerceInRange(value: Int, range: IntRange): Int {
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
            }

            return when {
                value < range.first -> range.first
                value > range.last -> range.last
                else -> value
            }
        }

        @JvmStatic
        fun coerceInLongRange(value: Long, minimum: Long, maximum: Long): Long {
            if (minimum <= maximum) {
                return when {
                    value < minimum -> minimum
                    value > maximum -> maximum
                    else -> value
                }
            } else {
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            }
        }

        @JvmStatic
        fun compareNullable(
            a: Comparable<Any?>?, b: Comparable<Any?>?
        ): Int {
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            return a.compareTo(b)
        }

        @JvmStatic
        fun mapAvailability(dto: AvailabilityApiResponse): ArrayList<AvailabilityItem> {
            val availabilities = dto.availabilities.map {
                AvailabilityItem(
                    poiId = it.poiId, status = it.status
                )
            }
            Log.d("AvailabilityMapper", "{$availabilities}")
            return ArrayList(availabilities)
        }

        @JvmStatic
        fun toDomainModel(contactsApiResponse: ContactsApiResponse): ContactsResponse {
            return ContactsResponse(
                data = contactsApiResponse.data.map {
                    ContactsData(
                        id = it.id,
                        type = it.type,
                        attributes = ContactsAttributes(
                            displayName = it.attributes?.displayName,
                            thumbnailPhotoUrl = it.attributes?.thumbnailPhotoUrl,
                            surname = it.attributes?.surname,
                            givenName = it.attributes?.givenName
                        ),
                        links = ContactsLinks(self = it.links?.self)
                    )
                },
                meta = ContactsMeta(totalResourceCount = contactsApiResponse.meta?.totalResourceCount)
            )
        }

        @JvmStatic
        fun convertDuration(
            duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit
        ): Long {
            return targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
        }

        @JvmStatic
        fun drawableToBitmap(
            drawable: Drawable,
            bitmapConfig: Bitmap.Config?,
            size: Size2,
            scaleType: ScaleType,
            originalSize: Boolean,
        ): Bitmap {
            when {
                drawable is BitmapDrawable -> {
                    val bitmap = drawable.bitmap
                    // A null config or HARDWARE is replaced with ARGB_8888. Hardware bitmaps
                    // cannot be drawn into through a Canvas, and the new bitmap below is created
                    // with the same config.
                    val multipliedConfig =
                        if (bitmapConfig == null || bitmapConfig == Bitmap.Config.HARDWARE) {
                            Bitmap.Config.ARGB_8888
                        } else bitmapConfig

                    // The fast path only applies when the existing bitmap already uses the
                    // resolved config. Otherwise the drawable is redrawn so the result has the
                    // requested config.
                    if (bitmap.config == multipliedConfig) {
                        // originalSize skips the scale check entirely. The returned object is the
                        // drawable's own Bitmap, not a copy.
                        if (originalSize) {
                            return bitmap
                        } else {
                            val scaleFactor = computeScaleFactor(
                                bitmap.width,
                                bitmap.height,
                                if (size == Size2.ORIGINAL) bitmap.width else toPx(size.width, scaleType),
                                if (size == Size2.ORIGINAL) bitmap.height else toPx(size.height, scaleType),
                                scaleType
                            )
                            // A factor of exactly 1.0 means the bitmap already has the target
                            // size, so it is returned unchanged. Any other factor falls through to
                            // redrawing.
                            if (scaleFactor == 1.0) {
                                return bitmap
                            }
                        }
                    }
                }
            }

            // mutate() keeps bounds and other state changes on this drawable from spreading to
            // drawables that share its constant state.
            val resultDrawable = drawable.mutate()
            val originalBounds = resultDrawable.bounds
            // Falls back to 512 px when the drawable reports no usable size
            val originalWidth = ((resultDrawable as? BitmapDrawable)?.bitmap?.width
                ?: resultDrawable.intrinsicWidth).let { if (it > 0) it else 512 }

            val originalHeight = ((resultDrawable as? BitmapDrawable)?.bitmap?.height
                ?: resultDrawable.intrinsicHeight).let { if (it > 0) it else 512 }

            // The scale factor is computed against the fallback-adjusted source size, so a
            // drawable with no intrinsic size still gets a 512-based result.
            val scaleFactor = computeScaleFactor(
                originalWidth,
                originalHeight,
                if (size == Size2.ORIGINAL) originalWidth else toPx(size.width, scaleType),
                if (size == Size2.ORIGINAL) originalHeight else toPx(size.height, scaleType),
                scaleType
            )

            // For example, with a 1000 x 500 source and a factor of 0.5, the result is 500 x 250.
            // roundToIntSafe clamps very large products to Int.MAX_VALUE instead of wrapping.
            val resultWidth = (originalWidth * scaleFactor).roundToIntSafe()
            val resultHeight = (originalHeight * scaleFactor).roundToIntSafe()

            val multipliedConfig =
                if (bitmapConfig == null || bitmapConfig == Bitmap.Config.HARDWARE) {
                    Bitmap.Config.ARGB_8888
                } else bitmapConfig

            // Bitmap.createBitmap throws IllegalArgumentException when either dimension is zero or
            // negative. A very small scale factor that rounds a side down to 0 therefore fails
            // here.
            val result = Bitmap.createBitmap(resultWidth, resultHeight, multipliedConfig)

            // The bounds Rect is live, so its values are copied before it is changed
            val left = originalBounds.left
            val top = originalBounds.top
            val right = originalBounds.right
            val bottom = originalBounds.bottom
            // Drawables paint into their bounds, so the bounds are stretched to the new bitmap's
            // full area before drawing.
            resultDrawable.setBounds(0, 0, resultWidth, resultHeight)
            resultDrawable.draw(Canvas(result))

            // Restores the caller's original bounds, so the drawable can still be used where it
            // came from.
            resultDrawable.setBounds(left, top, right, bottom)
            return result
        }

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        @JvmStatic
        fun enumEntries(entries: Array<out Enum<*>?>): F5.b {
            return F5.b(entries)
        }

        @JvmStatic
        fun Char.charEquals(
            other: Char, ignoreCase: Boolean,
        ): Boolean {
            if (this == other) return true
            if (!ignoreCase) return false

            val uppercaseChar: Char = this.uppercaseChar()
            val otherUppercaseChar: Char = other.uppercaseChar()

            return uppercaseChar == otherUppercaseChar || uppercaseChar.lowercaseChar() == otherUppercaseChar.lowercaseChar()
        }

        @JvmStatic
        fun Char.isWhitespace() = Character.isWhitespace(this) || Character.isSpaceChar(this)


        @JvmStatic
        fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
            @Suppress("UNCHECKED_CAST")
            return (this as ClassBasedDeclarationContainer).jClass as Class<T>
        }

        @JvmStatic
        fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
            val jClass = (this as ClassBasedDeclarationContainer).jClass
            @Suppress("UNCHECKED_CAST")
            return when {
                !jClass.isPrimitive -> jClass
                else -> when (jClass.name) {
                    "boolean" -> java.lang.Boolean::class.java
                    "char" -> java.lang.Character::class.java
                    "byte" -> java.lang.Byte::class.java
                    "short" -> java.lang.Short::class.java
                    "int" -> java.lang.Integer::class.java
                    "float" -> java.lang.Float::class.java
                    "long" -> java.lang.Long::class.java
                    "double" -> java.lang.Double::class.java
                    "void" -> java.lang.Void::class.java
                    else -> jClass
                }
            } as Class<T>
        }

        @JvmStatic
        fun parseSiteData(data: JsonArray?): IncludeContainer {
            // Each mutableMapOf is a LinkedHashMap, so the lists returned at the end keep the
            // order in which records appear in the array.
            val poisDataStorageList = mutableListOf<PoisDataStore>()
            val contactsDataList = mutableListOf<ContactResource>()
            val siteBuildingMap: MutableMap<Site, List<String>> =
                mutableMapOf()
            val buildingFloorMap: MutableMap<Building, List<String>> =
                mutableMapOf()
            val floorPOISMap: MutableMap<Floor, List<String>> =
                mutableMapOf()
            val data1 = data?.iterator()
            while (data1?.hasNext() == true) {
                // getAsJsonObject throws when an element is not a JSON object, such as a bare
                // string or number in the array.
                val x = data1.next().getAsJsonObject()
                var included: List<String>? = emptyList()
                // toString on a JSON string primitive includes its quotes, so they are stripped
                // before matching. Any type other than the four listed, including none of them, is
                // parsed as a point of interest.
                when (x.get("type").toString().replace("\"", "")) {
                    "sites" -> {
                        val site = Gson().fromJson(x.toString(), SiteApiResponse::class.java)
                        // Ids of the site's buildings. If the relationships chain is missing at
                        // any level this becomes null and is stored as an empty list.
                        included =
                            site.relationships?.buildings?.data?.map { t -> t.id }?.toList()
                        val siteAttributes = site.attributes?.let { attributes ->
                            SiteAttributes().apply {
                                name = attributes.name
                                buildingCount = attributes.buildingCount
                            }
                        }
                        // The site starts with an empty building list, which the linking pass
                        // after the loop fills.
                        val s = Site(
                            site.type,
                            site.id,
                            siteAttributes,
                            mutableListOf()
                        )
                        siteBuildingMap.put(
                            s,
                            included ?: emptyList()
                        )

                    }

                    "floors" -> {
                        // Each record is re-serialized to a string and parsed by a new Gson
                        // instance into the API response type, then copied field by field into the
                        // model.
                        val floor = Gson().fromJson(x.toString(), FloorApiResponse::class.java)
                        // Ids of the POIs on this floor. The same relationship data is also kept,
                        // with types, on the floor's relationship object below.
                        included =
                            floor.relationships?.pois?.data?.map { t -> t.id }?.toList()
                        val floorAttributes = floor.attributes?.let { floorAttributes ->
                            FloorAttributes(
                                layout = floorAttributes.layout?.let { layout ->
                                    Layout(
                                        uuid = layout.uuid,
                                        name = layout.name,
                                        url = layout.url,
                                        thumbnailUrl = layout.thumbnailUrl,
                                        tilesUrl = layout.tilesUrl,
                                        tilesType = layout.tilesType,
                                        processed = layout.processed,
                                        width = layout.width,
                                        height = layout.height,
                                        referencePoints = layout.referencePoints.map { ref ->
                                            ReferencePointsStore(
                                                xy = ref.xy, latlong = ref.latlong, uuid = ref.uuid
                                            )
                                        })
                                }, floorAttributes.name, floorAttributes.floorNumber
                            )
                        }

                        // Missing pois or building data leaves the matching field null, not empty.
                        val floorRelationship =
                            floor.relationships?.let { relationshipResponse ->
                                FloorRelationship().apply {
                                    pois = relationshipResponse.pois?.data?.map {
                                        TypedId(it.id, it.type)
                                    }
                                    building = relationshipResponse.building?.data?.let {
                                        TypedId(it.id, it.type)
                                    };
                                }

                            }

                        // poisList starts empty and is filled after the loop from the POIs whose
                        // ids this floor listed.
                        val s = Floor().apply {
                            id = floor.id
                            type = floor.type
                            attributes = floorAttributes
                            poisList = mutableListOf()
                            relationship = floorRelationship
                        }
                        floorPOISMap[s] = included ?: emptyList()
                    }

                    "buildings" -> {
                        // Ids of the floors that belong to this building, used later to attach
                        // Floor objects to its floorList.
                        val building = Gson().fromJson(x.toString(), BuildingApiResponse::class.java)
                        included =
                            building.relationships?.floors?.data?.map { t -> t.id }?.toList()
                        val buildingAttributes = building.attributes?.let {
                            BuildingAttributes().apply {
                                metadata =
                                    it.metadata?.let { metadataResponse ->
                                        BuildingMetadata().apply {
                                            startMonth = metadataResponse.startmonth
                                            href = metadataResponse.href
                                            startDate = metadataResponse.startDate
                                            floorPerimeter = metadataResponse.floorPerimeter
                                            buildingId = metadataResponse.buildingId
                                            startDay = metadataResponse.startday
                                            startYear = metadataResponse.startyear
                                            enableSegmentedFwUpgrade =
                                                metadataResponse.enableSegmentedFWUpgrade
                                            enableLightDashboard =
                                                metadataResponse.enableLightDashboard
                                            uuid = metadataResponse.uuid
                                            ipsConfig = metadataResponse.ipsconfig
                                            picture = metadataResponse.picture
                                            daysToBookRoom = metadataResponse.noOfDaysToBookRoom
                                            dynamicFenteLin = metadataResponse.dynamicFentelin
                                        }
                                    }
                                location = it.location?.let { locationResponse ->
                                    Location2().apply {
                                        latitude = locationResponse.latitude
                                        longitude = locationResponse.longitude
                                        utcOffset = locationResponse.utcOffset
                                        timezone = locationResponse.timezone
                                    }
                                }
                                name = it.name
                                thumbnailUrl = it.thumbnailUrl
                            }
                        }
                        // floorList starts empty. The building pass after the loop adds the floors
                        // whose ids appear in its included list.
                        val b = Building().apply {
                            id = building.id
                            type = building.type
                            attributes = buildingAttributes
                            floorList = mutableListOf()
                        }
                        buildingFloorMap[b] =
                            included ?: emptyList()
                    }

                    "contacts" -> {
                        // Contacts are collected as parsed and are not linked into the site tree.
                        val contactResource = Gson().fromJson(x.toString(), ContactResource::class.java)!!
                        contactsDataList.add(contactResource)
                    }

                    else -> {
                        // poisData is treated as nullable, so a null result still adds a store
                        // entry with null id, type and attributes. Such an entry matches no
                        // floor's id list.
                        val poisData = Gson().fromJson(x.toString(), PoisData::class.java)
                        poisDataStorageList.add(
                            PoisDataStore(
                                id = poisData?.id, type = poisData?.type, attributes = poisData?.attributes?.let {
                                    // neighbourhood2 is always built, so a missing source object
                                    // becomes a Neighbourhood whose fields are all null.
                                    PoisAttributesStore(
                                        neighbourhood = it.neighbourhood,
                                        bookable = it.bookable,
                                        groupUuids = it.groupUuids,
                                        geoshape = it.geoshape,
                                        thumbnail = it.thumbnail,
                                        photo = it.photo,
                                        email = it.email,
                                        capacity = it.capacity,
                                        poiTypeUuid = it.poiTypeUuid,
                                        poiTypeCode = it.poiTypeCode,
                                        poiTypeName = it.poiTypeName,
                                        poiTypeCategoryUuid = it.poiTypeCategoryUuid,
                                        poiTypeCategoryCode = it.poiTypeCategoryCode,
                                        poiTypeCategoryName = it.poiTypeCategoryName,
                                        amenityTypeUuids = it.amenityTypeUuids,
                                        amenityTypeNames = it.amenityTypeNames,
                                        name = it.name,
                                        modelUuid = it.modelUuid,
                                        metadata = it.metadata,
                                        neighbourhood2 = Neighbourhood(
                                            uuid = it.neighbourhood2?.uuid,
                                            name = it.neighbourhood2?.name,
                                            projectUuid = it.neighbourhood2?.projectUuid
                                        ))
                                }
                            )
                        )
                    }
                }
            }
            // Linking runs bottom-up. A POI is added to every floor whose id list contains it, so
            // a POI listed by two floors appears in both. Each contains check scans the id list,
            // so the cost grows with records times ids.
            floorPOISMap.forEach { (floor, included) ->
                floor.poisList.addAll(poisDataStorageList.filter { included.contains(it.id) })
            }
            // Buildings receive the same Floor objects held as keys in floorPOISMap, so the POIs
            // added above are visible through each building.
            buildingFloorMap.forEach { (building, included) ->
                building.floorList.addAll(floorPOISMap.filter { included.contains(it.key.id) }
                    .map { it.key })
            }
            // Sites receive the Building objects already linked to their floors, which completes
            // the tree. A child whose id no parent lists still appears in the flat lists returned
            // below.
            siteBuildingMap.forEach { (site, included) ->
                site.buildingList.addAll(buildingFloorMap.filter { included.contains(it.key.id) }
                    .map { it.key })
            }
            // The returned lists contain every parsed site, building and floor, including ones no
            // parent referenced. Callers can therefore use either the flat lists or the tree.
            val siteMeetingRooms = siteBuildingMap.keys.toMutableList()
            val buildingMeetingRooms = buildingFloorMap.keys.toMutableList()
            val floorMeetingRooms = floorPOISMap.keys.toMutableList()
            return IncludeContainer(
                siteMeetingRooms,
                buildingMeetingRooms,
                floorMeetingRooms,
                poisDataStorageList,
                contactsDataList
            )
        }

        @JvmStatic
        fun CoroutineContext.plusCoroutineContext(context: CoroutineContext): CoroutineContext {
            if (context === EmptyCoroutineContext) return this // fast path

            return this + context
        }

        @JvmStatic
        fun Double.roundToIntSafe(): Int {
            when {
                isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
                this > Int.MAX_VALUE -> return Int.MAX_VALUE
                this < Int.MIN_VALUE -> return Int.MIN_VALUE
            }
            return Math.round(this).toInt()
        }
    }

}
