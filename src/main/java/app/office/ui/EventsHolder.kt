package app.office.ui

import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite

/**
 * The office tab's view of the selected project, site and building (held by
 * [ProjectSelectionState]) and of its active and default event lists.
 */
object EventsHolder {
    val activeList = ArrayList<Any>()
    val activeSecondaryList = ArrayList<Any>()
    val defaultList = ArrayList<Any>()
    val defaultSecondaryList = ArrayList<Any>()

    /** The selected project, or null while none has been loaded. */
    val currentProject: WsaProject?
        get() = try {
            // Reading the selected project before one has been set throws
            // UninitializedPropertyAccessException. Here that case reads as null.
            ProjectSelectionState.selectedProject
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    /**
     * Unlike currentProject, this throws when no project has been selected yet.
     */
    fun project(): WsaProject = ProjectSelectionState.selectedProject

    fun selectedSite(): WsaSite? = ProjectSelectionState.getSelectedSite()

    fun selectedBuilding(): WsaBuilding? = ProjectSelectionState.getSelectedBuilding()

    fun clearCaches() = ProjectSelectionState.clearCaches()
}
