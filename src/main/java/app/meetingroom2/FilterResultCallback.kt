/*
 * Handles the results that SelectionListActivity and one other launched screen send back to
 * BookMeetingRoomFragment. The activityResultId fixed at construction chooses the branch. Each
 * branch acts only on RESULT_OK, so a cancelled picker leaves the fragment unchanged. The indices
 * read here act on the fragment's own lists. Choosing a start time also rebuilds endTimeOptions,
 * so the end-time list always depends on the last start time chosen.
 */
package app.meetingroom2

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rensabex.li.interactworkspace.WSAApplication
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FilterResultCallback(
    private val fragment: BookMeetingRoomFragment,
    private val activityResultId: Int
) : ActivityResultCallback<Any> {

    override fun onActivityResult(result: Any) {
        // The cast throws ClassCastException if anything other than an ActivityResult is
        // delivered.
        val activityResult: androidx.activity.result.ActivityResult =
            result as ActivityResult

        when (activityResultId) {
            0 -> {
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val intent: Intent? = activityResult.data
                    // A missing intent or extra gives index 0, the first end-time option.
                    fragment.endTimeIndex =
                        intent?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0
                    fragment.binding.endTimeText.text = fragment.endTimeOptions[fragment.endTimeIndex]
                    WSAApplication.analytics.logEvent(
                        "Time Selection In Time Picker",
                        mapOf("Selected Time" to fragment.binding.endTimeText.text.toString())
                    )

                }
            }
            1 -> {
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    try {
                        val intent: Intent? = activityResult.data

                        val selectedIndex: Int = intent?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0
                        // Picking the site already selected restores the saved building. Picking a
                        // different site resets to its first building, index 0.
                        if (selectedIndex == fragment.selectedSiteIndex) {
                            fragment.onSiteSelected(fragment.selectedSiteIndex)
                            fragment.onBuildingSelected(fragment.savedBuildingIndex)
                        } else {
                            fragment.onSiteSelected(selectedIndex)
                            fragment.onBuildingSelected(0)
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        val message = "Exception occurred - " + e.message
                        // The log runs in a coroutine on a new, unowned scope, so it can happen
                        // after this method returns.
                        CoroutineScope(Job()).launch {
                            Log.e("AddMeetingRoomFragment", message)
                        }
                    }
                }
            }
            2 -> {
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    try {
                        val intent: Intent? = activityResult.data

                        val selectedIndex: Int = intent?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0
                        // Both branches pass the same number to onBuildingSelected: the else
                        // branch reads the extra again and gets selectedIndex.
                        if (selectedIndex == fragment.savedBuildingIndex) {
                            fragment.onBuildingSelected(fragment.savedBuildingIndex)
                        } else {
                            fragment.onBuildingSelected(
                                intent?.getIntExtra(
                                    "EXTRA_ITEM_SELECTED", 0
                                ) ?: 0
                            )
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        val message = "Exception occurred - " + e.message
                        CoroutineScope(Job()).launch {
                            Log.e("AddMeetingRoomFragment", message)
                        }
                    }
                }
            }
            // When the launched screen reports success, this screen also closes with RESULT_OK and
            // an empty intent, so success passes on to its own caller.
            3 -> if (activityResult.resultCode == Activity.RESULT_OK) {
                val returnIntent = Intent()
                fragment.activity?.setResult(Activity.RESULT_OK, returnIntent)
                fragment.activity?.finish()
            }
            else -> if (activityResult.resultCode == Activity.RESULT_OK) {
                val intent: Intent? = activityResult.data
                fragment.startTimeIndex = intent?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0
                fragment.binding.startTimeText.text = fragment.startTimeOptions[fragment.startTimeIndex]
                // The start options must use the 24-hour "HH:mm" form, or parse throws
                // DateTimeParseException.
                val startTime =
                    LocalTime.parse(
                        fragment.startTimeOptions[fragment.startTimeIndex],
                        DateTimeFormatter.ofPattern(
                            "HH:mm"
                        )
                    )
                fragment.endTimeOptions =
                    if (startTime == LocalTime.of(23, 30)) {
                        val endTimeList: MutableList<String> =
                            ArrayList()
                        Collections.addAll(
                            endTimeList,
                            "24:00"
                        )
                        endTimeList
                    } else {
                        // The earliest end is 30 minutes after the start. For example, 09:00 gives
                        // "09:30", and the options run from "09:30" to the end of endTimes.
                        val time = startTime
                            .plusMinutes(30)
                            .format(DateTimeFormatter.ofPattern("HH:mm"))
                        val endTimes: List<String> = fragment.endTimes
                        // endTimes must contain the computed time. Otherwise indexOf returns -1
                        // and subList throws.
                        endTimes.subList(
                            endTimes.indexOf(
                                time
                            ), endTimes.size
                        )
                    }
                // The end selection resets to the first entry, the earliest valid end, because the
                // old index no longer points into the new list.
                fragment.endTimeIndex = 0
                fragment.binding.endTimeText.text = fragment.endTimeOptions[fragment.endTimeIndex]

                WSAApplication.analytics.logEvent(
                    "Time Selection In Time Picker",
                    mapOf("Selected Time" to fragment.binding.startTimeText.text.toString())
                )

            }
        }
    }
}
