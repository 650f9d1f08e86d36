/*
 * Binds a RelativeLayout root and a CircularTextView badge; getRoot returns the root, and
 * getInitialsView returns the same object as the public badge field.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.rensabex.li.interactworkspace.gui.views.CircularTextView;

public final class ContactBinding implements ViewBinding {
    public final CircularTextView badge;
    public final RelativeLayout root;

    public ContactBinding(RelativeLayout root, CircularTextView badge) {
        super();
        this.root = root;
        this.badge = badge;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    /** The avatar with the contact's initials. */
    public final CircularTextView getInitialsView() {
        return this.badge;
    }
}
