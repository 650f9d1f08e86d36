/*
 * Turns backend JSON answers and remote data classes into the app's models, and also holds
 * process-wide session values plus small helpers for URLs, AppAuth requests, files, streams, dates
 * and coroutine contexts. The Gson-based parsers take a JsonElement with a "data" array and an
 * optional "included" array and deserialize each element on its own. The map functions copy
 * already-deserialized remote objects field by field into model classes. The mutable fields are
 * shared by every caller of this object, and baseUrl is recomputed on each read, so mapSiteToFloor
 * always uses the current setting; appContext must be set before baseUrl can consult preferences,
 * otherwise that step is skipped.
 */
package app.mapping

import android.net.Uri
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.rensabex.itasdk.meetingRoom.model.GetMeetingRoomBookingDetail
import com.rensabex.itasdk.meetingRoom.model.GetMeetingRoomBookingDetailData
import com.rensabex.itasdk.meetingRoom.model.Meta
import com.rensabex.li.interactworkspace.WSAApplication

import common.CommonUtils

import deskbooking.ChildItem
import deskbooking.ChildLinks
import deskbooking.Children
import deskbooking.DeviceItem
import deskbooking.DeviceListResponse
import deskbooking.DeviceResponse
import deskbooking.DeviceSeries
import deskbooking.FloorData
import deskbooking.FloorDetailsAttributes
import deskbooking.FloorDetailsData
import deskbooking.FloorDetailsMeta
import deskbooking.FloorDetailsResponse
import deskbooking.FloorPlan
import deskbooking.FloorRelationships
import deskbooking.LocationData
import deskbooking.LocationRelationships
import deskbooking.MapAttributes
import deskbooking.Node
import deskbooking.NodeAttributes
import deskbooking.NodeMeta
import deskbooking.NodeParent
import deskbooking.NodeParentData
import deskbooking.NodeParentInfo
import deskbooking.NodeRelationships
import deskbooking.NodeSeries
import deskbooking.ParentDetails
import deskbooking.PoisAvailability
import deskbooking.Receptacle

import devicedata.DeviceAttributes
import devicedata.RemoteDeviceItem
import devicedata.RemoteDeviceResponse
import devicedata.RemoteFloorDetails
import devicedata.RemoteSingleDevice

import belbeno.BelbeNo

import floordata.FloorListData

import floormodel.FloorDetails
import floormodel.FloorInfo
import floormodel.FloorItem
import floormodel.FloorList
import floormodel.FloorMeta
import floormodel.ReferencePoint

import floorview.FloorViewItem
import floorview.LogoItem

import included.IncludedMapper

import lightingdata.RemoteLightingSettings

import lightingmodel.ColorChannel
import lightingmodel.LightingSettings

import locationmodel.NodeLocation

import logo.LogoResolver

import net.openid.appauth.AuthorizationManagementRequest
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest

import okio.FileSystem
import okio.Path

import org.json.JSONException
import org.json.JSONObject

import app.projectselection2.ProjectSelectionState as ProjectCache

import projectdata.RemoteProject

import projectmodel.ProjectAddress
import projectmodel.ProjectAttributes
import projectmodel.ProjectModel

import sensor.DeviceTypes

import sitedata.RemoteSiteList

import sitemodel.BuildingRef
import sitemodel.SiteAddress
import sitemodel.SiteItem

import spacedata.RemoteIncludedSpace
import spacedata.RemoteSpaceItem

import spacemodel.FloorLink
import spacemodel.IncludedSpace
import spacemodel.IncludedSpaceAttributes
import spacemodel.SpaceAttributes
import spacemodel.SpaceItem
import spacemodel.SpaceResponse

import com.rensabex.li.interactworkspace.utils.WSAPreference as StorageHolder

import switchdata.RemoteSwitchResponse

