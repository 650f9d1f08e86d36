package app.meetingroom2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.FragmentMeetingRoomDetailsBinding
import app.callbacks.DelegatingCallback
import app.meetingroom3.AddMeetingRoomViewModel
import app.parcel.MeetingDetailsUI
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import app.ui.observers.FunctionObserver
import app.ui.observers.ResourceObserver
import com.rensabex.li.interactworkspace.R
import java.lang.ref.WeakReference
import newslist.ItemBinder

/**
 * Shows one meeting from the launching activity's intent extras, books it, and edits its guest
 * list; when PATCH_REQUIRED is set, guest changes are sent to the server and returned to the
 * caller.
 */
class MeetingRoomDetailsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! uses are valid only while
     * the view exists.
     */
    var binding: FragmentMeetingRoomDetailsBinding? = null

    private var activityHolder: ProgressDialogHelper? = null

    lateinit var addMeetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var guestListAdapter: BookingAdapter
    var meetingDetails: MeetingDetailsUI? = null
    var patchRequired = false
    private var eventId = ""
    var guests: ArrayList<String> = arrayListOf()

    // Launches the guest name editor and receives the updated name list
    val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Registered at construction, because registerForActivityResult must be called before
            // the fragment is started.
            handleActivityResult(it)
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMeetingRoomDetailsBinding.inflate(inflater, container, false)
        addMeetingRoomViewModel = ViewModelProvider(this).get(AddMeetingRoomViewModel::class.java)

        val highlightColor = ProjectSelectionState.highlightColor
        binding!!.actionButton.setBackgroundColor(highlightColor)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment does not hold a destroyed view while it stays
        // on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resourceObserver = ResourceObserver {
            checkSubmitResult(it)
        }
        // Observed with viewLifecycleOwner so the observer is removed together with the view.
        addMeetingRoomViewModel.submitResult.observe(viewLifecycleOwner,
            FunctionObserver(resourceObserver)
        )
        guestListAdapter = BookingAdapter().apply {
            callback = DelegatingCallback()
            itemBinder = ItemBinder(this@MeetingRoomDetailsFragment.requireContext())
        }
        val layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        binding!!.guestList.layoutManager = layoutManager
        binding!!.guestList.adapter = guestListAdapter
        // Weak reference so the helper does not keep the activity alive after it finishes.
        activityHolder = ProgressDialogHelper(WeakReference(activity))

        val meetingName = activity?.intent?.getStringExtra("MEETING_ROOM_NAME")
        val meetingDate = activity?.intent?.getStringExtra("MEETING_ROOM_DATE")
        val meetingTime = activity?.intent?.getStringExtra("MEETING_ROOM_TIME")
        // A missing event id becomes an empty string.
        eventId= activity?.intent?.getStringExtra("EXTRA_EVENT_ID") ?: ""
        meetingDetails=activity?.intent?.getParcelableExtra("EXTRA_MEETING_DETAILS_UI")
        patchRequired=activity?.intent?.getBooleanExtra("PATCH_REQUIRED", false) ?: false

        binding!!.nameText.text = meetingName
        binding!!.dateText.text = meetingDate
        binding!!.timeText.text = meetingTime
        // Copied into a new list so later edits to guests do not change meetingDetails.attendees;
        // no attendees gives an empty list.
        guests=ArrayList(meetingDetails?.attendees?: arrayListOf())
        guestListAdapter.submitItems(guests)
        // Must run after submitItems, because the label depends on whether the adapter has items.
        updateButtonText()
        // The guest editor is offered only when PATCH_REQUIRED is true.
        if(patchRequired){
            binding!!.guestsButton.visibility = View.VISIBLE
        }else{
            binding!!.guestsButton.visibility = View.GONE
        }
        binding!!.actionButton.setOnClickListener(BookingButtonListener {
            performAction(BookingAction.BOOK)
        })
        binding!!.guestsButton.setOnClickListener(BookingButtonListener {
            performGuestsAction()
        })
    }


    private fun performGuestsAction() {
        val intent = Intent(context, AddEditAskNameActivity::class.java).apply {
            putExtra("EXTRA_MEETING_DETAILS_UI",meetingDetails)


        }
        activityLauncher.launch(intent)

    }
    private fun handleActivityResult(result: ActivityResult?) {
        // A cancelled editor, a non-OK result or a result without data leaves the current guests
        // unchanged.
        if (result == null || result.resultCode != Activity.RESULT_OK || result.data == null) return
        val list=result.data?.getStringArrayListExtra("NAME_LIST")
        // A result without NAME_LIST clears the guests.
        guests=list?: arrayListOf()
        guestListAdapter.submitItems(guests)
        updateButtonText()

        if(patchRequired){
            // Sends the new list straight away; the outcome comes back through submitResult and
            // checkSubmitResult.
            addMeetingRoomViewModel.patchRequestMeetingDetails(eventId,list?:arrayListOf())
        }


    }

    fun updateButtonText() {
        // A null items list counts as not empty and shows the edit label.
        binding!!.guestsButton.text=if(guestListAdapter.items?.isEmpty() == true) getString(R.string.guest_add) else getString(R.string.edit)

    }


    /**
     * Handles both the booking and the guest patch, since both report through submitResult.
     */
    private fun checkSubmitResult(resource: ResourceUI<Unit?>?) {
        when (resource) {
            is ResourceUI.Loading -> showProgressDialog()
            is ResourceUI.Success -> {
                hideProgressDialog()
                // The caller receives the updated names only in patch mode; otherwise the activity
                // finishes with no explicit result.
                if(patchRequired){
                    val intent = Intent()
                    intent.putStringArrayListExtra("NAME_LIST", guests)
                    activity?.setResult(Activity.RESULT_OK, intent)
                }
                activity?.finish()
            }
            is ResourceUI.Error -> {
                // On error the screen stays open so the user can retry.
                hideProgressDialog()
            }
        }
    }

    private fun showProgressDialog() {
        activityHolder?.apply {
            showProgressDialog(true)
        }
    }

    private fun hideProgressDialog() {
        activityHolder?.apply {
            showProgressDialog(false)
        }

    }
    private fun performAction(action: BookingAction) {
        when (action) {
            BookingAction.BOOK -> {
                performBookingAction()
            }
            // CANCEL and EDIT do nothing here; only BOOK is wired to a button.
            BookingAction.CANCEL -> {

            }
            BookingAction.EDIT -> {

            }
        }
    }

    private fun performBookingAction() {
      // Does nothing when no meeting details were passed; a null id throws.
      meetingDetails?.let {
          addMeetingRoomViewModel.bookMeeting(MeetingToBook(it.id!!))
      }
    }

}
