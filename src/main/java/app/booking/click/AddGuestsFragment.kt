/*
 * Lets the user choose guests for a booking. It reads the starting attendee list from the host
 * activity's intent and shows it in one list, while the view model's available users are shown in
 * a second list driven by the search field. onCreateView inflates the binding, and onViewCreated
 * sets the colours, the search field, the observer and both adapters. onOptionsItemSelected
 * returns the current attendees to the calling activity as its result. The attendees list is the
 * shared state: the visibility and title helpers read it, and the cancel button clears it together
 * with the added-contacts adapter.
 */
package app.booking.click

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ViewBinderFactory
import databinding.FragmentAddGuestsBinding
import app.adapter.BookingAdapter
import logging.LogEvent
import app.meetingroom3.AddMeetingRoomViewModel
import app.ui.observers.FunctionObserver
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.binder.ItemViewBinder

class AddGuestsFragment : Fragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so reading binding outside that window
     * throws.
     */
    var _binding: FragmentAddGuestsBinding? = null
    val binding get() = _binding!!

    lateinit var addMeetingRoomViewModel: AddMeetingRoomViewModel

    lateinit var resultContactsAdapter: BookingAdapter
    lateinit var addedContactsAdapter: BookingAdapter

    /**
     * Holds the current guests and starts empty; onViewCreated replaces it with the list from the
     * intent, and on save it is returned under EXTRA_UPDATED_GUESTS_LIST.
     */
    var attendees = arrayListOf<Parcelable>()

    /**
     * Created with the fragment and attached to the search field as the last step of
     * onViewCreated.
     */
    val searchWatcher = SearchTextWatcher(this, 0)


    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // The action_save item from this menu is what reaches the save branch of
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.save_actionbar_menu, menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_save) {
            // Logging runs in a new, unattached coroutine scope, so the click handler does not
            // wait for the event to be sent.
            CoroutineScope(Job()).launch {
                LogEvent("ScheduleBookingAddGuestsFragment", "Save Guests Button Clicked").send()
            }

            val intent = Intent()

            // The same list instance goes into the intent, and an empty list is still returned
            // with RESULT_OK.
            val updateGuestsList = attendees
            intent.putExtra("EXTRA_UPDATED_GUESTS_LIST", updateGuestsList)

            // setResult comes before finish so the caller receives the guests; both calls are
            // skipped when the fragment has no activity.
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
        // Other items, and the save item after it is handled, go on to the default handling.
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentAddGuestsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun updateListVisibility() {
        // The header and the action button are hidden in both branches, so only the footer's
        // visibility depends on whether any guests exist.
        if (attendees.isNotEmpty()) {
            binding.footerView.visibility = View.VISIBLE
            binding.headerView.visibility = View.GONE
            binding.actionButton.visibility = View.GONE
        } else {
            binding.footerView.visibility = View.GONE
            binding.headerView.visibility = View.GONE
            binding.actionButton.visibility = View.GONE
        }
    }


    /**
     * Writes the count into the host activity's toolbar_title: 3 guests gives the add-guests title
     * followed by " (3)", and 0 gives the bare title. Nothing changes if the view is absent.
     */
    fun updateTitle() {
        // Define a TextView for title
        val titleTextView: TextView? = activity?.findViewById(R.id.toolbar_title)

        // Extract the size of attendees list
        val attendeesSize = attendees.size

        // Update the title based on the size of attendees list
        titleTextView?.text = if (attendeesSize < 1) {
            getString(R.string.title_add_guests)
        } else {
            getString(R.string.title_add_guests) + " ($attendeesSize)"
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the save item never appears.
        setHasOptionsMenu(true)

        // The view model is scoped to this fragment, not to the activity.
        addMeetingRoomViewModel = ViewModelProvider(this)[AddMeetingRoomViewModel::class.java]

        // Update color
        val highlightColor = ProjectSelectionState.getHighlightColor()

        binding.closeButton.setColorFilter(highlightColor)
        binding.contactProgressView.indeterminateTintList = ColorStateList.valueOf(highlightColor)

        // Search field
        binding.mapView.root.findViewById<EditText>(R.id.searchTextField)!!.hint =
            getString(R.string.add_guests_hint)
        // The cancel button starts hidden; its click listener is set further down.
        binding.mapView.root.findViewById<ImageView>(R.id.cancelButton)!!.visibility = View.GONE
        binding.mapView.root.findViewById<EditText>(R.id.searchTextField)!!
            .onFocusChangeListener = FocusChangeListener(this, 0)


        // Focus is requested after the focus listener is attached, so the listener is in place for
        // this first focus change.
        binding.mapView.root.findViewById<EditText>(R.id.searchTextField)!!.requestFocus()

        // At this point attendees is still the empty initial list, so the footer is hidden.
        updateListVisibility()


        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and the binding
        // is nulled.
        addMeetingRoomViewModel.availableUsers.observe(
            viewLifecycleOwner,
            FunctionObserver(7, ContactSelectionCallback(this, 0))
        )

        // Initialise contact adapter
        resultContactsAdapter = BookingAdapter().apply {
            // Search results go to contentView; guests already added go to pagerView through the
            // second adapter.
            viewBinderFactory = ViewBinderFactory(7)
            itemViewBinder = ItemViewBinder(
                requireContext(),
                ContactSelectionCallback(this@AddGuestsFragment, 1) as (Any?) -> Unit
            )
        }

        binding.contentView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.contentView.adapter = resultContactsAdapter

        // Initialise added contact adapter
        addedContactsAdapter = BookingAdapter().apply {
            viewBinderFactory = ViewBinderFactory(6)
            itemViewBinder = ItemViewBinder(
                this@AddGuestsFragment.requireContext(),
                ContactSelectionCallback(this@AddGuestsFragment, 2)
            )
        }

        val layoutManager = LinearLayoutManager(activity)
        binding.pagerView.layoutManager = layoutManager
        binding.pagerView.adapter = addedContactsAdapter

        // A missing activity or a missing extra both give an empty list. The list must be loaded
        // before the adapter is filled and the title is counted.
        attendees = activity?.intent?.getParcelableArrayListExtra<Parcelable>("EXTRA_ATTENDEES_LIST") ?: arrayListOf()
        addedContactsAdapter.submitItems(attendees)
        updateListVisibility()
        updateTitle()

        binding.mapView.root.findViewById<ImageView>(R.id.cancelButton)!!.setOnClickListener {
            // The list and its adapter are cleared together so the shown items match attendees.
            attendees.clear()
            addedContactsAdapter.clearItems()

            updateListVisibility()
        }

        binding.mapView.root.findViewById<EditText>(R.id.searchTextField)!!.addTextChangedListener(searchWatcher)

    }

}
