/*
 * Holds a LinearLayout root and two buttons for the view-binding API; the two constructors differ
 * only in the kind number they record, and getRoot returns the same root for either kind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ButtonBarBinding implements ViewBinding {
    public final int rootKind;
    public final LinearLayout root;
    public final Button leftButton;
    public final Button rightButton;

    /**
     * Records kind 1; the titleText argument is accepted but not stored in any field.
     */
    public ButtonBarBinding(LinearLayout root, Button leftButton, Button rightButton, TextView titleText) {
        super();
        this.rootKind = 1;
        this.root = root;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    public ButtonBarBinding(LinearLayout root, Button leftButton, Button rightButton) {
        super();
        this.rootKind = 0;
        this.root = root;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    @Override
    public final View getRoot() {
        switch (this.rootKind) {
            case 1:
                return this.root;
            case 0:
            default:
                return this.root;
        }
    }
}
