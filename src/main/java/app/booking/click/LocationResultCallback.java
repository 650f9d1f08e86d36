/*
 * Handles the results of activities launched from a MeetingDetailsFragment. When a launched
 * activity reports success, it closes the fragment's host activity with RESULT_OK, so the outcome
 * passes one step further back. The requestType given at construction picks one of four branches.
 * Each branch checks the ActivityResult, may forward the EXTRA_REACHED_LOCATION flag, sets the
 * host's result and then finishes the host. The host activity is looked up again before both
 * setResult and finish, and each of those steps is skipped when getActivity returns null.
 */
package app.booking.click;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class LocationResultCallback implements ActivityResultCallback {
    /**
     * Branch selector: 0, 1 and 2 have their own cases; any other value takes the default branch,
     * which behaves the same as case 1.
     */
    public final int requestType;
    public final MeetingDetailsFragment fragment;

    public LocationResultCallback(MeetingDetailsFragment meetingDetailsFragment, int i) {
        this.requestType = i;
        this.fragment = meetingDetailsFragment;
    }

    // requestType selects which launcher's result is being handled
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.requestType) {
            case 0:
                ActivityResult result = (ActivityResult) obj;
                // Any result other than RESULT_OK, including a cancel, leaves this activity open
                // and sets no result.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    MeetingDetailsFragment meetingDetailsFragment = this.fragment;
                    Intent intent = result.getData();
                    Intent intent2 = new Intent();
                    // Copies the child's EXTRA_REACHED_LOCATION flag into a new intent and falls
                    // back to false when the child returned no data, so the host always reports
                    // success with an explicit flag. Example: child data holding true forwards
                    // true; null data forwards false.
                    intent2.putExtra("EXTRA_REACHED_LOCATION", intent != null ? intent.getBooleanExtra("EXTRA_REACHED_LOCATION", false) : false);
                    Activity activity = meetingDetailsFragment.getActivity();
                    if (activity != null) {
                        // setResult comes before finish because a result set after the activity
                        // finishes is not delivered to its caller.
                        activity.setResult(Activity.RESULT_OK, intent2);
                    }
                    Activity activity2 = meetingDetailsFragment.getActivity();
                    if (activity2 != null) {
                        activity2.finish();
                    }
                    return;
                }
                return;
            case 1:
                ActivityResult result2 = (ActivityResult) obj;
                if (result2.getResultCode() == Activity.RESULT_OK) {
                    MeetingDetailsFragment meetingDetailsFragment2 = this.fragment;
                    // Forwards success with an empty intent, so any data the child returned is
                    // dropped.
                    Intent intent3 = new Intent();
                    Activity activity3 = meetingDetailsFragment2.getActivity();
                    if (activity3 != null) {
                        activity3.setResult(Activity.RESULT_OK, intent3);
                    }
                    Activity activity4 = meetingDetailsFragment2.getActivity();
                    if (activity4 != null) {
                        activity4.finish();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ActivityResult result3 = (ActivityResult) obj;
                if (result3.getResultCode() == Activity.RESULT_OK) {
                    MeetingDetailsFragment meetingDetailsFragment3 = this.fragment;
                    Intent intent4 = result3.getData();
                    // Success alone is not enough in this branch: the host stays open unless the
                    // child also returned data with EXTRA_REACHED_LOCATION set to true, and the
                    // forwarded intent then always carries true.
                    if (intent4 == null || !intent4.getBooleanExtra("EXTRA_REACHED_LOCATION", false)) {
                        return;
                    }
                    Intent intent5 = new Intent();
                    intent5.putExtra("EXTRA_REACHED_LOCATION", true);
                    Activity activity5 = meetingDetailsFragment3.getActivity();
                    if (activity5 != null) {
                        activity5.setResult(Activity.RESULT_OK, intent5);
                    }
                    Activity activity6 = meetingDetailsFragment3.getActivity();
                    if (activity6 != null) {
                        activity6.finish();
                        return;
                    }
                    return;
                }
                return;
            default:
                ActivityResult result4 = (ActivityResult) obj;
                if (result4.getResultCode() == Activity.RESULT_OK) {
                    MeetingDetailsFragment meetingDetailsFragment4 = this.fragment;
                    Intent intent7 = new Intent();
                    Activity activity9 = meetingDetailsFragment4.getActivity();
                    if (activity9 != null) {
                        activity9.setResult(Activity.RESULT_OK, intent7);
                    }
                    Activity activity10 = meetingDetailsFragment4.getActivity();
                    if (activity10 != null) {
                        activity10.finish();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
