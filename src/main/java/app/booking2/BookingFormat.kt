/*
 * Turns booking and point-of-interest data into things the UI can show: date and duration labels,
 * initials, amenity icon ids, status labels with icons, color pairs, a round map-marker bitmap and
 * floor extras on an Intent. The date helpers parse ISO strings and move values between the system
 * time zone and UTC. The status helpers read occupancyStatus, utilization, bookable and the
 * category fields of PoiDetailsUiModel. No state is shared here, so the functions can be called in
 * any order; only putFloorExtras reads ProjectSelectionState.
 */
package app.booking2

import com.rensabex.li.interactworkspace.R
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.parcel.RsvpStatus
import app.poi.catalog.AmenityCategory
import app.poi.catalog.PoiCategory
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale

/**
 * The amenity code must match one of these strings exactly, case included, so "forWindows" must be
 * spelled as shown. Any other code returns 0, which callers must treat as having no icon.
 */
fun elementIcon(amenityTypeCode: String): Int {
    return when (amenityTypeCode) {
        "monitor" -> R.drawable.ic_worksp_amenity_monitor
        "screen" -> R.drawable.ic_worksp_amenity_screen
        "large-screen" -> R.drawable.ic_worksp_amenity_large_screen
        "multiple-screen" -> R.drawable.ic_worksp_amenity_multiple_screen
        "whiteboard" -> R.drawable.ic_worksp_amenity_whiteboard
        "video-wall" -> R.drawable.ic_worksp_amenity_video_wall
        "phone" -> R.drawable.ic_worksp_amenity_phone
        "soundproof" -> R.drawable.ic_worksp_amenity_soundproof
        "video-conference" -> R.drawable.ic_worksp_amenity_video_conference
        "projector" -> R.drawable.ic_worksp_amenity_projector
        "printer" -> R.drawable.ic_worksp_amenity_printer
        "speaker" -> R.drawable.ic_worksp_amenity_speaker
        "chromecast" -> R.drawable.ic_worksp_amenity_chromecast
        "surface-hub" -> R.drawable.ic_worksp_amenity_surface_hub
        "apple-tv" -> R.drawable.ic_worksp_amenity_apple_tv
        "for-mac-os" -> R.drawable.ic_worksp_amenity_for_mac_os
        "water-cooler" -> R.drawable.ic_worksp_amenity_water_cooler
        "near-window" -> R.drawable.ic_worksp_amenity_near_window
        "external-mic" -> R.drawable.ic_worksp_amenity_external_mic
        "forWindows" -> R.drawable.ic_worksp_amenity_for_windows
        "in-silent-area" -> R.drawable.ic_worksp_amenity_in_silent_area
        else -> 0
    }
}

/**
 * Expects a year-month-day string. An empty or unparsable value returns the same fallback string
 * resource instead of throwing.
 */
fun formatDateLabel(context: Context, selectedDate: String): String {
    if (selectedDate.isEmpty()) {
        return context.getString(2132017708)
    }
    val today = LocalDate.now()
    val date = "${selectedDate}T00:00:00Z"
    val selected = try {
        // Taking the text before "T" undoes the suffix added above, so the parser sees only the
        // caller's date.
        LocalDate.parse(date.substringBefore("T"))
    } catch (ex: DateTimeParseException) {
        return context.getString(2132017708)
    }
    // Compares against LocalDate.now() in the system zone. Today and tomorrow are lowercased,
    // while other dates become day, suffix and full month name in the default locale, e.g. day 22
    // gives "22nd".
    return when (selected) {
        today -> context.getString(R.string.txt_day_today).lowercase()
        today.plusDays(1) -> context.getString(R.string.txt_day_tomorrow).lowercase()
        else -> {
            val day = DateTimeFormatter.ofPattern("d").format(selected)
            val month = DateTimeFormatter.ofPattern("MMMM").format(selected)
            val suffix = when {
                // The suffix is chosen from the last digit of the day, so "11", "12" and "13"
                // are excluded to keep "th"; e.g. "1" gives "1st", "12" gives "12th".
                day.endsWith("1") && !day.endsWith("11") -> "st"
                day.endsWith("2") && !day.endsWith("12") -> "nd"
                day.endsWith("3") && !day.endsWith("13") -> "rd"
                else -> "th"
            }
            "$day$suffix $month"
        }
    }
}

/**
 * Both strings are parsed with ISO_DATE_TIME into LocalDateTime, so any offset is dropped and both
 * must use the same one. Bad input throws DateTimeParseException to the caller.
 */
