/*
 * Fills one multi-field card for a favorite item. It sets the schedule, floor, name and capacity
 * text, then chooses tag, label, status, remove and button visibility from the item's category
 * code and flags. The binder is called as a function with the item, its position and the binding.
 * Each call attaches new ItemClickListener objects that carry the item, position and an action
 * code back to this binder's four handlers.
 */
package app.favorites.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBinding
import app.binding.MultiFieldCardBinding
import com.rensabex.li.interactworkspace.R
import favourite.callbacks.FavoriteActionHandler
import favourite.callbacks.FavoriteItemClickListener
import app.favourites.FavoriteItem

/**
 * Binder class for bind list item data
 */

class FavoriteItemBinder(
    val onPrimaryAction: FavoriteActionHandler,
    val onSecondaryAction: FavoriteActionHandler,
    val onTertiaryAction: FavoriteActionHandler,
    val onStatusAction: FavoriteItemClickListener,
    private val context: Context
) :
    (FavoriteItem, Int, ViewBinding) -> Unit {

    @SuppressLint("SetTextI18n")
    override fun invoke(favoriteItem: FavoriteItem, position: Int, binding: ViewBinding) {
        // Throws if another binding type is passed; the cast also smart-casts binding so the
        // card's views can be reached below.
        binding as MultiFieldCardBinding
        binding.apply {
            // Only a capacity of exactly 1 takes the singular label; any other value, 0 included,
            // takes the plural, so 3 gives "3 " plus the plural label.
            val capacity = context.getString(
                if (favoriteItem.capacity == 1)
                    R.string.capacity_label_singular
                else R.string.capacity_label_plural
            )
            val capacityText = "${favoriteItem.capacity} $capacity"

            tvSchedule.text = favoriteItem.availabilityString ?: ""
            tvBuilding.text = favoriteItem.floorName
            tvUsername.text = favoriteItem.poiName
            tvCapacity.text = capacityText

            when (favoriteItem.poiCategoryCode) {
                "desk" -> {
                    ivTag.visibility = View.VISIBLE
                    ivLabel.visibility = View.GONE
                    llLabel.visibility = View.VISIBLE
                    llStatus.visibility = View.VISIBLE
                    tvTag.text = context.getString(R.string.desk_label)
                    // Only an explicit false hides the label; a null flag keeps it visible.
                    if (favoriteItem.showDeskOption == false) {
                        llLabel.visibility = View.GONE
                    } else {
                        llLabel.visibility = View.VISIBLE
                    }
                }

                "meeting-room" -> {
                    ivTag.visibility = View.VISIBLE
                    ivLabel.visibility = View.VISIBLE
                    llLabel.visibility = View.VISIBLE
                    llStatus.visibility = View.VISIBLE
                    tvTag.text = context.getString(R.string.meeting_room)
                    // Non-empty availability shows the label and sets the tag to available when
                    // the text starts with "Available", otherwise to booked; empty or null
                    // availability hides the label and its icon.
                    if (!favoriteItem.availabilityString.isNullOrEmpty()) {
                        ivLabel.visibility = View.VISIBLE
                        llLabel.visibility = View.VISIBLE
                        tvTag.text = if (favoriteItem.availabilityString?.startsWith("Available") == true)
                            context.getString(R.string.meeting_room_available) else
                            context.getString(R.string.meeting_room_booked)
                    } else {
                        ivLabel.visibility = View.GONE
                        llLabel.visibility = View.GONE
                    }
                }

                "focus-space" -> {
                    ivTag.visibility = View.VISIBLE
                    ivLabel.visibility = View.GONE
                    llLabel.visibility = View.GONE
                    llStatus.visibility = View.VISIBLE
                    tvTag.text = context.getString(R.string.meeting_room)
                }

                else -> {
                    llStatus.visibility = View.VISIBLE
                    ivTag.visibility = View.GONE
                    ivLabel.visibility = View.GONE
                    llLabel.visibility = View.GONE
                    tvTag.text = context.getString(R.string.meeting_room)
                }
            }
            // Remove and button areas are exclusive: showRemove true shows remove, while false or
            // null shows the button.
            llRemove.visibility = if (favoriteItem.showRemove == true) View.VISIBLE else View.GONE
            llButton.visibility = if (favoriteItem.showRemove == true) View.GONE else View.VISIBLE
            // Click listeners
            llStatus.setOnClickListener(ItemClickListener(this@FavoriteItemBinder, favoriteItem, position, 0))
            // Codes 0, 1 and 2 pick the primary, secondary and tertiary handlers; rebinding
            // replaces earlier listeners, so taps report this item and position.
            llRemove.setOnClickListener(ItemClickListener(this@FavoriteItemBinder, favoriteItem, position, 1))
            root.setOnClickListener(ItemClickListener(this@FavoriteItemBinder, favoriteItem, position, 2))
            // The three-argument constructor sets action 3, routing label taps to the status
            // handler.
            llLabel.setOnClickListener(ItemClickListener(favoriteItem, this@FavoriteItemBinder, position))
        }
    }

}
