/*
 * Gson model of one event's attributes; start and end stay as raw strings and are not parsed as
 * dates.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

data class EventAttributes(
    @SerializedName("subject")
    val subject: String,
    @SerializedName("calendarResourceId")
    val calendarResourceId: String,
    @SerializedName("start")
    val start: String,
    @SerializedName("end")
    val end: String
)
