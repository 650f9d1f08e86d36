/*
 * Pairs the POI data list with an optional list of amenity types.
 */
package app.poi.model

data class WsaPoisResponse(val data: ArrayList<PoiData>, val included: ArrayList<AmenityTypes>?)
