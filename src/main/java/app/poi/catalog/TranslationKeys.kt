/*
 * Singular and plural translation key strings that PoiTypeData uses to name a POI type.
 */
package app.poi.catalog

data class TranslationKeys(
        val singular: String,
        val plural: String
)
