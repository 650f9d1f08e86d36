/*
 * Click handler for three selection buttons on a RalsaViaFragment2, chosen by kind. Each builds a
 * list of names from the selected project's data, keeping null where a name is missing so
 * positions match the source list. It then asks the fragment for a selection intent with a current
 * index and a title resource, and starts that intent with one of the fragment's launchers.
 */
package app.ralsavia;

import app.poi.model.WsaPoisAttributesStore;
import app.poi.model.WsaPoisDataStore;

import app.projectselection2.ProjectSelectionState;

import kotlin.collections.CollectionsKt;

import android.content.Intent;
import android.view.View;

import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding;
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuildingAttributes;
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite;
import com.rensabex.li.interactworkspace.projectselection.model.WsaSiteAttributes;

import java.util.ArrayList;
import java.util.List;

public final class SelectionClickListener implements View.OnClickListener {
    public final int kind;
    public final RalsaViaFragment2 fragment;

    public SelectionClickListener(
        RalsaViaFragment2 fragment2,
        int i
    ) {
        this.kind = i;
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                List<WsaSite> sitelist = ProjectSelectionState.INSTANCE.getSelectedProject().getSitelist();
                RalsaViaFragment2 receiver = this.fragment;
                // Reads the buildings of the site at siteIndex; an index outside the site list
                // throws IndexOutOfBoundsException.
                Iterable<WsaBuilding> buildingList = (Iterable) sitelist.get(receiver.siteIndex).getBuildingList();
                // collectionSizeOrDefault gives the exact size for a Collection and 10 for any
                // other Iterable, used only as the initial capacity.
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(buildingList, 10));
                for (WsaBuilding building : buildingList) {
                    WsaBuildingAttributes attributes = building.getAttributes();
                    // A building without attributes adds null, so [A, no attributes, C] gives [A,
                    // null, C] and each name stays at its building's index.
                    list.add(attributes != null ? attributes.getName() : null);
                }
                // last argument is the title string resource id
                Intent intent = receiver.createSelectionListIntent(new ArrayList<>(list), receiver.buildingIndex, 2132017581);
                // Kind 0 sends the building names with buildingIndex through poiSelectionLauncher.
                receiver.poiSelectionLauncher.launch(intent);
                return;
            }
            case 1: {
                Iterable<WsaSite> sitelist = (Iterable) ProjectSelectionState.INSTANCE.getSelectedProject().getSitelist();
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sitelist, 10));
                for (WsaSite site : sitelist) {
                    WsaSiteAttributes attributes = site.getAttributes();
                    list.add(attributes != null ? attributes.getName() : null);
                }
                ArrayList list1 = new ArrayList<>(list);
                RalsaViaFragment2 receiver2 = this.fragment;
                Intent intent2 = receiver2.createSelectionListIntent(list1, receiver2.siteIndex, 2132017672);
                // Kind 1 lists every site of the project with siteIndex and launches through
                // buildingSelectionLauncher.
                receiver2.buildingSelectionLauncher.launch(intent2);
                return;
            }
            default: {
                // The default kind lists the shared pendingItems, where a null item and an item
                // without attributes both add a null name.
                ArrayList pendingItems = ProjectSelectionState.pendingItems;
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pendingItems, 10));
                for (WsaPoisDataStore poi : (ArrayList<WsaPoisDataStore>) pendingItems) {
                    WsaPoisAttributesStore attributes;
                    String name;
                    if (poi != null && (attributes = poi.getPoisAttributes()) != null) {
                        name = attributes.getName();
                    } else {
                        name = null;
                    }
                    list.add(name);
                }
                ArrayList list1 = new ArrayList<>(list);
                RalsaViaFragment2 receiver3 = this.fragment;
                Intent intent3 = receiver3.createSelectionListIntent(list1, receiver3.poiIndex, 2132017603);
                // Sends the names with poiIndex through siteSelectionLauncher.
                receiver3.siteSelectionLauncher.launch(intent3);
                return;
            }
        }
    }
}
