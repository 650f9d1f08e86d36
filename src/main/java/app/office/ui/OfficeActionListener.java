/*
 * Handles the clickable actions of the office home screen through one listener, with the action
 * code fixed at construction choosing the branch in onClick. Most branches record an analytics
 * event and then open a screen with an Intent built from the fragment's state, such as the
 * selected floor or the session's point-of-interest details. Some screens start directly and
 * others go through one of the fragment's launchers, while the meeting list only sets a view-model
 * flag. Any code outside 0 to 10 falls to the light-control branch.
 */
package app.office.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.analytics.EventDetails;
import app.booking2.BookingFormatKt;
import app.favourites4.HomeSharedViewModel;
import app.lightcontrol2.EntryPage;
import app.poi.model3.PoiDetailsUiModel;
import app.projectselection2.ProjectSelectionState;

import com.rensabex.li.interactworkspace.WSAApplication;
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.AllDesksActivity;
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.SiteSelectionActivity;
import com.rensabex.li.interactworkspace.home.ui.activity.SettingsActivity;
import com.rensabex.li.interactworkspace.home.ui.fragment.office.OfficeFragment;
import com.rensabex.li.interactworkspace.lightControl.ui.activity.LightControlActivity;
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity;
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor;
import com.rensabex.li.interactworkspace.temperatureControl.ui.activity.TemperatureControlActivity;

import java.util.ArrayList;

import calendar.Analytics;

public final class OfficeActionListener implements View.OnClickListener {
    public final OfficeFragment fragment;
    /**
     * Set once per listener; 0 to 10 pick specific actions, and any other value, negatives
     * included, opens light control.
     */
    public final int action;

