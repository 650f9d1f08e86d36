/*
 * Reacts to a select-all box by filling or clearing a list adapter's selected positions, with kind
 * picking the target. Kind 0 drives RalsaViaFragment's adapter and kind 1 drives
 * RalsaViaFragment2's floor adapter. Any other kind copies the checked state onto a Chip. kind
 * must match target's type or the cast throws ClassCastException.
 */
package app.ralsavia

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

class CheckedChangeListener(
    private val target: Any,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
        when (kind) {
            0 -> {
                val ralsaViaFragment = target as RalsaViaFragment
                // While ignoreCheckChange is true, check changes leave the selection untouched.
                if (ralsaViaFragment.ignoreCheckChange) {
                    return
                }
                if (b) {
                    ralsaViaFragment.adapter.selectedPositions.clear()
                    // Adds every position from 0 to the last item. For example, three items add 0,
                    // 1 and 2, while an empty list gives the empty range 0..-1 and adds nothing.
                    IntRange(
                        0,
                        ralsaViaFragment.adapter.items.size - 1
                    ).toCollection(
                        ralsaViaFragment.adapter.selectedPositions
                    )
                    ralsaViaFragment.adapter.notifyDataSetChanged()
                } else {
                    ralsaViaFragment.adapter.selectedPositions.clear()
                    ralsaViaFragment.adapter.notifyDataSetChanged()
                }
                // The fragment's selection and hasSelection follow the box, and the options menu
                // is rebuilt to match.
                ralsaViaFragment.selectedPositions =
                    ralsaViaFragment.adapter.selectedPositions
                ralsaViaFragment.hasSelection = b
                ralsaViaFragment.activity?.invalidateOptionsMenu()
            }
            1 -> {
                val ralsaViaFragment2 = target as RalsaViaFragment2
                if (ralsaViaFragment2.ignoreCheckChange) {
                    return
                }
                if (b) {
                    ralsaViaFragment2.floorsListAdapter.selectedPositions.clear()
                    IntRange(
                        0,
                        ralsaViaFragment2.floorsListAdapter.items.size - 1
                    ).toCollection(
                        ralsaViaFragment2.floorsListAdapter.selectedPositions
                    )
                    ralsaViaFragment2.floorsListAdapter.notifyDataSetChanged()
                } else {
                    ralsaViaFragment2.floorsListAdapter.selectedPositions.clear()
                    ralsaViaFragment2.floorsListAdapter.notifyDataSetChanged()
                }
                ralsaViaFragment2.selectedFloorIndices =
                    ralsaViaFragment2.floorsListAdapter.selectedPositions
                // Here refreshOptionsMenu receives the checked state instead of a flag being set
                // directly.
                ralsaViaFragment2.refreshOptionsMenu(b)
            }
            else -> {
                // The shrinker merged the chip's own checked-change lambda (Chip.a, private to the
                // library) here; the chip keeps the state that the box reports.
                (target as Chip).isChecked = b
            }
        }
    }
}
