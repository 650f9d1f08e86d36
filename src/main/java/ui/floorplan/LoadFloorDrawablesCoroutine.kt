/*
 * Loads one floor's POIs through the repository and posts them to the view model's result. It then
 * builds one marker drawable per section and posts that map to drawables, or an empty map when
 * there is no data. Because it is a suspend function, callers must run it in a coroutine.
 */
package ui.floorplan

import android.content.Context
import android.content.res.Resources
import app.booking2.createMarkerDrawable
import app.location.AppCallbacks
import app.poi.catalog.AmenityCategory
import app.poi.catalog.PoiTypeTable
import app.repository2.WsaRepository
import app.section.SectionItem

suspend fun loadFloorDrawables(
    repository: AppCallbacks,
    buildingId: String,
    floorId: String,
    viewModel: FloorPlanViewModel,
    context: Context,
    resources: Resources
) {
    val result = (repository.target as WsaRepository).searchPoi(buildingId, floorId)
    viewModel.mutableResult.postValue(result)

    val drawables = if (result.data != null) {
        // The map is keyed by sectionId, so when items share a section only the last one's marker
        // is kept.
        result.data.associateBy(
            SectionItem::sectionId,
            {
                val category = AmenityCategory.findAreaTypeByName(it.areaTypeName)
                val poiType = PoiTypeTable.typesByCategory[category]
                // A category with no POI type or no icon gets resource id 0.
                val drawableRes = if (poiType != null) poiType.icon?.resId
                    ?: 0 else 0
                val marker = createMarkerDrawable(
                    context,
                    resources,
                    drawableRes,
                    0xff1f4abf.toInt(),
                    0xff1f4abf.toInt(),
                    null
                )
                marker
            }
        )
    } else {
        emptyMap()
    }

    viewModel.drawables.postValue(drawables)
}
