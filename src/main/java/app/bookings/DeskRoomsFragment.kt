/*
 * Shows the user's booked desks and meeting rooms in two lists. onCreateView checks the required
 * views, then wires both view models, both adapters and both observers. BookingResultHandler
 * instances with different type numbers handle desk items, room items, desk booking results and
 * meeting room results. Each time the fragment resumes, onResume runs LoadAllBookingsJob in the
 * fragment's lifecycle scope.
 */
package app.bookings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.BookingAdapter
import app.adapter.ViewBinderFactory
import app.ui.observers.FunctionObserver
import app.binding.ToolbarBinding
import newslist.ItemBinder
import app.meetingroom3.AddMeetingRoomViewModel
import app.progress.ProgressDialogHelper
import app.ui.DeskBookingViewModel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Shows the user's booked desks and meeting rooms in two lists.
 */
class DeskRoomsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: ToolbarBinding? = null
    /** Booking and desk ids of the last desk booking listed (read when a desk card is tapped). */
    var deskId: String? = null
    var poiId: String? = null
    lateinit var getDeskBookingViewModel: DeskBookingViewModel
    lateinit var meetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var progressView: ProgressDialogHelper
    lateinit var deskBookingAdapter: BookingAdapter
    lateinit var meetingRoomAdapter: BookingAdapter

    var currentDate: String? = null
    var currentTime: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(2131558489, container, false)
        // Id of the first required child view that could not be found
        var missingId = 2131362142
        // Views are checked in order, and missingId advances after each hit, so the thrown
        // exception names the first missing one.
        if (ViewBindings.findChildViewById<TextView>(root, 2131362142) != null) {
            missingId = 2131362219
            if (ViewBindings.findChildViewById<TextView>(root, 2131362219) != null) {
                missingId = 2131362750
                val firstList = ViewBindings.findChildViewById<RecyclerView>(root, 2131362750)
                if (firstList != null) {
                    missingId = 2131362753
                    val secondList = ViewBindings.findChildViewById<RecyclerView>(root, 2131362753)
                    if (secondList != null) {
                        // The first list is exposed as actionView and the second as titleView, and
                        // the code below casts both back to RecyclerView.
                        binding = ToolbarBinding(root as ScrollView, firstList, secondList, 2)

                        // Both view models come from the activity, so they are shared with other
                        // fragments of that activity and outlive this view.
                        getDeskBookingViewModel = ViewModelProvider(requireActivity()).get(DeskBookingViewModel::class.java)

                        meetingRoomViewModel = ViewModelProvider(requireActivity()).get(AddMeetingRoomViewModel::class.java)

                        deskBookingAdapter = BookingAdapter()
                        deskBookingAdapter.binderFactory = ViewBinderFactory(21)
                        // Desk items use handler type 2 and room items below use type 1; the two
                        // adapters otherwise share the same binder factory.
                        deskBookingAdapter.itemBinder = ItemBinder(
                            4,
                            BookingResultHandler(this, 2)
                        )
                        (binding!!.actionView as RecyclerView).apply {
                            setLayoutManager(LinearLayoutManager(context))
                            adapter = deskBookingAdapter
                        }

                        meetingRoomAdapter = BookingAdapter()
                        meetingRoomAdapter.binderFactory = ViewBinderFactory(21)
                        meetingRoomAdapter.itemBinder = ItemBinder(
                            5,
                            BookingResultHandler(this, 1)
                        )
                        (binding!!.titleView as RecyclerView).apply {
                            setLayoutManager(LinearLayoutManager(context))
                            adapter = meetingRoomAdapter
                        }

                        // Type 3 handles desk booking results and type 0 below handles meeting
                        // room results, both only while the view lifecycle is active.
                        getDeskBookingViewModel.results.observe(getViewLifecycleOwner(), FunctionObserver(
                            20,
                            BookingResultHandler(this, 3)
                        ))

                        meetingRoomViewModel.roomsFlow.observe(getViewLifecycleOwner(), FunctionObserver(
                            20,
                            BookingResultHandler(this, 0)
                        ))

                        // Holds the activity weakly, so the dialog helper does not keep it alive.
                        progressView = ProgressDialogHelper(WeakReference(getActivity()))
                        return binding!!.rootView as ScrollView
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()
        // Launched in lifecycleScope, so the load is cancelled when the fragment is destroyed, and
        // it repeats on every resume.
        lifecycleScope.launch { LoadAllBookingsJob(this@DeskRoomsFragment).run(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
