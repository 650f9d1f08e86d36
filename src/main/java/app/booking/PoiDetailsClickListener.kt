/*
 * Handles taps on the POI details screen, with the type given at construction choosing one action
 * on the shared PoiDetailsFragment. Type 0 opens the map, and 1 flips the fragment's
 * pending-update flag and loads through favouriteViewModel. Type 2 posts a full-day desk booking
 * through postDeskBookingViewModel, while 3 and 4 open the light and temperature control screens
 * with the POI and pending events as extras. Any other type opens the schedule, or a sign-in
 * chooser when no token is stored. Each action reads the fragment's state at tap time, not at
 * construction.
 */
package app.booking

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import app.analytics.EventDetails
import app.booking2.putFloorExtras
import app.booking2.toUtcIsoString
import app.repository.wsa.WsaRepository as ResponseCallback
import app.api.PostDeskBookingDataModel as BookingRequestPair
import app.api.DeskBookingAttributes
import app.api.PostDeskBookingConfiguration
import app.api.PostDeskBookingRelationships
import app.api.Poi as WsaPoi
import app.api.PoiData as WsaPoiData
import app.favourites4.FloorLoader
import app.lightcontrol2.EntryPage
import app.location.AppCallbacks
import app.map.ActionHandler
import app.projectselection2.ProjectSelectionState
import app.repository2.WsaRepository
import app.secure.EncryptedSecureStorageWrapper
import app.services.AppServices
import app.analytics.AnalyticsScreen
import calendar.Analytics
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.lightControl.ui.activity.LightControlActivity
import com.rensabex.li.interactworkspace.temperatureControl.ui.activity.TemperatureControlActivity
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.util.Locale

/**
 * The tapped view is never read, so the outcome depends only on type and on the fragment's current
 * state.
 */
