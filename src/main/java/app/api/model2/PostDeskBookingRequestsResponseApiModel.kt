/*
 * Answer to posting a desk booking request: the data object plus a list of Included items, under
 * the key included.
 */
package app.api.model2

import app.api.Included

import com.google.gson.annotations.SerializedName

data class PostDeskBookingRequestsResponseApiModel(
    @SerializedName("data")
    val data: PostDeskBookingRequests?,
    @SerializedName("included")
    val included: ArrayList<Included>
)
