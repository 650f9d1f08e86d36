/*
 * Serves as the data layer between the app's screens and the workspace backend. Each suspend
 * method turns app request types into API types, runs the service call on Dispatchers.IO, logs and
 * sends analytics, then maps the outcome to a Resource. SUCCESS carries the mapped data. ERROR
 * carries a code taken from a helper map, then a fixed map, then -1. Any other status gives
 * LOADING with null data. The companion holds the shared converters, the Base64, hex and UTF-8
 * byte helpers, and the file and Logcat loggers. The kind value decides which branch of
 * authenticate runs.
 */
package continuation

import app.location.AppCallbacks
import analytics.AnalyticsEvent
import android.os.Build
import android.os.Environment
import android.util.Log
import app.callback.Result as ApiResponse
import app.callback.ResultCode as ApiStatus
import app.callback.CallbackWrapper as ContinuationCallback
import app.callback.ApiError as ErrorInfo
import app.credentials.AppGlobals
import app.checklist.SelectionListener
import availability.PoiAvailability
import app.availability.model.Availability as PoiAvailabilityDto
import claims.UserClaims
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import com.philips.bribelor.library.BribeLor
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import app.booking2.PreferenceKey
import app.booking2.Resource
import common.Status
import core.Bytes
import core.Checks
import core.MeetingRoomService
import app.model.building.FilterOption as PoiDetailsFilter
import app.model.building.ComparisonOperator
import app.model.building.FilterOption
import app.model.building.FilterOption as PoiFilter
import helpers.RepositoryHelpers
import hex.HexDigits
import app.meetingroom.MeetingRoomInclude as IncludeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.LogConfig
import logging.LogDirectoryException
import app.auth.IdmActivity as LoginRequest
import mappers.ApiMappers
import meetingroom.WsaMeetingRoomInclude
import meetingroom.WsaMeetingRoomInfo
import wsa.WsaMeetingRoomInfoAttributes
import wsa.WsaMeetingRoomInfoData
import meetingroom.WsaMeetingRoomInfoFloor
import meetingroom.WsaMeetingRoomInfoFloorData
import meetingroom.WsaMeetingRoomInfoFloorLinks
import wsa.WsaMeetingRoomInfoLinks
import wsa.WsaMeetingRoomInfoPoi
import wsa.WsaMeetingRoomInfoPoiData
import wsa.WsaMeetingRoomInfoPoiLinks
import wsa.WsaMeetingRoomInfoRelationships
import meetingroomapi.MeetingRoomInfoResponse
import poiapi.FilterKey
import poiapi.PoiRelationType
import poiapi.PoiTypesResponseDto
import poiapi.PoisAttributesDto
import poiapi.PoisDataDto
import poiapi.PoisDetailsResponseDto
import poiapi.PoisResponseDto
import poiapi.SearchPoiDto
import app.poi.model.AmenityTypes
import app.poi.model.DataLinks
import poimodel.DetailsMeta
import app.poi.model.IncludedLinks
import poimodel.PoiLocation
import app.poi.model.WsaPoisAttributesStore as PoisAttributesStore
import poimodel.PoisDetailsAttributes
import poimodel.PoisDetailsFloor
import poimodel.PoisDetailsIncluded
import poimodel.PoisDetailsIncludedAttributes
import poimodel.PoisDetailsIncludedLayout
import poimodel.PoisDetailsIncludedMetadataBuilding
import poimodel.PoisDetailsIncludedRelationships
import poimodel.PoisDetailsMeta
import app.poi.model.WsaPoisDetailsModel
import poimodel.PoisDetailsRelationships
import app.poi.model.WsaPoisRelationshipsStore as PoisRelationshipsStore
import app.poi.model.ProjectFilterKey
import poimodel.RelationshipsBuilding
import poimodel.RelationshipsData
import app.poi.model.PoisResponse
import poimodel.RelationshipsFloorData
import poimodel.RelationshipsFloorLinks
import poimodel.RelationshipsProject
import poimodel.RelationshipsSite
import app.poi.model.Meta as ResourceMeta
import app.poi.model.WsaFloorDataStore
import app.poi.model.WsaPoiTypeAttributes
import app.poi.model.WsaPoiTypeLinks
import app.poi.model.WsaPoiTypesData
import app.poi.model.WsaPoiTypesResponse
import app.poi.model.WsaPoisDataStore
import poimodel.WsaPoisDetailsData
import poimodel.WsaRelationType
import poiservice.PoiService
import app.positioning.PositioningHolder
import profile.UserProfile
import app.result.Result
import result.ResultStatus
import screen.AnalyticsScreen
import search.SearchPoiResult
import service.WsaApiService
import services.AppServices
import app.secure.EncryptedSecureStorageWrapper
import app.fentelin.request.WsaDynamicFenteLinRequest
import app.fentelin.request.WsaDynamicFenteLinResponse
import app.fentelin.dto.DynamicFenteLinApiRequest as FenteLinRequestDto
import app.fentelin.dto.DynamicFenteLinApiResponse as FenteLinResponseDto
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

// kind selects the behaviour of authenticate() and onSelectionChanged()
class WsaRepository(val kind: Int) : SelectionListener {

    /**
     * Delegates with kind alone, so the owner argument adds nothing to the instance's state and
     * two instances built with the same kind behave alike.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    /**
     * Builds a kind-26 repository and, as a side effect, sets up the shared positioning engine.
     * The BribeLor instance gets the configuration string and portrait heading orientation, and is
     * then published through PositioningHolder.bribeLor. Any exception thrown during this setup is
     * caught and dropped. The object is still created, and PositioningHolder keeps whatever value
     * it held before.
     */
    constructor(configuration: String) : this(26) {
        try {
            val positioning = BribeLor(AppGlobals.appContext)
            positioning.setConfiguration(configuration)
            positioning.setHeadingOrientation(BribeLor.BribeLorHeadingOrientation.PORTRAIT)
            // Published only after both setters have returned, so a failure in either one leaves
            // the holder untouched.
            PositioningHolder.bribeLor = positioning
        } catch (e: Exception) {
            e.message
        }
    }

