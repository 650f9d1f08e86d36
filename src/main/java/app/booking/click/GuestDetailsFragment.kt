/*
 * Shows a read-only list of the guests passed to the host activity under EXTRA_ATTENDEES_LIST. All
 * setup happens in onCreateView: the list binding is inflated and a BookingAdapter is attached.
 * The guests are then submitted to the adapter, or a short toast is shown when there are none.
 * onDestroyView drops the binding.
 */
package app.booking.click

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ViewBinderFactory
import app.binding.ListBinding
import app.adapter.BookingAdapter
import app.project.ValueMapper
import ui.binder.ItemViewBinder

class GuestDetailsFragment : Fragment() {

    var _binding: ListBinding? = null
    /**
     * Valid only from onCreateView until onDestroyView nulls _binding; reading it outside that
     * window throws.
     */
    private val binding get() = _binding!!
    lateinit var guestDetailsListAdapter: BookingAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ListBinding.inflate(inflater, container, false)

        // A missing activity and a missing extra both give an empty list, which leads to the toast
        // below.
        val guests = activity?.intent
            ?.getParcelableArrayListExtra<Parcelable>("EXTRA_ATTENDEES_LIST") ?: arrayListOf()

        guestDetailsListAdapter = BookingAdapter().apply {
            viewBinderFactory = ViewBinderFactory(7)
            // Uses the same ViewBinderFactory argument as the search-result list in
            // AddGuestsFragment, with a ValueMapper in place of a selection callback.
            itemViewBinder = ItemViewBinder(requireContext(), ValueMapper(4))
        }

        binding.listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.listView.adapter = guestDetailsListAdapter

        // When there are no guests the adapter is left empty, so only the toast tells the user.
        if (guests.isEmpty()) {
            Toast.makeText(context, "No guests found", Toast.LENGTH_SHORT).show()
        } else {
            guestDetailsListAdapter.submitItems(guests)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
