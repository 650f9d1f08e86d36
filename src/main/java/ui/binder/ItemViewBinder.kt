/*
 * Binds one list row's data to its view binding, with one class serving several kinds of list. The
 * constructor that is chosen fixes contextUsage, and invoke switches on it to decide how to cast
 * the item, the position and the binding, and how to fill and wire the views. opt keeps the
 * callback given to the constructor. appOrResource keeps the meeting-room handler, the Function2,
 * or the tile_background_theme TypedArray that branches 0, 2, 3 and 4 take tile colors from. Each
 * click listener is built with this binder plus the row's item, position or both.
 */
package ui.binder

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import app.adapter.ListItemClickListener
import app.binding.CardSevenFieldBinding
import app.binding.CardTextPairBinding
import app.binding.CircularCardBinding
import app.binding.CircularProgressCardBinding
import app.binding.CircularTextRowBinding
import app.binding.GuestRsvpBinding
import app.binding.ItemBinding2
import app.binding.SeatBinding
import app.booking.click.ContactSelectionCallback
import app.callbacks.ClickDispatcher
import app.desk.booking.FloorOccupancy
import app.lightcontrol.ItemClickHandler
import app.callback2.ItemClickListener
import app.meetingroom.PostMeetingRoomBookingRequestUI
import app.meetingroom2.MeetingRoomActionHandler
import app.parcel.RsvpStatus
import app.parcel.GuestDetailUI
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import app.projects.ProjectListItem as CustomListItem
import app.searchpoi.ui.SearchPoiCallback
import app.section.SectionItem
import calendar.Analytics
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import itemclick.ItemClickListener as PoiItemClickListener
import java.util.Locale
import java.util.Random

/**
 * Implements a three-argument function type, so an instance can be passed wherever a binder taking
 * item, position and binding is expected.
 */
class ItemViewBinder : (Any?, Any?, Any?) -> Unit {

    /**
     * Branch selector for invoke: 0 to 6 pick the matching case, and any other value falls to the
     * floor-occupancy branch.
     */
    @JvmField
    val contextUsage: Int

    /**
     * The callback or listener from the constructor; the floor-occupancy branch instead casts it
     * to Context.
     */
    @JvmField
    val opt: Any

    /**
     * Holds the tile color TypedArray for codes 0, 2, 3 and 4, or the handler or Function2 for the
     * other constructors; each branch casts it to the type it expects.
     */
    @JvmField
    val appOrResource: Any

    /**
     * The only constructor whose code is set by the caller, so any branch can be chosen, including
     * one outside 0 to 6.
     */
    constructor(opt: Any, appOrResource: Function2<Any, Any, Unit>, contextUsage: Int) {
        this.contextUsage = contextUsage
        this.opt = opt
        this.appOrResource = appOrResource
    }

    /**
     * Selects branch 5, the seven-field meeting-room card.
     */
    constructor(listener: ItemClickListener, handler: MeetingRoomActionHandler) {
        contextUsage = 5
        opt = listener
        appOrResource = handler
    }

    // The Byte parameter only tells this overload apart from the one above
    constructor(listener: ItemClickListener, handler: MeetingRoomActionHandler, marker: Byte) {
        // Selects branch 6, the seat card, with the same listener and handler as the constructor
        // above.
        contextUsage = 6
        opt = listener
        appOrResource = handler
    }

    /**
     * Selects branch 3; the color array is read through the given context's resources.
     */
    constructor(context: Context, callback: (Any?) -> Unit) {
        contextUsage = 3
        opt = callback
        appOrResource = context.resources.obtainTypedArray(R.array.tile_background_theme)
    }

    /**
     * Selects branch 2, the guest RSVP row.
     */
    constructor(context: Context, callback: ContactSelectionCallback) {
        contextUsage = 2
        opt = callback
        appOrResource = context.resources.obtainTypedArray(R.array.tile_background_theme)
    }

    /**
     * Selects branch 4, the section item row.
     */
    constructor(context: Context, poiListener: SearchPoiCallback) {
        contextUsage = 4
        opt = poiListener
        appOrResource = context.resources.obtainTypedArray(R.array.tile_background_theme)
    }

