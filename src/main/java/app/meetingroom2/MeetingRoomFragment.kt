/*
 * Builds the meeting-room booking form. onCreateView inflates the layout, checks every required
 * view, reads booking inputs from the host activity's intent, and wires two horizontal lists, one
 * of guests and one of selectable durations. The duration choices depend on the time difference
 * passed in the intent. Guest edits arrive through addGuestsLauncher, whose ActivityResultHandler
 * writes attendees back, refreshes guestListAdapter and calls updateEmptyMessage; closeLauncher's
 * handler finishes the activity on success. The view binding is only usable between onCreateView
 * and onDestroyView.
 */
package app.meetingroom2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.DeskOccupancyBinding
import app.favourites4.UserDataViewModel
import app.itemlist.SelectableItemBinder
import app.map.ActionHandler
import app.meetingroom3.AddMeetingRoomViewModel
import app.ui.observers.FunctionObserver
import app.ui.observers.ResourceObserver
import app.parcel.GuestDetailUI
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import app.booking2.PreferenceKey
import app.adapter.ViewBinderFactory
import app.core.Analytics
import app.adapter.BookingAdapter
import com.rensabex.li.interactworkspace.R
import newslist.ItemBinder
import quickbook.QuickBookUi
import java.lang.ref.WeakReference

class MeetingRoomFragment : Fragment() {

