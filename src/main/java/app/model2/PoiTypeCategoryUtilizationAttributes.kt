/*
 * Attributes of a utilization record: a per-category map, plus category names that arrive as one
 * string rather than a list.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiTypeCategoryUtilizationAttributes(

    @SerializedName("poiTypeCategoryUtilizationMap")
    val poiTypeCategoryUtilizationMap: PoiTypeCategoryUtilizationMap?,

    @SerializedName("poiTypeCategoryNames")
    val poiTypeCategoryNames: String?
)
