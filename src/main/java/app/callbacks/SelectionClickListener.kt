/*
 * Handles a click on a POI category card when key is 0; for any other key, it shows the first
 * three constructor values as views and hides the last two. The five untyped values mean different
 * things per key. For key 0 they are a landing map fragment, the card's category, its binding, its
 * display data and the full POI list.
 */
package app.callbacks

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment
import app.binding.CardBinding
import app.poi.catalog.PoiCategory
import app.poi.catalog.PoiCategoryData
import app.poi.model3.PoiDetailsUiModel

class SelectionClickListener(
    private val fragment: Any?,
    private val category: Any?,
    private val poiBinding: Any?,
    private val categoryData: Any?,
    private val poiList: Any?,
    private val key: Int
) : View.OnClickListener{
    override fun onClick(view: View) {
        when (key) {
           0 -> {
                val fragment = fragment as LandingMapFragment
                // If category A is selected and B is tapped, A's card is reset, B is highlighted
                // and labelled with its title, and only B's POIs are shown. Tapping B again clears
                // the selection and shows the whole list.
                fragment.setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                val previousCategory = fragment.selectedMarker
                var newCategory = category as PoiCategory?
                // Tapping the already selected category clears the selection
                if (previousCategory == newCategory) {
                    newCategory = null
                }

                // Clear previous selection
                previousCategory?.let { oldCategory ->
                    fragment.markerViews[oldCategory]?.rootView?.setBackgroundResource(R.drawable.bg_shape_10_white)
                }

                // Set new selection
                val itemView = (poiBinding as CardBinding).rootView
                if (newCategory != null) {
                    itemView.setBackgroundResource(R.drawable.bg_shape_25_box)
                    fragment.binding!!.selectedLabel.text = (categoryData as PoiCategoryData?)?.displayTitle
                } else {
                    itemView.setBackgroundResource(R.drawable.bg_shape_10_white)
                    fragment.binding!!.selectedLabel.text = fragment.getString(R.string.common_all)
                }

                // Update displayed POIs
                fragment.selectedMarker = newCategory
                @Suppress("UNCHECKED_CAST")
                var filteredPois = poiList as List<PoiDetailsUiModel>
                if (newCategory != null) {
                    // Keeps only POIs whose category equals the new one; with no selection, the
                    // full list is shown unfiltered.
                    filteredPois = filteredPois.filter { it.poiCategory == newCategory }
                }
                fragment.showPoiLayers(filteredPois.toMutableList())
            }

            else -> {
                (fragment as Button).visibility = View.VISIBLE
                (category as TextView).visibility = View.VISIBLE
                (poiBinding as Button).visibility = View.VISIBLE
                (categoryData as View).visibility = View.GONE
                (poiList as TextView).visibility = View.GONE
            }
        }
    }
}