    /**
     * Selects branch 0 and reads the color array through the application instance, because no
     * Context is passed in.
     */
    constructor(listener: ItemClickListener) {
        contextUsage = 0
        opt = listener
        appOrResource = WSAApplication.getInstance().resources.obtainTypedArray(R.array.tile_background_theme)
    }


    /**
     * The casts in each branch throw ClassCastException if the item, position or binding type does
     * not match the branch. pubPos is cast to Int even in branches that never use it.
     */
    override fun invoke(p1: Any?, pubPos: Any?, dynamic: Any?) {
        when (contextUsage) {
            0 -> {

                val item = p1 as CustomListItem
                val position = pubPos as Int
                val binding = dynamic as CircularTextRowBinding

                val roomName = item.projectName
                binding.d.text = roomName
                binding.e.visibility =
                    if (item.isSelected) View.VISIBLE else View.GONE

                val application = WSAApplication.getInstance()
                val color =
                    application.resources.getColor(R.color.dark_blue)
                binding.b.titleColor = color
                val colors = appOrResource as TypedArray
                // Colors repeat every five rows: position 7 takes index 7 % 5 = 2.
                binding.b.setBackgroundColor(colors.getColor(position % 5, 0))

                // "office" becomes "OFFICE" and then "OF" below. A null or blank name gives two
                // spaces, so the tile still gets two characters.
                val name =
                    if (!roomName.isNullOrBlank()) {
                        roomName.uppercase(Locale.getDefault())
                    } else {
                        "  "
                    }
                val initials = if (name.length >= 2) name.substring(0, 2) else name

                binding.b.titleText = (initials)
                binding.a.setOnClickListener(ListItemClickListener(this, item, position, 1))
                // Passes false for the last item, so binding.c is treated differently on the final
                // row.
                Analytics.setVisible(binding.c, !item.isLast)

            }
            1 -> {

                val item = p1 as PoiDetailsUiModel?
                val position = pubPos as Int
                val binding = dynamic as CardTextPairBinding

                // The floor name stays null if the item, its floorUuid or the floor lookup in the
                // selected building is missing.
                binding.d.text = item?.floorUuid?.let {
                    ProjectSelectionState.findFloorInSelectedBuilding(
                        it
                    )
                }?.attributes?.name
                binding.e.text = item?.name
                // The two listeners get the same item and position, passed in opposite argument
                // orders.
                binding.b.setOnClickListener(PoiItemClickListener(this, item, position))
                binding.c.setOnClickListener(PoiItemClickListener(this, position, item))
            }

            2 -> {

                val guest = p1 as GuestDetailUI
                val position = pubPos as Int
                val binding = dynamic as GuestRsvpBinding

                val displayName = guest.displayName
                val displayInitial1 = guest.givenName
                val displayInitial2 = guest.surName
                // Initials from given name and surname are used only when both are non-empty, and
                // they are not uppercased: "Ada" and "Lovelace" give "AL". Otherwise the first two
                // characters of displayName are uppercased, so "bo" gives "BO", "x" gives "X" and
                // an empty name gives "".
                if (!displayInitial1.isNullOrEmpty() && !displayInitial2.isNullOrEmpty()) {
                    val guestInitials =
                        "${if (displayInitial1.isNotEmpty()) displayInitial1[0] else ""}" +
                        "${if (displayInitial2.isNotEmpty()) displayInitial2[0] else ""}"
                    binding.b.titleText = (guestInitials)
                } else {
                    binding.b.titleText = (
                        displayName.substring(
                            0,
                            if (displayName.length > 2) 2 else displayName.length
                        )
                                .uppercase(Locale.ROOT))
                }
                val random = Random()
                // A random index from 0 to 12 into the color array, so the same guest can get a
                // different color each time the row is bound.
                val randomTheme = (appOrResource as TypedArray).getColor(random.nextInt(13), 0)
                binding.b.setBackgroundColor(randomTheme)

                binding.d.setText(displayName)
                binding.e.apply {
                    text = guest.subtitle
                    visibility = if (guest.subtitle.isEmpty()) View.GONE else View.VISIBLE
                }

                // Any RSVP status other than these three clears the icon by setting resource 0.
                val rsvpIconResource = when (guest.rsvp) {
                    RsvpStatus.ACCEPTED -> R.drawable.ic_check_circle_24_px
                    RsvpStatus.DECLINED -> R.drawable.ic_cancel_24_px
                    RsvpStatus.TENTATIVE -> R.drawable.ic_info_24_px
                    else -> null
                }

                binding.f.apply {
                    if (rsvpIconResource != null) {
                        setImageResource(rsvpIconResource)
                    } else {
                        setImageResource(0)
                    }
                }

                // Listens on the row by position only; the guest object is not passed to this
                // handler.
                binding.c.setOnClickListener(ItemClickHandler(this, position, 1))

            }

            3 -> {

                val guest = p1 as GuestDetailUI
                val position = pubPos as Int
                val binding = dynamic as CircularCardBinding

                val displayName = guest.displayName
                val displayInitial1 = guest.givenName
                val displayInitial2 = guest.surName
                // Same initials rule as branch 2, but this card's click listener carries the guest
                // rather than the position.
                if (!displayInitial1.isNullOrEmpty() && !displayInitial2.isNullOrEmpty()) {
                    val guestInitials =
                        "${if (displayInitial1.isNotEmpty()) displayInitial1[0] else ""}" +
                        "${if (displayInitial2.isNotEmpty()) displayInitial2[0] else ""}"
                    binding.b.titleText = (guestInitials)
                }
                else {
                    val initialsString = displayName.substring(
                        0, if (displayName.length > 2) 2 else displayName.length)
                        .uppercase(Locale.ROOT)
                    binding.b.titleText = (initialsString)
                }

                val random = Random()
                val randomTheme = (appOrResource as TypedArray).getColor(random.nextInt(13), 0)
                binding.b.setBackgroundColor(randomTheme)
                binding.c.text = displayName
                binding.d.apply {
                    text = guest.subtitle
                    visibility = if (guest.subtitle.isEmpty()) View.GONE else View.VISIBLE
                }

                val rsvpIconResource = when (guest.rsvp) {
                    RsvpStatus.ACCEPTED -> R.drawable.ic_check_circle_24_px
                    RsvpStatus.DECLINED -> R.drawable.ic_cancel_24_px
                    RsvpStatus.TENTATIVE -> R.drawable.ic_info_24_px
                    else -> null
                }

                binding.e.apply {
                    if (rsvpIconResource != null) {
                        setImageResource(rsvpIconResource)
                    } else {
                        setImageResource(0)
                    }
                }

                // Code 2 is passed with the guest, while branch 4 uses code 4 with its section
                // item.
                binding.a
                    .setOnClickListener(ClickDispatcher(this, guest, 2))

            }

            4 -> {
                val data = p1 as SectionItem
                val position = pubPos as Int
                val binding = dynamic as ItemBinding2

                val label = data.label
                binding.titleText.text = label
                binding.arrowIcon.visibility = View.GONE

                val imageView = binding.badge
                imageView.visibility = View.VISIBLE

                // Only a label that is present but empty takes the title's first two characters,
                // uppercased. A null label goes to the else branch, where it yields empty
                // initials.
                if (label != null && label.isEmpty()) {
                    val title = data.title
                    // A null title leaves the badge text empty; "Lobby" gives "LO".
                    val nameString = if (title != null) title.substring(0, if (title.length > 2) 2 else title.length).uppercase(Locale.ROOT) else ""
                    imageView.titleText = (nameString)

                    val random = Random()
                    imageView.setBackgroundColor((appOrResource as TypedArray).getColor(random.nextInt(13), 0))
                    binding.icon.visibility = View.GONE
                    binding.root.setOnClickListener(ClickDispatcher(this, data, 4))
                }

                else {
                    // With two or more words the initials come from the first two words, so "Main
                    // Hall" gives "MH". Empty words, as from a leading space, are skipped.
                    val parts = label?.split(" ")?.filter { it.isNotEmpty() }
                    // This else branch also sets the random background, the hidden b view and the
                    // click listener, as the empty-label path does.
                    val initials = if ((parts?.size ?: 0) >= 2)
                        "${parts?.get(0)?.get(0)?.uppercase() ?: ""}${parts?.get(1)?.get(0)?.uppercase() ?: ""}"
                    else
                        parts?.firstOrNull()?.get(0)?.uppercase() ?: ""
                    imageView.titleText = (initials)

                    val random=  Random()
                    val randomTheme = (appOrResource as TypedArray).getColor(
                        random.nextInt(13), 0)
                    imageView.setBackgroundColor(randomTheme)

                    binding.icon.visibility = View.GONE
                    binding.root.setOnClickListener(ClickDispatcher(this, data, 4))

                }
            }

            5 -> {

                val item = p1 as PostMeetingRoomBookingRequestUI?
                val position = pubPos as Int
                val binding = dynamic as CardSevenFieldBinding

                // Falls back to an empty string when the item is null, it has no floorUuid, or no
                // floor matches.
                var floorString = ProjectSelectionState.findFloorById(item?.floorUuid)
                    ?.attributes?.name ?: ""

                binding.f.text = floorString
                // When item, poiName, capacity or time is null, the text shows "null", because
                // toString and string templates render null that way.
                binding.e.text = item?.poiName.toString()
                binding.c.text = "${item?.capacity} seats"
                binding.g.text = item?.time.toString()

                // Code 9 here and code 10 in branch 6 go to the same listener class with the item
                // and position.
                binding.b.setOnClickListener(ListItemClickListener(this, item, position, 9))
                binding.d.setOnClickListener(ItemClickHandler(this, position, 4))

            }

            6 -> {

                val item = p1 as PostMeetingRoomBookingRequestUI?
                val position = pubPos as Int
                val binding = dynamic as SeatBinding

                // Same floor lookup and fallback as branch 5; only the binding type and the views
                // filled differ.
                var floorString = ProjectSelectionState.findFloorById(item?.floorUuid)
                    ?.attributes?.name ?: ""

                binding.f.text = floorString
                binding.d.text = item?.poiName.toString()
                binding.c.text = "${item?.capacity} seats"
                binding.g.text = item?.time.toString()

                // Same fields as branch 5, but placed in differently named views of the seat
                // binding, with listener codes 10 and 6.
                binding.b.setOnClickListener(ListItemClickListener(this, item, position, 10))
                binding.e.setOnClickListener(ItemClickHandler(this, position, 6))

            }

            else -> {
                // Reached for any contextUsage outside 0 to 6.
                val data = p1 as FloorOccupancy
                val position = pubPos as Int
                val binding = dynamic as CircularProgressCardBinding

                binding.c.text = data.floorName
                // The occupancy is shown as a percentage and is also used as the raw progress
                // value.
                binding.d.text = "${data.occupancy}%"
                val progressIndicator = binding.b
                val progress = data.occupancy
                progressIndicator.progress = progress
                // This branch expects opt to be a Context. The Function2 constructor is the only one
                // that sets contextUsage freely, so it must be given a Context when it selects
                // this branch.
                val context = opt as Context
                // Bands are inclusive: 39 is green, 40 is orange and 85 is red. Values below 0 or
                // above 100 fall to dark blue.
                val color = when (progress) {
                    in 0..39 -> ContextCompat.getColor(context, R.color.green)
                    in 40..79 -> ContextCompat.getColor(context, R.color.meeting_room_orange)
                    in 80..100 -> ContextCompat.getColor(context, R.color.red)
                    else -> ContextCompat.getColor(context, R.color.dark_blue)
                }
                // Tints the indeterminate drawable as well as the indicator, so both show the band
                // color.
                progressIndicator.indeterminateDrawable?.setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
                )
                progressIndicator.setIndicatorColor(color)
                // Unlike branches 0 and 5, this listener gets the position before the item.
                binding.a.setOnClickListener(ListItemClickListener(this, position, data, 11))

            }

        }
    }


}
