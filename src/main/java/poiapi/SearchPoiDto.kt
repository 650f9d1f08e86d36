package poiapi

/** A search hit as the backend sends it: the same fields as the app's search result. */
typealias SearchPoiDto = search.SearchPoiResult
