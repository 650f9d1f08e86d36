/*
 * Shows the confirmation step for holding a desk. It reads the floor, point-of-interest and date
 * extras from the hosting activity's intent and fills the subheading and header with the place
 * name and a formatted date. It tints the bottom button with the project highlight colour and
 * hands the button's clicks to a ClickDispatcher. onCreateView must create the binding and the
 * fragment-scoped UtilizationViewModel before onViewCreated observes that view model's events and
 * fills the views.
 */
package app.bookings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.booking2.formatDateLabel
import app.progress.ProgressDialogHelper
import app.ui.UtilizationViewModel
import app.ui.observers.ClickDispatcher
import app.ui.observers.ResourceObserver
import app.ui.observers.FunctionObserver
import databinding.FragmentConfirmDeskBookingBinding
import app.projectselection2.ProjectSelectionState
import calendar.Analytics
import com.rensabex.li.interactworkspace.R
import java.lang.ref.WeakReference

class DeskBookingConfirmFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on being
     * called inside that window.
     */
    private var binding : FragmentConfirmDeskBookingBinding? = null
    lateinit var progressView: ProgressDialogHelper
    var selectedDeskDate: String = ""
    var floorUuid: String  =""
    private var poiName: String  =""
    var poiId: String  =""
    lateinit var postDeskBookingViewModel: UtilizationViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentConfirmDeskBookingBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so each fragment instance gets its own view model, which lives
        // as long as the fragment rather than the view.
        postDeskBookingViewModel = ViewModelProvider(this)[UtilizationViewModel::class.java]


        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // instance itself may be kept, for example on the back stack.
        binding = null
    }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view's lifecycle owner, so the observer is removed when the view is
        // destroyed and re-added on the next onViewCreated without stacking duplicates.
        postDeskBookingViewModel.events.observe(
            viewLifecycleOwner, FunctionObserver(13, ResourceObserver(this, 11))
        )

        progressView = ProgressDialogHelper(WeakReference(activity))

        // Each missing extra falls back to an empty string, so the fields stay non-null; an absent
        // POI name leaves the subheading blank.
        selectedDeskDate = activity?.intent?.getStringExtra("EXTRA_SELECTED_DESK_DATE") ?: ""
        floorUuid = activity?.intent?.getStringExtra("FLOOR_UUID") ?: ""
        poiId = activity?.intent?.getStringExtra("EXTRA_POI_ID") ?: ""
        poiName = activity?.intent?.getStringExtra("EXTRA_POI_NAME") ?: ""

        val bindings = binding!!
        bindings.subHeading.text = poiName

        val brandColor = ProjectSelectionState.getHighlightColor()
        bindings.bottomButton.setBackgroundColor(brandColor)

        // The label reads the date in the yyyy-MM-dd form that the date selection and request
        // screens send.
        bindings.headerText1.text = "${getString(R.string.you_are_holding)} ${formatDateLabel(requireContext(), selectedDeskDate!!)}."

        bindings.bottomButton.setOnClickListener(
            ClickDispatcher(this, 8))

        // Logged on every view creation, so coming back from the back stack logs the screen again.
        Analytics.logEvent("Confirm Desk Booking Screen Shown", null)
    }

}
