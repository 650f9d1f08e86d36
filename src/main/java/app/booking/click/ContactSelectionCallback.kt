package app.booking.click

import android.view.View
import app.booking2.Resource
import app.booking2.ResultStatus
import app.contacts.WsaContactsResponse
import app.parcel.GuestDetailUI
import app.parcel.RsvpStatus

/**
 * Code 0 handles a contacts search result, 1 adds a picked guest, anything else removes a guest by
 * index.
 */
class ContactSelectionCallback(val fragment: AddGuestsFragment, val code: Int) :Function1<Any?, Unit>  {
    override fun invoke(it: Any?) { with(fragment) {
        when (code) {
            0 -> {
                // The payload is cast unchecked; a status other than SUCCESS or ERROR leaves the
                // UI unchanged.
                if ((it as Resource<Any>).status == ResultStatus.SUCCESS) {
                    binding.titleView.visibility = View.GONE

                    val contactsResponse = it.data as WsaContactsResponse?
                    val contacts = contactsResponse?.data
                    // An empty or null contact list shows the header view and hides the action
                    // button.
                    if (!contacts.isNullOrEmpty()) {
                        binding.actionButton.visibility = View.VISIBLE
                        binding.footerView.visibility = View.GONE
                        binding.headerView.visibility = View.GONE

                        // search results default to RsvpStatus.NONE
                        resultContactsAdapter.setItems(contacts.map {
                            val attributes = it.attributes
                            // Missing names fall back to "Unknown"; missing ids and photo URLs
                            // become empty strings.
                            GuestDetailUI(
                                displayName = attributes?.displayName ?: "Unknown",
                                lastName = attributes?.surname,
                                firstName = attributes?.givenName,
                                staffId = "",
                                RsvpStatus.NONE,
                                resourceId = it.resourceId ?: "",
                                thumbnailPhotoUrl = attributes?.thumbnailPhotoUrl ?: ""
                            )
                        }.toMutableList())
                    } else {
                        binding.actionButton.visibility = View.GONE
                        binding.footerView.visibility = View.GONE
                        binding.headerView.visibility = View.VISIBLE

                    }
                    return@with
                }

                if (it.status == ResultStatus.ERROR) {
                    binding.titleView.visibility = View.GONE
                    updateListVisibility()
                    return@with
                }
            }
            1 -> {
                val selected = it as GuestDetailUI
                // Duplicates are ignored, so adding the same guest twice changes nothing.
                if (!addedGuests.contains(selected)) {
                    addedGuests.add(selected)
                    addedContactsAdapter.setItems(addedGuests)
                    onGuestsChanged()
                    val watcher = searchTextWatcher
                    // The watcher is detached while the field is cleared so clearing does not
                    // start a new search; it is reattached afterwards.
                    binding.searchBar.etSearch.removeTextChangedListener(watcher)
                    binding.searchBar.etSearch.setText("")
                    binding.searchBar.tvClear.visibility = View.GONE
                    updateListVisibility()
                    binding.searchBar.etSearch.addTextChangedListener(watcher)
                }
            }
            else -> {
                val index = it as Int
                // Index must be within addedGuests, otherwise removeAt throws.
                addedGuests.removeAt(index)
                addedContactsAdapter.setItems(addedGuests)
                onGuestsChanged()
                updateListVisibility()
                binding.searchBar.etSearch.clearFocus()
            }
        }
    }}
}
