/*
 * Gson model that links a site to its buildings through the "buildings" key.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class SiteApiRelationships(
    @SerializedName("buildings")
    val buildings: Buildings?
)
