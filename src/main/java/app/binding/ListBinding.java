/*
 * Pairs a RelativeLayout root with one RecyclerView. inflate builds it from a numeric layout id
 * and checks the list child by a numeric id.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
  public final int variant;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listView;

  public ListBinding(RelativeLayout rootView, RecyclerView listView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.listView = listView;
  }

  /** Inflates the list screen (layout 2131558490: a coordinator and the list) as a ListBinding. */
  public static ListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches the root itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(2131558490, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A null result throws with the resource name of that id.
    RecyclerView list = androidx.viewbinding.ViewBindings.findChildViewById(root, 2131362786);
    if (list == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(2131362786));
    }
    // The root must be a RelativeLayout for this cast. The result is variant 0, though getRoot
    // returns rootView for every variant.
    return new ListBinding((RelativeLayout) root, list, 0);
  }

  @NonNull
  @Override
  public final View getRoot() {
    switch(variant) {
      case 0:
        return rootView;
      case 1:
        return rootView;
      default:
        return rootView;
    }
  }
}
