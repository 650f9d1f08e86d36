/*
 * Displays the user's desk bookings in a vertical list and opens the cancel screen when one is
 * tapped. onCreateView inflates the layout and binds the required views. onViewCreated then builds
 * the view model, adapter and progress dialog, shows the dialog and starts polling. Booking
 * results arrive through the view model's LiveData and go to a type-1 DeskBookingEventHandler,
 * which fills the adapter and dismisses the dialog. Taps go to a type-0 handler.
 */
package app.bookings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.map.ActionHandler
import app.adapter.BookingAdapter
import app.analytics.EventDetails
import app.api.BookingField
import app.api.BookingInclude
import app.adapter.ViewBinderFactory
import app.callbacks.DelegatingCallback
import app.binding.ListBinding
import newslist.ItemBinder
import app.ui.observers.FunctionObserver
import app.progress.ProgressDialogHelper
import app.repository.WorkspaceRepository
import util.Startup
import app.ui.DeskBookingViewModel
import com.rensabex.li.interactworkspace.WSAApplication
import java.lang.ref.WeakReference

/**
 * Lists the user's booked desks; selecting one opens the cancel screen.
 */
class DeskBookingListFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    var binding: ListBinding? = null
    lateinit var getDeskBookingViewModel: DeskBookingViewModel
    lateinit var bookedDesksAdapter: BookingAdapter
    lateinit var progressView: ProgressDialogHelper

    /**
     * Registered during construction, because result launchers must be registered before the
     * fragment is created; results go to a DelegatingCallback.
     */
    val cancelLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        DelegatingCallback(this, 28)
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(2131558490, container, false)
        // Id of the first required child view that could not be found
        var missingId = 2131362084
        // Each view found advances missingId to the next required one, so the exception names the
        // first view that is absent.
        if (ViewBindings.findChildViewById<CoordinatorLayout>(v, 2131362084) != null) {
            missingId = 2131362786
            val list = ViewBindings.findChildViewById<RecyclerView>(v, 2131362786)
            if (list != null) {
                val layout = v as RelativeLayout
                binding = ListBinding(layout, list, 0)
                return layout
            }
        }
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WSAApplication.instance
        Startup.ensureInitialized()
        WSAApplication.trackEvent(EventDetails("Desk Booking List Shown", null))

        // Scoped to this fragment, unlike the activity-scoped instance used by DeskRoomsFragment.
        getDeskBookingViewModel = ViewModelProvider(this).get(DeskBookingViewModel::class.java)

        // LiveData delivers only once the view lifecycle is started, and by then the adapter and
        // progressView assigned below exist.
        getDeskBookingViewModel.results.observe(viewLifecycleOwner, FunctionObserver(
            11,
            DeskBookingEventHandler(this, 1)
        ))

        progressView = ProgressDialogHelper(WeakReference(activity))

        val linearLayoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )

        bookedDesksAdapter = BookingAdapter()
        bookedDesksAdapter.binderFactory = ViewBinderFactory(13)
        bookedDesksAdapter.itemBinder = ItemBinder(
            0,
            DeskBookingEventHandler(this, 0)
        )

        binding!!.listView.apply {
            setLayoutManager(linearLayoutManager)
            adapter = bookedDesksAdapter
        }

        // The dialog is dismissed by the type-1 handler on a SUCCESS or ERROR result.
        progressView.showSafely()

        getDeskBookingViewModel.startPolling(
            listOf(BookingField.bookedFrom, BookingField.bookedUntil),
            listOf(BookingInclude.poi, BookingInclude.floor, BookingInclude.building),
            ActionHandler(WorkspaceRepository(), 17),
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
