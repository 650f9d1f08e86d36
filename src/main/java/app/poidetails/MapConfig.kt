/*
 * Shows one point of interest in a bottom-anchored dialog: its name, a status line with a type
 * icon, a grid of amenities and, for desks, a grid of neighbourhood names. The POI, an optional
 * selected date and a flag for the booking mode arrive as fragment arguments, which onCreateView
 * reads before onViewCreated fills the views from them. The category lists decide which sections
 * and buttons appear. When the flag is set, the date button replaces the book button and its label
 * depends on whether the selected date is today, tomorrow or another day. Both buttons report the
 * POI through the public callback.
 */
package app.poidetails

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemBinder
import app.adapter.ViewBinderFactory
import app.booking2.buildStatusLabel
import app.booking2.formatOrdinalDate
import app.adapter.BookingAdapter
import app.poi.catalog.PoiCategory
import app.poi.model3.AmenitiesItem
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

public class MapConfig : DialogFragment() {

    /**
     * Set in onAttach and used for every string and drawable lookup; the lifecycle attaches the
     * fragment before onViewCreated reads it.
     */
    private lateinit var hostContext: Context
    /**
     * Although public, it is replaced from the arguments in onCreateView, so a value set before
     * showing is lost; with no arguments it becomes null.
     */
    var poiDetails: PoiDetailsUiModel? = null
    private var selectedDate: String? = null
    private var showBookButton: Boolean = false
    /**
     * Assigned only when a POI is present, so reading it in the no-POI case would throw.
     */
    private lateinit var amenitiesAdapter: BookingAdapter
    private lateinit var neighbourhoodAdapter: BookingAdapter
    private lateinit var today: LocalDate
    /**
     * Not saved in the arguments, so after the fragment is recreated it stays null until the host
     * sets it again.
     */
    var callback: items.ItemCallback? = null


    // Input date format is "yyyy-MM-dd"
    object FormatUtil {
        /**
         * Parses the ISO date, takes the start of that day in the system time zone as a Date and
         * hands it to formatOrdinalDate. Malformed input makes LocalDate.parse throw, and nothing
         * here catches it.
         */
        fun formatDate(input: String): String {
            val inputFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val outputFormat = DateTimeFormatter.ofPattern("d MMMM")
            val localDate = LocalDate.parse(input, inputFormat)
            val date = Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant())