class PoiDetailsClickListener(val poiDetailsFragment: PoiDetailsFragment, val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                Analytics.logEvent("Directions Button Clicked In Poi Details", null)
                poiDetailsFragment.openMapScreen(true)
            }
            1 -> {
                Analytics.logEvent("Favorite Button Clicked In Poi Details", null)
                // The old flag value picks the branch and is then inverted. If it was false, it
                // becomes true and FloorLoader.load runs; if it was true, it becomes false and
                // loadPois runs. Successive taps therefore alternate between the two calls.
                val hasPendingUpdate = poiDetailsFragment.hasPendingUpdate
                poiDetailsFragment.hasPendingUpdate = !hasPendingUpdate
                if (!hasPendingUpdate) {
                    poiDetailsFragment.favouriteViewModel.apply {
                        // A missing poi falls back to an empty id, and the call is still made.
                        val poiId = poiDetailsFragment.poi?.id ?: ""
                        // ResponseCallback here is the import alias of
                        // app.repository.wsa.WsaRepository, not the app.repository2 WsaRepository
                        // used for bookings.
                        val callbacks = AppCallbacks(ResponseCallback(ResponseCallback(22), 3), 1)
                        viewModelScope.launch {
                            // this@apply passes favouriteViewModel itself. The load runs in that
                            // view model's scope, so it is cancelled when the view model is
                            // cleared.
                            FloorLoader.load(callbacks, poiId, this@apply)
                        }
                    }
                } else {
                    poiDetailsFragment.favouriteViewModel.loadPois(
                        poiDetailsFragment.poi?.id ?: "",
                        AppCallbacks(ResponseCallback(ResponseCallback(22), 5), 3)
                    )
                }
            }
            2 -> {
                // The progress view is shown before any check, because the booking below is posted
                // on every tap of this type.
                poiDetailsFragment.progressView.showSafely()
                poiDetailsFragment.binding!!.apply {
                    // Only the tracking event depends on the button showing the book-for-today
                    // text; the booking itself is posted whatever the text says.
                    if(bookButton.text == poiDetailsFragment.getString(R.string.book_for_today))
                    {
                        AppServices.ensureInitialized()
                        WSAApplication.trackEvent(
                            "Book For Today Button Clicked",
                            mapOf("Desk ID" to poiDetailsFragment.poi?.id.toString())
                        )

                    }
                }
                // The booking spans the whole device-local current date: a tap at 14:30 still
                // sends 00:00:00 to 23:59:59 of that date through toUtcIsoString, not just the
                // remaining hours.
                val currentDate = LocalDate.now()
                val startTimeString = toUtcIsoString(currentDate, "00:00:00")
                val endTimeString = toUtcIsoString(currentDate, "23:59:59")
                // Missing poi or floor ids become empty strings, and the building id is null when
                // no building matches the floor, so the request is built and sent in every case.
                val postDeskBookingConfiguration = PostDeskBookingConfiguration(
                    BookingRequestPair(
                        PostDeskBookingRelationships(
                            WsaPoi(
                                WsaPoiData(
                                    id = poiDetailsFragment.poi?.id ?: ""
                                )
                            )
                        ), DeskBookingAttributes(
                            poiDetailsFragment.floorUuid ?: "",
                            startTimeString, endTimeString,
                            ProjectSelectionState.findBuildingByFloorId(poiDetailsFragment.floorUuid ?: "")?.id
                        )
                    )
                )
                // A new app.repository2 WsaRepository is created for each booking tap, and the POI
                // details screen name is passed along with the request.
                poiDetailsFragment.postDeskBookingViewModel.load(
                    postDeskBookingConfiguration,
                    ActionHandler(WsaRepository(), 20),
                    AnalyticsScreen.poiDetailsScreen
                )
            }
            3 -> {
                AppServices.ensureInitialized()
                WSAApplication.trackEvent(EventDetails("Light Control Button Clicked In Poi Details", null))
                // arrayListOf(poi) holds one element, which is null when poi is null.
                // pendingEvents is copied into a new ArrayList because putParcelableArrayListExtra
                // takes an ArrayList.
                Intent(poiDetailsFragment.activity, LightControlActivity::class.java).apply {
                    putExtra("FROM_PAGE", EntryPage.POI_DETAILS)
                    putFloorExtras(this, poiDetailsFragment.poi?.floorUuid)
                    putParcelableArrayListExtra("EXTRA_POI_DETAILS_UI_MODEL_LIST", arrayListOf(poiDetailsFragment.poi))
                    putParcelableArrayListExtra("EXTRA_FILTERED_MEETING_DATA", ArrayList(poiDetailsFragment.pendingEvents))
                }.also {
                    poiDetailsFragment.startActivity(it)

                }
            }
            // Builds the same extras under the same keys as type 3; only the target activity and
            // the event name differ, so key changes must be made in both.
            4 -> {
                AppServices.ensureInitialized()
                WSAApplication.trackEvent(EventDetails("Temperature Control Button Clicked In Poi Details", null))
                Intent(poiDetailsFragment.activity,TemperatureControlActivity::class.java).apply {
                    putExtra("FROM_PAGE", EntryPage.POI_DETAILS)
                    putFloorExtras(this, poiDetailsFragment.poi?.floorUuid)
                    putParcelableArrayListExtra("EXTRA_POI_DETAILS_UI_MODEL_LIST", arrayListOf(poiDetailsFragment.poi))
                    putParcelableArrayListExtra("EXTRA_FILTERED_MEETING_DATA", ArrayList(poiDetailsFragment.pendingEvents))
                }.also {
                    poiDetailsFragment.startActivity(it)
                }
            }
            else -> {
                Analytics.logEvent("Schedule Button Clicked In Poi Details", null)
                // Accessed for its initialisation check
                poiDetailsFragment.msExchangeViewModel
                // An empty stored token shows a chooser with the Google and Exchange account
                // labels; any other token opens the schedule directly.
                when ((EncryptedSecureStorageWrapper.getToken()).equals("")) {
                    true -> {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(poiDetailsFragment.requireContext())
                        builder.setTitle(R.string.log_in_to_continue)
                        // The index of the tapped item reaches LoginDialogClickListener as which,
                        // and type 0 there casts this fragment to PoiDetailsFragment.
                        builder.setItems(
                            arrayOf(
                                poiDetailsFragment.getString(R.string.google_account),
                                poiDetailsFragment.getString(R.string.exchange_account)
                            ), LoginDialogClickListener(poiDetailsFragment, 0))

                        // Set negative button
                        val negativeButtonText: String = poiDetailsFragment.getString(R.string.cancel).uppercase(
                            Locale.ROOT
                        )
                        // Locale.ROOT keeps the uppercasing independent of the device language,
                        // so, for example, a Turkish locale cannot turn i into a dotted capital.
                        builder.setNegativeButton(negativeButtonText, CancelClickListener(0))

                        // Show the AlertDialog
                        val dialog: AlertDialog = builder.create()
                        dialog.show()
                    }
                    false -> {
                        poiDetailsFragment.openScheduleScreen()
                    }
                }
            }
        }
    }
}
