/*
 * Binding holding a RelativeLayout root, a RecyclerView and a CoordinatorLayout, plus a variant
 * number. getRoot returns rootView for every variant, so the number does not change the root.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class CalendarListBinding implements ViewBinding {
  public final int variant;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final CoordinatorLayout coordinatorView;

  /**
   * The caller picks the variant. The actionView argument becomes coordinatorView and titleView
   * becomes listView.
   */
  public CalendarListBinding(@NonNull RelativeLayout rootView, @NonNull CoordinatorLayout actionView,
      @NonNull RecyclerView titleView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.coordinatorView = actionView;
    this.listView = titleView;
  }

  /**
   * Fixes the variant at 2; it takes the list argument before the coordinator.
   */
  public CalendarListBinding(RelativeLayout rootView, RecyclerView titleView,
      CoordinatorLayout actionView) {
    this.variant = 2;
    this.rootView = rootView;
    this.listView = titleView;
    this.coordinatorView = actionView;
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
