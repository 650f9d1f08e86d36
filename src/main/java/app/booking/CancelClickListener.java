/*
 * Dismisses a dialog by cancelling it when a button is pressed; every variant value, including any
 * besides 0 and 1, takes the same path, so the variant changes nothing.
 */
package app.booking;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int variant;

    public CancelClickListener(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (variant) {
            case 0:
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.cancel();
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
