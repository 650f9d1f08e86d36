/*
 * Gson model of a contacts response: a data list plus optional meta.
 */
package contacts

import com.google.gson.annotations.SerializedName

data class ContactsApiResponse(
    @SerializedName("data")
    val data : ArrayList<Data>,
    @SerializedName("meta")
    val meta : Meta?
)
