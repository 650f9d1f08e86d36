/*
 * Runs a POI search on the callbacks' repository using the type list and both queries held in a
 * PoiModel.
 */
package app.floor

import app.booking2.Resource
import app.location.AppCallbacks
import app.poi.model.PoiModel
import continuation.WsaRepository
import poi.WsaRelationType

suspend fun filterOptionsCoroutine(appCallbacks: AppCallbacks, poiModel: PoiModel): Resource<Any?> {

    // The cast checks only the list itself at runtime, not its element type.
    @Suppress("UNCHECKED_CAST")
    val typeToInclude = poiModel.typeToInclude as List<WsaRelationType>?
    val poisQuery = poiModel.filterPoisQuery
    val filterQuery = poiModel.filterQuery

    return (appCallbacks.target as WsaRepository).getPois(
        typeToInclude,
        poisQuery,
        filterQuery,
        null
    )
}
