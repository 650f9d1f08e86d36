package contacts

import com.google.gson.annotations.SerializedName

/**
 * Attributes of a resourceContact.
 */
data class Attributes(
    @SerializedName("thumbnailPhotoUrl")
    val thumbnailPhotoUrl: String?,
    @SerializedName("displayName")
    val displayName: String?,
    @SerializedName("surname")
    val surname: String?,
    @SerializedName("givenName")
    val givenName: String?,
)
