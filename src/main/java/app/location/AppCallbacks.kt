/*
 * Connects a range of app callbacks to the object each one acts on. Every callback casts `target`
 * to the type it needs, so an instance only serves the callbacks that match what it was built
 * with. The callbacks cover binding calendar days, reacting to map loads, opening details or
 * booking for a chosen point of interest, and handling the meeting-cancel popup. They also store
 * project, site or building selections and move to the next screen, read the subject of a JWT,
 * format hour labels and resume a waiting coroutine. `kind` is read only by onIndexSelected, to
 * pick which list screen a selection belongs to.
 */
package app.location

import android.content.Intent
import android.graphics.Typeface
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.analytics.EventDetails
import app.booking.click.WeekScheduleFragment as DayClickListener
import app.booking.click.DayViewHolder
import app.booking.click.MeetingDetailsFragment
import app.booking2.PreferenceKey
import com.kizitonwose.calendar.core.WeekDay
import com.kizitonwose.calendar.view.ViewContainer
import calendar.Analytics
import app.callback.PreferencesWriter
import app.credentials.AppGlobals
import app.poidetails.DataCallback
import app.floorplan.CommonMapFragment
import app.ralsavia.BuildingsFragment
import app.ralsavia.SiteSelectionFragment
import app.lightcontrol2.IpsMapFragment
import logging.logEvent
import app.map.filters.MapFilters
import app.mapping.ApiMapper
import app.calendar.listeners.MapViewBinder
import app.poi.catalog.PoiCategory
import app.poi.model3.PoiDetailsUiModel
import ui.dialog2.ViewHolderCallback
import app.callback2.ItemClickListener
import app.projectlist.ProjectListFragment
import app.projectselection2.ProjectSelectionState
import app.result.Result
import app.crashlytics.compare.ClickListener
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsConfirmActivity
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.BuildingSelectionActivity
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.RalsaViaActivity
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.SiteSelectionActivity
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView
import org.json.JSONObject
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.time.format.TextStyle
import java.util.Base64
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Shared callback implementation; `target` is the object the callbacks act on and
// `kind` selects which list screen onItemSelected serves.
class AppCallbacks(val target: Any, val kind: Int) : ItemClickListener, ClickListener,
    MapViewBinder, ViewHolderCallback, DataCallback {
    /**
     * The no-argument form wraps a PreferencesWriter backed by EncryptedSharedPreferences, which
     * uses an AES256-GCM master key, AES256-SIV key encryption and AES256-GCM value encryption,
     * and fixes kind at 7.
     */
    constructor() : this(
        AppGlobals.appContext.let { context ->
            PreferencesWriter().also {
                it.sharedPreferences = EncryptedSharedPreferences.create(
                    context,
                    "idmsharedpref",
                    MasterKey.Builder(context)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            }
        }, 7)

    /** The preferences writer this instance wraps (the no-argument form). */
    val preferences: PreferencesWriter
        get() = target as PreferencesWriter

    /**
     * Casts the container to DayViewHolder and the data to WeekDay. It then styles the day against
     * the owning fragment's selectedDate, today and endLimitDate.
     */
    override fun bind(container: ViewContainer, data: Any) {
        val holder = container as DayViewHolder
        val day = data as WeekDay
        holder.day = day

        val binding = holder.binding
        val owner = holder.fragment
        val date = day.date

        // The content shows the date in the fragment's dayFormatter. The header shows the narrow
        // weekday name in the default locale, and the footer shows the short month name, always in
        // English.
        val dateText = date.format(owner.dayFormatter)
        (binding.content as TextView).setText(dateText)
        val dayOfWeek = date.getDayOfWeek().getDisplayName(
            TextStyle.NARROW, Locale.getDefault()
        )
        (binding.header as TextView).setText(dayOfWeek)
        val monthText = date.getMonth().getDisplayName(
            TextStyle.SHORT, Locale.ENGLISH
        )
        (binding.footer as TextView).setText(monthText)


        val selectedDate = owner.selectedDate
        val maxDate = owner.endLimitDate
        val today = owner.today

        val isSelected = date == selectedDate
        // Both ends of the range are inclusive. With today on the 3rd and endLimitDate on the 7th,
        // the 3rd and the 7th count as within range, while the 2nd and the 8th do not.
        val isWithinRange = !date.isBefore(today) && !date.isAfter(maxDate)

        // Selection is checked first, so a selected date past endLimitDate still gets the selected
        // colour.
        val textColorRes = if (isSelected) {
            2131100572
        } else if (isWithinRange) {
            2131099795
        } else 2131099793
        // setTextSize(float) takes sp values: the selected day gets 24 for the date and 13 for the
        // footer, other days 20 and 11. Every property is set on both branches, so a recycled
        // holder keeps nothing from the day it showed before.
        val dateFontSize = if (isSelected) 24F else 20F
        val dayTextSize = if (isSelected) 13F else 11F
        val monthTextStyle = if (isSelected) Typeface.BOLD else Typeface.NORMAL
        val daysTextStyle = if (isWithinRange) Typeface.BOLD else Typeface.NORMAL

        val activity = owner.requireActivity()
        val textColor = ContextCompat.getColor(activity, textColorRes)
        (binding.content as TextView).setTextColor(textColor)

        (binding.content as TextView).setTextSize(dateFontSize)
        (binding.footer as TextView).setTextSize(dayTextSize)

        (binding.header as TextView).setTypeface(null, monthTextStyle)
        (binding.content as TextView).setTypeface(null, daysTextStyle)

        // The header colour depends only on whether the date is selected, not on the range.
        val dayTextColorRes = if (date == owner.selectedDate) {
            2131099786
        } else 2131099793

        val activity2 = owner.requireActivity()
        val dayTextColor = ContextCompat.getColor(activity2, dayTextColorRes)
        (binding.header as TextView).setTextColor(dayTextColor)

        // The background drawable also switches on selection alone.
        val bgRes = if (date == owner.selectedDate) {
            2131230859
        } else {
            2131230860
        }
        binding.container.setBackgroundResource(bgRes)
    }

    /**
     * The target must be the week schedule fragment that owns the day holders.
     */
    override fun createViewHolder(view: View): ViewContainer {
        return DayViewHolder((target as DayClickListener), (view))
    }

    /**
     * The path update is posted to the map view's queue and runs later. The catch here only covers
     * failures while posting, which are logged off the main thread.
     */
    override fun onMapLoaded() {
        val fragment = (target as IpsMapFragment)
        try {
            fragment.mapView.post {
                fragment.updateFentelinPath()
            }
        } catch (e: Exception) {
            val message = e.toString()
            CoroutineScope(Job()).launch {
                logEvent(
                    "CommonMapFragment",
                    message
                )
            }
        }
    }

    /**
     * Logs the click and tracks analytics for everything except desks. It then dismisses the map
     * config dialog and opens the next screen by category. A desk opens the booking confirmation
     * through the fragment's result launcher, a room opens PoiDetailsActivity, and any other
     * category only dismisses the dialog.
     */
    override fun onItemSelected(poi: PoiDetailsUiModel) {
        CoroutineScope(Job()).launch {
            logEvent("CommonMapFragment", "Show Details clicked")
        }
        val poiCategoryDesk = PoiCategory.DESK
        val poiId = poi.id
        val poiCategory = poi.poiCategory
        if (poiCategory != poiCategoryDesk) {
            Analytics.analytics()
            WSAApplication.trackEvent(
                "Show Details Of Selected Poi",
                hashMapOf("Poi ID" to poiId)
            )
        }

        val fragment = (target as CommonMapFragment)
        val dialog = fragment.mapConfig
        dialog?.dismiss()
        if (poiCategory == poiCategoryDesk) {
            fragment.activityResultLauncher.launch(
                Intent(
                    (fragment.activity),
                    (DeskBookingRequestsConfirmActivity::class.java)
                )
                    .putExtra("EXTRA_SELECTED_DESK_DATE", fragment.selectedDeskDate)
                    .putExtra("FLOOR_UUID", fragment.floorUuid)
                    .putExtra("EXTRA_POI_ID", poiId)
                    .putExtra("EXTRA_POI_NAME", poi.name)
            )
        } else if (poiCategory == PoiCategory.ROOM) {
            fragment.startActivity(
                Intent((fragment.activity), (PoiDetailsActivity::class.java))
                    .putExtra("EXTRA_POI_DETAILS", poi)
                    .putExtra("FLOOR_UUID", fragment.floorUuid)
            )
        }
    }

    /**
     * Returns the segment after the last colon of the "sub" claim, so "a:b:c" gives "c" and a
     * value with no colon comes back whole. Any failure, such as an empty payload, invalid JSON or
     * a missing claim, returns an empty string. It needs the target to be the token, because
     * decodeTokenPayload reads it.
     */
    fun getSubjectFromToken(): String {
        var name = ""
        try {
            val jSON = JSONObject(decodeTokenPayload())
            val subject = jSON.getString("sub")
            val list = subject.split(":")
            name = list[list.size-1]
        } catch (e2: Exception) {
        }
        return name
    }

    /**
     * Confirming the cancel popup tracks the click, then removes the booking with the fragment's
     * current eventId.
     */
    override fun onInfo(str: String) {
        Analytics.trackEvent(
            "Cancel Event Popup Confirm Clicked In Meeting Details",
            null
        )
        val meetingDetailsFragment: MeetingDetailsFragment = (target as MeetingDetailsFragment)
        meetingDetailsFragment.removeBooking(meetingDetailsFragment.eventId)
    }

    /**
     * Dismissing the cancel popup only records the click; the booking is left alone.
     */
    override fun onWarning(str: String) {
        Analytics.trackEvent(
            "Cancel Event Popup Cancel Clicked In Meeting Details",
            null
        )
    }

    override fun onMapLoadFailed() {
        (target as IpsMapFragment).mapReady = false
    }

    /**
     * Kind 5 handles the project list and kind 10 the building list; any other value is treated as
     * the site list. Each branch logs the choice, saves it to preferences and starts the next
     * screen in the order project, site, building, main screen.
     */
    override fun onIndexSelected(position: Int) {
        val fragment = (target)
        when (kind) {
            5 -> {
                val projectListFragment = (fragment as ProjectListFragment)
                val projects = projectListFragment.projects
                // The projects list must be non-null, and position indexes it directly.
                val projectData = (projects!![position] as WsaProject)
                CoroutineScope(Job()).launch {
                    logEvent(
                        "ProjectSelectionFragment",
                        "onItemSelected : $projectData"
                    )
                }
                // Choosing a project resets the map filters, sets redirectToLogin, saves the
                // selected flag and UUID, and clears recent searches. It then finishes the list
                // activity.
                ProjectSelectionState.selectedProject = projectData
                Analytics.redirectToLogin = true
                ProjectSelectionState.store = MapFilters()
                Analytics.preference().putBoolean(
                    PreferenceKey.IS_PROJECT_SELECTED,
                    true
                )
                Analytics.preference()
                    .putString(
                        PreferenceKey.SELECTED_PROJECT_UUID, projectData.id
                    )
                Analytics.preference().putRecentSearches(emptySet())
                val projectId = projectData.id
                projectId?.let {
                    val event = EventDetails(
                        "Project Selected",
                        mapOf("Project ID" to it)
                    )
                    Analytics.analytics()
                    WSAApplication.logEvent(event)
                }
                projectListFragment.startActivity(
                    Intent(
                        projectListFragment.activity, SiteSelectionActivity::class.java
                    )
                )
                projectListFragment.activity?.finish()
            }
            10 -> {
                val buildingSelectionFragment = (fragment as BuildingsFragment)
                // The building is looked up in the site at the fragment's selectedSiteIndex, with
                // position indexing that site's building list.
                val siteData = ProjectSelectionState.getSelectedProject()
                    .sitelist[buildingSelectionFragment.selectedSiteIndex]
                val buildingData = siteData.buildingList[position]

                CoroutineScope(Job()).launch {
                    logEvent(
                        "BuildingSelectionFragment",
                        "onItemSelected : $buildingData"
                    )
                }

                Analytics.analytics()
                // Analytics gets an empty string when the building id is null, while preferences
                // store the null itself.
                WSAApplication.logEvent(
                    EventDetails(
                        "Building Selected",
                        mapOf("Building ID" to (buildingData.id ?: ""))
                    )
                )

                Analytics.preference().putString(
                    PreferenceKey.SELECTED_BUILDING_ID,
                    (buildingData.id)
                )
                Analytics.preference().putBoolean(
                    PreferenceKey.IS_FLOOR_SELECTED,
                    true
                )
                // Cached floor configs are dropped before the main screen starts.
                ApiMapper.clearFloorConfigs()
                val intent =
                    Intent(buildingSelectionFragment.activity, RalsaViaActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                buildingSelectionFragment.startActivity(intent)
            }
            else -> {
                val siteData = ProjectSelectionState.getSelectedProject()
                    .sitelist[position]
                val siteSelectionFragment = (fragment as SiteSelectionFragment)
                CoroutineScope(Job()).launch {
                    logEvent(
                        "SiteSelectionFragment",
                        "onItemSelected : $siteData"
                    )
                }
                val preference = Analytics.preference()
                // The comparison must come before the write below, because reading after writing
                // would always match. For example, with "S1" stored, tapping "S2" clears the saved
                // building, while tapping "S1" again keeps it.
                val isDifferent = preference.getString(
                    PreferenceKey.SELECTED_SITE_ID
                ) != siteData.id
                Analytics.preference().putString(
                    PreferenceKey.SELECTED_SITE_ID, siteData.id
                )
                if (isDifferent) {
                    Analytics.preference()
                        .putString(
                            PreferenceKey.SELECTED_BUILDING_ID, null
                        )
                }
                // The "Site Selected" event is sent only when the site has an id.
                siteData.id?.let {
                    val event = EventDetails(
                        "Site Selected",
                        mapOf("Site ID" to it)
                    )
                    Analytics.analytics()
                    WSAApplication.logEvent(event)
                }
                siteSelectionFragment.startActivity(
                    Intent(
                        siteSelectionFragment.activity, BuildingSelectionActivity::class.java
                    )
                )
            }
        }
    }

    // Returns the decoded payload (second dot-separated part) of the JWT held in target.
    fun decodeTokenPayload(): String {
        // The target must be a JWT string of the form header.payload.signature. The payload part
        // is decoded with the URL-safe Base64 decoder, which does not need padding. Any failure
        // gives an empty string: a non-string target, fewer than two parts or bad Base64.
        var payload = ""
        try {
            val tokenStr = this.target as String
            val split = tokenStr.split(".")
            val charset = Charset.forName("UTF-8")
            val decode = Base64.getUrlDecoder().decode(split[1].toByteArray(charset))
            payload = String(decode, charset)
        } catch (e: Exception) {
        }
        return payload
    }

    /**
     * Builds today's date at hour:00 and formats it using the WeekView context's 24-hour setting.
     * For hour 14 this gives "14:00", or "02" followed by the locale's PM marker. On any exception
     * it prints the stack trace and returns an empty string.
     */
    fun formatHourLabel(hour: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, 0)

        return try {
            if (DateFormat.is24HourFormat((target as WeekView).context)) {
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time)
            } else {
                SimpleDateFormat("hh a", Locale.getDefault()).format(calendar.time)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The target is the continuation waiting for this request. The isActive check skips a
     * continuation that was already cancelled or resumed, and the cancellation handler passed to
     * resume does nothing.
     */
    fun onRequestComplete(result: Result<*>) {
        Log.d("CallbackWrapper", "Inside onComplete")
        val cancellableContinuation = (target as CancellableContinuation<Result<*>>)
        if (cancellableContinuation.isActive) {
            Log.d("CallbackWrapper", "Inside if(cancellableContinuation.isActive)");
            cancellableContinuation.resume(result, { throwable: Throwable? -> })
        }
    }
}
