/*
 * Holds the office screen's starting state: the selected site and building ids, read once from app
 * preferences; a fixed array of four drawable resource ids; and paired site and loading events.
 * Each mutable field and its public twin refer to the same SingleLiveEvent, so a value set through
 * one is what observers of the other see.
 */
package app.favourites4;

import androidx.lifecycle.ViewModel;

import com.rensabex.li.interactworkspace.R;
import com.rensabex.li.interactworkspace.WSAApplication;

import java.util.ArrayList;

import kotlinx.coroutines.Job;

import app.booking2.PreferenceKey;
import app.booking2.SingleLiveEvent;
import calendar.Analytics;

public final class OfficeViewModel extends ViewModel {
    public Job job;
    public final String tag;
    public final Integer[] buildingIcons;
    public final String siteId;
    public final String buildingId;
    public final SingleLiveEvent mutableSites;
    public final SingleLiveEvent sites;
    public final SingleLiveEvent mutableLoading;
    public final SingleLiveEvent loading;

    public OfficeViewModel() {
        this.tag = "OfficeViewModel";
        WSAApplication instance = WSAApplication.instance;

        // Read only in the constructor, so a later change to the stored selection reaches only a
        // new instance.
        this.siteId = Analytics.getAppPreference().getString(PreferenceKey.SELECTED_SITE_ID);

        this.buildingId = Analytics.getAppPreference().getString(PreferenceKey.SELECTED_BUILDING_ID);
        this.buildingIcons = new Integer[]{Integer.valueOf(R.drawable.ic_building_test), Integer.valueOf(R.drawable.bma_007), Integer.valueOf(R.drawable.ic_bmaicon_01), Integer.valueOf(R.drawable.evertonbuilding)};
        final SingleLiveEvent singleLiveEvent = new SingleLiveEvent();
        // The sites event starts out holding an empty list rather than no value.
        singleLiveEvent.setValue(new ArrayList());
        this.mutableSites = singleLiveEvent;
        this.sites = singleLiveEvent;
        this.mutableLoading = new SingleLiveEvent();
        this.loading = this.mutableLoading;
    }
}