    /**
     * Set near the end of onCreateView and cleared in onDestroyView, so any binding!! access
     * outside that window throws.
     */
    var binding: DeskOccupancyBinding? = null
    lateinit var progressView: ProgressDialogHelper
    lateinit var addMeetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var userDataViewModel: UserDataViewModel
    lateinit var guestListAdapter: BookingAdapter
    lateinit var durationListAdapter: BookingAdapter
    /**
     * Read from EXTRA_TIME_DIFFERENCE, defaulting to 0, and compared against the duration
     * thresholds in onCreateView.
     */
    var timeDifference: Long = 0
    var selectedIndex: Int = 0
    var organizerEmail: String = ""
    /**
     * Replaced wholesale by ActivityResultHandler when the add-guests activity returns RESULT_OK.
     */
    internal var attendees: ArrayList<GuestDetailUI> = arrayListOf()
    /**
     * Cleared and rebuilt on each onCreateView, so options do not pile up when the view is
     * recreated.
     */
    val durationOptions: ArrayList<QuickBookUi> = arrayListOf()
    var startTime: String = ""
    var selectedPoiId: String = ""
    var selectedPoiName: String = ""
    var selectedPoiEmail: String = ""
    var floorUuid: String = ""
    var meetingTitle: String = ""
    val durationListener = ActionHandler(this, 2)
    /**
     * Both launchers are registered in property initializers because AndroidX requires
     * registerForActivityResult before the fragment is created; each passes its own kind, so one
     * handler class serves both.
     */
    val addGuestsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 0)
    )
    val closeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 1)
    )

    /**
     * The label reads the "add" string only when the adapter's items are non-null and empty; a
     * null list or any guests show the invite-guests text. Requires binding to be set.
     */
    fun updateEmptyMessage() {
        val currentList = guestListAdapter.items
        binding!!.guestsButton.text = if (currentList != null && currentList.isEmpty())
            getString(R.string.add)
        else
            getString(R.string.invite_guests)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.desk_occupancy, container, false)
        // missingViewId is advanced before each lookup, so when one fails it still holds the ID of
        // the first view not found, which names the exception at the end.
        var missingViewId = R.id.done_button
        val doneButton = ViewBindings.findChildViewById<Button>(view, R.id.done_button)
        if (doneButton != null) {
            missingViewId = R.id.current_time
            val currentTimeView = ViewBindings.findChildViewById<ImageView>(view, R.id.current_time)
            if (currentTimeView != null) {
                missingViewId = R.id.main_content
                val mainContent = ViewBindings.findChildViewById<CoordinatorLayout>(view, R.id.main_content)
                if (mainContent != null) {
                    missingViewId = R.id.Add
                    val guestsButton = ViewBindings.findChildViewById<Button>(view, R.id.Add)
                    if (guestsButton != null) {
                        missingViewId = R.id.duration_view
                        val durationList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.duration_view)
                        if (durationList != null) {
                            missingViewId = R.id.recyclerview
                            val guestList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerview)
                            if (guestList != null) {
                                missingViewId = R.id.pricing_title
                                val pricingTitle = ViewBindings.findChildViewById<TextView>(view, R.id.pricing_title)
                                if (pricingTitle != null) {
                                    // The release_own_share_button and current_time views are
                                    // required to exist, yet neither is passed into the binding.
                                    missingViewId = R.id.release_own_share_button
                                    val releaseOwnShareButton =
                                        ViewBindings.findChildViewById<TextView>(view, R.id.release_own_share_button)
                                    if (releaseOwnShareButton != null) {
                                        // The cast assumes the layout root is a RelativeLayout;
                                        // any other root type throws ClassCastException.
                                        val rootView = view as RelativeLayout
                                        binding = DeskOccupancyBinding(
                                            rootView,
                                            doneButton,
                                            mainContent,
                                            guestsButton,
                                            durationList,
                                            guestList,
                                            pricingTitle
                                        )
                                        // Falls back to an empty string when the preference is
                                        // absent.
                                        organizerEmail =
                                            Analytics.preferences().getString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL) ?: ""
                                        // Both view models are scoped to this fragment, so they
                                        // survive view recreation but not the fragment itself.
                                        addMeetingRoomViewModel =
                                            ViewModelProvider(this).get(AddMeetingRoomViewModel::class.java)
                                        userDataViewModel =
                                            ViewModelProvider(this).get(UserDataViewModel::class.java)
                                        // With no host activity or intent, every field keeps its
                                        // default; absent extras give 0 or an empty string.
                                        activity?.intent?.let { intent ->
                                            timeDifference = intent.getLongExtra("EXTRA_TIME_DIFFERENCE", 0L)
                                            startTime = intent.getStringExtra("EXTRA_START_TIME") ?: ""
                                            selectedPoiId = intent.getStringExtra("SELECTED_POI_ID") ?: ""
                                            selectedPoiName = intent.getStringExtra("SELECTED_POI_NAME") ?: ""
                                            selectedPoiEmail = intent.getStringExtra("SELECTED_POI_EMAIL") ?: ""
                                            floorUuid = intent.getStringExtra("FLOOR_UUID") ?: ""
                                        }
                                        meetingTitle = "${userDataViewModel.userName}'s meeting"
                                        val selectedItemBackgroundColor = ProjectSelectionState.getHighlightColor()
                                        binding!!.bookButton.setBackgroundColor(selectedItemBackgroundColor)
                                        // The activity is held through a WeakReference, so the
                                        // helper does not keep it alive.
                                        progressView = ProgressDialogHelper(WeakReference(activity))
                                        binding!!.roomNameText.text = selectedPoiName
                                        binding!!.bookButton.setOnClickListener(ClickActionListener(this, 1))
                                        guestListAdapter = BookingAdapter().apply {
                                            viewBinderFactory = ViewBinderFactory(19)
                                            itemBinder = ItemBinder(requireContext())
                                        }
                                        binding!!.guestList.run {
                                            layoutManager = LinearLayoutManager(this@MeetingRoomFragment.context, RecyclerView.HORIZONTAL, false)
                                            adapter = guestListAdapter
                                        }
                                        // The duration adapter's binder gets durationListener, so
                                        // selections go to ActionHandler(this, 2).
                                        durationListAdapter = BookingAdapter().apply {
                                            viewBinderFactory = ViewBinderFactory(18)
                                            itemBinder = SelectableItemBinder(requireContext(), durationListener)
                                        }
                                        binding!!.durationList.run {
                                            layoutManager = LinearLayoutManager(this@MeetingRoomFragment.context, RecyclerView.HORIZONTAL, false)
                                            adapter = durationListAdapter
                                        }
                                        // Longer durations are only offered when the time difference exceeds them
                                        durationOptions.clear()
                                        // Each option value is a plain division: 1500000 / 100000
                                        // = 15, and the later options give 30, 60 and 120. The
                                        // thresholds likewise reduce to 30, 60 and 120, so
                                        // timeDifference is compared in the same units as the
                                        // option values.
                                        durationOptions.add(QuickBookUi("15 m", 1500000L / 100000))
                                        // The comparison is strict: with timeDifference 30 only
                                        // "15 m" is offered, with 45 "15 m" and "30 m", and with
                                        // 121 all four.
                                        if (timeDifference > 1800000L / 60000) {
                                            durationOptions.add(QuickBookUi("30 m", 3000000L / 100000))
                                        }
                                        if (timeDifference > 3600000L / 60000) {
                                            durationOptions.add(QuickBookUi("1 h", 6000000L / 100000))
                                        }
                                        if (timeDifference > 7200000L / 60000) {
                                            durationOptions.add(QuickBookUi("2 h", 12000000L / 100000))
                                        }
                                        // The adapter receives the rebuilt list; "15 m" is always
                                        // present, so the list is never empty.
                                        durationListAdapter.updateItems(durationOptions)
                                        binding!!.guestsButton.setOnClickListener(ClickActionListener(this, 0))
                                        // Called after guestListAdapter is attached but before any
                                        // guests are set, so the initial label depends on the
                                        // adapter's starting items.
                                        updateEmptyMessage()
                                        // Observed with viewLifecycleOwner, so the observer is
                                        // removed when the view is destroyed, matching the
                                        // binding's lifetime.
                                        addMeetingRoomViewModel.addMeetingRoomFormStatus.observe(
                                            viewLifecycleOwner,
                                            FunctionObserver(9, ResourceObserver(this, 8))
                                        )
                                        return rootView
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored ID into its
        // resource name for the message.
        val missingId = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, since the fragment itself may outlive
        // its view.
        binding = null
    }
}
