/*
 * Receives picker results for the fragment, with kind choosing which one: 0 for the POI picker, 1
 * for the site picker and any other value for the building picker. Each branch reads the picked
 * index from the EXTRA_ITEM_SELECTED extra only when the result code is RESULT_OK, so a cancelled
 * picker changes nothing. An index outside the lists throws IndexOutOfBoundsException, which is
 * logged and reported through WsaErrorHandler with code -1.
 */
package app.ralsavia

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.projectselection2.ProjectSelectionState
import app.error.WsaErrorHandler
import logging.logD

/**
 * Handles the results of the POI, site and building pickers of [KioskRalsaViaFragment].
 */
class KioskResultCallback(
    private val fragment: RalsaViaFragment2,
    private val kind: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    try {
                        // A missing extra gives 0 and a missing intent gives -1; poiIndex is
                        // assigned before the lookup, so it keeps that value even when the lookup
                        // throws.
                        val selectedIndex = activityResult.data?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: -1
                        fragment.poiIndex = selectedIndex
                        ProjectSelectionState.dataSettings = ProjectSelectionState.pendingItems[selectedIndex]
                        fragment.updatePoiName()
                    } catch(e: IndexOutOfBoundsException) {
                        logD("KioskRalsaViaFragment", "Exception occurred - " + e.message)
                        WsaErrorHandler(0).handleError(fragment.requireActivity(), fragment.coordinatorLayout, -1)
                    }
                }
            }

            1 -> {
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    try {
                        val selectedIndex = activityResult.data?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0
                        fragment.siteIndex = selectedIndex
                        // Shows the picked site's name from the selected project's site list,
                        // using the index just stored on the fragment.
                        fragment.siteName.text =
                            ProjectSelectionState.selectedProject!!.sitelist[fragment.siteIndex].attributes?.name
                        // Choosing a site resets the building to the first one of that site.
                        fragment.onBuildingSelected(0)

                    } catch(e: IndexOutOfBoundsException) {
                        logD("KioskRalsaViaFragment", "Exception occurred - " + e.message)
                        WsaErrorHandler(0).handleError(fragment.requireActivity(), fragment.coordinatorLayout, -1)
                    }

                }
            }

            else -> {
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    try {
                        val selectedIndex = activityResult.data?.getIntExtra("EXTRA_ITEM_SELECTED", 0) ?: 0
                        // Only the index is forwarded here; onBuildingSelected does the lookup,
                        // and an out-of-range index from it is caught below.
                        fragment.onBuildingSelected(selectedIndex)

                    } catch(e: IndexOutOfBoundsException) {
                        logD("KioskRalsaViaFragment", "Exception occurred - " + e.message)
                        WsaErrorHandler(0).handleError(fragment.requireActivity(), fragment.coordinatorLayout, -1)
                    }

                }
            }
        }
    }
}
