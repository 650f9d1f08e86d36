/*
 * Processes Resource results for the favourites screen, choosing the branch by the kind fixed at
 * construction. Kind 5 takes the favourites response, joins its poi uuids and launches a details
 * search. Kind 1 turns poi details into FavoriteItem rows on floors found by
 * ProjectSelectionState, then starts meeting-room invites and desk-booking polling. Kinds 4 and 2
 * annotate the rows already in favoriteItems with meeting-room and desk availability, kind 0
 * applies a removal, kind 3 a desk booking, and the default kind uses desk bookings to pick the
 * refreshFavorites argument. All branches work on shared fragment state such as favoriteItems and
 * the progress dialog.
 */
package favourite.callbacks

import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.booking2.ResultStatus
import app.booking2.Resource
import app.booking2.SnackbarUtils
import app.booking2.formatAvailabilityDuration
import app.location.AppCallbacks
import app.floor.filterSearchJob
import androidx.lifecycle.viewModelScope
import app.api.AvailableDeskBookingResponse
import app.api.PoisAvailability
import app.desk.booking.DeskBookingResponse
import app.favourites.FavoriteItem
import app.favourites.WsaFavouritesResponse
import logging.LogEvent
import app.map.ActionHandler
import com.rensabex.itasdk.meetingRoom.model.MeetingRoomAvailability
import poimodel.WsaRelationType
import app.poi.model.WsaPoisDetailsModel
import app.projectselection2.ProjectSelectionState
import app.repository.WorkspaceRepository
import app.error.WsaErrorHandler
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.fragment.favourite.FavoriteFragment
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Result state and booking handler for favourite fragment operations. */
class FavoriteResultHandler(
    val fragment: FavoriteFragment,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * The cast requires every caller to pass a Resource; any other value throws ClassCastException
     * before a branch runs.
     */
    override fun invoke(value: Any?) {
        val result = value as Resource<out Any?>
        when (kind) {
            0 -> {
                val removed = result
                if (removed.status == ResultStatus.SUCCESS) {
                    // removal succeeded: drop the item from the list, show the empty state when it was the last one
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "removeFavorites Success",
                        )
                    }
                    // Removal relies on requestedPosition, set on the fragment, being a valid
                    // index when two or more items remain. With exactly one item the list is
                    // cleared whatever the position; with no items, or several and NO_POSITION,
                    // the list is left as it is but the dialog still closes.
                    if (fragment.requestedPosition != RecyclerView.NO_POSITION && fragment.favoriteItems.size > 1) {
                        fragment.favoriteItems.removeAt(fragment.requestedPosition)
                        fragment.favoriteItemBaseAdapter.submitList(fragment.favoriteItems)
                    } else if (fragment.favoriteItems.size == 1) {
                        fragment.favoriteItems.clear()

                        fragment.favoriteItemBaseAdapter.submitList(fragment.favoriteItems)
                        fragment.showEmptyState(true)
                    }
                    fragment.progressView.dismissDialog()
                } else {
                    // On failure the list is not touched; only the dialog closes and a toast is
                    // shown.
                    fragment.progressView.dismissDialog()
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "removeFavorites Failed",
                        )
                    }
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.msg_unable_find_flr), Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val details = result
                if (details.status == ResultStatus.SUCCESS && details.data != null) {
                    // details loaded: filter to floors present in the current project and map to favourite rows
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "getPoisDetails Success",
                        )
                    }
                    // The data is cast to WsaPoisDetailsModel and stored as the fragment's
                    // floorList, replacing any earlier value.
                    val floors = details.data as WsaPoisDetailsModel
                    fragment.floorList = floors

                    val entities = floors.data
                    val favoriteItems: MutableList<FavoriteItem> = ArrayList<FavoriteItem>()
                    for (currentEntity in entities) {
                        val relationships = currentEntity.relationships
                        val attributes = currentEntity.attributes

                        // An entity is dropped when its floor relationship is missing or
                        // findFloorById returns null for it; for example three entities, one on an
                        // unknown floor, give two rows.
                        val floorUuid = relationships?.floor?.data?.id
                        val floorListItem = ProjectSelectionState.findFloorById(floorUuid)
                        if (floorListItem != null) {
                            val favoriteItem = FavoriteItem(
                                currentEntity.id,
                                attributes?.name,
                                attributes?.poiTypeCode,
                                attributes?.poiTypeCategoryCode,
                                attributes?.amenityTypeNames as ArrayList<String>?,
                                attributes?.capacity,
                                attributes?.email,
                                floorUuid,
                                bookable = attributes?.bookable,
                            )
                            favoriteItems.add(favoriteItem)
                        }
                    }


                    // favoriteItems is replaced by a new list, so rows from an earlier load are
                    // discarded rather than merged.
                    fragment.favoriteItems = ArrayList<FavoriteItem>(favoriteItems)
                    // enrich each favourite with floor names from included data
                    for (item in fragment.favoriteItems) {
                        val floorUuid = item.floorUuid
                        floorUuid?.let { uuid ->
                            val floorName = floors.included.firstOrNull { it.type == "floors" && it.id == uuid }?.attributes?.name
                            floorName?.let { item.floorName = it }
                        }
                    }

                    // selectedDesks gathers emails of meeting-room rows and poiUuids gathers ids
                    // of desk rows; both are only appended to here, never cleared.
                    for (item in fragment.favoriteItems) {
                        if (item.poiCategoryCode == "meeting-room") {
                            item.email?.let { fragment.selectedDesks.add(it) }

                        }
                    }

                    for (item in fragment.favoriteItems) {
                        if (item.poiCategoryCode == "desk") {
                            item.poiUuid?.let { fragment.poiUuids.add(it) }
                        }
                    }

                    fragment.favoriteItemBaseAdapter.submitList(fragment.favoriteItems)
                    fragment.progressView.dismissDialog()
                    // The empty state follows the filtered list, so a response whose entities all
                    // sit on unknown floors still shows it.
                    fragment.showEmptyState(fragment.favoriteItems.isEmpty())

                    // trigger follow-up loads for meeting room availability and desk bookings
                    fragment.meetingRoomViewModel.sendInvites(
                        fragment.selectedDesks,
                        ActionHandler(
                            WorkspaceRepository(),
                            7,
                        ),
                    )
                    // Polling asks for the bookedFrom and bookedUntil fields and includes poi,
                    // floor and building; the meeting-room email list built above is what
                    // sendInvites receives.
                    fragment.getDeskBookingViewModel.startPolling(
                        listOf(
                            "bookedFrom",
                            "bookedUntil",
                        ),
                        listOf(
                            "poi",
                            "floor",
                            "building",
                        ),
                        ActionHandler(
                            WorkspaceRepository(),
                            17,
                        ),
                    )
                } else {
                    // A failed status or null data shows the empty state and leaves favoriteItems
                    // unchanged.
                    fragment.showEmptyState(true)
                    fragment.progressView.dismissDialog()
                }
            }
            2 -> {
                // Only SUCCESS and ERROR are handled here; any other status leaves the rows as
                // they are.
                if (result.status == ResultStatus.SUCCESS) {
                    // success: update favourite items to include desk availability information
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "getFilteredAvailableDesks Success",
                        )
                    }
                    // Null response data leaves availabilityEntities null and poiIds empty, so
                    // every row's showDeskOption becomes false.
                    val resp = result.data as AvailableDeskBookingResponse?
                    val availabilityEntities = resp?.data?.attributes?.availability as ArrayList<PoisAvailability>?
                    val poiIds: MutableList<String?> = ArrayList<String?>()
                    if (availabilityEntities != null) {
                        // keep only available desks and collect their poi ids

                        for (availableDeskBookingData in availabilityEntities.filter { it.available == true }) {
                            poiIds.add(availableDeskBookingData.poiId)
                        }
                    }
                    val updatedItems: MutableList<FavoriteItem> =
                        ArrayList<FavoriteItem>(fragment.favoriteItems.size)
                    // A row shows the desk option only when bookable is true and its poiUuid is
                    // among the available ids, a null poiUuid being looked up as an empty string.
                    // For example with available ids a and b, a bookable row a gets true, a
                    // bookable row c false, and a non-bookable row a false.
                    for (item in fragment.favoriteItems) {
                        // mark desks as available if they are bookable and present in response poi list
                        item.showDeskOption =
                            if (item.bookable == true) poiIds.contains(item.poiUuid ?: "") else false
                        updatedItems.add(item)
                    }

                    fragment.favoriteItemBaseAdapter.submitList(ArrayList<FavoriteItem>(updatedItems))
                } else if (result.status == ResultStatus.ERROR) {
                    // error: log failure for diagnostics
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "getFilteredAvailableDesks Error with error code - " + result.errorCode,
                        )
                    }
                }
            }
            3 -> {
                val bookingResult = result
                if (bookingResult.status == ResultStatus.SUCCESS) {
                    // booking success: refresh favourites and show confirmation snackbar
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "Desk Book Success",
                        )
                    }
                    // A successful booking reloads favourites with false, then closes the dialog.
                    fragment.refreshFavorites(false)
                    fragment.progressView.dismissDialog()
                    // binding must be non-null and its root a ConstraintLayout, otherwise the !!
                    // or the cast throws; the message joins hdr_room, a space, hdr_booked in lower
                    // case and a full stop.
                    SnackbarUtils.showSnackbar(fragment.requireActivity(), fragment.binding!!.root as ConstraintLayout, fragment.getString(R.string.hdr_room) + " " + fragment.getString(R.string.hdr_booked).lowercase(Locale.ROOT) + ".", 1
                    )
                } else if (bookingResult.status == ResultStatus.ERROR) {
                    // error: dismiss progress and show error snackbar using error code message
                    val errorCode = bookingResult.errorCode
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "Desk Book Error with error code - " + errorCode,
                        )
                    }
                    // The dialog closes before the error is handed to WsaErrorHandler, which
                    // receives the activity, the root layout and the error code.
                    fragment.progressView.dismissDialog()

                    WsaErrorHandler(2).handleError(
                        fragment.requireActivity(),
                        fragment.binding!!.root as ConstraintLayout,
                        errorCode,
                    )
                }
            }
            4 -> {
                val availabilityResult = result
                if (availabilityResult.status == ResultStatus.SUCCESS && availabilityResult.data != null) {
                    // availability results: update favorites with availability strings and durations
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "getMeetingRoomAvailabilities Success",
                        )
                    }
                    // Data is read as a map from email to MeetingRoomAvailability; each entry
                    // updates at most the first row with that email, and entries without a
                    // matching row are skipped through the safe calls.
                    val availabilities = availabilityResult.data as Map<*, *>
                    for (entry in availabilities.entries) {
                        val email = entry.key as String?
                        val availability = entry.value as MeetingRoomAvailability
                        // find matching favourite by email to attach availability data
                        val matchingItem = fragment.favoriteItems.firstOrNull { it.email == email }
                        val start = availability.start
                        val end = availability.end
                        val available = availability.available
                        // Entries lacking a start or an end leave the matching row untouched.
                        if (start != null && end != null) {
                            matchingItem?.availabilityString = formatAvailabilityDuration(start, end, available)
                            // availableMinutes is the whole minutes from start to end when
                            // available and 0 otherwise; for example 10:00 to 10:45 gives 45, or 0
                            // when not available. Both strings must parse as ISO date-times, and
                            // parsing into LocalDateTime ignores any offset, so the two are
                            // compared as local times.
                            matchingItem?.availableMinutes =
                                Duration.between(
                                    LocalDateTime.parse(start, DateTimeFormatter.ISO_DATE_TIME),
                                    LocalDateTime.parse(end, DateTimeFormatter.ISO_DATE_TIME),
                                )
                                    .toMinutes() * (if (available) 1 else 0)
                            matchingItem?.startTime = start
                        }
                    }
                    // The same list object is resubmitted after its items were changed in place.
                    fragment.favoriteItemBaseAdapter.submitList(fragment.favoriteItems)
                } else {
                    // Any non-success status, or success with null data, only logs; the rows keep
                    // their previous availability values.
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "getMeetingRoomAvailabilities Error with error code - " + availabilityResult.errorCode,
                        )
                    }
                }
            }
            5 -> {
                // A success whose poiUuids is null or empty takes the else branch and shows the
                // empty state.
                val favourites = result.data as WsaFavouritesResponse?
                if (result.status == ResultStatus.SUCCESS && favourites != null && !favourites.poiUuids.isNullOrEmpty()) {
                    // fetch details for poi list and advance the UI state
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "getFavorites Success",
                        )
                    }
                    fragment.progressView.dismissDialog()
                    // For example uuids a, b and c become "a,b,c", which is the value of the id EQ
                    // filter below.
                    fragment.favoritePois = favourites.poiUuids.joinToString(",")

                    // The dialog is closed and then shown again so that it covers the details
                    // search started next.
                    fragment.progressView.showSafely()
                    // The search runs in the details view model's scope and requests FLOOR and
                    // BUILDING relations alongside the matching pois.
                    fragment.getPoisDetailsViewModel.viewModelScope.launch { filterSearchJob(
                        AppCallbacks(
                            continuation.WsaRepository(
                                23,
                            ),
                            25,
                        ),
                        WsaFilterOption(
                            "id",
                            WsaComparisonOperator.EQ,
                            fragment.favoritePois,
                        ),
                        listOf(
                            WsaRelationType.FLOOR,
                            WsaRelationType.BUILDING,
                        ),
                        fragment.getPoisDetailsViewModel,
                    ) }
                } else {
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "getFavorites Error with error code - " + result.errorCode,
                        )
                    }
                    fragment.progressView.dismissDialog()
                    fragment.showEmptyState(true)
                }
            }
            else -> when (result.status) {
                ResultStatus.SUCCESS -> {
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "getDeskBooking success",
                        )
                    }
                    val response = result.data as DeskBookingResponse?
                    val dataList = response?.data
                    // Only bookings whose floorId is found by findFloorById count; a missing
                    // floorId is looked up as an empty string.
                    val operations = dataList?.filter {
                        ProjectSelectionState.findFloorById(
                            it.attributes?.floorId ?: "",
                        ) != null
                    }
                    if (!(operations.isNullOrEmpty())) {
                        var futureBookingDate = false
                        for (bookingResponseData in operations) {
                            // createdAt must parse as a ZonedDateTime; it is converted to the
                            // device's zone before its date is compared with the fragment's today.
                            val createdAt = bookingResponseData.attributes?.createdAt
                            val createdDate: LocalDate? =
                                createdAt?.let {
                                    ZonedDateTime.parse(createdAt)
                                        .withZoneSameInstant(ZoneId.systemDefault())
                                        .toLocalDate()
                                }
                            // futureBookingDate becomes true as soon as any counted booking was
                            // created today, and later iterations cannot reset it.
                            if (createdDate == fragment.today) {
                                futureBookingDate = true
                            }
                        }
                        // refreshFavorites gets true only on a weekday with no counted booking
                        // created today. For example on a Tuesday with one booking created
                        // yesterday it gets true; on a Saturday it always gets false.
                        if (fragment.today.dayOfWeek != DayOfWeek.SATURDAY && fragment.today.dayOfWeek != DayOfWeek.SUNDAY && !futureBookingDate) {
                            fragment.refreshFavorites(true)
                        } else {
                            fragment.refreshFavorites(false)
                        }
                    } else if (fragment.today.dayOfWeek != DayOfWeek.SATURDAY && fragment.today.dayOfWeek != DayOfWeek.SUNDAY) {
                        fragment.refreshFavorites(true)
                    } else {
                        fragment.refreshFavorites(false)
                    }
                }
                ResultStatus.ERROR -> {
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            "FavouriteFragment",
                            "getDeskBooking Error with error code - " + result.errorCode,
                        )
                    }
                    // A failed booking lookup always reloads with false; statuses other than
                    // SUCCESS and ERROR do nothing.
                    fragment.refreshFavorites(false)
                }
                else -> {
                }
            }
        }
    }
}
