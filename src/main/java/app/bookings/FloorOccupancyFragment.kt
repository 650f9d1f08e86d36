/*
 * Lists occupancy for the floors passed in from the previous screen. onViewCreated reads a list of
 * PostDeskBookingRequestUI objects from the activity's intent and sets up the RecyclerView with a
 * BookingAdapter. When the list has entries, it shows a progress dialog and starts a
 * FetchAllCoroutine over their floor UUIDs in the view model's scope; results reach the screen
 * through the observed listResults LiveData. updateEmptyState closes the dialog and switches
 * between the list and the empty-content view. It needs progressView and the adapter to be set
 * first, which onViewCreated does before its own call.
 */
package app.bookings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BookingAdapter
import app.adapter.ViewBinderFactory
import app.search.CurrentAvailabilityViewModel
import app.search.FetchAllCoroutine
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import databinding.FragmentFloorOccupancyBinding
import app.desk.booking.PostDeskBookingRequestUI
import app.location.AppCallbacks
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import app.ui.observers.ClickDispatcher
import app.ui.observers.ResourceObserver
import app.ui.observers.FunctionObserver
import ui.binder.ItemViewBinder
import include.WorkspaceActionHandler
import continuation.WsaRepository
import java.lang.ref.WeakReference

class FloorOccupancyFragment : Fragment() {
    private lateinit var getCurrentAvailabilityViewModel: CurrentAvailabilityViewModel

    /**
     * Non-null only while the view exists; updateEmptyState and the setup below dereference it
     * with !!.
     */
    private var binding : FragmentFloorOccupancyBinding? = null
    lateinit var progressView: ProgressDialogHelper
    lateinit var floorOccupancyAdapter: BookingAdapter
    lateinit var floorList :ArrayList<PostDeskBookingRequestUI>
    lateinit var selectedDate :String
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFloorOccupancyBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressView = ProgressDialogHelper(WeakReference(activity))

        // Scoped to the fragment; its viewModelScope, used for the fetch below, is cancelled when
        // the view model is cleared, not when the view is destroyed.
        getCurrentAvailabilityViewModel = ViewModelProvider(this).get(CurrentAvailabilityViewModel::class.java)

        // Tied to the view's lifecycle, so results arriving after the view is destroyed are not
        // delivered until a new view observes again.
        getCurrentAvailabilityViewModel.listResults.observe(
            viewLifecycleOwner,
            FunctionObserver(14, ResourceObserver(this, 12))
        )
        // A missing extra becomes an empty list, which takes the empty-state branch below without
        // starting a fetch.
        floorList = activity?.intent?.getParcelableArrayListExtra<PostDeskBookingRequestUI>("EXTRA_POST_DESK_BOOKING_REQUEST_UI") ?: arrayListOf()
        selectedDate = activity?.intent?.getStringExtra("EXTRA_SELECTED_DESK_DATE") ?:""

        val brandColor = ProjectSelectionState.getHighlightColor()
        binding!!.button.setBackgroundColor(brandColor)


        binding!!.button.setOnClickListener(ClickDispatcher(this, 9))


        // Setup RecyclerView
        binding!!.footer.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Must be assigned before updateEmptyState runs, since that method reads the adapter's
        // items.
        floorOccupancyAdapter = BookingAdapter()
        floorOccupancyAdapter.viewBinderFactory = ViewBinderFactory(22)
        floorOccupancyAdapter.viewBinder = ItemViewBinder(requireContext(), WorkspaceActionHandler(this, 7), 7)
        binding!!.footer.adapter = floorOccupancyAdapter

        if (floorList.isNotEmpty()) {
            progressView.showSafely()
            // One floor UUID per request item, copied into a new ArrayList with any duplicates
            // kept, and passed with the single type string desk.
            val fetch = FetchAllCoroutine(
                ArrayList(floorList.map { it.floorUuid }),
                getCurrentAvailabilityViewModel,
                AppCallbacks(WsaRepository(25), 22),
                arrayOf("desk"),
            )
            // Launched in the view model's scope, so the fetch keeps running if only the view is
            // destroyed; its results come back through listResults.
            getCurrentAvailabilityViewModel.viewModelScope.launch { fetch.fetch() }
        } else {
            updateEmptyState()
        }
    }

    fun updateEmptyState() {
        progressView.dismissDialog()
        // Compared with == true, so a null items list takes the else branch and shows the list
        // views; only a non-null empty list shows the content view.
        if (floorOccupancyAdapter.items?.isEmpty() == true) {
            binding!!.footer.isGone = true
            binding!!.header.isGone = true
            binding!!.content.isVisible = true
        }else{
            binding!!.footer.isVisible = true
            binding!!.header.isVisible = true
            binding!!.content.isGone = true
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            DeskResultCallback(this, 1)
        )

}
