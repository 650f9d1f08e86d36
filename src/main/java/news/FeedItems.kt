/*
 * Gson-mapped model of one news feed entry; every field is a nullable string except contents, a
 * list of strings.
 */
package news

import com.google.gson.annotations.SerializedName

data class FeedItems(
	@SerializedName("title") val title: String?,
	@SerializedName("excerpt") val excerpt: String?,
	@SerializedName("contents") val contents: ArrayList<String>,
	@SerializedName("link") val link: String?,
	@SerializedName("creationTime") val creationTime: String?,
	@SerializedName("type") val type: String?
)