    public OfficeActionListener(OfficeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OfficeFragment fragment = this.fragment;
        // Starts as null, so when there is no session a null FLOOR_UUID extra is put instead of a
        // uuid.
        String str = null;
        switch (this.action) {
            // Temperature control: FROM_PAGE marks the home page as the entry point, and the floor
            // extras carry the selected floor's id, or null when no floor is selected.
            case 0: {
                WSAApplication application = WSAApplication.instance;
                // In the branches that track events, analytics is initialized before trackEvent is
                // called.
                Analytics.initialize();
                WSAApplication.trackEvent(new EventDetails("Temperature Control Button Clicked", null));
                Intent intent = new Intent(fragment.getActivity(), TemperatureControlActivity.class);
                intent.putExtra("FROM_PAGE", EntryPage.HOME_PAGE);
                WsaFloor wsFloor = fragment.getSelectedFloor();
                BookingFormatKt.putFloorExtras(intent, wsFloor != null ? wsFloor.getId() : null);
                fragment.startActivity(intent);
                return;
            }
            // View all desks: passes a new list copied from the fragment's news list as a
            // parcelable list extra and starts the screen through the location picker launcher,
            // not startActivity.
            case 1: {
                WSAApplication application = WSAApplication.instance;
                Analytics.initialize();
                WSAApplication.trackEvent(new EventDetails("Desk Bookings View All Clicked", null));
                Intent intent = new Intent(fragment.getActivity(), AllDesksActivity.class);
                intent.putParcelableArrayListExtra("EXTRA_ALL_DESKS_DATA", new ArrayList(fragment.getNewsList()));
                fragment.getLocationPickerLauncher().launch(intent);
                return;
            }
            // Meeting list: logs through calendar.Analytics.logEvent instead of trackEvent and
            // starts no screen; its only other effect is setting showAllMeetings to true on the
            // view model, cast to HomeSharedViewModel.
            case 2: {
                WSAApplication application = WSAApplication.instance;
                calendar.Analytics.logEvent("Meeting List View All Clicked", null);
                ((HomeSharedViewModel) fragment.getViewModel()).showAllMeetings.setValue(Boolean.TRUE);
                return;
            }
            // Change building: opens site selection and then finishes the host activity, removing
            // it from the back stack; the null check skips finish when the fragment has no
            // activity.
            case 3: {
                WSAApplication application = WSAApplication.instance;
                Analytics.initialize();
                WSAApplication.trackEvent(new EventDetails("Change Building Clicked", null));
                fragment.startActivity(new Intent(fragment.getActivity(), SiteSelectionActivity.class));
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            }
            // Cases 4 to 9 all open the point-of-interest details screen with the session's
            // details and floor uuid and differ only in how it starts: 4 through the location
            // launcher, 7 and 8 through the desk launcher, and 5, 6 and 9 with startActivity.
            case 4: {
                // A null session is still put as EXTRA_POI_DETAILS, and FLOOR_UUID then stays
                // null.
                PoiDetailsUiModel poiDetailsUiModel = ProjectSelectionState.INSTANCE.getSession();
                Intent intent = new Intent(fragment.getActivity(), PoiDetailsActivity.class);
                intent.putExtra("EXTRA_POI_DETAILS", poiDetailsUiModel);
                if (poiDetailsUiModel != null) {
                    str = poiDetailsUiModel.getFloorUuid();
                }
                intent.putExtra("FLOOR_UUID", str);
                fragment.getLocationLauncher().launch(intent);
                return;
            }
            // Same Intent as case 4, but started directly, so no launcher is involved.
            case 5: {
                PoiDetailsUiModel poiDetailsUiModel = ProjectSelectionState.INSTANCE.getSession();
                Intent intent = new Intent(fragment.getActivity(), PoiDetailsActivity.class);
                intent.putExtra("EXTRA_POI_DETAILS", poiDetailsUiModel);
                if (poiDetailsUiModel != null) {
                    str = poiDetailsUiModel.getFloorUuid();
                }
                intent.putExtra("FLOOR_UUID", str);
                fragment.startActivity(intent);
                return;
            }
            case 6: {
                PoiDetailsUiModel poiDetailsUiModel = ProjectSelectionState.INSTANCE.getSession();
                Intent intent = new Intent(fragment.getActivity(), PoiDetailsActivity.class);
                intent.putExtra("EXTRA_POI_DETAILS", poiDetailsUiModel);
                if (poiDetailsUiModel != null) {
                    str = poiDetailsUiModel.getFloorUuid();
                }
                intent.putExtra("FLOOR_UUID", str);
                fragment.startActivity(intent);
                return;
            }
            // Identical to case 8; both go through the desk launcher.
            case 7: {
                PoiDetailsUiModel poiDetailsUiModel = ProjectSelectionState.INSTANCE.getSession();
                Intent intent = new Intent(fragment.getActivity(), PoiDetailsActivity.class);
                intent.putExtra("EXTRA_POI_DETAILS", poiDetailsUiModel);
                if (poiDetailsUiModel != null) {
                    str = poiDetailsUiModel.getFloorUuid();
                }
                intent.putExtra("FLOOR_UUID", str);
                fragment.getDeskLauncher().launch(intent);
                return;
            }
            case 8: {
                PoiDetailsUiModel poiDetailsUiModel = ProjectSelectionState.INSTANCE.getSession();
                Intent intent = new Intent(fragment.getActivity(), PoiDetailsActivity.class);
                intent.putExtra("EXTRA_POI_DETAILS", poiDetailsUiModel);
                if (poiDetailsUiModel != null) {
                    str = poiDetailsUiModel.getFloorUuid();
                }
                intent.putExtra("FLOOR_UUID", str);
                fragment.getDeskLauncher().launch(intent);
                return;
            }
            // Identical to cases 5 and 6.
            case 9: {
                PoiDetailsUiModel poiDetailsUiModel = ProjectSelectionState.INSTANCE.getSession();
                Intent intent = new Intent(fragment.getActivity(), PoiDetailsActivity.class);
                intent.putExtra("EXTRA_POI_DETAILS", poiDetailsUiModel);
                if (poiDetailsUiModel != null) {
                    str = poiDetailsUiModel.getFloorUuid();
                }
                intent.putExtra("FLOOR_UUID", str);
                fragment.startActivity(intent);
                return;
            }
            // Settings: uses requireContext, which throws when the fragment has no context, unlike
            // the getActivity calls in other branches.
            case 10: {
                WSAApplication application = WSAApplication.instance;
                Analytics.initialize();
                WSAApplication.trackEvent(new EventDetails("Settings Button Clicked", null));
                fragment.startActivity(new Intent(fragment.requireContext(), SettingsActivity.class));
                return;
            }
            // Fallback for every other action code: it mirrors case 0 but uses requireActivity, so
            // it throws if the fragment is not attached to an activity.
            default: {
                WSAApplication application = WSAApplication.instance;
                Analytics.initialize();
                WSAApplication.trackEvent(new EventDetails("Light Control Button Clicked", null));
                Intent intent = new Intent(fragment.requireActivity(), LightControlActivity.class);
                intent.putExtra("FROM_PAGE", EntryPage.HOME_PAGE);
                WsaFloor wsFloor = fragment.getSelectedFloor();
                BookingFormatKt.putFloorExtras(intent, wsFloor != null ? wsFloor.getId() : null);
                fragment.startActivity(intent);
                return;
            }
        }
    }
}
