/*
 * Handles clicks on the search POI screen by listenerType: type 0 opens the details screen for the
 * POI in the shared selection state, any other type clears the search text and unfocuses the
 * toolbar field.
 */
package app.searchpoi.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity
import com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment

class PoiClickListener(
    val fragment: SearchPoiFragment,
    val listenerType: Int
) : View.OnClickListener {
    
    override fun onClick(view: View?) {
        when (listenerType) {
            0 -> {
                val poiDetailsUiModel = ProjectSelectionState.selectedPoi
                val intent = Intent(fragment.activity, PoiDetailsActivity::class.java)
                intent.putExtra("EXTRA_POI_DETAILS", poiDetailsUiModel)
                // The floor id travels as its own extra and is null when no POI is selected.
                intent.putExtra("FLOOR_UUID", poiDetailsUiModel?.floorUuid)
                fragment.startActivity(intent)
            }
            else -> {
                fragment.clearSearchText()
                fragment.binding.toolbar.actionView.clearFocus()
            }
        }
    }
}
