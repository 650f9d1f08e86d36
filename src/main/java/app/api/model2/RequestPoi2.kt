/*
 * Wraps the POI reference under data; toString prints it as RequestPoi.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class RequestPoi2(
    @SerializedName("data")
    val data: RequestPoiData2?
) {
    override fun toString(): String = "RequestPoi(data=$data)"
}
