/*
 * Binds a layout with a LinearLayout root and keeps four child views found by id: two TextViews, a
 * nested LinearLayout and a RecyclerView. inflate creates the tree and defers to bind, which finds
 * all four before constructing, so every field is set once the object exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.rensabex.li.interactworkspace.R;

/**
 * Focus-space occupancy per floor: a header (primaryView), the list in layoutContainer, and a note (secondaryView) when there is nothing to show. (res/layout/fragment_lorvi_vo.xml)
 */
public final class FragmentLorviVoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView primaryView;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView secondaryView;

  /**
   * Only assigns views that were already found; because the constructor is private, every instance
   * comes through bind and its checks.
   */
  private FragmentLorviVoBinding(@NonNull LinearLayout rootView, @NonNull TextView primaryView, @NonNull LinearLayout layoutContainer, @NonNull RecyclerView recyclerView, @NonNull TextView secondaryView) {
    this.rootView = rootView;
    this.primaryView = primaryView;
    this.layoutContainer = layoutContainer;
    this.recyclerView = recyclerView;
    this.secondaryView = secondaryView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLorviVoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies the root's layout params, but attaching is left to the separate addView
    // call below.
    View root = inflater.inflate(R.layout.fragment_lorvi_vo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLorviVoBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, named in the exception when it is missing.
    int id;
    // The lookups run primary_view, layout_container, recycler_view and then secondary_view. A
    // null at any step jumps past the return with id left at that step's id, so a missing
    // recycler_view is reported even when secondary_view is also absent.
    missingId: {
      id = R.id.primary_view;
      TextView primaryView = ViewBindings.findChildViewById(rootView, id);
      if (primaryView == null) {
        break missingId;
      }

      id = R.id.layout_container;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.secondary_view;
      TextView secondaryView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryView == null) {
        break missingId;
      }

      // The cast needs the bound root to be a LinearLayout, the same type getRoot declares.
      return new FragmentLorviVoBinding((LinearLayout) rootView, primaryView, layoutContainer, recyclerView, secondaryView);
    }
    // Names the first id that was not found, then throws NullPointerException with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
