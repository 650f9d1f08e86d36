/*
 * Gson-filled holder for the poiUuid JSON field, readable only through its getter.
 */
package app.favourites2;

import com.google.gson.annotations.SerializedName;

public final class PointOfInterest {
    @SerializedName("poiUuid")
    private String poiUuid;

    public final String getPoiUuid() {
        return this.poiUuid;
    }
}
