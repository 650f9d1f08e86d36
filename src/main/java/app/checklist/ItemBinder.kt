/*
 * One bind function serves three kinds of rows, chosen by type: 0 for buildings, 1 for sites, and
 * any other value for main-action cards. Each branch casts the item and binding to the classes it
 * expects, so a type paired with the wrong data or layout throws ClassCastException. Every branch
 * wires a ListItemClickListener that carries this binder, the item, its position and a branch code
 * (2, 3 or 7).
 */
package app.checklist

import android.view.View
import androidx.viewbinding.ViewBinding
import app.adapter.ListItemClickListener
import app.binding.CardIconBinding
import app.binding.ImageRowBinding
import app.binding.ImageRowWithViewBinding
import app.callback2.ItemClickListener
import app.mainaction.MainActionUI
import calendar.Analytics
import models.BuildingListItem
import models.SiteListItem

class ItemBinder(
    val listener: ItemClickListener,
    val type: Int
): (Any, Int, ViewBinding) -> Unit {

    override fun invoke(p1: Any, p2: Int, p3: ViewBinding) {
        when (type) {
            0 -> {
                val building = p1 as BuildingListItem
                val pos = p2
                val binding = p3 as ImageRowWithViewBinding
                binding.titleView.text = building.buildingName
                // The badge is shown only for the selected item. GONE also removes its space from
                // the layout.
                val visibility = if (building.isSelected) { View.VISIBLE } else { View.GONE }
                binding.badge.visibility = visibility
                binding.button.setOnClickListener(ListItemClickListener(this, building, pos, 2))
                // Passes false for the last row, and true for every other row.
                Analytics.setVisible(binding.divider, !building.isLast)
            }
            1 -> {
                val site = p1 as SiteListItem
                val pos = p2
                val binding = p3 as ImageRowBinding
                binding.titleView.text = site.siteName
                val visibility = if (site.isSelected) { View.VISIBLE } else { View.GONE }
                binding.badge.visibility = visibility
                binding.button.setOnClickListener(ListItemClickListener(this, site, pos, 3))
                Analytics.setVisible(binding.divider, !site.isLast)
            }
            else -> {
                val item = p1 as MainActionUI
                val pos = p2
                val binding = p3 as CardIconBinding
                binding.icon.setImageResource(item.imageResourceId)
                // Cards set only an icon and a root click. They have no title, badge or divider.
                binding.root.setOnClickListener(ListItemClickListener(this, item, pos, 7))
            }
        }
    }
}
