/*
 * Starts the quick meeting-room booking screen when the bound view is clicked. It passes the
 * fragment's floor UUID, the selected POI's id, name and email, and the start time and time
 * difference given at construction. The intent is launched through the fragment's booking
 * launcher, so the result goes to whatever callback that launcher was registered with.
 */
package app.booking;

import android.content.Intent;
import android.view.View;

import app.poi.model3.PoiDetailsUiModel;

import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.QuickMeetingRoomBookingActivity;

public final class BookRoomClickListener implements View.OnClickListener {
    public final PoiDetailsFragment fragment;
    public final String startTime;
    public final long timeDifference;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.fragment.requireActivity(), QuickMeetingRoomBookingActivity.class);
        intent.putExtra("FLOOR_UUID", this.fragment.getFloorUuid());
        PoiDetailsUiModel poiForId = this.fragment.getPoi();
        // getPoi is called again for each extra, and a null POI puts a null value under that key
        // rather than leaving the key out.
        intent.putExtra("SELECTED_POI_ID", poiForId != null ? poiForId.getId() : null);
        PoiDetailsUiModel poiForName = this.fragment.getPoi();
        intent.putExtra("SELECTED_POI_NAME", poiForName != null ? poiForName.getName() : null);
        PoiDetailsUiModel poiForEmail = this.fragment.getPoi();
        intent.putExtra("SELECTED_POI_EMAIL", poiForEmail != null ? poiForEmail.getEmailID() : null);
        intent.putExtra("EXTRA_START_TIME", this.startTime);
        intent.putExtra("EXTRA_TIME_DIFFERENCE", this.timeDifference);
        this.fragment.getBookingLauncher().launch(intent);
    }

    public BookRoomClickListener(PoiDetailsFragment poiDetailsFragment, String str, long j) {
        this.fragment = poiDetailsFragment;
        this.startTime = str;
        this.timeDifference = j;
    }
}
