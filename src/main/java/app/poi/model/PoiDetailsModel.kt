/*
 * Gathers what is known about one point of interest: identity, type and category codes, amenity
 * lists, map centre, capacity, occupancy and location context.
 */
package app.poi.model

import android.graphics.PointF
import app.poi.catalog.AmenityCategory
import app.poi.catalog.PoiCategory

/**
 * Only poiTypeCode, poiTypeName, poiTypeUUID, poiTypeCategoryUUID and geoShape are non-null;
 * occupancyStatus is the sole var, so it alone can change after construction.
 */
data class PoiDetailsModel(
    val poiId: String?,
    val poiName: String?,
    val email: String?,
    val bookable: Boolean?,
    val modelUUID: String?,
    val poiTypeCategoryCode: String?,
    val poiTypeCategoryName: String?,
    val amenityTypeUUIDS: List<String>?,
    val amenityTypeNames: List<String>?,
    val amenityTypeCodes: List<String>?,
    val poiTypeCode: String,
    val poiTypeName: String,
    val poiTypeUUID: String,
    val poiTypeCategoryUUID: String,
    val poiCenter: PointF?,
    val poiType: AmenityCategory?,
    val poiCategory: PoiCategory?,
    val capacity: Int?,
    var occupancyStatus: String?,
    val peopleCount: Int?,
    val utilization: Int?,
    val utilizationStatus: String?,
    val geoShape: String,
    val neighbourhood: WsaNeighbourhood?,
    val floorUuid: String?,
    val iconLink: String?
)
