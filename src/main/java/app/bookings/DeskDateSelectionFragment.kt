/*
 * Lets the user pick between today and the next working day for a chosen point of interest before
 * moving on to desk booking confirmation. onCreateView reads the POI name, type, icon and floor
 * number from the activity's intent and resolves the floor number to a floor id through
 * ProjectSelectionState. It fills a NumberPicker with two dates in dd MMM yyyy form. Tapping
 * loadingIndicator converts the picked entry to yyyy-MM-dd and launches the confirmation activity
 * through confirmLauncher; an OK result from it becomes this activity's result and the activity
 * finishes. The close button broadcasts a screen-closed action and the map preview opens the
 * all-bookings list.
 */
package app.bookings

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import databinding.FragmentDeskDateSelectionBinding
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.AllBookingsActivity
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsConfirmActivity
import app.projectselection2.ProjectSelectionState
import app.ui.UtilizationViewModel
import app.ui.observers.ResourceObserver
import app.ui.observers.FunctionObserver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DeskDateSelectionFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the click listeners read the picker
     * through it, so they only work while the view exists.
     */
    var binding: FragmentDeskDateSelectionBinding? = null
    lateinit var postDeskBookingViewModel: UtilizationViewModel
    var selectedDate: Date? = null
    /**
     * Floor id matched from the intent's floor number; null when no floor has that number, and
     * then the confirmation intent's FLOOR_UUID extra is null too.
     */
    var floorId: String? = null
    /**
     * Holds exactly two picker labels, index 0 today and index 1 the next working day; the
     * picker's current value indexes into it.
     */
    lateinit var dates: Array<String>

    /**
     * This uses the same pattern as the header date, so the picker values and the header share
     * one text form (the forwarded date is yyyy-MM-dd).
     */
    val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    /** The confirm screen's outcome (EXTRA_DESK_BOOKING_FLOW...) becomes this screen's result, as in the other desk flows. */
    private val confirmLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is forwarded; any other result code, such as a cancel, leaves this
            // screen open so another date can be picked.
            activity?.setResult(Activity.RESULT_OK, result.data)
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeskDateSelectionBinding.inflate(inflater, container, false)
        val bindings = binding!!

        val poiName = activity?.intent?.getStringExtra("selected_poi_name")
        val poiType = activity?.intent?.getStringExtra("selected_poi_type")
        val poiIcon = activity?.intent?.getIntExtra("selected_poi_icon", 0)

        val locale = Locale.getDefault()
        val sdf = SimpleDateFormat("dd MMM yyyy", locale)
        // Today's date in the same dd MMM yyyy form as the picker entries, shown as the detail
        // metadata.
        val date = sdf.format(Date())

        bindings.detailHeader.text = poiName
        bindings.detailDescription.text = poiType

        bindings.detailImage.setImageResource(poiIcon!!)

        bindings.detailMetadata.text = date

        // A missing extra gives floor 0, which is then looked up like any other floor number.
        val selectedFloorNumber = activity?.intent?.getIntExtra("floor_number", 0)

        val loaded = ProjectSelectionState.loaded
        val selectedFloorUuid =
            ProjectSelectionState.findFloorByNumber(selectedFloorNumber ?: 0)?.id
        floorId = selectedFloorUuid

        // Scoped to the activity, so other fragments of the same activity share this view model
        // instance and its events.
        postDeskBookingViewModel = ViewModelProvider(requireActivity())[UtilizationViewModel::class.java]
        postDeskBookingViewModel.events.observe(
            viewLifecycleOwner,
            FunctionObserver(12, ResourceObserver(this, 10))
        )

        // Initial visibility: the details and both action views show, while the picker, close
        // button and sheet title are invisible but still take up their layout space.
        bindings.loadingIndicator.isVisible = true
        bindings.detailHeader.isVisible = true
        bindings.detailImage.isVisible = true
        bindings.detailDescription.isVisible = true
        bindings.mapPreview.isVisible = true
        bindings.datePicker.isInvisible = true
        bindings.closeBtn.isInvisible = true
        bindings.bottomSheetTitle.isInvisible = true

        //fetch dates
        val calendar = Calendar.getInstance()
        // Formatted before the calendar is moved below, so this entry stays today's date.
        val today: String = dateFormat.format(calendar.time)

        // Friday adds 3 days, Saturday adds 2 days, any other day adds 1 day.
        when (calendar[Calendar.DAY_OF_WEEK]) {
            Calendar.FRIDAY -> calendar.add(Calendar.DAY_OF_YEAR, 3) // Move to Monday
            Calendar.SATURDAY -> calendar.add(Calendar.DAY_OF_YEAR, 2) // Move to Monday
            Calendar.SUNDAY -> calendar.add(Calendar.DAY_OF_YEAR, 1) // Move to Monday
            else -> calendar.add(Calendar.DAY_OF_YEAR, 1) // Move to next week day
        }
        // Worked case: on a Thursday the second option is Friday, and on a Friday, Saturday or
        // Sunday it is the next Monday, so it is never a weekend day.
        val nextDay = dateFormat.format(calendar.time)

        // Store in an array
        val dateOptions = arrayOf(today, nextDay)
        dates = dateOptions

        // NumberPicker needs at least maxValue - minValue + 1 displayed values; with two dates the
        // range is 0..1 and each index maps to one label.
        bindings.datePicker.minValue = 0
        bindings.datePicker.maxValue = dates.size - 1
        bindings.datePicker.displayedValues = dates
        bindings.datePicker.setOnValueChangedListener(DateChangeListener(this))
        bindings.loadingIndicator.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The POI id and name are copied from this screen's own intent under the
                    // EXTRA_POI_ID and EXTRA_POI_NAME keys, and the floor id under FLOOR_UUID.
                    val intent = Intent(
                        requireActivity(),
                        DeskBookingRequestsConfirmActivity::class.java
                    )
                    intent.putExtra("FLOOR_UUID", floorId)
                    intent.putExtra("EXTRA_POI_ID", activity?.intent?.getStringExtra("selected_poi_id"))
                    intent.putExtra("EXTRA_POI_NAME", activity?.intent?.getStringExtra("selected_poi_name"))

                    // The picker value is an index into dates; the extra carries that day as
                    // yyyy-MM-dd, the form the confirm screen reads.
                    intent.putExtra("EXTRA_SELECTED_DESK_DATE", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dateFormat.parse(dates[bindings.datePicker.value])!!))

                    // Launched through the registered launcher rather than startActivity, so the
                    // confirmation screen's result reaches confirmLauncher's callback.
                    confirmLauncher.launch(intent)

                }
            })

        bindings.closeBtn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An implicit broadcast carrying only the action string, with no extras and no
                    // target package.
                    val resultIntent = Intent("ACTION_ON_SCREEN_CLOSED")

                    requireActivity().sendBroadcast(resultIntent)
                }
            })

        bindings.mapPreview.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(
                        requireActivity(),
                        AllBookingsActivity::class.java
                    )
                    // Started without a launcher, so no result from the bookings list comes back
                    // to this screen.
                    startActivity(intent)
                }
            })

        return bindings.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}