fun formatAvailabilityDuration(start: String, end: String, available: Boolean): String {
    val format = DateTimeFormatter.ISO_DATE_TIME
    val startTime = LocalDateTime.parse(start, format)
    val endTime = LocalDateTime.parse(end, format)
    // One minute is added so the end minute counts: start 10:00 and end 10:59 give 60 minutes,
    // shown as "1 h 0 m".
    val duration = Duration.between(startTime, endTime).plusMinutes(1)
    val hours = duration.toHours()
    // Whole hours are removed first, so 95 minutes gives hours 1 and minutes 35.
    val minutes = duration.minusHours(hours).toMinutes()
    val message = when {
        hours == 0L -> {
            when (available) {
                true -> "Available for $minutes m"
                false -> "Occupied for $minutes m"
            }
        }

        available -> "Available for $hours h $minutes m"
        else -> "Occupied for $hours h $minutes m"
    }
    // These two labels replace the message only when the adjusted duration is under a whole
    // minute. That happens when the end lies at or slightly before the start.
    return when {
        available && hours == 0L && minutes == 0L -> "Available all day"
        !available && hours == 0L && minutes == 0L -> "Unavailable today"
        else -> message
    }
}

/**
 * Uses both first letters only when both names are non-empty; a last name given without a first
 * name is ignored. Otherwise the first two characters of firstName are used, or the whole of it if
 * shorter (possibly empty). For example, "Ann" and "" give "AN".
 */
fun buildInitials(firstName: String, lastName: String): String {
    val initials = if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
        "${firstName.substring(0, 1)}${lastName.substring(0, 1)}"
    } else if (firstName.length >= 2) {
        firstName.substring(0, 2)
    } else {
        firstName
    }
    return initials.uppercase(Locale.getDefault())
}

