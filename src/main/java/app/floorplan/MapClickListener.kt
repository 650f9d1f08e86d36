/*
 * Routes a map button click to one of four behaviours picked by the integer `action` given at
 * construction. Every branch reads and writes the fragment's state at the moment of the click.
 * Action 0 starts the dynamicFenteLin route. Action 1 first labels and selects the last navigation
 * floor, then starts the route. Action 2 closes the host activity, and any other value clears and
 * refreshes the map.
 */
package app.floorplan

import android.view.View
import com.rensabex.li.interactworkspace.R
import navigation.NavigationUi

class MapClickListener(private val fragment: CommonMapFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                with(fragment) {
                    // The guard stops a second click from starting the route again while one is
                    // already active.
                    if (!dynamicFenteLinActive) {
                        startDynamicFenteLin()
                    }
                }
            }

            1 -> {
                with(fragment) {
                    if (!dynamicFenteLinActive) {
                        try {
                            // If the list is null or empty, floorName is null and the placeholder
                            // becomes empty. If the last item is not a NavigationUi, the cast
                            // throws and the catch writes the text with an empty name.
                            val floorName = (navigationItemBaseAdapter.items?.lastOrNull() as NavigationUi?)?.name
                            // The literal text $name in the resource string is replaced by the
                            // floor's name.
                            binding!!.exitNameTextView.text = getString(R.string.to_the_nearest_exit).replace("\$name", floorName ?: "")
                        } catch (e: Exception) {
                            binding!!.exitNameTextView.text = getString(R.string.to_the_nearest_exit).replace("\$name", "")
                        }
                        val floorNumber = (navigationItemBaseAdapter.items?.lastOrNull() as NavigationUi?)?.floorNumber
                        // The index is the last position, so 4 items give index 3; a null list
                        // gives 0. The floor is selected before the route request starts.
                        selectFloor(navigationItemBaseAdapter.items?.let { it.size - 1 } ?: 0, floorNumber)
                        startDynamicFenteLin()
                    }
                }
            }

            // When the fragment has no activity, this click does nothing.
            2 -> fragment.activity?.finish()

            else -> {
                with(fragment) {
                    // When shouldRefreshMap is false, the click is ignored.
                    if (shouldRefreshMap) {
                        binding!!.mapView.clear()
                        if (currentLocation != null) {
                            // Both branches reset zoom to 0.3 before rescheduling. A known
                            // location takes precedence over the pending items.
                            binding!!.mapView.setCurrentZoom(0.3f)
                            scheduleLocationUpdate(currentLocation!!)
                        } else {
                            binding!!.mapView.setCurrentZoom(0.3f)
                            scheduleItemsUpdate(pendingItems)
                        }
                    }
                }
            }
        }
    }
}
