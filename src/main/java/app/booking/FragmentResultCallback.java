/*
 * Handles the result of an activity started from the details fragment and, on success, finishes
 * the fragment's host activity with RESULT_OK. The request type picks the rule. Type 1 also needs
 * the returned data to carry EXTRA_REACHED_LOCATION set to true, and it passes that flag on. Type
 * 0 and every other value only need RESULT_OK and return an empty intent.
 */
package app.booking;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class FragmentResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int requestType;
    public final PoiDetailsFragment fragment;

    public FragmentResultCallback(PoiDetailsFragment poiDetailsFragment, int i) {
        this.requestType = i;
        this.fragment = poiDetailsFragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent data;
        int type = this.requestType;
        switch (type) {
            case 0: {
                // Any result other than RESULT_OK, including cancel, leaves the screen open.
                if (result.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                Intent intent = new Intent();
                // getActivity is read again before each use because the fragment may be detached;
                // when it returns null, the result is dropped and nothing finishes.
                Activity activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                Activity finishingActivity = this.fragment.getActivity();
                if (finishingActivity != null) {
                    finishingActivity.finish();
                    return;
                }
                return;
            }
            case 1: {
                // The short-circuit order matters: data is fetched only after RESULT_OK is
                // confirmed, and a missing intent or an absent or false flag (read with a false
                // default) returns without closing.
                if (result.getResultCode() != Activity.RESULT_OK || (data = result.getData()) == null
                        || !data.getBooleanExtra("EXTRA_REACHED_LOCATION", false)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("EXTRA_REACHED_LOCATION", true);
                Activity activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                Activity finishingActivity = this.fragment.getActivity();
                if (finishingActivity != null) {
                    finishingActivity.finish();
                    return;
                }
                return;
            }
            // Any unlisted type, such as 2 or 5, behaves exactly like type 0.
            default: {
                if (result.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                Intent intent = new Intent();
                Activity activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                Activity finishingActivity = this.fragment.getActivity();
                if (finishingActivity != null) {
                    finishingActivity.finish();
                    return;
                }
                return;
            }
        }
    }
}
