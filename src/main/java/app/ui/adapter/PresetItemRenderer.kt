/*
 * Binds an (id, label) pair into an ImageTextButtonBinding row, written as a function type so it
 * can be passed where such a lambda is expected. The label shows the pair's second value. The
 * image is a marker drawable for the POI in ProjectSelectionState whose id equals the first value,
 * tinted by that POI's type.
 */
package app.ui.adapter

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.viewbinding.ViewBinding
import app.binding.ImageTextButtonBinding
import app.booking2.createMarkerDrawable
import app.poi.catalog.PoiIcon
import app.projectselection2.ProjectSelectionState
import app.searchpoi.ui.SearchPoiCallback

class PresetItemRenderer(
    private val context: Context,
    private val resources: Resources,
    private val labelProvider: SearchPoiCallback,
    private val iconProvider: SearchPoiCallback
) : (Pair<String, String>, Int, ViewBinding) -> Unit {

    override fun invoke(
        item: Pair<String, String>,
        position: Int,
        binding: ViewBinding
    ) {
        // The cast throws ClassCastException if any other binding type is supplied.
        val itemBinding = binding as ImageTextButtonBinding
        itemBinding.buttonStyledLabel.text = item.second
        itemBinding.buttonStyledButton.setOnClickListener {
        }
        itemBinding.buttonStyledIcon.visibility = View.GONE
        itemBinding.root.setOnClickListener {
        }

        // This is a linear scan of the shared selection and gives null when no id matches, which
        // leads to the default icon and the else tint.
        val selectedPoi =
            ProjectSelectionState.selectedIds.firstOrNull {
                it?.id == item.first
            }

        // Marker tint chosen by the POI category's position in its enum
        val projectsColor = when (selectedPoi?.poiType?.ordinal) {
            3, 16 -> 0xFFAE368A.toInt()
            7 -> 0xFF8000BF.toInt()
            10 -> 0xFF008A9F.toInt()
            else -> 0xFF1F4ABF.toInt()
        }

        val drawable = createMarkerDrawable(
            context,
            resources,
            selectedPoi?.icon ?: PoiIcon.DEFAULT.iconRes,
            projectsColor,
            projectsColor,
            null
        )
        itemBinding.favoritesProfileImageView.setImageDrawable(drawable)
    }
}