            return formatOrdinalDate(date)

        }
    }

    /**
     * Categories for which the book button is shown.
     */
    private val allSpaceTypes = arrayListOf(
        PoiCategory.DESK,
        PoiCategory.MEETING_ROOM,
        PoiCategory.FOOD_AND_DRINK,
        PoiCategory.FOCUS_SPACE
    )
    /**
     * Categories that show the desk and room section.
     */
    private val deskAndRoomTypes =
        arrayListOf(PoiCategory.DESK, PoiCategory.MEETING_ROOM, PoiCategory.FOCUS_SPACE)

    /**
     * Only desks can show the neighbourhood grid.
     */
    private val deskTypes = arrayListOf(PoiCategory.DESK)


    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is built, to take effect; cancelable lets the
        // back key dismiss the dialog.
        setStyle(STYLE_NO_TITLE, 0)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val args = arguments
        // Keys the caller must use when building the arguments; a missing boolean falls back to
        // false.
        poiDetails = args?.getParcelable("EXTRA_POI_DETAILS_UI_MODEL")
        selectedDate = args?.getString("EXTRA_SELECTED_DATE")
        showBookButton = args?.getBoolean("EXTRA_SHOW_BOOK_BUTTON", false) ?: false

        return inflater.inflate(R.layout.poi_details_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so this wrap-content height overrides the full-height
        // layout set there and keeps the sheet sized to its content at the bottom.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )

        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        // A transparent window lets the layout's own background and shape show, with bottom
        // gravity anchoring it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.BOTTOM)

        // Each lookup uses !!, so a layout without one of these ids throws a NullPointerException
        // here.
        val titleTextView: TextView = view.findViewById<TextView>(R.id.poiTitle)!!
        val subtitleTextView: TextView = view.findViewById<TextView>(R.id.poiSubTitle)!!

        val deskRoomSection: RelativeLayout = view.findViewById<RelativeLayout>(R.id.deviceRoomSection)!!

        val poiTypeIconView: ImageView = view.findViewById<ImageView>(R.id.poiTypeIcon)!!
        val amenitiesRecyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.amenitiesRecyclerView)!!

        val closeButton: ImageView = view.findViewById<ImageView>(R.id.closeButton)!!
        val bookDeskButton: Button = view.findViewById<Button>(R.id.bookDeskButton)!!
        val dateButton: Button = view.findViewById<Button>(R.id.dateButton)!!

        val neighbourhoodRecyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!


        val poi = poiDetails


        if (poi != null) {
            titleTextView.text = poi.name ?: ""

            // The helper returns the status text and the icon resource as a pair.
            val (status, iconRes) = buildStatusLabel(hostContext, poi)
            subtitleTextView.text = status
            poiTypeIconView.setImageDrawable(ContextCompat.getDrawable(hostContext, iconRes))
// Disable nested scroll
            amenitiesRecyclerView.isNestedScrollingEnabled = false

// GridLayoutManager with span count
            val layoutManager = GridLayoutManager(context, 2)

// Initialize Adapter
            amenitiesAdapter = BookingAdapter().apply {
                viewBinderFactory = ViewBinderFactory(11)
                itemBinder = ItemBinder(1)
            }


// Apply Layout Manager and Adapter
            amenitiesRecyclerView.layoutManager = layoutManager
            amenitiesRecyclerView.adapter = amenitiesAdapter

// Amenities List
            val result: MutableList<AmenitiesItem> = poi.amenities?.sortedBy { it.name }?.toMutableList() ?: mutableListOf()

// Add default item at index 0
            result.add(
                0, AmenitiesItem(
                    poi.icon,
                    poi.id ?: "",
                    poi.type ?: ""
                )

            )


            amenitiesAdapter.submitList(result)


            // Disable nested scroll
            neighbourhoodRecyclerView.isNestedScrollingEnabled = false

// GridLayoutManager with span count
            val neighbourhoodLayoutManager = GridLayoutManager(context, 2)

// Initialize Adapter
            neighbourhoodAdapter = BookingAdapter().apply {
                viewBinderFactory = ViewBinderFactory(12)
                itemBinder = ItemBinder(2)
            }

// Apply Layout Manager and Adapter
            neighbourhoodRecyclerView.layoutManager = neighbourhoodLayoutManager
            neighbourhoodRecyclerView.adapter = neighbourhoodAdapter


// Neighbourhood List
            var neighbourhoodList: MutableList<String> = poi.neighbourhood?.name?.split(",")?.toMutableList() ?: mutableListOf()

            neighbourhoodAdapter.submitList(neighbourhoodList)


            // A null category hides the book button, and so do categories outside the list.
            if (poi.poiCategory != null && allSpaceTypes.contains(poi.poiCategory)) {
                bookDeskButton.visibility = View.VISIBLE
            } else {
                bookDeskButton.visibility = View.GONE
            }


            if (poi.poiCategory != null && deskAndRoomTypes.contains(poi.poiCategory)) {
                deskRoomSection.visibility = View.VISIBLE
            } else {
                deskRoomSection.visibility = View.GONE
            }


      // The grid needs both the desk category and a non-empty neighbourhood name; otherwise it is
      // hidden even if the list was submitted.
      if (poi.poiCategory != null && deskTypes.contains(poi.poiCategory) && !poi.neighbourhood?.name.isNullOrEmpty()) {
                neighbourhoodRecyclerView.visibility = View.VISIBLE
            } else {
                neighbourhoodRecyclerView.visibility = View.GONE
            }

            // In booking mode the book button is hidden whatever the category check set, and the
            // date button takes its place; outside this mode the date button's visibility is not
            // changed here.
            if (showBookButton) {
                bookDeskButton.visibility = View.GONE

                // All three must hold: the status string equals "AVAILABLE", bookable is exactly
                // true (null counts as false), and the selected project's metadata flag is true.
                val isAvailable = poi.occupancyStatus == "AVAILABLE" &&
                        poi.bookable == true &&
                        ProjectSelectionState.getSelectedProject().attributes.metadata?.cheetahDeskBooking == true

                dateButton.visibility = if (isAvailable) View.VISIBLE else View.GONE

                today = LocalDate.now()
                val tomorrow = today.plusDays(1L)

                val selected = selectedDate
                if (selected != null) {
                    // LocalDate.toString gives the same yyyy-MM-dd form as the argument, so plain
                    // string comparison works. Today changes only the label, while tomorrow and
                    // later dates also rewrite the subtitle when the POI is available and
                    // bookable.
                    when (selected) {
                        today.toString() -> dateButton.text = hostContext.getString(R.string.book_today)
                        tomorrow.toString() -> {
                            dateButton.text = hostContext.getString(R.string.book_tomorrow)
                            val status = "Available on " + FormatUtil.formatDate(selected)
                            if (poi.occupancyStatus == "AVAILABLE" && poi.bookable == true) subtitleTextView.text =
                                status
                        }
                        else -> {
                            val selectedDate = Date.from(
                                LocalDate.parse(selected, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                                    .atStartOfDay(
                                        ZoneId.systemDefault()
                                    ).toInstant()
                            )
                            // The ordinal suffix comes from the last digits of the day number: 1
                            // gives 1st, 22 gives 22nd, 13 gives 13th and 11 gives 11th; the
                            // abbreviated month follows, in the default locale.
                            val dayNumber = SimpleDateFormat("d", Locale.getDefault()).format(
                                selectedDate
                            )
                            val formattedDate = dayNumber + when {
                                dayNumber.endsWith("1") && !dayNumber.endsWith("11") -> "st"
                                dayNumber.endsWith("2") && !dayNumber.endsWith("12") -> "nd"
                                dayNumber.endsWith("3") && !dayNumber.endsWith("13") -> "rd"
                                else -> "th"
                            } + " " + SimpleDateFormat("MMM", Locale.getDefault()).format(
                                selectedDate
                            )
                            dateButton.text =
                                hostContext.getString(R.string.book_on) + " " + formattedDate
                            val status = "Available on " + FormatUtil.formatDate(selected)
                            if (poi.occupancyStatus == "AVAILABLE" && poi.bookable == true) subtitleTextView.text =
                                status
                        }
                    }
                } else {
                    // With no selected date the button offers a generic date choice.
                    dateButton.text = hostContext.getString(R.string.book_date)
                }
            }

        } else {
            // Without a POI nothing can be booked, so the section and both action buttons are
            // hidden and the lists stay empty.
            deskRoomSection.visibility = View.GONE
            bookDeskButton.visibility = View.GONE
            dateButton.visibility = View.GONE
        }


// Handle Button Clicks
        closeButton.setOnClickListener { dismiss() }
        // Both clicks hand the POI to the callback (desks go to booking on the selected date, rooms
        // to their details). With no POI or no callback, both clicks do nothing.
        bookDeskButton.setOnClickListener { poi?.let { callback?.onItemSelected(it) } }
        dateButton.setOnClickListener { poi?.let { callback?.onItemSelected(it) } }


        // Runs even without a POI and replaces the button's background with the selected project's
        // highlight color.
        dateButton.setBackgroundColor(ProjectSelectionState.getHighlightColor())

    }

    /**
     * Commits with state loss allowed, so showing after the host has saved its state does not
     * throw, but the dialog may not be restored later. Any IllegalStateException that still occurs
     * is logged under the given tag instead of crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ise: IllegalStateException) {
            Log.e(tag, "Exception", ise)
        }
    }


}
