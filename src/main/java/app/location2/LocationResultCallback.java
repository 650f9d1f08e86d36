/*
 * Handles the result of an activity launched from a PoiListFragment. When that activity reports
 * success with the reached-location flag set, the host activity hands the same flag to its own
 * caller and closes. The flag therefore travels back through each activity in the chain.
 */
package app.location2;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

public final class LocationResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int mode;
    public final PoiListFragment host;

    public LocationResultCallback(
        PoiListFragment fragment,
        int i
    ) {
        this.mode = i;
        this.host = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        int mode = this.mode;
        // Mode 0 and every other mode run identical steps, so the stored mode does not change the
        // outcome.
        switch (mode) {
            case 0:
                // Cancelled or failed results are ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.getBooleanExtra("EXTRA_REACHED_LOCATION", false)) {
                        // A fresh intent carries only the flag, so other extras in the returned
                        // data are not forwarded.
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_REACHED_LOCATION", true);
                        Fragment fragment = this.host;
                        // getActivity returns null once the fragment is detached. Each call is
                        // checked, so a late result is dropped instead of crashing.
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        // The result is set before finish, so the caller receives RESULT_OK with
                        // the flag.
                        Activity activity1 = fragment.getActivity();
                        if (activity1 != null) {
                            activity1.finish();
                        }
                    }
                }
                return;
            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.getBooleanExtra("EXTRA_REACHED_LOCATION", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_REACHED_LOCATION", true);
                        Fragment fragment = this.host;
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        Activity activity1 = fragment.getActivity();
                        if (activity1 != null) {
                            activity1.finish();
                        }
                    }
                }
                return;
        }
    }
}
