/*
 * Holds a RelativeLayout row with a check box, a button and a label for the view-binding API; the
 * caller supplies the kind number, and getRoot returns the layout whatever that number is.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class CheckableRowBinding implements ViewBinding {
    /**
     * Read only by getRoot, where every value gives the same result.
     */
    public final int rootKind;
    public final RelativeLayout layout;
    public final CheckBox checkBox;
    public final Button button;
    public final TextView label;

    public CheckableRowBinding(RelativeLayout layout, CheckBox checkBox, Button button, TextView label, int rootKind) {
        super();
        this.rootKind = rootKind;
        this.layout = layout;
        this.checkBox = checkBox;
        this.button = button;
        this.label = label;
    }

    @Override
    public final View getRoot() {
        switch (this.rootKind) {
            case 1:
                return this.layout;
            case 0:
            default:
                return this.layout;
        }
    }
}
