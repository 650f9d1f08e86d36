/*
 * Reacts to events from the add-guests screen, with the behaviour chosen by code: 0 renders a
 * contacts search result, 1 adds a picked guest, and any other code removes a guest by index. The
 * argument's type depends on the code (a Resource, a GuestDetailUI or an Int), and a wrong type
 * makes the cast throw. Branches 1 and 2 change the fragment's attendees list and then reload
 * addedContactsAdapter from it.
 */
package app.booking.click

import android.view.View
import app.booking2.Resource
import app.booking2.ResultStatus
import contacts.ContactsApiResponse
import app.parcel.GuestDetailUI
import app.parcel.RsvpStatus

class ContactSelectionCallback(val fragment: AddGuestsFragment, val code: Int) :Function1<Any?, Unit>  {
    override fun invoke(it: Any?) { with(fragment) {
        when (code) {
            0 -> {
                // Only SUCCESS and ERROR change the screen; any other status leaves it as it is.
                if ((it as Resource<Any>).status == ResultStatus.SUCCESS) {
                    binding.titleView.visibility = View.GONE

                    val contactsResponse = it.data as ContactsApiResponse?
                    val contacts = contactsResponse?.data
                    // A null response, null data or an empty list all take the else branch, which
                    // hides actionButton and shows headerView.
                    if (!contacts.isNullOrEmpty()) {
                        binding.actionButton.visibility = View.VISIBLE
                        binding.footerView.visibility = View.GONE
                        binding.headerView.visibility = View.GONE

                        // search results default to RsvpStatus.NONE
                        resultContactsAdapter.setItems(contacts.map {
                            val attributes = it.attributes
                            // Missing attributes give the display name Unknown and an empty
                            // thumbnail URL, and a null id gives an empty email.
                            GuestDetailUI(
                                displayName = attributes?.displayName ?: "Unknown",
                                surName = attributes?.surname,
                                givenName = attributes?.givenName,
                                subtitle = "",
                                rsvp = RsvpStatus.NONE,
                                email = it.id ?: "",
                                thumbnailURL = attributes?.thumbnailPhotoUrl ?: ""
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
                // Guests already in attendees by equals are ignored, so the same guest is not
                // added twice here.
                if (!attendees.contains(selected)) {
                    attendees.add(selected)
                    addedContactsAdapter.setItems(attendees)
                    updateTitle()
                    val watcher = searchWatcher
                    // The watcher is removed while the field is cleared, so setText("") does not
                    // notify it, and it is added back afterwards.
                    binding.mapView.actionView.removeTextChangedListener(watcher)
                    binding.mapView.actionView.setText("")
                    binding.mapView.titleView.visibility = View.GONE
                    updateListVisibility()
                    binding.mapView.actionView.addTextChangedListener(watcher)
                }
            }
            else -> {
                val index = it as Int
                // Index must be within attendees, otherwise removeAt throws.
                attendees.removeAt(index)
                addedContactsAdapter.setItems(attendees)
                updateTitle()
                updateListVisibility()
                binding.mapView.actionView.clearFocus()
            }
        }
    }}
}
