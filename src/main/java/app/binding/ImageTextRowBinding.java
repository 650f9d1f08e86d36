/*
 * Binds a RelativeLayout row and its single TextView; getRoot and getRootView return the same
 * root, the second typed as RelativeLayout so callers need no cast.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ImageTextRowBinding implements ViewBinding {
    public final TextView label;
    public final RelativeLayout root;

    public ImageTextRowBinding(RelativeLayout root, TextView label) {
        super();
        this.root = root;
        this.label = label;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    /** The row's title, the only text it has. */
    public final TextView getTitleText() {
        return this.label;
    }

    public final RelativeLayout getRootView() {
        return this.root;
    }
}
