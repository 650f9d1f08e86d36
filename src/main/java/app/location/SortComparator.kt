/*
 * Provides one Comparator for many element types, so each call site only picks an integer code.
 * Most codes order by a single key through compareValues, where null sorts before any non-null
 * value. One code puts organizers first, and one orders calendar events by start time and then by
 * end time.
 */
package app.location

import app.calendar2.CalendarEvent
import app.desk.booking.FloorOccupancy
import app.parcel.GuestDetailUI
import app.poi.model3.AmenitiesItem
import app.zip.ZipItem
import com.rensabex.li.interactworkspace.pcahome.model.WsaLightControlArea
import com.rensabex.li.interactworkspace.pcahome.model.WsaTemperatureControlArea
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite
import java.time.LocalDateTime
import java.util.Comparator

// args selects the element type being compared and the key it is ordered by
class SortComparator(val args: Int) : Comparator<Any> {
    /**
     * Both arguments are cast to the type that args expects. Passing any other element type throws
     * ClassCastException.
     */
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (args) {
            0 -> compareValues((o1 as WsaLightControlArea).id, (o2 as WsaLightControlArea).id)
            1 -> compareValues((o1 as WsaLightControlArea).id, (o2 as WsaLightControlArea).id)
            2 -> compareValues((o1 as WsaTemperatureControlArea).id, (o2 as WsaTemperatureControlArea).id)
            3 -> compareValues((o1 as WsaTemperatureControlArea).id, (o2 as WsaTemperatureControlArea).id)
            // Names are lowercased first, so "alpha" sorts before "Beta". A project with a null
            // name sorts before all named projects.
            4 -> compareValues((o1 as WsaProject).attributes.name?.lowercase(), (o2 as WsaProject).attributes.name?.lowercase())
            5 -> compareValues((o1 as FloorOccupancy).floorName, (o2 as FloorOccupancy).floorName)
            6 -> compareValues((o1 as Pair<*, *>).first as LocalDateTime?, (o2 as Pair<*, *>).first as LocalDateTime?)
            // The first element of each list is the key, so an empty list throws
            // IndexOutOfBoundsException.
            7 -> compareValues((o1 as List<*>)[0] as String?, (o2 as List<*>)[0] as String?)
            // The arguments are swapped, so true sorts before false. If o1 is an organizer and o2
            // is not, compareValues(false, true) returns -1, and the organizer comes first.
            8 -> compareValues(
                (o2 as GuestDetailUI).subtitle == "Organizer",
                (o1 as GuestDetailUI).subtitle == "Organizer"
            )

            // Events compare by start time in milliseconds, and ties are broken by end time. Two
            // events with the same start and end times compare as 0, so a stable sort keeps their
            // input order.
            9 -> {
                o1 as CalendarEvent; o2 as CalendarEvent
                when {
                    o1.startTime.timeInMillis > o2.startTime.timeInMillis -> 1
                    o1.startTime.timeInMillis < o2.startTime.timeInMillis -> -1
                    else -> when {
                        o1.endTime.timeInMillis > o2.endTime.timeInMillis -> 1
                        o1.endTime.timeInMillis < o2.endTime.timeInMillis -> -1
                        else -> 0
                    }
                }
            }

            10 -> compareValues((o1 as AmenitiesItem).name, (o2 as AmenitiesItem).name)
            11 -> compareValues((o1 as AmenitiesItem).name, (o2 as AmenitiesItem).name)
            12 -> compareValues((o1 as ZipItem).key, (o2 as ZipItem).key)
            13 -> compareValues((o1 as WsaSite).attributes?.name, (o2 as WsaSite).attributes?.name)
            14 -> compareValues((o1 as WsaBuilding).attributes?.name, (o2 as WsaBuilding).attributes?.name)
            else -> compareValues((o1 as WsaFloor).attributes?.name, (o2 as WsaFloor).attributes?.name)
        }
    }
}
