/*
 * Binding for a LinearLayout row holding an icon, two texts, a button, a progress bar and a second
 * layout; the caller passes the kind number, and getRoot returns root for every kind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ProgressRowBinding implements ViewBinding {
    public final int rootKind;
    public final LinearLayout root;
    public final Button actionButton;
    public final ImageView iconView;
    /**
     * A child layout distinct from root; getRoot never returns it.
     */
    public final LinearLayout secondaryLayout;
    public final ProgressBar progressBar;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Stores every argument as given, with no null checks, so a null view here surfaces only when
     * a caller uses that field.
     */
    public ProgressRowBinding(LinearLayout root, LinearLayout secondaryLayout, ImageView iconView, TextView titleText, TextView subtitleText, Button actionButton, ProgressBar progressBar, int rootKind) {
        super();
        this.rootKind = rootKind;
        this.root = root;
        this.secondaryLayout = secondaryLayout;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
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
