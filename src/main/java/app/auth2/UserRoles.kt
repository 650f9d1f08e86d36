/*
 * Holds fixed lists of role and room-type names and decides from the stored user groups what
 * isCheetahUser returns. Group names are lowercased before the lookup, so the entries in
 * cheetahRoles must stay lowercase to match.
 */
package app.auth2

import app.booking2.PreferenceKey
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.WSAApplication

object UserRoles {
    val cheetahRoles = hashSetOf<String>(
        *arrayOf(
            "cheetahadmin",
            "cheetahglobalexpert",
            "cheetahfacilitymanager",
            "cheetahexpert",
            "cheetahvapexpert"
        )
    )

    val roomTypeNames = arrayListOf<String>(
        "Room",
        "Cell Office",
        "Meeting Room",
        "Operating room",
        "Nurse station",
        "Examination/threatment room"
    )

    // True when some user group is not one of the cheetah roles and a refresh is pending.
    fun isCheetahUser(): Boolean {
        val groups = WSAApplication.getInstance().getStringSet(PreferenceKey.USER_GROUPS) ?: emptySet()
        if(groups.isNullOrEmpty()){
            return false
        }
        groups?.forEach {
            // A null group makes the let return null, which is not true, so it counts as a
            // non-cheetah group. For example, a single group "CheetahAdmin" lowercases to a match,
            // so the method returns false.
            if(it?.lowercase()?.let { group -> cheetahRoles.contains(group) } != true && ProjectSelectionState.isRefreshPending) {
                return true
            }
        }

        return false
    }

}
