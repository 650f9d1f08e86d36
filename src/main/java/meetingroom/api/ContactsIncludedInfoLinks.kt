/*
 * Gson model holding an included contact's nullable self link.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class ContactsIncludedInfoLinks(
    @SerializedName("self")
    val self : String?
)
