/*
 * Chooses the screen the app opens on from stored preference flags and the selected project.
 * Onboarding steps are checked in a fixed order and the first unmet one wins; once every flag is
 * set, the stored site, building and floor selection is checked against the project, falling back
 * to project selection when it no longer matches. stateLiveData is filled by
 * FetchReferenceCoroutine.
 */
package navigation2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.booking2.PreferenceKey
import app.booking2.Resource
import app.projectselection2.ProjectSelectionState
import calendar.Analytics
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import com.rensabex.li.interactworkspace.WSAApplication

class StartDestinationViewModel: ViewModel() {

    /**
     * Holds the latest project-details result; it is written with postValue, so a background
     * coroutine may update it.
     */
    val stateLiveData = MutableLiveData<Resource<WsaProject>>()


    fun resolveStartDestination(): StartDestination {
        val application: WSAApplication = WSAApplication.instance;

        // Order matters: with terms accepted but privacy not, PrivacyNotice is returned whatever
        // the later flags say.
        return when {
            !(Analytics.preferences().getBoolean(PreferenceKey.IS_TERMS_ACCEPTED)) -> {
                StartDestination.TermsOfService
            }
            !(Analytics.preferences().getBoolean(PreferenceKey.IS_PRIVACY_POLICY_ACCEPTED)) -> {
                StartDestination.PrivacyNotice
            }
            !(Analytics.preferences().getBoolean(PreferenceKey.IS_USE_OF_LOCATION_DATA_ACCEPTED)) -> {
                StartDestination.UseOfLocation
            }
            !(Analytics.preferences().getBoolean(PreferenceKey.IS_LOGGED_IN)) -> {
                StartDestination.Login
            }
            !(Analytics.preferences().getBoolean(PreferenceKey.IS_PROJECT_SELECTED)) -> {
                StartDestination.ProjectSelection
            }
            !(Analytics.preferences().getBoolean(PreferenceKey.IS_FLOOR_SELECTED)) -> {
                StartDestination.RalsaVia
            }
            else -> {
                // Without a selected project no further checks run and HomeScreen is returned.
                val project = ProjectSelectionState.getSelectedProjectOrNull()
                if(project != null){
                    val siteId= Analytics.preferences().getString(PreferenceKey.SELECTED_SITE_ID)
                    val buildingId = Analytics.preferences().getString(PreferenceKey.SELECTED_BUILDING_ID)
                    val floorId = Analytics.preferences().getStringSet(PreferenceKey.SELECTED_FLOORS_ID)
                    // find yields null when no site has the stored id, and indexOf(null) then
                    // gives -1.
                    val siteIndex = project.sitelist.indexOf(project.sitelist.find { it.id == siteId })
                    if(siteIndex == -1) return StartDestination.ProjectSelection
                    val siteDetail = project.sitelist[siteIndex]
                    val buildingIndex = siteDetail.buildingList.indexOf(siteDetail.buildingList.find { it.id == buildingId })
                    if(buildingIndex == -1) return StartDestination.ProjectSelection
                    val buildingDetail = siteDetail.buildingList[buildingIndex]
                    // A missing floor set skips the floor check; otherwise at least one of the
                    // building's floors must be among the stored ids, e.g. stored {f2} against
                    // floors [f1, f2] records index 1 and passes.
                    if(floorId != null){
                        val selectedFloorIndex = mutableListOf<Int>()
                        buildingDetail.floorList
                            .map { it.id }
                            .apply {
                                var index = 0
                                forEach {
                                    if(floorId.contains(it)){
                                        selectedFloorIndex.add(index)
                                    }
                                    index++
                                }
                            }
                            if(selectedFloorIndex.isEmpty()) return StartDestination.ProjectSelection
                    }
                }
                StartDestination.HomeScreen
            }
        }
    }

}
