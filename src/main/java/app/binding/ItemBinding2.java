/*
 * Inflates a LinearLayout row and binds its four required children: two ImageViews, a TextView and
 * a CircularTextView. inflate looks each child up by ID in a fixed order, stops at the first
 * missing one and throws with that ID's resource name; otherwise it builds the binding, and
 * getRoot returns the inflated row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensabex.li.interactworkspace.gui.views.CircularTextView;

public final class ItemBinding2 implements ViewBinding {
    public final CircularTextView badge;
    public final ImageView arrowIcon;
    public final ImageView icon;
    public final LinearLayout root;
    public final TextView titleText;

    public ItemBinding2(LinearLayout root, ImageView icon, TextView titleText, ImageView arrowIcon, CircularTextView badge) {
        super();
        this.root = root;
        this.icon = icon;
        this.titleText = titleText;
        this.arrowIcon = arrowIcon;
        this.badge = badge;
    }

    public static ItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false, so the row is not added to parent here; parent only supplies
        // layout parameters and the caller attaches the row.
        View inflated = inflater.inflate(2131558564, parent, false);
        // id is moved forward before each lookup, so on failure it holds the ID of the child not
        // found; a missing third child reports the third ID, not the first.
        int id = 2131362053;
        ImageView groupIcon = ViewBindings.findChildViewById(inflated, 2131362053);
        if(groupIcon != null) {
            id = 2131362688;
            TextView container = ViewBindings.findChildViewById(inflated, 2131362688);
            if(container != null) {
                id = 2131362695;
                ImageView memberIcon = ViewBindings.findChildViewById(inflated, 2131362695);
                if(memberIcon != null) {
                    id = 2131362967;
                    CircularTextView childCountText = ViewBindings.findChildViewById(inflated, 2131362967);
                    if(childCountText != null) {
                        // The inflated root must be a LinearLayout or this cast throws
                        // ClassCastException.
                        return new ItemBinding2(((LinearLayout)inflated), groupIcon, container, memberIcon, childCountText);
                    }
                }
            }
        }
        throw new NullPointerException(("Missing required view with ID: " + inflated.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
