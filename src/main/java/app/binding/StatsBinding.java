/*
 * Binding whose only field is a FrameLayout root, returned by getRoot; bind builds it from an
 * inflated view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public StatsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  // Checks that all required children exist; none of them are kept.
  public static StatsBinding bind(View view) {
    // The cast runs before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException even when all children exist.
    FrameLayout rootView = (FrameLayout) view;
    // id tracks the lookup in progress for the exception message. The four ids are the first four
    // that ContentBinding.bind checks.
    int id = 2131362222;
    if ((LinearLayout) ViewBindings.findChildViewById(view, 2131362222) != null) {
      id = 2131362223;
      if ((TextView) ViewBindings.findChildViewById(view, 2131362223) != null) {
        id = 2131362224;
        if ((TextView) ViewBindings.findChildViewById(view, 2131362224) != null) {
          id = 2131362225;
          if ((TextView) ViewBindings.findChildViewById(view, 2131362225) != null) {
            return new StatsBinding(rootView);
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  @Override
  public final View getRoot() {
    return rootView;
  }
}
