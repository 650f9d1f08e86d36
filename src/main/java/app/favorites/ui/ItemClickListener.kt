/*
 * Turns a tap into a call on one of a FavoriteItemBinder's handlers, chosen by the action code.
 * Codes 0, 1 and 2 go to the primary, secondary and tertiary handlers with the item and position.
 * Any other code goes to the status handler, with a status derived from the category and
 * availability.
 */
package app.favorites.ui

import android.view.View
import app.favourites.FavoriteItem

class ItemClickListener(
    private val binder: FavoriteItemBinder,
    private val item: FavoriteItem,
    private val position: Int,
    private val action: Int
) : View.OnClickListener {

    /**
     * Fixes the action at 3 so taps reach the status branch.
     */
    constructor(item: FavoriteItem, binder: FavoriteItemBinder, position: Int) : this(binder, item, position, 3)

    override fun onClick(view: View) {
        when (action) {
            0 -> binder.onPrimaryAction.invoke(item, position)
            1 -> binder.onSecondaryAction.invoke(item, position)
            2 -> binder.onTertiaryAction.invoke(item, position)
            else -> {
                // 0 for desks, 1 for available meeting rooms, 2 for other meeting rooms, -1 otherwise
                val status = when (item.poiCategoryCode) {
                    "desk" -> 0
                    "meeting-room" -> if (item.availabilityString?.startsWith("Available") == true) 1 else 2
                    else -> -1
                }
                binder.onStatusAction.invoke(item, position, status)
            }
        }
    }

}
