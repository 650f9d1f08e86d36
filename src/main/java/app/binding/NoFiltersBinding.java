/*
 * Wraps the LinearLayout of layout_no_filters, which has no child views to look up: inflate builds
 * the layout and bind only casts its root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * The note shown when a filter list is empty. (res/layout/layout_no_filters.xml)
 */
public final class NoFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, which getRoot also returns.
   */
  @NonNull
  public final LinearLayout noFiltersLayout;

  private NoFiltersBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.noFiltersLayout = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the parent only supplies layout parameters, then adds the view
   * itself when asked. With attachToParent true, parent must not be null, or addView throws.
   */
  @NonNull
  public static NoFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoFiltersBinding bind(@NonNull View rootView) {
    return new NoFiltersBinding((LinearLayout) rootView);
  }
}
