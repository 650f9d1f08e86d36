/*
 * Click listener that starts one of two login activities from the KioskModeSelectionActivity it
 * holds. The mode fixed at construction picks which one.
 */
package app.kiosk.login;

import android.content.Intent;
import android.view.View;

import com.rensabex.li.interactworkspace.login.ui.activity.KioskLoginActivity;
import com.rensabex.li.interactworkspace.login.ui.activity.KioskModeSelectionActivity;
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity;

public final class KioskClickListener implements View.OnClickListener {
    public final KioskModeSelectionActivity activity;
    public final int mode;

    public KioskClickListener(KioskModeSelectionActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 opens the regular login, any other mode the kiosk login.
        switch (mode) {
            case 0:
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                break;
            default:
                // Reuses the intent variable declared under case 0, because all cases of a switch
                // share one scope; only the declaration carries over, not the value.
                intent = new Intent(activity, KioskLoginActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
