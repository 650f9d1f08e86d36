/*
 * Handles clicks on favourite cards, branching on the kind fixed at construction: kinds 0 and 1
 * open PoiDetailsActivity with the current session and its floor uuid, kind 0 directly and kind 1
 * through the fragment's thirdResultLauncher. Any other kind flips the fragment's isEmptyState
 * flag, retitles the header and resubmits the adapter list so each item's remove option follows
 * the new flag.
 */
package favourite.callbacks

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.favourites.FavoriteItem
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.fragment.favourite.FavoriteFragment
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity

/** Simple click listener for favourite card actions in multiple layouts. */
class FavoriteClickListener(
    val fragment: FavoriteFragment,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val model = ProjectSelectionState.session
                val intent = Intent(fragment.activity, PoiDetailsActivity::class.java)
                intent.putExtra("EXTRA_POI_DETAILS", model)
                intent.putExtra("FLOOR_UUID", model?.floorUuid)
                fragment.startActivity(intent)
            }
            1 -> {
                val model = ProjectSelectionState.session
                val intent = Intent(fragment.activity, PoiDetailsActivity::class.java)
                intent.putExtra("EXTRA_POI_DETAILS", model)
                intent.putExtra("FLOOR_UUID", model?.floorUuid)
                fragment.thirdResultLauncher.launch(intent)
            }
            else -> {
                // The flag is flipped before it is read, so the header text and every item's
                // showRemove use the new value; a second click restores the previous state.
                fragment.isEmptyState = !fragment.isEmptyState
                (fragment.binding!!.header as TextView).setText(fragment.getString(if (fragment.isEmptyState) R.string.title_no_favourites else R.string.label_selected))
                // enable remove option when empty state is active
                val current = ArrayList<FavoriteItem>(fragment.favoriteItemBaseAdapter.items as List<FavoriteItem>? ?: emptyList<FavoriteItem>())
                val updated = ArrayList<FavoriteItem>(current.size)
                for (favoriteItem in current) {
                    favoriteItem.showRemove = fragment.isEmptyState
                    updated.add(favoriteItem)
                }
                fragment.favoriteItemBaseAdapter.submitList(ArrayList<FavoriteItem>(updated))
            }
        }
    }
}
