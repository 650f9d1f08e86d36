/*
 * Settings for each POI type: icon, title as an Int, translation keys, and feature flags.
 */
package app.poi.catalog

data class PoiTypeData(
        val icon: PoiIcon,
        val title: Int,
        val groupItems: Boolean,
        val hasUtilization: Boolean,
        val translationKeys: TranslationKeys,
        val hasBooking: Boolean)
