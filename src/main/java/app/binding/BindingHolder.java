/*
 * Holds a view tree whose root is a RelativeLayout, for the view-binding API. bind checks that two
 * required children exist, in a fixed order, and throws naming the first missing one. The
 * constructor stores a kind number that getRoot uses to choose which layout class to cast the root
 * to.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BindingHolder implements ViewBinding {
    /**
     * Chooses the cast in getRoot; bind always passes 3, so a bound instance returns its root as a
     * RelativeLayout.
     */
    public final int rootKind;
    public final ViewGroup rootLayout;
    public final View contentView;

    public BindingHolder(int i, View contentView, ViewGroup rootLayout) {
        super();
        this.rootKind = i;
        this.rootLayout = rootLayout;
        this.contentView = contentView;
    }

    public static BindingHolder bind(View view) {
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // id always holds the child being looked up, so the exception at the end names the missing
        // one; if the first child exists but the second does not, id has already moved to the
        // second ID.
        int id = 2131363077;
        ImageView content = ViewBindings.findChildViewById(view, 2131363077);
        if(content != null) {
            id = 2131363079;
            TextView title = ViewBindings.findChildViewById(view, 2131363079);
            if(title != null) {
                // The two found children are only checked, not kept; the same root is passed as
                // both contentView and rootLayout.
                return new BindingHolder(3, relativeLayout, relativeLayout);
            }
        }
        throw new NullPointerException(("Missing required view with ID: " + view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        // A kind outside 0 to 4 falls to the LinearLayout cast, which throws ClassCastException
        // when the root is not a LinearLayout.
        switch (this.rootKind) {
            case 0:
                return (ConstraintLayout)this.rootLayout;
            case 1:
                return (RelativeLayout)this.rootLayout;
            case 2:
                return (RelativeLayout)this.rootLayout;
            case 3:
                return (RelativeLayout)this.rootLayout;
            case 4:
                return (RelativeLayout)this.rootLayout;
            default:
                return (LinearLayout)this.rootLayout;
        }
    }
}
