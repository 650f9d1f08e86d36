/*
 * Passes the result of an activity started from a booking screen back through that screen's own
 * host activity, then closes the host. callbackType picks the branch: 0 treats fragment as a
 * DeskBookingFragment, and any other value treats it as a FloorOccupancyFragment. Both branches
 * act only on RESULT_OK. Each builds a new Intent, sets it as the host activity's result with
 * RESULT_OK and then finishes the host, so the outcome travels one more level back. Type 0
 * forwards only the reached-location flag, while the other branch copies three booking-flow
 * extras.
 */
package app.bookings;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

public final class DeskResultCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * Must match the fragment's class, because the switch casts fragment to DeskBookingFragment
     * for 0 and to FloorOccupancyFragment otherwise; a mismatch throws ClassCastException.
     */
    public final int callbackType;
    public final Fragment fragment;

    public DeskResultCallback(Fragment fragment, int type) {
        this.callbackType = type;
        this.fragment = fragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult activityResult) {
        int type = this.callbackType;
        Fragment fragment = this.fragment;
        switch (type) {
            case 0:
                // Cancelled or other results are ignored.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    // With no data, or with the flag absent or false, the host stays open and no
                    // result is set.
                    if (data != null && data.getBooleanExtra("EXTRA_REACHED_LOCATION", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_REACHED_LOCATION", true);
                        DeskBookingFragment deskBookingFragment = (DeskBookingFragment) fragment;
                        Activity deskBookingActivity = deskBookingFragment.getActivity();
                        if (deskBookingActivity != null) {
                            deskBookingActivity.setResult(Activity.RESULT_OK, intent);
                        }
                        // getActivity is read again before finishing, and a detached fragment
                        // returns null, so nothing is set or finished. setResult must come before
                        // finish, since the result is delivered when the activity finishes.
                        Activity dashboardActivity = deskBookingFragment.getActivity();
                        if (dashboardActivity != null) {
                            dashboardActivity.finish();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent2 = new Intent();
                    // Each extra has a fallback for null data or a missing key. For example, a
                    // child that returns RESULT_OK with no Intent yields flow false, success false
                    // and error code -1.
                    intent2.putExtra("EXTRA_DESK_BOOKING_FLOW", activityResult.getData() != null ? activityResult.getData().getBooleanExtra("EXTRA_DESK_BOOKING_FLOW", false) : false);
                    intent2.putExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", activityResult.getData() != null ? activityResult.getData().getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", false) : false);
                    intent2.putExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", activityResult.getData() != null ? activityResult.getData().getIntExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", -1) : -1);
                    FloorOccupancyFragment floorOccupancyFragment = (FloorOccupancyFragment) fragment;
                    Activity deskBookingActivity2 = floorOccupancyFragment.getActivity();
                    if (deskBookingActivity2 != null) {
                        deskBookingActivity2.setResult(Activity.RESULT_OK, intent2);
                    }
                    Activity dashboardActivity2 = floorOccupancyFragment.getActivity();
                    if (dashboardActivity2 != null) {
                        dashboardActivity2.finish();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
