/*
 * Fetches POI types for the currently selected project through the callbacks' repository, or
 * returns null without a request when no callbacks are given.
 */
package app.floor

import app.booking2.Resource
import app.location.AppCallbacks
import app.poi.model.ProjectFilterKey
import app.poi.model.WsaPoiTypesResponse
import app.projectselection2.ProjectSelectionState
import continuation.WsaRepository

suspend fun currentIdLookupCoroutine(client: AppCallbacks?): Resource<WsaPoiTypesResponse?>? {
    return if (client == null) null else {
        (client.target as WsaRepository).getPoiTypes(
            arrayListOf(ProjectFilterKey(ProjectSelectionState.getSelectedProject().id ?: ""))
        )
    }
}