import switchmodel.LightDevice

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.time.LocalDate
import java.util.Arrays
import java.util.Collections

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object ApiMapper {

    /**
     * Reads the "data" and "included" arrays of a JsonElement that must be a JSON object, because
     * asJsonObject throws otherwise; a missing array yields an empty list rather than null. Each
     * element is turned back into text and deserialized into RemoteSpaceItem or
     * RemoteIncludedSpace with a fresh Gson, then copied into model classes. Data items always get
     * an empty child list here, while included items keep their floor link.
     */
    @JvmStatic
    fun parseSpaceResponse(obj: JsonElement): SpaceResponse {
        val jsonObject = obj.asJsonObject
        val data = jsonObject?.getAsJsonArray("data")
        val included = jsonObject?.getAsJsonArray("included")

        val finalData = ArrayList<SpaceItem>()
        val finalInclude = ArrayList<IncludedSpace>()

        data?.forEach {
            val remoteNumberData =
                Gson().fromJson(it.asJsonObject.toString(), RemoteSpaceItem::class.java)

            val remoteAttributeData =
                remoteNumberData?.attributes
            // Attributes are copied only when both the item and its attributes parsed; otherwise
            // the SpaceItem carries null attributes but is still added, so the output has one
            // entry per input element.
            val attributeData = if (remoteNumberData != null && remoteAttributeData != null) {
                SpaceAttributes(
                    remoteAttributeData.name, remoteAttributeData.area,
                    remoteAttributeData.spaceType, remoteAttributeData.floor
                )
            } else {
                null
            }
            finalData.add(
                SpaceItem(
                    remoteNumberData?.id,
                    remoteNumberData?.type, attributeData, arrayListOf()
                )
            )
        }

        included?.forEach {
            val remoteNumberData =
                Gson().fromJson(
                    it.asJsonObject.toString(),
                    RemoteIncludedSpace::class.java
                )

            val remoteAttributeData =
                remoteNumberData?.attributes
            val attributeData =
                remoteAttributeData?.let { remoteAttribute ->
                    IncludedSpaceAttributes(
                        remoteAttribute.name,
                        remoteAttribute.emergency,
                        remoteAttribute.availableBrightnessLevels,
                        remoteAttribute.codeNumber,
                        remoteAttribute.amenityTypeUuids,
                        remoteAttribute.displayName,
                        remoteAttribute.emergencyDurationMinutes,
                        remoteAttribute.emergencyIpAddress,
                        remoteAttribute.emergencyProcedureCapabilities,
                        remoteAttribute.emergencyProcedureResult,
                        remoteAttribute.emergencyTestDuration,
                        remoteAttribute.groupIds,
                        remoteAttribute.id,
                        remoteAttribute.amenityTypeNames,
                        remoteAttribute.location,
                        remoteAttribute.serialNo,
                        remoteAttribute.groupUuids,
                        remoteAttribute.status,
                        remoteAttribute.driverMode,
                        remoteAttribute.driverType,
                        remoteAttribute.amenityTypeCode
                    )
                }
            val remoteRelationshipData =
                remoteNumberData?.relationships

            // Only the id and type of the floor relationship are kept; an included item without
            // relationships or a floor gets a null FloorLink.
            val floorData =
                remoteRelationshipData?.floor?.data
            val floor = floorData?.let { remoteFloor ->
                FloorLink(
                    remoteFloor.id,
                    remoteFloor.type
                )
            }

            finalInclude.add(
                IncludedSpace(
                    remoteNumberData?.id,
                    remoteNumberData?.type, attributeData, floor
                )
            )
        }
        val finalApiResponse =
            SpaceResponse(finalData, finalInclude)
        return finalApiResponse
    }

    /**
     * Maps each remote site one to one and keeps list order. A missing address becomes a
     * SiteAddress with an empty street and a null city, never a null address, and each building is
     * reduced to its id and name.
     */
    @JvmStatic
    fun mapSiteList(list: RemoteSiteList): ArrayList<SiteItem> {
      val  finalData = list.sites.map {


            val finalAddress = SiteAddress(
                it.address?.street ?: "",
                it.address?.city
            )

          SiteItem(
              _id = it._id,

              address = finalAddress,
              company_id = it.company_id,
              name = it.name,
              building_list = it.building_list.map { buildingList ->
                  BuildingRef(
                      buildingList.id, buildingList.name
                  )
              },
              logo_url = it.logo_url
          )
        }
        return ArrayList(finalData)
    }

    /**
     * Deserializes one project resource and returns the model together with the ids of its related
     * buildings. The non-null assertion throws when Gson yields nothing, for example for a null
     * argument, whose toString is the text null. floor_count defaults to 0 while building_count
     * may stay null, and the address is built only when present.
     */
    @JvmStatic
    fun mapProjectDetails(projectDetails: JsonObject?): Pair<ProjectModel, List<String>> {
        val obj =
            Gson().fromJson(projectDetails.toString(), RemoteProject::class.java)!!
        val project = obj.data
        val address = if (project?.address != null) {
            val remoteAddress = project.address
            ProjectAddress(
            remoteAddress?.street,
            remoteAddress?.city,
            remoteAddress?.zip,
            remoteAddress?.country,
                remoteAddress?.is_primary,
            remoteAddress?.state
            )

        } else {
            null
        }
        val remoteProject = ProjectAttributes(
            project?.name,
            project?.floor_count ?: 0, project?.building_count, address
        )
        val model = ProjectModel(obj.id, obj.type, remoteProject)
        Log.i("ProjectDetailsMapper", model.toString())
        val allBuilding = obj.relationships?.buildings?.data
        // Building entries without an id contribute an empty string rather than being dropped, so
        // the list length equals the related-building count; no relationship gives an empty list.
        val buildings: List<String> = allBuilding?.map {
            it.id ?: ""
        } ?: emptyList()
        return Pair(model, buildings)
    }

    /**
     * Maps every element of the required "data" array, whose assertion throws if it is absent,
     * with mapProjectDetails. It then hands each project and its building ids to an IncludedMapper
     * built over the parsed "included" array. The LinkedHashMap keeps response order for the
     * returned keys; two projects that are equal as keys collapse into one entry, with the later
     * building list replacing the earlier.
     */
    @JvmStatic
    fun parseProjects(element: JsonElement): List<ProjectModel> {
        val jsonObject = element.asJsonObject!!
        val data = jsonObject.getAsJsonArray("data")
        val projects = LinkedHashMap<ProjectModel, List<String>>()
        for (item in data!!) {
            val (project, buildings) = mapProjectDetails(item.asJsonObject)
            projects[project] = buildings
        }
        val included = MappingUtils.parseIncluded(jsonObject.getAsJsonArray("included"))
        // Runs once per project, in response order, only after every project has been mapped.
        projects.forEach(IncludedMapper(included, 0)::invoke)
        return projects.keys.toList()
    }

    /**
     * Builds a DeviceListResponse from the "data" and "included" arrays of an optional JSON
     * object; a null input or missing arrays give an empty item list. Each item keeps its id,
     * seven device attributes and its series link. Unlike mapSingleDevice, the attributes stay
     * null when the remote item has none.
     */
    @JvmStatic
    fun parseProjectList(obj: JsonElement?): DeviceListResponse {
        val jsonObject = obj?.asJsonObject
        val data = jsonObject?.getAsJsonArray("data")
        val finalData = ArrayList<DeviceItem>()
        data?.forEach {
            val jsonList = it.asJsonObject
            val dataList =
                Gson().fromJson(jsonList.toString(), RemoteDeviceItem::class.java)
            val projectAttributedata = dataList?.attributes
            val projectAttributes = projectAttributedata?.let {
                DeviceAttributes(
                    projectAttributedata.emergency_ip_address, projectAttributedata.code_name,
                    projectAttributedata.driver_colour_type, projectAttributedata.emergency_duration_minutes,
                    projectAttributedata.color_profile, projectAttributedata.emergency_procedure_capabilities,
                    projectAttributedata.emergency_test_duration
                )
            }

            // The series is reduced to id and type; missing relationships or series data leave it
            // null.
            val projectMetaData = dataList?.relationships?.series?.data?.let {
                DeviceSeries(
                    it.id,
                    it.type
                )
            }
            val roomData = dataList?.id
            finalData.add(
                DeviceItem(
                    roomData, projectAttributes, projectMetaData
                )
            )
        }

        val included = jsonObject?.getAsJsonArray("included")
        val includeList = MappingUtils.parseIncluded(included)
        val finalResponse = DeviceListResponse(
            finalData, includeList
        )
        return finalResponse
    }

    /**
     * Deserializes each "data" element straight into GetMeetingRoomBookingDetailData, parses
     * "included" through MappingUtils and reads the "meta" object into Meta. A missing "data"
     * array gives an empty list. A missing "meta" object reaches Gson as null, which then returns
     * null for it. The input must be a JSON object.
     */
    @JvmStatic
    fun parseMeetingRoomBookingDetail(jsonObject: JsonElement): GetMeetingRoomBookingDetail {

        val jsonObject = jsonObject.asJsonObject
        val data = jsonObject.getAsJsonArray("data")

        val included = jsonObject.getAsJsonArray("included")
        val metaData = jsonObject.getAsJsonObject("meta")

        val dataList = ArrayList<GetMeetingRoomBookingDetailData>()
        data?.forEach {
            val get: GetMeetingRoomBookingDetailData =
                Gson().fromJson(it, GetMeetingRoomBookingDetailData::class.java)
            dataList.add(get)
        }
        val includedList = MappingUtils.parseIncluded(included)

        val meta =
            Gson().fromJson(metaData, Meta::class.java)

        val finalResponse: GetMeetingRoomBookingDetail = GetMeetingRoomBookingDetail(
            dataList, includedList, meta
        )

        return finalResponse

    }

    /**
     * Copies each switch device into a LightDevice in order. Every device receives the id of the
     * single wall_switch of the response, so all results point at the same switch; the id is null
     * when the response has none.
     */
    @JvmStatic
    fun mapDeviceList(response: RemoteSwitchResponse): ArrayList<LightDevice> {
        val finalWallSwitch = response.wall_switch
        val finalList = response.devices.map {
            LightDevice(
                it._id,
                it.id,
                it.attributes?.SKlnmcatalogcode,
                it.attributes?.label,
                it.attributes?.AvailableBrightnessLevels,
                it.attributes?.group_ids,
                it.attributes?.display_name,
                finalWallSwitch?.id
            )

        }

        return ArrayList(finalList)
    }

    /**
     * Copies lighting settings one to one, mapping each color channel's channel, color, level and
     * enabled flag in order.
     */
    @JvmStatic
    fun mapLightingSettings(light: RemoteLightingSettings): LightingSettings {
        return LightingSettings(
            light.color_channels.map {
                ColorChannel(
                    it.channel, it.color, it.level,
                    it.enabled
                )
            },
            light.mode,
            light.emergency_mode,
            light.environment,
            light.color_engine
        )
    }

    /**
     * Flattens one remote floor into the mutable FloorDetailsResponse form. When data or
     * attributes are missing, list fields fall back to empty lists and scalar fields to null, so
     * callers can iterate the lists without null checks. Receptacles become PoisAvailability
     * entries with the same code and availability, and amenity_types is stored in the field named
     * amentity_types.
     */
    @JvmStatic
    fun mapFloorDetails(result: RemoteFloorDetails): FloorDetailsResponse {
        val floorId = result.data?.id
        val floorType = result.data?.type
        val reference_points = result.data?.attributes?.reference_points ?: ArrayList()
        val building_name = result.data?.attributes?.building_name
        val floor_colour = result.data?.attributes?.floor_colour ?: ArrayList()
        val floor_colour_opacity = result.data?.attributes?.floor_colour_opacity
        val floor_height = result.data?.attributes?.floor_height
        val outline_loc_points = result.data?.attributes?.outline_loc_points ?: ArrayList()
        val poi_types = result.data?.attributes?.poi_types ?: ArrayList()
        val floor_name = result.data?.attributes?.floor_name
        val receptacle_list = result.data?.attributes
            ?.receptacle_list?.map {
                PoisAvailability().apply {
                    code = it.code
                    available = it.available
                }
            }?.toCollection(ArrayList<PoisAvailability>()) ?: ArrayList<PoisAvailability>()
        val amenity_types = result.data?.attributes?.amenity_types ?: ArrayList()
        val width = result.data?.attributes?.floor_width

        return FloorDetailsResponse().apply {
            response = FloorDetailsData().apply {
                id = floorId
                type = floorType
                attributes = FloorDetailsAttributes().apply {
                    this.reference_points = reference_points
                    this.building_name = building_name
                    this.floor_colour = floor_colour
                    this.floor_colour_opacity = floor_colour_opacity
                    this.floor_height = floor_height
                    this.outline_loc_points = outline_loc_points
                    this.poi_types = poi_types
                    this.floor_name = floor_name
                    this.receptacle_list = receptacle_list
                    this.amentity_types = amenity_types
                    this.floor_width = width
                }
                // Relationships and meta are not read from the input: the floor plan always has an
                // empty display sequence and null points, and the meta count is null.
                relationships = FloorRelationships().apply {
                    floor_plan = FloorPlan().apply {
                        display_sequence = ArrayList()
                        floor_data = FloorData().apply {
                            points = null
                        }
                    }
                }
                meta = FloorDetailsMeta().apply {
                    count = null
                }
            }
        }
    }

    /**
     * Maps each floor in order into a FloorItem holding info, name, details id and document URL.
     * Missing info yields a FloorInfo full of nulls with null reference points, not a null
     * FloorInfo. Missing details yield FloorDetails with a null id, and missing meta yields a
     * FloorMeta with a null total.
     */
    @JvmStatic
    fun mapFloorList(response: FloorListData): FloorList {
        val floorItemList = response.floors
        val floorMeta = response.meta

        val floorObject = floorItemList.map { item ->
            val floorInfo = item.info

            val referenceList = floorInfo?.referencePoints?.map {
                ReferencePoint(
                    it.x, it.y, it.z
                )
            }
            FloorItem(
                FloorInfo(
                    floorInfo?.id, floorInfo?.name, floorInfo?.code, floorInfo?.description,
                    floorInfo?.imageUrl, referenceList
                ),
                item.name,
                FloorDetails(item.details?.id),
                item.documentUrl
            )
        }


        val floorDetail = FloorMeta(floorMeta?.total)
        return FloorList(
            floorObject, floorDetail
        )
    }

    /**
     * Converts a single-device answer into the same DeviceItem shape that parseProjectList
     * produces. The attributes object is always created, with every field null when the remote
     * device has no attributes. The series link is null when relationships or series data are
     * missing.
     */
    @JvmStatic
    fun mapSingleDevice(light: RemoteSingleDevice): DeviceItem {
        val attributes = light.data.attributes
        val copiedAttributes = DeviceAttributes(
            attributes?.emergency_ip_address,
            attributes?.code_name,
            attributes?.driver_colour_type,
            attributes?.emergency_duration_minutes,
            attributes?.color_profile,
            attributes?.emergency_procedure_capabilities,
            attributes?.emergency_test_duration
        )
        val series = light.data.relationships?.series?.data?.let {
            DeviceSeries(it.id, it.type)
        }
        return DeviceItem(
            light.data.id, copiedAttributes, series
        )
    }

    /**
     * Combines the location of a response with its node list. The location stays null when
     * result.data is null; otherwise each of its parts (map attributes, child relationships,
     * parent details) is built only when present. Nodes are mapped in order, and their attributes,
     * relationships and meta are each null when absent.
     */
    @JvmStatic
    fun mapDeviceResponse(result: RemoteDeviceResponse): DeviceResponse {
        val obj = result.data
        var data: LocationData? = null
        obj?.let {
            data = LocationData().apply {
                location_type = it.location_type
                parent_id = it.parent_id
                maps_list = it.attributes?.let { mapData ->
                    MapAttributes(
                        mapData.reference_points,
                        mapData.building_name,
                        mapData.floor_colour,
                        mapData.floor_colour_opacity,
                        mapData.floor_height,
                        mapData.outline_loc_points,
                        mapData.poi_type_codes,
                        mapData.floor_name,
                        mapData.receptacle_list.map { receptacle ->
                            Receptacle().apply {
                                code = receptacle.code
                                available = receptacle.available
                            }
                        },
                        mapData.amenity_type_codes,
                        mapData.floor_width
                    )
                }
                // The child list is taken as given, with each child reduced to id and type; links
                // are kept only when present.
                relationships = it.relationships?.let { relations ->
                    LocationRelationships(
                        relations.children?.let { children ->
                            Children(
                                children.data.map { child ->
                                    ChildItem(child.id, child.type)
                                },
                                children.links?.let { links ->
                                    ChildLinks(links.related)
                                }
                            )
                        }
                    )
                }
                // Only floor_details is carried over from the parent details.
                parent_details = it.parent_details?.let { details ->
                    ParentDetails().apply {
                        floor_details = details.floor_details
                    }
                }
            }
        }

        val deviceList = result.nodes.map {
            // NodeLocation is always created whenever attributes exist, holding nulls if the node
            // has no location. Inside relationships, NodeParent and NodeSeries are likewise always
            // built, with null fields when parent or series is missing.
            Node(it.id, it.type, it.attributes?.let { attr ->
                NodeAttributes(
                    attr.name,
                    attr.emergency,
                    attr.availableBrightnessLevels,
                    attr.codeNumber,
                    attr.amenityTypeUuids,
                    attr.displayName,
                    attr.emergencyDurationMinutes,
                    attr.emergencyIpAddress,
                    attr.emergencyProcedureCapabilities,
                    attr.emergencyProcedureResult,
                    attr.emergencyTestDuration,
                    attr.groupIds,
                    attr.id,
                    attr.amenityTypeNames,
                    NodeLocation(
                        attr.location?.name, attr.location?.x, attr.location?.y
                    ),
                    attr.serialNo,
                    attr.groupUuids,
                    attr.status,
                    attr.driverMode,
                    attr.driverType,
                    attr.amenityTypeCode
                )
            }, it.relationships?.let { relationShip ->
                NodeRelationships(
                    NodeParent(
                        NodeParentData(
                            relationShip.parent?.data?.code_name,
                            relationShip.parent?.data?.name
                        ), NodeParentInfo(
                            relationShip.parent?.details?.id, null
                        )
                    ), NodeSeries(
                        relationShip.series?.name, relationShip.series?.serial_no
                    )
                )
            }, it.meta?.let { meta ->
                NodeMeta(meta.value)
            })
        }
        val finalResponse = DeviceResponse(
            data, deviceList
        )
        return finalResponse
    }

    /**
     * Joins entries as key=value pairs separated by ampersands, in the map's iteration order; an
     * empty map gives an empty string. Only values are URL-encoded, in form style where a space
     * becomes a plus, so {"q": "a b"} gives q=a+b. Keys are inserted as they are. UTF-8 is a
     * charset every JVM must support, and the catch turns that checked case into an unchecked
     * error.
     */
    @JvmStatic
    fun encodeQueryString(data: HashMap<String, String>): String {
        return data.map {
            "${it.key}=" + try {
                URLEncoder.encode(it.value, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException("Unable to encode using UTF-8")
            }
        }.joinToString("&")
    }

    /**
     * Deletes everything below directory, depth first, and leaves the directory itself in place. A
     * directory that does not exist ends the call quietly. Failures do not stop the loop: the
     * first IOException is kept and rethrown after every entry was tried, and later ones are
     * dropped.
     */
    @JvmStatic
    fun deleteRecursively(fileSystem: FileSystem, directory: Path) {
        val subPaths = try {
            fileSystem.list(directory)
        } catch (e: FileNotFoundException) {
            return
        }
        var pending: IOException? = null
        for (subPath in subPaths) {
            try {
                // The recursive call empties a subdirectory before the delete that follows removes
                // the subdirectory itself.
                if (fileSystem.metadata(subPath).isDirectory) {
                    deleteRecursively(fileSystem, subPath)
                }
                fileSystem.delete(subPath)
            } catch (e: IOException) {
                if (pending == null) {
                    pending = e
                }
            }
        }
        if (pending != null) {
            throw pending
        }
    }

    @JvmField
    var wsaApplication: WSAApplication? = null

    /**
     * Set by the application at start; the secure storage and the HTTP layer read it.
     */
    @JvmStatic
    lateinit var appContext: android.content.Context

    /**
     * Root of the workspace backend. A setting: the system property "wsa.baseUrl" (used by tests
     * and the start script to reach a local stand-in), else the "base_url" preference, else the
     * default below.
     */
    @JvmStatic
    val baseUrl: String
        get() = System.getProperty("wsa.baseUrl")
            ?: (if (this::appContext.isInitialized) appContext.getSharedPreferences("settings", android.content.Context.MODE_PRIVATE).getString("base_url", null) else null)
            ?: "https://backend.example/"

    /**
     * These session values start empty and are shared by every caller of this object, so a write
     * from one place is seen everywhere.
     */
    @JvmField
    var accessToken: String = ""

    @JvmField
    var apiVersion: String = "1.1"

    @JvmField
    var sessionId: String = ""

    @JvmField
    var userId: String = ""

    @JvmField
    var preferences: StorageHolder? = null


    /**
     * Adds param to the builder only when value is non-null, using its toString; a call with null
     * leaves the URI unchanged.
     */
    @JvmStatic
    fun appendQueryParam(
        uri: Uri.Builder, param: String?, value: Any?
    ) {
        if (value == null) {
            return
        }
        val valueString: String? = value.toString()
        if (valueString == null) {
            return
        }
        uri.appendQueryParameter(param, value.toString())
    }


    /**
     * Rebuilds an AppAuth request from JSON, with type choosing the form. "authorization" uses
     * AuthorizationRequest's own deserializer. "end_session" requires a nested "configuration"
     * object, since getJSONObject throws JSONException without it, and reads the optional hint,
     * redirect URI, state, locales and extra parameters through CommonUtils. Any other type throws
     * IllegalArgumentException, and malformed JSON throws JSONException from the constructor.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parseAuthorizationRequest(json: String, type: String): AuthorizationManagementRequest {
        val jsonObject = JSONObject(json)
        return when (type) {
            "authorization" -> {
                AuthorizationRequest.jsonDeserialize(jsonObject)
            }

            "end_session" -> EndSessionRequest.Builder(
                AuthorizationServiceConfiguration.fromJson(jsonObject.getJSONObject("configuration")))
                .setIdTokenHint(CommonUtils.getStringIfDefined(jsonObject, "id_token_hint"))
                .setPostLogoutRedirectUri(CommonUtils.getUriIfDefined(jsonObject, "post_logout_redirect_uri"))
                .setState(CommonUtils.getStringIfDefined(jsonObject, "state"))
                .setUiLocales(CommonUtils.getStringIfDefined(jsonObject, "ui_locales"))
                .setAdditionalParameters(CommonUtils.getStringMap(jsonObject, "additionalParameters"))
                .build()

            else -> throw IllegalArgumentException("No AuthorizationManagementRequest found matching to this json schema")
        }
    }

    /**
     * Appends value to sb, and a given transform takes priority. Without one, null and
     * CharSequence values go through append(CharSequence), where null writes the four letters
     * null. A Char is appended as a single character rather than its numeric code, and anything
     * else is appended through toString.
     */
    @JvmStatic
    fun appendValue(
        sb: StringBuilder,
        value: Any?,
        transform: ((Any?) -> CharSequence)?
    ) {
        if (transform != null) {
            sb.append(transform(value))
        } else {
            when (value) {
                null, is CharSequence -> sb.append(value as CharSequence?)
                is Char -> sb.append(value)
                else -> sb.append(value.toString())
            }
        }
    }


    /**
     * Reads the whole stream into a String, decoding with the platform default charset because no
     * charset is given. A null stream raises IOException before any reading.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readStream(inputStream: InputStream?): String {
        if (inputStream == null) {
            throw IOException("Input stream must not be null")
        }
        val reader = BufferedReader(InputStreamReader(inputStream))
        val buf = CharArray(1024)
        val result = StringBuilder()
        var readCount: Int
        // read returns -1 at the end of the stream. Only the readCount characters filled by this
        // read are appended, because the buffer still holds characters from earlier reads.
        while (reader.read(buf).also { readCount = it } != -1) {
            result.append(buf, 0, readCount)
        }
        return result.toString()
    }

    /**
     * Returns an unmodifiable set of the arguments, in which duplicates collapse and a null
     * element is kept as one entry. With no arguments it returns the shared empty set.
     */
    @JvmStatic
    fun unmodifiableSetOf(vararg elements: String?): Set<String?> {
        return if (elements.isEmpty()) {
            Collections.emptySet()
        } else {
            Collections.unmodifiableSet(HashSet(Arrays.asList(*elements)))
        }
    }

    /**
     * Removes key from a single-element context: it returns the empty context when the element's
     * key matches, else the element unchanged.
     */
    @JvmStatic
    fun getElementOrEmpty(h: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
        return if (h.key == key) EmptyCoroutineContext else h
    }

    /**
     * Looks up key in a single-element context, returning the element only when its key matches
     * and null otherwise.
     */
    @JvmStatic
    fun findElementForKey(h: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
        return if (h.key == key) h else null
    }


    /**
     * Copies the extra OAuth parameters into an unmodifiable map that keeps the input order. Any
     * key found in pred is rejected with IllegalArgumentException because that parameter has its
     * own builder method, and the copy stops at the first such key.
     */
    @JvmStatic
    fun copyAdditionalParameters(
        additionalParameters: Map<String?, String?>,
        pred: Set<String?>
    ): Map<String?, String?> {
        val m: MutableMap<String?, String?> = LinkedHashMap()
        for ((key, value) in additionalParameters) {
            MappingUtils.checkNotNull(key, "additional parameter keys cannot be null")
            MappingUtils.checkNotNull(
                value,
                "additional parameter values cannot be null"
            )
            if (pred.contains(key)) {
                throw IllegalArgumentException("Parameter $key is directly supported via the authorization request builder, use the builder method instead")
            }
            m[key] = value
        }
        return Collections.unmodifiableMap(m)
    }

    /**
     * Throws only when endDate is before startDate; equal dates pass, so a one-day range is
     * allowed.
     */
    @JvmStatic
    fun checkDateRange(startDate: LocalDate, endDate: LocalDate) {
        if (endDate < startDate) {
            throw IllegalStateException("startDate: $startDate is greater than endDate: $endDate")
        }
    }

    // Last value reached when stepping from start towards end by step.
    @JvmStatic
    fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
        var last = end
        // For a positive step, end is moved down by the gap to the last reachable value, with both
        // remainders normalized to 0..step-1 so that negative inputs work. For start 0, end 10,
        // step 3: endMod 1, startMod 0, difference 1, result 9 (0, 3, 6, 9). When start is not
        // below end, end is returned unchanged.
        if (step > 0) {
            if (start < end) {
                val endMod = (end % step).let { if (it < 0) it + step else it }
                val startMod = (start % step).let { if (it < 0) it + step else it }
                val difference = ((endMod - startMod) % step).let { if (it < 0) it + step else it }
                last -= difference
            }
        } else {
            // Here step is at most zero, so this check only catches zero.
            if (step >= 0) {
                throw IllegalArgumentException("Step is zero.")
            }
            // This mirrors the positive case for a negative step, and end is moved up instead. For
            // start 10, end 0, step -3: absStep 3, startMod 1, endMod 0, difference 1, result 1
            // (10, 7, 4, 1).
            if (start > end) {
                val absStep = -step
                val startMod = (start % absStep).let { if (it < 0) it + absStep else it }
                val endMod = (end % absStep).let { if (it < 0) it + absStep else it }
                val difference = ((startMod - endMod) % absStep).let { if (it < 0) it + absStep else it }
                last += difference
            }
        }
        return last
    }


    /**
     * Removes every stored preference whose key starts with floor_config_, matched
     * case-sensitively. Each removal is committed on its own, and commit writes synchronously.
     * With no stored preferences nothing happens.
     */
    @JvmStatic
    fun clearFloorConfigs() {

        val allKeys = CommonUtils.getPreference().preferences?.all?.map { it.key }
        val listKeys =
            allKeys?.filter { it.startsWith("floor_config_", false) }
        listKeys?.forEach {
            val preference = CommonUtils.getPreference()
            if (it != null) {
                if (preference.preferences!!.contains(it)) {
                    preference.editor!!.remove(it).commit()
                }
            }
        }
    }

    /**
     * Builds the floor-view entry for one item by combining its own fields with the floor, site
     * and building that ProjectCache finds for its floorId, and with icon and label resources from
     * DeviceTypes. A null floorId is looked up as an empty string, and the icon falls back to 0
     * for an unknown device type. The final URL joins the current baseUrl, the mrdb-service/api
     * segment and the item's apiPath.
     */
    @JvmStatic
    fun mapSiteToFloor(from: BelbeNo): FloorViewItem {
        val floorId = from.floorId
        val floor = ProjectCache.findFloorById(floorId ?: "")
        val iconRes = DeviceTypes.infoMap[from.deviceType]?.icon?.iconRes ?: 0
        val name = from.name ?: ""
        val labelRes = DeviceTypes.infoMap[from.deviceType]?.labelRes
        // The resource label is used only when it is set, non-zero and not the one excluded id;
        // otherwise the item's own displayName is shown.
        val typeLabel = if (labelRes != null && labelRes != 0 && labelRes != 2132017302) {
            CommonUtils.getContext().getString(labelRes)
        } else {
            from.displayName
        }
        // A null isAvailable counts as not available here, just as it does below, where it is
        // passed on as false.
        val availabilityText = CommonUtils.getContext().getString(
            if (from.isAvailable == true) 2132017214 else 2132017576
        )!!
        // Logo URLs drive the list. The asset and type are taken from the same index in their own
        // lists and default to empty strings when those lists are shorter or absent, and without
        // logoUrls the list is empty.
        val logos = from.logoUrls?.mapIndexed { index, logoUrl ->
            LogoItem(
                LogoResolver.iconFor(from.logoAssets?.getOrNull(index) ?: ""),
                from.logoTypes?.getOrNull(index) ?: "",
                logoUrl
            )
        }?.toMutableList() ?: ArrayList()
        val siteName = ProjectCache.findSiteByFloorId(floorId ?: "")?.attributes?.name.toString()
        val buildingName = ProjectCache.findBuildingByFloorId(floorId ?: "")?.attributes?.name.toString()
        // A BelbeNo without a position cannot be shown, and this line throws for it.
        val position = from.position!!
        val label = from.label ?: ""
        return FloorViewItem(
            iconRes,
            name,
            typeLabel,
            availabilityText,
            logos,
            siteName,
            buildingName,
            position,
            label,
            from.deviceType,
            from.status,
            from.description,
            from.editable,
            from.parentType,
            from.zoom,
            from.mapAssetId,
            from.netVersion,
            from.isAvailable ?: false,
            from.floorId,
            floor?.attributes?.name,
            floor?.attributes?.layout?.url,
            floor?.attributes?.floorNumber,
            floor?.attributes?.layout?.height,
            floor?.attributes?.layout?.referencePoints,
            baseUrl + "mrdb-service/api" + from.apiPath
        )
    }

    @JvmStatic
    fun <T> lazySynchronized(
        initializer: () -> T
    ): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

    /**
     * Delegates to Kotlin's default lazy, which is synchronized, so the initializer runs only once
     * even with concurrent first reads.
     */
    @JvmStatic
    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)


    /**
     * Wraps one value in a read-only list of size one.
     */
    @JvmStatic
    fun <T> toSingletonList(value: T): List<T> = listOf(value)

    /** The desk booking that a POST desk-bookings answer describes, in the app's model. */
    @JvmStatic
    fun mapPostDeskBooking(response: app.api.model2.PostDeskBookingApiResponse): app.desk.booking.PostDeskBookingResponse {
        // Only bookedFrom, floorUuid and bookedUntil are copied into WsaAttributes, and the other
        // four slots are null. Missing attributes or poi data leave the matching values null.
        val data = response.data
        val attributes = data.attributes
        return app.desk.booking.PostDeskBookingResponse(
            data.id,
            app.desk.booking.WsaAttributes(attributes?.bookedFrom, null, attributes?.floorUuid, null, null, attributes?.bookedUntil, null),
            app.desk.booking.WSADeskRelationships(data.relationships?.poi?.data?.id, data.relationships?.poi?.data?.type)
        )
    }
}
