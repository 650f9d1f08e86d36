package poiapi

/** A relation a POI request includes; [value] is the name sent in "include". */
enum class PoiRelationType(val value: String) {
    /**
     * value is the lowercase name placed in the include list.
     */
    FLOOR("floor"),
    BUILDING("building")
}
