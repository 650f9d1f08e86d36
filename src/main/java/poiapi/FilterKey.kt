package poiapi

/** One filter of a list request, sent as filter[key]=value. */
data class FilterKey(val key: String, val value: String)
