package poi

/** The POI model the map screens hand on: PoiDetailsUiModel. */
typealias PoiUiModel = app.poi.model3.PoiDetailsUiModel
