/*
 * Gson model of an included contact's name parts and thumbnail URL, each null when absent.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class ContactIncludedInfoAttributes(
    @SerializedName("thumbnailPhotoUrl")
    val thumbnailPhotoUrl : String?,
    @SerializedName("displayName")
    val displayName : String?,
    @SerializedName("surname")
    val surname : String?,
    @SerializedName("givenName")
    val givenName : String?
)
