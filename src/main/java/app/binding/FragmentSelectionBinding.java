/*
 * Binding with a RelativeLayout root and seven child views, built by either of two constructors
 * that put different widget types in the same fields. The first records kind 1 with
 * RelativeLayouts in content, divider and bodyContainer; the second records kind 0 with a
 * CoordinatorLayout, a Button and a RecyclerView there. getRoot returns rootLayout for both kinds,
 * so the kind only tells callers how to cast those fields.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSelectionBinding implements ViewBinding {
    public final Button actionButton;
    public final int rootKind;
    /**
     * Typed View because it holds a RelativeLayout or a Button depending on which constructor ran.
     */
    public final View divider;
    public final RelativeLayout rootLayout;
    public final ViewGroup content;
    public final ViewGroup bodyContainer;
    public final TextView footerText;
    public final TextView headerText;
    public final TextView subtitleText;

    public FragmentSelectionBinding(RelativeLayout rootLayout, RelativeLayout content, TextView headerText, RelativeLayout divider, TextView subtitleText, RelativeLayout bodyContainer, TextView footerText, Button actionButton) {
        super();
        this.rootKind = 1;
        this.rootLayout = rootLayout;
        this.content = content;
        this.headerText = headerText;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.bodyContainer = bodyContainer;
        this.footerText = footerText;
        this.actionButton = actionButton;
    }

    public FragmentSelectionBinding(RelativeLayout rootLayout, CoordinatorLayout content, Button actionButton, Button divider, RecyclerView bodyContainer, TextView headerText, TextView subtitleText, TextView footerText) {
        super();
        this.rootKind = 0;
        this.rootLayout = rootLayout;
        this.content = content;
        this.actionButton = actionButton;
        this.divider = divider;
        this.bodyContainer = bodyContainer;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    public final View getRoot() {
        switch (this.rootKind) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
