/*
 * Binds a list item into a two-text card: header label, name, selection indicator colour and click
 * listener. The binder keeps selectedPosition, which decides which card's indicator takes the
 * highlight colour.
 */
package ui.list

import android.content.Context
import android.graphics.Color
import androidx.viewbinding.ViewBinding
import app.binding.CardTwoTextBinding
import app.projectselection2.ProjectSelectionState
import app.adapter.ListItemClickListener
import com.rensabex.li.interactworkspace.R
import include.WorkspaceActionHandler
import navigation.NavigationUi

class SelectableItemBinder(val context: Context, val callback: WorkspaceActionHandler) :
  (NavigationUi, Int, ViewBinding) -> Unit {
  var selectedPosition = -1
  val defaultColor = Color.parseColor("#FFFFFF")

  override fun invoke(item: NavigationUi, position: Int, viewReferences: ViewBinding) {
      val binding = viewReferences as CardTwoTextBinding
    val isLast = item.isLast
    val headerName = binding.headerName
    // Position 0 is labelled as the starting point and wins even when it is also flagged isLast.
    // Any other isLast item is labelled as the destination, and every other row gets an empty
    // header.
    if (position == 0) {
      headerName.text = context.getString(R.string.starting_point)
    } else if (isLast) {
      headerName.text = context.getString(R.string.destination)
    } else {
      headerName.text = ""
    }
    binding.itemName.text = item.name
    val color = ProjectSelectionState.getHighlightColor()
    // With no selection (-1) only last items are highlighted. Afterwards only the card at
    // selectedPosition is highlighted, and every other card gets defaultColor.
    if (selectedPosition == -1) {
      if (isLast) {
        binding.selectionIndicator.setBackgroundColor(color)
      } else {
        binding.selectionIndicator.setBackgroundColor(defaultColor)
      }
    } else {
      if (position == selectedPosition) {
        binding.selectionIndicator.setBackgroundColor(color)
      } else
        binding.selectionIndicator.setBackgroundColor(defaultColor)
    }
    binding.itemContainer.setOnClickListener(
      ListItemClickListener(
        this,
        position,
        item,
        4
      )
    )
  }
}
