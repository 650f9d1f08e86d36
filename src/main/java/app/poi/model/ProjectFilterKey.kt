package app.poi.model

/**
 * One project filter of the POI types request: sent as filter[projectUuid]=projectUuid.
 */
data class ProjectFilterKey(val projectUuid: String)
