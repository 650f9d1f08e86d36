/*
 * Gson model for the response's meta block; the count is null when the key is absent.
 */
package app.occupancy.model

import com.google.gson.annotations.SerializedName

data class Meta(@SerializedName("totalResourceCount") val totalResourceCount: Int?)
