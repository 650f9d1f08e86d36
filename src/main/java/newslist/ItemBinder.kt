/*
 * Binds one list row for one of six row kinds. The kind fixed at construction picks which item
 * type, position and generated binding the three untyped arguments are cast to, so a mismatch
 * throws ClassCastException. Each branch builds display strings from the item's fields and sets
 * visibilities. Most kinds also attach a click listener carrying this binder, the item and a
 * per-kind code. Only kind 3 reads the payload, as a TypedArray of colors.
 */
package newslist

import android.content.Context
import android.content.res.TypedArray
import android.view.View
import app.binding.BookingBinding
import app.binding.CardProgressRowBinding
import app.binding.ContactBinding
import app.binding.ImageTextRowBinding
import app.binding.ItemTextBinding
import app.adapter.ListItemClickListener
import app.callbacks.ClickDispatcher
import app.desk.booking.WsaGetBookingsConfiguration
import app.desk.booking.WsaMeetingRoomBookingConfiguration
import app.mainaction.DeskItemUI
import app.mainaction.EventItemUI
import app.parcel.GuestDetailUI
import app.parcel.RsvpStatus
import com.rensabex.li.interactworkspace.R
import java.util.Random

class ItemBinder(val kind: Int, val payload: Any) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(item: Any?, position: Any?, binding: Any?) {
        when (kind) {
            0 -> {
                val event = item as DeskItemUI
                val position = (position as Number).toInt()
                val binding = binding as ItemTextBinding
                binding.titleText.text = event.deskName
                // A separator is added only before a non-empty part, e.g. desk "D1", floor "" and
                // building "HQ" give "D1, HQ"; with floor "3" it is "D1, 3, HQ".
                var text = event.deskName
                if (event.floorDisplayNumber.isNotEmpty()) {
                    text += ", "
                }
                text += event.floorDisplayNumber
                if (event.buildingName.isNotEmpty()) {
                    text += ", "
                }
                text += event.buildingName
                // The bullet joins the short date to the location only when the location is not
                // blank, e.g. "Mon" and "D1, 3, HQ" give "Mon • D1, 3, HQ".
                var subText = event.bookedDateShort
                if (text.trim().isNotEmpty()) {
                    subText += " • "
                }
                binding.subtitleText.text = subText + text
                binding.rootView.setOnClickListener(ListItemClickListener(this, event, position, 5))
                return
            }
            1 -> {
                val event = item as EventItemUI
                val position = (position as Number).toInt()
                val binding = binding as CardProgressRowBinding
                binding.titleText.text = event.eventName
                // The location prefers the point-of-interest name and falls back to the venue
                // name, then appends floor and building with the same separator rule as kind 0.
                var text = ""
                if (event.poiName.isNotEmpty()) {
                    text += event.poiName
                } else {
                    text += event.venueName
                }
                if (event.floorNumber.isNotEmpty()) {
                    text += ", "
                }
                text += event.floorNumber
                if (event.buildingName.isNotEmpty()) {
                    text += ", "
                }
                text += event.buildingName
                var subText = event.bookedTime
                // The bullet is added only for a non-blank location on events that were neither
                // declined nor left unanswered.
                if (
                    text.trim().isNotEmpty() &&
                    event.resourceResponse != RsvpStatus.DECLINED &&
                    event.resourceResponse != RsvpStatus.DID_NOT_RESPOND
                ) {
                    subText += " • "
                }
                if (event.poiName.isEmpty()) {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the row layout
                    // does not shift between rows with and without a point of interest.
                    binding.poiIndicator.visibility = View.INVISIBLE
                } else {
                    binding.poiIndicator.visibility = View.VISIBLE
                }
                // Accepted and tentative rows show one matching indicator and only the time part;
                // every other response hides both indicators and appends the location.
                when (event.resourceResponse) {
                    RsvpStatus.ACCEPTED -> {
                        binding.acceptedIndicator.visibility = View.VISIBLE
                        binding.tentativeIndicator.visibility = View.GONE
                        binding.detailText.text = subText
                    }
                    RsvpStatus.TENTATIVE -> {
                        binding.acceptedIndicator.visibility = View.GONE
                        binding.tentativeIndicator.visibility = View.VISIBLE
                        binding.detailText.text = subText
                    }
                    else -> {
                        binding.acceptedIndicator.visibility = View.GONE
                        binding.tentativeIndicator.visibility = View.GONE
                        binding.detailText.text = subText + text
                    }
                }
                binding.rootView.setOnClickListener(ListItemClickListener(this, event, position,6))
                return
            }
            2 -> {
                val event = item as EventItemUI
                val position = (position as Number).toInt()
                val binding = binding as ImageTextRowBinding
                binding.titleText.text = event.poiName
                binding.rootView.setOnClickListener(ListItemClickListener(this, event, position,8))
                return
            }
            3 -> {
                val guest = item as GuestDetailUI
                val position = (position as Number).toInt()
                val binding = binding as ContactBinding
                val first = guest.givenName
                val last = guest.surName
                var subText = ""
                // Initials come from the first letters of the given name and surname when both are
                // non-empty, e.g. "Xa" and "Yb" give "XY", with their case kept.
                if (!first.isNullOrEmpty() && !last.isNullOrEmpty()) {
                    subText = "${if (first.isEmpty()) "" else first[0]}${if (last.isNotEmpty()) last[0] else ""}"
                } else {
                    // Otherwise up to two leading characters of the display name are uppercased:
                    // "ab" gives "AB", "x" gives "X", and an empty name gives an empty string.
                    val displayName = guest.displayName
                    subText = displayName.substring(0, if (displayName.length > 2) 2 else displayName.length).uppercase()
                }
                binding.initialsView.titleText = (subText)
                // A random index from 0 to 12 is drawn on every bind, so the same guest row may
                // get a different color each time it is bound.
                binding.initialsView.setBackgroundColor((payload as TypedArray).getColor(Random().nextInt(13), 0))
                return
            }
            4 -> {
                val desk = item as WsaGetBookingsConfiguration
                val position = (position as Number).toInt()
                val binding = binding as BookingBinding
                binding.titleText.text = desk.name
                binding.subtitleText.text = desk.name + ","
                // The booked-from time gets a trailing " :", and floor number 3 is shown as "Floor
                // 3,".
                binding.timeText.text = "${desk.bookedFrom} :"
                binding.floorText.text = "Floor ${desk.floorNo},"
                binding.buildingText.text = desk.buildingName
                // Desk bookings dispatch clicks with code 11 and meeting bookings with 12, through
                // ClickDispatcher rather than ListItemClickListener.
                binding.rootView.setOnClickListener(ClickDispatcher(this, desk, 11))
                return
            }
            else -> {
                // Every kind outside 0 to 4 is treated as a meeting booking.
                val meeting = item as WsaMeetingRoomBookingConfiguration
                val position = (position as Number).toInt()
                val binding = binding as BookingBinding
                var subText = ""
                binding.titleText.text = meeting.meetingName + " :"
                subText += meeting.time
                subText += ","
                binding.subtitleText.text = meeting.meetingRoomName
                binding.timeText.text = subText
                // Floor and building are cleared because a recycled BookingBinding may still hold
                // a desk booking's text.
                binding.floorText.text = ""
                binding.buildingText.text = ""
                binding.rootView.setOnClickListener(ClickDispatcher(this, meeting,12))
                return
            }
        }
    }

    /**
     * Builds a kind 3 binder whose payload is the materialColors typed array.
     */
    constructor(context : Context) : this(3,context.getResources().obtainTypedArray(R.array.materialColors))
}
