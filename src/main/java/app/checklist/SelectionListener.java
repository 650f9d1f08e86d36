package app.checklist;

import java.util.ArrayList;

/**
 * Listener for changes of the selected positions
 */
public interface SelectionListener {
    /**
     * Called after each change; the positions and labels lists match index for index.
     */
    void onSelectionChanged(ArrayList selectedPositions, boolean selectAllChecked, ArrayList selectedLabels);
}
