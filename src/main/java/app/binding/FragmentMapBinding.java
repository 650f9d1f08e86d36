/*
 * Groups a map screen's root and nine child views into one object, built by the public constructor
 * from views the caller already holds. Nothing here inflates or searches a layout. Unlike most
 * bindings alongside it, rootView is public, so the field and getRoot both give callers the same
 * RelativeLayout.
 */
package app.binding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.rensabex.li.interactworkspace.maplibrary.MapView;

/**
 * The map tab: title bar, floor label, floor plan, progress and footer (res/layout/fragment_map.xml).
 */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final CoordinatorLayout titleView;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final TextView pagerView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageButton optionsButton;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout footerView;

  /**
   * Arguments are stored in the order given. Nothing ties them together, so they must come from
   * the same inflated layout for getRoot to contain the other nine.
   */
  public FragmentMapBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton closeButton, @NonNull CoordinatorLayout titleView, @NonNull ImageButton actionButton, @NonNull TextView pagerView, @NonNull LinearLayout contentView, @NonNull ImageButton optionsButton, @NonNull MapView mapView, @NonNull ProgressBar progressBar, @NonNull RelativeLayout footerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.pagerView = pagerView;
    this.contentView = contentView;
    this.optionsButton = optionsButton;
    this.mapView = mapView;
    this.progressBar = progressBar;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
