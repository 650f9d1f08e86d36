/*
 * Receives the results of two fragment requests and applies them to ProjectSelectionState and the
 * fragment's views, with kind choosing the request: 0 handles the POI list and any other value
 * handles project details. On success it stores the data in shared state, asks the fragment to
 * refresh its views and dismisses the progress dialog. On error it dismisses the dialog and passes
 * the result's error code to WsaErrorHandler. Any other status changes nothing, so the progress
 * dialog stays shown.
 */
package app.ralsavia

import app.poi.model.PoisResponse
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import app.booking2.PreferenceKey
import app.booking2.ResultStatus
import app.booking2.Resource
import app.projectselection2.ProjectSelectionState
import app.error.WsaErrorHandler
import logging.logD
import calendar.Analytics as AppSession

/**
 * Handles the results of the POI and project details requests of [KioskRalsaViaFragment].
 */
class ApiResultCallback(
    private val fragment: RalsaViaFragment2,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(resource: Any?) {
        when (kind) {

            0 -> {


                val result = resource as Resource<*>
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        logD("KioskRalsaViaFragment", "getPois Success")
                        val assetTypes = ProjectSelectionState.pendingItems
                        // The shared list is emptied before it is filled, so POIs from an earlier
                        // load never remain; if the response data is null the list stays empty and
                        // dataSettings keeps its old value.
                        assetTypes.clear()

                        val assetsResponse = result.data as PoisResponse?
                        assetsResponse?.let {
                            assetTypes.addAll(it.pois)
                            // Set selected asset
                            val selectedAssetId =
                                AppSession.preferences()
                                    .getString(PreferenceKey.SELECTED_POI_ID)
                                    ?: ""
                            // find gives the first POI whose id equals the saved id, or null when
                            // none matches, and that null is stored as well.
                            val selectedIndex =
                                assetTypes.find { it?.poisID == selectedAssetId }
                            ProjectSelectionState.dataSettings = selectedIndex
                        }
                        // Runs after dataSettings is set, so the name shown follows the POI
                        // restored from preferences.
                        fragment.updatePoiName()
                        fragment.progressView.dismissDialog()
                    }

                    ResultStatus.ERROR -> {
                        fragment.progressView.dismissDialog()
                        val errorCode = result.errorCode
                        logD("KioskRalsaViaFragment", "getPois Error with error code - $errorCode")
                        WsaErrorHandler(0).handleError(fragment.requireActivity(), fragment.coordinatorLayout, errorCode)
                    }

                    else -> {}
                }
            }
            else -> {
                val result = resource as Resource<*>
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        logD("KioskRalsaViaFragment", "getProjectDetails Success")
                        AppSession.redirectToLogin = false
                        // The !! throws if a successful result carries no data, before any view is
                        // updated.
                        ProjectSelectionState.selectedProject = result.data!! as WsaProject
                        fragment.updateSelectionViews()
                        // Rebuilds the options menu for the new project after the selection views
                        // are updated.
                        fragment.activity?.invalidateOptionsMenu()
                        fragment.progressView.dismissDialog()
                    }

                    ResultStatus.ERROR -> {
                        fragment.progressView.dismissDialog()
                        val errorCode = result.errorCode
                        logD("KioskRalsaViaFragment", "getProjectDetails Error with error code - $errorCode")
                        WsaErrorHandler(0).handleError(fragment.requireActivity(), fragment.coordinatorLayout, errorCode)
                    }

                    else -> {}
                }

            }
        }

    }
}
