/*
 * One binding type shared by several layouts: four constructors fill the same three view slots
 * with different widget types and record a kind number, and getRoot casts the root to
 * RelativeLayout or LinearLayout according to that kind. bind is the only factory here; it
 * requires an ImageView and a TextView child and builds the kind-4 form. Because the slots are
 * typed View, callers must know which constructor built an instance before casting them.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentConfirmDeskBookingBinding implements ViewBinding {
    public final View tertiaryView;
    /**
     * Kinds 0 and 1 map to RelativeLayout, 2 and 3 to LinearLayout, and anything else, including
     * the 4 set by the first constructor, to RelativeLayout.
     */
    public final int rootKind;
    public final View primaryView;
    public final ViewGroup rootLayout;
    public final View secondaryView;

    public FragmentConfirmDeskBookingBinding(RelativeLayout rootLayout, ImageView secondaryView, RelativeLayout primaryView, TextView tertiaryView) {
        super();
        this.rootKind = 4;
        this.rootLayout = rootLayout;
        this.secondaryView = secondaryView;
        this.primaryView = primaryView;
        this.tertiaryView = tertiaryView;
    }

    /**
     * General form: the caller picks the kind, so a kind that does not match the root's real class
     * makes getRoot throw ClassCastException.
     */
    public FragmentConfirmDeskBookingBinding(ViewGroup rootLayout, ViewGroup primaryView, ViewGroup secondaryView, View tertiaryView, int rootKind) {
        super();
        this.rootKind = rootKind;
        this.rootLayout = rootLayout;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
    }

    public FragmentConfirmDeskBookingBinding(RelativeLayout rootLayout, Button primaryView, TextView tertiaryView, TextView secondaryView) {
        super();
        this.rootKind = 1;
        this.rootLayout = rootLayout;
        this.primaryView = primaryView;
        this.tertiaryView = tertiaryView;
        this.secondaryView = secondaryView;
    }

    public FragmentConfirmDeskBookingBinding(LinearLayout rootLayout, TextView tertiaryView, LinearLayout primaryView, RecyclerView secondaryView) {
        super();
        this.rootKind = 3;
        this.rootLayout = rootLayout;
        this.tertiaryView = tertiaryView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    public static FragmentConfirmDeskBookingBinding bind(View view) {
        // id starts at the ImageView's ID so a missing ImageView is the one reported; it switches
        // to the TextView's ID only after the TextView lookup has failed.
        int id = 2131362354;
        ImageView imageView = ViewBindings.findChildViewById(view, 2131362354);
        if(imageView != null) {
            // The root must be a RelativeLayout; this cast is reached only after the ImageView has
            // been found.
            RelativeLayout layout = (RelativeLayout) view;
            TextView label = ViewBindings.findChildViewById(view, 2131363024);
            if(label != null) {
                // The root is passed twice, as rootLayout and as primaryView.
                return new FragmentConfirmDeskBookingBinding(layout, imageView, layout, label);
            }
            id = 2131363024;
        }
        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        switch (this.rootKind) {
            case 0:
                return (RelativeLayout)this.rootLayout;
            case 1:
                return (RelativeLayout)this.rootLayout;
            case 2:
                return (LinearLayout)this.rootLayout;
            case 3:
                return (LinearLayout)this.rootLayout;
            default:
                return (RelativeLayout)this.rootLayout;
        }
    }
}