    companion object {

        /**
         * Turns each filter option into a key of the form filter[attributeName][operator], where
         * the operator appears in its string form, and maps that key to the option's value. The
         * LinkedHashMap keeps the options' order. When two options produce the same key, the later
         * value replaces the earlier one, while the key keeps its first position. An empty list
         * gives an empty map.
         */
        @JvmStatic
        fun toFilterMap(repository: WsaRepository, filterOptions: ArrayList<FilterOption>): LinkedHashMap<String, Any?> {
            val pairs = filterOptions.map { option ->
                Pair("filter[" + option.attributeName + "][" + option.operator + "]", option.attributeValue)
            }
            val filterMap = LinkedHashMap<String, Any?>()
            for (pair in pairs) {
                filterMap[pair.first] = pair.second
            }
            return filterMap
        }

        // Appends one line to the daily log file of the configured directory
        @JvmStatic
        fun writeLog(tag: String, message: String, level: String) {
            // Serialises every caller of this method on LogConfig.lock, so the directory check,
            // folder creation and append of concurrent calls do not interleave within the process.
            synchronized(LogConfig.lock) {
                val directoryName = LogConfig.directoryName
                // This check runs outside the try block, so a null or empty directory name reaches
                // the caller as LogDirectoryException instead of being swallowed along with the
                // I/O errors below.
                if (directoryName == null || directoryName.length == 0) {
                    throw LogDirectoryException("Directory name should not be null or empty. It is required to save your log file in the specified directory.")
                }
                try {
                    // A single Date serves both the file name and the line's timestamp, so a line
                    // written just before midnight lands in the file named for the same day as its
                    // own timestamp.
                    val date = Date()
                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    // From Android R (API 30) on, the first of the app's own external Documents
                    // directories is used; older versions write under the shared external storage
                    // root. The !! throws if that first entry is null, and the catch below absorbs
                    // it like any other failure.
                    val directory: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        AppGlobals.appContext.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)[0]!!
                    } else {
                        Environment.getExternalStorageDirectory()
                    }
                    // mkdir creates only the last folder and returns false without throwing when
                    // it already exists, so repeated calls are harmless; a missing parent makes
                    // the open below fail into the catch.
                    File(directory, LogConfig.directoryName!!).mkdir()
                    val path = directory.toString() + "/" + LogConfig.directoryName
                    // For example, a directory name Nav gives NavLog, then the yyyy-MM-dd date,
                    // then .txt, so each calendar day starts a new file inside the Nav folder.
                    val fileName = LogConfig.directoryName + "Log" + format.format(date) + ".txt"
                    // Opened in append mode, so earlier lines of the same day are kept; use closes
                    // the stream even when a write throws.
                    FileOutputStream(File(path, fileName), true).use { stream ->
                        val writer = OutputStreamWriter(stream)
                        val bufferedWriter = BufferedWriter(writer)
                        bufferedWriter.write(
                            SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(date) + ": " + level + "/" +
                                tag + ": " + message
                        )
                        bufferedWriter.newLine()
                        // Closing the buffered writer flushes the line into the stream before use
                        // closes it; without this, buffered text could stay unwritten.
                        bufferedWriter.close()
                        writer.close()
                    }
                } catch (e: Exception) {
                    // Every failure inside the try, from the storage lookup to the write, ends
                    // here and is never rethrown. It reaches Logcat only when
                    // LogConfig.debugEnabled is set: once synchronously at info level, and once at
                    // error level from a coroutine on Dispatchers.IO.
                    val text = "Exception :: $e"
                    if (LogConfig.debugEnabled) {
                        Log.i("SharedLogger", text)
                    }
                    if (LogConfig.debugEnabled) {
                        CoroutineScope(Job() + Dispatchers.IO).launch {
                            Log.e("SharedLogger", text)
                        }
                    }
                }
            }
        }

        /**
         * Fire-and-forget debug line. A fresh scope with its own Job launches on the default
         * dispatcher because none is given. The call returns at once, so the order of lines from
         * back-to-back calls is not guaranteed. A null message is written as the text null.
         */
        @JvmStatic
        fun logAsync(tag: String, message: String?) {
            CoroutineScope(Job()).launch {
                Log.d(tag, message.toString())
            }
        }

        /**
         * Decodes Base64 text in either the standard or the URL-safe alphabet and skips embedded
         * whitespace. It returns null for any other character, or when the length leaves one stray
         * symbol. Symbols are gathered four at a time into 24 bits and written as three bytes; a
         * tail of two or three symbols yields one or two bytes. Example: TWE= loses its '=' (limit
         * 3), T, W and E give 19, 22 and 4, and the three-symbol tail yields bytes 0x4D and 0x61.
         */
        @JvmStatic
        fun decodeBase64(text: String): Bytes? {
            // Trailing padding and whitespace carry no data
            var limit = text.length
            while (limit > 0) {
                val last = text[limit - 1]
                if (last != '=' && last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                    break
                }
                limit--
            }
            // Upper bound on the output size, at six bits per remaining symbol rounded down; limit
            // 3 gives 18 bits, so 2 bytes. The Long arithmetic keeps limit times 6 from
            // overflowing Int. Whitespace inside the text is counted here too, which is why the
            // array may be trimmed at the end.
            val outSize = (limit * 6L / 8L).toInt()
            var out = ByteArray(outSize)
            var outCount = 0
            var inCount = 0
            var word = 0
            var pos = 0
            while (pos < limit) {
                val ch = text[pos].code
                val bits: Int
                // Symbol values follow Base64 order: ASCII capitals are 0 to 25, lowercase letters
                // 26 to 51 (code minus 71), and digits 52 to 61 (code plus 4).
                if (ch in 65..90) {
                    bits = ch - 65
                } else if (ch in 97..122) {
                    bits = ch - 71
                } else if (ch in 48..57) {
                    bits = ch + 4
                } else if (ch == 43 || ch == 45) {
                    // Both '+' and '-' mean 62, and both '/' and '_' below mean 63, so standard
                    // and URL-safe input decode alike.
                    bits = 62
                } else if (ch == 47 || ch == 95) {
                    bits = 63
                } else if (ch == 10 || ch == 13 || ch == 32 || ch == 9) {
                    // Line breaks, spaces and tabs inside the text are stepped over without
                    // counting as symbols, so they never shift the grouping.
                    pos++
                    continue
                } else {
                    return null
                }
                // Each symbol adds six bits at the bottom and pushes older bits up. Only bits 0 to
                // 23 are read when a group completes, so leftovers from earlier groups never reach
                // the output.
                word = bits or (word shl 6)
                inCount++
                if (inCount % 4 == 0) {
                    // Each fourth symbol completes 24 bits, written high byte first; symbols 19,
                    // 22, 5 and 1 give word 0x4D6141 and bytes 0x4D, 0x61, 0x41.
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
                pos++
            }
            when (inCount % 4) {
                // A single leftover symbol holds only six bits, not enough for a byte, so the
                // whole input is rejected.
                1 -> return null
                // Two leftover symbols carry 12 bits; shifting left 12 and then right 16 keeps
                // their top 8. T and Q give word 1232 (0x4D0), which becomes 0x4D0000 after the
                // left shift and yields byte 0x4D.
                2 -> {
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                // Three leftover symbols carry 18 bits; one more six-bit shift aligns them like a
                // full group, so the top two bytes can be taken, as in the TWE example.
                3 -> {
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }
            // Trims the buffer when whitespace or a short tail produced fewer bytes than
            // estimated; otherwise the array is wrapped as it is.
            if (outCount != outSize) {
                out = out.copyOf(outCount)
            }
            return Bytes(out)
        }

        /**
         * Converts each pair of hex digits into one byte, the first digit giving the high four
         * bits; digit values 4 and 10 give 74. An odd length throws IllegalArgumentException
         * before any digit is read, and an empty string gives an empty Bytes.
         */
        @JvmStatic
        fun decodeHex(hex: String): Bytes {
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $hex")
            }
            val bytes = ByteArray(hex.length / 2)
            for (i in bytes.indices) {
                val high = HexDigits.decodeHexDigit(hex[i * 2]) shl 4
                bytes[i] = (HexDigits.decodeHexDigit(hex[i * 2 + 1]) + high).toByte()
            }
            return Bytes(bytes)
        }

        /**
         * Encodes the text as UTF-8 and stores the source string in the result's utf8 field, so
         * the Bytes carries both forms from the start.
         */
        @JvmStatic
        fun encodeUtf8(text: String): Bytes {
            val bytes = Bytes(text.toByteArray(Charsets.UTF_8))
            bytes.utf8 = text
            return bytes
        }

        /**
         * Copies an API attribute DTO into the app's store; null gives null. Some fields fall back
         * to an older attribute when the newer one is null: poiTypeCode to poiType, the category
         * code to category, and amenity names to amenityTypes. Each list is copied into a new
         * ArrayList. Photo, metadata, model UUID and category UUID are always null.
         */
        @JvmStatic
        fun toPoisAttributesStore(attributes: PoisAttributesDto?): PoisAttributesStore? {
            val store: PoisAttributesStore?
            if (attributes != null) {
                val location = attributes.location
                val poiLocation = PoiLocation(location?.latitude, location?.longitude, location?.altitude)
                store = PoisAttributesStore(
                    name = attributes.name, GroupUuid = attributes.groupUuids?.let { ArrayList(it) }, geoShape = attributes.geoshape, thumbnail = attributes.imageUrl,
                    photo = null, email = attributes.email, capacity = attributes.capacity,
                    poiTypeUUID = attributes.poiTypeUuid, poiTypeCode = attributes.poiTypeCode ?: attributes.poiType, poiTypeName = attributes.poiTypeName,
                    poiTypeCategoryUUID = null, poiTypeCategoryCode = attributes.poiTypeCategoryCode ?: attributes.category, poiTypeCategoryName = attributes.poiTypeCategoryName,
                    amenityTypeUUIDS = attributes.amenityTypeUuids?.let { ArrayList(it) }, amenityTypeNames = (attributes.amenityTypeNames ?: attributes.amenityTypes)?.let { ArrayList(it) },
                    amenityTypeCodes = attributes.amenityTypeCodes?.let { ArrayList(it) },
                    metadata = null, neighborhood = attributes.neighbourhood, bookable = attributes.bookable, modelUUID = null
                )
            } else {
                store = null
            }
            return store
        }

        /**
         * Maps each POI DTO to a WsaPoisDataStore in input order, reusing toPoisAttributesStore
         * for the attributes. The result has the input's size, and an empty list gives an empty
         * list.
         */
        @JvmStatic
        fun toPoisDataStores(poisData: ArrayList<PoisDataDto>): ArrayList<WsaPoisDataStore> {
            val stores = ArrayList<WsaPoisDataStore>(poisData.size)
            for (poi in poisData) {
                val attributes = toPoisAttributesStore(poi.attributes)
                val relationships = poi.relationships
                val relationshipsStore: PoisRelationshipsStore?
                if (relationships != null) {
                    // Type and id come from floor.data when it is present, and otherwise from the
                    // floor relationship itself.
                    val floor = relationships.floor.data ?: relationships.floor
                    val relationshipsFloor = WsaFloorDataStore(floor.type, floor.id)
                    relationshipsStore = PoisRelationshipsStore(relationshipsFloor)
                } else {
                    relationshipsStore = null
                }
                stores.add(WsaPoisDataStore(poi.id, poi.type, attributes, relationshipsStore))
            }
            return stores
        }

        /**
         * Maps each WSA relation type to the POI service's FLOOR or BUILDING, keeping order; null
         * stays null and an empty list stays empty. Because the when is exhaustive, a new
         * WsaRelationType value fails to compile here until it is mapped.
         */
        @JvmStatic
        fun toRelationTypes(relationTypes: List<WsaRelationType>?): ArrayList<PoiRelationType>? {
            val types: ArrayList<PoiRelationType>?
            if (relationTypes != null) {
                types = ArrayList(relationTypes.size)
                for (relationType in relationTypes) {
                    val type = when (relationType) {
                        WsaRelationType.FLOOR -> PoiRelationType.FLOOR
                        WsaRelationType.BUILDING -> PoiRelationType.BUILDING
                    }
                    types.add(type)
                }
            } else {
                types = null
            }
            return types
        }

        /**
         * Wraps a copy of the whole array, so later writes to data do not show through the
         * returned Bytes. The bounds check with offset 0 and the full length covers the entire
         * array.
         */
        @JvmStatic
        fun toBytes(data: ByteArray): Bytes {
            val length = data.size
            Checks.checkOffsetAndCount(data.size, 0, length)
            return Bytes(data.copyOfRange(0, length))
        }
    }

    override fun onSelectionChanged(
        selectedList: ArrayList<Any?>,
        dataType: Boolean,
        vennubeId: ArrayList<Any?>?
    ) {
    }

    /**
     * Sends the request's coordinate lists, floor numbers and building UUID to the route API on
     * Dispatchers.IO and maps the answer into a Resource. On success, the DTO becomes a
     * WsaDynamicFenteLinResponse, with distance, status, mode and replan type copied unchanged; a
     * null payload gives SUCCESS with null data. An error becomes Resource(code) through the code
     * maps below. Any other status gives LOADING with null data.
     */
    suspend fun getDynamicFenteLin(request: WsaDynamicFenteLinRequest): Resource<WsaDynamicFenteLinResponse?> {
        val mapper = WsaRepository(3)
        // The DTO receives its fields positionally in the order lats, longs, floorNumbers,
        // buildingUuid, so this call must follow the constructor's parameter order.
        val requestDto = FenteLinRequestDto(request.lats, request.longs, request.floorNumbers, request.buildingUuid)
        val apiService = WsaApiService()
        val response = withContext(Dispatchers.IO) { apiService.getDynamicFenteLin(requestDto) }
        logAsync("DynamicFenteLinRepository", "dynamicFenteLin Api called")
        val status = response.status
        val resource: Resource<WsaDynamicFenteLinResponse?>
        when (status) {
            ResultStatus.SUCCESS -> {
                val builder = RepositoryHelpers.resultBuilder("dynamicFenteLin result ", status, " and data ")
                val data = response.data
                logAsync("DynamicFenteLinRepository", builder.append(data).toString())
                // A payload of another type throws ClassCastException here; the nullable cast lets
                // only null through without a type check.
                val fenteLin = data as FenteLinResponseDto?
                var mapped: WsaDynamicFenteLinResponse? = null
                if (fenteLin != null) {
                    // The API's points (lat, long) become the app's route points (lon, lat; no floor or stop given).
                    val steps = ArrayList(fenteLin.routePoints.map { app.fentelin.request.WsaRoutePoint(it.long, it.lat, 0, 0) })
                    mapped = WsaDynamicFenteLinResponse(
                        steps, fenteLin.distance, fenteLin.status, fenteLin.mode, fenteLin.replanType
                    )
                }
                resource = Resource(Status.SUCCESS, mapped)
            }
            ResultStatus.ERROR -> {
                // On the error path, logErrorCode receives the builder, the API code, the default
                // key 1002 and the tag, and its return value becomes the first key of the fixed
                // map. The final code comes from the helper's specificCodes map first, then the
                // fixed map, then -1. For example, API code 1004 missing from specificCodes gives
                // 16002, and code 999, found in neither map, gives -1.
                val builder = RepositoryHelpers.resultBuilder("dynamicFenteLin result ", status, " and error code ")
                val errorInfo = response.errorInfo
                val firstCode = RepositoryHelpers.logErrorCode(builder, errorInfo.code, 1002, "DynamicFenteLinRepository")
                // If firstCode equals a later key such as 1001, mapOf keeps the later pair, so
                // that key maps to the later pair's value.
                val errorCodes = mapOf(firstCode to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                mapOf(16000 to 2132017585, 16001 to 2132017585)
                // fallbackCode receives this method's own value, 9001; each other method passes
                // its own number in this position.
                val specificCode = RepositoryHelpers.fallbackCode(16001, 2132017586, 9001)
                val specificCodes = RepositoryHelpers.codeMap(specificCode, -2)
                RepositoryHelpers.messageMap(-2, 2132017585)
                val code = specificCodes[errorInfo.code] ?: errorCodes[errorInfo.code] ?: -1
                resource = Resource(code)
            }
            else -> {
                // Any status other than SUCCESS or ERROR is logged and reported as LOADING with no
                // data.
                logAsync("DynamicFenteLinRepository", "dynamicFenteLin result $status")
                resource = Resource(Status.LOADING, null)
            }
        }
        return resource
    }

    /**
     * Fetches the current availability of POIs of the given type codes on one floor, and maps each
     * DTO to PoiAvailability(poiId, status). Analytics fire at each stage. Desk-specific events
     * are sent only when the array holds exactly the string desk; the general request, success and
     * failure events are sent for every call. The API call runs first, so the request event goes
     * out after the response has arrived.
     */
    suspend fun getCurrentAvailability(floorId: String, poiTypes: Array<String>): Resource<ArrayList<PoiAvailability>?> {
        // A kind-27 repository is passed to the service along with the floor and the type codes.
        val availabilityMapper = WsaRepository(27)
        // The service call runs on Dispatchers.IO; logging, analytics and mapping continue on the
        // caller's dispatcher once it returns.
        val response = withContext(Dispatchers.IO) {
            WsaApiService().getCurrentAvailability(floorId, poiTypes, availabilityMapper)
        }
        logAsync("GetCurrentAvailabilityRepository", "getCurrentAvailability Api called")
        // The in check on an Array is an exact element match, so values such as Desk or desks do
        // not trigger the desk events.
        if ("desk" in poiTypes) {
            AppServices.analytics()
            val properties = HashMap<String, Any?>()
            properties["Floor ID"] = floorId
            WSAApplication.trackEvent("Fetch Desk Availability Called", properties)
        }
        AppServices.analytics()
        // contentToString renders the array in bracketed form; desk and room give [desk, room].
        val poiTypeCategoryCode = poiTypes.contentToString()
        val requestProperties = HashMap<String, Any?>()
        requestProperties["Floor UUID"] = floorId
        requestProperties["Poi Type Category Code"] = poiTypeCategoryCode
        WSAApplication.trackEvent("Get Poi Current Availabilities Request", requestProperties)
        val status = response.status
        val resource: Resource<ArrayList<PoiAvailability>?>
        when (status) {
            ResultStatus.SUCCESS -> {
                val builder = RepositoryHelpers.resultBuilder("getCurrentAvailability result ", status, " and data ")
                val data = response.data
                logAsync("GetCurrentAvailabilityRepository", builder.append(data).toString())
                // The desk success event goes through RepositoryHelpers.logEvent with no
                // properties, while the general success event below carries the floor UUID.
                if ("desk" in poiTypes) {
                    RepositoryHelpers.logEvent("Fetch Desk Availability Success", null)
                }
                AppServices.analytics()
                val successProperties = HashMap<String, Any?>()
                successProperties["Floor UUID"] = floorId
                WSAApplication.trackEvent("Get Poi Current Availabilities Success", successProperties)
                var availabilities: ArrayList<PoiAvailability>? = null
                // The cast checks only that the payload is a list, not its element type; a wrong
                // element type fails only when the map below reads an element.
                val availabilityList = data as ArrayList<PoiAvailabilityDto>?
                if (availabilityList != null) {
                    val mapped = availabilityList.map { availability ->
                        PoiAvailability(availability.poiId, availability.status)
                    }
                    availabilities = ArrayList(mapped)
                }
                // A null payload gives SUCCESS with null data, and an empty list gives SUCCESS
                // with an empty list.
                resource = Resource(Status.SUCCESS, availabilities)
            }
            ResultStatus.ERROR -> {
                val builder = RepositoryHelpers.resultBuilder("getCurrentAvailability result ", status, " and error code ")
                val errorInfo = response.errorInfo
                // The error code is logged before any analytics event is sent.
                logAsync("GetCurrentAvailabilityRepository", builder.append(errorInfo.code).toString())
                if ("desk" in poiTypes) {
                    AppServices.analytics()
                    val deskProperties = HashMap<String, Any?>()
                    // The desk failure event sends the code as a Double, while the general failure
                    // event below sends it as a String along with the floor UUID.
                    deskProperties["Error Code"] = errorInfo.code.toDouble()
                    deskProperties["Error Message"] = errorInfo.message
                    WSAApplication.trackEvent("Fetch Desk Availability Failure", deskProperties)
                }
                AppServices.analytics()
                val errorCode = errorInfo.code.toString()
                val failureProperties = HashMap<String, Any?>()
                failureProperties["Floor UUID"] = floorId
                failureProperties["Error Code"] = errorCode
                failureProperties["Error Description"] = errorInfo.message
                WSAApplication.logEvent(AnalyticsEvent("Get Poi Current Availabilities Failure", failureProperties))
                // This follows the same fallback chain as the other methods, with a literal 1002
                // as the first key: specificCodes first, then this fixed map, then -1. API code
                // 410 outside specificCodes gives 16004.
                val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                mapOf(16000 to 2132017585, 16001 to 2132017585)
                val specificCode = RepositoryHelpers.fallbackCode(16001, 2132017586, 8001)
                val specificCodes = RepositoryHelpers.codeMap(specificCode, -2)
                RepositoryHelpers.messageMap(-2, 2132017585)
                val code = specificCodes[errorInfo.code] ?: errorCodes[errorInfo.code] ?: -1
                resource = Resource(code)
            }
            else -> {
                logAsync("GetCurrentAvailabilityRepository", "getCurrentAvailability result $status")
                resource = Resource(Status.LOADING, null)
            }
        }
        return resource
    }

    /**
     * Requests a site's meeting-room booking info with the chosen related resources, then copies
     * the response into the app's WsaMeetingRoomInfo tree. Each nested part (attributes,
     * relationships, floor, POI, and their data and links) is copied field by field and stays null
     * where the response has it null. A floor or POI object that is present but has null data
     * still yields an object whose data is null. The booking part is converted by
     * MeetingRoomService.toBookingInfo.
     */
    suspend fun getMeetingRoomBookingInfo(
        siteId: String,
        includes: ArrayList<WsaMeetingRoomInclude>?
    ): Resource<WsaMeetingRoomInfo?> {
        val mapper = MeetingRoomService()
        // Null includes give null includeTypes. Each include maps one to one, keeping order and
        // duplicates, and the exhaustive when forces a mapping for any new include value.
        val includeTypes = includes?.map { option ->
            when (option) {
                WsaMeetingRoomInclude.POIS -> IncludeType.Poi
                WsaMeetingRoomInclude.FLOOR -> IncludeType.Floor
                WsaMeetingRoomInclude.BUILDING -> IncludeType.Building
                WsaMeetingRoomInclude.ATTENDEES -> IncludeType.Attendees
            }
        }
        val meetingRoomService = MeetingRoomService()
        val response = withContext(Dispatchers.IO) {
            meetingRoomService.getMeetingRoomBookingInfo(siteId, includeTypes)
        }
        logAsync("GetMeetingRoomBookingInfoRepository", "getMeetingRoomBookingInfo Api called")
        val status = response.status
        val resource: Resource<WsaMeetingRoomInfo?>
        when (status) {
            ResultStatus.SUCCESS -> {
                val builder = RepositoryHelpers.resultBuilder("getMeetingRoomBookingInfo result ", status, " and data ")
                val data = response.data
                logAsync("GetMeetingRoomBookingInfoRepository", builder.append(data).toString())
                val roomInfo = data as MeetingRoomInfoResponse?
                val mapped: WsaMeetingRoomInfo?
                if (roomInfo != null) {
                    val roomData = roomInfo.data
                    val attributes = roomData.attributes
                    val mappedAttributes: WsaMeetingRoomInfoAttributes?
                    if (attributes != null) {
                        mappedAttributes = WsaMeetingRoomInfoAttributes()
                        mappedAttributes.isBookable = attributes.isBookable
                        mappedAttributes.name = attributes.name
                        mappedAttributes.description = attributes.description
                        mappedAttributes.roomType = attributes.roomType
                        mappedAttributes.status = attributes.status
                        mappedAttributes.startTime = attributes.startTime
                        mappedAttributes.endTime = attributes.endTime
                        mappedAttributes.organizer = attributes.organizer
                        mappedAttributes.attendees = attributes.attendees
                        mappedAttributes.isAvailable = attributes.isAvailable
                        mappedAttributes.bookingId = attributes.bookingId
                        mappedAttributes.capacity = attributes.capacity
                        mappedAttributes.email = attributes.email
                        mappedAttributes.amenities = attributes.amenities
                        mappedAttributes.externalId = attributes.externalId
                    } else {
                        mappedAttributes = null
                    }
                    val relationships = roomData.relationships
                    val mappedRelationships: WsaMeetingRoomInfoRelationships?
                    if (relationships != null) {
                        val floor = relationships.floor
                        val mappedFloor: WsaMeetingRoomInfoFloor?
                        if (floor != null) {
                            val floorData = floor.data
                            val mappedFloorData: WsaMeetingRoomInfoFloorData?
                            if (floorData != null) {
                                mappedFloorData = WsaMeetingRoomInfoFloorData()
                                mappedFloorData.id = floorData.id
                                mappedFloorData.type = floorData.type
                            } else {
                                mappedFloorData = null
                            }
                            val floorLinks = floor.links
                            val mappedFloorLinks: WsaMeetingRoomInfoFloorLinks?
                            if (floorLinks != null) {
                                mappedFloorLinks = WsaMeetingRoomInfoFloorLinks()
                                mappedFloorLinks.self = floorLinks.self
                                mappedFloorLinks.related = floorLinks.related
                            } else {
                                mappedFloorLinks = null
                            }
                            mappedFloor = WsaMeetingRoomInfoFloor()
                            mappedFloor.data = mappedFloorData
                            mappedFloor.links = mappedFloorLinks
                        } else {
                            mappedFloor = null
                        }
                        val poi = relationships.poi
                        val mappedPoi: WsaMeetingRoomInfoPoi?
                        if (poi != null) {
                            val poiData = poi.data
                            val mappedPoiData: WsaMeetingRoomInfoPoiData?
                            if (poiData != null) {
                                mappedPoiData = WsaMeetingRoomInfoPoiData()
                                mappedPoiData.id = poiData.id
                                mappedPoiData.type = poiData.type
                            } else {
                                mappedPoiData = null
                            }
                            val poiLinks = poi.links
                            val mappedPoiLinks: WsaMeetingRoomInfoPoiLinks?
                            if (poiLinks != null) {
                                mappedPoiLinks = WsaMeetingRoomInfoPoiLinks()
                                mappedPoiLinks.self = poiLinks.self
                                mappedPoiLinks.related = poiLinks.related
                            } else {
                                mappedPoiLinks = null
                            }
                            mappedPoi = WsaMeetingRoomInfoPoi()
                            mappedPoi.data = mappedPoiData
                            mappedPoi.links = mappedPoiLinks
                        } else {
                            mappedPoi = null
                        }
                        mappedRelationships = WsaMeetingRoomInfoRelationships()
                        mappedRelationships.floor = mappedFloor
                        mappedRelationships.poi = mappedPoi
                    } else {
                        mappedRelationships = null
                    }
                    val links = roomData.links
                    val mappedLinks: WsaMeetingRoomInfoLinks?
                    if (links != null) {
                        mappedLinks = WsaMeetingRoomInfoLinks()
                        mappedLinks.self = links.self
                    } else {
                        mappedLinks = null
                    }
                    // The top-level data object is built whenever the response is non-null, even
                    // when every nested part came back null.
                    val infoData = WsaMeetingRoomInfoData()
                    infoData.id = roomData.id
                    infoData.type = roomData.type
                    infoData.attributes = mappedAttributes
                    infoData.relationships = mappedRelationships
                    infoData.links = mappedLinks
                    val bookingInfo = MeetingRoomService.toBookingInfo(roomInfo.booking)
                    mapped = WsaMeetingRoomInfo()
                    mapped.data = infoData
                    mapped.bookingInfo = bookingInfo
                } else {
                    mapped = null
                }
                resource = Resource(Status.SUCCESS, mapped)
            }
            ResultStatus.ERROR -> {
                val builder = RepositoryHelpers.resultBuilder("getMeetingRoomBookingInfo result ", status, " and error code ")
                val errorInfo = response.errorInfo
                // The builder and tag identify the meeting-room call in the logged error line.
                val firstCode = RepositoryHelpers.logErrorCode(builder, errorInfo.code, 1002, "GetMeetingRoomBookingInfoRepository")
                val errorCodes = mapOf(firstCode to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                mapOf(16000 to 2132017585, 16001 to 2132017585)
                // 4007 is this method's value for fallbackCode; the rest of the chain matches the
                // other methods.
                val specificCode = RepositoryHelpers.fallbackCode(16001, 2132017586, 4007)
                val specificCodes = RepositoryHelpers.codeMap(specificCode, -2)
                RepositoryHelpers.messageMap(-2, 2132017585)
                val code = specificCodes[errorInfo.code] ?: errorCodes[errorInfo.code] ?: -1
                resource = Resource(code)
            }
            else -> {
                logAsync("GetMeetingRoomBookingInfoRepository", "getMeetingRoomBookingInfo result $status")
                resource = Resource(Status.LOADING, null)
            }
        }
        return resource
    }

    /**
     * Requests POI types for the given projects, using one projectUuid filter key per entry, and
     * maps each type DTO to WsaPoiTypesData. The meta count is carried over when meta exists. A
     * null entry in the data list still produces an entry whose fields and link are all null, so
     * the output keeps the input's size and order.
     */
    suspend fun getPoiTypes(poiTypesRequest: ArrayList<ProjectFilterKey>): Resource<WsaPoiTypesResponse?> {
        val mapper = WsaRepository(14)
        // Duplicate projects produce duplicate filter keys, and an empty request produces an empty
        // key list, which is passed on unchanged.
        val filterKeys = poiTypesRequest.map { filterKey ->
            FilterKey("projectUuid", filterKey.projectUuid)
        }
        val apiService = WsaApiService()
        // The service call runs on Dispatchers.IO; mapping happens back on the caller's
        // dispatcher.
        val response = withContext(Dispatchers.IO) { apiService.getPoiTypes(filterKeys) }
        logAsync("GetPoiTypesRepository", "getPoiTypes Api Called")
        val status = response.status
        val resource: Resource<WsaPoiTypesResponse?>
        when (status) {
            ResultStatus.SUCCESS -> {
                val builder = RepositoryHelpers.resultBuilder("getPoiTypes result ", status, " and data ")
                val data = response.data
                logAsync("GetPoiTypesRepository", builder.append(data).toString())
                // A payload of another type throws ClassCastException, and a null payload gives
                // SUCCESS with null data.
                val poiTypes = data as PoiTypesResponseDto?
                val mapped: WsaPoiTypesResponse?
                if (poiTypes != null) {
                    val poiTypeList = poiTypes.data.map { poiType ->
                        val id = poiType?.id
                        val type = poiType?.type
                        val name = poiType?.attributes?.name
                        val bookable = poiType?.attributes?.bookable
                        val searchable = poiType?.attributes?.searchable
                        val amenityTypes: ArrayList<AmenityTypes>?
                        val amenityList = poiType?.attributes?.amenityTypes
                        // Amenities are mapped only when both the type and its amenity list exist.
                        // Each amenity's code comes from the DTO's type and poiTypeCategories from
                        // its category; project and floor UUIDs stay null.
                        if (poiType != null && amenityList != null) {
                            val amenities = amenityList.map { amenity ->
                                AmenityTypes(
                                    uuid = amenity.id, name = amenity.name, code = amenity.type, projectUuid = null,
                                    icon = amenity.icon, floorUuid = null, poiTypeCategories = amenity.category
                                )
                            }
                            amenityTypes = amenities.toCollection(ArrayList())
                        } else {
                            amenityTypes = null
                        }
                        val icon = poiType?.attributes?.icon
                        val color = poiType?.attributes?.color
                        val category = poiType?.attributes?.category
                        val displayName = poiType?.attributes?.name
                        val visible = poiType?.attributes?.visible
                        val description = poiType?.attributes?.description
                        val code = poiType?.attributes?.code
                        // poiTypeCategoryName receives attributes.name, so it always equals name;
                        // the email, capacity and category UUID fields are null.
                        val attributes = WsaPoiTypeAttributes(
                            poiTypeCategoryCode = category, hasEmail = null, bookable = bookable, amenityTypes = amenityTypes,
                            code = code, name = name, icon = icon, poiTypeCategoryUuid = null, hasCapacity = null,
                            poiTypeCategoryName = displayName, projectUuid = null
                        )
                        val self = poiType?.links?.self
                        val links = WsaPoiTypeLinks(self)
                        WsaPoiTypesData(id, type, attributes, links)
                    }
                    val meta = poiTypes.meta
                    val resourceMeta: ResourceMeta?
                    if (meta != null) {
                        resourceMeta = ResourceMeta(meta.count)
                    } else {
                        resourceMeta = null
                    }
                    // The mapped list is copied into the ArrayList that the response type holds.
                    mapped = WsaPoiTypesResponse(ArrayList(poiTypeList), resourceMeta)
                } else {
                    mapped = null
                }
                resource = Resource(Status.SUCCESS, mapped)
            }
            ResultStatus.ERROR -> {
                val builder = RepositoryHelpers.resultBuilder("getPoiTypes result ", status, " and error code ")
                val errorInfo = response.errorInfo
                // The POI-types error mapping uses 4005 as its fallbackCode value.
                val firstCode = RepositoryHelpers.logErrorCode(builder, errorInfo.code, 1002, "GetPoiTypesRepository")
                val errorCodes = mapOf(firstCode to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                mapOf(16000 to 2132017585, 16001 to 2132017585)
                val specificCode = RepositoryHelpers.fallbackCode(16001, 2132017586, 4005)
                val specificCodes = RepositoryHelpers.codeMap(specificCode, -2)
                RepositoryHelpers.messageMap(-2, 2132017585)
                val code = specificCodes[errorInfo.code] ?: errorCodes[errorInfo.code] ?: -1
                resource = Resource(code)
            }
            else -> {
                logAsync("GetPoiTypesRepository", "getPoiTypes result $status")
                resource = Resource(Status.LOADING, null)
            }
        }
        return resource
    }

    /**
     * Fetches POIs, optionally narrowed by a floor filter and a site filter, with related resource
     * types and a field selection. It returns a PoisResponse holding the POI stores and the
     * included floors. The floor filter is checked before any network call. Analytics record the
     * call with the floor filter's value, or an empty string when there is no filter, and then
     * record success, or failure with the API's code and message.
     */
    suspend fun getPois(
        floorsId: List<WsaRelationType>?,
        poiFilterRequest: WsaFilterOption?,
        filterBySitesPreferences: WsaFilterOption?,
        fields: List<String>?,
    ): Resource<Any?> {
        AppServices.analytics()
        val floorId = poiFilterRequest?.attributeValue ?: ""
        val calledProperties = hashMapOf<String, Any?>("Floor ID" to floorId)
        // The request event is sent before the filters are converted or checked, so rejected calls
        // are counted as well.
        WSAApplication.logEvent(AnalyticsEvent("Fetch Poi List Called", calledProperties))
        val mapper = WsaRepository(14)
        // A null floorsId means no related types are requested.
        val relationTypes = toRelationTypes(floorsId)
        val poiFilter: PoiFilter?
        if (poiFilterRequest != null) {
            // Each of the seven WSA operators maps to the operator of the same name, for both the
            // floor filter and the site filter below.
            val operator = when (poiFilterRequest.operator) {
                WsaComparisonOperator.LT -> ComparisonOperator.LT
                WsaComparisonOperator.LE -> ComparisonOperator.LE
                WsaComparisonOperator.EQ -> ComparisonOperator.EQ
                WsaComparisonOperator.GE -> ComparisonOperator.GE
                WsaComparisonOperator.GT -> ComparisonOperator.GT
                WsaComparisonOperator.NE -> ComparisonOperator.NE
                WsaComparisonOperator.LIKE -> ComparisonOperator.LIKE
            }
            poiFilter = PoiFilter(poiFilterRequest.attributeName, operator, poiFilterRequest.attributeValue)
        } else {
            poiFilter = null
        }
        val siteFilter: FilterOption?
        if (filterBySitesPreferences != null) {
            val operator = when (filterBySitesPreferences.operator) {
                WsaComparisonOperator.LT -> ComparisonOperator.LT
                WsaComparisonOperator.LE -> ComparisonOperator.LE
                WsaComparisonOperator.EQ -> ComparisonOperator.EQ
                WsaComparisonOperator.GE -> ComparisonOperator.GE
                WsaComparisonOperator.GT -> ComparisonOperator.GT
                WsaComparisonOperator.NE -> ComparisonOperator.NE
                WsaComparisonOperator.LIKE -> ComparisonOperator.LIKE
            }
            siteFilter = FilterOption(filterBySitesPreferences.attributeName, operator, filterBySitesPreferences.attributeValue)
        } else {
            siteFilter = null
        }
        // ApiMappers.toFieldList converts the requested field names into the form the service
        // takes.
        val fieldList = ApiMappers.toFieldList(fields)
        // A floor filter without a name or value is rejected before any request
        val response = if (poiFilter != null &&
            (poiFilter.attributeName.isNullOrEmpty() || poiFilter.attributeValue.isNullOrEmpty())
        ) {
            // The local rejection carries error code 1 and no data, and goes through the same
            // status handling as a real response.
            Result(null as Boolean?, ErrorInfo(1))
        } else {
            val poiService = PoiService()
            withContext(Dispatchers.IO) { poiService.getPois(relationTypes, poiFilter, siteFilter, fieldList) }
        }
        logAsync("GetPoisRepository", "getPois Api called")
        val status = response.status
        val resource: Resource<Any?>
        when (status) {
            ResultStatus.SUCCESS -> {
                AppServices.analytics()
                // The success event carries no properties.
                WSAApplication.logEvent(AnalyticsEvent("Fetch Poi List Success", null))
                val data = response.data
                logAsync("GetPoisRepository", "getPois result " + status.toString() + " and data " + data)
                var floors: ArrayList<WsaFloor?>? = null
                var mapped: Any? = null
                val poisResponse = data as PoisResponseDto?
                if (poisResponse != null) {
                    // Null POI entries are kept as null stores, so each position in the output
                    // matches the same position in the response.
                    val pois = ArrayList<WsaPoisDataStore?>(poisResponse.data.size)
                    for (poi in poisResponse.data) {
                        val store: WsaPoisDataStore?
                        if (poi != null) {
                            val attributes = toPoisAttributesStore(poi.attributes)
                            val relationships = poi.relationships
                            val relationshipsStore: PoisRelationshipsStore?
                            if (relationships != null) {
                                val floor = relationships.floor.data ?: relationships.floor
                                val relationshipsFloor = WsaFloorDataStore(floor.type, floor.id)
                                relationshipsStore = PoisRelationshipsStore(relationshipsFloor)
                            } else {
                                relationshipsStore = null
                            }
                            store = WsaPoisDataStore(poi.id, poi.type, attributes, relationshipsStore)
                        } else {
                            store = null
                        }
                        pois.add(store)
                    }
                    val included = poisResponse.included
                    // Included floors are mapped the same way, with null entries kept as null.
                    // When the response has no included list, floors stays null.
                    if (included != null) {
                        floors = ArrayList(included.size)
                        for (floor in included) {
                            val wsaFloor: WsaFloor?
                            if (floor != null) {
                                val floorAttributes = ApiMappers.toFloorAttributes(floor.attributes)
                                wsaFloor = WsaFloor(floor.id, floor.name, floorAttributes)
                            } else {
                                wsaFloor = null
                            }
                            floors.add(wsaFloor)
                        }
                        mapped = floors
                    }
                    // For any non-null payload the result is this PoisResponse, holding the stores
                    // and the floors, or null floors.
                    mapped = PoisResponse(pois, floors)
                }
                resource = Resource(Status.SUCCESS, mapped)
            }
            ResultStatus.ERROR -> {
                AppServices.analytics()
                val errorInfo = response.errorInfo
                val failureProperties = HashMap<String, Any?>()
                // The failure event sends the code as a Double together with the API message.
                failureProperties["Error Code"] = errorInfo.code.toDouble()
                failureProperties["Error Message"] = errorInfo.message
                WSAApplication.logEvent(AnalyticsEvent("Fetch Poi List Failure", failureProperties))
                val firstCode = RepositoryHelpers.logErrorCode(
                    StringBuilder("getPois result ").append(status).append(" and error code "),
                    errorInfo.code, 1002, "GetPoisRepository"
                )
                val errorCodes = mapOf(firstCode to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                mapOf(16000 to 2132017585, 16001 to 2132017585)
                // 2001 is this method's fallbackCode value.
                val specificCode = RepositoryHelpers.fallbackCode(16001, 2132017586, 2001)
                val specificCodes = RepositoryHelpers.codeMap(specificCode, -2)
                RepositoryHelpers.messageMap(-2, 2132017585)
                val code = specificCodes[errorInfo.code] ?: errorCodes[errorInfo.code] ?: -1
                resource = Resource(code)
            }
            else -> {
                logAsync("GetPoisRepository", "getPois result $status")
                resource = Resource(Status.LOADING, null)
            }
        }
        return resource
    }

    /**
     * Fetches details for the POIs named by a filter, with the requested related resource types,
     * and returns the parsed WsaPoisDetailsModel. No request is made when the filter or the
     * related types are null: the response stays null, its status is null, and the method returns
     * LOADING. Analytics follow one of two paths, depending on whether the caller is the
     * favourites screen, each path with its own request, success and failure events.
     */
    suspend fun getPOIDetails(
        filterIds: WsaFilterOption?,
        requiredFields: List<WsaRelationType>?,
        callBy: String?
    ): Resource<WsaPoisDetailsModel?> {
        val mapper = WsaRepository(14)
        val detailsFilter: PoiDetailsFilter?
        if (filterIds != null) {
            val operator = when (filterIds.operator) {
                WsaComparisonOperator.LT -> ComparisonOperator.LT
                WsaComparisonOperator.LE -> ComparisonOperator.LE
                WsaComparisonOperator.EQ -> ComparisonOperator.EQ
                WsaComparisonOperator.GE -> ComparisonOperator.GE
                WsaComparisonOperator.GT -> ComparisonOperator.GT
                WsaComparisonOperator.NE -> ComparisonOperator.NE
                WsaComparisonOperator.LIKE -> ComparisonOperator.LIKE
            }
            detailsFilter = PoiDetailsFilter(filterIds.attributeName, operator, filterIds.attributeValue)
        } else {
            detailsFilter = null
        }
        // Relation types are resolved only when a filter exists, so requiredFields alone never
        // triggers a request.
        val relationTypes = if (detailsFilter != null) toRelationTypes(requiredFields) else null
        val response = if (detailsFilter != null && relationTypes != null) {
            val poiService = PoiService()
            withContext(Dispatchers.IO) { poiService.getPoiDetails(relationTypes, detailsFilter) }
        } else {
            null
        }
        logAsync("GetPoiDetailsRepository", "getPoiDetails Api Called")
        if (callBy == AnalyticsScreen.favoriteScreen) {
            AppServices.analytics()
            // The favourites event lists the IDs that AppGlobals.getIDsFromString parses from the
            // filter value.
            val ids = if (filterIds != null) AppGlobals.getIDsFromString(filterIds.attributeValue) else null
            val properties = HashMap<String, Any?>()
            properties["Poi IDs"] = ids
            WSAApplication.trackEvent("Fetch Filtered Poi Details Called", properties)
        } else {
            AppServices.analytics()
            val poiId = filterIds?.attributeValue
            val screen = callBy
            val properties = HashMap<String, Any?>()
            properties["Poi Id"] = poiId
            // The request event always sends an empty Floor ID.
            properties["Floor ID"] = ""
            if (screen != null) {
                properties["Screen"] = screen
            }
            WSAApplication.trackEvent("Get Poi Details Request", properties)
        }
        // status is null when no request was made, and that case falls through to the else branch
        // below.
        val status = response?.status
        val resource: Resource<WsaPoisDetailsModel?>
        when (status) {
            ResultStatus.SUCCESS -> {
                if (callBy == AnalyticsScreen.favoriteScreen) {
                    RepositoryHelpers.logEvent("Fetch Filtered Poi Details Success", null)
                } else {
                    AppServices.analytics()
                    // The success event lists each returned detail's id as text, so a null payload
                    // sends an empty list.
                    val details = response.data as WsaPoisDetailsModel?
                    val poiIds: ArrayList<String>
                    if (details != null) {
                        poiIds = ArrayList(details.data.size)
                        for (detail in details.data) {
                            poiIds.add(detail.id.toString())
                        }
                    } else {
                        poiIds = ArrayList()
                    }
                    val screen = callBy
                    val properties = HashMap<String, Any?>()
                    properties["Poi Id"] = poiIds
                    if (screen != null) {
                        properties["Screen"] = screen
                    }
                    WSAApplication.trackEvent("Get Poi Details Success", properties)
                }
                val data = response.data
                logAsync("GetPoiDetailsRepository", "getPoiDetails result " + response.status.toString() + " and data " + data)
                // The response as parsed (WsaPoisDetailsModel): what the caller reads.
                resource = Resource(Status.SUCCESS, data as WsaPoisDetailsModel?)
            }
            ResultStatus.ERROR -> {
                // A non-null status means a request was made, so the response is non-null here.
                val errorResponse = response!!
                if (callBy == AnalyticsScreen.favoriteScreen) {
                    AppServices.analytics()
                    val errorInfo = errorResponse.errorInfo
                    val properties = HashMap<String, Any?>()
                    properties["Error Code"] = errorInfo.code.toDouble()
                    properties["Error Message"] = errorInfo.message
                    WSAApplication.trackEvent("Fetch Filtered Poi Details Failure", properties)
                } else {
                    AppServices.analytics()
                    val errorCodeList = arrayListOf(errorResponse.errorInfo.code.toString())
                    val errorDescription = errorResponse.errorInfo.message
                    var screen: String? = null
                    if (callBy != null) {
                        screen = callBy
                    }
                    // filterIds is non-null here too, because a request is made only when a filter
                    // was built from it.
                    val poiId = filterIds!!.attributeValue
                    val properties = HashMap<String, Any?>()
                    properties["Error Code"] = errorCodeList
                    properties["Error Description"] = errorDescription
                    if (screen != null) {
                        properties["Screen"] = screen
                    }
                    properties["Poi Id"] = poiId
                    WSAApplication.logEvent(AnalyticsEvent("Get Poi Details Failure", properties))
                }
                val builder = StringBuilder("getPoiDetails result ").append(errorResponse.status).append(" and error code ")
                val errorInfo = errorResponse.errorInfo
                val firstCode = RepositoryHelpers.logErrorCode(builder, errorInfo.code, 1002, "GetPoiDetailsRepository")
                val errorCodes = mapOf(firstCode to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                mapOf(16000 to 2132017585, 16001 to 2132017585)
                // This method passes -2 to fallbackCode and reuses the returned value for both
                // codeMap arguments and for messageMap.
                val specificCode = RepositoryHelpers.fallbackCode(16001, 2132017586, -2)
                val specificCodes = RepositoryHelpers.codeMap(specificCode, specificCode)
                RepositoryHelpers.messageMap(specificCode, 2132017585)
                val code = specificCodes[errorInfo.code] ?: errorCodes[errorInfo.code] ?: -1
                resource = Resource(code)
            }
            else -> {
                logAsync("GetPoiDetailsRepository", StringBuilder("getPoiDetails result ").append(response?.status).toString())
                resource = Resource(Status.LOADING, null)
            }
        }
        return resource
    }

    /**
     * The POI details DTO mapped to the lean PoisDetailsMeta model. Not used: getPOIDetails answers
     * with the response parsed into WsaPoisDetailsModel, the model its caller (favourites) reads and
     * the backend's fields match; this mapping's targets lack those fields, and it stops at absent
     * links/included parts of the backend's answer.
     */
    @Suppress("unused")
    private fun toPoisDetailsMeta(details: PoisDetailsResponseDto?): PoisDetailsMeta? {
                val mapped: PoisDetailsMeta?
                if (details != null) {
                    // Each detail becomes one WsaPoisDetailsData in response order. Attributes are
                    // copied field by field, and the location is rebuilt as a PoiLocation, or left
                    // null when absent.
                    val detailsData = ArrayList<WsaPoisDetailsData>(details.data.size)
                    for (detail in details.data) {
                        val attributes = detail.attributes
                        val location = attributes.location
                        val poiLocation: PoiLocation?
                        if (location != null) {
                            poiLocation = PoiLocation(location.latitude, location.longitude, location.altitude)
                        } else {
                            poiLocation = null
                        }
                        val detailsAttributes = PoisDetailsAttributes()
                        detailsAttributes.name = attributes.name
                        detailsAttributes.bookable = attributes.bookable
                        detailsAttributes.description = attributes.description
                        detailsAttributes.featureCategory = attributes.featureCategory
                        detailsAttributes.amenityTypes = attributes.amenityTypes
                        detailsAttributes.poiType = attributes.poiType
                        detailsAttributes.category = attributes.category
                        detailsAttributes.status = attributes.status
                        detailsAttributes.siteId = attributes.siteId
                        detailsAttributes.buildingId = attributes.buildingId
                        detailsAttributes.floorId = attributes.floorId
                        detailsAttributes.capacity = attributes.capacity
                        detailsAttributes.imageUrl = attributes.imageUrl
                        detailsAttributes.tags = attributes.tags
                        detailsAttributes.location = poiLocation
                        detailsAttributes.email = attributes.email
                        detailsAttributes.images = attributes.images
                        detailsAttributes.externalId = attributes.externalId
                        detailsAttributes.phone = attributes.phone
                        detailsAttributes.website = attributes.website
                        detailsAttributes.neighbourhoods = attributes.neighbourhoods
                        val floorData = detail.relationships.floor.data
                        val relationshipsFloorData = RelationshipsFloorData()
                        relationshipsFloorData.id = floorData.id
                        relationshipsFloorData.type = floorData.type
                        val links = detail.links
                        // The detail's own links fill both the floor relationship links here and
                        // the data links below.
                        val relationshipsFloorLinks = RelationshipsFloorLinks()
                        relationshipsFloorLinks.self = links.self
                        relationshipsFloorLinks.related = links.related
                        val detailsFloor = PoisDetailsFloor()
                        detailsFloor.data = relationshipsFloorData
                        detailsFloor.links = relationshipsFloorLinks
                        val detailsRelationships = PoisDetailsRelationships()
                        detailsRelationships.floor = detailsFloor
                        val dataLinks = DataLinks()
                        dataLinks.self = links.self
                        dataLinks.related = links.related
                        val poisDetailsData = WsaPoisDetailsData()
                        poisDetailsData.id = detail.id
                        poisDetailsData.type = detail.type
                        poisDetailsData.attributes = detailsAttributes
                        poisDetailsData.relationships = detailsRelationships
                        poisDetailsData.links = dataLinks
                        detailsData.add(poisDetailsData)
                    }
                    // toCollection copies into a fresh list, so dataList and detailsData are
                    // separate lists holding the same elements.
                    val dataList = ArrayList<WsaPoisDetailsData>()
                    detailsData.toCollection(dataList)
                    // The meta count is copied only when meta exists.
                    val meta = details.meta
                    val detailsMeta: DetailsMeta?
                    if (meta != null) {
                        detailsMeta = DetailsMeta()
                        detailsMeta.count = meta.count
                    } else {
                        detailsMeta = null
                    }
                    // For each included floor, the layout (with its layers converted by
                    // ApiMappers.toLayers) and the building metadata are copied field by field.
                    val includedData = ArrayList<PoisDetailsIncluded>(details.included.size)
                    for (included in details.included) {
                        val includedAttributes = included.attributes
                        val layout = includedAttributes.layout
                        val layers = ApiMappers.toLayers(layout.layers)
                        val detailsLayout = PoisDetailsIncludedLayout()
                        detailsLayout.id = layout.id
                        detailsLayout.name = layout.name
                        detailsLayout.url = layout.url
                        detailsLayout.format = layout.format
                        detailsLayout.version = layout.version
                        detailsLayout.category = layout.category
                        detailsLayout.active = layout.active
                        detailsLayout.width = layout.width
                        detailsLayout.height = layout.height
                        detailsLayout.layers = layers
                        val building = includedAttributes.building
                        val metadataBuilding = PoisDetailsIncludedMetadataBuilding()
                        metadataBuilding.name = building.name
                        metadataBuilding.floorCount = building.floorCount
                        metadataBuilding.address = building.address
                        metadataBuilding.city = building.city
                        metadataBuilding.country = building.country
                        metadataBuilding.timezone = building.timezone
                        metadataBuilding.openingHour = building.openingHour
                        metadataBuilding.closingHour = building.closingHour
                        metadataBuilding.accessible = building.accessible
                        metadataBuilding.parking = building.parking
                        metadataBuilding.phone = building.phone
                        metadataBuilding.email = building.email
                        metadataBuilding.capacity = building.capacity
                        metadataBuilding.active = building.active
                        val detailsIncludedAttributes = PoisDetailsIncludedAttributes()
                        detailsIncludedAttributes.name = includedAttributes.name
                        detailsIncludedAttributes.type = includedAttributes.type
                        detailsIncludedAttributes.description = includedAttributes.description
                        detailsIncludedAttributes.level = includedAttributes.level
                        detailsIncludedAttributes.layout = detailsLayout
                        detailsIncludedAttributes.building = metadataBuilding
                        val projectId = included.relationships.project.data.id
                        val projectData = RelationshipsData(projectId)
                        val project = RelationshipsProject()
                        project.data = projectData
                        val siteData = RelationshipsData(projectId)
                        val site = RelationshipsSite()
                        site.data = siteData
                        val buildingData = RelationshipsData(projectId)
                        val relationshipsBuilding = RelationshipsBuilding()
                        relationshipsBuilding.data = buildingData
                        val includedRelationships = PoisDetailsIncludedRelationships()
                        includedRelationships.project = project
                        includedRelationships.site = site
                        includedRelationships.building = relationshipsBuilding
                        val self = included.links.self
                        val includedLinks = IncludedLinks()
                        includedLinks.self = self
                        val detailsIncluded = PoisDetailsIncluded()
                        detailsIncluded.id = included.id
                        detailsIncluded.type = included.type
                        detailsIncluded.attributes = detailsIncludedAttributes
                        detailsIncluded.relationships = includedRelationships
                        detailsIncluded.links = includedLinks
                        includedData.add(detailsIncluded)
                    }
                    val includedList = ArrayList<PoisDetailsIncluded>()
                    includedData.toCollection(includedList)
                    // The result holds the copied data, the included list and the meta; meta stays
                    // null when the response has none.
                    mapped = PoisDetailsMeta()
                    mapped.data = dataList
                    mapped.included = includedList
                    mapped.meta = detailsMeta
                } else {
                    mapped = null
                }
                return mapped
    }

    /**
     * Searches POIs on a floor by text and maps each DTO to a SearchPoiResult field by field. A
     * request event is sent after the call returns, followed by either a success event with the
     * result count or a failure event with the code and description. Errors go through the same
     * code chain as the other methods, with 1102 as this method's fallbackCode value.
     */
    suspend fun searchPOI(floorUuid: String, searchValue: String): Resource<List<SearchPoiResult>?> {
        val poiService = PoiService()
        val response = withContext(Dispatchers.IO) { poiService.searchPoi(floorUuid, searchValue) }
        AppServices.analytics()
        val requestProperties = HashMap<String, Any?>()
        requestProperties["Floor Uuid"] = floorUuid
        requestProperties["Search Value"] = searchValue
        // This event is sent after the call has already returned, so its timing marks completion,
        // not start.
        WSAApplication.logEvent(AnalyticsEvent("Search Poi Request", requestProperties))
        logAsync("GetSearchPoiRepository", "getSearchPoi Api called")
        val status = response.status
        val resource: Resource<List<SearchPoiResult>?>
        when (status) {
            ResultStatus.SUCCESS -> {
                AppServices.analytics()
                val data = response.data
                val searchResults = data as List<SearchPoiDto>?
                val resultCount = if (searchResults != null) searchResults.size.toDouble() else 0.0
                val successProperties = hashMapOf<String, Any?>("Floor Uuid" to floorUuid)
                // The count is sent as a Double, 0.0 when the payload is null; three matches send
                // 3.0.
                successProperties["Search Results Count"] = resultCount
                WSAApplication.logEvent(AnalyticsEvent("Search Poi Success", successProperties))
                logAsync("GetSearchPoiRepository", "getSearchPoi result $status and data $data")
                var results: List<SearchPoiResult>? = null
                if (searchResults != null) {
                    // Arguments follow SearchPoiResult's constructor order, so reordering fields
                    // in either the DTO or the result type requires matching changes here.
                    results = searchResults.map { poi ->
                        SearchPoiResult(
                            poi.id, poi.type, poi.amenityTypes, poi.name, poi.description, poi.featureCategory,
                            poi.poiType, poi.category, poi.status, poi.capacity, poi.siteId, poi.buildingId,
                            poi.floorId, poi.imageUrl, poi.email, poi.phone, poi.externalId, poi.bookable,
                            poi.website, poi.icon
                        )
                    }
                }
                resource = Resource(Status.SUCCESS, results)
            }
            ResultStatus.ERROR -> {
                AppServices.analytics()
                val errorInfo = response.errorInfo
                val errorCode = errorInfo.code.toString()
                val failureProperties = HashMap<String, Any?>()
                failureProperties["Floor Uuid"] = floorUuid
                failureProperties["Error Code"] = errorCode
                failureProperties["Error Description"] = errorInfo.message
                // The failure event sends the code as text and the message as the description.
                WSAApplication.logEvent(AnalyticsEvent("Search Poi Failed", failureProperties))
                val firstCode = RepositoryHelpers.logErrorCode(
                    StringBuilder("getSearchPoi result ").append(status).append(" and error code "),
                    errorInfo.code, 1002, "GetSearchPoiRepository"
                )
                val errorCodes = mapOf(firstCode to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
                mapOf(16000 to 2132017585, 16001 to 2132017585)
                val specificCode = RepositoryHelpers.fallbackCode(16001, 2132017586, 1102)
                // As in getPOIDetails, the returned fallback value fills both codeMap arguments.
                val specificCodes = RepositoryHelpers.codeMap(specificCode, specificCode)
                RepositoryHelpers.messageMap(specificCode, 2132017585)
                val code = specificCodes[errorInfo.code] ?: errorCodes[errorInfo.code] ?: -1
                resource = Resource(code)
            }
            else -> {
                logAsync("GetSearchPoiRepository", "getSearchPoi result $status")
                resource = Resource(Status.LOADING, null)
            }
        }
        return resource
    }

    /**
     * Behaves according to kind. With kind 0, it runs the login through a second repository of
     * kind 20, saves the returned claims to preferences, and returns a Resource holding a
     * UserProfile, or a Resource carrying the error code. Any other kind performs the login
     * itself: it waits for the callback-based login, stores the OAuth token, and fetches the user
     * token on Dispatchers.IO. It then returns a Result holding the claims decoded from the
     * token's JWT payload, or a Result carrying the failing step's code and message.
     */
    suspend fun authenticate(request: LoginRequest, userToken: String): Any? {
        when (kind) {
            0 -> {
                // The kind-20 instance takes the else branch, whose every return is a Result, so
                // this cast holds.
                val response = WsaRepository(20).authenticate(request, userToken) as Result<*>
                if (response.status == ResultStatus.SUCCESS) {
                    val data = response.data
                    // SUCCESS with null data is handled like a failure and falls through to the
                    // error-code Resource.
                    if (data != null) {
                        val claims = data as UserClaims
                        // Each claim is written to its own preference key before the profile is
                        // built, so the stored values match the returned profile.
                        AppServices.preferences().putString(PreferenceKey.USER_UUID, claims.uuid)
                        AppServices.preferences().putString(PreferenceKey.USER_NAME, claims.userName)
                        AppServices.preferences().putString(PreferenceKey.USER_FIRSTNAME, claims.firstName)
                        AppServices.preferences().putString(PreferenceKey.USER_LASTNAME, claims.lastName)
                        AppServices.preferences().putString(PreferenceKey.USER_EMAIL, claims.email)
                        // Groups are stored as a string set, so duplicate group names collapse
                        // into one.
                        AppServices.preferences().putStringSet(PreferenceKey.USER_GROUPS, claims.groups.toMutableSet())
                        // UserProfile takes the uuid, user name, first name, last name and email
                        // in that order.
                        val profile = UserProfile(claims.uuid, claims.userName, claims.firstName, claims.lastName, claims.email)
                        return Resource(Status.SUCCESS, profile)
                    }
                }
                // Uses the code of whatever error info the result carries.
                return Resource<UserProfile>(response.errorInfo.code)
            }
            else -> {
                // Suspends until the callback wrapper resumes the continuation with the login
                // response; cancelling the coroutine also cancels this wait.
                val response = suspendCancellableCoroutine<ApiResponse> { continuation ->
                    WsaApiService().login(request, userToken, ContinuationCallback(continuation))
                }
                if (response.status != ApiStatus.SUCCESS) {
                    val errorInfo = response.detail
                    // A null message becomes the empty string, so ErrorInfo always receives text.
                    return Result<Any?>(null as Boolean?, ErrorInfo(errorInfo.code, errorInfo.message ?: ""))
                }
                val tokenResponse = response.data
                // A null token payload stores an empty string as the token.
                val accessToken = if (tokenResponse != null) tokenResponse.oauthToken else ""
                EncryptedSecureStorageWrapper.setToken(accessToken)
                EncryptedSecureStorageWrapper.setToken(accessToken)
                // The user token is requested after the access token has been stored.
                val tokenResult = withContext(Dispatchers.IO) { WsaApiService().getUserToken() }
                if (tokenResult.status == ResultStatus.SUCCESS) {
                    // A payload that is not a String throws ClassCastException here. The next line
                    // stores the ID token through the same setter, in place of the access token.
                    val idToken = tokenResult.data as String?
                    EncryptedSecureStorageWrapper.setToken(idToken)
                    // The JWT's string form is split on dots, and its second part, the payload in
                    // the standard header.payload.signature layout, is decoded as URL-safe Base64.
                    // Gson then parses the text into UserClaims. A null token throws at the !!.
                    val payload = String(android.util.Base64.decode(JWT(idToken!!).toString().split(".")[1], android.util.Base64.URL_SAFE))
                    val claims = Gson().fromJson(payload, UserClaims::class.java)
                    return Result(ResultStatus.SUCCESS, claims)
                } else {
                    // On failure, both the stored token and the saved refresh token are cleared
                    // before the error is returned.
                    EncryptedSecureStorageWrapper.setToken(null)
                    AppCallbacks().preferences.saveString("refresh_token", null)
                    val errorInfo = tokenResult.errorInfo
                    return Result<Any?>(null as Boolean?, ErrorInfo(errorInfo.code, errorInfo.message ?: ""))
                }
            }
        }
    }

    /**
     * Clears the stored token and the refresh token, then builds a local success result. When the
     * resulting Resource is SUCCESS, it removes the user, selection and group keys from
     * preferences and clears the session in AppGlobals. The error branch maps the code through the
     * fixed table, with 16001 as the fallback.
     */
    suspend fun logout(): Resource<Boolean> {
        // The token is cleared before the result is checked, so it is gone whatever the outcome.
        EncryptedSecureStorageWrapper.setToken(null)
        AppCallbacks().preferences.saveString("refresh_token", null)
        val response = Result(ResultStatus.SUCCESS, true)
        logAsync("LogoutRepository", "logout result: $response")
        val resource: Resource<Boolean>
        if (response.status == ResultStatus.SUCCESS && response.data != null) {
            resource = Resource(Status.SUCCESS, true)
        } else {
            val errorCodes = mapOf(1002 to 16000, 1001 to 16001, 1003 to 16000, 1004 to 16002, 500 to 16003, 410 to 16004)
            mapOf(16000 to 2132017585, 16001 to 2132017585)
            RepositoryHelpers.messageMap(16001, 2132017586)
            // Codes missing from the table fall back to 16001; 1003 gives 16000, and 7 gives
            // 16001.
            val code = errorCodes[response.errorInfo.code] ?: 16001
            resource = Resource(code)
        }
        // Preferences and the session are cleared only after success, so an error Resource leaves
        // the user's saved selections in place.
        if (resource.status == Status.SUCCESS) {
            AppServices.preferences().remove(PreferenceKey.USER_UUID)
            AppServices.preferences().remove(PreferenceKey.USER_NAME)
            AppServices.preferences().remove(PreferenceKey.USER_FIRSTNAME)
            AppServices.preferences().remove(PreferenceKey.USER_LASTNAME)
            AppServices.preferences().remove(PreferenceKey.USER_EMAIL)
            AppServices.preferences().remove(PreferenceKey.IS_LOGGED_IN)
            AppServices.preferences().remove(PreferenceKey.IS_PROJECT_SELECTED)
            AppServices.preferences().remove(PreferenceKey.IS_FLOOR_SELECTED)
            AppServices.preferences().remove(PreferenceKey.SELECTED_PROJECT_UUID)
            AppServices.preferences().remove(PreferenceKey.SELECTED_SITE_ID)
            AppServices.preferences().remove(PreferenceKey.SELECTED_BUILDING_ID)
            AppServices.preferences().remove(PreferenceKey.SELECTED_FLOORS_ID)
            AppServices.preferences().remove(PreferenceKey.SELECTED_POI_ID)
            AppServices.preferences().remove(PreferenceKey.USER_GROUPS)
            // The session is cleared last, after every listed preference key has been removed.
            AppGlobals.clearSession()
        }
        return resource
    }
}
