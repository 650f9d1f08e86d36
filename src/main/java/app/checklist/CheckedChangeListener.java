/*
 * Keeps an adapter's list of selected row positions in step with checkbox changes and reports the
 * result. For CheckListAdapter the list is pushed to the RalsaViaFragment with whether every item
 * is selected, and the options menu is rebuilt. For SelectionAdapter, checking a box while
 * trailingEnabled is set first clears the other selections, and the listener receives the
 * positions, the all-selected flag and the string labels of the selected items.
 */
package app.checklist;

import android.app.Activity;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.ralsavia.RalsaViaFragment;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Updates selected positions when a checkbox changes; type 0 serves CheckListAdapter, any other
 * type SelectionAdapter.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.type) {
            case 0:
                CheckListAdapter checkListAdapter = (CheckListAdapter) this.adapter;
                int index = this.index;
                ArrayList selectedPositionsVar;
                if (isChecked) {
                    ArrayList positions = checkListAdapter.selectedPositions;
                    selectedPositionsVar = checkListAdapter.selectedPositions;
                    // Skips duplicates so the list's size stays comparable with items.size() in
                    // the all-selected test.
                    if (!positions.contains(index)) {
                        selectedPositionsVar.add(index);
                    }
                } else {
                    selectedPositionsVar = checkListAdapter.selectedPositions;

                    // Boxed Integer so remove drops the value, not the element at that index; e.g.
                    // removing position 3 from [1, 3] leaves [1].
                    selectedPositionsVar.remove(Integer.valueOf(index));
                }

                RalsaViaFragment fragment = checkListAdapter.listener;
                ArrayList selectedPositions = checkListAdapter.selectedPositions;
                boolean allSelected = selectedPositions.size() == checkListAdapter.items.size();
                // The fragment gets the adapter's list itself, not a copy, so later changes to it
                // show there too.
                fragment.selectedPositions = selectedPositions;
                fragment.setSelectAllChecked(allSelected);
                fragment.hasSelection = !fragment.selectedPositions.isEmpty();
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // getActivity returns null when the fragment is not attached, so the menu
                    // rebuild is skipped then.
                    activity.invalidateOptionsMenu();
                }
                return;
            default:
                SelectionAdapter multipleAdapter = ((SelectionAdapter) this.adapter);
                int position = this.index;

                ArrayList list;
                if (isChecked) {
                    if (multipleAdapter.trailingEnabled) {
                        // With trailingEnabled only one selection remains: e.g. [2] becomes [5]
                        // when row 5 is checked.
                        multipleAdapter.selectedPositions.clear();
                    }

                    if (!multipleAdapter.selectedPositions.contains(position)) {
                        multipleAdapter.selectedPositions.add(position);
                    }

                    if (multipleAdapter.trailingEnabled) {
                        // Rebinds every row after the single-selection reset.
                        multipleAdapter.notifyDataSetChanged();
                    }
                } else {
                    list = multipleAdapter.selectedPositions;
                    list.remove(Integer.valueOf(position));
                }

                SelectionAdapter current = multipleAdapter;
                // Compares with getItemCount(), while the type 0 branch compares with
                // items.size().
                boolean allChecked = multipleAdapter.selectedPositions.size() == multipleAdapter.getItemCount();
                list = new ArrayList(CollectionsKt.collectionSizeOrDefault(current.selectedPositions, 10));

                for (Number number : ((ArrayList<? extends Number>) current.selectedPositions)) {
                    // Labels are String.valueOf of each selected item in selection order, so a
                    // null item becomes "null".
                    list.add(String.valueOf(current.items.get((number.intValue()))));
                }
                current.listener.onSelectionChanged(current.selectedPositions, allChecked, list);
                return;
        }
    }

    public final RecyclerView.Adapter adapter;
    public final int index;
    public final int type;

    /**
     * idx is the row position this listener reports; typ selects the branch and must match the
     * adapter class, or the cast throws.
     */
    public CheckedChangeListener(RecyclerView.Adapter adapter, int idx, int typ) {
        type = typ;
        this.adapter = adapter;
        index = idx;
    }
}
