/*
 * Gson-mapped news response holding the entries under the JSON key feedItems.
 */
package news

import com.google.gson.annotations.SerializedName

data class NewsApiResponse(
	@SerializedName("feedItems") val feedItems: ArrayList<FeedItems>
)