fun createMarkerDrawable(
    context: Context,
    resources: Resources,
    iconRes: Int,
    fillColor: Int,
    shadeColor: Int,
    icon: Drawable?
): Drawable {
    // Prefers the passed icon, then the resource. If neither exists, a transparent ColorDrawable
    // is returned and nothing is drawn.
    val markerDrawable = icon
        ?: ContextCompat.getDrawable(context, iconRes) ?: return ColorDrawable(Color.TRANSPARENT)
    val borderWidthPx = 4f
    // The bitmap side is the larger intrinsic dimension plus both borders plus 10, truncated to
    // Int. A 24 px icon gives 24 + 8 + 10 = 42.
    val outerRadiusPx = Math
        .max(markerDrawable.intrinsicWidth, markerDrawable.intrinsicHeight)
        .plus(borderWidthPx * 2)
        .plus(10)
        .toInt()
    val bitmap = Bitmap.createBitmap(outerRadiusPx, outerRadiusPx, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    strokePaint.style = Paint.Style.STROKE
    strokePaint.color = Color.WHITE
    strokePaint.strokeWidth = borderWidthPx

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.style = Paint.Style.FILL

    val centerX = bitmap.width / 2f
    val centerY = bitmap.height / 2f
    // Dividing by 2.3 instead of 2 leaves a margin inside the square. For side 42 the radius is
    // about 18.26 and the fill radius about 14.26.
    val radius = bitmap.width / 2.3f
    val internalRadius = radius - borderWidthPx
    paint.color = fillColor

    // Angles run clockwise from the 3 o'clock position. This wedge covers -40° to 140°, and the
    // next covers 140° to 320°, so the two colors split the disc along a diagonal.
    canvas.drawArc(
        RectF(
            centerX - internalRadius,
            centerY - internalRadius,
            centerX + internalRadius,
            centerY + internalRadius
        ),
        180f - 220f,
        180f,
        true,
        paint
    )
    paint.color = shadeColor
    canvas.drawArc(
        RectF(
            centerX - internalRadius,
            centerY - internalRadius,
            centerX + internalRadius,
            centerY + internalRadius
        ),
        140f,
        180f,
        true,
        paint
    )

    // Centering the 4 px stroke at radius minus half the border puts the ring between the fill
    // edge and the outer radius.
    canvas.drawCircle(centerX, centerY, radius - borderWidthPx / 2, strokePaint)

    // Adjust the bounds with inset so the icon has some padding inside the circle
    val iconPaddingPx = 5
    // Each side is inset by the border plus the padding (9 px) from the icon's intrinsic box
    // around the center. For side 42 and a 24 px icon, left is 21 - 12 + 9 = 18 and right is 21 +
    // 12 - 9 = 24. This changes the bounds of the drawable object itself, including a passed icon.
    markerDrawable.setBounds(
        (centerX - (markerDrawable.intrinsicWidth / 2) + borderWidthPx + iconPaddingPx).toInt(),
        (centerY - (markerDrawable.intrinsicHeight / 2) + borderWidthPx + iconPaddingPx).toInt(),
        (centerX + (markerDrawable.intrinsicWidth / 2) - borderWidthPx - iconPaddingPx).toInt(),
        (centerY + (markerDrawable.intrinsicHeight / 2) - borderWidthPx - iconPaddingPx).toInt()
    )

    markerDrawable.draw(canvas)

    // The result is a new BitmapDrawable, so later changes to the source drawable do not affect
    // it.
    return BitmapDrawable(resources, bitmap)
}

fun toApiServiceUrl(url: String?): String? {
    return url?.takeIf { it.isNotEmpty() && !it.contains("runtime-service") }?.let {
        it.replace("runtime", "runtime-service").let { replaced ->
            "${replaced.substring(0, 8)}api-service.${replaced.substring(8)}"
        }
    } ?: url
}

/**
 * If no floor matches floorId, the URL, height and UUID extras are put as null and the reference
 * points as an empty list.
 */
fun putFloorExtras(intent: Intent, floorId: String?) {
    val targetFloor = ProjectSelectionState.findFloorById(floorId)
    intent.putExtra(
        "EXTRA_MAP_URL",
        targetFloor?.attributes?.layout?.url?.let { toApiServiceUrl(it) }
    )
    intent.putExtra(
        "EXTRA_REFERENCE_POINTS",
        ArrayList(targetFloor?.attributes?.layout?.referencePoints ?: arrayListOf())
    )
    intent.putExtra(
        "EXTRA_HEIGHT",
        targetFloor?.attributes?.layout?.height?.toDouble()
    )
    intent.putExtra("FLOOR_UUID", targetFloor?.id)
}

/**
 * Null and any unlisted value map to NONE, the same as "UNKNOWN".
 */
private fun parseResponseStatus(responseStatus: String?): RsvpStatus {
    return when (responseStatus) {
        "NEEDS_ACTION" -> RsvpStatus.DID_NOT_RESPOND
        "ACCEPTED" -> RsvpStatus.ACCEPTED
        "DECLINED" -> RsvpStatus.DECLINED
        "TENTATIVE" -> RsvpStatus.TENTATIVE
        "UNKNOWN" -> RsvpStatus.NONE
        else -> RsvpStatus.NONE
    }
}

/**
 * Expects text shaped like a map's toString, e.g. "{room=ACCEPTED, other=DECLINED}". The braces
 * are stripped, entries are split on commas and then on "=", and the key must equal
 * bookedRoomEmail exactly.
 */
fun findAttendeeResponse(responseStatuses: String, bookedRoomEmail: String): RsvpStatus? {
    return try {
        val trimmed = responseStatuses.substring(1, responseStatuses.length - 1)
        val entries = trimmed
            .split(",")
            .map { it.trim().split("=") }
        // A missing key yields an empty list, and a key without "=" yields one element; both lead
        // to null below.
        val entry = entries.find { it[0] == bookedRoomEmail } ?: listOf()
        if (entry.size > 1) {
            parseResponseStatus(entry[1])
        } else {
            null
        }
    } catch (ex: Exception) {
        null
    }
}

/**
 * Treats the value as local time in the system zone and converts it to UTC with milliseconds and a
 * literal Z. In a UTC+2 zone, 10:00 becomes 08:00:00.000Z.
 */
fun toUtcIsoDateTime(time: LocalDateTime): String {
    return ZonedDateTime
        .of(time, ZoneId.systemDefault())
        .withZoneSameInstant(ZoneId.of("UTC"))
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")) ?: ""
}

/**
 * The time must be exactly HH:mm:ss; anything else throws DateTimeParseException to the caller.
 */
fun toUtcIsoString(date: LocalDate, time: String): String {
    return ZonedDateTime.of(
        date,
        LocalTime.parse(time, DateTimeFormatter.ofPattern("HH:mm:ss")),
        ZoneId.systemDefault()
    ).withZoneSameInstant(ZoneId.of("UTC"))
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")) ?: ""
}

@Suppress("KotlinConstantConditions")
fun buildStatusLabel(context: Context, uiModel: PoiDetailsUiModel?): Pair<String, Int> {
    // This is a val given exactly one value in each branch, which Kotlin checks for definite
    // assignment.
    val iconDrawable: Int
    // A null model has no category, so it falls to the else branch.
    val statusLabel = when (uiModel?.poiCategory) {
        PoiCategory.MEETING_ROOM -> {
            val occupancyStatus = uiModel.occupancyStatus
            val isRoomBookable = uiModel.bookable == true
            // An unbookable room (bookable false or null) is checked first. Each of the three
            // listed statuses uses the occupied icon; null or any other status uses the available
            // icon.
            iconDrawable = when {
                isRoomBookable.not() -> R.drawable.ic_poi_unbookable
                occupancyStatus != null && (occupancyStatus == "NOT_AVAILABLE" || occupancyStatus == "OCCUPIED" || occupancyStatus == "AVAILABLE") -> R.drawable.ic_poi_occupied
                else -> R.drawable.ic_poi_available
            }

            val statusText = when {
                isRoomBookable.not() -> context.getString(R.string.txt_room_not_bookable)
                occupancyStatus == null -> context.getString(R.string.txt_room_available)
                occupancyStatus == "AVAILABLE" -> context.getString(2132017214)
                occupancyStatus == "OCCUPIED" -> context.getString(R.string.txt_room_occupied)
                occupancyStatus == "NOT_AVAILABLE" -> context.getString(R.string.txt_room_not_available)
                else -> context.getString(R.string.txt_room_available)
            }
            Pair(statusText, iconDrawable)
        }

        PoiCategory.DESK -> {
            // Exactly 0 or 100 picks the occupied icon, and 100 alone reads as full.
            val utilization = uiModel.utilization
            iconDrawable = when {
                utilization == 0 || utilization == 100 -> R.drawable.ic_poi_occupied
                else -> R.drawable.ic_poi_available
            }

            val statusText = when {
                utilization == 100 -> context.getString(R.string.txt_desk_full)
                utilization == 0 -> context.getString(2132017214)
                else -> context.getString(R.string.txt_room_available)
            }

            Pair(statusText, iconDrawable)
        }

        PoiCategory.ROOM -> {
            val occupancyStatus = uiModel.occupancyStatus

            // When a status is present, the raw status string itself becomes the label.
            if (occupancyStatus != null) {
                iconDrawable = when {
                    occupancyStatus != null -> R.drawable.ic_poi_occupied
                    else -> R.drawable.ic_poi_available
                }
                Pair(occupancyStatus, iconDrawable)

            } else {
                // Without a status, utilization decides the label as for desks, but 100 reads as
                // occupied.
                val utilization = uiModel.utilization
                iconDrawable = when {
                    utilization == 0 || utilization == 100 -> R.drawable.ic_poi_occupied
                    else -> R.drawable.ic_poi_available
                }

                val statusText = when {
                    utilization == 100 -> context.getString(R.string.txt_room_occupied)
                    utilization == 0 -> context.getString(2132017214)
                    else -> context.getString(R.string.txt_room_available)
                }

                Pair(statusText, iconDrawable)
            }
        }

        else -> {
            val statusText = context.getString(R.string.txt_room_available)
            iconDrawable = R.drawable.ic_poi_available
            Pair(statusText, iconDrawable)
        }
    }

    return statusLabel
}

/**
 * Chooses the color pair by poiType, not poiCategory. Types not handled below keep the starting
 * pair.
 */
@Suppress("KotlinConstantConditions")
fun buildStatusColors(uiModel: PoiDetailsUiModel): Pair<Int, Int> {
    // Kotlin reads ARGB literals above Int.MAX_VALUE as Long, hence toInt on each one.
    var occupancyColors = Pair(0xFF1F4ABF.toInt(), 0xFF1F4ABF.toInt())
    val util = uiModel.utilization

    when (uiModel.poiType) {
        AmenityCategory.ROOM -> {
            occupancyColors = Pair(0xFF008A9F.toInt(), 0xFF008A9F.toInt())

            val occupancy = uiModel.occupancyStatus
            // A null status falls back to utilization, and any utilization other than 100, -1 or 0
            // keeps the teal pair. Non-null statuses are checked in order with case-sensitive
            // contains, and a status matching none keeps teal.
            when {
                occupancy == null -> {
                    when {
                        util == 100 -> {
                            occupancyColors = Pair(0xFFFF6D00.toInt(), 0x80B1B1B1.toInt())
                        }

                        util == -1 -> {
                            occupancyColors = Pair(0xFF008A9F.toInt(), 0xFF008A9F.toInt())
                        }

                        util == 0 -> {
                            occupancyColors = Pair(0xFF00C853.toInt(), 0xFF00C853.toInt())
                        }
                    }
                }

                occupancy.contains("Occupied") -> {
                    occupancyColors = Pair(0x80B1B1B1.toInt(), 0x80B1B1B1.toInt())
                }

                occupancy.contains("Available") -> {
                    occupancyColors = Pair(0xFF00C853.toInt(), 0xFF00C853.toInt())
                }

                occupancy.contains("Unavailable") -> {
                    occupancyColors = Pair(0x80B1B1B1.toInt(), 0x80B1B1B1.toInt())
                }
            }
        }

        AmenityCategory.RECEPTION, AmenityCategory.LOUNGE -> {
            occupancyColors = Pair(0xFFAE368A.toInt(), 0xFFAE368A.toInt())
            when {
                // bookable null counts as not bookable here.
                uiModel.bookable != true -> {
                    occupancyColors = Pair(0x80B1B1B1.toInt(), 0x80B1B1B1.toInt())
                }

                else -> {
                    // A status other than these three keeps the magenta pair set above.
                    when (uiModel.occupancyStatus) {
                        "AVAILABLE" -> {
                            occupancyColors = Pair(0xFF00C853.toInt(), 0xFF00C853.toInt())
                        }

                        "OCCUPIED" -> {
                            occupancyColors = Pair(0xFFFF6D00.toInt(), 0x80B1B1B1.toInt())
                        }

                        "NOT_AVAILABLE" -> {
                            occupancyColors = Pair(0x80B1B1B1.toInt(), 0x80B1B1B1.toInt())
                        }
                    }
                }
            }
        }

        AmenityCategory.CAFETERIA -> {
            // A utilization of -1 and any unlisted value share the same pair.
            occupancyColors = when {
                util == 100 -> Pair(0xFFB1B1B1.toInt(), 0xFFB1B1B1.toInt())
                util == -1 -> Pair(0xFF8000BF.toInt(), 0xFF8000BF.toInt())
                util == 0 -> Pair(0xFF00C853.toInt(), 0xFF00C853.toInt())
                else -> Pair(0xFF8000BF.toInt(), 0xFF8000BF.toInt())
            }
        }

        else -> {}
    }

    return occupancyColors
}

fun toZonedDateTime(ourDate: String): ZonedDateTime {
    // The text must be an instant Instant.parse accepts; anything else throws
    // DateTimeParseException to the caller.
    return Instant.parse(ourDate).atZone(ZoneId.systemDefault())
}

/**
 * Applies the same suffix rule as formatDateLabel to a Date, with day and month in the default
 * locale.
 */
fun formatOrdinalDate(date: Date): String {
    val day = SimpleDateFormat("d", Locale.getDefault()).format(date)
    val month = SimpleDateFormat("MMMM", Locale.getDefault()).format(date)

    val suffix = when {
        day.endsWith("1") && !day.endsWith("11") -> "st"
        day.endsWith("2") && !day.endsWith("12") -> "nd"
        day.endsWith("3") && !day.endsWith("13") -> "rd"
        else -> "th"
    }

    return "$day$suffix $month"
}

/**
 * Unlike formatDateLabel, today and tomorrow are not lowercased, and other dates use a short month
 * such as "5 Mar".
 */
fun relativeDayLabel(context: Context, date: String): String {
    var dateLabel = "";
    try {
        val today = LocalDate.now()
        val tomorrow = today.plusDays(1)
        val bookingDay = toZonedDateTime(date).toLocalDate()

        dateLabel = when {
            bookingDay == today -> context.getString(R.string.txt_day_today)
            bookingDay == tomorrow -> context.getString(R.string.txt_day_tomorrow)
            else -> {
                val dateFormatter = DateTimeFormatter.ofPattern("d MMM")
                bookingDay.format(dateFormatter)
            }
        }
    } catch (ex: Exception) {
    }
    return dateLabel

}

/**
 * Returns the instant's time as HH:mm in the system zone, or "" if the text does not parse.
 */
fun formatTime(time: String): String {
    var start = "";
    try {
        start =
            toZonedDateTime(time).format(DateTimeFormatter.ofPattern("HH:mm"));
    } catch (ex: Exception) {
    }
    return start

}
